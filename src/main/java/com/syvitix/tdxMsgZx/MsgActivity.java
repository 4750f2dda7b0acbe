/*
 * Shows the detail of one message in an activity whose layout is built entirely in code: a top bar
 * with a back button and a label, then a title, a time line, a one-pixel divider and a scrolling
 * content area. On each resume the message ID is read from the intent extras; if it is non-empty,
 * ContentLoader waits 1000 ms and then queries the message manager for that ID. The reply arrives
 * in OnRecTqlData, which passes the first record through ResolverContent to SetShowInfo and then
 * sends a request to mark the message as read. mSzMsgID is the state shared between the activity
 * and the loader.
 */
package com.syvitix.tdxMsgZx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.jylogin.RecCallback;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.MarketUtil;

public class MsgActivity  extends FragmentActivity
{
    private ContentLoader theMsgProcess;
    private int TOOLBAR_BTN_WIDTH = 57;
    private App myApp = null;
    /**
     * ID of the message being shown, taken from the "tdxmsg_msgID" extra in onResume and read
     * again by the loader when its delayed query and its read-flag request run.
     */
    private String mSzMsgID = "";
    private LinearLayout mLayout = null;
    private ActionTextView mBackBtn = null;
    private ActionTextView mTitle = null;
    private ActionTextView mTime = null;
    private ActionTextView mFgx = null;
    private ActionTextView mTxtCont = null;
    private LoginManager.Callback mTdxPushServiceRecListener = null;
    private ActionTextView mIndication = null;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        MarketUtil.logError("","==MSG==onCreate=="+this);
        myApp = (App)getApplicationContext();

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mLayout = new LinearLayout(this);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams LP_TopBar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().getTopBarHeight());
        LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().getTopBarHeight());
        // The time row is half the top bar's height, so a 100 px bar gives a 50 px row.
        LinearLayout.LayoutParams LP_time = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(0.5*AppManager.getInstance().getTopBarHeight()));
        // A height of 1 px makes the divider view a thin line that shows only its background
        // colour.
        LinearLayout.LayoutParams LP_Fgx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // MATCH_PARENT height lets the content view take the vertical space left below the rows
        // above it.
        LinearLayout.LayoutParams LP_cont = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);



        //顶部栏
        LinearLayout TLayout = new LinearLayout(this);
        TLayout.setBackgroundColor(AppManager.getInstance().getColorByName("TopBarColor"));

        //带图标的返回按钮
        mBackBtn = new ActionTextView(this, 0);
        mBackBtn.setTextColor(Color.WHITE);
        mBackBtn.setBackgroundDisabled(true);
        mBackBtn.setText("返回");
        Drawable img_back = AppManager.getInstance().getDrawable("img_back");
        // setCompoundDrawables uses the drawable's bounds exactly as set here; with scaleY 2 the
        // icon is drawn 30 by 40 px.
        img_back.setBounds(0, 0, (int) (15 * AppManager.getInstance().getScaleY()), (int) (20 * AppManager.getInstance().getScaleY()));
        mBackBtn.setCompoundDrawablePadding((int) (5 * AppManager.getInstance().getScaleY()));
        mBackBtn.setCompoundDrawables(img_back, null, null, null);
        mBackBtn.setTextSize(AppManager.getInstance().scaleFontSize52(40));
        mBackBtn.setGravity(Gravity.LEFT | Gravity.CENTER);
        mBackBtn.setPadding((int)(15*AppManager.getInstance().getScaleX()), 0, 0, 0);
        mBackBtn.setOnClickListener(new View.OnClickListener()
        {
            // Closes this screen, then tells the current native news view, if one is shown, to
            // refresh its notifier data.
            @Override
            public void onClick(View v)
            {
                // 关闭界面
                finish();
                //原生新闻资讯 需要刷新数据
                if(AppManager.getInstance().getViewManager().getCurrentView() instanceof MsgZxContentScrollView){
                    ((MsgZxContentScrollView) AppManager.getInstance().getViewManager().getCurrentView()).updateNotifierData();
                }
            }
        });
        // The back button is 125 units wide scaled by scaleX, for example 250 px at scaleX 2, and
        // as tall as the top bar.
        LinearLayout.LayoutParams LP_BackBtn = new LinearLayout.LayoutParams((int)(125*AppManager.getInstance().getScaleX()), AppManager.getInstance().getTopBarHeight());
        mBackBtn.setLayoutParams(LP_BackBtn);
        TLayout.addView(mBackBtn);


        //指引文字
        LinearLayout.LayoutParams LP_indication = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LP_indication.leftMargin=(int) (60*AppManager.getInstance().getScaleX());
        LP_indication.gravity=Gravity.CENTER_VERTICAL;
        mIndication = new ActionTextView(this, 0);
        mIndication.setTextColor(AppManager.getInstance().getColorByName("TopBarTxtColor"));
        mIndication.setText("详细信息");
        mIndication.setTextSize(AppManager.getInstance().getNormalFontSize());
        mIndication.setLayoutParams(LP_indication);
        TLayout.addView(mIndication);

        mLayout.addView(TLayout,LP_TopBar);



        // The top margin puts a small gap between the top bar and the title row.
        LP_title.topMargin = (int)(10*AppManager.getInstance().getScaleY());
        //标题
        mTitle = new ActionTextView(this,0);
        mTitle.setTextSize(AppManager.getInstance().getNormalFontSize());
        // This placeholder stays visible until a successful reply replaces it, and it also stays
        // if the reply carries an error.
        mTitle.setText(AppManager.getInstance().convertToTraditional("    正在请求数据,请稍后..."));
        mTitle.setTextColor(AppManager.getInstance().getColorByName("HQ_NORMALCOLOR"));
        mLayout.addView(mTitle,LP_title);

        //时间
        mTime = new ActionTextView(this,0);
        // The time text is three quarters of the normal font size, cast to int, so size 20 becomes
        // 15.
        mTime.setTextSize(((int)(AppManager.getInstance().getNormalFontSize()*0.75)));
        mTime.setText("");
        mTime.setTextColor(AppManager.getInstance().getColorByName("HQ_NORMALCOLOR"));
        mLayout.addView(mTime,LP_time);

        //分隔线
        mFgx = new ActionTextView(this,0);
        mFgx.setBackgroundColor(AppManager.getInstance().getColorByName("GridLineColor"));
        mLayout.addView(mFgx,LP_Fgx);

        //内容
        mTxtCont = new ActionTextView(this,0);
        mTxtCont.setTextSize(AppManager.getInstance().getNormalFontSize());
        mTxtCont.setText("");
        mTxtCont.setTextColor(AppManager.getInstance().getColorByName("HQ_LABELCOLOR"));
        mLayout.addView(mTxtCont,LP_cont);

        mLayout.setBackgroundColor(AppManager.getInstance().getColorByName("HQ_BACKCOLOR"));

        this.setContentView(mLayout);

        // The loader must exist before onResume runs, because onResume calls requestContent on it.
        theMsgProcess = new ContentLoader(this);
    }

    //修节intent传过来的参数
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Storing the new intent makes getIntent in the following onResume return it, so a new
        // message ID sent to a running activity is loaded.
        setIntent(intent);
    }

    protected void onResume(){
        super.onResume();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            mSzMsgID = bundle.getString("tdxmsg_msgID");
            // A missing or empty ID skips the request and leaves the screen as it is.
            if (mSzMsgID != null && !mSzMsgID.isEmpty())
            {
                theMsgProcess.requestContent();
            }
            // The intent is replaced with an empty one so that a later resume with no new intent
            // finds no extras and does not fetch the same message again.
            setIntent(new Intent());
        }
    }


    protected class ContentLoader extends RecCallback
    {
        public ContentLoader(Context context) {
        }

        public void requestContent()
        {
            try {
                // requestContent is called from onResume on the main thread, so this Handler posts
                // to the main looper; the query starts 1000 ms later and uses whatever mSzMsgID
                // holds at that moment.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        // execute the task
                        try {
                            // If no message manager exists, nothing is sent and the title keeps
                            // its placeholder text.
                            if(AppManager.getInstance().getMsgZxManager()!=null)
                                AppManager.getInstance().getMsgZxManager().queryMessageContent("SM_Activity_Content", mSzMsgID, AppManager.getInstance().getMsgZxManager().registerRequest(ContentLoader.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void OnRecTqlData(String szSessionName,
                                 String szTqlName, int nErrFlag, String szResult,
                                 String szSendMark, JIXCommon theJIXComm)
        {
            // Only the reply tagged "SM_Activity_Content" is handled, so replies with any other
            // mark, such as the one for the read-flag request also registered on this loader, are
            // ignored here.
            if(szSendMark.equals("SM_Activity_Content"))
            {
                //解析数据
                ResolverContent(theJIXComm);
                //设置已读标记
                try {
                    // The read flag is sent only after a content reply has been handled, and it is
                    // sent even when that reply carried an error code.
                    if(AppManager.getInstance().getMsgZxManager()!=null)
                       AppManager.getInstance().getMsgZxManager().setMessageRead("SM_SETREADFLAG_MSGCLICKCONTENTVIEW", mSzMsgID, "1",AppManager.getInstance().getMsgZxManager().registerRequest(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public void ResolverContent(JIXCommon theJIXComm)
    {
        //返回错误
        int nReturnNo = theJIXComm.getReturnNo();
        String szTitle;
        String szContent;
        String szTime;
        String szSource;
        String szAbstract;
        String szMsgInfo;

        // A non-zero return code shows the server's error message as a toast and leaves all text
        // views unchanged.
        if (nReturnNo != 0)
        {
            AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());
        }
        else//无错误
        {

            // Only the first record of the reply is read; any further records are ignored.
            theJIXComm.moveToFirst();
            String  szMsgID = theJIXComm.getItemValue("msg_id");
            szTitle = theJIXComm.getItemValue("title");
            szSource = theJIXComm.getItemValue("source");
            szAbstract = theJIXComm.getItemValue("abstract");
            szContent = theJIXComm.getItemValue("content");
            szMsgInfo = theJIXComm.getItemValue("msg_sign");
            szTime = theJIXComm.getItemValue("timestamp");
            String  szkeyboard = theJIXComm.getItemValue("keyboarder");
            String  szStatus = theJIXComm.getItemValue("status");

            // When a signature is present it is appended to the content, so content "Hi" with
            // signature "A" is shown as "Hi --A". The time line joins timestamp and source with
            // three spaces.
            if ((szMsgInfo != null) && (szMsgInfo.length() > 0)){
                SetShowInfo(szTitle, szTime + "   " + szSource, szContent + " --"+szMsgInfo);
            }
            else{
                SetShowInfo(szTitle, szTime + "   " + szSource, szContent );
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // No cleanup is done beyond the base class's own.
        super.onDestroy();
    }


    /////////////////////////////////////////////////////////////////////////////////////////
    public void SetShowInfo(String szTitle, String szTime, String szContent){
        // Each argument that is null is skipped, so its view keeps its previous text; each text
        // shown is passed through convertToTraditional first.
        if (szTitle != null){
            if (mTitle != null){
                mTitle.setText(AppManager.getInstance().convertToTraditional(szTitle));
            }
        }
        if (szTime != null){
            if (mTime != null){
                mTime.setText(AppManager.getInstance().convertToTraditional(szTime));
            }
        }
        if (szContent != null){
            if (mTxtCont != null){
                int nIndex = szContent.indexOf("http://");
                int nIndexHttps = szContent.indexOf("https://");
                if  ((nIndex >= 0) || (nIndexHttps >= 0))
                {
                    mTxtCont.setAutoLinkMask(Linkify.WEB_URLS);
                }
                mTxtCont.setVerticalScrollBarEnabled(true);//滚动显示
                // ScrollingMovementMethod lets the user scroll long content inside this view
                // rather than the text being cut off.
                mTxtCont.setMovementMethod(ScrollingMovementMethod.getInstance());
                mTxtCont.setText(AppManager.getInstance().convertToTraditional(szContent));
            }
        }
    }


}
