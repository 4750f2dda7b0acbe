/*
 * Runs the bank–securities transfer screen: it loads the linked bank accounts, tracks the source
 * and target picks, shows the withdrawable funds and sends the transfer. ReqYhxxCx_922 is the
 * entry request, and its reply fills mYhxxList together with two display arrays that share its row
 * indexes. That reply then triggers the 1224 funds query, whose rows are stored by fund account in
 * mKqzjMap. Every reply comes back through OnRecTqlData and is routed by its send mark. The OK
 * button opens a confirmation dialog, and onNotify sends the 900 transfer when the user confirms.
 * The direction flag decides which array feeds each side and which entries the transfer request
 * reads.
 */
package com.syvitix.jyViewV2.YzzzNew;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.jyViewV2.V2JyBaseViewCtroller;
import com.syvitix.protocol.RequestParams;
import com.syvitix.jyViewV2.TradeAccountInfo;
import com.syvitix.jyViewV2.OnexRequestSender;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.TdxJsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银证转账-控制器部分
 *
 */
public class V2JyYzzzChildViewController extends V2JyBaseViewCtroller {
    /**
     * Passed to tdxListViewDialog as the id of the source-account picker.
     */
    public static final int DIALOG_ZCACCOUNT = 1; //转出账号
    /**
     * Passed to tdxListViewDialog as the id of the target-account picker.
     */
    public static final int DIALOG_ZRACCOUNT = 2; //转入账号
    /**
     * OnRecTqlData compares each reply's send mark against this value to recognize the funds-query
     * reply.
     */
    private static final String ZQZYHKZZJCX1224 = "zqzyhkzzj1224"; //银证转账可取资金查询sendmark

    public V2JyYzzzChildViewController(Context ct) {
        super(ct);
    }

    /**
     * Send mark for the 922 bank list request, matched in OnRecTqlData.
     */
    private String FLAG_YHCX922 = "YHCX922"; //银行查询
    /**
     * Send mark for the 900 transfer request, matched in OnRecTqlData.
     */
    private String FlAG_YZZZ900 = "YZZZ900"; //银证转账

    /**
     * In direction 1 this indexes mZrYhxxList. In direction 0 the pickers keep it equal to
     * mCurZcPos.
     */
    private int mCurZrPos; //当前选择的转入账号序号
    /**
     * Also selects the entry whose fund account is used to look up and show the withdrawable
     * funds.
     */
    private int mCurZcPos; //当前选择的转出账号id,此id对应 mYhxxList 的序号
    /**
     * Set by setCheckMM and read only by the check in onBtnOkClick.
     */
    private boolean mbCheckZjmm; //是否检查资金密码，默认不要勾选
    private boolean mbCheckYhmm;  //是否检查银行密码，默认不要勾选
    /**
     * Also sent unchanged as field 1108 of the transfer request.
     */
    private int mZzfxFlag; //转账方向，0-银行转证券；1-证券转银行

    /**
     * Rebuilt on every 922 reply. Index i here matches index i in mYhmcJsonArr and mZjzhJsonArr.
     */
    private ArrayList<TradeAccountInfo> mYhxxList = new ArrayList(); //银行信息列表
    /**
     * Filled only by setZrList, entry for entry with the array that method assigns to mZrJsonarr.
     */
    private ArrayList<TradeAccountInfo> mZrYhxxList = new ArrayList(); //银行信息列表
    private JSONArray mYhmcJsonArr = new JSONArray();   //银行名称列表
    private JSONArray mZjzhJsonArr = new JSONArray();   //资金账号列表
    /**
     * Not a separate list: it points at mYhmcJsonArr or mZjzhJsonArr, depending on the direction.
     */
    private JSONArray mZcJsonarr = new JSONArray();  //转出账户列表
    /**
     * Points at mZjzhJsonArr or mYhmcJsonArr, or at the filtered array that setZrList builds in
     * direction 1.
     */
    private JSONArray mZrJsonarr = new JSONArray(); //转入账户列表
    /**
     * If two rows share a fund account, the later row's amount overwrites the earlier one.
     */
    private HashMap<String, String> mKqzjMap = new HashMap<String, String>(); //可取资金map

    /**
     * Checks run in order: bank list present, amount entered, then each password only if its check
     * flag is on. The first failure stops the method. On success, the confirmation dialog opens
     * with the trade locked, and onNotify later sends or unlocks.
     */
    @Override
    public void onBtnOkClick() {
        if (mYhxxList.size() == 0){
            //没有银行信息
            mV2JyView.tdxMessageBox("没有查询到银行信息！");
            ((V2JyYzzzChildView) mV2JyView).setLockJy(true);
        }else {
            String zzje = mV2JyView.GetJavaViewInfo(V2JyYzzzChildView.TYPE_ZZJE); //转账金额
            if (TextUtils.isEmpty(zzje)) {
                AppManager.getInstance().ToastTs("请输入转账金额");
            } else if (mbCheckZjmm && TextUtils.isEmpty(mV2JyView.GetJavaViewInfo(V2JyYzzzChildView.TYPE_ZJMM))) { //资金密码
                AppManager.getInstance().ToastTs("请输入资金密码");
            } else if (mbCheckYhmm && TextUtils.isEmpty(mV2JyView.GetJavaViewInfo(V2JyYzzzChildView.TYPE_YHMM))) { //银行密码
                AppManager.getInstance().ToastTs("请输入银行密码");
            } else {
                String cont = "";
                // The transfer direction picks the word in the prompt: 0 (bank to securities)
                // shows "入", 1 shows "出".
                if (mZzfxFlag == 0) {
                    cont = "\u5165";
                } else {
                    cont = "出";
                }
                // Dialog id 8194 is the id onNotify matches to send the transfer once the user
                // presses confirm.
                mV2JyView.tdxMessageBox(8194, "提示", "您确定转" + cont + "资金" + mV2JyView.GetJavaViewInfo(V2JyYzzzChildView.TYPE_ZZJE) + "元吗？", "确定", "取消");
                ((V2JyYzzzChildView) mV2JyView).setLockJy(true);
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        // View ids 16, 17 and 18 are the target picker, the source picker and the direction
        // switch.
        switch (v.getId()) {
            //转入账户点击
            case 16:
                mV2JyView.tdxListViewDialog(DIALOG_ZRACCOUNT, "转入方",
                        mZrJsonarr.toString(), "取消", new UIDialogBase.TdxListViewListener(){

                    @Override
                    public void onItemSelected(int position) {
                        mCurZrPos = position;
                        // In direction 0 the target list is the fund-account array, which shares
                        // mYhxxList indexes, so picking a target also moves the source to the same
                        // row.
                        if (mZzfxFlag == 0){
                            //银行转证券
                            setAccount(position);
                            mCurZcPos = position;
                            ((V2JyYzzzChildView) mV2JyView).setZzjeUnit(mYhxxList.get(position).getCurrencyFlag());//切换单位
                        }else{
                            //证券转银行
                            ((V2JyYzzzChildView) mV2JyView).setMMVisible(mZrYhxxList.get(mCurZrPos).getTransferOutPwdStatus());//切换密码
                            // In direction 1 the target comes from the filtered mZrYhxxList, so
                            // the password fields follow that entry's outgoing password status.
                            try{
                                ((V2JyYzzzChildView) mV2JyView).setZrAccount(mZrJsonarr.getString(position));
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
            //转出账户点击
            case 17:
                mV2JyView.tdxListViewDialog(DIALOG_ZCACCOUNT, "转出方",
                        mZcJsonarr.toString(), "取消", new UIDialogBase.TdxListViewListener(){

                    @Override
                    public void onItemSelected(int position) {
                        mCurZcPos = position;
                        // Keeps both sides on the same row in direction 0, just as the target
                        // picker does.
                        if (mZzfxFlag == 0){
                            //银行转证券
                            setAccount(position);
                            mCurZrPos = position;
                            ((V2JyYzzzChildView) mV2JyView).setMMVisible(mYhxxList.get(mCurZcPos).getTransferInPwdStatus());//切换密码
                        }else{
                            //证券转银行
                            try{
                                ((V2JyYzzzChildView) mV2JyView).setZcAccount(mZjzhJsonArr.getString(position));
                                // The funds amount is shown only once the 1224 reply has filled
                                // the map. An account with no funds row looks up null.
                                if ((mYhxxList.size() != 0)&&(mKqzjMap.size() != 0)) {
                                    ((V2JyYzzzChildView) mV2JyView).setKqzjTxt(mKqzjMap.get(mYhxxList.get(position).getFundAccount()), mYhxxList.get(position).getCurrencyFlag());
                                }
                                // Picking a new source refilters the target list to matching
                                // accounts. The target index resets to 0 because the old index may
                                // not exist in the new list.
                                setZrList(mYhxxList.get(mCurZcPos));
                                //因为更新了转入账本列表，需要设置转入账号默认值
                                mCurZrPos = 0;
                                ((V2JyYzzzChildView) mV2JyView).setZrAccount(mZrJsonarr.getString(0));
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                        ((V2JyYzzzChildView) mV2JyView).setZzjeUnit(mYhxxList.get(position).getCurrencyFlag());
                        ((V2JyYzzzChildView) mV2JyView).setBzByFlag(mYhxxList.get(position).getCurrencyFlag());
                    }
                });
                break;
            //转账方向切换
            case 18:
                // Swaps the direction and rebuilds both pickers.
                onChangzh();
                break;
            default:
                break;
        }
    }

    /**
     * 设置账号
     * @param pos
     */
    private void setAccount(int pos){
        // Uses the direction-0 layout: the bank label goes to the source side and the fund-account
        // label to the target side, both from the same row.
        try{
            ((V2JyYzzzChildView) mV2JyView).setZcAccount(mYhmcJsonArr.getString(pos));
            ((V2JyYzzzChildView) mV2JyView).setZrAccount(mZjzhJsonArr.getString(pos));
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 转账方向改变(银行转证券和证券转银行切换)
     */
    private void onChangzh(){
        // Both indexes reset because the arrays behind each side are about to be swapped or
        // refiltered.
        mCurZrPos = 0;//默认选择第一项
        mCurZcPos = 0;
        if (mZzfxFlag == 0) { //银行-->证券切换为证券-->银行
            mZzfxFlag = 1;
            // The source now lists fund accounts. The target starts as the full bank-label array
            // and is replaced by setZrList below when any accounts exist.
            mZcJsonarr = mZjzhJsonArr; //切换转出转入账户
            mZrJsonarr =  mYhmcJsonArr;
            ((V2JyYzzzChildView) mV2JyView).setActionLabel(AppManager.getInstance().convertToTraditional("证券转银行"));
            // The query is asynchronous. Its reply refreshes the funds text for mCurZcPos, and the
            // map check below only shows amounts from an earlier reply.
            ReqYecx_1224(); //查询可取资金
            ((V2JyYzzzChildView) mV2JyView).setKqzjVisiblity(View.VISIBLE);
            setZrZcText();
            if (mYhxxList.size() != 0){
                ((V2JyYzzzChildView) mV2JyView).setMMVisible(mYhxxList.get(mCurZrPos).getTransferOutPwdStatus());//切换密码
                //可取资金显示
                if (mKqzjMap.size() != 0)  {
                    ((V2JyYzzzChildView) mV2JyView).setKqzjTxt(mKqzjMap.get(mYhxxList.get(mCurZcPos).getFundAccount()), mYhxxList.get(mCurZcPos).getCurrencyFlag());
                }
                setZrList(mYhxxList.get(mCurZcPos));//设置转入账本列表
            }
        } else { //切换为银行-->证券
            // Restoring both aliases lines the indexes up with mYhxxList again, which
            // ReqJyYzzz_900 depends on in direction 0.
            mZzfxFlag = 0;
            mZrJsonarr = mZjzhJsonArr; //切换转出转入账户
            mZcJsonarr =  mYhmcJsonArr;
            ((V2JyYzzzChildView) mV2JyView).setActionLabel(AppManager.getInstance().convertToTraditional("银行转证券"));
            ((V2JyYzzzChildView) mV2JyView).setKqzjVisiblity(View.GONE);
            if (mYhxxList.size() != 0){
                ((V2JyYzzzChildView) mV2JyView).setMMVisible(mYhxxList.get(mCurZcPos).getTransferInPwdStatus());//切换密码
            }
            setZrZcText();
        }
        // The amount unit always follows the source row's currency.
        if (mYhxxList.size() != 0){
            ((V2JyYzzzChildView) mV2JyView).setZzjeUnit(mYhxxList.get(mCurZcPos).getCurrencyFlag());//切换单位
        }
    }

    /**
     * 切换之后设置转入和转出帐号下拉
     */
    private void setZrZcText(){
        //判断是否有转账账户列表
        if ((mZrJsonarr.length() != 0) && (mZcJsonarr.length() != 0)){
            try {
                ((V2JyYzzzChildView) mV2JyView).setZcAccount(mZcJsonarr.getString(mCurZcPos));
                ((V2JyYzzzChildView) mV2JyView).setZrAccount(mZrJsonarr.getString(mCurZrPos));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据转出帐号，设置转入帐户列表(转出账户的币种要和转入账户的币种相同)
     * 1.如果转出账户是主账户
     *   获取同一币别下的所有账户，包括相同资金账户下的所有账户
     * 2.如果转出账户不是主账户
     *   获取同一币别下所有账户并且排除掉其他资金账号下的辅助账户
     * @param yhxx
     */
    private void setZrList(TradeAccountInfo yhxx){
        // Builds a new array instead of editing mZrJsonarr in place, and refills mZrYhxxList in
        // step so both share indexes. Example: rows A(main, CNY, fund 1), B(aux, CNY, fund 1),
        // C(aux, CNY, fund 2), D(main, USD). Source A gives targets A, B, C. Source B gives A, B.
        JSONArray tempJsonArr = new JSONArray();
        mZrYhxxList.clear();
        // Only the exact flag "1" counts as a main account. Any other value goes to the filtering
        // branch.
        if (yhxx.getMainAccountFlag().equals("1")){
            //主账户
            for(int i = 0; i < mYhxxList.size(); i++){
                if (mYhxxList.get(i).getCurrencyFlag().equals(yhxx.getCurrencyFlag())){
                    mZrYhxxList.add(mYhxxList.get(i));
                    try {
                        tempJsonArr.put(mYhmcJsonArr.get(i));
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
            mZrJsonarr = tempJsonArr;
        }else{
            //辅助账户
            for(int i = 0; i < mYhxxList.size(); i++){
                TradeAccountInfo yhxxTemp = mYhxxList.get(i);
                // Keeps same-currency rows that are either not auxiliary (flag other than "0"), or
                // auxiliary and under the source's own fund account. The source row itself always
                // qualifies.
                if (yhxxTemp.getCurrencyFlag().equals(yhxx.getCurrencyFlag())
                        && (!yhxxTemp.getMainAccountFlag().equals("0")
                        || (yhxxTemp.getMainAccountFlag().equals("0") && yhxxTemp.getFundAccount().equals(yhxx.getFundAccount())))){
                    mZrYhxxList.add(mYhxxList.get(i));
                    try{
                        tempJsonArr.put(mYhmcJsonArr.get(i));
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
            mZrJsonarr = tempJsonArr;
        }
    }

    /**
     * 根据返回的密码状态设置是否要检查密码
     * @param mmType
     */
    public void setCheckMM(int mmType){
        // Bit 0 turns on the fund password check.
        if((mmType & 1) == 0){
            mbCheckZjmm = false;
        }else{
            mbCheckZjmm = true;
        }

        // The bank password check turns on whenever any bit above bit 0 is set. For example, 1
        // checks only the fund password, 2 checks only the bank password and 3 checks both.
        if((mmType | 1) == 1){
            mbCheckYhmm = false;
        }else{
            mbCheckYhmm = true;
        }
    }

    /**
     * 点击弹出框按钮
     * @param nMsgID the 指令ID
     * @param param 回调参数
     * @return
     */
    @Override
    public int onNotify(int nMsgID, tdxParam param)
    {
        // Only dialog button callbacks are handled here. Every message, handled or not, is still
        // passed on to the base class.
        switch (nMsgID)
        {
            case 1342177283: //对话框按钮返回
                if(param != null)
                {
                    // Parameter 0 carries the dialog id and parameter 1 the button value. Both are
                    // parsed as integers, so non-numeric text throws.
                    int DialogId = Integer.valueOf(param.getParamByNo(0));//获取对话框id
                    int DoFlag = Integer.valueOf(param.getParamByNo(1));//获取对话框按钮值
                    // Button value 1 confirms and 2 cancels. Either way the trade lock set in
                    // onBtnOkClick is released, or the request goes out.
                    if (DoFlag == 1) {
                        switch (DialogId)
                        {
                            case 8194:
                                // The loading dialog opened here is closed by OnRecTqlData when
                                // the 900 reply or an error arrives.
                                ReqJyYzzz_900();
                                showLoadingDialog("转账中...");
                                break;
                            case 8192:
                                ((V2JyYzzzChildView) mV2JyView).setLockJy(false);
                                break;
                            default:
                                break;
                        }
                    } else if (DoFlag == 2) {
                        //取消
                        ((V2JyYzzzChildView) mV2JyView).setLockJy(false);
                    }
                }
                break;
            default:
                break;
        }
        return super.onNotify(nMsgID, param);
    }

    /**
     * Tql返回数据解析
     * @param szSessionName 会话名称
     * @param szTqlName ts_reqfunccode返回的tql名称
     * @param nErrFlag 错误标志，非0时szResult为错误信息
     * @param szResult 错误信息或tql的返回数据
     * @param szSendMark 指令发送时的sendmark标记
     * @param theJIXComm JIXCommon结构体
     */
    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag,
                             String szResult, String szSendMark, JIXCommon theJIXComm) {
        // A transport-level error carries its message in szResult. The loading dialog is closed so
        // a failed transfer does not leave it showing.
        if(nErrFlag != 0)
        {
            dissmissDialog();
            mV2JyView.tdxMessageBox(szResult);
        }
        else
        {
            // A negative return number is a business error whose text comes from the reply itself.
            // Send marks are checked only after this.
            int nReturnNo = theJIXComm.getReturnNo();
            if(nReturnNo < 0)
            {
                dissmissDialog();
                mV2JyView.tdxMessageBox(theJIXComm.getErrmsg());
            }
            else if (szSendMark.equals(this.FLAG_YHCX922)) {
                //银行信息
                int nRetNum = theJIXComm.getTotalReturn();
                // The cursor must be moved to the first row before reading. Each loop pass reads
                // one row by item ids and then advances.
                theJIXComm.moveToFirst();
                mYhxxList.clear();
                // Fresh arrays are created, so mZcJsonarr and mZrJsonarr keep pointing at the
                // previous arrays until the reassignment below.
                mYhmcJsonArr = new JSONArray();
                mZjzhJsonArr = new JSONArray();
                for (int i = 0; i < nRetNum; i++) {
                    TradeAccountInfo yhxx = new TradeAccountInfo();
                    yhxx.setUserInfo(theJIXComm.getItemValueFromId(1102));
                    yhxx.setUserAccount(theJIXComm.getItemValueFromId(1103));
                    yhxx.setCurrencyFlag(theJIXComm.getItemValueFromId(132)); //币别
                    yhxx.setUserCode(theJIXComm.getItemValueFromId(1101)); //银行代码
                    yhxx.setFundAccount(theJIXComm.getItemValueFromId(121)); //资金账号
                    yhxx.setTransferInPwdStatus(theJIXComm.getItemValueFromId(1120)); //银行转证券密码状态
                    yhxx.setTransferOutPwdStatus(theJIXComm.getItemValueFromId(1121)); //证券转银行密码状态
                    yhxx.setMainAccountFlag(theJIXComm.getItemValueFromId(246));//主辅帐号标志 0-辅,1-主

                    mYhxxList.add(yhxx);
                    // With bank label B, main flag "1" and fund account 8001, this stores
                    // "B(主8001)", while the next line stores "主8001(B)".
                    mYhmcJsonArr.put(yhxx.getUserInfo() + "(" + getZhFlagStr(yhxx.getMainAccountFlag()) + yhxx.getFundAccount() + ")");
                    mZjzhJsonArr.put(getZhFlagStr(yhxx.getMainAccountFlag()) + yhxx.getFundAccount() + "(" + yhxx.getUserInfo() + ")");
                    theJIXComm.moveNext();
                }
                // Shows row 0 in the bank-to-securities layout, together with its password fields
                // and currency.
                try{
                    ((V2JyYzzzChildView) mV2JyView).setZcAccount(mYhmcJsonArr.getString(0));
                    ((V2JyYzzzChildView) mV2JyView).setZrAccount(mZjzhJsonArr.getString(0)); //spinner获取第0个
                    ((V2JyYzzzChildView) mV2JyView).setMMVisible(mYhxxList.get(0).getTransferInPwdStatus());//切换密码
                    ((V2JyYzzzChildView) mV2JyView).setZzjeUnit(mYhxxList.get(0).getCurrencyFlag());//切换单位
                    ((V2JyYzzzChildView) mV2JyView).setBzByFlag(mYhxxList.get(0).getCurrencyFlag());
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // Points the pickers at the new arrays in the bank-as-source, fund-as-target
                // layout.
                mZcJsonarr = mYhmcJsonArr;
                mZrJsonarr = mZjzhJsonArr;
                // The funds query is chained only when at least one bank row came back.
                if (mYhxxList.size() != 0){
                    ReqYecx_1224();
                }
            } else if (FlAG_YZZZ900.equals(szSendMark)) {
                //转账
                dissmissDialog();
                // A non-empty field 149 is shown as the result message. Otherwise, the serial
                // number in field 1106 is reported.
                String strRetInfo = theJIXComm.getItemValueFromId(149);
                if (strRetInfo.length() == 0) {
                    String strWtbh = theJIXComm.getItemValueFromId(1106);
                    mV2JyView.tdxMessageBox("转账请求已提交，请在转账查询中查看查询结果，流水号是:" + strWtbh);
                } else {
                    mV2JyView.tdxMessageBox(strRetInfo);
                }
                //转账后清空本地显示
                ((V2JyYzzzChildView) mV2JyView).cleanView();
                // Requeries the funds because the transfer changed them.
                ReqYecx_1224(); //转账之后可取资金改变
            } else if (ZQZYHKZZJCX1224.equals(szSendMark)) {
                //可取资金
                int nErrNo = theJIXComm.getReturnNo();
                int nRetNo = theJIXComm.getTotalReturn();
                // Rows are read only when the return number is exactly 0. The map is cleared
                // first, so it holds just this reply's rows.
                if (nErrNo == 0) {
                    theJIXComm.moveToFirst();
                    mKqzjMap.clear();
                    for(int i = 0; i < nRetNo; i++){
                        String fundAccount = theJIXComm.getItemValueFromId(121); //资金账号
                        String currencyFlag = theJIXComm.getItemValueFromId(132); //币别
                        String kqzj = theJIXComm.getItemValueFromId(302); //可取资金
                        String userCode = theJIXComm.getItemValueFromId(1101); //银行代码
                        // Only fund account and amount are stored. Currency and bank code are read
                        // but not kept.
                        mKqzjMap.put(fundAccount,kqzj);
                        theJIXComm.moveNext();
                    }
                    // Refreshes the text for the current source row, whichever direction is
                    // active.
                    if ((mKqzjMap.size() != 0) && (mYhxxList.size() != 0)) {
                        ((V2JyYzzzChildView) mV2JyView).setKqzjTxt(mKqzjMap.get(mYhxxList.get(mCurZcPos).getFundAccount()), mYhxxList.get(mCurZcPos).getCurrencyFlag());
                    }
                }
            }
        }
    }

    /**
     * 发送银行信息查询指令
     * @return
     */
    public int ReqYhxxCx_922() {
        // 设置结构体字段
        RequestParams theFixReqParam = CreateFixInfoReqParam();
        // The reply comes back to OnRecTqlData under FLAG_YHCX922.
        return ReqYhxxCx922View(this, ServiceLocator.sessionManager.getCurrentSession(), FLAG_YHCX922, theFixReqParam);
    }

    /**
     * 查询银行关联列表
     *
     * @param objRec
     *            The 对象，用于查询结果回调处理
     * @param szSessionName
     *            The 会话名称
     * @param strSendMark
     *            The sendmark 参数
     * @param theFixReqParam
     *            The fix 指令参数集合
     * @return The 函数执行结果
     */
    private int ReqYhxxCx922View(Object objRec, String szSessionName,
                                String strSendMark, RequestParams theFixReqParam) {
        // Returns -1 without sending when no base parameter set could be built.
        int result = -1;
        if (theFixReqParam == null) {
            return result;
        } else {
            theFixReqParam.put(125, "");
            theFixReqParam.put(123, "");
            // Fields 125 and 123 are sent empty, along with query type 6 and field 1207 set to
            // "P", before building function 922.
            theFixReqParam.put(110, 6);//查询类型
            theFixReqParam.put(1207, "P");
            result = sendReqJyYhZZq(objRec, szSessionName, 922, strSendMark, theFixReqParam);
        }
        return result;
    }

    /**
     * 发送银行请求
     *
     * @param objRec
     *            The 请求对象，用以处理请求成功之后的回调
     * @param szSessionName
     *            The 会话名称
     * @param nFuncId
     *            The 功能 ID
     * @param szSendMark
     *            The sendmark 参数
     * @param reqParam
     *            The 指令参数信息
     * @return The 函数执行结果
     */
    private int sendReqJyYhZZq(Object objRec, String szSessionName, int nFuncId,
                              String szSendMark, RequestParams reqParam) {
        // Packs session, function id, send mark and parameters into one JSON object for the
        // overload below. A JSONException gives -1.
        int result = 0;
        try {
            TdxJsonObject theJson = new TdxJsonObject();
            theJson.put("sessionname", szSessionName);
            theJson.put("funcid", nFuncId);
            theJson.put("flagmark", szSendMark);
            theJson.put("sendparam", reqParam.getParams());
            result = sendReqJyYhZZq(objRec, theJson);
        } catch (JSONException e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * 发送银行请求
     *
     * @param objRec
     *            The 请求对象，用以处理请求成功之后的回调
     * @param theJson
     *            The 指令发送json参数
     * @return The 函数执行结果
     */
    private int sendReqJyYhZZq(Object objRec, TdxJsonObject theJson) {
        // Stays -1 if the JSON has no parameter object or the function structure cannot be built.
        int result = -1;
        String szSessionName = theJson.getString("sessionname");
        int nFuncId = theJson.getInt("funcid");
        // sendmark参数，请保证参数唯一,否则返回结果时会有问题
        String szSendMak = theJson.getString("flagmark");
        JSONObject theSendJson = theJson.getJSONObject("sendparam");
        if (theSendJson == null) {
            return result;
        }
        JIXCommon theJIXCommon = new JIXCommon();
        tdxSessionMgrProtocol theTdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
        // The request structure is bound to the session's IX cache before any field is written.
        int nPtr = theTdxSessionMgrProtocol.GetIXCacheInst(szSessionName);
        theJIXCommon.setCache(nPtr);
        // 构造功能号结构体
        if (theJIXCommon.createStructToNodeWriteById(nFuncId)) {
            theJIXCommon.initBuffer();
            Iterator<?> it = theSendJson.keys();
            String key;
            String value;
            int nKey;
            // Each key is a numeric item id as text. A key that does not parse or a value that
            // cannot be read aborts with -1 before anything is sent.
            while (it.hasNext()) {
                key = (String) it.next();
                try {
                    value = theSendJson.getString(key);
                    nKey = Integer.parseInt(key);
                    theJIXCommon.setItemValueById(nKey, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return -1;
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }
            }
            // Ends the row and the record. Only after that is the buffer sent, for example as
            // "ts_newonex.922".
            theJIXCommon.addEol();
            theJIXCommon.setEor();
            // 发送请求
            result = theTdxSessionMgrProtocol.SendX5BridgeData(szSessionName, "ts_newonex." + nFuncId,
                    theJIXCommon.getIXCommonPtr(), szSendMak, objRec);
        }
        return result;
    }

    /**
     * 发送查询可取资金
     * @return
     */
    public int ReqYecx_1224() {
        // 设置结构体字段
        RequestParams theFixReqParam = CreateFixInfoReqParam();
        // Unlike the 922 and 900 requests, this one is sent through OnexRequestSender, not the
        // local sender.
        return ReqYecx_1224View(this, ServiceLocator.sessionManager.getCurrentSession(), ZQZYHKZZJCX1224, theFixReqParam);
    }

    /**
     * 可取资金查询
     *
     * @param objRec
     *            The 对象，用于查询结果回调处理
     * @param szSessionName
     *            The 会话名称
     * @param strSendMark
     *            The sendmark 参数
     * @param theFixReqParam
     *            The fix 指令参数集合
     * @return The 函数执行结果
     */
    private int ReqYecx_1224View(Object objRec, String szSessionName,
                                   String strSendMark, RequestParams theFixReqParam) {
        int result = -1;
        if (theFixReqParam == null) {
            return result;
        } else {
            // Only the query type, 5, is added to the base parameters for function 1224.
            theFixReqParam.put(110, 5);//查询类型
            result = OnexRequestSender.sendRequest(objRec, szSessionName, 1224, strSendMark, theFixReqParam);
        }
        return result;
    }

    /**
     * 发送银行转账指令
     *
     * @return The 请求结果
     */
    public int ReqJyYzzz_900() {
        // 设置结构体字段
        RequestParams theFixReqParam = CreateFixInfoReqParam();
        int result = -1;
        if (theFixReqParam == null) {
            return result;
        } else {
            // Direction 0 takes fund account, bank code, bank account and currency all from the
            // source row. Direction 1 takes the fund account from the source row and the bank
            // fields from the filtered target entry.
            if (mZzfxFlag == 0) {
                //银行转证券
                theFixReqParam.put(121, mYhxxList.get(mCurZcPos).getFundAccount());//资金帐号
                theFixReqParam.put(1101, mYhxxList.get(mCurZcPos).getUserCode());// 转账银行
                theFixReqParam.put(1103,mYhxxList.get(mCurZcPos).getUserAccount()); // 银行账号
                theFixReqParam.put(132, mYhxxList.get(mCurZcPos).getCurrencyFlag()); // 币别
            } else {
                //证券转银行
                theFixReqParam.put(121, mYhxxList.get(mCurZcPos).getFundAccount());
                theFixReqParam.put(1101, mZrYhxxList.get(mCurZrPos).getUserCode());
                theFixReqParam.put(1103,mZrYhxxList.get(mCurZrPos).getUserAccount());
                theFixReqParam.put(132, mZrYhxxList.get(mCurZrPos).getCurrencyFlag());
            }
            // Passwords and amount are read from the view when the request is sent, after the user
            // has confirmed.
            theFixReqParam.put(1108, mZzfxFlag); // 转账方向：0 银行转证券 1 证券转银行
            theFixReqParam.put(135, mV2JyView.GetJavaViewInfo(V2JyYzzzChildView.TYPE_ZJMM)); //资金密码
            theFixReqParam.put(1104, mV2JyView.GetJavaViewInfo(V2JyYzzzChildView.TYPE_YHMM)); //银行密码
            theFixReqParam.put(1107, mV2JyView.GetJavaViewInfo(V2JyYzzzChildView.TYPE_ZZJE)); //转账金额
            result = sendReqJyYhZZq(this, ServiceLocator.sessionManager.getCurrentSession(), 900, FlAG_YZZZ900, theFixReqParam);
        }
        return result;
    }

    /**
     * Only "0" maps to the auxiliary label. Every other flag value, "1" included, maps to the main
     * label.
     */
    private String getZhFlagStr(String zhbz){
        if (zhbz.equals("0")){
            return "辅";
        }
        return "主";
    }
}
