/*
 * Shows a full-screen bottom sheet that lists the saved trading accounts for one host type and
 * lets the user switch to, log into, add, or log out of all of them. The constructor builds the
 * account list from the managed-account list, the user record store and the session manager.
 * show() then builds the view tree, whose ListView rows come from buildItemView through
 * AccountAdapter. Row clicks and buttons change the session manager's state or request a login,
 * then call dismiss(). The dismiss listener turns pendingLogin, selectedUser and logoutFlag into a
 * JSON string for the LoginCallback.
 */
package com.syvitix.jyView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.jyuser.UserRecordStore;
import com.syvitix.tdxUtil.AccountMasker;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.StockRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSwitchPopup {
	protected Context mContext;

	protected int			mBackColor;
	private   int           mDivideColor;
	private   int           clickColor;
	int                     mHeight;
	
	private	  PopupWindow 	mPopupWindow;
	
	int mHostType = 0;

	AppManager appFuncs = AppManager.getInstance();
	private ThemeManager settings = ThemeManager.getInstance();
	private ArrayList<UserRecordStore.UserRecord> userList;
	private List<String> sessionKeys;
	private String currentSession = "";
	int logoutFlag = 0;
	/**
	 * Read once at construction. When true, notifyLogin does not start a login itself but sets
	 * pendingLogin, and the login request reaches the caller as JSON only when the popup closes.
	 */
	private boolean loginModeFlag = AppManager.getInstance().getFrameIntConfig("JYLOGINMODE", 0) == 1;
	private boolean pendingLogin = false;
	UserRecordStore.UserRecord selectedUser;
	float textSize;
	int txtColor;
	int nameColor;
	/**
	 * Receives one JSON string when the popup is dismissed, either a login request or a summary of
	 * the now-current user after a switch or logout-all.
	 */
	public interface LoginCallback {
		void onLoginResult(String jsonResult);
	}
	private LoginCallback loginCallback;
	/**
	 * getItem and getItemId return placeholders because the click listener uses only the position
	 * to index userList. getView ignores convertView, so every row is rebuilt from scratch.
	 */
	public class AccountAdapter extends BaseAdapter{
		public int getCount(){
			return getUserCount();
		}
		public Object getItem(int position){
			return null;
		}
		
		public long getItemId(int position){
			return 0;
		}
		
		public View getView(int position, View convertView,
				ViewGroup parent) {
			return buildItemView(position);
		}	
	}
	
	/**
	 * loadUserList must run after mHostType is set, because it filters and looks up sessions by
	 * that type. loadXtColorSet then replaces the divide color read just before it.
	 */
	public AccountSwitchPopup(Context context, int hostType) {
		mContext = context;
		mDivideColor = settings.getRepayFormColor("DivideColor");
		clickColor = settings.getRepayFormColor("ClickColor");
		mHeight = appFuncs.toScaledPixel(50);
		mHostType  = hostType;
		loadUserList();
		loadXtColorSet();
	}

	private void loadXtColorSet(){
		mBackColor = settings.getSwitchAccountColor("BackColor");
		mDivideColor = settings.getSwitchAccountColor("DivideColor");
		txtColor = settings.getSwitchAccountColor("TxtColor");
		nameColor = settings.getSwitchAccountColor("NameColor");
		textSize = appFuncs.scaleFontSize52(40);
	}

	/**
	 * Rebuilds userList with sessionKeys as a scratch set that skips duplicate accounts while
	 * merging sources. In managed mode (getZhglMode() == 1), entries from the root view's list
	 * whose mTradeType matches come first. Stored records are added only when accounts are merged,
	 * and then the session manager's users not already keyed. In any other mode only stored
	 * records are used. currentSession is captured here and later used to mark the active row.
	 */
	protected void loadUserList(){
		userList = new ArrayList<>();
		sessionKeys = new ArrayList<>();
		currentSession = ServiceLocator.sessionManager.getSessionIdByType(mHostType);
		if(JyLoginHelper.getZhglMode() == 1){
			ArrayList<StockRecord> userInfos = appFuncs.getRootView().GetJyGlUserList();
			if (userInfos != null) {
				for (StockRecord glUserInfo : userInfos) {
					if (glUserInfo.mTradeType == mHostType) {
						UserRecordStore.UserRecord info = new UserRecordStore.UserRecord();
						info.loginAccount = glUserInfo.mPriceText;
						info.yybId        = glUserInfo.mVolume;
						info.qsId         = glUserInfo.mQsid;
						info.customerNo   = glUserInfo.mSearchKey;
						info.hostType     = glUserInfo.mTradeType;
						info.loginType    = glUserInfo.mPriceScale;
						userList.add(info);
						sessionKeys.add(sessionKey(info));
					}
				}
			}
			if(JyLoginHelper.isMergeAccount()){
				loadUserRecords();
			}
		}else{
			loadUserRecords();
		}
		// The local userList below shadows the field, so additions go through this.userList.
		// Session users are checked against sessionKeys but not added to it.
		if(JyLoginHelper.getZhglMode() == 1){
			ArrayList<JyUserInfo> userList = ServiceLocator.sessionManager.getUsersByType(mHostType);
			if (userList != null) {
				for (JyUserInfo userInfo : userList) {
					UserRecordStore.UserRecord info = UserRecordStore.createRecord();
					info.qsId = userInfo.mQsid;
					info.yybId        = userInfo.loginState;
					info.hostType     = userInfo.mHostType;
					info.loginAccount = userInfo.branchNo;
					info.customerNo   = userInfo.clientId;
					if(sessionKeys.contains(sessionKey(info))){
						continue;
					}
					this.userList.add(info);
				}
			}
		}
		// The keys are needed only during merging; buildItemView and onUserSelected rebuild keys
		// through the session manager.
		sessionKeys.clear();
	}

	/**
	 * Loads the record store and keeps records for the current qsId and this host type. A record
	 * whose session key is already present is skipped, so the first source to supply an account
	 * wins.
	 */
	private void loadUserRecords(){
		UserRecordStore mtdxUserRecord = new UserRecordStore();
		mtdxUserRecord.loadRecords();
		ArrayList<UserRecordStore.UserRecord> userRecords = mtdxUserRecord.findRecords(appFuncs.getCurQsId(), mHostType);
		if(userRecords != null){
			for (UserRecordStore.UserRecord userInfo : userRecords) {
				String session = sessionKey(userInfo);
				if(sessionKeys.contains(session)){
					continue;
				}
				userList.add(userInfo);
				sessionKeys.add(session);
			}
		}
	}

	/**
	 * The same four fields (account, qsId, yybId, hostType) identify an account in both
	 * deduplication and session lookups.
	 */
	private String sessionKey(UserRecordStore.UserRecord info){
		return ServiceLocator.sessionManager.buildSessionKey(info.loginAccount, info.qsId, info.yybId, info.hostType);
	}

	/**
	 * Builds the sheet as a bottom-aligned stack: a title, a divider, the scrolling account list,
	 * a divider, a row with add-account and logout-all buttons, and a separate cancel button. The
	 * outer RelativeLayout fills the popup so ALIGN_PARENT_BOTTOM can pin the stack to the
	 * screen's bottom edge.
	 */
	private View buildPopupView(Context context){
		int nLeftMargin = (int)(appFuncs.getScaleX() * 15);
		int nTopMargin = (int)(appFuncs.getScaleX() * 10);
		int nTitleColor = settings.getSwitchAccountColor("TitleTxtColor");
		int nonListItemHeight = appFuncs.toScaledPixel(50);

		// 最底层容器,用于网上对齐
		RelativeLayout mLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lp_pop = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_pop.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp_pop.setMargins(nLeftMargin,0,nLeftMargin,0);
		// 切换账户ToolTips
		LinearLayout popLayout = new LinearLayout(context);
		popLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.addView(popLayout, lp_pop);
		// 容器背景
		int strokeWidth = 0;
		int rad = appFuncs.toScaledPixel(8);
		//描边颜色
		int strokeColor = mDivideColor;
		// Corner radii come in x/y pairs in the order top-left, top-right, bottom-right,
		// bottom-left. The title therefore rounds only its top corners, and the option row below
		// rounds only its bottom ones, so together they read as one card.
		float[] radArrTitle = {rad, rad, rad, rad, 0, 0, 0, 0};
		float[] radArrOp = {0, 0, 0, 0, rad, rad, rad, rad};
		GradientDrawable titleDrawable = new GradientDrawable();
		titleDrawable.setColor(mBackColor);
		titleDrawable.setCornerRadii(radArrTitle);
		titleDrawable.setStroke(strokeWidth,strokeColor);

		GradientDrawable optionDrawable = new GradientDrawable();
		optionDrawable.setColor(mBackColor);
		optionDrawable.setCornerRadii(radArrOp);
		optionDrawable.setStroke(strokeWidth,strokeColor);

		GradientDrawable cancelDrawable = new GradientDrawable();
		cancelDrawable.setColor(mBackColor);
		cancelDrawable.setCornerRadius(rad);
		cancelDrawable.setStroke(strokeWidth,strokeColor);

		LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nonListItemHeight);
		ActionTextView mTitleTV = new ActionTextView(mContext, 1);
		mTitleTV.setText(appFuncs.convertToTraditional("切换账户"));
		mTitleTV.setTextColor(nTitleColor);
		mTitleTV.setBackgroundDrawable(titleDrawable);
		mTitleTV.setTextSize(appFuncs.scaleFontSize52(45));
		popLayout.addView(mTitleTV,lp_title);

		LinearLayout.LayoutParams lp_divider = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		popLayout.addView(createDivider(), lp_divider);

		// The list height comes from calcListHeight, so at most three rows show at once and longer
		// lists scroll.
		LinearLayout.LayoutParams lp_list = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, calcListHeight());
		AccountAdapter mAdapter = new AccountAdapter();
		ListView mListView = new ListView(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setCacheColorHint(0);
		mListView.setDivider(new ColorDrawable(mDivideColor));
		mListView.setDividerHeight(1);
		mListView.setSelector(MarketUtil.createPressedDrawable(new ColorDrawable(Color.WHITE), new ColorDrawable(clickColor)));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				onUserSelected(position);
			}
		});
		popLayout.addView(mListView,lp_list);

		popLayout.addView(createDivider(), lp_divider);

		LinearLayout.LayoutParams lp_option = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nonListItemHeight);
		LinearLayout optionLayout = new LinearLayout(mContext);
		optionLayout.setOrientation(LinearLayout.HORIZONTAL);
		optionLayout.setBackgroundDrawable(optionDrawable);
		LinearLayout.LayoutParams lp_add = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		lp_add.weight = 1;

		ActionTextView addAccountTV = new ActionTextView(mContext, 1);
		addAccountTV.setGravity(Gravity.CENTER);
		addAccountTV.setBackgroundDisabled(true);
		Drawable leftDrawable = appFuncs.getDrawable("img_switchacc_add");
		// The compound drawable needs explicit bounds or setCompoundDrawables would draw it at
		// zero size. Here it is sized to 30 scaled pixels square.
		leftDrawable.setBounds(0, 0, appFuncs.toScaledPixel(30), appFuncs.toScaledPixel(30));		addAccountTV.setPaddings(appFuncs.toScaledPixel(35), 0, appFuncs.toScaledPixel(35), 0);
		addAccountTV.setCompoundDrawables(leftDrawable, null, null, null);
		addAccountTV.setText(appFuncs.convertToTraditional("添加新账户"));
		addAccountTV.setTextColor(nTitleColor);
		addAccountTV.setTextSize(appFuncs.scaleFontSize52(45));
		addAccountTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss comes first; if loginModeFlag defers the login, the pendingLogin set by
				// notifyLogin(null) is read when the dismiss listener fires at the end of the
				// slide-out animation.
				dismiss();
				notifyLogin(null);
			}
		});

		ActionTextView quitAccTV = new ActionTextView(mContext, 1);
		quitAccTV.setGravity(Gravity.CENTER);
		quitAccTV.setBackgroundDisabled(true);
		quitAccTV.setTextSize(appFuncs.scaleFontSize52(45));
		quitAccTV.setTextColor(nTitleColor);
		quitAccTV.setText(appFuncs.convertToTraditional("退出所有账户"));
		quitAccTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A status of "0" for this host type is treated as not logged in, so only a toast
				// is shown and no confirmation box opens.
				if(ServiceLocator.sessionManager.getStatusByType(mHostType).equals("0")) {
					Toast.makeText(mContext, "您还没有登录", Toast.LENGTH_SHORT).show();
				} else{
					appFuncs.getViewManager().getCurrentView().tdxMessageBox(1,
							"提示", "确定要退出所有登录账户？", "确定", "取消",
							new UIDialogBase.DialogClickListener() {
								@Override
								public void onButtonClick(int nBtnId) {
									// Button id 1 is the confirm button. Setting logoutFlag makes
									// the dismiss listener report the session manager's current
									// user to the callback.
									if (nBtnId == 1) {
										ServiceLocator.sessionManager.clearSessions();
										logoutFlag = 1;
										dismiss();
									}
								}
							});
				}
			}
		});

		optionLayout.addView(addAccountTV,lp_add);
		optionLayout.addView(quitAccTV,lp_add);
		popLayout.addView(optionLayout,lp_option);

		LinearLayout.LayoutParams lp_cancel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nonListItemHeight);
		lp_cancel.setMargins(0,nTopMargin,0,nTopMargin);
		ActionTextView mCancelText = new ActionTextView(mContext, 1); // 取消按钮
		mCancelText.setTextSize(appFuncs.getNormalFontSize() * 0.8f);
		mCancelText.setText(appFuncs.convertToTraditional("取 消"));
		mCancelText.setGravity(Gravity.CENTER);
		mCancelText.setBackgroundDisabled(true);
		mCancelText.setBackgroundDrawable(cancelDrawable);
		mCancelText.setTextColor(settings.getSwitchAccountColor("CancelTxtColor"));
		mCancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		popLayout.addView(mCancelText,lp_cancel);
		return mLayout;
	}
	/**
	 * Static, so isOpened() reflects whether any instance's popup is on screen, not just this one.
	 */
	private static boolean sShowing = false;
	/**
	 * Each call creates a new PopupWindow and view tree, so the list reflects userList as loaded
	 * at construction. The window is full-screen with a half-transparent black background, which
	 * dims the page behind the sheet.
	 */
	public void show(){
		sShowing = true;
		mPopupWindow = new PopupWindow(mContext);
		mPopupWindow.setContentView(buildPopupView(mContext));
		mPopupWindow.setFocusable(true);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));

		//配置PopupWindow的OnDismissListener
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener (){
			@Override
			public void onDismiss() {
				sShowing = false;
				clearPopupAnimation();
				// pendingLogin is set only when loginModeFlag deferred a login. A selected saved
				// account sends its identifying fields; otherwise (add-account) the host type,
				// current qsId and loginaction 17 are sent. This mirrors the Bundle built in
				// notifyLogin.
				if(pendingLogin){
					JSONObject jsobj = new JSONObject();
					try {
						if(selectedUser != null) {
							jsobj.put("yhxxdlzh", selectedUser.loginAccount);
							jsobj.put("yhxxdlfs", selectedUser.hostType);
							jsobj.put("yhxxqsid", selectedUser.qsId);
							jsobj.put("yhxxyybid", selectedUser.yybId);
							jsobj.put("yhxxdllx", selectedUser.loginType);
						}else{
							jsobj.put("yhxxdlfs", mHostType);
							jsobj.put("yhxxqsid", appFuncs.getCurQsId());
							jsobj.put("loginaction", 17);
						}
						jsobj.put("Login", true);
					}catch (JSONException e){
						e.printStackTrace();
					}
					if(loginCallback != null)
						loginCallback.onLoginResult(jsobj.toString());
				}else if(loginCallback != null && logoutFlag == 1){
					JyUserInfo userInfo = ServiceLocator.sessionManager.getCurrentUser();
					JSONObject jsobj = new JSONObject();
					if(userInfo != null){
						try{
							String szKhmc = userInfo.operatorNo;
							if (TextUtils.isEmpty(szKhmc))szKhmc = "*";
							jsobj.put("KHMC",szKhmc.substring(0,1)+"**");
							String szDlzh;
							// In mode one the fund account of the current fund record is shown
							// when present; otherwise the user's branchNo is used as the login
							// account.
							if(appFuncs.isModeOne() && userInfo.currentZjzh != null) {
								szDlzh = userInfo.currentZjzh.zjzhAccount;
							}else{
								szDlzh = userInfo.branchNo;
							}
							jsobj.put("DLZH", AccountMasker.getInstance(mContext).maskText(szDlzh));
							if(appFuncs.isModeOne()) {
								jsobj.put("XYJYFLAG", getXyJyFlag());
							}
						}catch (JSONException e){
							e.printStackTrace();
						}
					}
					loginCallback.onLoginResult(jsobj.toString());
				}
			}
		});
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.showAtLocation(appFuncs.getViewManager().getCurrentView().GetShowView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		// Slides the content up from one parent height below its place to its final place over 200
		// ms.
		TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 1, TranslateAnimation.RELATIVE_TO_PARENT, 0);
		ta.setDuration(200);
		mPopupWindow.getContentView().startAnimation(ta);

	}

	/**
	 * Requires show to have run first, because mPopupWindow is only created there.
	 */
	void dismiss(){
		//底部消失
		TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 1);
		ta.setDuration(200);
		mPopupWindow.getContentView().startAnimation(ta);
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mPopupWindow.dismiss();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	protected int getUserCount(){
		return userList.size();
	}
	/**
	 * Builds one row: the host-type icon, a name label and masked name, an account label and
	 * masked account, and a state cell. The state is decided by looking up the row's session key,
	 * built with this popup's host type, in the session manager.
	 */
	protected View buildItemView(int position){
		UserRecordStore.UserRecord userInfo = userList.get(position);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundColor(mBackColor);

		LinearLayout.LayoutParams lp_icon = new LinearLayout.LayoutParams(appFuncs.toScaledPixel(40),mHeight);
		lp_icon.leftMargin = appFuncs.toScaledPixel(10);
		lp_icon.gravity = Gravity.CENTER_VERTICAL;
		ImageView imageView = new ImageView(mContext);
		imageView.setImageDrawable(appFuncs.getDrawable(getLoginTypeIcon(userInfo.hostType)));
		layout.addView(imageView,lp_icon);

		LinearLayout.LayoutParams lp_nameLabel = new LinearLayout.LayoutParams(appFuncs.toScaledPixel(50), mHeight);
		lp_nameLabel.leftMargin = appFuncs.toScaledPixel(15);
		lp_nameLabel.gravity = Gravity.CENTER_VERTICAL;
		ActionTextView nameLabel = new ActionTextView(mContext, 1);
		nameLabel.setPaddings(0,0,0,0);
		nameLabel.setText("姓名:");
		nameLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		nameLabel.setTextSize(textSize);
		layout.addView(nameLabel, lp_nameLabel);

		LinearLayout.LayoutParams lp_nameTV = new LinearLayout.LayoutParams(appFuncs.toScaledPixel(60), mHeight);
		lp_nameTV.leftMargin = 0;
		lp_nameTV.gravity = Gravity.CENTER_VERTICAL;
		ActionTextView nameTV = new ActionTextView(mContext, 1);
		nameTV.setTextSize(textSize);
		nameTV.setPaddings(0,0,0,0);
		nameTV.setText("***");
		nameTV.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(nameTV,lp_nameTV);

		LinearLayout.LayoutParams lp_accLabel = new LinearLayout.LayoutParams(appFuncs.toScaledPixel(50), mHeight);
		lp_accLabel.leftMargin = 0;
		lp_accLabel.gravity = Gravity.CENTER_VERTICAL;
		ActionTextView accLabel = new ActionTextView(mContext, 1);
		accLabel.setText("账号:");
		accLabel.setPaddings(0,0,0,0);
		accLabel.setTextSize(textSize);
		accLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		layout.addView(accLabel,lp_accLabel);

		LinearLayout.LayoutParams lp_accTV = new LinearLayout.LayoutParams(appFuncs.toScaledPixel(130), mHeight);
		lp_accTV.leftMargin = 0;
		lp_accTV.gravity = Gravity.CENTER_VERTICAL;
		ActionTextView accountTV = new ActionTextView(mContext, 1);
		accountTV.setTextSize(textSize);
		accountTV.setPaddings(0,0,0,0);
		accountTV.setText(AccountMasker.getInstance(mContext).maskText(userInfo.loginAccount));
		accountTV.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(accountTV,lp_accTV);

		LinearLayout.LayoutParams lp_state = new LinearLayout.LayoutParams(appFuncs.toScaledPixel(60), mHeight);
		lp_state.leftMargin = appFuncs.toScaledPixel(20);
		lp_state.gravity = Gravity.CENTER_VERTICAL;
		ActionTextView stateImg = new ActionTextView(mContext, 1);
		stateImg.setGravity(Gravity.CENTER_VERTICAL);
		//查询是否已登录，若登录更改图标
		String szSession = ServiceLocator.sessionManager.buildSessionKey(userInfo.loginAccount, userInfo.qsId, userInfo.yybId, mHostType);
		JyUserInfo v2JyUserInfo = ServiceLocator.sessionManager.findUser(szSession);
		// Logged in: the state cell shrinks to a 40-pixel square that shows a check image only for
		// the account whose key equals currentSession. The name is masked to its first character
		// plus "**", for example "Lee" becomes "L**".
		if(v2JyUserInfo != null){
			//已登录
			int width,height;
			width=height = appFuncs.toScaledPixel(40);
			lp_state.height = height;
			lp_state.width = width;
			lp_state.leftMargin = appFuncs.toScaledPixel(20);
			if(TextUtils.equals(currentSession, szSession)){
				stateImg.setBackgroundDrawable(appFuncs.getDrawable("img_check"));
			}
			nameLabel.setTextColor(nameColor);
			nameTV.setTextColor(nameColor);
			accountTV.setTextColor(nameColor);
			accLabel.setTextColor(nameColor);
			String szKhmc = v2JyUserInfo.operatorNo;
			if (TextUtils.isEmpty(szKhmc))szKhmc = "*";
			String text = szKhmc.substring(0,1)+"**";
			nameTV.setText(text);
			nameLabel.setVisibility(View.VISIBLE);
			nameTV.setVisibility(View.VISIBLE);
			lp_accLabel.leftMargin = 0;
		}else{
			//未登录
			stateImg.setPaddings(0,0,0,0);
			stateImg.setText(appFuncs.convertToTraditional("未登录"));
			stateImg.setTextSize(appFuncs.scaleFontSize52(40));
			stateImg.setTextColor(txtColor);
			nameLabel.setTextColor(txtColor);
			nameTV.setTextColor(txtColor);
			accountTV.setTextColor(txtColor);
			accLabel.setTextColor(txtColor);
			nameLabel.setVisibility(View.GONE);
			nameTV.setVisibility(View.GONE);
			lp_accLabel.leftMargin = appFuncs.toScaledPixel(20);
		}
		layout.addView(stateImg,lp_state);
		return layout;
	}

	/**
	 * Caps the list at three rows. With mHeight at 50 scaled pixels, five accounts give 150 and
	 * two give 100; an empty list gives a height of 0.
	 */
	int calcListHeight(){
		return (userList.size() > 3) ? mHeight * 3 : mHeight * userList.size();
	}

	/**
	 * Host type 1 and 4 have their own icons; 0 and any other value use "jylx_pt".
	 */
	String getLoginTypeIcon(int hostType){
		String name = "jylx_pt";
		if(hostType == 0){
			name = "jylx_pt";
		}else if(hostType == 1){
			name = "jylx_xy";
		}else if(hostType == 4){
			name = "jylx_qq";
		}
		return name;
	}

	/**
	 * Written to XYJYFLAG in the logout/switch JSON only in mode one. Here it always returns -1.
	 */
	int getXyJyFlag(){
		return -1;

	}

	/**
	 * Three cases. An account with no session starts a login and is remembered in selectedUser for
	 * a deferred login. A logged-in account that is not current is switched to, and logoutFlag
	 * makes the dismiss listener report the new current user. Tapping the current account does
	 * nothing and leaves the popup open.
	 */
	void onUserSelected(int position){
		UserRecordStore.UserRecord userInfo = userList.get(position);
		String szSession = ServiceLocator.sessionManager.buildSessionKey(userInfo.loginAccount, userInfo.qsId, userInfo.yybId, userInfo.hostType);
		if(ServiceLocator.sessionManager.findUser(szSession) == null){
			selectedUser = userInfo;
			notifyLogin(userInfo);
			dismiss();
		}else if(!TextUtils.equals(currentSession, szSession)){
			//已登陆，非当前，切换，关闭弹框
			ServiceLocator.sessionManager.switchSession(szSession);
			logoutFlag = 1;
			dismiss();
		}
		//已登陆，为当前，不处理
	}

	/**
	 * Guarded because show() may never have created the window.
	 */
	private void clearPopupAnimation() {
		if (mPopupWindow != null) {
			mPopupWindow.getContentView().clearAnimation();
		}
	}
	public static boolean isOpened(){
		return sShowing;
	}
	/**
	 * A null userInfo means "add a new account" and sends only the host type, current qsId and
	 * loginaction 17. Otherwise the stored account fields are sent. The login starts at once
	 * unless loginModeFlag is set, in which case it is deferred to the dismiss listener as JSON.
	 */
	void notifyLogin(UserRecordStore.UserRecord userInfo){
		Bundle data = new Bundle();
		if(userInfo == null){
			data.putInt("yhxxdlfs", mHostType);
			data.putInt("yhxxqsid", appFuncs.getCurQsId());
			data.putInt("loginaction", 17);
		}else {
			data.putString("yhxxdlzh", userInfo.loginAccount);
			data.putInt("yhxxdlfs", userInfo.hostType);
			data.putInt("yhxxqsid", userInfo.qsId);
			data.putInt("yhxxyybid", userInfo.yybId);
			data.putInt("yhxxdllx", userInfo.loginType);
		}
		if(!loginModeFlag){
			JyLoginHelper.startLoginAction(data);
		}else{
			pendingLogin = true;
		}
	}

	/**
	 * A plain TextView filled with the divider color; its thickness comes from the 1-pixel layout
	 * params used where it is added.
	 */
	private View createDivider() {
		TextView divider = new TextView(mContext);
		divider.setBackgroundColor(mDivideColor);
		return divider;
	}


	public void setLoginCallback(LoginCallback l) {
		this.loginCallback = l;
	}
}
