/*
 * Lists saved trading login records for the current broker and host type as popup rows, and acts
 * on the row the user taps. A logged-in session gives one row per fund account, and a record
 * without a session gives one "not logged in" row. loadUserList fills tradeInfos, which
 * getUserCount, calcListHeight and buildItemView then read by position, so it must run before rows
 * are built. A row with an empty fundAccount stands for a record with no session: tapping it asks
 * the base popup to log in, while tapping any other row switches the current session and fund
 * account. selectedInfo keeps the tapped row for getXyJyFlag.
 */
package com.syvitix.jyView;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvitix.javaControl.ActionTextView;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.jyuser.UserRecordStore;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.tdxUtil.AccountMasker;

import java.util.ArrayList;
import java.util.List;

public class TradeAccountListView extends AccountSwitchPopup
{
    public TradeAccountListView(Context ctx, int hostType)
    {
        super(ctx, hostType);
        // Fixed row height of 70dp; buildItemView uses it for the icon, name and state columns,
        // and calcListHeight multiplies it by the visible row count.
        mHeight = appFuncs.dpToPx(70.0f);
    }

    /**
     * Builds one row from left to right: type icon, a two-line name column, a two-line account
     * column (customer number over fund account) and a state cell. Every view is created fresh on
     * each call; colours and visibility are decided at the end by whether the entry has a fund
     * account.
     */
    @Override
    protected View buildItemView(int position)
    {
        TradeInfo tradeInfo = tradeInfos.get(position);

        LinearLayout itemLayout = new LinearLayout(mContext);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setBackgroundColor(mBackColor);

        LinearLayout.LayoutParams namelp = new LinearLayout.LayoutParams(appFuncs.dpToPx(40f), mHeight);
        namelp.leftMargin = appFuncs.dpToPx(10);
        namelp.gravity = Gravity.CENTER_VERTICAL;
        ImageView img = new ImageView(mContext);
        // jyFlag is -1 for records without a session, which getLoginTypeIcon maps to its own icon.
        img.setImageDrawable(appFuncs.getDrawable(getLoginTypeIcon(tradeInfo.jyFlag)));
        itemLayout.addView(img, namelp);

        LinearLayout.LayoutParams namelp1 = new LinearLayout.LayoutParams(appFuncs.dpToPx(50.0f), mHeight);
        namelp1.leftMargin = appFuncs.dpToPx(15);
        namelp1.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout nameLayout = new LinearLayout(mContext);
        nameLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lp2.weight = 1;
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        ActionTextView nameLable = new ActionTextView(mContext, 1);
        nameLable.setPaddings(0, 0, 0, 0);
        nameLable .setText("姓  名");
        nameLable.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        nameLable.setTextSize(textSize);
        nameLayout.addView(nameLable, lp2);

        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lp3.weight = 1;
        lp3.gravity = Gravity.CENTER_HORIZONTAL;
        ActionTextView nameTV = new ActionTextView(mContext, 1);
        nameTV.setTextSize(textSize);
        nameTV.setPaddings(0, 0, 0, 0);
        // Placeholder text; it is replaced by the masked name only in the logged-in branch below.
        nameTV.setText("***");
        nameTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        nameLayout.addView(nameTV, lp3);
        itemLayout.addView(nameLayout, namelp1);

        LinearLayout.LayoutParams namelp3 = new LinearLayout.LayoutParams(appFuncs.dpToPx(250), ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout accountLayout = new LinearLayout(mContext);
        accountLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp5.leftMargin = appFuncs.dpToPx(15);
        lp5.gravity = Gravity.CENTER_HORIZONTAL;
        lp5.weight = 1;

        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp6.leftMargin = appFuncs.dpToPx(15);
        lp6.gravity = Gravity.CENTER_HORIZONTAL;
        lp6.weight = 1;

        LinearLayout khhLayout = new LinearLayout(mContext);
        khhLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lpkhhLable = new LinearLayout.LayoutParams(appFuncs.dpToPx(80.0f), ViewGroup.LayoutParams.MATCH_PARENT);
        lpkhhLable.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams lpKhhAccount = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpKhhAccount.gravity = Gravity.CENTER_VERTICAL;
        lpKhhAccount.leftMargin = appFuncs.dpToPx(10);

        ActionTextView khhLabel = new ActionTextView(mContext, 1);
        khhLabel.setText("客 户 号:");
        khhLabel.setPaddings(0,0,0,0);
        khhLabel.setTextSize(textSize);
        khhLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        khhLayout.addView(khhLabel, lpkhhLable);
        ActionTextView khhTV = new ActionTextView(mContext, 1);
        khhTV.setTextSize(textSize);
        khhTV.setPaddings(0,0,0,0);

        // The customer number comes from the stored record, so it is shown, masked, on logged-in
        // and not-logged-in rows alike.
        khhTV.setText(AccountMasker.getInstance(mContext).maskText(tradeInfo.userRecord.customerNo));
        khhTV.setGravity(Gravity.CENTER_VERTICAL);
        khhLayout.addView(khhTV, lpKhhAccount);

        LinearLayout zjzhLayout = new LinearLayout(mContext);
        zjzhLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lpzjzhLable = new LinearLayout.LayoutParams(appFuncs.dpToPx(80.0f), ViewGroup.LayoutParams.MATCH_PARENT);
        lpzjzhLable.gravity = Gravity.CENTER_VERTICAL;

        LinearLayout.LayoutParams lpzjzhAccount = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpzjzhAccount.leftMargin = appFuncs.dpToPx(10);
        lpzjzhAccount.gravity = Gravity.CENTER_VERTICAL;
        ActionTextView zjzhLabel = new ActionTextView(mContext, 1);

        zjzhLabel.setText("资金账号:");

        zjzhLabel.setPaddings(0,0,0,0);
        zjzhLabel.setTextSize(textSize);
        zjzhLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        zjzhLayout.addView(zjzhLabel, lpzjzhLable);

        ActionTextView zjzhTV = new ActionTextView(mContext, 1);

        zjzhTV.setTextSize(textSize);
        zjzhTV.setPaddings(0,0,0,0);
        zjzhTV.setGravity(Gravity.CENTER_VERTICAL);
        // The fund account text is left empty here and filled only in the logged-in branch.
        zjzhLayout.addView(zjzhTV, lpzjzhAccount);


        accountLayout.addView(khhLayout,lp5);
        accountLayout.addView(zjzhLayout,lp6);

        itemLayout.addView(accountLayout, namelp3);

        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(appFuncs.dpToPx(60), mHeight);
        lp4.leftMargin = appFuncs.dpToPx(20);
        lp4.gravity = Gravity.CENTER_VERTICAL;
        ActionTextView stateTV = new ActionTextView(mContext, 1);
        stateTV.setGravity(Gravity.CENTER_VERTICAL);
        // Entries built by the one-argument TradeInfo constructor keep fundAccount as an empty
        // string, so this branch marks a saved record with no session: only the customer number
        // line stays visible and the state cell shows the not-logged-in text.
        if (tradeInfo.fundAccount.isEmpty())
        {
            stateTV.setPaddings(0,0,0,0);
            stateTV.setText(appFuncs.convertToTraditional("未登录"));
            stateTV.setTextSize(appFuncs.scaleDpFontSize52(40f));
            stateTV.setTextColor(txtColor);
            nameLable.setTextColor(txtColor);
            nameTV.setTextColor(txtColor);
            khhTV.setTextColor(txtColor);
            khhLabel.setTextColor(txtColor);
            nameLayout.setVisibility(View.GONE);
            zjzhLayout.setVisibility(View.GONE);
        }
        else
        {
            // Shrinks the state cell from 60dp by row height to a 40dp square so it can hold the
            // check image instead of text.
            int picwidth = appFuncs.dpToPx(40);
            lp4.height = picwidth;
            lp4.width = picwidth;
            lp4.leftMargin = appFuncs.dpToPx(20);
            String szCursession = ServiceLocator.sessionManager.getCurrentSession();
            // The check appears only when the row's session is the current one and its fund
            // account is that session's current one; a fund account that is current in a
            // background session stays unchecked.
            if (TextUtils.equals(szCursession, sessionKey(tradeInfo.userRecord)) &&
                    tradeInfo.selected)
            {
                stateTV.setBackgroundDrawable(appFuncs.getDrawable("img_check"));
            }

            nameLable.setTextColor(nameColor);
            nameTV.setTextColor(nameColor);
            khhTV.setTextColor(nameColor);
            khhLabel.setTextColor(nameColor);
            zjzhLabel.setTextColor(nameColor);
            zjzhTV.setTextColor(nameColor);

            // Keeps only the first character of the name and appends two asterisks, e.g. a
            // three-character name becomes its first character plus "**".
            String khmcStr = tradeInfo.clientName.substring(0,1) + "**";

            nameTV.setText(khmcStr);

            zjzhTV.setText(AccountMasker.getInstance(mContext).maskText(tradeInfo.fundAccount));
            nameLayout.setVisibility(View.VISIBLE);
            zjzhLayout.setVisibility(View.VISIBLE);
        }

        itemLayout .addView(stateTV, lp4);

        return itemLayout;
    }

    /**
     * Rebuilds tradeInfos from the records that UserRecordStore loads for the current broker id
     * and this popup's host type, replacing any earlier list.
     */
    @Override
    protected void loadUserList()
    {
        tradeInfos = new ArrayList();
        UserRecordStore mtdxUserRecord = new UserRecordStore();
        mtdxUserRecord.loadRecords();
        ArrayList<UserRecordStore.UserRecord> userRecords = mtdxUserRecord.findRecords(appFuncs.getCurQsId(), mHostType);

        for (UserRecordStore.UserRecord userInfo : userRecords)
        {
            // Builds the same key as sessionKey to look up whether this record has a live session.
            String session = ServiceLocator.sessionManager.buildSessionKey(userInfo.loginAccount, userInfo.qsId, userInfo.yybId, mHostType);
            JyUserInfo jyUserInfo = ServiceLocator.sessionManager.findUser(session);
            if (jyUserInfo != null && jyUserInfo.zjzhList != null)
            {
                for (JyUserInfo.ZjzhInfo zjzhinfo : jyUserInfo.zjzhList)
                {
                    // The fund account type goes into jyFlag and the operator number into
                    // clientName, which is what buildItemView masks as the displayed name.
                    TradeInfo tradeInfo = new TradeInfo(userInfo, zjzhinfo.zjzhAccount,
                            zjzhinfo.zjzhType, jyUserInfo.operatorNo);
                    // Compared by reference, so only the exact object held as currentZjzh marks
                    // its row selected.
                    if (zjzhinfo == jyUserInfo.currentZjzh)
                        tradeInfo.selected =  true;
                    tradeInfos.add(tradeInfo);
                }
            }
            else
            {
                // With no session or no fund account list, one entry with an empty fundAccount is
                // added, which the rest of the class treats as not logged in.
                tradeInfos.add(new TradeInfo(userInfo));
            }
        }
    }

    @Override
    protected int getUserCount()
    {
        return tradeInfos.size();
    }

    /**
     * Caps the popup at three rows: e.g. 5 entries give 3 * 70dp, 2 entries give 2 * 70dp and none
     * gives 0.
     */
    @Override
    int calcListHeight()
    {
        return tradeInfos.size() > 3? mHeight * 3: tradeInfos.size() * mHeight;
    }

    private String sessionKey(UserRecordStore.UserRecord userInfo)
    {
        return ServiceLocator.sessionManager.buildSessionKey(userInfo.loginAccount, userInfo.qsId, userInfo.yybId, mHostType);
    }

    /**
     * An empty fundAccount hands the stored record to the base popup's login flow. Otherwise the
     * method switches to the row's session first and then selects its fund account on the
     * now-current user, setting logoutFlag to 1 whenever either changes. The order matters because
     * getCurrentUser must return the switched session's user. A row that is already current in
     * both ways only closes the popup.
     */
    @Override
    void onUserSelected(int position)
    {
        selectedInfo = tradeInfos.get(position);
        if (selectedInfo.fundAccount.isEmpty())
        {
            selectedUser = selectedInfo.userRecord;
            notifyLogin(selectedInfo.userRecord);
            dismiss();
        }
        else
        {
            String szSession = sessionKey(selectedInfo.userRecord);
            if (!TextUtils.equals(szSession, ServiceLocator.sessionManager.getCurrentSession()))
            {
                logoutFlag = 1;
                ServiceLocator.sessionManager.switchSession(szSession);
            }

            if (!selectedInfo.selected)
            {
                logoutFlag = 1;
                JyUserInfo jyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
                if (jyUserInfo != null)
                    jyUserInfo.selectZjzh(selectedInfo.fundAccount);
            }

            dismiss();
        }
    }

    /**
     * Before any row is tapped selectedInfo is null, so the base class answer is used; after a
     * not-logged-in row is tapped this returns -1.
     */
    @Override
    int getXyJyFlag()
    {
        return selectedInfo != null? selectedInfo.jyFlag : super.getXyJyFlag();
    }

    /**
     * -1 is the jyFlag of entries without a session.
     */
    @Override
    String getLoginTypeIcon(int hostType)
    {
        return hostType == -1? "jylx_gg": super.getLoginTypeIcon(hostType);
    }

    /**
     * One popup row: a saved record plus, for a logged-in session, one fund account, its type and
     * the operator number shown as the name. The defaults describe a not-logged-in row.
     */
    static class TradeInfo
    {
        boolean selected = false;
        UserRecordStore.UserRecord userRecord;
        String fundAccount = "";
        int jyFlag = -1;
        String clientName = "";

        TradeInfo(UserRecordStore.UserRecord record)
        {
            userRecord = record;
        }

        TradeInfo(UserRecordStore.UserRecord record, String zjzh, int xyJyFlag, String khmc)
        {
            userRecord = record;
            fundAccount = zjzh;
            jyFlag = xyJyFlag;
            clientName = khmc;
        }
    }

    /**
     * Rebuilt by each loadUserList call and indexed by row position in buildItemView and
     * onUserSelected.
     */
    private List<TradeInfo> tradeInfos;
    private TradeInfo selectedInfo;
}
