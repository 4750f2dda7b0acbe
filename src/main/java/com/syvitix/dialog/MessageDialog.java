/*
 * Shows a modal dialog with a title, text or web content, and up to three buttons described by a
 * JSON array. A single shared instance keeps the listener, theme colors and the current button map
 * across calls. show parses the JSON into buttonInfos and three label slots (negative, other,
 * positive, by array order). showDialog then builds the window around the layout from
 * buildContentView. A button click cancels the dialog and hands that button's callbackData to the
 * listener. The dismiss listener clears buttonInfos, so button lookups hold only while a dialog is
 * up.
 */
package com.syvitix.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.tdxUtil.MarketUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener of every button; each button's tag is its label, which is also its
 * key in buttonInfos.
 */
@SuppressWarnings("deprecation")
public class MessageDialog implements View.OnClickListener{

    /**
     * Created lazily on first use; all callers share this one instance, so colors and the listener
     * set by one caller apply to the next.
     */
    private static MessageDialog instance = null;
    public static MessageDialog getInstance() {
        if (instance == null) instance = new MessageDialog();
        return instance;
    }

    /**
     * The dialog most recently shown; onClick cancels it.
     */
    private Dialog mDialog;
    private DialogListener listener = null;
    /**
     * Keyed by button label, so two buttons with the same label share one entry, and the later
     * one's focus and callbackData win.
     */
    private HashMap<String,ButtonInfo> buttonInfos = new HashMap<String,ButtonInfo>();
    /**
     * Set to 70% of screen height in showDialog, then lowered to 45% by buildContentView for short
     * text content.
     */
    private int mHeight;
    /**
     * A color field at 0 means not yet resolved; buildContentView fetches it from ThemeManager
     * once and keeps it for later dialogs.
     */
    private int mBackColor;
    private int mTxtColor;
    private int pressedColor;
    private int mDivideColor;

    /**
     * Builds a vertical stack: title bar, divider, content area and, when any label is non-empty,
     * a second divider and a button row. With buttons, the content height is layoutHeight minus
     * 2.3 top-bar heights, which leaves 1.2 for the title and 1.1 for the buttons; with
     * layoutHeight 1400 and a bar of 100, the content gets 1400 - 230 = 1170.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private View buildContentView(Context context, int layoutHeight,String szTitle,String szCont,
                                  String szNegativeBtn,String szOtherBtn,String szPositveBtn){
        // On the first call mBackColor is 0, so it takes BackColor while the content area takes
        // ContentBackColor; on later calls mBackColor is already set, so the content background
        // equals mBackColor.
        int tempbackColor = mBackColor;
        if(mBackColor ==0){
            mBackColor = ThemeManager.getInstance().getNoticeBoxColor("BackColor");
            tempbackColor =  ThemeManager.getInstance().getNoticeBoxColor("ContentBackColor");
        }
        if(mTxtColor ==0)mTxtColor =  ThemeManager.getInstance().getNoticeBoxColor("ContentTxtColor");
        // With no pressed color set, the pressed state uses the same color as the normal
        // background.
        if (pressedColor == 0) pressedColor = mBackColor;
        if(mDivideColor ==0)mDivideColor =  ThemeManager.getInstance().getNoticeBoxColor("DivideColor");
        // Corner radius of the title and button drawables, 8 scaled pixels.
        int rad = AppManager.getInstance().toScaledPixel(8.0f);
        int nCtrlHeight = AppManager.getInstance().getTopBarHeight();
        //总体布局
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setLayoutParams(params);

        // 标题
        LayoutParams LP_top = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int)(1.2 * nCtrlHeight));
        RelativeLayout topLayout = new RelativeLayout(context);
        topLayout.setLayoutParams(LP_top);
        int divideSize = 1;
        RelativeLayout.LayoutParams LP_title = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams LP_Fgx = new LayoutParams(divideSize,
                LayoutParams.MATCH_PARENT);
        LayoutParams lpTopLine = new LayoutParams(LayoutParams.MATCH_PARENT,divideSize);
        // 内容
        LayoutParams LP_cont;
        // With no buttons at all, the content fills the rest of the layout instead of a fixed
        // height.
        if(szNegativeBtn.isEmpty() && szPositveBtn.isEmpty() && szOtherBtn.isEmpty()){
            LP_cont =  new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }else{
            LP_cont =  new LayoutParams(
                    LayoutParams.MATCH_PARENT, layoutHeight - (int)(2.3*nCtrlHeight));
        }
        ActionTextView mTitle = new ActionTextView(context,0);
        mTitle.setTextSize(AppManager.getInstance().getNormalFontSize());
        mTitle.setText(AppManager.getInstance().convertToTraditional(szTitle));
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(ThemeManager.getInstance().getNoticeBoxColor("TitleTxtColor"));
        // setCornerRadii takes four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so only the title's top corners are rounded.
        mTitle.setBackgroundDrawable(createButtonBackground(new float[] {rad, rad, rad, rad, 0, 0, 0, 0}));
        topLayout.addView(mTitle, LP_title);
        mLayout.addView(topLayout);
        //title end
        ActionTextView mtopLine = new ActionTextView(context,0);
        mtopLine.setBackgroundColor(mDivideColor);
        mLayout.addView(mtopLine,lpTopLine);
        // 判断是否带有http，表示内容需要加载web
        if(!szCont.contains("http") && !szCont.contains("localhost:")) {
            ScrollView scrollView = new ScrollView(context);
            scrollView.setVerticalFadingEdgeEnabled(false);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.setBackgroundColor(tempbackColor);
            FrameLayout.LayoutParams lp_sc = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ActionTextView mTxtCont = new ActionTextView(context,0);
            mTxtCont.setPadding(
                    (int) (12 * AppManager.getInstance().getScaleX()),
                    (int) (10 * AppManager.getInstance().getScaleX()),
                    (int) (8 * AppManager.getInstance().getScaleX()),
                    (int) (12 * AppManager.getInstance().getScaleX()));
            mTxtCont.setTextSize((int) (0.9*AppManager.getInstance().getNormalFontSize()));
            mTxtCont.setText(AppManager.getInstance().convertToTraditional(szCont));
            mTxtCont.setTextColor(mTxtColor);
            mTxtCont.setBackgroundColor(tempbackColor);
            // Text under 200 characters gets a shorter dialog: with a screen height of 2000 and a
            // bar of 100, mHeight becomes 900 and the content 900 - 230 = 670. This replaces
            // MATCH_PARENT even when there are no buttons.
            int length = szCont.length();
            if (length < 200){
                mHeight = (int) (0.45*AppManager.getInstance().GetHeight());
                LP_cont.height = mHeight - (int)(2.3*nCtrlHeight);
            }
            scrollView.addView(mTxtCont,lp_sc);
            mLayout.addView(scrollView,LP_cont);
        }else{
            WebView mWebView = new WebView(context);
            // File access, and from API 16 universal access from file URLs, is granted only for
            // content that names a local web app.
            boolean bLocalApp = szCont.contains("localhost:");
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "tdxAndroid/1.00");// 添加User
            webSettings.setDisplayZoomControls(false);// 去掉缩放按钮
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(bLocalApp);
            webSettings.setBuiltInZoomControls(true);// 显示放大缩小
            webSettings.setSupportZoom(true);// 支持缩放
            webSettings.setLoadWithOverviewMode(true);
            // setAllowUniversalAccessFromFileURLs exists only from API 16, hence the version
            // check.
            if(android.os.Build.VERSION.SDK_INT >= 16)
                webSettings.setAllowUniversalAccessFromFileURLs(bLocalApp);

            //适配 begin
            DisplayMetrics metrics = new DisplayMetrics();
            Object manager = context.getSystemService(Context.WINDOW_SERVICE);
            if(manager instanceof  WindowManager){
                ((WindowManager) manager).getDefaultDisplay().getMetrics(metrics);
            }
            // Maps the screen density to a default zoom, and any density not listed gets MEDIUM.
            // If no WindowManager is returned, metrics keep densityDpi 0 and also land on MEDIUM.
            int mDensity = metrics.densityDpi;
            if (mDensity == 240) webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            else if (mDensity == 160) webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            else if (mDensity == 120) webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            else if (mDensity == 320) webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            else if (mDensity == 213) webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            else webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            //适配 end

            if(szCont.contains("localhost:")){
                String tempCont = "file://"+ tdxAndroidCore.GetUserPath() + "webApp/app/";
                szCont = szCont.replace("localhost:","");
                szCont = tempCont + szCont;
            }

            // Replaces the SINGLE_COLUMN algorithm set above, since the last call wins.
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            mWebView.loadUrl(szCont);
            mLayout.addView(mWebView,LP_cont);
        }
        // Buttons go left to right as negative, other, positive, and only the slots with non-empty
        // labels are added.
        if(!szNegativeBtn.isEmpty() || !szPositveBtn.isEmpty() || !szOtherBtn.isEmpty()){
            ActionTextView mcontentLine = new ActionTextView(context,0);
            mcontentLine.setBackgroundColor(mDivideColor);
            mLayout.addView(mcontentLine,lpTopLine);
            // 按钮
            LinearLayout mBtmLayout = new LinearLayout(context);
            mBtmLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams LP_btm = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    (int)(1.1 * nCtrlHeight));
            mBtmLayout.setLayoutParams(LP_btm);
            // 按钮(左)取消
            if(!szNegativeBtn.isEmpty()){
                LinearLayout.LayoutParams LP_BtmLeft;
                // Weight 1.0 when another button is present, so the buttons split the row width
                // evenly; a lone button simply fills the row.
                if(!szPositveBtn.isEmpty() || !szOtherBtn.isEmpty()){
                    LP_BtmLeft = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
                }else{
                    LP_BtmLeft = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                ActionTextView cancelBtn = new ActionTextView(context,0);
                // The ids 3, 2 and 1 tell the buttons apart as views, while onClick finds a
                // button's data by its tag.
                cancelBtn.setId(3);
                cancelBtn.setTextSize((int) (0.9 * AppManager.getInstance().getNormalFontSize()));
                cancelBtn.setText(AppManager.getInstance().convertToTraditional(szNegativeBtn));
                cancelBtn.setGravity(Gravity.CENTER);
                // A button whose JSON entry had focus true gets BtnTxtColor2 and the rest get
                // BtnTxtColor1; the label must be a key in buttonInfos, which show fills from the
                // same strings.
                if(!szNegativeBtn.isEmpty()&&buttonInfos.get(szNegativeBtn).focus)
                    cancelBtn.setTextColor(ThemeManager.getInstance().getNoticeBoxColor("BtnTxtColor2"));
                else
                    cancelBtn.setTextColor(ThemeManager.getInstance().getNoticeBoxColor("BtnTxtColor1"));
                cancelBtn.setBackgroundDisabled(true);
                cancelBtn.setOnClickListener(this);
                cancelBtn.setTag(szNegativeBtn);
                mBtmLayout.addView(cancelBtn, LP_BtmLeft);
                // Corners depend on the total button count: a lone button rounds both bottom
                // corners (radii 4 to 7), otherwise only the bottom-left (radii 6 and 7).
                if( buttonInfos.size()==1){
                    cancelBtn.setBackgroundDrawable(createButtonBackground(
                            new float[]{0, 0, 0, 0, rad, rad, rad, rad
                            }));
                }else {
                    cancelBtn.setBackgroundDrawable(createButtonBackground(
                            new float[]{0, 0, 0, 0, 0, 0, rad, rad
                            }));
                }
            }
            // 按钮(其他)
            if(!szOtherBtn.isEmpty()){
                // The other button always has a vertical divider before it, even when no negative
                // button is to its left.
                ActionTextView mBtmLine = new ActionTextView(context,0);
                mBtmLine.setBackgroundColor(mDivideColor);
                mBtmLayout.addView(mBtmLine, LP_Fgx);
                LinearLayout.LayoutParams LP_BtmOther;
                if(!szNegativeBtn.isEmpty() || !szPositveBtn.isEmpty() ){
                    LP_BtmOther = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
                }else{
                    LP_BtmOther = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                ActionTextView otherBtn = new ActionTextView(context,0);
                otherBtn.setId(2);
                otherBtn.setTextSize((int) (0.9 * AppManager.getInstance().getNormalFontSize()));
                otherBtn.setText(AppManager.getInstance().convertToTraditional(szOtherBtn));
                otherBtn.setGravity(Gravity.CENTER);
                if(buttonInfos.get(szOtherBtn).focus)
                    otherBtn.setTextColor(ThemeManager.getInstance().getNoticeBoxColor("BtnTxtColor2"));
                else
                    otherBtn.setTextColor(ThemeManager.getInstance().getNoticeBoxColor("BtnTxtColor1"));
                otherBtn.setBackgroundDisabled(true);
                otherBtn.setTag(szOtherBtn);
                otherBtn.setOnClickListener(this);
                mBtmLayout.addView(otherBtn, LP_BtmOther);
                // With two buttons this one rounds its bottom-right corner; with three it sits in
                // the middle and keeps square corners.
                if( buttonInfos.size() ==2){
                    otherBtn.setBackgroundDrawable(createButtonBackground(
                            new float[]{0, 0, 0, 0, rad, rad, 0, 0
                            }));
                }else {
                    otherBtn.setBackgroundDrawable(createButtonBackground(
                            new float[]{0, 0, 0, 0, 0, 0, 0, 0
                            }));
                }
            }
            // 按钮(右)确定
            if(!szPositveBtn.isEmpty()){
                LinearLayout.LayoutParams LP_BtmRight;
                if(!szNegativeBtn.isEmpty() || !szOtherBtn.isEmpty()){
                    LP_BtmRight = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
                }else{
                    LP_BtmRight = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                ActionTextView okBtn = new ActionTextView(context,0);
                okBtn.setId(1);
                okBtn.setTextSize((int) (0.9 * AppManager.getInstance().getNormalFontSize()));
                okBtn.setText(AppManager.getInstance().convertToTraditional(szPositveBtn));
                okBtn.setGravity(Gravity.CENTER);
                if(buttonInfos.get(szPositveBtn).focus)
                    okBtn.setTextColor(ThemeManager.getInstance().getNoticeBoxColor("BtnTxtColor2"));
                else
                    okBtn.setTextColor(ThemeManager.getInstance().getNoticeBoxColor("BtnTxtColor1"));
                okBtn.setBackgroundDisabled(true);
                okBtn.setTag(szPositveBtn);
                okBtn.setOnClickListener(this);
                // A lone positive button rounds both bottom corners. Otherwise a divider is added
                // first, so it sits between the previous button and this one, and only the
                // bottom-right corner is rounded.
                if( buttonInfos.size() ==1){
                    okBtn.setBackgroundDrawable(createButtonBackground(
                            new float[]{0, 0, 0, 0, rad, rad, rad, rad
                            }));
                }else {
                    ActionTextView mBtmLineOther = new ActionTextView(context,0);
                    mBtmLineOther.setBackgroundColor(mDivideColor);
                    mBtmLayout.addView(mBtmLineOther, LP_Fgx);
                    okBtn.setBackgroundDrawable(createButtonBackground(
                            new float[] {0, 0, 0, 0, rad, rad, 0, 0}
                    ));
                }
                mBtmLayout.addView(okBtn, LP_BtmRight);
            }
            mLayout.addView(mBtmLayout);
        }
        return mLayout;
    }

    /**
     * szBtnInfo is a JSON array of objects with "value" and "focus"; entry i fills slot i (0
     * negative, 1 other, 2 positive). So [{"value":"No"},{"value":"Yes","focus":true}] gives
     * negative "No" and other "Yes", with the positive slot left empty.
     */
    public void show(Context context, String szTitle,String szCont, String szBtnInfo) {
        String[] btnContArr = {"","",""};
        try{
            JSONArray jsonBtnArr = new JSONArray(szBtnInfo);
            buttonInfos.clear();
            for(int i=0;i<jsonBtnArr.length();i++){
                ButtonInfo btnInfo = new ButtonInfo();
                JSONObject jsobj = jsonBtnArr.getJSONObject(i);
                btnInfo.value = jsobj.optString("value");
                btnContArr[i] = btnInfo.value;
                btnInfo.focus = jsobj.optBoolean("focus");
                btnInfo.callbackData = jsobj.optString("");
                buttonInfos.put(btnInfo.value,btnInfo);
            }
        }catch (JSONException e){
            Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
        }
        showDialog(context,szTitle,szCont,btnContArr[0],btnContArr[1],btnContArr[2]);
    }

    private void showDialog(Context context, String szTitle,String szCont,String neg,String other,String pos){
        // Sets mHeight to 70% of screen height before the layout is built; the window itself is
        // sized WRAP_CONTENT below.
        mHeight = (int) (0.7 * AppManager.getInstance().GetHeight());
        mDialog= new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(buildContentView(context, mHeight,szTitle,szCont,neg,other,pos));
        // Touches outside the dialog do not close it, so it closes through a button or the default
        // cancel paths.
        mDialog.setCanceledOnTouchOutside(false);

        // Clearing here empties the map for the next show, which fills it again from its own JSON.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {

                if(buttonInfos!=null){
                    buttonInfos.clear();
                }
            }
        });
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is 85% of screen width; the transparent window background lets the rounded
            // corners of the title and buttons show.
            lp.width = (int) (0.85 * AppManager.getInstance().GetWidth());
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.alpha = 1.0f;
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.show();

    }
    /**
     * Returns a state drawable from MarketUtil built from a normal and a pressed GradientDrawable
     * with the same radii; stroke width 0 draws no border.
     */
    private Drawable createButtonBackground(float[] radii) {
        // 获取按钮背景
        GradientDrawable gdp = new GradientDrawable();
        gdp.setColor(pressedColor);
        gdp.setCornerRadii(radii);
        gdp.setStroke(0, Color.GRAY);

        GradientDrawable gd = new GradientDrawable();

        gd.setColor(mBackColor);
        gd.setCornerRadii(radii);
        gd.setStroke(0, Color.GRAY);

        return MarketUtil.createPressedDrawable(gd, gdp);
    }

    /**
     * Cancels first, then passes the clicked button's callbackData, looked up by its label tag.
     * Dialog delivers the dismiss callback through its handler, so buttonInfos is not yet cleared
     * at this point. A view without a String tag only closes the dialog.
     */
    @Override
    public void onClick(View v) {
        if (null != mDialog)
            mDialog.cancel();
        if(null != listener){
            Object obj = v.getTag();
            if(obj instanceof String){
                listener.onButtonClick(buttonInfos.get(obj).callbackData);
            }
        }
    }
    /**
     * The listener stays on the shared instance and serves every later dialog until it is
     * replaced.
     */
    public void setDialogListener(DialogListener mDialogListener) {
        listener = mDialogListener;
    }
    public interface DialogListener {
        void onButtonClick(String result);
    }
    /**
     * value is both the button label and its map key, focus selects the highlighted text color,
     * and callbackData is what onButtonClick receives.
     */
    public static class ButtonInfo{
        String value;
        boolean focus;
        String callbackData;

        ButtonInfo() {}
    }
}
