/*
 * Shows a modal list of login accounts in a dialog and reports the picked record to a listener.
 * The caller fills the list with SetUserRecoredList, registers a listener, then calls showDialog,
 * which builds the view through InitView and sizes the window. mUserRecoredList and the adapter's
 * items are filled in the same order, so a tapped row's position indexes straight into the record
 * list in ChooseOver. Closing the dialog, by the close area or by a choice, runs ExitView through
 * the dismiss listener.
 */
package com.syvitix.jyView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.TextListAdapter;
import com.syvitix.jyuser.UserRecordStore;
import com.syvitix.tdxUtil.AccountMasker;
import com.syvitix.tdxUtil.BrokerNames;
import com.syvitix.tdxUtil.StockRecord;

import java.util.ArrayList;

public class UIJyXzDlzhView extends UIViewBase {
	/**
	 * Created anew by each showDialog call and null until then, so CloseDialog needs showDialog to
	 * have run first.
	 */
	private Dialog mDialog = null;

	private OnChooseDlzhListener mOnChooseDlzhListener = null;

	/**
	 * Source of the records handed to the listener; row i of the adapter shows record i. It may
	 * point at the caller's own list rather than a copy made here.
	 */
	private ArrayList<UserRecordStore.UserRecord> mUserRecoredList = null;
	private ListView mListView;

	private int mTitleColor = 0;
	private int mBackColor = 0;
	private int mConfirmTxtColor = 0;
	private int mContentColor = 0;
	private int mDivideColor = 0;
	private int mHintColor = 0;

	private float mTitleSize = 0;
	private float mBottomTxtSize = 0;
	private float mContentSize = 0;

	/**
	 * Row height used both by the adapter and by GetShowHeight to size the dialog.
	 */
	private int mCellHeight = 0;

	private int mTitleHeight;
	private int mBottomHeight;

	private TextListAdapter mTdxListAdapter;

	private int mDlzhListQsmc = 0;//0-登录账号后附加券商名称

	public UIJyXzDlzhView(Context context){
		super(context);
		mPhoneTobBarTxt = "选择账号";
		mPhoneTopbarType = 23;
		mTdxListAdapter = new TextListAdapter(context);
		mUserRecoredList = new ArrayList<>();
		// Read once here from the frame config key DLZHQSMC with default 0; any other value drops
		// the broker name suffix from each row.
		mDlzhListQsmc = AppManager.getInstance().getFrameIntConfig("DLZHQSMC",0);

		// Sizes and colors must be loaded before InitView runs, since the title bar, divider,
		// adapter and window height all read these fields.
		LoadXtFontAndEdgeSet();
		LoadXtColorSet();
	}

	private void LoadXtFontAndEdgeSet() {
		mCellHeight = AppManager.getInstance().toScaledPixel(50);

		mTitleSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTitle"));
		mBottomTxtSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontBottonTxt"));

		// Title and button heights are base sizes from the message-box settings multiplied by the
		// vertical scale and truncated to whole pixels.
		mTitleHeight = (int) (FontScaleManager.getInstance().getMsgBoxFontSize("TitleHeight") * AppManager.getInstance().getScaleY());
		mBottomHeight = (int) (FontScaleManager.getInstance().getMsgBoxFontSize("ButtonHeight") * AppManager.getInstance().getScaleY());

		mContentSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTxt"));
	}

	private void LoadXtColorSet() {
		// 标题及边框
		mTitleColor = ThemeManager.getInstance().getMsgBoxColor("TxtTitleColor");
		mBackColor = ThemeManager.getInstance().getMsgBoxColor("BackColor");
		mConfirmTxtColor = ThemeManager.getInstance().getMsgBoxColor("TxtOKColor");
		mContentColor = ThemeManager.getInstance().getMsgBoxColor("TxtColor");
		mDivideColor = ThemeManager.getInstance().getMsgBoxColor("DivideColor");
		mHintColor = ThemeManager.getInstance().getMsgBoxColor("TxtNoteColor");
	}

	/**
	 * Builds the title bar: a centered title of scaled width 200 and, at the right, a square close
	 * area mTitleHeight wide. A tap anywhere in that square dismisses the dialog, not just a tap
	 * on the icon.
	 */
	private View InitTopView() {
		int nWidth = AppManager.getInstance().toScaledPixel(200);
		RelativeLayout topLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(nWidth, mTitleHeight);
		lp_title. addRule(RelativeLayout.CENTER_IN_PARENT);

		tdxZdyTextView textView = new tdxZdyTextView(mContext);
		textView.setTextAlign(4352);
		textView.setSkipClickStyle(true);
		textView.setText(mPhoneTobBarTxt);
		textView.setTextSize(mTitleSize);
		textView.setTextColor(mTitleColor);
		textView.setBackgroundColor(mBackColor);
		topLayout.addView(textView, lp_title);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);
		lp.rightMargin = AppManager.getInstance().toScaledPixel(20);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView closeBtn = new ImageView(mContext);
		closeBtn.setImageDrawable(AppManager.getInstance().getDrawable("close_dialog"));
		RelativeLayout layoutClose = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(mTitleHeight, mTitleHeight);
		lpView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutClose.addView(closeBtn, lp);
		layoutClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CloseDialog();
			}
		});
		topLayout.addView(layoutClose, lpView);
		return topLayout;
	}

	/**
	 * Returns a one-scaled-pixel line in the divider color, placed between the title bar and the
	 * list.
	 */
	public View GetBorderView() {
		RelativeLayout layout = new RelativeLayout(mContext);
		LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppManager
				.getInstance().toScaledPixel(1));
		TextView border = new TextView(mContext);
		border.setBackgroundColor(mDivideColor);
		layout.addView(border, lp_border);
		return layout;
	}

	// 获得分割区域
	public View GetSpaceView(int nSpace) {
		// The height nSpace passes through toScaledPixel; the params are LinearLayout ones, so the
		// block is sized as intended only inside a LinearLayout parent.
		RelativeLayout layout = new RelativeLayout(mContext);
		LinearLayout.LayoutParams lp_space = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppManager
				.getInstance().toScaledPixel(nSpace));
		layout.setLayoutParams(lp_space);
		layout.setBackgroundColor(mBackColor);
		return layout;
	}

	/**
	 * Builds the content top to bottom: title bar, divider, then the list filling the rest. The
	 * adapter is styled and given its selection callback before the list view is attached to it.
	 */
	@Override
	public View InitView(Handler hand, Context c) {
		super.InitView(hand, c);
		mHandler = hand;
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);

		SetShowView(layout);

		RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		mTdxListAdapter.SetBackColor(mBackColor);
		mTdxListAdapter.setTextColor(mContentColor);
		mTdxListAdapter.SetTextSize(mContentSize);
		mTdxListAdapter.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTdxListAdapter.setCellHeight(mCellHeight);
		mTdxListAdapter.setPadding(AppManager.getInstance().toScaledPixel(22));

		// Selection arrives through the adapter's listener rather than the ListView's item click
		// listener; the position maps directly to mUserRecoredList.
		mTdxListAdapter.SetTdxListViewListener(new UIDialogBase.TdxListViewListener() {
			@Override
			public void onItemSelected(int position) {
				ChooseOver(position);
			}
		});

		mListView = new ListView(c);
		mListView.setAdapter(mTdxListAdapter);
		mListView.setLayoutParams(LP_View);
		mListView.setFadingEdgeLength(0);
		mListView.setDivider(new ColorDrawable(mDivideColor));
		mListView.setDividerHeight(1);

		layout.addView(InitTopView());
		layout.addView(GetBorderView());
		layout.addView(mListView);
		layout.setBackgroundColor(mBackColor);

		return layout;
	}

	/**
	 * Passes the record at the tapped row to the listener if one is set, then dismisses either
	 * way, so the dialog closes even with no listener.
	 */
	private void ChooseOver(int index) {
		if(null != mOnChooseDlzhListener){
			mOnChooseDlzhListener.onChoose(mUserRecoredList.get(index));
		}

		CloseDialog();
	}

	/**
	 * Replaces the records and rebuilds the row texts. In account management mode 1 without merged
	 * accounts, userInfoList is ignored and records are copied from the root view's managed list,
	 * keeping only entries whose trade type equals hostType; otherwise the given list is used as
	 * is.
	 */
	public void SetUserRecoredList(
			ArrayList<UserRecordStore.UserRecord> userInfoList,int hostType){
		//账号管理用户信息列表
		if(JyLoginHelper.getZhglMode() == 1 && !JyLoginHelper.isMergeAccount())
		{
			ArrayList<StockRecord> userInfos = AppManager.getInstance().getRootView().GetJyGlUserList();
			mUserRecoredList = new ArrayList<>();
			if(null != userInfos) {
				for (StockRecord glUserInfo : userInfos) {
					if(glUserInfo.mTradeType == hostType){
						UserRecordStore.UserRecord info = new UserRecordStore.UserRecord();
						info.loginAccount = glUserInfo.mPriceText;//登录账号
						info.yybId = glUserInfo.mVolume;
						info.qsId = glUserInfo.mQsid;//券商id
						info.customerNo = glUserInfo.mSearchKey;//客户号
						info.hostType = glUserInfo.mTradeType;
						info.loginType = glUserInfo.mPriceScale;//登录方式id
						// Records are added to a fresh list, so records from an earlier call
						// are not kept.
						mUserRecoredList.add(info);
					}
				}
			}
		}else {
			mUserRecoredList = userInfoList;
		}

		// Rows are rebuilt from scratch, and a null list leaves no rows. Each row is the masked
		// login account followed by the broker name in parentheses when mDlzhListQsmc is 0, e.g.
		// broker name B gives "<masked account>(B)".
		mTdxListAdapter.items.clear();
		if(null != mUserRecoredList){
			for(int i = 0; i < mUserRecoredList.size(); i++){
				String szQsmc = "("+BrokerNames.getBrokerName(mUserRecoredList.get(i).qsId)+")";
				String szDlzhhListInfo = AccountMasker.getInstance(mContext).maskText(mUserRecoredList.get(i).loginAccount);
				if(mDlzhListQsmc == 0) {
					szDlzhhListInfo = szDlzhhListInfo + szQsmc;
				}
				mTdxListAdapter.items.add(szDlzhhListInfo);
			}
		}
	}

	// 显示列表高度
	private int GetShowHeight() {
		// The list area is seven rows tall whatever the record count; with mCellHeight at 100 px
		// it is 700 px, fewer rows leave blank space and more rows scroll.
		return mCellHeight * 7;
	}

	/**
	 * Each call makes a new Dialog and a new view tree from InitView; taps outside the dialog do
	 * not close it.
	 */
	public void showDialog() {
		mDialog = new Dialog(mContext, ResourceIdHelper.getStyleId(mContext, "dialog_notice"));
		mDialog.setContentView(InitView(mHandler, mContext));
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ExitView();
			}
		});
		SetDialogHeight();
		mDialog.show();
	}

	/**
	 * Does nothing before showDialog creates the dialog. Width is 85% of the app width, e.g. 1080
	 * px gives 918 px; height is three scaled pixels plus the title height plus the seven-row list
	 * area.
	 */
	public void SetDialogHeight(){
		if (mDialog == null) return;

		// 重新设置高度
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (0.85 * AppManager.getInstance().GetWidth()); // 宽度
		lp.height = AppManager.getInstance().toScaledPixel(3)
				+ mTitleHeight
				+ GetShowHeight();
		lp.alpha = 1.0f; // 透明度
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Dismissal runs the listener set in showDialog, which calls ExitView.
	 */
	public void CloseDialog() {
		mDialog.dismiss();
	}

	public void SetOnChooseDlzhListener(OnChooseDlzhListener listener) {
		mOnChooseDlzhListener = listener;
	}

	/**
	 * Receives the chosen record; it is called before the dialog is dismissed.
	 */
	public static interface OnChooseDlzhListener {
		void onChoose(UserRecordStore.UserRecord zhRecord);
	}
}
