/*
 * Builds a horizontal trade-login entry row for a menu item and reacts to taps on it. createView
 * reads the host type from the item's run parameter and looks up the stored account and the
 * current session for that type. It then lays out either masked name and account fields or a
 * not-logged-in text, followed by a status image. A tap can lock trading, start the login flow
 * through startLogin, or ask the modules for changed account info and then update the row in place
 * or rebuild it through refreshView. setItemInfo must be called before createView, and every
 * rebuild reuses the same root layout.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.ActivityResultHost;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DataService;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.SessionManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxUtil.AccountMasker;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeLoginEntryView {

    private AppManager appFuncs = AppManager.getInstance();
    private Context mContext;
    private MenuItem itemInfo;
    /**
     * Set only when the logged-in layout is built; refreshView clears it, and the click handler
     * treats null as the not-logged-in layout.
     */
    private ActionTextView accountText;
    private ActionTextView nameText;
    private ImageView imageView;
    private LinearLayout rootLayout;
    /**
     * Host type parsed from the second colon-separated part of the run parameter; it keys every
     * module query here and the first icon choice.
     */
    private int mHostType;
    /**
     * True only when the JYLOGINMODE frame setting is 1; it decides whether login callbacks and
     * some change-info replies rebuild the row.
     */
    private boolean jyLoginMode;

    private ClickCallback clickCallback;

    public interface ClickCallback {
        void onClick();
    }

    public TradeLoginEntryView(Context context) {
        mContext = context;
        rootLayout = new LinearLayout(mContext);
        jyLoginMode = appFuncs.getFrameIntConfig("JYLOGINMODE", 0) == 1;
    }

    public void setItemInfo(MenuItem theItemInfo) {
        itemInfo = theItemInfo;
    }

    public View createView() {
        // For a run parameter such as x:2, split gives two parts and mHostType becomes 2; any
        // other shape leaves mHostType at its previous value, which is 0 before the first call,
        // and a non-numeric second part makes parseInt throw.
        String[] szParam = itemInfo.runParam.split(":");
        if (szParam != null && szParam.length == 2) {
            mHostType = Integer.parseInt(szParam[1]);
        }
        // The stored account record for this host type comes first; if a session exists for the
        // type, that session's current account replaces it.
        String szDlzh = AppManager.getInstance().queryModules(
                "query_tradeuserrecords", mHostType + "");
        String szCurSessionByType = AppManager.getInstance().queryModules(
                "query_jysessionbytype", mHostType + "");
        if (!szCurSessionByType.isEmpty()) {
            szDlzh = AppManager.getInstance().queryModules(
                    "query_curjyzjzhbysession", szCurSessionByType);
        }

        int nTxtColor = ThemeManager.getInstance().getColorInDomain(
                itemInfo.colorDomain, "AccountTxtColor");
        float nTxtSize = AppManager.getInstance().scaleFontSize43Info(
                FontScaleManager.getInstance().getFontInfoByDomain(
                        itemInfo.sizeDomain, "Font"));
        int nHeight = AppManager.getInstance().toScaledPixel(
                FontScaleManager.getInstance().getSetting2FontSize("Height"));

        LinearLayout.LayoutParams lp_icon = new LinearLayout.LayoutParams(
                AppManager.getInstance().toScaledPixel(50.0F), nHeight);
        lp_icon.leftMargin = AppManager.getInstance().toScaledPixel(20.0F);
        lp_icon.gravity = Gravity.CENTER_VERTICAL;
        imageView = new ImageView(mContext);
        imageView.setImageDrawable(getDrawable(mHostType));
        rootLayout.addView(imageView, lp_icon);

        // The logged-in layout needs both an account and a session, so a stored account without a
        // session still shows the not-logged-in text.
        if (!szDlzh.isEmpty() && !szCurSessionByType.isEmpty()) {

            LinearLayout.LayoutParams lp_nameLabel = new LinearLayout.LayoutParams(
                    AppManager.getInstance().toScaledPixel(50.0F), nHeight);
            lp_nameLabel.leftMargin = AppManager.getInstance().toScaledPixel(20.0F);
            lp_nameLabel.gravity = Gravity.CENTER_VERTICAL;

            ActionTextView nameLabel = new ActionTextView(mContext, 1);
            nameLabel.setPaddings(0, 0, 0, 0);
            nameLabel.setText("姓名:");
            nameLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            nameLabel.setTextColor(nTxtColor);
            nameLabel.setTextSize(nTxtSize);
            rootLayout.addView(nameLabel, lp_nameLabel);

            LinearLayout.LayoutParams lp_nameTV = new LinearLayout.LayoutParams(
                    AppManager.getInstance().toScaledPixel(80.0F), nHeight);
            lp_nameTV.leftMargin = AppManager.getInstance().toScaledPixel(5.0F);
            lp_nameTV.gravity = Gravity.CENTER_VERTICAL;

            nameText = new ActionTextView(mContext, 1);
            nameText.setTextSize(nTxtSize);
            nameText.setPaddings(0, 0, 0, 0);
            // The name is masked to its first character plus two stars, so a name starting with W
            // shows as W**; an empty or null result becomes *, shown as ***.
            String szName = AppManager.getInstance().queryModules(
                    "query_tradeusername", "***:" + mHostType);
            if (TextUtils.isEmpty(szName)) {
                szName = "*";
            }
            String text = szName.substring(0, 1) + "**";
            nameText.setText(text);
            nameText.setTextColor(nTxtColor);
            nameText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            rootLayout.addView(nameText, lp_nameTV);

            LinearLayout.LayoutParams lp_accLabel = new LinearLayout.LayoutParams(
                    AppManager.getInstance().toScaledPixel(50.0F), nHeight);
            lp_accLabel.leftMargin = AppManager.getInstance().toScaledPixel(20.0F);
            lp_accLabel.gravity = Gravity.CENTER_VERTICAL;
            ActionTextView accLabel = new ActionTextView(mContext, 1);
            accLabel.setText("账号:");
            accLabel.setPaddings(0, 0, 0, 0);
            accLabel.setTextColor(nTxtColor);
            accLabel.setTextSize(nTxtSize);
            accLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            rootLayout.addView(accLabel, lp_accLabel);

            LinearLayout.LayoutParams lp_accTV = new LinearLayout.LayoutParams(
                    AppManager.getInstance().toScaledPixel(120.0F), nHeight);
            lp_accTV.leftMargin = AppManager.getInstance().toScaledPixel(5.0F);
            lp_accTV.gravity = Gravity.CENTER_VERTICAL;
            accountText = new ActionTextView(mContext, 1);
            accountText.setTextSize(nTxtSize);
            accountText.setPaddings(0, 0, 0, 0);
            accountText.setText(AccountMasker.getInstance(mContext).maskText(szDlzh));
            accountText.setTextColor(nTxtColor);
            accountText.setGravity(Gravity.CENTER_VERTICAL);
            rootLayout.addView(accountText, lp_accTV);

            // In mode one the icon chosen from mHostType is replaced by one chosen from the
            // ZJZHXYJYFLAG value parsed as an int; a non-numeric value makes parseInt throw.
            if (appFuncs.isModeOne()) {
                String result = AppManager.getInstance()
                        .queryModules("ZJZHXYJYFLAG", "");
                if(!TextUtils.isEmpty(result)){
                    imageView.setImageDrawable(getDrawable(
                            Integer.parseInt(result)));
                }
            }
        } else {
            LinearLayout.LayoutParams lp_unlogin = new LinearLayout.LayoutParams(
                    AppManager.getInstance().toScaledPixel(340.0F), nHeight);
            lp_unlogin.leftMargin = AppManager.getInstance().toScaledPixel(10.0F);

            ActionTextView textView = new ActionTextView(mContext, 1);
            textView.setTextSize(nTxtSize);
            textView.setBackgroundDisabled(true);
            textView.setTextColor(nTxtColor);
            textView.setText("交易未登录");
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // In mode one the not-logged-in row shows the icon for type -1.
            if (appFuncs.isModeOne()) {
                imageView.setImageDrawable(getDrawable(-1));
            }
            rootLayout.addView(textView, lp_unlogin);
        }

        // The 30 by 30 status image is built here but added only after the click listener is set,
        // so it stays the last child of the row.
        LinearLayout.LayoutParams lp_state = new LinearLayout.LayoutParams(
                AppManager.getInstance().toScaledPixel(30.0F),
                AppManager.getInstance().toScaledPixel(30.0F));
        lp_state.leftMargin = AppManager.getInstance().toScaledPixel(10.0F);
        lp_state.gravity = Gravity.CENTER_VERTICAL;
        ActionTextView stateImg = new ActionTextView(mContext, 1);
        stateImg.setBackgroundDrawable(AppManager.getInstance().getDrawable(itemInfo.image));
        stateImg.setBackgroundDisabled(true);

        // createView runs again on each refresh and sets a new listener on the same root, which
        // replaces the previous one.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The external callback runs first on every tap, including when trading is locked.
                if (clickCallback != null)
                    clickCallback.onClick();

                if (SessionManager.getInstance().isTradeLocked()) {
                    AppManager.getInstance().lockJy();
                } else {
                    // Only the stored account record is checked here, not the session lookup that
                    // createView uses; with no record, login starts with just the host type.
                    String szDlzh = AppManager.getInstance().queryModules(
                            "query_tradeuserrecords", mHostType + "");
                    if (szDlzh.isEmpty()) {
                        Bundle data = new Bundle();
                        data.putInt("yhxxdlfs", mHostType);
                        startLogin(data);
                    } else {
                        // With a record present, the modules are asked for changed account info,
                        // and the JSON reply decides between starting login, rebuilding, or
                        // updating the existing fields.
                        AppManager.getInstance().requestFromModules("ZJZHChangeInfo",
                                mHostType + "",
                                new DataService.MessageCallback() {
                                    @Override
                                    public void onMessage(String szResult, String szParam1, String szParam2) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(szResult);
                                            // A true Login flag copies the account and login
                                            // fields from the reply into the login bundle; missing
                                            // ints default to 0 and a missing account to an empty
                                            // string.
                                            if (jsonObject.optBoolean("Login")) {
                                                Bundle data = new Bundle();
                                                data.putString("yhxxdlzh", jsonObject.optString("yhxxdlzh"));
                                                data.putInt("yhxxdlfs", jsonObject.optInt("yhxxdlfs"));
                                                data.putInt("yhxxqsid", jsonObject.optInt("yhxxqsid"));
                                                data.putInt("yhxxyybid", jsonObject.optInt("yhxxyybid"));
                                                data.putInt("yhxxdllx", jsonObject.optInt("yhxxdllx"));
                                                data.putInt("loginaction", jsonObject.optInt("loginaction"));

                                                startLogin(data);
                                            } else {
                                                // No DLZH means no current account, so the row is
                                                // rebuilt from fresh queries.
                                                String szZh = jsonObject.optString("DLZH");
                                                if (szZh.isEmpty()) {
                                                    refreshView();
                                                } else {
                                                    // With an account but no account field on screen,
                                                    // the row is rebuilt only when jyLoginMode is on;
                                                    // otherwise only the icon can change below.
                                                    if (accountText == null && jyLoginMode) {
                                                        refreshView();
                                                    } else {
                                                        // nameText is created in the same branch as
                                                        // accountText, so it is non-null whenever
                                                        // accountText is.
                                                        if (accountText != null) {
                                                            accountText.setText(AccountMasker.getInstance(mContext).maskText(szZh));
                                                            String szKhmc = jsonObject.optString("KHMC");
                                                            nameText.setText((TextUtils.isEmpty(szKhmc) ? "*" : szKhmc.substring(0, 1)) + "**");
                                                        }
                                                        // A reply without XYJYFLAG reads as 0, which selects
                                                        // the jylx_pt image.
                                                        if (appFuncs.isModeOne()) {
                                                            imageView.setImageDrawable(getDrawable(
                                                                    jsonObject.optInt("XYJYFLAG")));
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                        }
                                    }
                                });
                    }
                }
            }
        });
        rootLayout.addView(stateImg, lp_state);

        return rootLayout;
    }

    /**
     * Adds the jyloginedaction and JudgeLoginStat entries to the caller's bundle in place, then
     * runs the TM_LOGINJY action; its listener ignores each message unless jyLoginMode is on and
     * the id is LoginCallBack.
     */
    private void startLogin(@NonNull Bundle data) {

        data.putString("jyloginedaction", "jymenu");
        data.putInt("JudgeLoginStat", 1);

        V2JyFuncProtocol jyManage = new V2JyFuncProtocol(mContext);
        jyManage.ProcessJyActionEx("TM_LOGINJY", data,
                new ActivityResultHost.OnDataListener() {
                    @Override
                    public void onData(String szMsgId, String strMsg) {
                        if (jyLoginMode) {
                            if (TextUtils.equals(
                                    szMsgId, "LoginCallBack")) {
                                try {
                                    JSONObject jsobj = new JSONObject(strMsg);
                                    // A successful login rebuilds the row first, so the icon
                                    // update below lands on the newly created imageView.
                                    if("OnTdxTradeLoginOK".equals(jsobj.optString("callback"))) {
                                        refreshView();
                                    }

                                    if(appFuncs.isModeOne()) {
                                        // retInfo is read as a string and parsed again; when it is
                                        // missing, optString gives an empty string, the JSONObject
                                        // constructor throws, and the catch below only prints the
                                        // trace; a retInfo without XYJYFLAG selects the type -1
                                        // image.
                                        JSONObject retInfo = new JSONObject(jsobj.optString("retInfo"));
                                        if (imageView != null) {
                                            imageView.setImageDrawable(getDrawable(retInfo.optInt(
                                                    "XYJYFLAG", -1)));
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Maps a type to a drawable name: 1 gives jylx_xy, 4 gives jylx_qq, -1 gives jylx_gg, and any
     * other value, such as 0 or 2, falls back to jylx_pt.
     */
    private Drawable getDrawable(int type) {
        String szPicName = "jylx_pt";
        if (type == 1) {
            szPicName = "jylx_xy";
        } else if (type == 4) {
            szPicName = "jylx_qq";
        } else if (type == -1) {
            szPicName = "jylx_gg";
        }

        return appFuncs.getDrawable(szPicName);
    }

    void refreshView() {
        // Children must be cleared first, or createView would append a second set of views to the
        // same root. The name and account fields are cleared, so they only ever point at new children.
        rootLayout.removeAllViews();
        accountText = null;
        nameText = null;
        // createView re-reads itemInfo and runs every module query again, so the rebuilt row
        // reflects the current account and session state.
        createView();
    }

    /**
     * The callback is read at tap time, so it can be set before or after createView.
     */
    public void setClickCallback(ClickCallback listener) {
        clickCallback = listener;
    }
}
