/*
 * Shows a notice popup at most once per process. checkAndShow decides from frame config and stored
 * preferences whether to show anything. In native mode it builds a dialog layout, and building the
 * layout schedules the notice query one second later; in web mode it sends the query at once. The
 * query goes through the session protocol with this object as the callback, so OnHqRec hands a
 * successful reply to ResolverContent, which routes the parsed notice to an UpdateDialog page or
 * to SetShowInfo and showDialog. Suppression state lives in the NOTICE_SHARED preferences under
 * NOTICE_TIME and NOTICE_MSGID.
 */
package com.syvitix.Android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.Control.tdxWebView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.jylogin.RecCallback;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.tdxUtil.JsonObjectWrapper;
import com.syvitix.tdxUtil.NumberParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class NoticeManager extends RecCallback {
    private static PopupWindow mPopupWindow = null;
    private UpdateDialog webNotice;
    /**
     * Static, so once any instance has shown the native dialog, every later checkAndShow in this
     * process returns 0.
     */
    public static boolean noticeShown = false;
    private Context mContext = null;
    private App myApp = null;
    private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null;
    private LinearLayout mLayout = null;
    private ActionTextView mTitle = null;
    private ActionTextView mTime = null;
    private ActionTextView mFgx = null;
    private ActionTextView mTxtCont = null;
    /**
     * Dialog height in pixels; buildLayout sets it and showDialog applies it, so the layout has to
     * be built before the dialog is shown.
     */
    private int mHeight = 0;
    private Dialog mDialog = null;
    private tdxWebView mWebView = null;
    /**
     * Id of the last parsed notice; the permanent dismiss button stores it under NOTICE_MSGID.
     */
    private String noticeMsgId = "";
    /**
     * Read from NOTICETYPE: 0 means the notice is suppressed for the rest of the day through
     * NOTICE_TIME, 1 means it is suppressed per message id through NOTICE_MSGID.
     */
    private int noticeType = 0;
    /**
     * Read from NOTICEMODE: 1 selects the web page dialog, any other value the native layout.
     */
    private int noticeMode = 0;
    private SharedPreferences prefs = null;

    /**
     * The context's application context must be an App, otherwise the cast throws.
     */
    public NoticeManager(Context context) {
        this.mContext = context;
        this.myApp = (App) this.mContext.getApplicationContext();
        this.prefs = this.myApp.getSharedPreferences("NOTICE_SHARED", Context.MODE_PRIVATE);
    }

    /**
     * Returns 1 when a display was started, although the notice may still never arrive. Returns 0
     * when PHONENOTICE is 0, when a notice was already shown, or when it was suppressed for today.
     * Type 1 notices skip the day check here and are filtered by message id later in
     * ResolverContent.
     */
    public int checkAndShow() {
        this.noticeType = AppManager.getInstance().getFrameIntConfig("NOTICETYPE", 0);
        if (noticeShown || AppManager.getInstance().getFrameIntConfig("PHONENOTICE", 0) == 0) {
            return 0;
        }
        if (this.noticeType != 0 || shouldShowToday()) {
            // The protocol is fetched lazily; if SessionHolder has none yet, requestNotice and the
            // delayed request in buildLayout both do nothing.
            if (this.mtdxSessionMgrProtocol == null) {
                this.mtdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
            }
            this.noticeMode = AppManager.getInstance().getFrameIntConfig("NOTICEMODE", 0);
            // In web mode the query goes out at once; in native mode building the layout schedules
            // it.
            if (this.noticeMode == 1) {
                requestNotice();
            } else {
                buildLayout(this.mContext);
            }
            return 1;
        }
        return 0;
    }

    /**
     * Asks for a single notice (position 0, count 1) with empty source, title, time and content
     * filters and the status taken from NOCITESTAT. The reply arrives asynchronously in OnHqRec,
     * and the return value is 0 on every path, so it does not signal success.
     */
    public int requestNotice() {
        if (this.mtdxSessionMgrProtocol == null) {
            return 0;
        }
        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("@POS", "0");
            theJsonIXComm.putObject("@COUNT", "1");
            theJsonIXComm.putObject("source", "");
            theJsonIXComm.putObject("title", "");
            theJsonIXComm.putObject("stime", "");
            theJsonIXComm.putObject("etime", "");
            theJsonIXComm.putObject("stat", AppManager.getInstance().getFrameStringConfig("NOCITESTAT", ""));
            theJsonIXComm.putObject("content", "");
            this.mtdxSessionMgrProtocol.SendHqReq("HQREQ_QUERYNOTICE", theJsonIXComm.toJsonArrayString(), this);
            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult, String sendMark, Object objRec) {
        // Failed replies and replies to other requests are ignored, so no dialog appears for them.
        if (nErrFlag == 0 && szFuncName.equals("HQREQ_QUERYNOTICE")) {
            ResolverContent(szJsonResult);
        }
    }

    /**
     * Expects a JSON array whose element 0 is itself an encoded array of error code, text and
     * total, and whose element 3 is an encoded array of id, source, title, content and time. An
     * error code other than 0, a total of 0, or malformed JSON ends processing with nothing shown.
     */
    public void ResolverContent(String szResult) {
        String szSource = "";
        String szTitle = "";
        String szTime = "";
        String szContent = "";
        try {
            JSONArray jsArray = new JSONArray(szResult);
            String szHeadInfo = jsArray.optString(0, "");
            JSONArray jsHeadInfo = new JSONArray(szHeadInfo);
            int nErrNo = jsHeadInfo.optInt(0, -1);
            jsHeadInfo.optString(1, "");
            int nTolNums = jsHeadInfo.optInt(2, 0);
            if (nErrNo != 0 || nTolNums == 0) {
                return;
            }
            String szMsg = jsArray.optString(3, "");
            JSONArray jsMsg = new JSONArray(szMsg);
            this.noticeMsgId = jsMsg.optString(0, "");
            szSource = jsMsg.optString(1, "");
            szTitle = jsMsg.optString(2, "");
            szContent = jsMsg.optString(3, "");
            szTime = jsMsg.optString(4, "");
            jsMsg.optString(5, "");
            jsMsg.optString(6, "");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The stored id is checked only for type 1 notices in native mode; every other combination
        // of type and mode shows the notice.
        String szId = this.prefs.getString("NOTICE_MSGID", "");
        // Skip a notice the user has already dismissed for good in the native dialog
        if (this.noticeType != 1 || szId == null || !szId.equals(this.noticeMsgId) || this.noticeMode != 0) {
            // Web mode hands the content to a button-less UpdateDialog page template, and its
            // button callback routes to onButtonClicked.
            if (this.noticeMode == 1) {
                this.webNotice = new UpdateDialog(AppManager.getInstance().getActivity());
                this.webNotice.setHideButtons(true);
                this.webNotice.setPageUrl("notice/noticetemplate.html");
                this.webNotice.setLoadJs("javascript:addNotice");
                // Both escaped text forms and real control characters become <br>. CR LF pairs are
                // replaced before a lone LF so no stray CR is left behind. For example, text
                // holding backslash, r, backslash, n becomes a single <br>.
                String szCont = szContent.replace("\\r\\n", "<br>");
                String szCont2 = szCont.replace("\r\n", "<br>");
                String szCont3 = szCont2.replace("\\n", "<br>");
                this.webNotice.show(szCont3.replace("\n", "<br>"), new UpdateDialog.ButtonListener() {
                    @Override
                    public void onButtonClick(int nBtnId) {
                        NoticeManager.this.onButtonClicked(nBtnId);
                    }
                });
                return;
            }
            // Time and source are joined into one line in the form time, three spaces, then the
            // source label.
            SetShowInfo(szTitle, szTime + "   来源:" + szSource, szContent);
        }
    }

    /**
     * Builds the layout only if it does not exist yet. The content is passed through
     * convertToTraditional into the text view, and then the dialog is shown. A null content leaves
     * the text view as it was but still shows the dialog.
     */
    public void SetShowInfo(String szTitle, String szTime, String szContent) {
        if (this.mLayout == null) {
            buildLayout(this.mContext);
        }
        if (szContent != null) {
            if (this.mTxtCont != null) {
                this.mTxtCont.setText(AppManager.getInstance().convertToTraditional(szContent));
            } else if (this.mWebView != null) {
                injectHtml(szContent);
            }
        }
        showDialog();
    }

    /**
     * Builds the native content from top to bottom: title row, divider, scrolling content,
     * divider, then a button row with a thin vertical separator. Each call replaces mLayout and
     * the view fields, so calling it again drops the earlier views.
     */
    public View buildLayout(Context context) {
        final Context myContext = context;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.mLayout = new LinearLayout(context);
        this.mLayout.setOrientation(1);
        this.mLayout.setLayoutParams(params);
        // Fraction of screen height the dialog uses; values below 0.01 fall back to 0.7.
        double theHeight = NumberParser.parseDouble(AppManager.getInstance().getFrameStringConfig("NOTICEHEIGHT", "0.7"));
        if (theHeight < 0.01d) {
            theHeight = 0.7d;
        }
        // Example: a 2000 pixel screen at 0.7 gives 1400. With a top bar of 100, the title row is
        // 120, the button row is 110 and the content is 1400 - 230 = 1170, so the rows fill
        // mHeight apart from the two divider lines.
        this.mHeight = (int) (AppManager.getInstance().GetHeight() * theHeight);
        int nCtrlHeight = AppManager.getInstance().getTopBarHeight();
        LinearLayout.LayoutParams LP_top = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (nCtrlHeight * 1.2d));
        RelativeLayout topLayout = new RelativeLayout(myContext);
        topLayout.setLayoutParams(LP_top);
        RelativeLayout.LayoutParams LP_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // One scaled pixel wide; this is the vertical separator between the two buttons.
        LinearLayout.LayoutParams LP_Fgx = new LinearLayout.LayoutParams((int) (1.0f * AppManager.getInstance().getScaleX()), LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_cont = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.mHeight - ((int) (2.3d * nCtrlHeight)));
        // One scaled pixel tall; used for both horizontal dividers.
        LinearLayout.LayoutParams LP_topLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (1.0f * AppManager.getInstance().getScaleY()));
        this.mTitle = new ActionTextView(myContext, 0);
        this.mTitle.setTextSize(AppManager.getInstance().getNormalFontSize());
        this.mTitle.setText(AppManager.getInstance().convertToTraditional("公 告"));
        this.mTitle.setGravity(Gravity.CENTER);
        this.mTitle.setTextColor(ThemeManager.getInstance().getNoticeBoxColor("TitleTxtColor"));
        this.mTitle.setBackgroundColor(ThemeManager.getInstance().getNoticeBoxColor("BackColor"));
        topLayout.addView(this.mTitle, LP_title);
        this.mLayout.addView(topLayout);
        ActionTextView mtopLine = new ActionTextView(myContext, 0);
        mtopLine.setBackgroundColor(ThemeManager.getInstance().getNoticeBoxColor("DivideColor"));
        this.mLayout.addView(mtopLine, LP_topLayout);
        this.mTxtCont = new ActionTextView(myContext, 0);
        this.mTxtCont.setPadding((int) (12.0f * AppManager.getInstance().getScaleX()), (int) (10.0f * AppManager.getInstance().getScaleX()), (int) (8.0f * AppManager.getInstance().getScaleX()), (int) (12.0f * AppManager.getInstance().getScaleX()));
        this.mTxtCont.setTextSize((int) (0.8d * AppManager.getInstance().getNormalFontSize()));
        this.mTxtCont.setText("");
        this.mTxtCont.setTextColor(ThemeManager.getInstance().getNoticeBoxColor("ContentTxtColor"));
        this.mTxtCont.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.mTxtCont.setBackgroundColor(ThemeManager.getInstance().getNoticeBoxColor("ContentBackColor"));
        this.mLayout.addView(this.mTxtCont, LP_cont);
        // The request is posted one second later on the calling thread's looper, so the layout
        // exists before the reply reaches SetShowInfo. Without a protocol the content stays empty
        // and this path shows no dialog.
        if (this.mtdxSessionMgrProtocol != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NoticeManager.this.requestNotice();
                }
            }, 1000L);
        }
        ActionTextView mcontentLine = new ActionTextView(myContext, 0);
        mcontentLine.setBackgroundColor(ThemeManager.getInstance().getNoticeBoxColor("DivideColor"));
        this.mLayout.addView(mcontentLine, LP_topLayout);
        LinearLayout mBtmLayout = new LinearLayout(myContext);
        mBtmLayout.setBackgroundColor(ThemeManager.getInstance().getNoticeBoxColor("BackColor"));
        mBtmLayout.setOrientation(0);
        LinearLayout.LayoutParams LP_btm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (1.1d * nCtrlHeight));
        mBtmLayout.setLayoutParams(LP_btm);
        LinearLayout.LayoutParams LP_BtmLeft = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        LP_BtmLeft.setMargins(0, 0, 1, 0);
        LinearLayout.LayoutParams LP_BtmRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        ActionTextView btmLeftTextView = new ActionTextView(myContext, 0);
        btmLeftTextView.setTextSize((int) (0.9d * AppManager.getInstance().getNormalFontSize()));
        // Uses the daily wording by default; type 1 notices get the permanent wording.
        String btmText = "<u>今日不再提醒</u>";
        if (this.noticeType == 1) {
            btmText = "<u>不再提醒</u>";
        }
        btmLeftTextView.append(Html.fromHtml(AppManager.getInstance().convertToTraditional(btmText)));
        btmLeftTextView.setGravity(Gravity.CENTER);
        btmLeftTextView.setTextColor(ThemeManager.getInstance().getNoticeBoxColor("BtnTxtColor1"));
        btmLeftTextView.setBackgroundDisabled(true);
        btmLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 records today's date, so shouldShowToday stays false until the date
                // changes. Type 1 records the message id, so ResolverContent skips that same
                // notice later.
                if (NoticeManager.this.noticeType == 0) {
                    NoticeManager.this.saveShowDate(true);
                }
                if (NoticeManager.this.mDialog != null) {
                    NoticeManager.this.mDialog.cancel();
                }
                if (NoticeManager.this.noticeType == 1 && NoticeManager.this.prefs != null) {
                    SharedPreferences.Editor editor = NoticeManager.this.prefs.edit();
                    editor.putString("NOTICE_MSGID", NoticeManager.this.noticeMsgId);
                    editor.commit();
                }
            }
        });
        ActionTextView mBtmLine = new ActionTextView(myContext, 0);
        mBtmLine.setBackgroundColor(ThemeManager.getInstance().getNoticeBoxColor("DivideColor"));
        ActionTextView okBtn = new ActionTextView(myContext, 0);
        okBtn.setTextSize((int) (0.9d * AppManager.getInstance().getNormalFontSize()));
        okBtn.append(Html.fromHtml(AppManager.getInstance().convertToTraditional("<u>确定</u>")));
        okBtn.setGravity(Gravity.CENTER);
        okBtn.setTextColor(ThemeManager.getInstance().getNoticeBoxColor("BtnTxtColor2"));
        okBtn.setBackgroundDisabled(true);
        // The confirm button only closes the dialog and stores nothing, so the notice can appear
        // again next time.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoticeManager.this.mDialog != null) {
                    NoticeManager.this.mDialog.cancel();
                }
            }
        });
        mBtmLayout.addView(btmLeftTextView, LP_BtmLeft);
        mBtmLayout.addView(mBtmLine, LP_Fgx);
        mBtmLayout.addView(okBtn, LP_BtmRight);
        this.mLayout.addView(mBtmLayout);
        return this.mLayout;
    }

    /**
     * Callback from the web dialog. Button 0 records today's date like the native daily button,
     * and any button closes whichever dialog exists.
     */
    public void onButtonClicked(int BtnType) {
        if (BtnType == 0) {
            saveShowDate(true);
        }
        if (this.webNotice != null) {
            this.webNotice.dismiss();
        }
        if (this.mDialog != null) {
            this.mDialog.cancel();
        }
    }

    /**
     * Normalizes line breaks as ResolverContent does and turns single quotes into double quotes.
     * The rest is escaped with toJsStringLiteral, and the page's addNotice function is called by
     * loading a javascript: URL. mWebView has to be set first.
     */
    private void injectHtml(String text) {
        String szCont = text.replace("\\r\\n", "<br>");
        String szCont2 = szCont.replace("\r\n", "<br>");
        String szCont3 = szCont2.replace("\\n", "<br>");
        String szCont4 = szCont3.replace("\n", "<br>");
        if (szCont4.contains("'")) {
            szCont4 = szCont4.replaceAll("'", "\"");
        }
        String strSetText = "javascript:addNotice('" + toJsStringLiteral(szCont4) + "')";
        this.mWebView.loadUrl(strSetText);
    }

    /**
     * Escapes text for a single-quoted JavaScript string. Backslash and both quote marks get a
     * leading backslash, and CR and LF become backslash-r and backslash-n. U+2028 and U+2029,
     * which end a string literal in older JavaScript, are written as escapes. The percent sign
     * becomes the u0025 escape so the javascript: URL is not percent-decoded into other
     * characters.
     */
    private static String toJsStringLiteral(String text) {
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '%':
                    sb.append("\\u0025");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Writes today's date as yyyy-MM-dd in the default time zone to NOTICE_TIME when bTs is true.
     * Otherwise it writes an empty string, which makes shouldShowToday true again. commit writes
     * synchronously.
     */
    public void saveShowDate(boolean bTs) {
        Date date = new Date();
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
        String szTime = sdFormat.format(date);
        SharedPreferences sharedPrefs = this.myApp.getSharedPreferences("NOTICE_SHARED", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        if (bTs) {
            editor.putString("NOTICE_TIME", szTime);
        } else {
            editor.putString("NOTICE_TIME", "");
        }
        editor.commit();
    }

    /**
     * True whenever NOTICE_TIME differs from today's formatted date, including when it is missing
     * or empty. False only on a day when saveShowDate(true) ran.
     */
    public boolean shouldShowToday() {
        boolean bShow = false;
        Date date = new Date();
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
        String szTime = sdFormat.format(date);
        SharedPreferences sharedPrefs = this.myApp.getSharedPreferences("NOTICE_SHARED", Context.MODE_PRIVATE);
        String szGetTime = sharedPrefs.getString("NOTICE_TIME", "");
        if (!szTime.equals(szGetTime)) {
            bShow = true;
        }
        return bShow;
    }

    /**
     * Shows nothing outside portrait orientation, and then noticeShown stays false, so a later
     * checkAndShow can try again. The dialog is created once and reused, sized to 85% of screen
     * width and to mHeight. Its window background is transparent so only the layout's own colors
     * show, and touches outside it do not close it.
     */
    public void showDialog() {
        if (AppManager.getInstance().isPortrait()) {
            if (this.mDialog == null) {
                this.mDialog = new Dialog(AppManager.getInstance().getActivity(), ResourceIdHelper.getStyleId(this.mContext, "dialog_notice"));
                this.mDialog.setContentView(this.mLayout);
                this.mDialog.setCanceledOnTouchOutside(false);
                this.mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                Window dialogWindow = this.mDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = (int) (0.85d * AppManager.getInstance().GetWidth());
                lp.height = this.mHeight;
                lp.alpha = 1.0f;
                dialogWindow.setAttributes(lp);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            }
            this.mDialog.show();
            noticeShown = true;
        }
    }
}
