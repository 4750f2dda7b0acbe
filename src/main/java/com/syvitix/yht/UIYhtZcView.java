/*
 * Drives a phone-number screen that requests an SMS or voice verification code and then registers,
 * resets a password, binds the phone or verifies it for login, depending on flags read from frame
 * config and from setBundleData. InitView builds the rows from those flags; YzmOnClick starts a
 * one-second Timer countdown and sends the code request, and ProcessZc validates the inputs, shows
 * a loading dialog with a 30-second timeout and sends the main request. Replies arrive through
 * OnRecTqlData or OnHqRec and are routed by their send-mark strings to the Resolver methods, some
 * of which chain a login whose outcome reaches a session listener or onTdxJyLoginResult. The flags
 * mbLock, mbLockYzm, mCount and mTimer are shared by these paths, and TimerCancel is the common
 * routine that resets them, closes the dialog and drops the pending timeout.
 */
package com.syvitix.yht;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.SessionManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.DialogView.LoadingDialog;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;
import com.syvitix.javaControlV2.InputRowView;
import com.syvitix.jylogin.RecCallback;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.LoginManager;
import com.syvitix.tdxUtil.JsonObjectWrapper;
import com.syvitix.tdxUtil.LinkSpan;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.CommonHelper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a RecCallback.LoginListener only inside ResolverRegister, just before LoginServer
 * is called, and removed again in ExitView, so onTdxJyLoginResult is reached only while a login on
 * ZC_SSSESSION may be pending.
 */
public class UIYhtZcView extends UIViewBase implements RecCallback.LoginListener, RecCallback.ConnListener{
    /**
     * Taken from SessionHolder.instance once in the constructor and used for every SendHqReq
     * request, for LoginServer on ZC_SSSESSION and for QuiteSession when the view exits.
     */
    private tdxSessionMgrProtocol mTdxSessionMgrProtocol;

    /**
     * Send marks tag each outgoing request, and the reply handlers compare the echoed mark against
     * these same strings, so a value must stay identical between the send call and the handler
     * that tests it. Each value equals its own field name; OnHqRec tests SENDYZM, CHECKYZM,
     * REGACCOUNT and JYYZ, while OnRecTqlData tests SENDYZM, CHECKYZM, REGACCOUNT, WJMM,
     * SM_UIYHTRESRTMM and SM_ZCTX.
     */
    private String SM_UIYHTZCVIEW_SENDYZM = "SM_UIYHTZCVIEW_SENDYZM";
    private String SM_UIYHTZCVIEW_CHECKYZM = "SM_UIYHTZCVIEW_CHECKYZM";
    private String SM_UIYHTZCVIEW_REGACCOUNT = "SM_UIYHTZCVIEW_REGACCOUNT";
    private String SM_UIYHTZCVIEW_WJMM = "SM_UIYHTZCVIEW_WJMM";
    private String SM_UIYHTZCVIEW_JYYZ = "SM_UIYHTZCVIEW_JYYZ";
    private String SM_UIYHTRESRTMM = "SM_UIYHTRESRTMM";
    /**
     * Session name passed to LoginServer in ResolverRegister; onTdxJyLoginResult ignores results
     * for any other session name and QuiteZcSession closes this one on exit.
     */
    private String ZC_SSSESSION = "zcsssession";
    /**
     * Mark for the avatar query sent by GetSmGrzlTx; OnRecTqlData saves the returned image when it
     * sees this mark.
     */
    private static final String SM_ZCTX = "SM_ZCTX";
    /**
     * Used only as the message code on mYzmOutTimeHandler: ProcessZc posts it with a 30-second
     * delay and every reply path removes it, so the timeout toast appears only when no answer came
     * back in time.
     */
    private static final int YZM_OUT_TIME = 10;
    /**
     * Countdown length in seconds, from the DXZCSJ config with 120 as default. mCount equal to
     * MAX_TIME is the marker for "no countdown running", which both YzmOnClick and the timer
     * handler test.
     */
    private int MAX_TIME = 0;
    private final int HANDLER_TIMER = 1;//设置返回的handler what
    private final int HANDLER_OVER = 2;//设置返回的handler what
    /**
     * Starts true so the agreement image first shows as agreed; the submit click refuses to
     * proceed while false, but only in the mode that shows the agreement row.
     */
    private boolean mbAgree = true;
    /**
     * Seconds left in the countdown; decremented by the timer thread under the view's monitor and
     * reset to MAX_TIME by TimerCancel.
     */
    private int mCount = 0;
    /**
     * The running countdown timer; each task compares its own Timer to this field under the
     * monitor and drops ticks once it has been replaced or cleared.
     */
    private Timer mTimer = null;
    /**
     * Phone number of the current flow, copied from the input by YzmOnClick and again by ProcessZc
     * on submit; all resolvers use it when saving bind info or building toasts.
     */
    private String mszPhoneNo = "";
    /**
     * Set true by ProcessZc before sending and cleared by reply handling or TimerCancel; while
     * true, the submit button only shows a "please wait" toast instead of sending again.
     */
    private boolean mbLock = false;
    private boolean mbWjmm = false;
    private InputRowView mEditLabelYhm = null;
    private InputRowView mEditLabelYzm = null;
    private InputRowView mEditLabelMm = null;
    private InputRowView mEditLabelQrMm = null;
    /**
     * From the YHT config, default 1; when 1 (and not in phone-bind mode) requests go through the
     * message-center manager from getMsgZxManager, otherwise through SendHqReq on the session
     * protocol.
     */
    private int mYhtFlag = 0;
    /**
     * Copied from the tdxItemInfo bundle value and never null after setBundleData runs with data;
     * the value "PHONEBIND" switches to the bind flow of SMS:SendYZM, PUL:check_yzm and
     * PUL.ConfirmBindJSON.
     */
    private String  mStrPhoneBind = "";
    /**
     * True while a countdown runs; both code buttons refuse to request another code until
     * TimerCancel or the handler's reset case clears it.
     */
    private boolean mbLockYzm = false;
    /**
     * A value of 1 also hides the password rows and the agreement row, relabels the submit button
     * and title, and makes the register reply chain a login.
     */
    private int mFromToLoginType = 0;//0登录未完成进入 1登录进入
    private String mTwoVerifyFlag = "";
    /**
     * Created in InitView, so it is null before then, which is why every use checks for null;
     * ProcessZc schedules the timeout only when the dialog is not already showing.
     */
    private LoadingDialog mTdxRegisterDialog = null;
    /**
     * InitView replaces this text by mode, checking mFromToLoginType after mbWjmm so the
     * login-verification text wins when both apply.
     */
    private String mRegisterDialogMessage = "手动注册中,请稍候...";
    private LinearLayout mLayout;
    private RelativeLayout mYyyzmLayout;
    private ActionTextView szYyyzmTitle;
    private TextView mYyTxtBtn;
    private final String DIALOG_BTN = "dialog_btn";
    /**
     * 0 when the code row's button sent the request, 1 when the voice button did; ResolverSendYzm
     * picks its success toast from this value.
     */
    private int mYzmType = 0;
    /**
     * When this is not 1, InitYyyzmView is never called, so mYyyzmLayout, szYyyzmTitle and
     * mYyTxtBtn stay null; every use of them checks for null.
     */
    private int mSzIsYyyzm = 0;
    /**
     * UI-thread handler created in InitView and passed to YzmOnClick; the timer thread posts
     * HANDLER_TIMER or HANDLER_OVER to it because views cannot be touched from that thread.
     */
    private Handler handler = null;
    private Dialog mDialog;
    private LinearLayout mDialogLayout;
    private ActionTextView mTitleTxt;
    private ActionTextView mContentTxt;
    private TextView mLeftTxt;
    private TextView mRightTxt;
    private String mYzmAdditionalContent = "";//验证码下方附加的文本描述
    /**
     * When this is 1 and mFromToLoginType is 1, the manager's sendSmsCodeByType and
     * registerAccount calls are used instead of building a PUL JSON request by hand.
     */
    private int mJyyzChannelFlag = 0;//0--JSON格式  1--单个值
    /**
     * Read from the yhxxdlfs bundle value and only forwarded in the Bundle that opens TM_LOGINJY
     * after a successful login.
     */
    private int mHostType;
    /**
     * Reads all frame config up front; mCount starts at MAX_TIME so the first code request passes
     * the "no countdown running" check in YzmOnClick.
     */
    public UIYhtZcView(Context context) {
        super(context);
        mbUseZdyTitle = true;
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt = "一户通注册";
        mPhoneTopbarType = 23;
        mYhtFlag = AppManager.getInstance().getFrameIntConfig("YHT",1);
        mTdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
        MAX_TIME = AppManager.getInstance().getFrameIntConfig("DXZCSJ", 120);
        // A zero or negative configured time would end the countdown at once, so anything below 1
        // falls back to 120 seconds.
        if(MAX_TIME<1){
        	MAX_TIME = 120;
        }
        mCount = MAX_TIME;

        mTwoVerifyFlag = AppManager.getInstance().getFrameStringConfig("VERIFY02","");//附加验证方式(UP:一键验证)
        mSzIsYyyzm = AppManager.getInstance().getFrameIntConfig("YYYZMTYPE",0);//语音验证码开关(0关闭 1开启)
        mYzmAdditionalContent = AppManager.getInstance().getFrameStringConfig("PHONECHECKPOLICY","");//验证码下方附加的文本描述
        mJyyzChannelFlag = AppManager.getInstance().getFrameIntConfig("JYYZ_CHAGNNEL", 0); //验证码通道
    }

    /**
     * Handles replies to requests made through the message-center manager, dispatching on
     * szSendMark. Every branch falls through to super at the end except the error case of
     * SM_UIYHTRESRTMM, which returns first.
     */
    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm){
        if (szSendMark.equals(SM_UIYHTZCVIEW_SENDYZM)) {
            // A failed send cancels the countdown so the user can ask for a new code straight away
            // instead of waiting out MAX_TIME.
            if(nErrFlag!=0){
                TimerCancel();
                ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误："+szResult+",请求验证码失败,请检查网络状态和主站连接状态"));
            }else {
                ResolverSendYzm(szResult);
            }
        }else if(szSendMark.equals(SM_UIYHTZCVIEW_CHECKYZM)){
            mbLock = false;
            ResolverCheckYzm(szResult);
        }else if(szSendMark.equals(SM_UIYHTZCVIEW_REGACCOUNT)) {
            // On a transport error the dialog is closed and the pending timeout removed, so the
            // "operation may have expired" toast does not appear later for a request that already
            // failed.
            if(nErrFlag!=0){
                if (mTdxRegisterDialog != null) {
                    mTdxRegisterDialog.dismiss();
                }
                if(mYzmOutTimeHandler!= null){
                    mYzmOutTimeHandler.removeMessages(YZM_OUT_TIME);
                }
                ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误："+szResult));
            }else {
                ResolverRegister(szResult);
            }
        }else if(szSendMark.equals(SM_UIYHTZCVIEW_WJMM)) {
            ResolverWjmm(szSessionName, szResult);
        }else if(szSendMark.equals(SM_ZCTX)){//保存用户头像
            // The reply is a JSON array whose element 3 is itself a JSON array string; its first
            // string is the Base64 image. Any parse, decode or write failure lands in the catch
            // below.
            try {
                JSONArray jsonArray = new JSONArray(szResult);

                String nSzImageInfo = new JSONArray(jsonArray.getString(3)).getString(0);

                // An empty image string is skipped, so nothing is written for users without an
                // avatar; the file is named after the tdxId already stored by the login listener.
                if(nSzImageInfo.length() > 0){
                    saveBitmap(StringToBitmap(nSzImageInfo), AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId+".jpg");
                }
            } catch (Exception e1) {
                // The loading dialog is closed here too, since a failure in this branch would
                // otherwise leave it showing.
                e1.printStackTrace();
                if(null != mTdxRegisterDialog && mTdxRegisterDialog.isShowing()){
                    mTdxRegisterDialog.dismiss();
                }
            }
        } else if(szSendMark.equals(SM_UIYHTRESRTMM)){
            String szErrInfo;
            int nErrNo = -1;
            try {
                // Reply layout shared by every resolver: the outer array's element 0 is a string
                // holding another array whose elements 0 and 1 are the error number and message.
                // For ["[0,\"ok\"]"] nErrNo is 0; a missing head gives optString "" and then a
                // JSONException, while a head without element 0 gives -1 and counts as an error.
                JSONArray jsArray = new JSONArray(szResult);
                String szHeadInfo = jsArray.optString(0, "");
                JSONArray jsHeadInfo = new JSONArray(szHeadInfo);
                nErrNo = jsHeadInfo.optInt(0, -1);
                szErrInfo = jsHeadInfo.optString(1, "");
                mbLock = false;

                // On failure the dialog and the timeout are cleared and the method returns before
                // super.OnRecTqlData, so the base class never sees a failed reset reply.
                if (nErrNo != 0) {
                    ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
                    if(mYzmOutTimeHandler!= null){
                        mYzmOutTimeHandler.removeMessages(YZM_OUT_TIME);
                    }
                    if (null != mTdxRegisterDialog && mTdxRegisterDialog.isShowing()) {
                        mTdxRegisterDialog.dismiss();
                    }
                    return;
                } else {
                    ToastTs(AppManager.getInstance().convertToTraditional("重置密码成功"));

                    // Element 3 of the outer array carries the id; bind info is saved only when it
                    // is non-empty, otherwise the reset still counts as a success.
                    String szTdxId = jsArray.optString(3, "");
                    if (szTdxId.length() > 0) {
                        SessionManager.getInstance().saveBindInfo(mszPhoneNo, AppManager.getInstance().getAndroidCore().getDevMac(), szTdxId);

                    }
                    if (null != mTdxRegisterDialog && mTdxRegisterDialog.isShowing()) {
                        mTdxRegisterDialog.dismiss();
                    }

                    Message msg = new Message();
                    msg.what = 0x50000014;
                    mHandler.sendMessage(msg);
                }
            } catch (JSONException e1) {
                // A reply that is not JSON is shown as raw text, and the dialog is closed so the
                // screen is usable again.
                ToastTs(szResult);
                if (null != mTdxRegisterDialog && mTdxRegisterDialog.isShowing()) {
                    mTdxRegisterDialog.dismiss();
                }
                e1.printStackTrace();
            }
        }
        super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);
    }
    /**
     * Decodes with Base64.DEFAULT; BitmapFactory returns null when the bytes are not an image, and
     * compress on that null then throws inside saveBitmap, which the caller's catch absorbs.
     */
    private Bitmap StringToBitmap(String string){
        byte[] bytes = Base64.decode(string,Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes,0,bytes.length);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG under the user image path plus "yhtimage/", creating
     * the folder first. An existing file is never overwritten, so the first saved avatar for a
     * tdxId stays.
     */
    private void saveBitmap(Bitmap bm, String fileName) throws IOException {
        String szUserImagePath  = AppManager.getInstance().getUserImagePath() + "yhtimage/";

        File dirFile = new File(szUserImagePath);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
        File myCaptureFile = new File(szUserImagePath + fileName);
        if(!myCaptureFile.exists()){
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            boolean saved = false;
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                saved = true;
            } finally {
                bos.close();
                // A failed write leaves a partial file behind; deleting it matters because the
                // exists check above would otherwise skip every later attempt for the same tdxId.
                if (!saved) {
                    myCaptureFile.delete();
                }
            }
        }
    }

    /**
     * Parses the code-request reply. On error it cancels the countdown so another request is
     * allowed; on success it only toasts, and the countdown started by YzmOnClick keeps running.
     */
    public void ResolverSendYzm(String szResult){
        int nErrNo;
        String szErrInfo;
        try {
            JSONArray jsarry =  new JSONArray(szResult);
            String szHeadInfo = jsarry.optString(0, "");
            JSONArray jsHeadInfo = new JSONArray(szHeadInfo);
            nErrNo = jsHeadInfo.optInt(0, -1);
            szErrInfo = jsHeadInfo.optString(1, "");
            if(nErrNo!=0){
                TimerCancel();
                ToastTs( AppManager.getInstance().convertToTraditional(szErrInfo));
            }else {
                // mYzmType was set by whichever button started the request, so a voice request
                // tells the user to expect a call instead of an SMS.
                if (mYzmType == 1) {
                    ToastTs(AppManager.getInstance().convertToTraditional("语音验证码请求成功,请注意来电"));
                } else {
                    ToastTs(AppManager.getInstance().convertToTraditional("短信已发送，请注意查收"));
                }
            }
        } catch (JSONException e) {
            // Non-JSON replies are shown raw, and the countdown keeps running in this case.
            ToastTs(szResult);
            e.printStackTrace();
        }
    }

    /**
     * Parses the reply to a code check and, on success, sends the follow-up request chosen by
     * mode: bind confirmation in phone-bind mode, a password change or registration through the
     * manager when mYhtFlag is 1, or a plain PUL.register_account request otherwise.
     */
    public void ResolverCheckYzm(String szResult) {
        int nErrNo;
        String szErrInfo;
        try {
            JSONArray  jsArray = new JSONArray(szResult);
            String szHeadInfo = jsArray.optString(0, "");
            JSONArray jsHeadInfo = new JSONArray(szHeadInfo);
            nErrNo = jsHeadInfo.optInt(0, -1);
            szErrInfo = jsHeadInfo.optString(1, "");
            if(nErrNo!=0){
                ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
                if (mTdxRegisterDialog != null) {
                    mTdxRegisterDialog.dismiss();
                }
                if(mYzmOutTimeHandler!= null){
                    mYzmOutTimeHandler.removeMessages(YZM_OUT_TIME);
                }
            }else {
                // The bind confirmation is tagged SM_UIYHTZCVIEW_JYYZ, whose reply OnHqRec handles
                // by saving bind info and leaving the view.
                if (mStrPhoneBind.equals("PHONEBIND")){
                    JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
                    theJsonIXComm.putObject("PhoneID",mszPhoneNo);
                    theJsonIXComm.putObject("MachineID",AppManager.getInstance().getAndroidCore().getDevMac());
                    if(mTdxSessionMgrProtocol.SendHqReq("HQREQ_WEBTQLPROXY",
                            tdxSessionMgrProtocol.CreateHqTqlJsonParam("PUL.ConfirmBindJSON",
                                    theJsonIXComm.toJsonArrayString() ,SM_UIYHTZCVIEW_JYYZ,""),this)!= 1){
                        AppManager.getInstance().ToastTs("发送数据失败");
                    }
                }else if(mYhtFlag == 1){
                    String szMm = mEditLabelMm.getInputText();
                    String szYzm = mEditLabelYzm.getInputText();
                    // Without an active service nothing is sent and the method returns quietly;
                    // the 30-second timeout set by ProcessZc is then what clears the lock and
                    // closes the dialog through TimerCancel.
                    if(null == AppManager.getInstance().getMsgZxManager().getActiveService()){
                        return;
                    }
                    try {
                        if (mbWjmm) {
                            AppManager.getInstance().getMsgZxManager().changePassword(SM_UIYHTZCVIEW_WJMM, mszPhoneNo, szMm, szYzm, "1", szYzm, mszPhoneNo, GenServiceSendID());
                        } else {
                            AppManager.getInstance().getMsgZxManager().registerAccount(SM_UIYHTZCVIEW_REGACCOUNT, mszPhoneNo, szMm, szYzm, GenServiceSendID(),mFromToLoginType,"");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    // This request carries an empty APASD, so the account is registered without a
                    // password in this path.
                    JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
                    theJsonIXComm.putInt("BTYPE", 300);
                    theJsonIXComm.putInt("ATYPE", 340);
                    theJsonIXComm.putObject("AID",mszPhoneNo);
                    theJsonIXComm.putObject("APASD","");
                    if(mTdxSessionMgrProtocol.SendHqReq("HQREQ_WEBTQLPROXY",
                            tdxSessionMgrProtocol.CreateHqTqlJsonParam("PUL.register_account",
                                    theJsonIXComm.toJsonArrayString() ,SM_UIYHTZCVIEW_REGACCOUNT,""),this)!= 1){
                        AppManager.getInstance().ToastTs("发送数据失败");
                    }
                }
            }
        } catch (JSONException e) {
            ToastTs(szResult);
            if(null != mTdxRegisterDialog && mTdxRegisterDialog.isShowing()){
                mTdxRegisterDialog.dismiss();
            }
            e.printStackTrace();
        }
    }

    /**
     * Handles the password-change reply. Both outcomes cancel the countdown; on success the user
     * is told, the session named in the reply is logged out, the login state is cleared and
     * 0x50000014 is posted to mHandler. A non-JSON reply is only logged.
     */
    public void ResolverWjmm(String szSessionName, String szResult){
        try {
            JSONArray  jsArray = new JSONArray(szResult);
            String szHeadInfo = jsArray.optString(0, "");
            JSONArray jsHeadInfo = new JSONArray(szHeadInfo);
            int nErrNo = jsHeadInfo.optInt(0, -1);
            String szErrInfo = jsHeadInfo.optString(1, "");
            if(nErrNo!=0){
                TimerCancel();
                ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
            }else {
                TimerCancel();
                tdxMessageBox( AppManager.getInstance().convertToTraditional(mszPhoneNo + "密码重置成功"));
                // Logging out by szSessionName ends the session that carried the change request,
                // so the old login does not stay active after its password changed.
                AppManager.getInstance().getMsgZxManager().logoutSession(szSessionName);
                AppManager.getInstance().getMsgZxManager().setLoginState(false, "");
                Message msg = new Message();
                msg.what = 0x50000014;
                mHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the registration reply. Errors close the dialog and timeout; success goes one of four
     * ways by mYhtFlag and mFromToLoginType: finish at once, save bind info and finish, or start a
     * login with the code returned in the reply head, through the manager when mYhtFlag is 1 or
     * through LoginServer on ZC_SSSESSION otherwise.
     */
    public void ResolverRegister(String szResult){
        int nErrNo;
        String szErrInfo;
        try {
            JSONArray jsArray = new JSONArray(szResult);
            String szHeadInfo = jsArray.optString(0, "");
            JSONArray jsHeadInfo = new JSONArray(szHeadInfo);
            nErrNo = jsHeadInfo.optInt(0, -1);
            szErrInfo = jsHeadInfo.optString(1, "");
            mbLock = false;
            if (nErrNo != 0) {
                if (mTdxRegisterDialog != null) {
                    mTdxRegisterDialog.dismiss();
                }
                if(mYzmOutTimeHandler!= null){
                    mYzmOutTimeHandler.removeMessages(YZM_OUT_TIME);
                }
                // With YANZHERRORRESULT set to 1 in login-verification mode, every server error is
                // shown as a generic "wrong code" message instead of the server's own text.
                if(AppManager.getInstance().getFrameIntConfig("YANZHERRORRESULT",0)==1&&mFromToLoginType==1){
                    ToastTs(AppManager.getInstance().convertToTraditional("验证码不正确，请重新输入"));
                }
                else {
                    ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
                }
            } else {
                if (mYhtFlag == 1)//一户通注册
                {
                    if(mFromToLoginType == 1)
                    {
                        // When the message center is already logged in with a non-empty
                        // stockAccount, no new login is needed; bind info is saved with the
                        // current tdxId and the view finishes.
                        if (AppManager.getInstance().getMsgZxManager() != null && AppManager.getInstance().getMsgZxManager().isLoggedIn()
                                && AppManager.getInstance().getMsgZxManager().getZhInfo()!=null&&AppManager.getInstance().getMsgZxManager().getZhInfo().stockAccount != null && !AppManager.getInstance().getMsgZxManager().getZhInfo().stockAccount.isEmpty()) {
                            SessionManager.getInstance().saveBindInfo(mszPhoneNo, AppManager.getInstance().getAndroidCore().getDevMac(), AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId);
                            Message msg = new Message();
                            msg.what = 0x50000014;
                            mHandler.sendMessage(msg);
                        } else {
                            // The session listener must be installed before loginWithSmsCode so
                            // the login result reaches it; it also cancels the countdown and
                            // dialog when it fires.
                            SetLoginReusltListener();
                            try {
                                JSONObject theJson = new JSONObject();
                                // The code used for login is element 3 of the reply head, not the
                                // text the user typed.
                                String yzm = jsHeadInfo.optString(3, "");

                                theJson.put("MobileMachineInfo",AppManager.getInstance().genMachineInfo("", mszPhoneNo));
                                AppManager.getInstance().getMsgZxManager().loginWithSmsCode(mszPhoneNo, yzm, theJson.toString(), AppManager.getInstance().getAndroidCore().getDevId());

                            } catch (Exception e) {
                                e.printStackTrace();
                                if (null != mTdxRegisterDialog && mTdxRegisterDialog.isShowing()) {
                                    mTdxRegisterDialog.dismiss();
                                }
                            }
                        }
                    }
                    else {
                        ToastTs(AppManager.getInstance().convertToTraditional("注册成功"));
                        // Bind info is saved with an empty id here, since this branch performs no
                        // login that would return one.
                        SessionManager.getInstance().saveBindInfo(mszPhoneNo,AppManager.getInstance().getAndroidCore().getDevMac(),"");
                        AppManager.getInstance().setBackKeyAutoBack(true);
                        Message msg = new Message();
                        msg.what = 0x50000014;
                        mHandler.sendMessage(msg);
                        if (null != mTdxRegisterDialog && mTdxRegisterDialog.isShowing()) {
                            mTdxRegisterDialog.dismiss();
                        }
                    }
                } else//自助注册
                {
                    try {
                        if(mFromToLoginType == 1)
                        {
                            if (AppManager.getInstance().getMsgZxManager() != null && AppManager.getInstance().getMsgZxManager().isLoggedIn()
                                    && AppManager.getInstance().getMsgZxManager().getZhInfo()!=null&&AppManager.getInstance().getMsgZxManager().getZhInfo().stockAccount != null && !AppManager.getInstance().getMsgZxManager().getZhInfo().stockAccount.isEmpty()) {
                                SessionManager.getInstance().saveBindInfo(mszPhoneNo, AppManager.getInstance().getAndroidCore().getDevMac(), AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId);
                                Message msg = new Message();
                                msg.what = 0x50000014;
                                mHandler.sendMessage(msg);
                            } else {
                                // Registering first ensures the result of LoginServer below is
                                // delivered to onTdxJyLoginResult; ExitView removes the listener
                                // again.
                                SessionHolder.instance.addLoginListener((RecCallback.LoginListener) this);
                                String yzm = jsHeadInfo.optString(3, "");

                                JsonObjectWrapper aJosnIXComm = new JsonObjectWrapper();
                                String strMachineInfo = AppManager.getInstance().genMachineInfo("", mszPhoneNo);

                                // KEY_OID is written by the session listener after an earlier
                                // successful login; on a first run the OID is an empty string.
                                SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO",
                                        android.content.Context.MODE_PRIVATE);

                                String strOid = sharedPrefs.getString("KEY_OID", "");

                                // These values are built as a separate JSON object and embedded as
                                // a string under tdx_attach, not as a nested object.
                                JsonObjectWrapper AttachIXComm = new JsonObjectWrapper();
                                AttachIXComm.putObject("PTYPE", "3");
                                AttachIXComm.putObject("OID", strOid);
                                AttachIXComm.putObject("PTOKEN", "-1");
                                AttachIXComm.putObject("CHANNEL", "2");
                                AttachIXComm.putObject("LoginType", "3");

                                aJosnIXComm.putObject("Token", yzm);
                                aJosnIXComm.putObject("SSOMode", "2");
                                aJosnIXComm.putObject("InputZH", mszPhoneNo);
                                aJosnIXComm.putObject("InputZHLB", "340");
                                aJosnIXComm.putObject("MobileMachineInfo", strMachineInfo);
                                aJosnIXComm.putObject("tdx_attach", AttachIXComm.getJsonObject().toString());

                                // rc 1 means the login was started and the method returns to wait
                                // for onTdxJyLoginResult; any other rc is only logged, leaving the
                                // dialog to the 30-second timeout.
                                int rc = mTdxSessionMgrProtocol.LoginServer(200, ZC_SSSESSION, aJosnIXComm.toJsonString());
                                if (rc == 1){
                                    Log.e("mTdxSessionMgrProtocol", "Conn Suc");
                                    return;
                                }else{
                                    Log.e("mTdxSessionMgrProtocol", "Conn  Faile:" + rc);
                                }
                            }
                        } else {
                            // Plain registration ends here: the timeout is removed before the
                            // dialog is closed so no late toast follows the success message.
                            ToastTs(AppManager.getInstance().convertToTraditional("注册成功"));
                            if(mYzmOutTimeHandler!= null){
                                mYzmOutTimeHandler.removeMessages(YZM_OUT_TIME);
                            }
                            if (null != mTdxRegisterDialog && mTdxRegisterDialog.isShowing()) {
                                mTdxRegisterDialog.dismiss();
                            }
                            Message msg = new Message();
                            msg.what = 0x50000014;
                            mHandler.sendMessage(msg);
                        }
                    }
                    catch (Exception e) {
                        if (null != mTdxRegisterDialog && mTdxRegisterDialog.isShowing()) {
                            mTdxRegisterDialog.dismiss();
                        }
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs a LoginManager.SessionListener on the message-center manager, but only when an
     * active service exists; it returns true in every case. The listener unlocks, cancels the
     * countdown and, on a good login, stores the account data in ZhInfo, SharedPreferences and
     * bind info, then finishes or opens TM_LOGINJY.
     */
    public boolean SetLoginReusltListener(){
        if(null != AppManager.getInstance().getMsgZxManager().getActiveService()){
            LoginManager.SessionListener loginReusltListener;
            loginReusltListener = new LoginManager.SessionListener() {
                @Override
                public void onSessionEvent(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName, JIXCommon theJIXComm) {
                    mbLock = false;
                    TimerCancel();
                    // nErrFlag 0 means the call itself went through; the server's own result is
                    // still checked through getReturnNo.
                    if (nErrFlag==0) {
                        JIXCommon theJIXCommon = theJIXComm;
                        int nErrNo = theJIXCommon.getReturnNo();
                        if (nErrNo != 0) {
                            if (AppManager.getInstance().getFrameIntConfig("YANZHERRORRESULT", 0) == 1 && mFromToLoginType == 1) {
                                ToastTs(AppManager.getInstance().convertToTraditional("验证码不正确，请重新输入"));
                            } else {
                                String szErr = theJIXCommon.getErrmsg();
                                AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErr));
                            }
                        } else {
                            // Login state and ZhInfo are stored before the avatar check below,
                            // because GetSmGrzlTx's reply is saved under getZhInfo().tdxId.
                            AppManager.getInstance().getMsgZxManager().setLoginState(true, szSessionName);
                            LoginManager.ZhInfo info = AppManager.getInstance().getMsgZxManager().createZhInfo(mszPhoneNo, "");
                            String szTdxId = theJIXCommon.getItemValueFromKey("TDXID");
                            String szZh = theJIXCommon.getItemValueFromKey("ZH");
                            String szZhmc = theJIXComm.getItemValueFromKey("ZHMC");
                            String szToken = theJIXCommon.getItemValueFromKey("Token");
                            String szOid = theJIXCommon.getItemValueFromKey("OID");
                            int szHavePwd = theJIXCommon.getItemFlagValueFromKey("HavePWD");
                            String szRightEx = theJIXCommon.getItemValueFromKey("RightEx");
                            info.tdxId = szTdxId;
                            info.token = szToken;
                            info.zhName = szZhmc;
                            info.sessionName = szSessionName;
                            info.havePwd = szHavePwd;
                            info.rightEx = szRightEx;
                            info.setRemark(theJIXCommon.getItemValueFromKey("Remark"));
                            AppManager.getInstance().getMsgZxManager().setZhInfo(info);

                            // 如果不存在登录个人头像
                            if (!MarketUtil.isPathExists(AppManager.getInstance().getUserImagePath() + "yhtimage/"
                                    + AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId + ".jpg")) {
                                // The avatar is fetched only when no file for this tdxId exists
                                // yet; the reply is handled in OnRecTqlData under SM_ZCTX.
                                GetSmGrzlTx();
                            }

                            // Keys saved here are read back elsewhere, for example KEY_OID by the
                            // ZC_SSSESSION login in ResolverRegister. The token is written only
                            // when non-empty, so an earlier stored token is kept otherwise.
                            SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO",
                                    android.content.Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            editor.putString("KEY_SMTDXID", szTdxId);
                            editor.putString("KEY_SMDLZH", szZh);
                            editor.putString("KEY_OID", szOid);
                            editor.putInt("KEY_SMHAVEPWD", szHavePwd);
                            if (null != szToken && szToken.length() > 0) {
                                editor.putString("KEY_SMTOKEN", szToken);
                            }
                            // commit writes synchronously, so the values are on disk before the
                            // screen changes below.
                            editor.commit();
                            SessionManager.getInstance().saveBindInfo(mszPhoneNo, AppManager.getInstance().getAndroidCore().getDevMac(), szTdxId);

                            ToastTs(AppManager.getInstance().convertToTraditional(mszPhoneNo + "手动验证成功,请前往登录交易"));
                            // Inside the anonymous listener, this refers to the SessionListener
                            // rather than the view.
                            AppManager.getInstance().requestFromModules("TradePhoneCheck", mszPhoneNo, this);

                            // GOTOLOGINAFTERZC defaults to 0, which posts 0x50000014 to mHandler;
                            // any other value opens TM_LOGINJY instead, with ReplaceViewFlag 1 and
                            // the stored mHostType.
                            if (AppManager.getInstance().getFrameIntConfig("GOTOLOGINAFTERZC", 0) == 0) {
                                Message msg = new Message();
                                msg.what = 0x50000014;
                                mHandler.sendMessage(msg);
                            } else {
                                V2JyFuncProtocol jyManage = new V2JyFuncProtocol(mContext);
                                Bundle data = new Bundle();
                                data.putInt("yhxxdlfs",mHostType);
                                data.putInt("ReplaceViewFlag", 1);
                                jyManage.ProcessJyActionEx("TM_LOGINJY", data, null);
                            }

                        }
                    } else {
                        if (AppManager.getInstance().getFrameIntConfig("YANZHERRORRESULT", 0) == 1 && mFromToLoginType == 1) {
                            ToastTs(AppManager.getInstance().convertToTraditional("验证码不正确，请重新输入"));
                        } else {
                            AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
                        }
                    }
                }
            };
            AppManager.getInstance().getMsgZxManager().setSessionListener(loginReusltListener);
        }
        return true;
    }

    /**
     * Sends an empty-parameter PUL:get_user_image query tagged SM_ZCTX; it is skipped when no
     * message-center service is active, and send errors are only logged.
     */
    private void GetSmGrzlTx() {
        if (AppManager.getInstance().getMsgZxManager().getActiveService() != null) {
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
            try {
                AppManager.getInstance().getMsgZxManager().queryTql(
                        "PUL:get_user_image", theJsonIXComm.toJsonArrayString(), SM_ZCTX,
                        AppManager.getInstance().getMsgZxManager().registerRequest(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Common reset for the countdown and for a pending request. mTimer and mCount are changed
     * under the same monitor the timer task uses, so a tick racing this call sees mTimer changed
     * and exits without decrementing. It also unlocks both buttons, closes the loading dialog,
     * removes the timeout and restores the button labels.
     */
    public void TimerCancel(){
        synchronized (this) {
            if(mTimer != null){//取消倒计时
                mTimer.cancel();
            }
            mTimer = null;
            mCount = MAX_TIME;
        }
        // Cleared after the monitor is released; only the UI thread reads this flag.
        mbLockYzm=false;
        if (mTdxRegisterDialog != null) {
            mTdxRegisterDialog.dismiss();
        }
        if(mYzmOutTimeHandler!= null){
            mYzmOutTimeHandler.removeMessages(YZM_OUT_TIME);
        }
        mCount = MAX_TIME;
        if(mEditLabelYzm != null){
        	mEditLabelYzm.setButtonText("获取验证码");
        }
        if(mYyTxtBtn != null && mYyTxtBtn.getVisibility()==View.VISIBLE){
            mYyTxtBtn.setText("发送语音验证");
        }
        mbLock = false;
    }

    /**
     * Builds the vertical layout from the mode flags, which setBundleData must have stored
     * beforehand. Rows are added in display order: phone, code, optional password pair, optional
     * agreement row, optional voice row, submit button, optional notice and policy links, and the
     * optional one-key link.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View InitView(Handler ahandler, Context context){
        super.InitView(ahandler, context);

        if(mbWjmm){
            mRegisterDialogMessage = "重置密码中,请稍候...";
        }
        // Checked after mbWjmm, so in login-verification mode this text replaces the reset text.
        if(mFromToLoginType == 1){
            mRegisterDialogMessage = "验证中,请稍候...";
        }
        mTdxRegisterDialog = new LoadingDialog(context,mRegisterDialogMessage);

        int nHMargin = (int)(15 * AppManager.getInstance().getScaleX());
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
	    SetShowView(mLayout);

        LinearLayout.LayoutParams LP_FirstLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (AppManager.getInstance().getCtrlHeight() * 1.0f));
        LP_FirstLayout.setMargins(nHMargin, AppManager.getInstance().toScaledPixel(30)
                , nHMargin, 0);

        LinearLayout.LayoutParams LP_childLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (AppManager.getInstance().getCtrlHeight() * 1.0f));
        LP_childLayout.setMargins(nHMargin, 0, nHMargin, 0);

        // The gap above the button is dropped exactly when the agreement row is shown (same
        // condition as below), because that row already separates the inputs from the button.
        int btnMarginTop = AppManager.getInstance().toScaledPixel(25);
        if(!mbWjmm && mFromToLoginType != 1){
            btnMarginTop = 0;
        }
        LinearLayout.LayoutParams LP_BtnLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (AppManager.getInstance().getCtrlHeight() * 1.0f));
        LP_BtnLayout.setMargins(nHMargin, btnMarginTop, nHMargin, 0);

        //输入手机号
        mEditLabelYhm = new InputRowView(ahandler,context,this);
        mLayout.addView(mEditLabelYhm.GetShowView(), LP_FirstLayout);
        mEditLabelYhm.setLabelImage("yht_icon_sjh");
        mEditLabelYhm.setHint(AppManager.getInstance().convertToTraditional(" 请输入手机号码"));
        mEditLabelYhm.setOuterColor(ThemeManager.getInstance().getPhoneVerificationColor("DivideColor"));
        mEditLabelYhm.setDividerColor(ThemeManager.getInstance().getPhoneVerificationColor("LinePhone"));
        // Eleven characters matches the length check in YzmOnClick, which also requires all
        // digits.
        mEditLabelYhm.setMaxLength(11);
        mEditLabelYhm.setPassword(true);
        mEditLabelYhm.setInputTextColor(ThemeManager.getInstance().getPhoneVerificationColor("TxtColor"));
        mEditLabelYhm.setHintColor(ThemeManager.getInstance().getPhoneVerificationColor("SubTxtColor"));
        mEditLabelYhm.setBackColor(ThemeManager.getInstance().getPhoneVerificationColor("BackColor"));

        // 设置计时按钮的title
        handler = new Handler() {
            // Runs on the UI thread for messages posted by the timer task. HANDLER_TIMER shows the
            // seconds left, or restores the labels and unlocks if mCount is back at MAX_TIME
            // because TimerCancel ran while a tick was in flight. HANDLER_OVER resets the
            // countdown and reveals the voice button. With MAX_TIME 120, the first tick shows 119
            // seconds and the 120th tick sends HANDLER_OVER.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == HANDLER_TIMER) {
                    if (mCount == MAX_TIME) {
                        if(mEditLabelYzm != null) {
                            mEditLabelYzm.setButtonText("获取验证码");
                        }
                        if(mYyTxtBtn != null && mYyTxtBtn.getVisibility()==View.VISIBLE){
                            mYyTxtBtn.setText("发送语音验证");
                        }
                        mbLockYzm=false;
                    } else {
                        if(mEditLabelYzm != null) {
                            mEditLabelYzm.setButtonText("剩余" + mCount + "秒");
                        }
                        if(mYyTxtBtn!=null&&mYyTxtBtn.getVisibility()==View.VISIBLE){
                            mYyTxtBtn.setText("剩余"+mCount+"秒");
                        }
                    }
                }else if(msg.what == HANDLER_OVER){
                    TimerCancel();
                    if(null != mYyyzmLayout && null != szYyyzmTitle
                            && null != mYyTxtBtn){
                        mYyyzmLayout.setVisibility(View.VISIBLE);
                        szYyyzmTitle.setText("文字短信收不到? 试试语音验证吧.");
                        mYyTxtBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        };


        //输入验证码
        mEditLabelYzm = new InputRowView(ahandler,context,this);
        // The code row's suffix button doubles as the countdown display: YzmOnClick and the
        // handler rewrite its text while a countdown runs.
        mEditLabelYzm.setButtonText(AppManager.getInstance().convertToTraditional("获取验证码"));
        mEditLabelYzm.setLabelImage("yht_icon_yzm");
        mEditLabelYzm.setHint(AppManager.getInstance().convertToTraditional(" 请输入验证码"));
        mEditLabelYzm.setButtonTextColor(Color.WHITE);
        mEditLabelYzm.setStyle(3,AppManager.getInstance().toScaledPixel(110));
        // Six characters matches ProcessZc, which rejects codes shorter than 6.
        mEditLabelYzm.setMaxLength(6);
        mEditLabelYzm.setPassword(true);
        mLayout.addView(mEditLabelYzm.GetShowView(), LP_childLayout);
        mEditLabelYzm.setOuterColor(ThemeManager.getInstance().getPhoneVerificationColor("DivideColor"));
        mEditLabelYzm.setDividerColor(ThemeManager.getInstance().getPhoneVerificationColor("LinePhone"));
        mEditLabelYzm.setInputTextColor(ThemeManager.getInstance().getPhoneVerificationColor("TxtColor"));
        mEditLabelYzm.setHintColor(ThemeManager.getInstance().getPhoneVerificationColor("SubTxtColor"));
        mEditLabelYzm.setBackColor(ThemeManager.getInstance().getPhoneVerificationColor("BackColor"));
        // Button presses while a countdown runs only toast; otherwise an SMS request is made with
        // mYzmType 0.
        mEditLabelYzm.setOnSuffixClickListener(new InputRowView.OnSuffixClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!mbLockYzm) {
                    mYzmType = 0;
                    YzmOnClick(handler,0);
                } else {
                    AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("请耐心等待!"));
                }
            }
        });

        // The password pair exists only for mYhtFlag 1 outside phone-bind and login-verification
        // modes; otherwise both fields stay null and ProcessZc treats the passwords as empty
        // strings. The else branch only picks the title text.
        if(mYhtFlag == 1&&!mStrPhoneBind.equals("PHONEBIND")&&mFromToLoginType ==0){
            //输入密码
            mEditLabelMm = new InputRowView(ahandler,context,this);
            mEditLabelMm.setLabelImage("yht_icon_mm");
            mEditLabelMm.clearInput();
            mEditLabelMm.setHint(AppManager.getInstance().convertToTraditional(" 请输入新密码"));
            mLayout.addView(mEditLabelMm.GetShowView(), LP_childLayout);
            mEditLabelMm.setOuterColor(ThemeManager.getInstance().getPhoneVerificationColor("DivideColor"));
            mEditLabelMm.setDividerColor(ThemeManager.getInstance().getPhoneVerificationColor("LinePhone"));
            mEditLabelMm.setInputTextColor(ThemeManager.getInstance().getPhoneVerificationColor("TxtColor"));
            mEditLabelMm.setHintColor(ThemeManager.getInstance().getPhoneVerificationColor("SubTxtColor"));
            mEditLabelMm.setBackColor(ThemeManager.getInstance().getPhoneVerificationColor("BackColor"));

            //再次输入密码
            mEditLabelQrMm = new InputRowView(ahandler,context,this);
            mEditLabelQrMm.setLabelImage("yht_icon_mm");
            mEditLabelQrMm.clearInput();
            mEditLabelQrMm.setHint(AppManager.getInstance().convertToTraditional(" 请再次输入密码"));
            mLayout.addView(mEditLabelQrMm.GetShowView(), LP_childLayout);
            mEditLabelQrMm.setOuterColor(ThemeManager.getInstance().getPhoneVerificationColor("DivideColor"));
            mEditLabelQrMm.setDividerColor(ThemeManager.getInstance().getPhoneVerificationColor("LinePhone"));
            mEditLabelQrMm.setInputTextColor(ThemeManager.getInstance().getPhoneVerificationColor("TxtColor"));
            mEditLabelQrMm.setHintColor(ThemeManager.getInstance().getPhoneVerificationColor("SubTxtColor"));
            mEditLabelQrMm.setBackColor(ThemeManager.getInstance().getPhoneVerificationColor("BackColor"));
        }else {
            if(mStrPhoneBind.equals("PHONEBIND")){
                mPhoneTobBarTxt = "手机号码验证";
            }else {
                if(mFromToLoginType !=1){
                    mPhoneTobBarTxt = "注 册";
                }else {
                    // A non-empty PHONECHECKTITLE config replaces the default title in
                    // login-verification mode.
                    String phoneTitle = AppManager.getInstance().getFrameStringConfig("PHONECHECKTITLE","");
                    if(phoneTitle!=null && !phoneTitle.isEmpty()){
                        mPhoneTobBarTxt = phoneTitle;
                    }else{
                        mPhoneTobBarTxt = "手动验证";
                    }
                }
            }
        }
        if(!mbWjmm && mFromToLoginType != 1) {//多增加了一个注册协议的选项
            // The row shows a toggle image and an underlined terms link; its condition matches the
            // agreement check in the submit click, so mbAgree only matters where this row is
            // visible.
            final LinearLayout.LayoutParams lp_check = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (AppManager.getInstance().getCtrlHeight() * 1.0f));
            lp_check.setMargins(nHMargin,0, 0, 0);
            lp_check.gravity = Gravity.CENTER_VERTICAL;

            final LinearLayout childLayout = new LinearLayout(mContext);
            childLayout.setOrientation(LinearLayout.HORIZONTAL);

            final LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams((int) (25 * AppManager.getInstance().getScaleX()),
                    (int) (25 * AppManager.getInstance().getScaleX()));
            lp_img.gravity = Gravity.CENTER_VERTICAL;
            lp_img.setMargins(AppManager.getInstance().toScaledPixel(18), 0, 0, 0);
            final ImageView img_check = new ImageView(mContext);
            img_check.setImageDrawable(AppManager.getInstance().getDrawable("one_key_reg_agree"));

            childLayout.addView(img_check, lp_img);
            img_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image and mbAgree are toggled together, so the icon always shows the
                    // state that the submit check reads.
                    if (mbAgree) {
                        ((ImageView) v).setImageDrawable(AppManager.getInstance().getDrawable("one_key_reg_disagree"));
                        mbAgree = false;
                    } else {
                        ((ImageView) v).setImageDrawable(AppManager.getInstance().getDrawable("one_key_reg_agree"));
                        mbAgree = true;
                    }
                }
            });

            final LinearLayout.LayoutParams lp_txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_txt.gravity = Gravity.BOTTOM;
            lp_txt.setMargins((int) (10 * AppManager.getInstance().getScaleY()),
                    0, 0, (int) (10 * AppManager.getInstance().getScaleY()));

            // The view has no tag, so mOnTouchListener darkens its text color while pressed;
            // returning false there lets this click listener still open the terms dialog.
            final TextView textView = new TextView(mContext);
            textView.append("同意");
            textView.append(Html.fromHtml("<u>免责条款</u>"));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(getTextSize(AppManager.getInstance().scaleFontSize52(45)));
            textView.setTextColor(Color.rgb(74, 145, 214));
            textView.setOnTouchListener(mOnTouchListener);

            childLayout.addView(textView, lp_txt);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
            mLayout.addView(childLayout, lp_check);
        }

        //语音验证码
        LinearLayout.LayoutParams LP_YyyzmLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (AppManager.getInstance().getCtrlHeight() * 1.0f));
        LP_YyyzmLayout.setMargins(nHMargin, (int) (25 * AppManager.getInstance().getScaleY())
                , nHMargin, 0);
        // The voice row is built only when YYYZMTYPE is 1 and starts hidden; YzmOnClick and the
        // handler reveal it later.
        if(mSzIsYyyzm == 1){
            mLayout.addView(InitYyyzmView(), LP_YyyzmLayout);
        }

        TextButton theBtnDL = new TextButton(context);
        theBtnDL.setButtonTextColor(ThemeManager.getInstance().getPhoneVerificationColor("BtnTxtPhone"));
        theBtnDL.setImages("yht_button","yht_button_press");
        // The label follows the mode: register or verify for the normal flows, and confirm for
        // password reset and phone binding.
        if(!mbWjmm && !mStrPhoneBind.equals("PHONEBIND")){
            if(mFromToLoginType !=1){
                theBtnDL.setText("注   册");
            }else {
                theBtnDL.setText("验   证");
            }
        }else{
            theBtnDL.setText("确   定");
        }
        theBtnDL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same condition as the agreement row, so in the other modes mbAgree is never
                // consulted.
                if(!mbWjmm && mFromToLoginType != 1 && !mbAgree){
                    AppManager.getInstance().ToastTs("请先同意免责条款");
                    return;
                }
                if(!mbLock){
                    ProcessZc();
                }else{
                    AppManager.getInstance().ToastTs("正在处理中，请稍候");
                }
            }
        });
        mLayout.addView(theBtnDL, LP_BtnLayout);

        // Login-verification mode adds a notice from CHECKPHONETOAST and, when PHONECHECKPOLICY is
        // set, a block of policy links; the notice row then shrinks to 0.85 of the control height
        // and aligns left to sit above those links.
        if(mFromToLoginType == 1){
            int ToastH = AppManager.getInstance().getCtrlHeight();
            if(null != mYzmAdditionalContent && !mYzmAdditionalContent.isEmpty()){
                ToastH = (int) (AppManager.getInstance().getCtrlHeight() * 0.85f);
            }

            LinearLayout.LayoutParams LP_ToastLayout =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToastH);
            if(null != mYzmAdditionalContent && !mYzmAdditionalContent.isEmpty()){
                LP_ToastLayout.setMargins(0, (int) (20*AppManager.getInstance().getScaleY()), 0, 0);
            }
            ActionTextView txtToast = new ActionTextView(context,1);
            String frameTips = AppManager.getInstance().getFrameStringConfig("CHECKPHONETOAST", "根据监管要求,首次登录需要进行手机号验证");
            txtToast.setText(AppManager.getInstance().convertToTraditional(frameTips));
            txtToast.setTextColor(ThemeManager.getInstance().getPhoneVerificationColor("TxtColor"));
            txtToast.setSingleLine(false);
            if(null != mYzmAdditionalContent && !mYzmAdditionalContent.isEmpty()){
                txtToast.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                txtToast.setPadding(nHMargin, 0, 0, 0);
            }
            txtToast.setTextSize(AppManager.getInstance().getNormalFontSize()*0.763f);
            mLayout.addView(txtToast,LP_ToastLayout);

            //验证码下方附加的文本描述
            if(null != mYzmAdditionalContent && !mYzmAdditionalContent.isEmpty()){
                LinearLayout.LayoutParams LP_ContLayout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                LP_ContLayout.setMargins(nHMargin, 0, nHMargin, 0);
                mLayout.addView(InitAdditionalContentView(),LP_ContLayout);
            }
        }

        // The link is built whenever mbWjmm is false but added to the layout only when VERIFY02 is
        // "UP"; a click posts 0x50000001 with GRZL and the current mFromToLoginType to mHandler.
        if(!mbWjmm){
            //手动验证不成功?
            LinearLayout.LayoutParams lp_Txt= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_Txt.setMargins(0, (int) (20*AppManager.getInstance().getScaleY()), 0, 0);
            lp_Txt.gravity = Gravity.CENTER_HORIZONTAL;
            TextView nTextView = new TextView(mContext);
            nTextView.setText("验证不成功？尝试一键验证>");
            nTextView.setGravity(Gravity.CENTER);
            nTextView.setTextSize(getTextSize(AppManager.getInstance().scaleFontSize52(45)));
            nTextView.setTextColor(Color.rgb(74, 145, 214));
            nTextView.setOnTouchListener(mOnTouchListener);
            if(mTwoVerifyFlag.equals("UP")){
                mLayout.addView(nTextView,lp_Txt);
            }
            nTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    data.putString("tdxItemInfo", "GRZL");
                    data.putInt("fromtoyhtlogin", mFromToLoginType);
                    Message msg = new Message();
                    msg.what = 0x50000001;
                    msg.arg1 = 0x71020000;
                    msg.arg2 = 2;
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }
            });
        }

        //更换背景
        mLayout.setBackgroundColor(ThemeManager.getInstance().getPhoneVerificationColor("BackColor"));
        return mLayout;
    }

    /**
     * Turns mYzmAdditionalContent of the form "title:file|title:file" into HTML links after a
     * fixed prefix, joined by "、" with "。" after the last. For "《A》:a.html|《B》:b.html" the text
     * becomes the prefix, then a link "《A》" to a.html, "、", a link "《B》" to b.html, and "。". A
     * value without "|" gets one link and no closing mark; items without ":" are skipped.
     */
    private View InitAdditionalContentView() {
        String cont = "点击“验证”，即表示您已阅读并接受";
        String[] tabinfo = {};
        if(mYzmAdditionalContent.contains("|")){
            tabinfo = mYzmAdditionalContent.split("\\|", -1);
            for(int i =0;i<tabinfo.length;i++){
                String item = tabinfo[i];
                if(null != item && item.contains(":")){
                    String[] itemChild = item.split(":", -1);
                    if(null != itemChild && itemChild.length >= 2){
                        String Reorgan = "<a href=\""+itemChild[1]+"\">"+itemChild[0]+"</a>";
                        if(i != tabinfo.length-1){
                            cont += Reorgan +"、";
                        }else {
                            cont += Reorgan +"。";
                        }
                    }
                }
            }
        }else if(mYzmAdditionalContent.contains(":")){
            String[] itemChild = mYzmAdditionalContent.split(":", -1);
            if(null != itemChild && itemChild.length >= 2){
                String Reorgan = "<a href=\""+itemChild[1]+"\">"+itemChild[0]+"</a>";
                cont += Reorgan;
            }
        }
        TextView txtCont = new TextView(mContext);
        txtCont.setTextColor(ThemeManager.getInstance().getPhoneVerificationColor("TxtColor"));
        txtCont.setLineSpacing((int) (11 * AppManager.getInstance().getScaleY()), 1.0F);
        txtCont.setSingleLine(false);
        txtCont.setGravity(Gravity.LEFT|Gravity.TOP);
        txtCont.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(40)));
        txtCont.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = Html.fromHtml(cont);
        // If fromHtml returns a non-Spannable result, the TextView is returned with no text set.
        if (text instanceof Spannable) {
            final String[] fintabinfo1;
            int end = text.length();
            Spannable sp = (Spannable) text;

            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Removing the copied spans leaves only the LinkSpans added below, so each link is
            // handled by onLinkClick rather than by the stock URL opener.
            style.clearSpans();// should clear old spans
            if(null != tabinfo && tabinfo.length > 0){
                fintabinfo1 = tabinfo;
            }else {
                // With a single entry, the whole config string serves as the lookup table for
                // clicks.
                fintabinfo1 = new String[]{mYzmAdditionalContent};
            }
            final String[] fintabinfo = fintabinfo1;
            for (final URLSpan url : urls) {
                // On click, the first table entry that contains the clicked string and a ":"
                // supplies the title from its part before ":"; the clicked string itself becomes
                // the file name.
                LinkSpan tdxUrlSpan = new LinkSpan(url.getURL(), new LinkSpan.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(String szClickTxt) {
                        if(null != fintabinfo && fintabinfo.length > 0){
                            for(int k=0;k<fintabinfo.length;k++){
                                String info = fintabinfo[k];
                                if(null != info && info.contains(szClickTxt) && info.contains(":")){
                                    String[] itemChild = info.split(":",-1);
                                    onUrlSpanClick(szClickTxt,itemChild[0]);
                                    return;
                                }
                            }
                        }

                    }
                }, ThemeManager.getInstance().getPhoneVerificationColor("LinkColor"), true);
                style.setSpan(tdxUrlSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            txtCont.setText(style);
        }
        return  txtCont;
    }

    /**
     * 链接点击事件
     *
     */
    private void onUrlSpanClick(String szText, String title){
        // Opens a local file under the user data path plus "webApp/app/" with the link text as
        // file name, and strips the 《》 brackets from the title, so "《A》" is shown as "A". Empty
        // text or a null title sends nothing.
        if(null != szText && !szText.isEmpty() && null != title){
            Bundle aData = new Bundle();
            aData.putString("webpage", "file:///" + mAppCoreInterface.GetUserDataPath() + "webApp/app/"+szText);
            aData.putString("tdxItemInfo", "Deafult");
            title = title.replace("《", "").replace("》", "");
            aData.putString("name", title);
            Message msg = new Message();
            msg.setData(aData);
            msg.what = 0x50000001;
            msg.arg1 = 0x32020000; // 网页显示
            msg.arg2 = 2;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Builds the hidden voice-code row: a hint text on the left and a voice button on the right.
     * YzmOnClick shows the row after an SMS request, and HANDLER_OVER shows the button and changes
     * the hint, so the voice option appears only after a full countdown.
     */
    private View InitYyyzmView(){
        mYyyzmLayout = new RelativeLayout(mContext);

        szYyyzmTitle = new ActionTextView(mContext,0);
        szYyyzmTitle.setTextColor(ThemeManager.getInstance().getMiscColor("BtnTxtColor"));
        szYyyzmTitle.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        szYyyzmTitle.setSingleLine(false);
        szYyyzmTitle.setEllipsize(TextUtils.TruncateAt.END);
        szYyyzmTitle.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.75f);
        szYyyzmTitle.setText("如果您未获得短信验证码,"+MAX_TIME+"秒后会提示采用电话语音方法获取");
        RelativeLayout.LayoutParams LP_yzmTitlelayout = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_yzmTitlelayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mYyyzmLayout.addView(szYyyzmTitle,LP_yzmTitlelayout);

        mYyTxtBtn = new TextView(mContext);
        RelativeLayout.LayoutParams LP_yzmBtnlayout = new RelativeLayout.LayoutParams(
                AppManager.getInstance().toScaledPixel(110), RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_yzmBtnlayout.topMargin = AppManager.getInstance().toScaledPixel(3);
        LP_yzmBtnlayout.bottomMargin = AppManager.getInstance().toScaledPixel(3);
        LP_yzmBtnlayout.rightMargin = AppManager.getInstance().toScaledPixel(5);
        LP_yzmBtnlayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mYyTxtBtn.setTypeface(AppManager.getInstance().getTypeface(9));
        mYyTxtBtn.setTextColor(ThemeManager.getInstance().getMiscColor("BtnTxtColor"));
        mYyTxtBtn.setBackgroundDrawable(AppManager.getInstance().getDrawable("yht_icon_getyzm"));
        mYyTxtBtn.setGravity(17);
        mYyTxtBtn.setSingleLine(true);// 设置单行显示
        mYyTxtBtn.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        mYyTxtBtn.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().getNormalFontSize() * 0.65f));
        mYyTxtBtn.setLayoutParams(LP_yzmBtnlayout);
        mYyTxtBtn.setText("发送语音验证");
        mYyTxtBtn.setVisibility(View.GONE);
        mYyTxtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mbLockYzm) {
                    mYzmType = 1;
                    YzmOnClick(handler,1);
                }else{
					AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional("请耐心等待"));
                }
            }
        });
        mYyyzmLayout.addView(mYyTxtBtn);
        mYyyzmLayout.setVisibility(View.GONE);
        return mYyyzmLayout;
    }

    /**
     * Converts a pixel size to the scaled units that TextView.setTextSize(float) expects by
     * dividing by scaledDensity; 45 pixels at a scaledDensity of 3.0 gives 15.
     */
    public float getTextSize(float size)
    {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        float value = dm.scaledDensity;
        return (float) (size / value * 1.0);
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * view. A YZM_OUT_TIME message that was not removed by a reply shows the expiry toast and runs
     * TimerCancel, which unlocks the buttons and closes the loading dialog.
     */
    private Handler mYzmOutTimeHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case YZM_OUT_TIME:
                    AppManager.getInstance().ToastTs("当前操作可能因为网络原因已失效,请重新请求验证码");
                    TimerCancel();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 短信验证码
     * @param handler
     */
    public void YzmOnClick(final Handler handler, int yzmType) {
        // Starts a code request only when no countdown runs and the phone field holds 11 digits. A
        // fresh Timer is swapped into mTimer under the monitor before scheduling, so ticks from
        // any earlier timer are ignored. The request then goes by mode: the manager's sendSmsCode
        // or sendSmsCodeByType, PUL.new_yzm through SendHqReq, or SMS:SendYZM in phone-bind mode.
        // A send result other than 1 cancels the countdown.
        if (mCount == MAX_TIME) {
            // 获得输入的账号
            mszPhoneNo = mEditLabelYhm.getInputText();
            if (mszPhoneNo.length() == 11 && MarketUtil.isAllDigits(mszPhoneNo)) {
                mbLockYzm=true;
                if(null != mEditLabelYzm){
                    mEditLabelYzm.requestInputFocus();
                }
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (UIYhtZcView.this) {
                            // A tick from a timer that TimerCancel or a newer request has replaced
                            // stops here, so two timers never decrement mCount together.
                            if (timer != mTimer) {
                                return;
                            }
                            mCount--;
                        }
                        MarketUtil.logError("", "==MSGT==" + mCount);
                        // This runs on the Timer thread, so results are posted to the UI handler
                        // rather than touching views directly.
                        if(mCount <= 0) {
                            Message message = new Message();
                            message.what = HANDLER_OVER;
                            handler.sendMessage(message);
                        }else {
                            Message message = new Message();
                            message.what = HANDLER_TIMER;
                            handler.sendMessage(message);
                        }
                    }
                };
                synchronized (this) {
                    if (mTimer != null) { // 取消原来定时器
                        mTimer.cancel();
                    }
                    mTimer = timer;
                }
                // First tick after one second and then every second, so with MAX_TIME 120 the
                // countdown ends about 120 seconds later.
                mTimer.schedule(task, 1000, 1000);

                // 设置语音验证码框显示
                if(null != mYyyzmLayout && yzmType == 0){
                    mYyyzmLayout.setVisibility(View.VISIBLE);
                }

                if (mYhtFlag == 1&&!mStrPhoneBind.equals("PHONEBIND")) {
                    // Without an active message-center service nothing is sent, yet the countdown
                    // started above keeps running until it ends.
                    if (null != AppManager.getInstance().getMsgZxManager().getActiveService()) {
                        try {
                            if(mFromToLoginType == 0){
                                if (!mbWjmm) {
                                    int rc = AppManager.getInstance().getMsgZxManager().sendSmsCode(SM_UIYHTZCVIEW_SENDYZM, mszPhoneNo, GenServiceSendID(), "PUL.register_account.0");
                                    if (rc != 1) {
                                        AppManager.getInstance().ToastTs("请求验证码失败,请检查网络状态和主站连接状态");
                                        TimerCancel();
                                    }
                                } else {
                                    int rc = AppManager.getInstance().getMsgZxManager().sendSmsCode(SM_UIYHTZCVIEW_SENDYZM, mszPhoneNo, GenServiceSendID(), "PUL.reset_password");
                                    if (rc != 1) {
                                        AppManager.getInstance().ToastTs("请求验证码失败,请检查网络状态和主站连接状态");
                                        TimerCancel();
                                    }
                                }
                            }else if(mJyyzChannelFlag==1){
                                // type stays empty for SMS and becomes "yyyzm" for a voice
                                // request.
                                String type = "";
                                if(yzmType == 1){
                                    type = "yyyzm";
                                }
                                int rc = AppManager.getInstance().getMsgZxManager().sendSmsCodeByType(SM_UIYHTZCVIEW_SENDYZM, mszPhoneNo, GenServiceSendID(), "PUL.register_account.1",type);
                                if (rc != 1) {
                                    AppManager.getInstance().ToastTs("请求验证码失败,请检查网络状态和主站连接状态");
                                    TimerCancel();
                                }
                            }else {
                                JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
                                try {
                                    theJsonIXComm.putObject("PHONE",mszPhoneNo);
                                    theJsonIXComm.putObject("FUNCID","PUL.register_account.1");
                                    if(yzmType == 1){
                                        theJsonIXComm.putObject("TYPE","yyyzm");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                int rc = mTdxSessionMgrProtocol.SendHqReq("HQREQ_WEBTQLPROXY",
                                        tdxSessionMgrProtocol.CreateHqTqlJsonParam("PUL.new_yzm",
                                                theJsonIXComm.toJsonArrayString(),SM_UIYHTZCVIEW_SENDYZM,""),this);
                                if (rc != 1) {
                                    AppManager.getInstance().ToastTs("请求验证码失败,请检查网络状态和主站连接状态");
                                    TimerCancel();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else{
                    if(!mStrPhoneBind.equals("PHONEBIND")){
                        try {
                            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
                            if(mFromToLoginType == 0){
                                if (!mbWjmm) {
                                    theJsonIXComm.putObject("PHONE",mszPhoneNo);
                                    theJsonIXComm.putObject("FUNCID","PUL.register_account.0");
                                }else {
                                    theJsonIXComm.putObject("PHONE",mszPhoneNo);
                                    theJsonIXComm.putObject("FUNCID","PUL.reset_password");
                                }
                            }else {
                                theJsonIXComm.putObject("PHONE",mszPhoneNo);
                                theJsonIXComm.putObject("FUNCID","PUL.register_account.1");
                                if(yzmType == 1){
                                    theJsonIXComm.putObject("TYPE","yyyzm");
                                }
                            }
                            int rc = mTdxSessionMgrProtocol.SendHqReq("HQREQ_WEBTQLPROXY",
                                    tdxSessionMgrProtocol.CreateHqTqlJsonParam("PUL.new_yzm",
                                            theJsonIXComm.toJsonArrayString(),SM_UIYHTZCVIEW_SENDYZM,""),this);
                            if (rc != 1) {
                                AppManager.getInstance().ToastTs("请求验证码失败,请检查网络状态和主站连接状态");
                                TimerCancel();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        // Phone-bind mode uses a separate SMS service with fixed parameters and a
                        // six-digit code length, matching the code field's maximum length.
                        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
                        try {
                            theJsonIXComm.putObject("type","def");
                            theJsonIXComm.putObject("phoneid",mszPhoneNo);
                            theJsonIXComm.putObject("yzm_len","6");
                            theJsonIXComm.putObject("yzm_content","%s");
                            theJsonIXComm.putObject("remark","tdx");
                            int rc = mTdxSessionMgrProtocol.SendHqReq("HQREQ_WEBTQLPROXY",
                                    tdxSessionMgrProtocol.CreateHqTqlJsonParam("SMS:SendYZM",
                                            theJsonIXComm.toJsonArrayString(),SM_UIYHTZCVIEW_SENDYZM,""),this);
                            if (rc != 1) {
                                AppManager.getInstance().ToastTs("请求验证码失败,请检查网络状态和主站连接状态");
                                TimerCancel();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                ToastTs(AppManager.getInstance().convertToTraditional("请输入正确的手机号码"));
            }
        } else {
            ToastTs(AppManager.getInstance().convertToTraditional("请耐心等待"));
        }
    }

    /**
     * Validates the inputs, then locks, shows the dialog with its timeout and sends the main
     * request. Checks run in order: phone length at least 11 (length only, no digit check),
     * password present and repeated correctly only in the password mode, then code length at least
     * 6. The request goes through the manager when mYhtFlag is 1 outside phone-bind mode,
     * otherwise through SendHqReq.
     */
    public void ProcessZc() {
        String szYzm = mEditLabelYzm.getInputText();
        String szPhoneNo = mEditLabelYhm.getInputText();
        String szMm = "";
        String szQrMm = "";
        if(null != mEditLabelMm && null != mEditLabelQrMm){
            szMm = mEditLabelMm.getInputText();
            szQrMm = mEditLabelQrMm.getInputText();
        }
        if (szPhoneNo.length() < 11) {
            ToastTs(AppManager.getInstance().convertToTraditional("请输入正确的手机号码"));
        } else if (mYhtFlag == 1&&!mStrPhoneBind.equals("PHONEBIND")&&mFromToLoginType != 1&&szMm.length() < 1) {
            ToastTs(AppManager.getInstance().convertToTraditional("请输入密码"));
            return;
        } else if (mYhtFlag == 1&&!mStrPhoneBind.equals("PHONEBIND")&&mFromToLoginType != 1 && !szQrMm.equals(szMm)) {
            ToastTs(AppManager.getInstance().convertToTraditional("密码不一致"));
            return;
        } else if(szYzm.length() < 6){
            ToastTs(AppManager.getInstance().convertToTraditional("请输入正确的验证码"));
        } else{//验证码检验
            mszPhoneNo = szPhoneNo;
            mbLock = true;
            // The timeout is scheduled only when the dialog is not already showing, so repeated
            // submits do not stack several timeout messages.
            if (mTdxRegisterDialog != null && !mTdxRegisterDialog.isShowing()) {
                //设置超时
                mYzmOutTimeHandler.sendEmptyMessageDelayed(YZM_OUT_TIME, 30*1000);
                mTdxRegisterDialog.show();
            }
            if(mYhtFlag == 1&&!mStrPhoneBind.equals("PHONEBIND")){
                if (null != AppManager.getInstance().getMsgZxManager().getActiveService()) {
                    try {
                        // Login verification sends the typed code with AUTOLOGIN 1 and the device
                        // id, unless the channel flag is 1, in which case registerAccount carries
                        // the device id instead.
                        if(mFromToLoginType == 1){
                            if(mJyyzChannelFlag == 1){
                                AppManager.getInstance().getMsgZxManager().registerAccount(SM_UIYHTZCVIEW_REGACCOUNT, mszPhoneNo, szMm, szYzm, GenServiceSendID(),mFromToLoginType,AppManager.getInstance().getAndroidCore().getDevId());
                            }else {
                                JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
                                theJsonIXComm.putInt("BTYPE", 300);
                                theJsonIXComm.putInt("ATYPE", 340);
                                theJsonIXComm.putObject("AID",mszPhoneNo);
                                theJsonIXComm.putObject("YZM",szYzm);
                                theJsonIXComm.putInt("AUTOLOGIN",1);
                                theJsonIXComm.putObject("MACHINEID",AppManager.getInstance().getAndroidCore().getDevId());
                                mTdxSessionMgrProtocol.SendHqReq("HQREQ_WEBTQLPROXY",
                                        tdxSessionMgrProtocol.CreateHqTqlJsonParam("PUL.register_account",
                                                theJsonIXComm.toJsonArrayString() ,SM_UIYHTZCVIEW_REGACCOUNT,""),this);
                            }
                        }else if (mbWjmm) {
                            AppManager.getInstance().getMsgZxManager().resetPassword(SM_UIYHTRESRTMM, mszPhoneNo, szMm, szYzm, AppManager.getInstance().getAndroidCore().getDevId(), GenServiceSendID());
                        } else {
                            AppManager.getInstance().getMsgZxManager().registerAccount(SM_UIYHTZCVIEW_REGACCOUNT, mszPhoneNo, szMm, szYzm, GenServiceSendID(),mFromToLoginType, AppManager.getInstance().getAndroidCore().getDevId());
                        }
                    } catch (Exception e) {
                        // If building or sending throws, the lock and dialog are released at once
                        // instead of waiting for the timeout.
                        mbLock = false;
                        if (null != mTdxRegisterDialog && mTdxRegisterDialog.isShowing()) {
                            mTdxRegisterDialog.dismiss();
                        }
                        e.printStackTrace();
                    }
                }
            }else {
                try {
                    if(!mStrPhoneBind.equals("PHONEBIND")){
                        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
                        if(mFromToLoginType == 1){
                            theJsonIXComm.putInt("BTYPE", 300);
                            theJsonIXComm.putInt("ATYPE", 340);
                            theJsonIXComm.putObject("AID",mszPhoneNo);
                            theJsonIXComm.putObject("YZM",szYzm);
                            theJsonIXComm.putInt("AUTOLOGIN",1);
                            theJsonIXComm.putObject("MACHINEID",AppManager.getInstance().getAndroidCore().getDevId());
                        }else {
                            // Without a password row the APASD value is sent as an empty string.
                            String yhmm = "";
                            if(null != mEditLabelMm){
                                yhmm = mEditLabelMm.getInputText();
                            }
                            theJsonIXComm.putInt("BTYPE", 300);
                            theJsonIXComm.putInt("ATYPE", 340);
                            theJsonIXComm.putObject("AID",mszPhoneNo);
                            theJsonIXComm.putObject("APASD",yhmm);
                        }
                        mTdxSessionMgrProtocol.SendHqReq("HQREQ_WEBTQLPROXY",
                                tdxSessionMgrProtocol.CreateHqTqlJsonParam("PUL.register_account",
                                        theJsonIXComm.toJsonArrayString() ,SM_UIYHTZCVIEW_REGACCOUNT,""),this);
                    }else {
                        // Phone-bind mode only checks the code here; ResolverCheckYzm sends the
                        // bind confirmation after a good answer.
                        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
                        theJsonIXComm.putObject("ATYPE","340");
                        theJsonIXComm.putObject("AID",mszPhoneNo);
                        theJsonIXComm.putObject("YZM",szYzm);
                        theJsonIXComm.putObject("BFLAG","1");
                        if(mTdxSessionMgrProtocol.SendHqReq("HQREQ_WEBTQLPROXY",
                                tdxSessionMgrProtocol.CreateHqTqlJsonParam("PUL:check_yzm",
                                        theJsonIXComm.toJsonArrayString() ,SM_UIYHTZCVIEW_CHECKYZM,""),this)!= 1){
                            AppManager.getInstance().ToastTs("发送数据失败");
                        }
                    }
                } catch (Exception e) {
                    mbLock = false;
                    if (null != mTdxRegisterDialog && mTdxRegisterDialog.isShowing()) {
                        mTdxRegisterDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles SendHqReq replies. mbLock is cleared for any reply; a null function name cancels the
     * countdown and returns without calling super. For HQREQ_WEBTQLPROXY the outer JSON object
     * carries the inner result under tqldata and the request's mark under JSCALLBACK, which is
     * matched against the same marks used when sending.
     */
    @Override
    public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult, String sendMark, Object objRec) {
        mbLock = false;
        if(szFuncName == null){
            TimerCancel();
            ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误"));
        }else {
            if (szFuncName.equals("HQREQ_WEBTQLPROXY")) {
                try {
                    JSONObject theJsonReuslt = new JSONObject(szJsonResult);
                    String szTqlName = theJsonReuslt.optString("tqlname");
                    String szTqlData = theJsonReuslt.optString("tqldata");
                    String szJsCallBack = theJsonReuslt.optString("JSCALLBACK");
                    String szWebID = theJsonReuslt.optString("WEBID");

                    if(szJsCallBack.equals(SM_UIYHTZCVIEW_CHECKYZM))
                    {
                        mbLock = false;
                        if(nErrFlag!=0){
                            if (mTdxRegisterDialog != null) {
                                mTdxRegisterDialog.dismiss();
                            }
                            if(mYzmOutTimeHandler!= null){
                                mYzmOutTimeHandler.removeMessages(YZM_OUT_TIME);
                            }
                            ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误："+szTqlData));
                        }else {
                            ResolverCheckYzm(szTqlData);
                        }
                    }else if(szJsCallBack.equals(SM_UIYHTZCVIEW_SENDYZM))
                    {
                        if(nErrFlag!=0){
                            TimerCancel();
                            ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误："+szTqlData+"," +
                                    "请求验证码失败,请检查网络状态和主站连接状态"));
                        }else {
                            ResolverSendYzm(szTqlData);
                        }
                    }else if(szJsCallBack.equals(SM_UIYHTZCVIEW_REGACCOUNT)){
                        if(nErrFlag!=0){
                            if (mTdxRegisterDialog != null) {
                                mTdxRegisterDialog.dismiss();
                            }
                            if(mYzmOutTimeHandler!= null){
                                mYzmOutTimeHandler.removeMessages(YZM_OUT_TIME);
                            }
                            ToastTs(AppManager.getInstance().convertToTraditional("返回数据错误:"+szTqlData));
                        }else {
                            ResolverRegister(szTqlData);
                        }
                    }else if(szJsCallBack.equals(SM_UIYHTZCVIEW_JYYZ)){
                        // A failed bind confirmation shows the raw reply and resets the countdown;
                        // success saves bind info with an empty id and leaves the view with
                        // ExitByGoBack.
                        if(nErrFlag != 0){
                            ToastTs(szTqlData);
                            TimerCancel();
                        }else {
                            ToastTs("验证成功,请前往登录");
                            SessionManager.getInstance().saveBindInfo(mszPhoneNo,AppManager.getInstance().getAndroidCore().getDevMac(),"");
                            ExitByGoBack();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.OnHqRec(nErrFlag, szFuncName, szJsonResult, sendMark, objRec);
        }
    }

    /**
     * 获取传入的一些标志
     */
    @Override
    public void setBundleData(Bundle data) {
        // Reads the mode flags that InitView lays out from. A missing tdxItemInfo becomes "" so
        // the PHONEBIND comparisons never see null, and a missing yhxxdlfs gives 0.
        super.setBundleData(data);
        if (data != null) {
            mbWjmm = data.getBoolean("KEY_WJMM",false);
            mStrPhoneBind = data.getString("tdxItemInfo");
            if(mStrPhoneBind == null){
                mStrPhoneBind ="";
            }
            if(mbWjmm){
                mPhoneTobBarTxt="找回密码";
            }
            mFromToLoginType = data.getInt("fromtoyhtlogin",0);

            mHostType = data.getInt("yhxxdlfs");
        }
    }

    /**
     * On return to this view it finishes at once by posting 0x50000014 to mHandler, either when
     * the trade state is 1 in login-verification mode or when the message center is already logged
     * in.
     */
    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
        if(SessionManager.getInstance().getTradeState()==1&&mFromToLoginType == 1){
            Message msg = new Message();
            msg.what = 0x50000014;
            mHandler.sendMessage(msg);
        }else if(null != AppManager.getInstance().getMsgZxManager() && AppManager.getInstance().getMsgZxManager().isLoggedIn()){
            Message msg = new Message();
            msg.what = 0x50000014;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Tears down in order: cancel the countdown and dialog, close ZC_SSSESSION, unregister the
     * login listener, then report to the creator listener. Trade state 0 reports
     * OnTdxTradeSignInQuit with code -1; trade state 1 reports OnTdxTradeSignInOK with code 0.
     */
    @Override
    public void ExitView() {
        super.ExitView();
        TimerCancel();
        QuiteZcSession();
        SessionHolder.instance.removeLoginListener((RecCallback.LoginListener) this);
        if(mCreatorListener !=null)
        {
            String szFunc;
            if(SessionManager.getInstance().getTradeState()==0) {
                szFunc = "OnTdxTradeSignInQuit";
            }else{
                szFunc = "OnTdxTradeSignInOK";
            }

            mCreatorListener.onData("RegCallBack", CommonHelper.buildCallbackJson(SessionManager.getInstance().getTradeState() - 1, "", szFunc));
        }
    }

    /**
     * Closes the login session opened by ResolverRegister; it is called on exit whether or not
     * that session was started.
     */
    public void QuiteZcSession(){
        if(mTdxSessionMgrProtocol !=null){
            mTdxSessionMgrProtocol.QuiteSession(ZC_SSSESSION);
        }
    }

    @Override
    public void OnTdxTxConn(String szSessionName, int nReconnFlag) {

    }

    /**
     * Every call unlocks and cancels the countdown first, even for other sessions, but only
     * results for ZC_SSSESSION are acted on. A successful login saves bind info with the returned
     * TDXID and posts 0x50000014 to mHandler.
     */
    @Override
    public void onTdxJyLoginResult(int nErrFlag, String szErrInfo, int nLoginType, String szSessionName, JIXCommon theJIXComm) {
        mbLock = false;
        TimerCancel();
        if(null != szSessionName && !szSessionName.isEmpty()
                && szSessionName.equals(ZC_SSSESSION)){
            if (nErrFlag==0) {
                JIXCommon theJIXCommon = theJIXComm;
                int nErrNo = theJIXCommon.getReturnNo();
                if (nErrNo != 0) {
                    if(AppManager.getInstance().getFrameIntConfig("YANZHERRORRESULT",0)==1&&mFromToLoginType==1){
                        ToastTs(AppManager.getInstance().convertToTraditional("验证码不正确，请重新输入"));
                    }
                    else {
                        String szErr = theJIXCommon.getErrmsg();
                        AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErr));
                    }
                } else {
                    String szTdxId = theJIXCommon.getItemValueFromKey("TDXID");
                    SessionManager.getInstance().saveBindInfo(mszPhoneNo, AppManager.getInstance().getAndroidCore().getDevMac(), szTdxId);
                    AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(mszPhoneNo + "一键验证成功,请前往登录交易！"));

                    Message msg = new Message();
                    msg.what = 0x50000014;
                    mHandler.sendMessage(msg);
                }
            } else {
                if(AppManager.getInstance().getFrameIntConfig("YANZHERRORRESULT",0)==1&&mFromToLoginType==1){
                    ToastTs(AppManager.getInstance().convertToTraditional("验证码不正确，请重新输入"));
                }
                else {
                    AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
                }
            }
        }
    }

    /**
     * Gives pressed feedback: views carrying a tag (the dialog buttons) swap their background,
     * untagged text links darken from rgb(74,145,214) to rgb(40,110,178) and back. It returns
     * false so click listeners still receive the tap.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(v.getTag() != null){
                        v.setBackgroundColor(ThemeManager.getInstance().getMsgBoxColor("BackColor3_sel"));
                    }else {
                        ((TextView) v).setTextColor(Color.rgb(40, 110, 178));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if(v.getTag() != null){
                        v.setBackgroundColor(ThemeManager.getInstance().getMsgBoxColor("BackColor3"));
                    }else {
                        ((TextView) v).setTextColor(Color.rgb(74, 145, 214));
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Builds and shows a new terms dialog on each call, with text loaded from user/mztk.txt, which
     * is empty when the file cannot be read. Layout: title, divider, scrolling content at 0.6 of
     * the screen height, divider, then two buttons that both just dismiss. The window is the
     * screen width minus twice the edge, and its height is title plus buttons plus 0.65 of the
     * screen.
     */
    private void showDialog(){
        int nTitleHeight = (int) (FontScaleManager.getInstance().getMsgBoxFontSize("TitleHeight")*AppManager.getInstance().getScaleY());
        int nBtnHeight = (int) (FontScaleManager.getInstance().getMsgBoxFontSize("ButtonHeight")*AppManager.getInstance().getScaleY());
        int nLR_Edge = (int) ( FontScaleManager.getInstance().getMsgBoxFontSize("Edge") * AppManager.getInstance().getScaleX() );
        int nConLR_Edge = (int) ( FontScaleManager.getInstance().getMsgBoxFontSize("Edge2") * AppManager.getInstance().getScaleX() );
        float nTitleSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTitle"));
        float nBtnTxtSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontBottonTxt"));
        float nConTxtSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTxt"));
        int nTitleColor = ThemeManager.getInstance().getMsgBoxColor("TxtTitleColor");
        int nConColor = ThemeManager.getInstance().getMsgBoxColor("TxtColor");
        int nCancelColor = ThemeManager.getInstance().getMsgBoxColor("TxtCancelColor");
        int nOKColor = ThemeManager.getInstance().getMsgBoxColor("TxtOKColor");

        String mztk = ResolveTxtFile(AppManager.getInstance().GetUserDataPath() + "user/mztk.txt");
        mDialogLayout = new LinearLayout(mContext);
        mDialogLayout.setBackgroundColor(ThemeManager.getInstance().getMsgBoxColor("BackColor"));
        mDialogLayout.setOrientation(LinearLayout.VERTICAL);
        //Title
        LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nTitleHeight);
        lp_title.gravity = Gravity.CENTER_HORIZONTAL;
        mTitleTxt = new ActionTextView(mContext,1);
        mTitleTxt.setTextColor(nTitleColor);
        mTitleTxt.setTextSize(nTitleSize);
        mTitleTxt.setGravity(Gravity.CENTER);
        mTitleTxt.setText("免责条款");
        mDialogLayout.addView(mTitleTxt,lp_title);
        // addBorder appends to mDialogLayout, so it must run after that layout is created and at
        // the point where the divider should appear.
        addBorder();
        //Content
        LinearLayout.LayoutParams lp_scroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (AppManager.getInstance().GetHeight()*0.6));
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setVerticalScrollBarEnabled(false);

        FrameLayout.LayoutParams lp_content = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mContentTxt = new ActionTextView(mContext,1);
        mContentTxt.setTextColor(nConColor);
        mContentTxt.setTextSize(nConTxtSize);
        mContentTxt.setGravity(Gravity.LEFT);
        mContentTxt.setText(mztk);
        mContentTxt.setPaddings(nConLR_Edge, 0, nConLR_Edge, 0);
        mContentTxt.setSingleLine(false);
        scrollView.addView(mContentTxt,lp_content);

        mDialogLayout.addView(scrollView,lp_scroll);
        addBorder();
        //BottomBtn
        LinearLayout.LayoutParams lp_btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nBtnHeight);
        LinearLayout bottomLayout = new LinearLayout(mContext);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setBackgroundColor(ThemeManager.getInstance().getMsgBoxColor("BackColor3"));

        LinearLayout.LayoutParams lp_leftRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp_leftRight.weight = 1;
        lp_leftRight.gravity = Gravity.CENTER_VERTICAL;
        mLeftTxt = new TextView(mContext);
        mLeftTxt.setTextSize(getTextSize(nBtnTxtSize));
        mLeftTxt.setTextColor(nCancelColor);
        mLeftTxt.setGravity(Gravity.CENTER);
        mLeftTxt.setText("取消");
        mLeftTxt.setTag(DIALOG_BTN);
        mLeftTxt.setOnTouchListener(mOnTouchListener);
        bottomLayout.addView(mLeftTxt,lp_leftRight);
        mLeftTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });

        mRightTxt = new TextView(mContext);
        mRightTxt.setTextSize(getTextSize(nBtnTxtSize));
        mRightTxt.setTextColor(nOKColor);
        mRightTxt.setGravity(Gravity.CENTER);
        mRightTxt.setText("我知道了");
        mRightTxt.setTag(DIALOG_BTN);
        mRightTxt.setOnTouchListener(mOnTouchListener);
        bottomLayout.addView(mRightTxt,lp_leftRight);
        mRightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
        mDialogLayout.addView(bottomLayout,lp_btn);

        int mNoticeStyle = ResourceIdHelper.getStyleId(mContext, "dialog_notice");
        mDialog = new Dialog(mContext,mNoticeStyle);
        // A tap outside the dialog does not close it; only the two buttons dismiss it.
        mDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = AppManager.getInstance().GetWidth() - nLR_Edge*2;
        lp.height = nTitleHeight + nBtnHeight + (int)(AppManager.getInstance().GetHeight()*0.65);
        lp.alpha = 1; // 透明度
        dialogWindow.setAttributes(lp);
        mDialog.setContentView(mDialogLayout);
        mDialog.show();
    }

    /**
     * Adds a divider line about one scaled pixel high to the end of mDialogLayout.
     */
    private void addBorder(){
        LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(1*AppManager.getInstance().getScaleX()));
        TextView border = new TextView(mContext);
        border.setBackgroundColor(ThemeManager.getInstance().getMsgBoxColor("DivideColor"));
        mDialogLayout.addView(border,lp_border);
    }

    /**
     * Reads a GBK-encoded text file and rejoins its lines with "\r\n" after each one, so the lines
     * "a" and "b" become "a\r\nb\r\n". A file that cannot be opened, or a read error, gives an
     * empty string.
     */
    private String ResolveTxtFile(String txtPath) {
        InputStreamReader inputStreamReader = null;
        try {
            File f = new File(txtPath);
            InputStream is = new FileInputStream(f);
            inputStreamReader = new InputStreamReader(is, "GBK");
        } catch (Exception e1) {
            e1.printStackTrace();
            return "";
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\r\n");
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            return "";
        } finally {
            try {
                reader.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return sb.toString();
    }
}
