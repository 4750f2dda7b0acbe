/*
 * Builds the drawer's user-centre page as a scrolling vertical column with the user panel first,
 * followed by one ListItemView per child of the config's GrzxCenter item. Each row is also kept in
 * mListItems so later notifications can refresh it. InitView has to run before either notify
 * handler can do anything: refreshUser returns early while mUserPanel is null, and the row list
 * stays empty until then. Both notifications end in refreshUser, which picks the panel's name line
 * from the login state and the frame config. Only the drawer-opening message also refreshes each
 * row's text.
 */
package com.syvitix.yht;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.TradeSessionManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControlV2.ItemDispatcher;
import com.syvitix.javaControlV2.ListItemView;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxUtil.BrokerNames;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The side drawer's user centre: the user panel on top and below it one row for each item under
 * GrzxCenter in the menu config. A tapped row opens its item and closes the drawer.
 */
public class UIYhtGrzxViewV2 extends UIViewBase {

	/**
	 * The column inside the scroll view, holding the panel as its first child and the rows after
	 * it in config order.
	 */
	private LinearLayout mLayout = null;
	private YhtUserPanel mUserPanel = null;
	/**
	 * Holds the rows in the order they were added so onNotify can refresh them; only InitView adds
	 * to it.
	 */
	private List<ListItemView> mListItems = new ArrayList<ListItemView>();

	public UIYhtGrzxViewV2(Context context) {
		super(context);
		mPhoneTobBarTxt = "个人中心";
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		mHandler = ahandler;

		ScrollView scrollView = new ScrollView(context);
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(mLayout);
		// The scroll view is both the show view and the return value, so the whole column scrolls
		// once the rows outgrow the drawer.
		SetShowView(scrollView);

		mUserPanel = new YhtUserPanel(ahandler, context);
		mUserPanel.GetShowView().setBackgroundColor(ThemeManager.getInstance().getColorInDomain("SettingLeft", "BackColor"));
		mLayout.addView(mUserPanel.GetShowView(), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout.LayoutParams LP_ListRow = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A gap of one pixel, scaled by the vertical factor, sits under each row so that the
		// column's background, set at the end, shows through as a divider. The cast truncates, so
		// a scale of 1.5 gives a 1-pixel gap.
		LP_ListRow.bottomMargin = (int) (1 * AppManager.getInstance().getScaleY());

		// Without a GrzxCenter item, or with one that has no children, only the panel shows.
		MenuItem theCenterItem = MenuConfigManager.getInstance().getGrzxCenterItem();
		if (theCenterItem != null && theCenterItem.children != null) {
			for (int i = 0; i < theCenterItem.children.size(); i++) {
				ListItemView theListItem = new ListItemView(context, this);
				// Each row gets its own listener, which opens the item the row hands back on a
				// tap.
				theListItem.setClickListener(new ListItemView.ItemClickListener() {
					public void onItemClick(MenuItem theItemInfo) {
						ItemDispatcher theItemDispatcher = new ItemDispatcher(mContext);
						theItemDispatcher.openItem(theItemInfo);
						// The drawer is toggled only when it exists and is showing, because
						// toggling a closed drawer would open it.
						if (TradeSessionManager.getInstance().getSlidingMenu() != null &&
								TradeSessionManager.getInstance().getSlidingMenu().isMenuShowing())
							TradeSessionManager.getInstance().getSlidingMenu().toggle();
					}
				});
				theListItem.setItemInfo(theCenterItem.children.get(i));
				theListItem.setNormalColor(ThemeManager.getInstance().getSettingColor("BackColor1"));
				theListItem.setPressedColor(ThemeManager.getInstance().getSettingColor("BackColor1_sel"));
				theListItem.setTitleColor(ThemeManager.getInstance().getSettingColor("TxtColor"));
				theListItem.setSubTitleColor(ThemeManager.getInstance().getSettingColor("SubTxtColor"));
				theListItem.setTipColor(ThemeManager.getInstance().getSettingColor("NoteTxtColor"));
				mLayout.addView(theListItem.GetShowView(), LP_ListRow);
				mListItems.add(theListItem);
			}
		}

		mLayout.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor"));
		return scrollView;
	}

	/**
	 * "refreshExitYhtView" comes after a login or logout, and 1342177430 each time the drawer
	 * opens: the name line and the Level2 row follow the login state; on opening, the rows' tips
	 * show the current settings.
	 */
	@Override
	protected int onCallBackMsgNotify(JSONObject jsonMsg) {
		// optString gives "" for a missing MSGTYPE, so any other message skips the refresh; the
		// base handler's result is returned in every case.
		if (jsonMsg.optString("MSGTYPE").equals("refreshExitYhtView")) {
			refreshUser();
		}
		return super.onCallBackMsgNotify(jsonMsg);
	}

	@Override
	public int onNotify(int nMsgID, tdxParam pInParam, int ptrOutParam) {
		// Only this message refreshes the rows' text; the login message updates the panel alone.
		if (nMsgID == 1342177430) {
			refreshUser();
			for (ListItemView theListItem : mListItems) {
				theListItem.refreshText();
			}
		}
		return super.onNotify(nMsgID, pInParam, ptrOutParam);
	}

	private void refreshUser() {
		// Covers notifications that arrive before InitView has built the panel.
		if (mUserPanel == null) {
			return;
		}
		// When logged in, the panel shows the account's display name, falling back to the account
		// when the name is null or empty. When logged out, it shows a fixed not-logged-in text if
		// the YHT frame config is 1 (its default); any other value shows the broker name for the
		// QSID config, which defaults to 0.
		if (AppManager.getInstance().getMsgZxManager().isLoggedIn()) {
			String szName = AppManager.getInstance().getMsgZxManager().getZhInfo().zhName;
			mUserPanel.setUserIdText(TextUtils.isEmpty(szName) ?
					AppManager.getInstance().getMsgZxManager().getZhInfo().account : szName);
		} else if (AppManager.getInstance().getFrameIntConfig("YHT", 1) == 1) {
			mUserPanel.setUserIdText("尚未登录");
		} else {
			mUserPanel.setUserIdText(BrokerNames.getBrokerName(AppManager.getInstance().getFrameIntConfig("QSID", 0)));
		}
		// Runs after every branch, so the Level2 row follows each login change.
		mUserPanel.refreshLevel2Visibility();
	}
}
