/*
 * Shows an update notice as a dialog whose body is a local HTML page in a web view, with optional
 * cancel and confirm buttons below it. show builds the view and the Dialog once and reuses them,
 * so setCancelText, setPageUrl and setHideButtons only take effect if called before the first
 * show. On that first build the dialog is not shown at once: the web view's load-finished callback
 * shows it. The show listener then runs the page's afterLoad script and passes the update text to
 * the configured JavaScript function. Button presses from the native buttons or from the page
 * reach the ButtonListener as an integer id.
 */
package com.syvitix.Android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.Control.tdxWebView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.tdxUtil.NumberParser;
import com.syvitix.tdxframework.R;

import org.json.JSONObject;

public class UpdateDialog {
    private Context mContext = null;
    private LinearLayout mLayout = null;
    private int mHeight = 0;
    private tdxWebView mWebView = null;
    private Dialog mDialog = null;
    /**
     * Set on every show call and read in the show listener, so reshowing a reused dialog pushes
     * the newest text to the page.
     */
    private String mUpdateInfo = "";
    private String mCancelText = "";
    /**
     * Path relative to the user path's webApp/app/ folder; createView appends the current skin's
     * web color as a color query parameter.
     */
    private String mPageUrl = "tdx-update-tips/index.html";
    /**
     * Name of the page function that receives the update text; onShow appends ('<base64>') to it,
     * so it must accept a single string argument.
     */
    private String mLoadJs = "javascript:tdxSetUpdateInfo";
    private boolean mHideButtons = false;
    private ButtonListener mListener;

    /**
     * The native buttons report 1 for confirm and 2 for cancel; a message from the page reports
     * whatever BtnType it carries.
     */
    public interface ButtonListener {
        void onButtonClick(int btnId);
    }

    public UpdateDialog(Context context) {
        mContext = context;
    }

    public void setCancelText(String szTxt) {
        mCancelText = szTxt;
    }
    public void setPageUrl(String strUrl) {
        mPageUrl = strUrl;
    }
    public void setLoadJs(String strLoadJs) {
        mLoadJs = strLoadJs;
    }
    public void setHideButtons(boolean bHideFlag) {
        mHideButtons = bHideFlag;
    }

    /**
     * Builds the layout top to bottom: the web view content area, then (unless buttons are hidden)
     * a divider line and a row of cancel, separator and confirm. Web view loading starts here, so
     * this must run before the Dialog exists for LoadFinished to find it later.
     */
    protected View createView(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setLayoutParams(params);

        // NOTICEHEIGHT is a fraction of the screen height; values below 0.01 fall back to 0.7.
        double theHeight = NumberParser.parseDouble(AppManager.getInstance().getFrameStringConfig("NOTICEHEIGHT", "0.7"));
        if (theHeight < 0.01) {
            theHeight = 0.7;
        }

        // Example: a 2000 px tall screen with 0.7 gives mHeight 1400, which show also uses as the
        // window height.
        mHeight = (int) (AppManager.getInstance().GetHeight() * theHeight);
        //上部高度
        int nCtrlHeight = AppManager.getInstance().toScaledPixel(50.0f);
        LinearLayout.LayoutParams LP_top = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
        RelativeLayout topLayout = new RelativeLayout(context);
        topLayout.setLayoutParams(LP_top);
        //线宽度
        LinearLayout.LayoutParams LP_Fgx = new LinearLayout.LayoutParams(
                (int) (1.0f * AppManager.getInstance().getScaleX()), LinearLayout.LayoutParams.MATCH_PARENT);

        //内容高度
        LinearLayout.LayoutParams LP_cont = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight - (nCtrlHeight * 1));
        // Height of the horizontal divider above the button row, one unit scaled by the vertical
        // factor.
        LinearLayout.LayoutParams LP_topLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (1.0f * AppManager.getInstance().getScaleY()));

        String szLoadUrl = tdxAndroidCore.GetUserPath() + "webApp/app/" + mPageUrl + "?color=" + MenuConfigManager.getInstance().getSkinConfig().getCurrentSkin().getWebColor();
        // The web view is built from mContext, while the layouts use the context argument; show
        // passes mContext for both.
        mWebView = new tdxWebView(AppManager.getInstance().getHandler(), mContext, null, 0, 0);
        mWebView.SetTdxViewOemListener(new UIViewBase.OemListener() {
            @Override
            public String handleOemMessage(JSONObject jsonMsg) {
                // optInt yields 0 when the page message has no BtnType, so the listener then
                // receives 0.
                if(jsonMsg != null && mListener != null){
                    int nBtnType = jsonMsg.optInt("BtnType");
                    mListener.onButtonClick(nBtnType);
                }
                return null;
            }
        });
        mWebView.SetTdxWebViewListener(new tdxWebView.tdxWebViewListener() {
            @Override
            public void onProgressChanged(int nWebId, int newProgress) {}
            @Override
            public void beginLoadUrl(int nWebId) {}
            @Override
            public void LoadFinished(int nWebId) {
                // This is what first makes the dialog visible; later shows of the same instance go
                // through show's else branch instead.
                if(mDialog != null) mDialog.show();
            }
            @Override
            public void onResetSize(int nWebId, float nHeight) {}
        });
        mWebView.loadUrl("file:///" + szLoadUrl);
        // Color 0 is fully transparent, letting the dialog background drawable show behind the
        // page.
        mWebView.GetWebView().setBackgroundColor(0);

        mLayout.addView(mWebView.GetShowView(), LP_cont);

        // With buttons hidden the page takes the whole height; LP_cont is the same object already
        // passed to addView, so the change applies at layout time.
        if(mHideButtons){
            LP_cont.height = mHeight;
            mLayout.setBackgroundResource(R.drawable.bg_dialog_transparent);
            return mLayout;
        }

        ActionTextView mcontentLine = new ActionTextView(context, 0);
        mcontentLine.setBackgroundColor(ThemeManager.getInstance().getNoticeBoxColor("DivideColor"));
        mLayout.addView(mcontentLine, LP_topLayout);

        LinearLayout mBtmLayout = new LinearLayout(context);
        mBtmLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams LP_btm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nCtrlHeight);
        mBtmLayout.setLayoutParams(LP_btm);
        LinearLayout.LayoutParams LP_BtmLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        LP_BtmLeft.setMargins(0, 0, 1, 0);
        LinearLayout.LayoutParams LP_BtmRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        ActionTextView btmLeftTextView = new ActionTextView(context, 0);
        btmLeftTextView.setTextSize((int)(AppManager.getInstance().getNormalFontSize()*0.9));
        // Default cancel label is underlined; a non-empty mCancelText replaces the wording but
        // keeps the underline markup.
        String btmText = "<u>取消</u>";
        if(mCancelText != null && !mCancelText.isEmpty()) {
            btmText = String.format("<u>%s</u>", mCancelText);
        }
        // The label is converted to traditional characters by AppManager before the HTML underline
        // is parsed.
        btmLeftTextView.append(Html.fromHtml(AppManager.getInstance().convertToTraditional(btmText)));
        btmLeftTextView.setGravity(Gravity.CENTER);
        btmLeftTextView.setTextColor(ThemeManager.getInstance().getNoticeBoxColor("BtnTxtColor1"));
        btmLeftTextView.setBackgroundDisabled(true);
        btmLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the listener runs, so a listener that opens
                // another dialog does not stack it under this one.
                if(mDialog != null) mDialog.cancel();
                if(mListener != null) mListener.onButtonClick(2);
            }
        });

        ActionTextView mBtmLine = new ActionTextView(context, 0);
        mBtmLine.setBackgroundColor(ThemeManager.getInstance().getNoticeBoxColor("DivideColor"));

        ActionTextView okBtn = new ActionTextView(context, 0);
        okBtn.setTextSize((int)(AppManager.getInstance().getNormalFontSize()*0.9));
        okBtn.append(Html.fromHtml(AppManager.getInstance().convertToTraditional("<u>确定</u>")));
        okBtn.setGravity(Gravity.CENTER);
        okBtn.setTextColor(ThemeManager.getInstance().getNoticeBoxColor("BtnTxtColor2"));
        okBtn.setBackgroundDisabled(true);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDialog != null) mDialog.cancel();
                if(mListener != null) mListener.onButtonClick(1);
            }
        });


        mBtmLayout.addView(btmLeftTextView, LP_BtmLeft);
        mBtmLayout.addView(mBtmLine, LP_Fgx);

        mBtmLayout.addView(okBtn, LP_BtmRight);

        mLayout.addView(mBtmLayout);

        mLayout.setBackgroundResource(R.drawable.bg_dialog);
        return mLayout;
    }

    public void show(String updateInfo, ButtonListener listener){
        // In landscape nothing is shown and the listener is never called, so callers get no button
        // callback at all.
        if(!AppManager.getInstance().isPortrait()) return;
        mListener = listener;
        mUpdateInfo = updateInfo;
        // The view and Dialog are built only once per instance; a later call just stores the new
        // listener and text and reshows if hidden.
        if(mDialog == null) {
            createView(mContext);
            // The Dialog is attached to the current activity from AppManager, while the views use
            // mContext, and it uses the dialog_web style resource.
            mDialog = new Dialog(AppManager.getInstance().getActivity(), ResourceIdHelper.getStyleId(mContext, "dialog_web"));
            mDialog.setContentView(mLayout);
            // Only the buttons or the page close the dialog; a tap outside is ignored.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // afterLoad is invoked first, then the update text is handed over, on each
                    // show of the dialog.
                    if (mWebView != null) {
                        String strAfterLoad = "javascript:afterLoad()";
                        mWebView.loadUrl(strAfterLoad);
                        if (mUpdateInfo != null && !mUpdateInfo.isEmpty()) {
                            // NO_WRAP Base64 uses the default charset bytes and contains no line
                            // breaks or quotes, so it cannot end the single-quoted JavaScript
                            // argument early.
                            String strBaseCont = Base64.encodeToString(mUpdateInfo.getBytes(), Base64.NO_WRAP);
                            String strSetUpdaeInfo = mLoadJs + "('" + strBaseCont + "')";
                            mWebView.loadUrl(strSetUpdaeInfo);
                        }
                    }
                }
            });
            // Window size must be set after setContentView; width is 85% of the app width, e.g.
            // 1080 px gives 918 px, and height matches mHeight.
            final Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (AppManager.getInstance().GetWidth() * 0.85);   //宽度
            lp.height = mHeight;
            lp.alpha = 1.0f;
            dialogWindow.setAttributes(lp);
            // A transparent window background lets the layout's own bg_dialog or
            // bg_dialog_transparent drawable define the visible shape.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        } else if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * cancel rather than dismiss, so the empty cancel listener runs; calling before any show does
     * nothing.
     */
    public void dismiss(){
        if(mDialog != null) mDialog.cancel();

    }
}
