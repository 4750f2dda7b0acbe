/*
 * Builds list queries for trading screens and turns their replies into rows for listeners. The
 * caller first sets label fields with setLabelFuncStr and the view type and code filter with
 * setNeedFilterAndViewType, optionally enables paging, then calls ReqXyPTQuery or ReqGgqqCCQuery.
 * Replies whose send mark contains "QUERY" become ArrayMaps keyed by field id and collect in
 * dataList. GGQQ_CCCX replies become HashMaps keyed by field name in ggqqDataList. Broker-specific
 * trade settings for the current broker id are read once, when the controller is built.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.JyGgqqView.TradeParamBuilder;
import com.syvitix.protocol.RequestParams;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.jyViewV2.V2JyBaseViewCtroller;
import com.syvitix.jyViewV2.WebRequestSender;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class UITdxXyJyListViewController extends V2JyBaseViewCtroller {

    /**
     * Send-mark prefix for ReqXyPTQuery; the function number follows a colon, as in "QUERY:1114",
     * and replies are recognised with contains.
     */
    private static final String FLAG_QUERY = "QUERY";
    private static final String GGQQ_CCCX = "GGQQ_CCCX";
    /**
     * Compiled by setNeedFilterAndViewType and applied only to field 140 when mbNeedFilter is
     * true.
     */
    private Pattern mPattern;
    private int mStartPos;
    /**
     * Paging cursor read from the first reply line's message text and sent back as field 1286 on
     * the next paged request.
     */
    private String mlastPosStr;
    /**
     * Each entry is one field id, or two joined by ":" for a two-line cell; for option queries the
     * entries are field names. It must be set before any reply arrives, since both reply branches
     * iterate it.
     */
    private String[] mLabelFuncStr;
    /**
     * Last function number requested; 1114 switches reply parsing to the position fields.
     */
    private int mQueryFunc = 0;
    /**
     * When true, requests carry paging fields and replies append to dataList instead of replacing
     * it.
     */
    private boolean mbCanPullLoad = false;
    private boolean mbNeedFilter = false;
    private String mStrViewType = "";
    /**
     * Per-row keep flag, cleared when a row fails the filter and reset to true after every row.
     */
    private boolean mbNotJump = true;
    private UITdxXyJyListViewController.OnQueryGpSuccessListener mGpSuccessListener;
    private UITdxXyJyListViewController.OnGetDataNumListener mGetDataNumListener;
    private JyUserInfo mv2JyUserInfo;
    private String            mStrCfgRzrqBdcxMmbz = "";   //融资融券买卖方向
    private int               mStrCfgMmbz3204 = 0;	      //融资融券偿还买卖标志配置
    private int               mStrCfgMqhkHybh  = 759;     //委托明细中到期平仓合约编号
    /**
     * Rows of all pages received so far; the listener gets this same list, not a copy.
     */
    private List<ArrayMap<Integer,String>> dataList = new ArrayList<>();
    private List<HashMap<String, String>> ggqqDataList;
    /**
     * A field initializer, so it runs before the constructor body; it falls back to 759 when
     * "HYBHFUNC" is not configured.
     */
    private int               mCfgHybhFunc = AppManager.getInstance().getTradeIntConfig(ServiceLocator.sessionManager.getCurrentQsId(),"HYBHFUNC", 759);//委托查询合约编号功能号

    public UITdxXyJyListViewController(Context context) {
        super(context);
        mStrCfgRzrqBdcxMmbz = AppManager.getInstance().getTradeStringConfig(ServiceLocator.sessionManager
                .getCurrentQsId(), "RZRQBDCXMMBZ", "");
        mStrCfgMmbz3204 = AppManager.getInstance().getTradeIntConfig(ServiceLocator.sessionManager
                .getCurrentQsId(), "RZRQ3204MMBZ", 0);
        ggqqDataList = new ArrayList<>();
        // The user is captured once here, and ReqGgqqCCQuery uses this value rather than looking
        // the user up again.
        mv2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        mStrCfgMqhkHybh = AppManager.getInstance().getTradeIntConfig(ServiceLocator.sessionManager
                .getCurrentQsId(), "MQHKHYBH", 759);
    }

    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName,
                             int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
        int ngpNum;
        // Both failure paths toast the message and notify onQueryFailed, so the caller can stop
        // any loading indicator.
        if (nErrFlag != 0) {
            AppManager.getInstance().ToastTs(szResult);
            if (null != mGetDataNumListener) {
                mGetDataNumListener.onQueryFailed();
            }
            return;
        }

        int nReturnNo = theJIXComm.getReturnNo();
        if (nReturnNo != 0) {
            AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());
            if (null != mGetDataNumListener) {
                mGetDataNumListener.onQueryFailed();
            }
            return;
        }

        // The "QUERY" and GGQQ_CCCX branches are tested independently. For the mark "QUERY:3204",
        // the split gives ["QUERY", "3204"], so onDataNum receives the row total and "3204".
        if (szSendMark.contains(FLAG_QUERY)) {
            ngpNum = theJIXComm.getTotalReturn();
            String szQuerFuc = "";
            if (szSendMark.contains(":")) {
                String[] nSendMark = szSendMark.split(":", -1);
                if (nSendMark != null) {
                    if (nSendMark.length >= 2) {
                        szQuerFuc = nSendMark[1];
                    }
                }
            }

            if (null != mGetDataNumListener) {
                mGetDataNumListener.onDataNum(ngpNum, szQuerFuc);
            }

            // In paged mode, earlier pages stay and this page is appended.
            if (!mbCanPullLoad)
                dataList.clear();
            theJIXComm.moveToFirst();
            mlastPosStr = theJIXComm.getErrmsg();

            // Data rows are numbered from 1 to the total; the cursor captured above comes from the
            // line reached by moveToFirst.
            for (int i = 1; i < ngpNum + 1; i++) {
                theJIXComm.moveToLine(i);
                ArrayMap<Integer,String> dataMap = new ArrayMap<>();
                for (int j = 0; j < mLabelFuncStr.length; j++) {
                    // A label such as "123:140" yields two entries, one for the upper line and one
                    // for the lower line of the same cell.
                    String[] labelStr = mLabelFuncStr[j].split(":");
                    if (labelStr.length == 1) {
                        int id = Integer.parseInt(labelStr[0]);
                        String itemTxt = setDataStyle(id,theJIXComm.getItemValueFromId(id));
                        dataMap.put(id, itemTxt);
                    } else if (labelStr.length == 2) {
                        //二行显示处理
                        int idUp = Integer.parseInt(labelStr[0]);
                        String upTxt = setDataStyle(idUp,theJIXComm.getItemValueFromId(idUp));
                        int idDown = Integer.parseInt(labelStr[1]);
                        String downTxt = setDataStyle(idDown,theJIXComm.getItemValueFromId(idDown));
                        // A non-matching value in field 140 breaks out of the label loop, so the
                        // row is dropped. For TM_TGMR, a row whose field 100 equals 4 is kept
                        // instead.
                        if (mbNeedFilter) {
                            if (idDown == 140) {
                                if (!mPattern.matcher(downTxt).matches()) {//当前合约不符合正则表达式要求,页面不添加此条数据
                                    //TM_TGMR下市场标志为4时仍然保留
                                    mbNotJump = false;
                                    if (mStrViewType.equals("TM_TGMR") || mStrViewType.equals("TM_TGMR")) {
                                        int szScFlag = theJIXComm.getItemLongValueFromId(100);
                                        if (szScFlag == 4) {
                                            mbNotJump = true;
                                        } else {
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                        dataMap.put(idUp, upTxt);
                        dataMap.put(idDown, downTxt);
                    }
                }


                // Views with extra needs copy more raw fields, unformatted, into each row.
                if (mStrViewType.equals("TM_GHGTMR") || mStrViewType.equals("TM_GHGTMC")) {
                    String zhlb = theJIXComm.getItemValueFromId(125);  //账户类别
                    dataMap.put(125, zhlb);
                }
                if (mQueryFunc == 1114) {// 持仓查询
                    String zhlb = theJIXComm.getItemValueFromId(125);  //账户类别
                    dataMap.put(125, zhlb);
                    String kmsl = setDataStyle(201,theJIXComm.getItemValueFromId(201)); //可卖数量
                    dataMap.put(201, kmsl);
                    String gddm = theJIXComm.getItemValueFromId(123);  //股东代码
                    dataMap.put(123, gddm);
                    String szGgbz = theJIXComm.getItemValueFromId(100);  //市场标志
                } else {
                    // Non-position queries store the contract-number field chosen by HYBHFUNC.
                    // TM_MQHK also stores the MQHKHYBH field whenever that differs from the
                    // default.
                    String strHybh = theJIXComm.getItemValueFromId(mCfgHybhFunc);
                    dataMap.put(mCfgHybhFunc, strHybh);
                    //到期平仓功能单独处理
                    if (mStrViewType.equals("TM_MQHK") && (mStrCfgMqhkHybh != 759)) {
                        String nStrHybh = theJIXComm.getItemValueFromId(mStrCfgMqhkHybh);
                        dataMap.put(mStrCfgMqhkHybh, nStrHybh);
                    }
                    String zhlb = theJIXComm.getItemValueFromId(142);
                    dataMap.put(142, zhlb);
                    String gddm = theJIXComm.getItemValueFromId(123);  //股东代码
                    dataMap.put(123, gddm);
                }
                // Fields are read even for dropped rows; only this check keeps them out of
                // dataList.
                if(mbNotJump) {
                    dataList.add(dataMap);
                }
                mbNotJump = true;
            }

            // The listener always receives the whole accumulated list, including earlier pages.
            if (null != mGpSuccessListener) {
                mGpSuccessListener.onGpDataLoaded(dataList);
            }
        }

        // Option positions are never paged: the list is rebuilt on every reply, and rows with
        // current_position 0 are skipped.
        if (szSendMark.equals(GGQQ_CCCX)) {
            int nRetNo = theJIXComm.getTotalReturn();
            theJIXComm.moveToFirst();
            ggqqDataList.clear();
            for (int i = 1; i < nRetNo + 1; i++) {
                theJIXComm.moveToLine(i);
                HashMap<String, String> ggqqDataMap = new HashMap<>();
                long ccpos = theJIXComm.getItemLongValueFromKey("current_position");
                if (ccpos != 0) {
                    for (int j = 0; j < mLabelFuncStr.length; j++) {
                        String[] labelStr = mLabelFuncStr[j].split(":");
                        if (labelStr.length == 1) {
                            ggqqDataMap.put(labelStr[0], theJIXComm.getItemValueFromKey(labelStr[0]));
                        } else if (labelStr.length == 2) {
                            ggqqDataMap.put(labelStr[0], theJIXComm.getItemValueFromKey(labelStr[0]));
                            ggqqDataMap.put(labelStr[1], theJIXComm.getItemValueFromKey(labelStr[1]));
                        }
                    }
                    String bsFlag = theJIXComm.getItemValueFromKey("bs_flag");
                    ggqqDataMap.put("bs_flag", bsFlag);

                    String secuCode = theJIXComm.getItemValueFromKey("secu_code");
                    ggqqDataMap.put("secu_code", secuCode);
                    ggqqDataList.add(ggqqDataMap);
                }
            }
            if (null != mGpSuccessListener) {
                mGpSuccessListener.onGgqqDataLoaded(ggqqDataList);
            }
        }
    }

    /**
     * Returns -1 when there is no base request or no current user; otherwise returns the send
     * result.
     */
    public int ReqXyPTQuery(int nQueryFunc) {
        mQueryFunc = nQueryFunc;
        RequestParams theFixReqParam = CreateFixInfoReqParam();

        if (null == theFixReqParam) {
            return -1;
        }
        JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        if (theV2JyUserInfo == null) {
            return -1;
        }
        // The market field 125 is forced for some view types. If the user has no main holder for
        // that market, holder field 123 is blanked.
        if (mStrViewType.equals("TM_GGTMR") || mStrViewType.equals("TM_GGTMC")) {
            // 按市场重新查找股东
            theFixReqParam.put(125,40);
            JyUserInfo.GdInfo gdInfo = theV2JyUserInfo.findMainGdInfo(40);
            if(gdInfo == null) {
                theFixReqParam.put(123,"");
            }

        } else if (mStrViewType.equals("TM_ASGTMR") || mStrViewType.equals("TM_ASGTMC")) {
            // 按市场重新查找股东
            theFixReqParam.put(125,41);
            JyUserInfo.GdInfo gdInfo = theV2JyUserInfo.findMainGdInfo(41);
            if(gdInfo == null) {
                theFixReqParam.put(123,"");
            }

        } else if (mStrViewType.equals("TM_GHGTMR") || mStrViewType.equals("TM_GHGTMC")) {
            theFixReqParam.put(125,"");
            theFixReqParam.put(123,"");
        }

        // 配置的买卖标志：融资买入取第一项，融券卖出取第二项
        if(!mStrCfgRzrqBdcxMmbz.isEmpty()) {
            String[] szMmbz = mStrCfgRzrqBdcxMmbz.split(":");
            if(mStrViewType.equals("TM_RZMR")) {
                theFixReqParam
                        .put(
                                130,
                                szMmbz[0] );

            } else if(mStrViewType.equals("TM_RQMC")) {

                if(szMmbz.length > 1) {
                    theFixReqParam
                            .put(
                                    130,
                                    szMmbz[1] );
                }
            }
        }

        // Paging fields: 20 into field 1288, the start position from setQryPosition, and the
        // cursor from the previous reply.
        if (mbCanPullLoad == true) {
            theFixReqParam.put(
                    1288, 20);
            theFixReqParam.put(
                    1287, mStartPos);  //设置起始请求数据位置
            theFixReqParam.put(
                    1286, mlastPosStr);
        }
        // When RZRQ3204MMBZ is 1, functions 3204 and 3246 force field 130 to 75 for TM_XJHK or 76
        // for TM_MQHK, overriding the value set above.
        if(mStrCfgMmbz3204 == 1) {
            if(nQueryFunc == 3204 || nQueryFunc == 3246) {
                if     (mStrViewType.equals("TM_XJHK")) {
                    theFixReqParam.put(
                            130,
                            75);

                } else if(mStrViewType.equals("TM_MQHK")) {
                    theFixReqParam.put(
                            130,
                            76);
                }
            }
        }

        return ReqXyPTQueryView(this, ServiceLocator.sessionManager.getCurrentSession(),
                FLAG_QUERY + ":" + nQueryFunc, theFixReqParam, nQueryFunc );
    }

    private int ReqXyPTQueryView(Object objRec, String szSessionName,
                                 String strSendMark, RequestParams theFixReqParam, int queryFunc) {

        if (null == theFixReqParam) {
            return -1;
        }
        // When CCCXCZBZ is 1, only function 1114 requests also carry field 113 set to "9".
        int cczdbz = AppManager.getInstance().getTradeIntConfig(ServiceLocator.sessionManager.getCurrentQsId(),"CCCXCZBZ", 0);
        if (cczdbz == 1) {
            if (queryFunc == 1114) {
                theFixReqParam.put(113, "9");
            }
        }

        return WebRequestSender.sendRequest(objRec, szSessionName, queryFunc,
				strSendMark, theFixReqParam);
    }

    /**
     * 个股期权持仓查询
     * @param szFuncName 功能名
     */
    public void ReqGgqqCCQuery(String szFuncName) {
        // Returns without sending when no user was captured or no session protocol is set. The
        // reply is routed back with the mark GGQQ_CCCX.
        if (null == mv2JyUserInfo) {
            return;
        }
        JIXCommon IXComm = TradeParamBuilder.buildJixParams(mv2JyUserInfo, myApp);

        IXComm.setItemValue("query_type", "0");
        IXComm.addEol();
        IXComm.setEor();
        // The route is "option_" plus the broker abbreviation, a colon and szFuncName.
        String strRouteStr = String.format("option_%s:" + szFuncName,mv2JyUserInfo.cfgInfo.qsAbbr);
        if (null != mtdxSessionMgrProtocol) {
            mtdxSessionMgrProtocol.SendTqlDataByJIXComm(
                    ServiceLocator.sessionManager.getCurrentSession(), strRouteStr, IXComm.getIXCommonPtr(), GGQQ_CCCX, this);
        }
    }

    public void setOnQueryGPSuccessListener(UITdxXyJyListViewController.OnQueryGpSuccessListener listener) {
        mGpSuccessListener = listener;
    }

    /**
     * Both callbacks receive the controller's own list, which later replies clear or extend.
     */
    public interface OnQueryGpSuccessListener {
        void onGpDataLoaded(List< ArrayMap<Integer,String>> dataList);

        void onGgqqDataLoaded(List<HashMap<String, String>> dataList);
    }

    public void setLabelFuncStr(String[] labelFunStrArr) {
        mLabelFuncStr = labelFunStrArr;
    }

    /**
     * Quantity fields are truncated to whole numbers: "123.9" becomes "123", "-2.7" becomes "-2",
     * and "" or "abc" becomes "0". Field 230 becomes two decimals and a percent sign, so "1.5"
     * becomes "1.50%". For other fields, an empty or null value becomes a single space.
     */
    private String setDataStyle(int func,String data){
        if(func == 200 || func == 201 || func == 5538 ||  func == 5551){
            if(TextUtils.isEmpty(data)){
                data = "0";
            }
            try {
                double dData = Double.parseDouble(data);
                long nData = (long)dData;
                data = "" + nData;
            } catch (Exception e) {
                data = "0";
            }
        }
        if (func == 230) {
            if (TextUtils.isEmpty(data)) {
                data = "0";
            }
            try {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                data = decimalFormat.format(Double.parseDouble(data)) + "%";
            } catch (Exception e) {
                data = "0.00%";
            }
        }
        if(data == null || data.isEmpty()){
            data = " ";
        }
        return data;
    }

    public void setQryPosition(int startPos) {
        mStartPos = startPos;
    }

    public void setCanPullLoad(boolean canPullLoad) {
        mbCanPullLoad = canPullLoad;
    }

    public void setOnGetDataNumListener(UITdxXyJyListViewController.OnGetDataNumListener listener) {
        mGetDataNumListener = listener;
    }

    /**
     * onQueryFailed fires on either error path. onDataNum gives the reply's row total and the
     * function number taken from the send mark.
     */
    public interface OnGetDataNumListener {
        void onQueryFailed();
        void onDataNum(int gpNum, String queryFunc);
    }

    /**
     * Must run before any filtered reply, because the reply handler uses mPattern. A view type
     * with no rule compiles "", which matches only empty text, so filtering then drops every row.
     */
    public void setNeedFilterAndViewType(boolean bNeedFilter,String szType) {
        mbNeedFilter = bNeedFilter;
        mStrViewType = szType;
        mPattern = Pattern.compile(getRegStr(mStrViewType));
    }

    /**
     * Maps each buy/sell view pair to a pattern for field 140. Under TM_HGTMR, "612345" matches
     * and "012345" does not; TM_SGTMR accepts six characters whose first is not 2, 6 or 9.
     */
    public String getRegStr(String viewFlag) {
        String regStr = "";
        if (viewFlag.equals("TM_GGMR") || viewFlag.equals("TM_GGMC")) {
            regStr = "[0-9]{5}";
        } else if (viewFlag.equals("TM_HGTMR") ||
                viewFlag.equals("TM_HGTMC")) {
            regStr = "[6][0-9]{5}";
        } else if (viewFlag.equals("TM_SGTMR") ||
                viewFlag.equals("TM_SGTMC")) {
            regStr = "[^269][0-9]{5}";
        } else if (viewFlag.equals("TM_BGMR") ||
                viewFlag.equals("TM_BGMC")) {
            regStr = "[29][0-9]{5}";
        } else if (viewFlag.equals("TM_MGMR") ||
                viewFlag.equals("TM_MGMC")) {
            regStr = ".*[a-zA-Z]+.*";
        } else if (viewFlag.equals("TM_TGMR") ||
                viewFlag.equals("TM_TGMC")) {
            regStr = "[0-9]{4}";
        }
        return regStr;
    }

    /**
     * Paged mode never clears dataList on its own, so call this before starting a fresh paged
     * sequence.
     */
    public void clearData(){
        dataList.clear();
    }
}
