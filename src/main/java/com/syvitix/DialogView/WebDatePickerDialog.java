/*
 * Shows a bottom-anchored date picker whose body is a local web page, and returns the date that
 * page reports once the dialog goes away. ShowDialog clears and rebuilds mLayout through InitView:
 * a title bar with a close icon, a divider, then the web view. The page sends its choice through
 * TdxWebCall into mSzChooseDate, and the dismiss listener passes that value to the registered
 * OnDialogDismissListener before calling ExitView. ShowDialog must run before CloseDialog has any
 * effect.
 */
package com.syvitix.DialogView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.Control.tdxWebView;
import com.syvitix.javaControl.ActionTextView;

import org.json.JSONObject;

public class WebDatePickerDialog extends UIViewBase {

    /**
     * Receives the chosen date on dismiss; while it is null, dismissing still runs ExitView but
     * reports nothing.
     */
    private WebDatePickerDialog.OnDialogDismissListener mOnDialogDismissListener;

    private Dialog mDialog;
    private LinearLayout mLayout;
    private int mTitleHeight;

    private int mTitleColor = 0;                                                    //标题栏字体颜色
    private int mBackColor = 0;                                                     //背景颜色
    private int mDivideColor = 0;                                                   //分割线颜色
    private float mTitleSize = 0;                                                   //标题栏字体默认大小

    /**
     * Last date sent by the page; it starts empty and is not reset between shows, so a second
     * ShowDialog with no new pick reports the earlier value.
     */
    private String mSzChooseDate = "";

    private tdxWebView  mTdxWebView = null;                                         //加载到Webview

    /**
     * Font, height and colours are read once here, and every later InitView reuses these values.
     */
    public WebDatePickerDialog(Context context) {
        super(context);
        mNativeClass = "";
        mLayout = new LinearLayout(mContext);
        LoadXtFontAndEdgeSet();
        LoadXtColorSet();
    }

    /***
     * 描述：读取字体和边框配置信息
     * back：无
     **/
    private void LoadXtFontAndEdgeSet(){
        mTitleSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTitle"));
        // Title bar height in pixels, e.g. a configured 50 with scaleY 1.5 gives 75.
        mTitleHeight = (int)(FontScaleManager.getInstance().getMsgBoxFontSize("TitleHeight") * AppManager.getInstance().getScaleY());
    }

    /***
     * 描述：读取配色
     * back：无
     **/
    private void LoadXtColorSet(){
        mTitleColor = ThemeManager.getInstance().getMsgBoxColor("TxtTitleColor");
        mBackColor = ThemeManager.getInstance().getMsgBoxColor("BackColor2");
        mDivideColor = ThemeManager.getInstance().getMsgBoxColor("DivideColor");
    }

    @Override
    public View InitView(Handler mHandler, Context context) {
        // Children are added in order, so the vertical stack is title bar, divider line, then the
        // web view filling the rest; InitView does not clear mLayout itself, which ShowDialog does
        // first.
        super.InitView(mHandler, context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(mBackColor);
        LinearLayout.LayoutParams lp_top = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mTitleHeight);

        //标题栏
        mLayout.addView(InitTopView(),lp_top);
        AddBorderView(); //下划线
        //加载Webview
        InitCenterView();

        return mLayout;
    }

    /**
     * 描述：初始化标题栏
     * back:
     **/
    private View InitTopView(){
        RelativeLayout topLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);
        ActionTextView titleTxt = new ActionTextView(mContext,1);
        titleTxt.setTextColor(mTitleColor);
        // The title is drawn at 90% of the configured size, truncated to int, e.g. 25 becomes 22.
        titleTxt.setTextSize((int)(mTitleSize * 0.9));
        titleTxt.setGravity(Gravity.CENTER);
        titleTxt.setText("选择日期");
        topLayout.addView(titleTxt,lp_title);

        RelativeLayout.LayoutParams lp_close = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        lp_close.rightMargin = (int)(20 * AppManager.getInstance().getScaleX());
        lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView img_close = new ImageView(mContext);
        img_close.setImageDrawable(AppManager.getInstance().getDrawable("close_dialog"));
        // Returning false leaves the touch unconsumed, and CloseDialog runs on every touch event
        // delivered to the icon; repeat calls only dismiss an already dismissed dialog.
        img_close.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CloseDialog();
                return false;
            }
        });
        topLayout.addView(img_close,lp_close);
        return topLayout;
    }

    /**
     * 描述：画下边线
     * back:
     **/
    private void AddBorderView(){
        // Divider height is 1 scaled by scaleX and truncated, so a scale of 1.6 gives 1 pixel and
        // a scale below 1 gives 0.
        LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (1 * AppManager.getInstance().getScaleX()));
        TextView border = new TextView(mContext);
        border.setBackgroundColor(mDivideColor);
        mLayout.addView(border, lp_border);
    }

    private void InitCenterView(){
        LinearLayout.LayoutParams lp_web = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        // Local page path built from the user directory; the string is concatenated as is, with no
        // separator added.
        String szXwUrl = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/tdx-tool-datepicker/index.html";
        // A new web view is created on each InitView, bound to this view and its native pointer,
        // so each show loads the page afresh.
        mTdxWebView = new tdxWebView(mHandler, mContext, this, nNativeViewPtr, 1);
        mTdxWebView.setId(1);
        // Clearing the cache makes each show read the page files again instead of a cached copy.
        mTdxWebView.clearCache(true);
        mTdxWebView.loadUrl(szXwUrl);
        mTdxWebView.SetBackColor(mBackColor);
        mTdxWebView.GetWebView().setBackgroundColor(mBackColor);
        mLayout.addView(mTdxWebView.GetShowView(),lp_web);
    }

    @Override
    public void TdxWebCall(String tdxFuncName, String tdxFuncParam,String tdxCallBack, String tdxPageID) {
        // Only the tdxToolSendData call is handled, matched ignoring case; every other call name
        // from the page is ignored.
        if(tdxFuncName.equalsIgnoreCase("tdxToolSendData")){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(tdxFuncParam);
                // A valid JSON body without chooseDate sets the value to empty, while a body that
                // fails to parse leaves the previous value untouched.
                mSzChooseDate = jsonObject.optString("chooseDate","");
            }catch (Exception e){

            }
        }
    }

    @Override
    public View GetShowView() {
        return mLayout;
    }

    public void SetOnDialogDismissClickListener(WebDatePickerDialog.OnDialogDismissListener listener){
        mOnDialogDismissListener = listener;
    }

    /**
     * Each call makes a new Dialog and rebuilds the content from scratch.
     */
    public void ShowDialog(){
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // mLayout is detached from any earlier parent and emptied first, because a view can have
        // only one parent and InitView would otherwise append a second set of children.
        if(mLayout.getParent() instanceof ViewGroup){
            ((ViewGroup)mLayout.getParent()).removeView(mLayout);
        }
        mLayout.removeAllViews();
        mDialog.setContentView(InitView(mHandler,mContext));
        // Tapping outside cancels the dialog, which also ends in onDismiss, so the outside tap,
        // the close icon and CloseDialog all report the date the same way.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The listener gets the date before ExitView runs, so it still sees the current
                // value.
                if(mOnDialogDismissListener != null){
                    mOnDialogDismissListener.onDateChosen(mSzChooseDate);
                }
                ExitView();
            }
        });
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(mBackColor));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window spans the full width and 52% of the app height, e.g. a height of 2000 gives
        // 1040 pixels.
        lp.height = (int)(AppManager.getInstance().GetHeight() * 0.52);
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    public void CloseDialog(){
        // Before the first ShowDialog there is no dialog, and the call does nothing.
        if(mDialog != null){
            mDialog.dismiss();
        }
    }

    public interface OnDialogDismissListener{
        void onDateChosen(String chooseDate);
    }
}
