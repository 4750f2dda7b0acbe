/*
 * Builds a scrollable account-linking screen with an optional advanced-account section and a
 * third-party section of three rows (QQ, Wx and Wb, by their constants), and keeps those rows in
 * step with the server. InitView builds the views and immediately sends a linked-account query
 * through the message manager. OnRecTqlData routes each reply by its send mark.
 * ResolverGetZhConnect fills mYhtGjGlZhList and sets the per-row link flags and labels. Tapping a
 * linked row opens a popup whose cancel choice runs unbindSfzhAccount, and that reply resets the
 * row; tapping an unlinked row calls doThirdPartyBind instead. The reply handlers write to labels
 * created in InitSfdlView, so that section must be built before any reply is handled.
 */
package com.syvitix.jyView;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.DataService;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.SelectPopup;
import com.syvitix.jyViewV2.tdxV2LJSZView;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.TextCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Screen view built on UIViewBase; its working state is the three link flags plus the list of
 * linked account records, both filled from the query reply and read by the row click handlers and
 * the popup listener.
 */
public class UIJyzhglGjglView extends UIViewBase {
    /**
     * View ids given to the three third-party rows; the popup listener switches on the same
     * values, since each row passes its own getId() to showItems and the popup hands it back as
     * `what`.
     */
    public static final int UIJYZHGLGJG_QQ = 10;
    public static final int UIJYZHGLGJG_WX = 11;
    public static final int UIJYZHGLGJG_WB = 12;

    /**
     * Send marks attached to each request and compared in OnRecTqlData to route the reply: the
     * query uses GETZHCONNECT, and each unbind uses its own row's OFF_CONNECT mark so the right
     * row is reset.
     */
    public static final String SM_UIJYZHGJGLVIEW_GETZHCONNECT= "SM_UIJYZHGJGLVIEW_GETZHCONNECT";
    public static final String SM_UIJYZHGJGLVIEW_QQOFF_CONNECT= "SM_UIJYZHGJGLVIEW_QQOFF_CONNECT";
    public static final String SM_UIJYZHGJGLVIEW_WXOFF_CONNECT= "SM_UIJYZHGJGLVIEW_WXOFF_CONNECT";
    public static final String SM_UIJYZHGJGLVIEW_WBOFF_CONNECT= "SM_UIJYZHGJGLVIEW_WBOFF_CONNECT";

    private LinearLayout mlayout = null;
    private ScrollView mScrolView = null;
    /**
     * Decoded SID of the last record read in ResolverGetZhConnect, overwritten on every loop pass
     * whatever its type; unbindSfzhAccount passes it as an extra argument, so it reflects the
     * final row of the latest reply, or "" if no reply has arrived.
     */
    private String  szSID = "";

    private int mTsHeight=0;
    private int mCellHeight=0;
    private int mFlagWidth=0;
    private int mBtnWidth=0;

    /**
     * Kept as fields because the reply handlers rewrite them: each *Zt label shows the linked SID
     * or "未关联", and each mSm*Txt hint shows "已关联" or "点击关联". All six stay null until InitSfdlView
     * creates them.
     */
    private ActionTextView mQQZhZt = null;
    private ActionTextView mSmQQTxt = null;
    private ActionTextView mZhWxZt = null;
    private ActionTextView mSmWxTxt = null;
    private ActionTextView mZhWbZt = null;
    private ActionTextView mSmWbTxt = null;

    /**
     * One linked account, built from a four-slot JSONArray in the fixed order accountId,
     * accountType, qsid, sid; the remaining fields keep their defaults because only these four are
     * set.
     */
    protected class AccountInfo
    {
        public int state = -1;
        public int flag = 0;
        public String name = "";
        public String accountId = "";
        public String remark = "";
        public String qsid = "";
        public int count = 0;
        public String accountType = "";
        public String sid = "";

        /**
         * getString throws JSONException when a slot is missing, so callers must fill indexes 0 to
         * 3; ResolverGetZhConnect catches that exception.
         */
        public AccountInfo(JSONArray jsonArray) throws JSONException {
            accountId = jsonArray.getString(0);
            accountType = jsonArray.getString(1);
            qsid = jsonArray.getString(2);
            sid = jsonArray.getString(3);
        }
    }

    /**
     * Linked accounts from the latest successful query reply; cleared before each refill, and
     * unbindSfzhAccount searches it by accountType to pick the account to unlink.
     */
    private ArrayList<AccountInfo> mYhtGjGlZhList = null;

    /**
     * One-item menus for the popup: id "1" means confirm linking and id "0" means cancel linking,
     * matching the nzdId checks in SetPupopWindowLinster. The row click handlers show only the
     * cancel menu.
     */
    private ArrayList<Map<String, Object>> mQrglMapList;//确认关联
    private ArrayList<Map<String, Object>> mQxglMapList;//取消关联

    private SelectPopup mSelectZdPopupWindow = null;

    /**
     * Theme colours read once when the instance is created; BackColor1 and BackColor1_sel are the
     * normal and pressed row backgrounds that touchListener swaps.
     */
    private int BackColor = ThemeManager.getInstance().getZhglColor("BackColor");
    private int BackColor1 = ThemeManager.getInstance().getZhglColor("BackColor1");
    private int BackColor1_sel = ThemeManager.getInstance().getZhglColor("BackColor1_sel");
    private int DivideColor = ThemeManager.getInstance().getZhglColor("DivideColor");
    private int TxtColor = ThemeManager.getInstance().getZhglColor("TxtColor");
    private int SubTxtColor = ThemeManager.getInstance().getZhglColor("SubTxtColor");
    private int NoteTxtColor = ThemeManager.getInstance().getZhglColor("NoteTxtColor");
    private int NoteTxtColor2 = ThemeManager.getInstance().getZhglColor("NoteTxtColor2");
    private int NoteTxtColor3 = ThemeManager.getInstance().getZhglColor("NoteTxtColor3");
    private int CtrlTxtColor = ThemeManager.getInstance().getZhglColor("CtrlTxtColor");


    /**
     * Spacing and font sizes used by the section builders; all are zero until LoadXtFontAndEdgeSet
     * runs at the end of the constructor, which comes before InitView builds any row.
     */
    private int mLeftMargin = 0;
    private int mRightMargin = 0;
    private float mFuncFont = 0;
    private float mSubFontFunc = 0;
    private float mFontDes = 0;
    private int mTwoLineHeight = 0;
    private int mMargin_spaceIcon = 0;
    private int mMargin_spaceArrow = 0;
    private int mSpace = 0;
    private int mSpaceName = 0;
    private int mIconWidth = 0;
    private int mIconHeight = 0;
    private int mTwoLineSpace = 0;
    private int mFirstLine_margin = 0;

    /**
     * Sets the custom title bar, creates the popup and its listener, sizes the cells, builds the
     * two one-item menus and loads the spacing table, so everything the click handlers need exists
     * before InitView runs.
     */
    public UIJyzhglGjglView(Context context){
        super(context);

        mbUseZdyTitle = true;
        mDoToggle = true;
        mNativeClass = "CUIJyzhglView";

        mPhoneTobBarTxt = "更多关联";		//设置顶部自定义tabBar标题
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTopbarType = 23;

        // The popup is created here rather than in InitView, so the row click handlers built later
        // can show it without a null check.
        mSelectZdPopupWindow = new SelectPopup(context);
        SetPupopWindowLinster();

        // Each size is a base value from FontScaleManager times the screen scale; for example a
        // "Height" of 50 with getScaleY() of 1.5 gives 75 pixels, and the int cast drops any
        // fraction.
        mCellHeight=(int)(FontScaleManager.getInstance().getZhgl1FontSize("Height")*AppManager.getInstance().getScaleY());
        mBtnWidth=(int)(85*AppManager.getInstance().getScaleX());
        mTsHeight=(int)(AppManager.getInstance().getCtrlHeight()*0.75);

        mYhtGjGlZhList = new ArrayList<>();

        mQrglMapList = new ArrayList<>();
        mQxglMapList = new ArrayList<>();

        //确认关联菜单
        Map<String, Object> nQrglmap = new HashMap<>();
        nQrglmap.put("name", "确认关联");
        nQrglmap.put("addr", "");
        nQrglmap.put("id", "1");
        mQrglMapList.add(nQrglmap);

        //取消关联菜单
        Map<String, Object> nQxglmap = new HashMap<>();
        nQxglmap.put("name", "取消关联");
        nQxglmap.put("addr", "");
        nQxglmap.put("id", "0");
        mQxglMapList.add(nQxglmap);

        LoadXtFontAndEdgeSet();
    }

    /**
     * Turns the account-management spacing table into pixels: horizontal values are scaled by
     * getScaleX, vertical ones by getScaleY, and font sizes go through scaleFontSize43Info.
     */
    protected void LoadXtFontAndEdgeSet(){
        mLeftMargin = (int) (FontScaleManager.getInstance().getZhgl1FontSize("Edge") * AppManager.getInstance().getScaleX());
        // Left and right margins read the same "Edge" entry, so rows are inset equally on both
        // sides.
        mRightMargin = (int) (FontScaleManager.getInstance().getZhgl1FontSize("Edge") * AppManager.getInstance().getScaleX());
        mFuncFont = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl1FontInfo("FontFunc"));
        mSubFontFunc = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl2FontInfo("FontFuncSub"));
        mFontDes = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl1FontInfo("FontDes"));
        mTwoLineHeight = (int) (FontScaleManager.getInstance().getZhgl2FontSize("Height") * AppManager.getInstance().getScaleY());
        mMargin_spaceIcon = (int) (FontScaleManager.getInstance().getZhgl1FontSize("SpaceIcon") * AppManager.getInstance().getScaleX());
        mMargin_spaceArrow = (int) (FontScaleManager.getInstance().getZhgl1FontSize("SpaceArrow") * AppManager.getInstance().getScaleX());
        mSpace = (int) (FontScaleManager.getInstance().getZhgl1FontSize("Space") * AppManager.getInstance().getScaleY());
        mSpaceName = (int) (FontScaleManager.getInstance().getZhgl1FontSize("SpaceGroupName") * AppManager.getInstance().getScaleY());
        mIconWidth = (int) (FontScaleManager.getInstance().getZhgl1FontSize("IconWidth") * AppManager.getInstance().getScaleX());
        // Height reads the same "IconWidth" entry as the width but scales it by Y, so the arrow
        // icon is square only when both screen scales match.
        mIconHeight = (int) (FontScaleManager.getInstance().getZhgl1FontSize("IconWidth") * AppManager.getInstance().getScaleY());
        mTwoLineSpace = (int) (FontScaleManager.getInstance().getZhgl2FontSize("Space") * AppManager.getInstance().getScaleY());
        mFirstLine_margin = (int) (FontScaleManager.getInstance().getZhgl2FontSize("TopSpace") * AppManager.getInstance().getScaleY());
    }

    @Override
    public View InitView(Handler aHandler, Context aContext) {
        super.InitView(aHandler, aContext);

        mHandler = aHandler;
        mlayout = new LinearLayout(aContext);
        mlayout.setOrientation(LinearLayout.VERTICAL);
        mlayout.setBackgroundColor(BackColor);
        SetShowView(mlayout);

        //滚动view
        LinearLayout.LayoutParams LP_Scroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,  LinearLayout.LayoutParams.FILL_PARENT);
        LinearLayout mainLayout = new LinearLayout(aContext);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mScrolView = new ScrollView(aContext);
        mScrolView.setVerticalScrollBarEnabled(false);
        //关联高级账号
        if (AppManager.getInstance().getFrameIntConfig("GJZH", 0) == 1){
            mainLayout.addView(InitGjzhView(aContext));
        }

        // The third-party section is always built, and before QueryGlSfzh, so mQQZhZt and the
        // other row labels exist by the time a reply is processed.
        mainLayout.addView(InitSfdlView(aContext));

        // The query is sent as soon as the view is built; the rows show "未关联" and "点击关联" until the
        // reply arrives.
        QueryGlSfzh();//查询关联账号信息

        // ScrollView takes one direct child, so both sections go into mainLayout first.
        mScrolView.addView(mainLayout);
        mlayout.addView(mScrolView, LP_Scroll);

        return mlayout;
    }

    //查询关联账户
    private void QueryGlSfzh() {
        //如果没有登录，则不处理
        if (AppManager.getInstance().getMsgZxManager() == null
                || !AppManager.getInstance().getMsgZxManager().isLoggedIn()
                || AppManager.getInstance().getMsgZxManager().getActiveService() == null)
            return;

        // Runs only when the message manager exists, is logged in and has an active service;
        // otherwise nothing is sent and the rows keep their defaults. The reply is routed back to
        // this view through registerRequest(this) under the GETZHCONNECT mark, and any exception
        // thrown while sending is printed and swallowed.
        try {
            AppManager.getInstance().getMsgZxManager().queryAccountInfo(
                    SM_UIJYZHGJGLVIEW_GETZHCONNECT,
                    AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId,
                    "340",
                    "",
                    AppManager.getInstance().getMsgZxManager().registerRequest(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches replies by send mark. The query reply shows a generic toast when nErrFlag is
     * non-zero and is parsed otherwise. Each unbind reply checks nErrFlag first, then the server
     * return number (toasting its message), and only on full success resets that row's labels and
     * clears its link flag.
     */
    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
        Log.d("xxf","szSendMark"+szSendMark);
        if(szSendMark.equals(SM_UIJYZHGJGLVIEW_GETZHCONNECT))
        {
            //返回错误
            if (nErrFlag != 0)
            {
                ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误。"));
            }
            else
            {
                ResolverGetZhConnect(theJIXComm);
            }
        } else if (szSendMark.equals(SM_UIJYZHGJGLVIEW_QQOFF_CONNECT)) {
            //返回错误
            if (nErrFlag != 0)
            {
                ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误。"));
            }
            else if (theJIXComm.getReturnNo() != 0)
            {
                ToastTs(AppManager.getInstance().convertToTraditional(theJIXComm.getErrmsg()));
            }
            else
            {
                // Only the row matching the mark is reset; mYhtGjGlZhList still holds the unlinked
                // account until the next query reply refills it.
                mQQZhZt.setText("未关联");
                mSmQQTxt.setText("点击关联");
                mQQIsgl = false;
            }
        }else if (szSendMark.equals(SM_UIJYZHGJGLVIEW_WXOFF_CONNECT)) {
            //返回错误
            if (nErrFlag != 0)
            {
                ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误。"));
            }
            else if (theJIXComm.getReturnNo() != 0)
            {
                ToastTs(AppManager.getInstance().convertToTraditional(theJIXComm.getErrmsg()));
            }
            else
            {
                mZhWxZt.setText("未关联");
                mSmWxTxt.setText("点击关联");
                mWxIsgl = false;
            }

        }else if (szSendMark.equals(SM_UIJYZHGJGLVIEW_WBOFF_CONNECT)) {
            //返回错误
            if (nErrFlag != 0)
            {
                ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误。"));
            }
            else if (theJIXComm.getReturnNo() != 0)
            {
                ToastTs(AppManager.getInstance().convertToTraditional(theJIXComm.getErrmsg()));
            }
            else
            {
                mZhWbZt.setText("未关联");
                mSmWbTxt.setText("点击关联");
                mWbIsgl = false;
            }

        }
        // Every reply, including marks this view does not handle, is passed on to the base class
        // after the checks above.
        super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);
    }

    /**
     * Clears the three link flags before the base activation, so a tap treats each row as unlinked
     * until a fresh query reply sets the flag again; the label texts are not reset here.
     */
    @Override
    public void tdxActivity() {
        mQQIsgl = false;
        mWxIsgl = false;
        mWbIsgl = false;
        super.tdxActivity();
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
    }

    //查询关联账户信息返回处理
    public void ResolverGetZhConnect(JIXCommon theJIXComm) {
        // Returns after a toast when the server reports an error or zero rows; in both cases the
        // list is not cleared, so records from an earlier reply stay. Otherwise it clears the list
        // and walks the result cursor from the first row.
        try {

            int nErrNo = theJIXComm.getReturnNo();
            String szErrInfo = theJIXComm.getErrmsg();
            int nTolNums = theJIXComm.getTotalReturn();

            if (nErrNo != 0)
            {
                ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
                return;
            }
            if (nTolNums == 0) {
                ToastTs(AppManager.getInstance().convertToTraditional("暂无数据."));
                return;
            }

            mYhtGjGlZhList.clear();
            theJIXComm.moveToFirst();
            // Reads at most 20 rows: a reply of 25 rows is cut to 20, and one of 3 rows is read in
            // full.
            for (int i = 0; i < MIN(nTolNums,20); i++) {

                theJIXComm.getItemValueFromKey("BTYPE");
                String szATYPE = theJIXComm.getItemValueFromKey("ATYPE");
                String szAID = theJIXComm.getItemValueFromKey("AID");
                // The SID is decoded with TextCodec and stored in the szSID field rather than a
                // local, so after the loop the field holds the last row's SID whatever its type.
                szSID = TextCodec.decodeText(theJIXComm.getItemValueFromKey("SID"));
                theJIXComm.getItemValueFromKey("LOGINYYB");
                theJIXComm.getItemValueFromKey("REALYYB");
                theJIXComm.getItemValueFromKey("RELATION");
                theJIXComm.getItemValueFromKey("LOGIN");
                String szQSID = theJIXComm.getItemValueFromKey("QSID");
                theJIXComm.getItemValueFromKey("SAFEMODE");

                // The cursor is advanced before the type check, so every row moves the cursor on
                // even when its ATYPE matches none of 311, 310 or 320; such rows are skipped
                // without effect.
                theJIXComm.moveNext();
                // ATYPE = 311 关联QQ账号
                // ATYPE = 310 关联微信账号
                // ATYPE = 320 关联微博账号

                if (szATYPE.equals("311")){
                    JSONArray aJsonArray = new JSONArray();
                    aJsonArray.put(0, szAID);
                    aJsonArray.put(1, szATYPE);
                    aJsonArray.put(2, szQSID);
                    aJsonArray.put(3, szSID);
                    mYhtGjGlZhList.add(new AccountInfo(aJsonArray));
                    //更新QQ账号显示
                    mQQZhZt.setText(szSID);
                    mSmQQTxt.setText("已关联");

                    mQQIsgl = true;
                }
                else if (szATYPE.equals("310")){
                    JSONArray aJsonArray = new JSONArray();
                    aJsonArray.put(0, szAID);
                    aJsonArray.put(1, szATYPE);
                    aJsonArray.put(2, szQSID);
                    aJsonArray.put(3, szSID);
                    mYhtGjGlZhList.add(new AccountInfo(aJsonArray));

                    //更新微信账号显示
                    mZhWxZt.setText(szSID);
                    mSmWxTxt.setText("已关联");

                    mWxIsgl = true;


                }
                else if (szATYPE.equals("320")){
                    JSONArray aJsonArray = new JSONArray();
                    aJsonArray.put(0, szAID);
                    aJsonArray.put(1, szATYPE);
                    aJsonArray.put(2, szQSID);
                    aJsonArray.put(3, szSID);
                    mYhtGjGlZhList.add(new AccountInfo(aJsonArray));

                    //更新微博账号显示
                    mZhWbZt.setText(szSID);
                    mSmWbTxt.setText("已关联");

                    mWbIsgl = true;

                }
            }
        } catch (JSONException e) {

            Log.d("XXF","UIJyzhglGjglView 异常");
            e.printStackTrace();
        }
    }

    public void HideSameJyZh() {
        if (mYhtGjGlZhList == null)
            return;


    }


    //高级账号
    public View InitGjzhView(Context aContext){

        // Builds the advanced-account section: a header, the L2 row, a divider and the real-time
        // HK row. Each row has two columns: the left, half the screen width, stacks the name over
        // a status label; the right fills the rest with a hint and an arrow. Their status labels
        // are locals, so no reply updates them. A tap posts a message to mHandler whose bundle
        // flag tells the two rows apart.
        float fTextSize=AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl1FontInfo("FontGroupName"));

        LinearLayout mYhtLoginlayout=new LinearLayout(aContext);
        mYhtLoginlayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams HeaderParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,  LayoutParams.FILL_PARENT);

        LinearLayout.LayoutParams LP_Cell=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        ActionTextView yhtTsTxt=new ActionTextView(mContext, 1);

        yhtTsTxt.setTextSize(fTextSize);
        yhtTsTxt.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);

        yhtTsTxt.setBackgroundColor(BackColor);
        yhtTsTxt.setTextColor(NoteTxtColor2);
        yhtTsTxt.setText("高级账号");


        yhtTsTxt.setPadding(0, 0, 0, 0);
        LP_Cell.setMargins(mLeftMargin,mSpace,0,mSpaceName);
        mYhtLoginlayout.addView(yhtTsTxt,LP_Cell);

        LinearLayout zhLayout = new LinearLayout(aContext);
        zhLayout.setOrientation(LinearLayout.HORIZONTAL);
        zhLayout.setBackgroundColor(BackColor1);

        LinearLayout zhLy=new LinearLayout(aContext);
        zhLy.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams LP_yhtZhchindLayout=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams LP_yhtZhmcchindLayout=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        LP_yhtZhchindLayout.setMargins(mLeftMargin,mFirstLine_margin,0,mTwoLineSpace);
        LP_yhtZhmcchindLayout.setMargins(mLeftMargin,0,0,0);

        LinearLayout.LayoutParams LP_yht = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, mTwoLineHeight);
        // Left column width is half of AppManager's reported screen width; for a width of 1080 it
        // is 540 pixels, and the right column takes what remains.
        LinearLayout.LayoutParams LP_yhtZh = new LinearLayout.LayoutParams((AppManager.getInstance().GetWidth()) / 2, mTwoLineHeight);
        LinearLayout.LayoutParams LP_yhtZhSm = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, mTwoLineHeight);
        String szL2Sm = "点击关联";
        ActionTextView L2Zh = new ActionTextView(mContext, 1);
        L2Zh.setTextSize(mFuncFont);
        L2Zh.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        ActionTextView L2ZhZt = new ActionTextView(mContext, 1);
        L2ZhZt.setTextSize(mSubFontFunc);
        L2ZhZt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        L2Zh.setPadding(0, 0, 0, 0);
        L2ZhZt.setPadding(0, 0, 0, 0);

        L2Zh.setTextColor(TxtColor);
        L2Zh.setText("L2账户");
        L2ZhZt.setTextColor(SubTxtColor);
        L2ZhZt.setText("未关联");

        zhLy.addView(L2Zh, LP_yhtZhchindLayout);
        zhLy.addView(L2ZhZt, LP_yhtZhmcchindLayout);

        zhLayout.addView(zhLy, LP_yhtZh);

        RelativeLayout layout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams LP_textlayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mTwoLineHeight);
        // The hint's right margin is the edge margin plus icon width plus arrow gap, so the
        // right-aligned hint stops just left of the right-aligned arrow; with values 15, 20 and 8
        // it leaves 43 pixels.
        LP_textlayout.setMargins(0, 0, mRightMargin + mIconWidth+ mMargin_spaceArrow, 0); //给image留出空间
        RelativeLayout.LayoutParams LP_tslayout = new RelativeLayout.LayoutParams(mIconWidth, mIconHeight);
        LP_tslayout.setMargins(0, 0, mRightMargin, 0);

        LP_textlayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        LP_textlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        LP_tslayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        LP_tslayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ActionTextView txtBnt = new ActionTextView(mContext, 0);
        txtBnt.setBackgroundDisabled(true);
        txtBnt.setBackgrounds("img_right_gl", "img_right_gl");
        txtBnt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        txtBnt.setLayoutParams(LP_tslayout);

        // touchListener returns false, so after tinting the row it lets the event reach the click
        // listener below.
        zhLayout.setOnTouchListener(touchListener);

        zhLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The L2 row does nothing unless the message manager exists and is logged in; it
                // then posts the fixed what, arg1 and arg2 values with the IS_SSGG_LOGIN flag set
                // to false.
                if (AppManager.getInstance().getMsgZxManager() == null||AppManager.getInstance().getMsgZxManager().isLoggedIn()==false)
                    return;
                  Message msg = new Message();
                  Bundle data = new Bundle();
                  data.putBoolean(mStrIsSSGGLogin, false);//标记是关联帐号还是实时港股
                  msg.what = 1342177281;
                  msg.arg1 = 268566528;
                  msg.arg2 = 2;
                  msg.setData(data);
                  mHandler.sendMessage(msg);
            }
        });
        ActionTextView smTxt=new ActionTextView(mContext, 0);
        smTxt.setTextSize(mFontDes);
        smTxt.setGravity(Gravity.CENTER_VERTICAL);
        smTxt.setTextColor(NoteTxtColor);
        smTxt.setText(szL2Sm);
        smTxt.setPadding(0,0,0,0);
        smTxt.setLayoutParams(LP_textlayout);

        layout.addView(txtBnt);
        layout.addView(smTxt);
        zhLayout.addView(layout, LP_yhtZhSm);

        //实时港股
        LinearLayout SsggLayout = new LinearLayout(aContext);
        SsggLayout.setOrientation(LinearLayout.HORIZONTAL);
        SsggLayout.setBackgroundColor(BackColor1);


        LinearLayout SsggLy=new LinearLayout(aContext);
        SsggLy.setOrientation(LinearLayout.VERTICAL);

        String szGgSm = "点击关联";
        ActionTextView SsggZh = new ActionTextView(mContext, 1);
        SsggZh.setTextSize(mFuncFont);
        SsggZh.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        ActionTextView SsggZhZt = new ActionTextView(mContext, 1);
        SsggZhZt.setTextSize(mSubFontFunc);
        SsggZhZt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        SsggZhZt.setPadding(0, 0, 0, 0);
        SsggZh.setPadding(0, 0, 0, 0);

        SsggZh.setTextColor(TxtColor);
        SsggZh.setText("实时港股");
        SsggZhZt.setTextColor(SubTxtColor);
        SsggZhZt.setText("未关联");

        SsggLy.addView(SsggZh, LP_yhtZhchindLayout);
        SsggLy.addView(SsggZhZt, LP_yhtZhmcchindLayout);
        SsggLayout.addView(SsggLy, LP_yhtZh);


        RelativeLayout Ssgglayout = new RelativeLayout(mContext);

        ActionTextView SsggsmTxt=new ActionTextView(mContext, 1);
        SsggsmTxt.setTextSize(mFontDes);
        SsggsmTxt.setGravity(Gravity.CENTER_VERTICAL);
        SsggsmTxt.setTextColor(NoteTxtColor);
        SsggsmTxt.setPadding(0,0,0,0);
        // When isSkinFlag is true the HK row shows "未关联" and its tap returns at once; otherwise it
        // shows "点击关联" and its tap posts the same message as the L2 row with the flag set to true.
        if (AppManager.getInstance().isSkinFlag()){
            SsggsmTxt.setText("未关联");
        }else {
            SsggsmTxt.setText(szGgSm);
        }
        SsggsmTxt.setLayoutParams(LP_textlayout);

        ActionTextView SsggtxtBnt = new ActionTextView(mContext, 1);
        SsggtxtBnt.setBackgroundDisabled(true);
        SsggtxtBnt.setBackgrounds("img_right_gl", "img_right_gl");
        SsggtxtBnt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        SsggtxtBnt.setLayoutParams(LP_tslayout);

        SsggLayout.setOnTouchListener(touchListener);

        Ssgglayout.addView(SsggsmTxt);
        Ssgglayout.addView(SsggtxtBnt);

        SsggLayout.addView(Ssgglayout, LP_yhtZhSm);

        SsggLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (AppManager.getInstance().isSkinFlag()){
                    return ;
                }else {
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putBoolean(mStrIsSSGGLogin, true);
                    msg.what = 1342177281;
                    msg.arg1 = 268566528;
                    msg.arg2 = 2;
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }
            }
        });


        mYhtLoginlayout.addView(zhLayout,LP_yht);

        LinearLayout.LayoutParams LP_divider1layout=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        // This divider is inset by 6 pixels scaled by Y; the dividers in the third-party section
        // are full width.
        LP_divider1layout.setMargins((int) (6*AppManager.getInstance().getScaleY()),0,0,0);
        ActionTextView mPintView = new ActionTextView(mContext, 0);
        mPintView.setBackgroundColor(DivideColor);
        mYhtLoginlayout.addView(mPintView,LP_divider1layout);

        mYhtLoginlayout.addView(SsggLayout,LP_yht);

        return mYhtLoginlayout;
    }

    //三方登录
    public View InitSfdlView(Context aContext){

        // Builds the third-party section: a header and three rows, each followed by a divider. The
        // rows' labels are stored in fields for the reply handlers, and each row gets its constant
        // as view id. A tap on a linked row opens the cancel menu at the bottom of mlayout; a tap
        // on an unlinked row calls doThirdPartyBind with that row's type code.
        float fTextSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getZhgl1FontInfo("FontGroupName"));

        LinearLayout mSfdlLoginlayout = new LinearLayout(aContext);
        mSfdlLoginlayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams HeaderParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        LinearLayout.LayoutParams LP_Cell = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        ActionTextView yhtTsTxt = new ActionTextView(mContext, 1);

        yhtTsTxt.setTextSize(fTextSize);
        yhtTsTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        yhtTsTxt.setBackgroundColor(BackColor);
        yhtTsTxt.setTextColor(NoteTxtColor2);
        yhtTsTxt.setText("三方账号");

        yhtTsTxt.setPadding(0, 0, 0, 0);
        LP_Cell.setMargins(mLeftMargin, mSpace, 0, mSpaceName);
        mSfdlLoginlayout.addView(yhtTsTxt, LP_Cell);

        LinearLayout QQZhLayout = new LinearLayout(aContext);
        QQZhLayout.setOrientation(LinearLayout.HORIZONTAL);
        QQZhLayout.setBackgroundColor(BackColor1);

        LinearLayout zhLy = new LinearLayout(aContext);
        zhLy.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams LP_yhtZhchindLayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams LP_yhtZhmcchindLayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        LP_yhtZhchindLayout.setMargins(mLeftMargin, mFirstLine_margin, 0, mTwoLineSpace);
        LP_yhtZhmcchindLayout.setMargins(mLeftMargin, 0, 0, 0);

        LinearLayout.LayoutParams LP_yht = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, mTwoLineHeight);
        LinearLayout.LayoutParams LP_yhtZh = new LinearLayout.LayoutParams((AppManager.getInstance().GetWidth()) / 2, mTwoLineHeight);
        LinearLayout.LayoutParams LP_yhtZhSm = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, mTwoLineHeight);
        String szSm = "点击关联";
        ActionTextView L2Zh = new ActionTextView(mContext, 1);
        L2Zh.setTextSize(mFuncFont);
        L2Zh.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mQQZhZt = new ActionTextView(mContext, 1);
        mQQZhZt.setTextSize(mSubFontFunc);
        mQQZhZt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        L2Zh.setTextColor(TxtColor);
        L2Zh.setText("QQ账号");
        mQQZhZt.setTextColor(SubTxtColor);
        mQQZhZt.setText("未关联");

        L2Zh.setPadding(0, 0, 0, 0);
        mQQZhZt.setPadding(0, 0, 0, 0);

        zhLy.addView(L2Zh, LP_yhtZhchindLayout);
        zhLy.addView(mQQZhZt, LP_yhtZhmcchindLayout);

        QQZhLayout.addView(zhLy, LP_yhtZh);

        RelativeLayout layout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams LP_textlayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mTwoLineHeight);
        LP_textlayout.setMargins(0, 0, mRightMargin + mIconWidth + mMargin_spaceArrow, 0); //给image留出空间
        RelativeLayout.LayoutParams LP_tslayout = new RelativeLayout.LayoutParams(mIconWidth, mIconHeight);
        LP_tslayout.setMargins(0, 0, mRightMargin, (int) (0 * AppManager.getInstance().getScaleY()));

        // The hint's params are created once here and reused by the Wx and Wb hints, and the
        // arrow's params by all three arrows, so the three right columns are laid out alike.
        LP_textlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        LP_tslayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        LP_tslayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        mSmQQTxt = new ActionTextView(mContext, 1);
        mSmQQTxt.setTextSize(mFontDes);
        mSmQQTxt.setGravity(Gravity.CENTER_VERTICAL);
        mSmQQTxt.setTextColor(NoteTxtColor);
        mSmQQTxt.setText(szSm);
        mSmQQTxt.setPadding(0, 0, 0, 0);

        mSmQQTxt.setLayoutParams(LP_textlayout);

        ActionTextView txtBnt = new ActionTextView(mContext, 1);
        txtBnt.setBackgroundDisabled(true);
        txtBnt.setBackgrounds("img_right_gl", "img_right_gl");
        txtBnt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        txtBnt.setLayoutParams(LP_tslayout);

        layout.addView(mSmQQTxt);
        layout.addView(txtBnt);


        QQZhLayout.addView(layout, LP_yhtZhSm);
        // This id is the `what` value the popup listener receives, which is how it knows which
        // row's menu was answered.
        QQZhLayout.setId(UIJYZHGLGJG_QQ);

        QQZhLayout.setOnTouchListener(touchListener);
        QQZhLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mQQIsgl){
                    // The menu shown holds only the cancel item with id "0", so choosing it leads
                    // to unbindSfzhAccount with this row's mark and type 311.
                    mSelectZdPopupWindow.showItems(mQxglMapList, QQZhLayout.getId()); //取消关联
                    mSelectZdPopupWindow.showAtLocation(mlayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    // Not linked yet, so the row starts a bind for type 311 instead of opening the
                    // menu.
                    doThirdPartyBind(311);//QQ
                }
            }
        });

        LinearLayout WXZhLayout = new LinearLayout(aContext);
        WXZhLayout.setOrientation(LinearLayout.HORIZONTAL);
        WXZhLayout.setBackgroundColor(BackColor1);

        LinearLayout WxzhLy = new LinearLayout(aContext);
        WxzhLy.setOrientation(LinearLayout.VERTICAL);

        // Separate params objects with the same sizes as the QQ row's, so the three rows share one
        // layout without sharing these objects.
        LinearLayout.LayoutParams LP_Wx = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, mTwoLineHeight);
        LinearLayout.LayoutParams LP_WxZh = new LinearLayout.LayoutParams((AppManager.getInstance().GetWidth()) / 2, mTwoLineHeight);
        LinearLayout.LayoutParams LP_WxZhSm = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, mTwoLineHeight);
        ActionTextView WxZh = new ActionTextView(mContext, 1);
        WxZh.setTextSize(mFuncFont);
        WxZh.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mZhWxZt = new ActionTextView(mContext, 1);
        mZhWxZt.setTextSize(mSubFontFunc);
        mZhWxZt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        WxZh.setTextColor(TxtColor);
        WxZh.setText("微信账号");
        mZhWxZt.setTextColor(SubTxtColor);
        mZhWxZt.setText("未关联");

        WxZh.setPadding(0, 0, 0, 0);
        mZhWxZt.setPadding(0, 0, 0, 0);

        WxzhLy.addView(WxZh, LP_yhtZhchindLayout);
        WxzhLy.addView(mZhWxZt, LP_yhtZhmcchindLayout);

        WXZhLayout.addView(WxzhLy, LP_WxZh);

        RelativeLayout Wxlayout = new RelativeLayout(mContext);

        mSmWxTxt = new ActionTextView(mContext, 1);
        mSmWxTxt.setTextSize(mFontDes);
        mSmWxTxt.setGravity(Gravity.CENTER_VERTICAL);
        mSmWxTxt.setTextColor(NoteTxtColor);
        mSmWxTxt.setText(szSm);
        mSmWxTxt.setPadding(0, 0, 0, 0);
        mSmWxTxt.setLayoutParams(LP_textlayout);

        ActionTextView txtWxBnt = new ActionTextView(mContext, 1);
        txtWxBnt.setBackgroundDisabled(true);
        txtWxBnt.setBackgrounds("img_right_gl", "img_right_gl");
        txtWxBnt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        txtWxBnt.setLayoutParams(LP_tslayout);

        Wxlayout.addView(mSmWxTxt);
        Wxlayout.addView(txtWxBnt);

        WXZhLayout.addView(Wxlayout, LP_WxZhSm);
        WXZhLayout.setId(UIJYZHGLGJG_WX);

        WXZhLayout.setOnTouchListener(touchListener);
        WXZhLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mWxIsgl){
                    // Same flow as the QQ row: the cancel menu when linked, keyed by this row's
                    // id, otherwise a bind for type 310.
                    mSelectZdPopupWindow.showItems(mQxglMapList, WXZhLayout.getId()); //取消关联
                    mSelectZdPopupWindow.showAtLocation(mlayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }else {
                    doThirdPartyBind(310);//微信
                }
            }
        });

        LinearLayout WbZhLayout = new LinearLayout(aContext);
        WbZhLayout.setOrientation(LinearLayout.HORIZONTAL);
        WbZhLayout.setBackgroundColor(BackColor1);

        LinearLayout WbzhLy = new LinearLayout(aContext);
        WbzhLy.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams LP_Wb = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, mTwoLineHeight);
        LinearLayout.LayoutParams LP_WbZh = new LinearLayout.LayoutParams((AppManager.getInstance().GetWidth()) / 2, mTwoLineHeight);
        LinearLayout.LayoutParams LP_WbZhSm = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, mTwoLineHeight);
        ActionTextView WbZh = new ActionTextView(mContext, 1);
        WbZh.setTextSize(mFuncFont);
        WbZh.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mZhWbZt = new ActionTextView(mContext, 1);
        mZhWbZt.setTextSize(mSubFontFunc);
        mZhWbZt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        WbZh.setTextColor(TxtColor);
        WbZh.setText("新浪微博");
        mZhWbZt.setTextColor(SubTxtColor);
        mZhWbZt.setText("未关联");

        WbZh.setPadding(0, 0, 0, 0);
        mZhWbZt.setPadding(0, 0, 0, 0);

        WbzhLy.addView(WbZh, LP_yhtZhchindLayout);
        WbzhLy.addView(mZhWbZt, LP_yhtZhmcchindLayout);

        WbZhLayout.addView(WbzhLy, LP_WbZh);

        RelativeLayout Wblayout = new RelativeLayout(mContext);

        mSmWbTxt = new ActionTextView(mContext, 1);
        mSmWbTxt.setTextSize(mFontDes);
        mSmWbTxt.setGravity(Gravity.CENTER_VERTICAL);
        mSmWbTxt.setTextColor(NoteTxtColor);
        mSmWbTxt.setText(szSm);
        mSmWbTxt.setPadding(0, 0, 0, 0);
        mSmWbTxt.setLayoutParams(LP_textlayout);

        ActionTextView txtWbBnt = new ActionTextView(mContext, 1);
        txtWbBnt.setBackgroundDisabled(true);
        txtWbBnt.setBackgrounds("img_right_gl", "img_right_gl");
        txtWbBnt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        txtWbBnt.setLayoutParams(LP_tslayout);

        Wblayout.addView(mSmWbTxt);
        Wblayout.addView(txtWbBnt);

        WbZhLayout.addView(Wblayout, LP_WbZhSm);
        WbZhLayout.setId(UIJYZHGLGJG_WB);

        WbZhLayout.setOnTouchListener(touchListener);
        WbZhLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mWbIsgl){
                    // Same flow as the QQ row: the cancel menu when linked, keyed by this row's
                    // id, otherwise a bind for type 320.
                    mSelectZdPopupWindow.showItems(mQxglMapList, WbZhLayout.getId()); //取消关联
                    mSelectZdPopupWindow.showAtLocation(mlayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }else {
                    doThirdPartyBind(320);//微博
                }
            }
        });

        mSfdlLoginlayout.addView(QQZhLayout, LP_yht);

        // One params object, 1 pixel tall and full width, is reused for all three dividers below.
        LinearLayout.LayoutParams LP_divider1layout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        ActionTextView mPintView = new ActionTextView(mContext, 0);
        mPintView.setBackgroundColor(DivideColor);
        mSfdlLoginlayout.addView(mPintView, LP_divider1layout);

        mSfdlLoginlayout.addView(WXZhLayout, LP_Wx);

        ActionTextView mPint1View = new ActionTextView(mContext, 0);
        mPint1View.setBackgroundColor(DivideColor);
        mSfdlLoginlayout.addView(mPint1View, LP_divider1layout);

        mSfdlLoginlayout.addView(WbZhLayout, LP_Wb);

        ActionTextView mPint2View = new ActionTextView(mContext, 0);
        mPint2View.setBackgroundColor(DivideColor);
        mSfdlLoginlayout.addView(mPint2View, LP_divider1layout);

        return mSfdlLoginlayout;
    }

    /**
     * Sends an unlink request for one account type. Returns silently if there is no message
     * manager, no active service or no login. The loop does not break, so when several records
     * share the type the last one wins; if none matches, nothing is sent and the row is left as
     * is. The request carries that record's qsid, sid, type and id plus "0" and szSID, tagged with
     * szSendMark so OnRecTqlData resets the right row.
     */
    private void unbindSfzhAccount(String szSendMark,String szATYPE) {
        //如果未登录交易
        if(AppManager.getInstance().getMsgZxManager()==null || (AppManager.getInstance().getMsgZxManager().getActiveService()==null))
            return;
        //未登录，
        if ( !AppManager.getInstance().getMsgZxManager().isLoggedIn()|| (AppManager.getInstance().getMsgZxManager().getActiveService()==null))
            return;

        UIJyzhglGjglView.AccountInfo nJyUserInfo = null;
        try {

            for (int i = 0; i < mYhtGjGlZhList.size(); i++) {
                if (mYhtGjGlZhList.get(i).accountType.equals(szATYPE)){
                    nJyUserInfo = mYhtGjGlZhList.get(i);
                }
            }
            if(nJyUserInfo != null)
            {
                AppManager.getInstance().getMsgZxManager().loginAccount(szSendMark,
                        nJyUserInfo.qsid,
                        nJyUserInfo.sid,
                        nJyUserInfo.accountType,
                        nJyUserInfo.accountId,
                        "",
                        "",
                        "",
                        "0",
                        szSID,
                        "",
                        GenServiceSendID());
            }

        } catch (Exception e) {
            // Any exception while sending is printed and swallowed, leaving the row and its flag
            // unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Link flags: set when a query reply lists that type, cleared by a successful unbind reply or
     * by tdxActivity. The row click handlers read them to choose between the cancel menu and a new
     * bind.
     */
    private boolean mQQIsgl = false;
    private boolean mWxIsgl = false; //微信关联标志
    private boolean mWbIsgl = false;//微博


    //选择确认或者取消
    private void SetPupopWindowLinster(){
        // The listener gets `what` as the tapped row's id and nzdId from the chosen item: "0"
        // toasts and unbinds with that row's mark and type, "1" starts a bind. The popup is
        // dismissed after either choice; a `what` outside the three ids matches no case and leaves
        // it open.
        mSelectZdPopupWindow.setListener(new com.syvitix.jyViewV2.tdxV2LJSZView.ZzSelectListener() {
            @Override
            public void onZzSelected(int what, String nZzmc, String nzdId) {
                switch (what){
                    case UIJYZHGLGJG_QQ:
                        if(nzdId.equals("0")){//取消关联
                            ToastTs("取消关联");
                            unbindSfzhAccount(SM_UIJYZHGJGLVIEW_QQOFF_CONNECT,"311");
                        }else if(nzdId.equals("1")){//确认关联
                            doThirdPartyBind(311);//QQ
                        }
                        mSelectZdPopupWindow.dismiss();
                        break;
                    case UIJYZHGLGJG_WX:
                        if(nzdId.equals("0")){//取消关联
                            ToastTs("取消关联");
                            unbindSfzhAccount(SM_UIJYZHGJGLVIEW_WXOFF_CONNECT,"310");
                        }else if (nzdId.equals("1")){//确认关联
                            doThirdPartyBind(310);//微信
                        }
                        mSelectZdPopupWindow.dismiss();
                        break;
                    case UIJYZHGLGJG_WB:
                        if(nzdId.equals("0")){//取消关联
                            ToastTs("取消关联");
                            unbindSfzhAccount(SM_UIJYZHGJGLVIEW_WBOFF_CONNECT,"320");
                        }else if(nzdId.equals("1")){//确认关联
                            doThirdPartyBind(320);//微博
                        }
                        mSelectZdPopupWindow.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Gives rows pressed feedback: ACTION_DOWN paints the selected colour and ACTION_UP restores
     * the normal one, while other actions leave the colour as is. Returning false keeps the event
     * going to the row's click listener.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundColor(BackColor1_sel);
                    break;
                case MotionEvent.ACTION_UP:
                    v.setBackgroundColor(BackColor1);
                    break;
            }
            return false;
        }
    };

    /**
     * Bundle key in the message sent to mHandler: false from the L2 row, true from the HK row.
     */
    private String mStrIsSSGGLogin = "IS_SSGG_LOGIN";

    /**
     * Only type 310 starts any work here: it asks the "tdxXXZXModule" page for "WxLogin" when both
     * the core interface and that page exist, and does nothing otherwise. For every type,
     * including 311, 320 and unknown codes, it then writes isBind true to the "SFDL" preferences
     * without waiting for any result.
     */
    private void doThirdPartyBind(int aType) {

        switch (aType){
            case 311://QQ
                break;
            case 310://微信
                if(mAppCoreInterface!=null){
                    DataService theXxzxmodule = mAppCoreInterface.getPage("tdxXXZXModule");
                    if (theXxzxmodule != null) {
                        theXxzxmodule.requestWithCallback("WxLogin", "", null);
                    }
                }
                break;
            case 320://微博
                break;
        }

        SharedPreferences sp = mContext.getSharedPreferences("SFDL",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        //把数据添加进去
        editor.putBoolean("isBind",true);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // not checked here.
        editor.commit();
    }
}
