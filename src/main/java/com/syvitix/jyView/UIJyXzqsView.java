/*
 * Shows a modal list of brokers and turns a choice into a callback. showDialog builds the view
 * through InitView, which asks the host for brokers with JAMSG_GETQSINFO. Each broker arrives in
 * onNotify as JAMSG_SETQSINFO and is appended both to mListSimpeQsInfo and to the adapter's items,
 * so a list position means the same broker in both. Tapping a row stores that broker in mQsInfo
 * and reports its id with JAMSG_SELECTQS. A later JAMSG_SETSELYYB or JAMSG_SELOVER message makes
 * ChooseOver merge mQsInfo with branch data, call the OnChooseListener and close the dialog.
 */
package com.syvitix.jyView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.TextListAdapter;

import java.util.ArrayList;

public class UIJyXzqsView extends UIViewBase {
	public static final String KEY_HOSTTYPE = "hosttype";
	/**
	 * Message ids shared with the host: GETQSINFO and SELECTQS are sent out through OnViewNotify,
	 * while SETQSINFO, SETSELYYB and SELOVER are handled when they come back in onNotify.
	 */
	public static final int JAMSG_GETQSINFO = 1;
	public static final int JAMSG_SETQSINFO = 2;
	public static final int JAMSG_SELECTQS = 3;
	public static final int JAMSG_SETSELYYB = 4;
	// 选择营业部结束
	public static final int JAMSG_SELOVER = 5;

	/**
	 * Host type sent with the broker request; setBundleData overwrites it from KEY_HOSTTYPE and
	 * keeps 1 when the key is absent.
	 */
	private int mHostType = 1;
	private Dialog mDialog = null;
	private ListView mListView;
	private TextListAdapter mTdxListAdapter;
	/**
	 * Broker entries in arrival order; index i must describe the same broker as adapter item i,
	 * because row selection looks entries up by position.
	 */
	private ArrayList<QsInfo> mListSimpeQsInfo;
	/**
	 * Broker from the last row tap; ChooseOver reads it, so a selection must have set it before a
	 * SETSELYYB or SELOVER message arrives.
	 */
	private QsInfo mQsInfo;

	private OnChooseListener mOnChooseListener = null;

	/**
	 * mTitleHeight sizes both the title bar and the square close area; mCellHeight is both the row
	 * height and the unit of the dialog height in SetDialogHeight.
	 */
	private int mTitleHeight, mBottomHeight, mCellHeight;

	private int mTitleColor = 0;
	private int mBackColor = 0;
	private int mConfirmTxtColor = 0;
	private int mContentColor = 0;
	private int mDivideColor = 0;
	private int mHintColor = 0;
	private float mTitleSize = 0.0f;
	private float mBottomTxtSize = 0.0f;
	private float mContentSize = 0.0f;

	public UIJyXzqsView(Context context) {
		super(context);
		mNativeClass = "CUIJyXzqsView";
		mPhoneTobBarTxt = "选择券商";
		mPhoneTopbarType = 23;

		mListSimpeQsInfo = new ArrayList<UIJyXzqsView.QsInfo>();

		// Sizes and colours are loaded here, before any view exists, because InitView, InitTopView
		// and SetDialogHeight read the fields these calls fill.
		LoadXtFontAndEdgeSet();
		LoadXtColorSet();
	}

	// 加载系统字体信息和窗口边间隔
	private void LoadXtFontAndEdgeSet() {
		// 默认字体和高度
		mCellHeight = AppManager.getInstance().toScaledPixel(50);
		// 布局用的高度和字体大小
		mTitleSize = AppManager
				.getInstance()
				.scaleFontSize43Info(
						FontScaleManager.getInstance().getMsgBoxFontInfo(
								"FontTitle"));
		mBottomTxtSize = AppManager
				.getInstance()
				.scaleFontSize43Info(
						FontScaleManager.getInstance().getMsgBoxFontInfo(
								"FontBottonTxt"));
		// The message-box title height is multiplied by the vertical scale factor and truncated to
		// whole pixels by the int cast.
		mTitleHeight = (int) (FontScaleManager.getInstance().getMsgBoxFontSize(
				"TitleHeight") * AppManager
				.getInstance().getScaleY());
		mBottomHeight = (int) (FontScaleManager.getInstance().getMsgBoxFontSize(
				"ButtonHeight") * AppManager
				.getInstance().getScaleY());
		mContentSize = AppManager
				.getInstance()
				.scaleFontSize43Info(
						FontScaleManager.getInstance().getMsgBoxFontInfo(
								"FontTxt"));
	}

	// 加载系统色彩信息
	private void LoadXtColorSet() {
		mTitleColor = ThemeManager.getInstance().getMsgBoxColor(
				"TxtTitleColor");
		mBackColor = ThemeManager.getInstance().getMsgBoxColor(
				"BackColor");
		mConfirmTxtColor = ThemeManager.getInstance().getMsgBoxColor(
				"TxtOKColor");
		mContentColor = ThemeManager.getInstance().getMsgBoxColor(
				"TxtColor");
		mDivideColor = ThemeManager.getInstance().getMsgBoxColor(
				"DivideColor");
		mHintColor = ThemeManager.getInstance().getMsgBoxColor(
				"TxtNoteColor");
	}

	/**
	 * Builds the title bar: a title 200 scaled pixels wide centred in the bar, and at the right
	 * edge a square container, mTitleHeight on each side, holding the close image 20 scaled pixels
	 * from its right edge.
	 */
	private View InitTopView() {
		int nWidth = AppManager.getInstance().toScaledPixel(200);

		// 创建标题栏
		RelativeLayout topLayout = new RelativeLayout(mContext);

		RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(
				nWidth, mTitleHeight);
		lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);

		tdxZdyTextView textView = new tdxZdyTextView(mContext);
		textView.setTextAlign(4352);
		textView.setSkipClickStyle(true);
		textView.setText("选择券商");
		textView.setTextSize(mTitleSize);
		textView.setTextColor(mTitleColor);
		textView.setBackgroundColor(mBackColor);
		topLayout.addView(textView, lp_title);

		RelativeLayout.LayoutParams lp_close = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);
		lp_close.rightMargin = AppManager.getInstance()
				.toScaledPixel(20f);
		lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView closeBtn = new ImageView(mContext);
		closeBtn.setImageDrawable(AppManager.getInstance()
				.getDrawable("close_dialog"));

		RelativeLayout layoutClose = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(
				mTitleHeight, mTitleHeight);
		lpView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutClose.addView(closeBtn, lp_close);
		// The click listener sits on the container rather than the image, so the whole square is
		// the tap target.
		layoutClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CloseDialog();
			}
		});
		topLayout.addView(layoutClose, lpView);

		return topLayout;
	}

	// 分割线
	public View GetBorderView() {
		// 创建分割线LAYOUT
		RelativeLayout layout = new RelativeLayout(mContext);
		// One scaled pixel high and filled with the divider colour; InitView places it between the
		// title bar and the list.
		LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance()
						.toScaledPixel(1f));

		TextView border = new TextView(mContext);
		border.setBackgroundColor(mDivideColor);
		layout.addView(border, lp_border);

		return layout;
	}

	// 分割空隙
	public View GetSpaceView(int nSpace) {
		// 创建空隙LAYOUT
		RelativeLayout layout = new RelativeLayout(mContext);
		// Height is nSpace scaled pixels, filled with the background colour so it reads as blank
		// space.
		LinearLayout.LayoutParams lp_space = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance()
						.toScaledPixel(nSpace));
		layout.setLayoutParams(lp_space);
		layout.setBackgroundColor(mBackColor);

		return layout;
	}

	/**
	 * Stacks title bar, divider and list in a vertical layout, then sends the broker request at
	 * the end, so replies arriving in onNotify fill the adapter created here.
	 */
	@Override
	public View InitView(Handler ahandler, Context context) {
		// 调用父类
		super.InitView(ahandler, context);

		mHandler = ahandler;

		// 创建对话框布局
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(layout);

		RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// 初始化Adapter
		mListSimpeQsInfo.clear();
		// The broker list was cleared just before this new, empty adapter is made, so both start
		// empty and positions stay paired.
		mTdxListAdapter = new TextListAdapter(context);
		mTdxListAdapter.SetBackColor(mBackColor);// 设置背景颜色
		mTdxListAdapter.setTextColor(mContentColor);// 设置字体颜色
		mTdxListAdapter.SetTextSize(mContentSize);
		mTdxListAdapter.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTdxListAdapter.setCellHeight(mCellHeight);
		mTdxListAdapter.setPadding(AppManager.getInstance()
				.toScaledPixel(22f));
		// A tap records the broker at that position and sends its id as text in slot 0 of
		// JAMSG_SELECTQS; nothing here closes the dialog, which stays open until a SETSELYYB or
		// SELOVER reply.
		mTdxListAdapter
				.SetTdxListViewListener(new UIDialogBase.TdxListViewListener() {
					@Override
					public void onItemSelected(int position) {
						
						 mQsInfo = mListSimpeQsInfo.get(position);
						
						tdxParam param = new tdxParam();
						param.setTdxParam(0, 0, mQsInfo.qsId + "");
						OnViewNotify(JAMSG_SELECTQS, param);
					}
				});

		// 初始化ListView
		mListView = new ListView(context);
		mListView.setAdapter(mTdxListAdapter);
		mListView.setLayoutParams(LP_View);
		mListView.setFadingEdgeLength(0);// 去除拉动阴影
		mListView.setDivider(new ColorDrawable(mDivideColor)); // 分割线颜色和高度
		mListView.setDividerHeight(1);

		layout.addView(InitTopView());
		layout.addView(GetBorderView());
		layout.addView(mListView);

		layout.setBackgroundColor(mBackColor);

		// 加载券商信息
		LoadQsInfo();

		return layout;

	}

	// 请求券商信息
	private void LoadQsInfo() {
		// Host type goes out as text in slot 0; the default host type 1 is sent as "1".
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, mHostType + "");
		OnViewNotify(JAMSG_GETQSINFO, param);
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		// Handled or not, every message is passed on to the base class after the switch.
		switch (nMsgID) {
		case JAMSG_SETQSINFO:
			// Slot 0 holds the broker id as decimal text and slot 1 the name; a non-numeric id
			// makes Integer.parseInt throw NumberFormatException before either list changes.
			int nQsId = Integer.parseInt(param.getParamByNo(0));
			String szQsmc = param.getParamByNo(1);
			mListSimpeQsInfo.add(new QsInfo(nQsId, szQsmc));
			mTdxListAdapter.items.add(szQsmc);
			break;
		// This message carries no branch, so the listener gets type XZYYB with branch id 0 and an
		// empty name.
		case JAMSG_SETSELYYB:
			// 选择营业部点选择状态
			ChooseOver("XZYYB", 0, "");
			break;
		case JAMSG_SELOVER:
			// Slot 0 is the branch id as decimal text and slot 1 its name; the listener gets an
			// empty type string.
			int nYybId = Integer.parseInt(param.getParamByNo(0));
			String szYybmc = param.getParamByNo(1);
			ChooseOver("", nYybId, szYybmc);
			break;
		default:
			break;
		}

		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	/**
	 * Copies the broker from mQsInfo and the given branch into a jyViewV2 QsInfo for the listener;
	 * with no listener mQsInfo is not read, and the dialog closes either way.
	 */
	private void ChooseOver(String szType, int nYybId, String szYybmc) {
		if (mOnChooseListener != null) {
			// 新版账号
			com.syvitix.jyViewV2.QsInfo v2SelQsInfo = new com.syvitix.jyViewV2.QsInfo();
			v2SelQsInfo.mQsid = mQsInfo.qsId;
			v2SelQsInfo.qsName = mQsInfo.qsName;
			v2SelQsInfo.yybId = nYybId; 
			v2SelQsInfo.yybName = szYybmc;

			mOnChooseListener.onChoose(szType, v2SelQsInfo);
		}
		CloseDialog();
	}
	
	
	private void ProcessYyb() {
		Bundle aData = new Bundle();
		aData.putInt(UIJyXzyybView.KEY_QSID, mQsInfo.qsId);
		aData.putInt(UIJyXzyybView.KEY_HOSTTYPE, mHostType);
		UIJyXzyybView xzyyb = new UIJyXzyybView(mContext);
		xzyyb.setBundleData(aData);
		xzyyb.showDialog();
		xzyyb.SetOnChooseYybListener(new UIJyXzyybView.OnChooseYybListener() {
			@Override
			public void onChooseYyb(int yybId, String yybName) {
				// 关闭当前窗口
				CloseDialog();
			}
		});
	}
	

	/**
	 * Must run before showDialog, since InitView sends mHostType with the broker request.
	 */
	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);

		if (data != null) {
			mHostType = data.getInt(KEY_HOSTTYPE, 1);
		}
	}

	/**
	 * Builds the content through InitView, which also sends the broker request, blocks cancelling
	 * by an outside tap, and ties dismissal to ExitView, so closing through CloseDialog or
	 * otherwise tears the view down.
	 */
	public void showDialog() {
		// 创建自定义对话框
		mDialog = new Dialog(mContext,
				ResourceIdHelper.getStyleId(mContext, "dialog_notice"));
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
	 * Width is 85% of the AppManager width, truncated: 1080 gives 918. Height is toScaledPixel(3)
	 * plus the title bar plus eight rows: with mTitleHeight 90 and mCellHeight 100 it is
	 * toScaledPixel(3) + 890. Does nothing until showDialog has created mDialog.
	 */
	public void SetDialogHeight() {
		if (mDialog != null) {
			Window dialogWindow = mDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = (int) (AppManager.getInstance().GetWidth() * 0.85);
			lp.height = AppManager.getInstance().toScaledPixel(3) + mTitleHeight
					+ mCellHeight * 8;
			lp.alpha = 1f;
			dialogWindow.setAttributes(lp);
		}
	}

	/**
	 * mDialog is only assigned in showDialog, so this must not run before it; dismissing fires the
	 * ExitView listener.
	 */
	public void CloseDialog() {
		mDialog.dismiss();
	}

	/**
	 * Needs to be set before a SETSELYYB or SELOVER reply arrives; otherwise ChooseOver closes the
	 * dialog without reporting.
	 */
	public void SetOnChooseListener(OnChooseListener listener) {
		mOnChooseListener = listener;
	}

	/**
	 * szType is XZYYB for a SETSELYYB message and empty for SELOVER; info carries the broker and
	 * branch ids and names.
	 */
	public interface OnChooseListener {
		void onChoose(String szType, com.syvitix.jyViewV2.QsInfo info);
	}

	/**
	 * Id and name of one broker from a SETQSINFO message; as a non-static inner class each
	 * instance keeps a reference to the enclosing view.
	 */
	public class QsInfo {
		public int qsId = 0;
		public String qsName = "";

		public QsInfo(int nQsId, String szQsmc) {
			qsId = nQsId;
			qsName = szQsmc;
		}
	}
}
