/*
 * Shows a feedback page with a web page from the bundle's "webpage" value above a submit bar.
 * After the user confirms, it zips the app's taapi.log under a name built from account id, phone
 * and timestamp, then uploads it through the root view. The constructor takes id and phone from
 * the message manager's account info. setBundleData must run before InitView, because InitView
 * loads mszUrl and creates the progress dialog that submission needs. The reply arrives in
 * OnTaapiServiceRec, which deletes the zip, deletes the log on success and posts MSG_SUCCESS; the
 * answer to the follow-up dialog reaches onNotify, which may set LogLevel to 0 in syscfg.json.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.SessionManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.tdxUtil.FileZipUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UIUploadLogView extends UIViewBase {
    public UIUploadLogView(Context context) {
        super(context);

        // 标题文本
        mbUseZdyTitle = true;
        mPhoneTobBarTxt = AppManager.getInstance().convertToTraditional("反馈完善");
        if(null != AppManager.getInstance().getMsgZxManager()) {
            if(null != AppManager.getInstance().getMsgZxManager().getZhInfo()) {
                // Both values stay empty when the manager or its account info is missing; they
                // only feed the zip file name in submitTaapiLog.
                szTdxId = AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId;
                szPhone = AppManager.getInstance().getMsgZxManager().getZhInfo().stockAccount;
                // An empty stock account is replaced by the session's bound phone.
                if(TextUtils.isEmpty(szPhone)){
                    szPhone = SessionManager.getInstance().getBindPhone();
                }
            }
        }
    }

    //控件
    private WebView mWebDeclaration;                    //声明网页
    /**
     * Created in InitView; a confirmed submit does nothing while it is still null.
     */
    private com.syvitix.DialogView.LoadingDialog mProgressDlg;              //进度条
    private String mStrTaapiLogPath = "";                          //日志文件路径
    private String szTdxId = "";
    private String szPhone = "";

    //状态
    private String mszZipPath = ""; //已生成zip文件路径
    /**
     * Filled from the bundle's "webpage" value and empty until setBundleData runs.
     */
    private String mszUrl = "";

    // 消息常量
    private final static int DIALOG_SUBMIT = 16;
    private final static  int DIALOG_SUBMIT_OK = 18;

    // 消息常量
    private final static int MSG_SUCCESS = 19;            //发送成功
    private final static int MSG_DISMISSDIALOG = 20;      //关闭进度框

    /**
     * Bound to the looper of the thread that constructs the view. OnTaapiServiceRec posts
     * MSG_SUCCESS here instead of opening the dialog itself, and submitTaapiLog schedules
     * MSG_DISMISSDIALOG here.
     */
    private android.os.Handler mLoadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case MSG_SUCCESS:
                    tdxMessageBox(DIALOG_SUBMIT_OK,"提示", AppManager.getInstance().convertToTraditional("记录上传成功，是否关闭运行记录开关？（建议关闭）"),"关闭","不关闭",new UIDialogBase.DialogClickListener() {
                        @Override
                        public void onButtonClick(int nBtnId) {
                            // Button id 1 on this dialog leaves the view through ExitByGoBack; the
                            // log switch setting is handled separately in onNotify.
                            if(nBtnId == 1){
                                ExitByGoBack();
                            }
                        }
                    });
                    break;

                case MSG_DISMISSDIALOG:
                    if(null != mProgressDlg && mProgressDlg.isShowing())
                        mProgressDlg.dismiss();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    public View InitView(Handler ahandler, Context context) {
        //创建主布局
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        // The root layout is registered as the show view before its children are added.
        SetShowView(layout);
        //滚动视图布局
        LinearLayout.LayoutParams lp_scroll = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // Weights 6 and 1 split the height, so the web area gets six sevenths and the submit bar
        // one seventh.
        lp_scroll.weight = 6;

        int backColor = ThemeManager.getInstance().getSettingColor("BackColor");

        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(backColor);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setFadingEdgeLength(0);

        FrameLayout.LayoutParams lp_text = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //webView初始化
        mWebDeclaration = new WebView(context);
        // Loads whatever setBundleData stored; if it has not run yet, an empty URL is loaded.
        mWebDeclaration.loadUrl(mszUrl);

        //添加到布局中
        scrollView.addView(mWebDeclaration,lp_text);

        //提交栏布局
        LinearLayout.LayoutParams lp_tip = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lp_tip.weight = 1;

        LinearLayout submitLayout = new LinearLayout(context);
        submitLayout.setOrientation(LinearLayout.HORIZONTAL);
        submitLayout.setBackgroundColor(backColor);

        LinearLayout.LayoutParams lp_txt1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp_txt1.gravity = Gravity.CENTER_VERTICAL;
        lp_txt1.leftMargin = AppManager.getInstance().toScaledPixel(10);

        LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(
                AppManager.getInstance().toScaledPixel(15), AppManager.getInstance().toScaledPixel(15));
        lp_img.gravity = Gravity.CENTER_VERTICAL;
        lp_img.leftMargin = AppManager.getInstance().toScaledPixel(30);

        LinearLayout.LayoutParams lp_btn = new LinearLayout.LayoutParams(
                AppManager.getInstance().toScaledPixel(100), AppManager.getInstance().toScaledPixel(50));
        lp_btn.gravity = Gravity.CENTER_VERTICAL;
        lp_btn.leftMargin = AppManager.getInstance().toScaledPixel(40);

        ImageView dotImg = new ImageView(context);
        dotImg.setImageDrawable(AppManager.getInstance().getDrawable("img_fk_dot"));

        ActionTextView theText = new ActionTextView(context, 1);
        theText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        theText.setText(AppManager.getInstance().convertToTraditional("请程序员协助解决问题？"));
        theText.setTextColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
        theText.setTextSize(AppManager.getInstance().scaleFontSize52(50));

        ActionTextView button = new ActionTextView(context, 1);
        button.setBackgroundDisabled(true);
        button.setTextSize(AppManager.getInstance().scaleFontSize52(50));
        button.setText(AppManager.getInstance().convertToTraditional("提交"));
        button.setTextColor(Color.WHITE);
        button.setBackgroundDrawable(AppManager.getInstance().getDrawable("img_fk_btn"));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tdxMessageBox(DIALOG_SUBMIT,"提示","确认提交？","确定","取消",new UIDialogBase.DialogClickListener(){
                    @Override
                    public void onButtonClick(int nBtnId) {
                        // Only button id 1 submits, and only when the progress dialog created at
                        // the end of InitView exists.
                        if(nBtnId == 1) {
                            if(mProgressDlg != null) {
                                mProgressDlg.setCanceledOnTouchOutside(true);
                                submitTaapiLog();
                            }
                        }
                    }
                });
            }
        });

        submitLayout.addView(dotImg,lp_img);
        submitLayout.addView(theText, lp_txt1);
        submitLayout.addView(button,lp_btn);

        mProgressDlg = new com.syvitix.DialogView.LoadingDialog(context,"Uploading");
        //弹框内容布局
        layout.addView(scrollView,lp_scroll);
        layout.addView(submitLayout,lp_tip);

        // A notice that this logging is detailed and large and must be switched off afterwards is
        // shown each time the view is built.
        tdxMessageBox(AppManager.getInstance().convertToTraditional("请注意，该方式下记录的信息比较详细，记录文件会较大。使用完毕后需要用户关闭开关。开关关闭后，系统自动清除之前记录的文件"));
        return layout;
    }

    /**
     * 提交taapi日志
     */
    private void submitTaapiLog(){
        //配置文件路径
        mStrTaapiLogPath = "/sdcard/Android/" + mContext.getPackageName() + "/Log";
        //拼接日志文件名（zip）
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        // The log folder is fixed under /sdcard/Android/<package>/Log, and the timestamp has
        // second resolution, so two submits within one second produce the same name.
        Date date = new Date();
        String time = formatter.format(date);

        String szNewName;
        // The name keeps whichever of id and phone are non-empty, id first. For example, id A1
        // with an empty phone at time T gives A1_T.zip, and both present give A1_P_T.zip.
        if(TextUtils.isEmpty(szPhone) && TextUtils.isEmpty(szTdxId)){
            szNewName = time + ".zip";
        } else if (TextUtils.isEmpty(szPhone)) {
            szNewName = szTdxId + "_" + time +".zip";
        } else if (TextUtils.isEmpty(szTdxId)) {
            szNewName = szPhone + "_" + time + ".zip";
        } else {
            szNewName = szTdxId + "_" + szPhone + "_" + time + ".zip";
        }

        //压缩taapi.log文件
        mszZipPath = mStrTaapiLogPath + File.separator + szNewName;
        // 上传之前先判断文件夹以前是否有压缩zip包
        File file = new File(mStrTaapiLogPath);
        // Every older zip in the folder is deleted first, so only the new archive remains.
        // listFiles returns null when the folder does not exist, and the loop is then skipped.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if(f.getName().endsWith(".zip")) {
                    f.delete();
                }
            }
        }

        // A result of -1 from zipFile is shown as "no log file" and nothing is uploaded. Otherwise
        // the zip is sent under an AppLog\taapi\<time>\ remote path, the progress dialog is shown,
        // and a dismissal is scheduled after 15000 ms so the dialog closes even if no reply
        // arrives.
        if (FileZipUtil.getInstance().zipFile(mStrTaapiLogPath + "/taapi.log", mszZipPath) == -1) {
            Toast.makeText(mContext, "没有日志文件", Toast.LENGTH_SHORT).show();
        } else {
            //上传文件
            AppManager.getInstance().getRootView().SendUploadReq("AppLog\\taapi\\" + time + "\\" + szNewName, mszZipPath,this, this);
            //进度条显示
            mProgressDlg.show();
            // 15秒后关闭进度框
            mLoadHandler.sendEmptyMessageDelayed(MSG_DISMISSDIALOG,15000);
        }
    }

    /**
     * Handles the upload reply. The zip is removed whatever the outcome. taapi.log is deleted only
     * when the flag is 0, the service is tdx_tfsUpLoadEx and the sent parameters carry a non-empty
     * SendMark.
     */
    @Override
    public void OnTaapiServiceRec(int nErrFlag, String szTaapiServiceName, String szSendJsonParam, String szAnsCont, Object objServiceInfo) {
        //进度显示
        mProgressDlg.dismiss();

        //上传后删除压缩文件
        File file = new File(mszZipPath);
        if(file.exists()) {
            file.delete();
        }

        if(nErrFlag == 0) {
            if (szTaapiServiceName.equals("tdx_tfsUpLoadEx")) {
                try {
                    // SendMark defaults to empty, so a missing key is treated the same as no
                    // confirmation and the log is kept.
                    String szSendMark = new JSONObject(szSendJsonParam).optString("SendMark", "");
                    String szPath = new JSONObject(szSendJsonParam).optString("FilePath", "");
                    if(null != szSendMark && !szSendMark.isEmpty()) {
                        //删除文件
                        File file1 = new File(mStrTaapiLogPath + "/taapi.log");
                        if(file1.exists()) {
                            file1.delete();
                        }
                        //弹框进行提示
                        mLoadHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any non-zero flag only shows an upload-failure toast, and taapi.log is left in
            // place.
            Toast.makeText(mContext, "上传失败",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID){
            // The first parameter is read as the dialog id and the second as a flag; both are
            // parsed as integers.
            case 1342177283: {
                if(param != null) {
                    int DialogId = Integer.valueOf(param.getParamByNo(0));
                    int DoFlag = Integer.valueOf(param.getParamByNo(1));
                    // Only flag 1 for DIALOG_SUBMIT_OK acts, writing 0 to Public.LogLevel in
                    // syscfg.json; other dialogs and flags change nothing here.
                    if(DoFlag == 1){
                        switch (DialogId){
                            case DIALOG_SUBMIT_OK:
                                // 关闭taapi记录
                                AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json","0","Public","LogLevel", 0);
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            }
        }
        // Every message, handled here or not, is also passed to the base class.
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        // A missing "webpage" key leaves the URL empty; this call must come before InitView for
        // the page to load.
        mszUrl = bundle.getString("webpage","");
    }
}
