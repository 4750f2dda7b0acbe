/*
 * Shows a full-screen dimmed popup that lists trade accounts and lets the user switch to one or
 * start a login for a new one. The constructor gathers entries from the session manager's
 * logged-in users plus every trade type whose status is "0", and loads theme colors. buildContent
 * then builds the list, the add button, and the touch and dismiss handling; it is the only place
 * that sets the content view, so it must run before the popup is shown. Picking a row switches
 * host type and session, updates the top bar title and sets mPicked so the dismiss listener keeps
 * that title. AccountAdapter reads the same accountEntries list by position, so the order of that
 * list decides both row order and click targets.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.TradeSessionManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.View.UITdxFrameSecView;
import com.syvitix.jyView.JyLoginHelper;
import com.syvitix.jyViewV2.CfgDefine.QsConfig;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.javaControlV3.NameKeyPair;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxUtil.AccountMasker;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import java.util.ArrayList;

public class AccountPickerPopup extends PopupWindow {

    private Context mContext;
    private App myApp;
    private ArrayList<AccountEntry> accountEntries;
    /**
     * Row height, 50 units scaled by the screen's vertical scale; the touch interceptor also uses
     * it to estimate where the list ends.
     */
    private int mItemHeight;
    /**
     * Set just before dismiss in the row click handler so the dismiss listener leaves the new
     * title in place; it stays false when the popup closes any other way.
     */
    private boolean mPicked;

    /**
     * These colors are filled by LoadXtColorSet during construction and read later by buildContent
     * and the adapter's rows.
     */
    private int mDivideColor;
    private int mBackColor;
    private int mTextColor;
    private int btnTextColor;
    private int subTextColor;

    public AccountPickerPopup(Context ctx) {
        this.mContext = ctx;
        this.myApp = (App) ctx.getApplicationContext();
        this.accountEntries = new ArrayList<>();
        this.mItemHeight = (int) (50 * AppManager.getInstance().getScaleY());

        // Entries and colors are filled here, before buildContent or the adapter can read them.
        loadAccountEntries();
        LoadXtColorSet();
    }


    /**
     * Uses the account-change color set when its text color is nonzero; otherwise it takes text,
     * background and divider colors from the top bar set instead.
     */
    private void LoadXtColorSet()
    {
        this.mTextColor = ThemeManager.getInstance().getAccountChangeColor("TxtColor");
        if(this.mTextColor == 0)//没有获取到颜色，用老代码
        {
            this.mTextColor = ThemeManager.getInstance().getTopBarColor("TxtColor");
            this.mBackColor = ThemeManager.getInstance().getTopBarColor("BackColor");
            this.mDivideColor = ThemeManager.getInstance().getTopBarColor("DivideColor");
            // In the fallback, button text and secondary text both reuse the main text color.
            this.btnTextColor = this.mTextColor;
            this.subTextColor = this.mTextColor;
        }
        else {
            this.mBackColor = ThemeManager.getInstance().getAccountChangeColor("BackColor");
            this.mDivideColor = ThemeManager.getInstance().getAccountChangeColor("DivideColor");

            this.btnTextColor = ThemeManager.getInstance().getAccountChangeColor("BtnTxtColor");
            this.subTextColor = ThemeManager.getInstance().getAccountChangeColor("SubTxtColor");
        }

    }

    /**
     * get account entries
     */
    protected void loadAccountEntries() {
        // Entries are appended and never cleared, so each call adds to the list; user rows come
        // first, then rows for types with status "0". For example, a user with two sub-accounts, a
        // user with a null sub-account list and one type with status "0" give four entries.
        ArrayList<JyUserInfo> theV2JyUserInfoList = ServiceLocator.sessionManager.getUserList();
        ArrayList<NameKeyPair> theJyLxList = TradeSessionManager.getInstance().getTradeTypes();

        for (int i = 0; i < theV2JyUserInfoList.size(); i++) {
            JyUserInfo theV2JyUserInfo = theV2JyUserInfoList.get(i);
            ArrayList<JyUserInfo.ZjzhInfo> zjzhList = theV2JyUserInfo.zjzhList;
            // A null list yields one entry with no sub-account, while an empty non-null list
            // yields no entry for that user.
            if (zjzhList != null) {
                for (int j = 0; j < zjzhList.size(); j++) {
                    AccountEntry jyDlZhInfo = new AccountEntry();
                    // The row click handler later turns this name back into a host code through
                    // mapTradeTypeToCode.
                    jyDlZhInfo.tradeTypeName = QsConfig.getTradeTypeName(theV2JyUserInfo.mHostType);
                    jyDlZhInfo.mV2JyUserInfo = theV2JyUserInfo;
                    jyDlZhInfo.subAccount = zjzhList.get(j);

                    accountEntries.add(jyDlZhInfo);
                }
            } else {
                AccountEntry theJyDlZhInfo = new AccountEntry();
                theJyDlZhInfo.tradeTypeName = QsConfig.getTradeTypeName(theV2JyUserInfo.mHostType);
                theJyDlZhInfo.mV2JyUserInfo = theV2JyUserInfo;

                accountEntries.add(theJyDlZhInfo);
            }
        }

        // 未登录的交易类型也列出
        for (int i = 0; i < theJyLxList.size(); i++) {
            NameKeyPair theJyLx = theJyLxList.get(i);
            String strMainSession = ServiceLocator.sessionManager.getStatusByType(theJyLx.key);
            // Rows added here carry only a type name; mV2JyUserInfo and subAccount stay null,
            // which the adapter draws in the secondary color with a fixed label.
            if (strMainSession.equals("0")) {
                AccountEntry theJyDlZhInfo = new AccountEntry();
                theJyDlZhInfo.tradeTypeName = QsConfig.getTradeTypeName(theJyLx.key);

                accountEntries.add(theJyDlZhInfo);
            }
        }
    }

    //构造内容界面
    public void buildContent() {
        // Root layout: the list is pinned to the top and the add button is placed below it by id.
        RelativeLayout layoutScroll = new RelativeLayout(mContext);
        layoutScroll.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams Lp_scrolllayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutScroll.setLayoutParams(Lp_scrolllayout);
        RelativeLayout.LayoutParams LP_titlelayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (50 * AppManager.getInstance().getScaleY()));

        // Add-account button; clicking it asks for a login and then closes the popup.
        ActionTextView mAddText = new ActionTextView(mContext, 1);
        mAddText.setTextSize(AppManager.getInstance().getNormalFontSize()*0.8f);
        mAddText.setText(AppManager.getInstance().convertToTraditional("添加新账号"));
        mAddText.setGravity(Gravity.CENTER);
        mAddText.setBackgroundDisabled(true);
        mAddText.setId(10);

        mAddText.setTextColor(btnTextColor);
        mAddText.setBackgroundColor(mBackColor);

        Drawable img_drawable = AppManager.getInstance().getDrawable("add_account");
        // The icon is 30x30 scaled units and is drawn to the left of the text.
        img_drawable.setBounds(0, 0, (int) (30 * AppManager.getInstance().getScaleX()), (int) (30 * AppManager.getInstance().getScaleX()));
        mAddText.setPaddings((int) (170 * AppManager.getInstance().getScaleX()), 0, (int) (180 * AppManager.getInstance().getScaleX()), 0);
        mAddText.setCompoundDrawables(img_drawable, null, null, null);

        //list
        LinearLayout layoutList = new LinearLayout(mContext);
        layoutList.setOrientation(LinearLayout.VERTICAL);
        layoutList.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams Lp_listlayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        ListView mListView = new ListView(mContext);
        mListView.setDividerHeight(1);
        mListView.setId(12);
        mListView.setDivider(new ColorDrawable(mDivideColor));
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.addFooterView(new ViewStub(mContext));
        // This scaled divider height replaces the value of 1 set above.
        mListView.setDividerHeight((int) (1 * AppManager.getInstance().getScaleY()));

        Lp_listlayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        // The button sits below the list through the list's id 12, so it moves down as rows are
        // added.
        LP_titlelayout.addRule(RelativeLayout.BELOW, mListView.getId());

        layoutScroll.addView(mAddText, LP_titlelayout);
        layoutScroll.addView(mListView, Lp_listlayout);

        AccountAdapter adapter = new AccountAdapter();
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The position indexes accountEntries directly, because the adapter builds its
                // rows from the same list in the same order.
                AccountEntry curJyDlzhinfo = accountEntries.get(position);

                JyUserInfo choosedUser = curJyDlzhinfo.mV2JyUserInfo;

                // The host type is switched first, using the code mapped from the row's type name.
                switchHostAccount(mapTradeTypeToCode(curJyDlzhinfo.tradeTypeName), choosedUser);

                // For a row whose type status is "0", only the type name becomes the title;
                // otherwise the row's session becomes current and the title shows the client and
                // account.
                if (ServiceLocator.sessionManager.getStatusByType(mapTradeTypeToCode(curJyDlzhinfo.tradeTypeName)).equals("0")) {
                    ((UIPhoneTopBarV2) AppManager.getInstance().getViewManager().getTopBar()).SetDropTileText(curJyDlzhinfo.tradeTypeName);
                }
                else {
                    String szNewSubTitle = translateText(choosedUser.clientName) + "(" + translateText(choosedUser.tradeAccount) + ")";

                    ServiceLocator.sessionManager.switchSession(curJyDlzhinfo.mV2JyUserInfo.sessionName);

                    if (curJyDlzhinfo.subAccount != null) {
                        // For a sub-account row, the session's current sub-account is replaced,
                        // and the title shows the sub-account instead of the trade account.
                        ServiceLocator.sessionManager.getCurrentUser().currentZjzh = curJyDlzhinfo.subAccount;
                        szNewSubTitle = translateText(choosedUser.clientName) + "(" + translateText(curJyDlzhinfo.subAccount.zjzhAccount) + ")";
                    }

                    ((UIPhoneTopBarV2) AppManager.getInstance().getViewManager().getTopBar())
                            .SetDropTileText(szNewSubTitle + "\r\n" + curJyDlzhinfo.tradeTypeName + "账号");
                }

                ServiceLocator.sessionManager.setCurTradeTypeName(curJyDlzhinfo.tradeTypeName);
                // Must be set before dismiss(), because dismiss runs the dismiss listener, which
                // clears the title while mPicked is false.
                mPicked = true;
                dismiss();
            }
        });

        mAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                requestLogin();
                dismiss();
            }
        });

        setContentView(layoutScroll);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //半透明蒙版
        setFocusable(true);
        // Black with alpha 0xb0 (176 of 255).
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        // 点击列表以下的蒙版区域时关闭
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Estimated content height is rows times mItemHeight plus 50 scaled units for the
                // add button. For example, three entries at scale 1 give 3*50+50 = 200, so a
                // release below y=200 dismisses.
                int height = (accountEntries.size() * mItemHeight) + (int) (50 * AppManager.getInstance().getScaleY());
                int downY = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (downY > height) {
                        dismiss();
                    }
                }
                // Returning false lets the touch continue to normal handling, so rows and the
                // button still get their clicks.
                return false;
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs on every dismissal, including the ones made by the item and button
                // click handlers; the title is cleared only when no row was picked.
                AppManager.getInstance().setSessionFlag(false);
                if (!mPicked)
                    ((UIPhoneTopBarV2) AppManager.getInstance().getViewManager().getTopBar()).SetDropTileText("");
            }
        });
    }

    /**
     * 7.0以上调整一下弹出框高度
     * @param anchor 弹出框依附的view
     */
    @Override
    public void showAsDropDown(View anchor) {

        // The height becomes the space below the anchor, replacing the MATCH_PARENT height set in
        // buildContent; e.g. heightPixels 1920 and anchor bottom 200 give 1720.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }

        super.showAsDropDown(anchor);
    }

    /**
     * One list row. tradeTypeName is always set; mV2JyUserInfo is null for rows added for types
     * with status "0"; subAccount is set only for rows built from a user's sub-account list.
     */
    public class AccountEntry {
        public String tradeTypeName;
        public JyUserInfo mV2JyUserInfo;
        public JyUserInfo.ZjzhInfo subAccount;
    }

    /**
     * account adapter
     */
    private class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return accountEntries.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new row view on each call without reusing convertView; the row holds the
            // type name, the account text and, for the current account, a check mark.
            AccountEntry jyDlZhInfo = accountEntries.get(position);
            JyUserInfo jyUserInfo = jyDlZhInfo.mV2JyUserInfo;

            RelativeLayout mRelativeLayout = new RelativeLayout(mContext);
            mRelativeLayout.setBackgroundColor(mBackColor);
            RelativeLayout.LayoutParams zhlx_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mItemHeight);
            zhlx_lp.setMargins((int) (30 * AppManager.getInstance().getScaleX()), 0, 0, 0);

            RelativeLayout.LayoutParams account_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mItemHeight);
            account_lp.setMargins((int) (40 * AppManager.getInstance().getScaleX()), 0, 0, 0);

            RelativeLayout.LayoutParams flag_lp = new RelativeLayout.LayoutParams((int) (30 * AppManager.getInstance().getScaleX()), (int) (30 * AppManager.getInstance().getScaleY()));
            flag_lp.setMargins(0, 0, (int) (30 * AppManager.getInstance().getScaleX()), 0);
            flag_lp.addRule(RelativeLayout.CENTER_VERTICAL);

            //q1 zhlx
            ActionTextView textview = new ActionTextView(mContext, 1);
            textview.setTextSize(AppManager.getInstance().scaleFontSize52(40));
            textview.setId(256);
            textview.setTextColor(mTextColor);
            textview.setText(accountEntries.get(position).tradeTypeName);

            zhlx_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mRelativeLayout.addView(textview, zhlx_lp);

            //q2 用户名
            ActionTextView accountView = new ActionTextView(mContext, 1);
            accountView.setTextSize(AppManager.getInstance().scaleFontSize52(40));
            accountView.setId(257);
            // Rows with a user show "client(sub-account)" when a sub-account is set, else the
            // trade account alone; rows without a user use the secondary color and a fixed label.
            if (jyUserInfo != null) {
                accountView.setTextColor(mTextColor);
                if (jyDlZhInfo.subAccount != null) {
                    accountView.setText(translateText(jyUserInfo.clientName) + "(" + translateText(jyDlZhInfo.subAccount.zjzhAccount) + ")");
                } else {
                    accountView.setText(translateText(jyUserInfo.tradeAccount));
                }

            } else {
                accountView.setTextColor(subTextColor);
                accountView.setText(AppManager.getInstance().convertToTraditional("未登录"));
            }

            account_lp.addRule(RelativeLayout.RIGHT_OF, textview.getId());
            mRelativeLayout.addView(accountView, account_lp);

            if (jyUserInfo != null) {
                String strSessionName = jyUserInfo.sessionName;
                String curSessionName = ServiceLocator.sessionManager.getCurrentSession();
                // An empty current session name falls back to the session id built from the user's
                // host type, so a row can still match.
                if (curSessionName.isEmpty()) {
                    curSessionName = ServiceLocator.sessionManager.getSessionIdByType(jyUserInfo.mHostType); //取拼接会话格式名
                }

                if (strSessionName.equals(curSessionName)) {//正在使用的账户要显示✔
                    JyUserInfo v2JyUserInfo = ServiceLocator.sessionManager.findUser(curSessionName);
                    // When the row has a sub-account, the check mark goes only on the one that is
                    // the session's current account.
                    if (v2JyUserInfo != null && (jyDlZhInfo.subAccount == null || jyDlZhInfo.subAccount.zjzhAccount.equals(v2JyUserInfo.currentZjzh.zjzhAccount))) {
                        ActionTextView loginFlagImg = new ActionTextView(mContext, 1);
                        loginFlagImg.setBackgroundDrawable(AppManager.getInstance().getDrawable("login_ok"));
                        // The mark is 30x30 scaled units, centered vertically and aligned to the
                        // right edge with a 30-unit margin.
                        flag_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        mRelativeLayout.addView(loginFlagImg, flag_lp);
                    }
                }
            }

            return mRelativeLayout;
        }
    }

    private void requestLogin() {
        Message msg;
        Bundle data = new Bundle();
        // When a trade type name is set, its mapped code goes into the bundle under "yhxxdlfs"; a
        // name matching none of the known names stores -1.
        if(!ServiceLocator.sessionManager.getJyTypeName().isEmpty()) {
            data.putInt("yhxxdlfs", mapTradeTypeToCode(ServiceLocator.sessionManager.getJyTypeName()));
        }

        // 未处理时发送登录消息
        if((!JyLoginHelper.checkLogin(data))) {
            // The message carrying the bundle is posted to the app handler only when
            // JyLoginHelper.checkLogin returns false.
            msg = new Message();
            msg.what = 1342177281;
            msg.arg1 = 1342242816;
            msg.arg2 = 2;
            msg.setData(data);
            AppManager.getInstance().getHandler().sendMessage(msg);
        }
    }

    /**
     * switch host account
     *
     * @param hostType      hostType
     * @param choosedJyUser chosen account
     */
    private void switchHostAccount(int hostType, JyUserInfo choosedJyUser)
    {
        int curNo = 0;
        // Calls onHqRefresh on the current view when the chosen user's trade account differs from
        // the current user's, then switches the session manager by host type and sends curNo to a
        // UITdxFrameSecView.
        UIViewBase theView = AppManager.getInstance().getViewManager().getCurrentView();

        JyUserInfo jyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
        if (jyUserInfo != null && choosedJyUser != null){
            if (!jyUserInfo.tradeAccount.equals(choosedJyUser.tradeAccount) && theView != null) {
                theView.onHqRefresh();
            }
        }

        // Host codes 0, 1, 4 and 2 map to curNo 0, 1, 2 and 3. Code 3 or -1 matches no case, so no
        // switch is made and curNo stays 0.
        switch (hostType) {
            case 0:
                ServiceLocator.sessionManager.switchToSecurities();
                curNo = 0;
                break;

            case 1:
                ServiceLocator.sessionManager.switchToCredit();
                curNo = 1;
                break;

            case 4:
                ServiceLocator.sessionManager.switchToOptions();
                curNo = 2;
                break;
            case 2:
                ServiceLocator.sessionManager.switchToFutures();
                curNo = 3;
                break;
        }

        // 通知当前界面切换到对应的交易类型
        if (theView instanceof UITdxFrameSecView) {
            ((UITdxFrameSecView) theView).SendNotify(1342177427, curNo, 0, 0);
        }
    }


    /**
     * Returns 0, 1, 4, 2 or 3 for the five known type names and -1 for any other name; a null name
     * throws NullPointerException at the first equals call.
     */
    private int mapTradeTypeToCode(String szJylx) {
        int nRet = -1;
        if (szJylx.equals("普通交易")) {
            return 0;
        } else if (szJylx.equals("信用交易")) {
            return 1;
        } else if (szJylx.equals("期权交易")) {
            return 4;
        } else if (szJylx.equals("期货交易")) {
            return 2;
        } else if (szJylx.equals("港股交易")) {
            return 3;
        }

        return nRet;
    }

    /**
     * Every client and account text shown in rows and titles goes through AccountMasker.maskText.
     */
    private String translateText(String strTxt) {
        return AccountMasker.getInstance(mContext).maskText(strTxt);
    }

}
