/*
 * Shows a modal list of login modes parsed from JSON in a dialog and reports the tapped mode to a
 * listener. The caller loads the modes with SetLoginModeByJsonString, registers a listener and
 * calls showDialog, which builds the view with InitView and sets the window size. mListLoginMode
 * and the adapter's items are appended together, so a row's position is also the index of its mode
 * in ChooseOver. Any dismissal calls ExitView through the dismiss listener.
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
import com.syvitix.jyViewV2.CfgDefine.QsConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class UIJyXzZhlxView extends UIViewBase {
	/**
	 * Null until showDialog creates it; CloseDialog and the close area rely on it being set.
	 */
	private Dialog mDialog = null;

	//选择监听类
	private OnChooseZhlxListener mOnChooseZhlxListener = null;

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
	 * Shared by the adapter's row height and GetShowHeight, so rows and the dialog height stay in
	 * step.
	 */
	private int mCellHeight = 0;

	private int mTitleHeight;
	private int mBottomHeight;

	//适配器
	private TextListAdapter mTdxListAdapter;
	//登录模式列表
	private ArrayList<QsConfig.LoginMode> mListLoginMode = null;

	public UIJyXzZhlxView(Context context){
		super(context);
		mPhoneTobBarTxt = "账号类型";
		mPhoneTopbarType = 23;
		mListLoginMode = new ArrayList<>(0);
		mTdxListAdapter = new TextListAdapter(context);
		// Sizes and colors are loaded before any view is built because InitView, InitTopView and
		// SetDialogHeight read them.
		LoadXtFontAndEdgeSet();
		LoadXtColorSet();

	}

	private void LoadXtFontAndEdgeSet(){
		mCellHeight = AppManager.getInstance().toScaledPixel(50);

		mTitleSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTitle"));
		mBottomTxtSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontBottonTxt"));

		// Base heights from the message-box settings times the vertical scale, cut to whole
		// pixels.
		mTitleHeight = (int) (FontScaleManager.getInstance().getMsgBoxFontSize("TitleHeight")*AppManager.getInstance().getScaleY());
		mBottomHeight = (int) (FontScaleManager.getInstance().getMsgBoxFontSize("ButtonHeight")*AppManager.getInstance().getScaleY());

		mContentSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTxt"));
	}

	private void LoadXtColorSet(){
		// 标题及边框
		mTitleColor = ThemeManager.getInstance().getMsgBoxColor("TxtTitleColor");
		mBackColor = ThemeManager.getInstance().getMsgBoxColor("BackColor");
		mConfirmTxtColor = ThemeManager.getInstance().getMsgBoxColor("TxtOKColor");
		mContentColor = ThemeManager.getInstance().getMsgBoxColor("TxtColor");
		mDivideColor = ThemeManager.getInstance().getMsgBoxColor("DivideColor");
		mHintColor = ThemeManager.getInstance().getMsgBoxColor("TxtNoteColor");
	}

	/**
	 * Title bar with the title centered at a scaled width of 200 and a square close area,
	 * mTitleHeight on each side, at the right edge; a tap anywhere in that square dismisses the
	 * dialog.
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
	 * One-scaled-pixel line in the divider color between the title bar and the list.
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
		// nSpace is scaled through toScaledPixel; the LinearLayout params size the block correctly
		// only inside a LinearLayout parent.
		RelativeLayout layout = new RelativeLayout(mContext);
		LinearLayout.LayoutParams lp_space = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppManager
				.getInstance().toScaledPixel(nSpace));
		layout.setLayoutParams(lp_space);
		layout.setBackgroundColor(mBackColor);
		return layout;
	}

	/**
	 * Stacks title bar, divider and list vertically. The adapter gets its styles and selection
	 * callback first, so the list shows styled rows bound to ChooseOver.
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

	//选择
	private void ChooseOver(int index) {
		// Hands the mode at the tapped row to the listener if one is set; the dialog is dismissed
		// either way.
		if(null != mOnChooseZhlxListener){
			mOnChooseZhlxListener.onChoose(mListLoginMode.get(index));
		}

		CloseDialog();
	}

	/**
	 * Replaces all modes. The string must be a JSON array of arrays; each inner array becomes one
	 * LoginMode and its loginName one row, e.g. two inner arrays give two rows in that order.
	 */
	public void SetLoginModeByJsonString(String strJsonInfo){
		//登录模式列表
		mListLoginMode.clear();
		// Both lists are cleared first so old modes never mix with new ones; an empty array leaves
		// no rows.
		mTdxListAdapter.items.clear();
		try {
			JSONArray theJsonArray = new JSONArray(strJsonInfo);
			if(theJsonArray != null){
				for(int i = 0; i < theJsonArray.length(); i++){
					QsConfig.LoginMode theLoginMode = new QsConfig.LoginMode(theJsonArray.getJSONArray(i));
					mListLoginMode.add(theLoginMode);
					mTdxListAdapter.items.add(theLoginMode.loginName);
				}
			}
		} catch (JSONException e) {
			// Parse errors are only printed; modes added before the failing element remain, so the
			// list can end up partly filled.
			e.printStackTrace();
		}
	}

	//显示列表高度
	private int GetShowHeight() {
		// Seven rows tall regardless of count; with a row height of 100 px the list area is 700
		// px, shorter lists leave space and longer ones scroll.
		return mCellHeight * 7;
	}

	//显示框
	public void showDialog() {
		// A fresh Dialog and view tree are made on each call; taps outside the dialog do not close
		// it.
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

	//设置高度
	public void SetDialogHeight(){
		// Skips when no dialog exists yet. Width is 85% of the app width (1080 px gives 918 px);
		// height is three scaled pixels plus the title height plus the seven-row area.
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

	public void CloseDialog() {
		// Requires showDialog to have run; dismissing fires ExitView through the dismiss listener.
		mDialog.dismiss();
	}

	//登录模式选择监听器
	public void SetOnChooseZhlxListener(OnChooseZhlxListener listener) {
		mOnChooseZhlxListener = listener;
	}

	//登录模式选择接口
	public interface OnChooseZhlxListener {
		/**
		 * Called with the chosen mode before the dialog closes.
		 */
		void onChoose(QsConfig.LoginMode loginMode);
	}
}
