/*
 * Builds a themed confirmation dialog in code: a title bar, a center area with an optional message
 * and an optional check box, and a cancel/confirm button row, with one-pixel divider lines between
 * them. Colors and font sizes are read from ThemeManager and FontScaleManager once, in the
 * constructor. SetTitle, setContentText and setCheckBoxText only store strings that createView
 * reads later, so they must be called before showDialog. showDialog wraps createView's layout in a
 * new Dialog. Each bottom button reports to the ButtonListener, passing the check box state on
 * confirm, and then dismisses that dialog.
 */
package com.syvitix.DialogView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControlV2.TextCheckItem;

public class ConfirmDialogBuilder {
	/**
	 * Root vertical layout; the same instance is reused and rebuilt by every createView call.
	 */
	private LinearLayout mLayout;
	private LinearLayout.LayoutParams lp_top;
	private LinearLayout.LayoutParams lp_center;
	private LinearLayout.LayoutParams lp_bottom;
	private int mTitleColor = 0;   //标题颜色 文字标题颜色
	private int mBackColor = 0;
	private int mConfirmTxtColor = 0;   //确认按钮标题按钮颜色
	private int mContentColor = 0;
	private int mDivideColor = 0;   //分隔线颜色
	private int mHintColor = 0;
	private int mCancelTxtColor = 0;
	private float mTitleSize = 0;     //标题大小
	private float mBottomTxtSize = 0; //底部按钮文字大小
	private float mContentSize = 0;   //内容文字大小

	/**
	 * Updated by the check box listener and read only when the confirm text is clicked.
	 */
	private boolean mCheckBoxChecked = false;    //选择框是否选中
	private String mTitle = "";
	private String mContentText = "";
	private String mCheckBoxText = "";

	private Context mContext;
	private RelativeLayout mTopLayout;
	private LinearLayout mCenterLayout;
	private RelativeLayout mBottomLayout;
	/**
	 * Pixel heights of the title row and the button row, derived in LoadXtFontAndEdgeSet.
	 */
	private int mTitleHeight;
	private int mBottomHeight;

	private Dialog mDialog;

	public ConfirmDialogBuilder(Context context) {
		this.mContext = context;
		mCenterLayout = new LinearLayout(mContext);
		mLayout = new LinearLayout(mContext);
		mTopLayout = new RelativeLayout(mContext);
		mBottomLayout = new RelativeLayout(mContext);
		// Both loaders run only here, so theme or font changes made after construction do not
		// reach later createView calls.
		LoadXtColorSet();
		LoadXtFontAndEdgeSet();
	}

	//加载字体边界设置
	private void LoadXtFontAndEdgeSet() {
		mTitleSize =   AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTitle")) ;
		mBottomTxtSize =  AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontBottonTxt"));	//按钮文字
		// The configured height is scaled by the screen Y factor and truncated, e.g. 40 * 1.5
		// gives 60 pixels; createView uses this as the fixed height of the title row.
		mTitleHeight = (int)(FontScaleManager.getInstance().getMsgBoxFontSize("TitleHeight") * AppManager.getInstance().getScaleY());	 //标题高度
		mBottomHeight =  (int)(FontScaleManager.getInstance().getMsgBoxFontSize("ButtonHeight") * AppManager.getInstance().getScaleY());  //按钮高度
		mContentSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTxt"));	       //文本字体大小
	}

	//加载颜色配置信息
	private void LoadXtColorSet() {
		mTitleColor = ThemeManager.getInstance().getMsgBoxColor("TxtTitleColor");      //标题色
		mBackColor = ThemeManager.getInstance().getMsgBoxColor("BackColor");           //底色
		mConfirmTxtColor= ThemeManager.getInstance().getMsgBoxColor("TxtOKColor");     //确定颜色
		mContentColor = ThemeManager.getInstance().getMsgBoxColor("TxtColor");         //普通文字颜色
		mDivideColor =  ThemeManager.getInstance().getMsgBoxColor("DivideColor");      //分隔线颜色
		mHintColor =  ThemeManager.getInstance().getMsgBoxColor("TxtNoteColor");       //提示色
		mCancelTxtColor =  ThemeManager.getInstance().getMsgBoxColor("TxtCancelColor");//取消颜色
	}

	/**
	 * 初始化标题部分
	 */
	private void initTopView() {
		mTopLayout.removeAllViews();
		RelativeLayout.LayoutParams lp_l = new RelativeLayout.LayoutParams(
				AppManager.getInstance().toScaledPixel(50.0f), AppManager.getInstance().toScaledPixel(32.0f));
		// The margin is 20 units times the X scale factor, truncated to whole pixels.
		lp_l.leftMargin = (int)(20 * AppManager.getInstance().getScaleX());
		lp_l.addRule(RelativeLayout.CENTER_VERTICAL);
		lp_l.width = 0;
		Button btnEx = new Button(mContext);
		btnEx.setTextColor(mConfirmTxtColor);
		btnEx.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(35.0f)));
		btnEx.setGravity(Gravity.CENTER);
		btnEx.setText("");
		btnEx.setPadding(0, 0, 0,0);
		btnEx.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawableInset(mConfirmTxtColor, 1));
		btnEx.setOnClickListener( new View.OnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onClick(View arg0) {
			}
		});
		mTopLayout.addView(btnEx, lp_l);

		RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The title is centered in the whole bar, not in the space between its side views.
		lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);
		ActionTextView titleTxt = new ActionTextView(mContext, 1);
		titleTxt.setTextColor(mTitleColor);
		titleTxt.setTextSize(mTitleSize);
		titleTxt.setGravity(Gravity.CENTER);
		titleTxt.setText(mTitle);
		mTopLayout.addView(titleTxt, lp_title);

		RelativeLayout.LayoutParams lp_close = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp_close.rightMargin = (int)(20 * AppManager.getInstance().getScaleX());
		lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp_close.width = 0;
		ImageView img_close = new ImageView(mContext);
		img_close.setImageDrawable(AppManager.getInstance().getDrawable("close_dialog"));
		img_close.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onClick(View arg0) {
			}
		});
		mTopLayout.addView(img_close, lp_close);
	}

	/**
	 * 初始化中心
	 */
	private void InitCenterView() {
		mCenterLayout.removeAllViews();
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp_txt = new LinearLayout.LayoutParams(
				getDialogWidth(), AppManager.getInstance().toScaledPixel(90.0f));

		LinearLayout.LayoutParams lp_box = new LinearLayout.LayoutParams(
				getDialogWidth(), AppManager.getInstance().toScaledPixel(90.0f));
		ActionTextView txtTs = new ActionTextView( mContext, 1);
		txtTs.setTextColor(mHintColor);
		txtTs.setTextSize(mContentSize);
		txtTs.setGravity(Gravity.CENTER);
		txtTs.setText(AppManager.getInstance().convertToTraditional(mContentText));
		//创建多选框
		TextCheckItem checkBox = new TextCheckItem(mContext, null);
		checkBox.setTextColor(mTitleColor);
		checkBox.setText(mCheckBoxText);
		checkBox.setOnCheckListener(new TextCheckItem.OnCheckListener() {
			@Override
			public void onCheck(View arg0)
			{
				// The cast assumes TextCheckItem passes its CheckBox as the clicked view; any
				// other view type would throw ClassCastException here.
				CheckBox chkBox = (CheckBox) arg0;
				mCheckBoxChecked = chkBox.isChecked();
			}
		});
		// A row is added only when its text has two or more characters. A null, empty or
		// one-character string leaves that row out, so the center area can end up empty. Each row
		// is 90 scaled units high and as wide as the dialog.
		if ((null != mContentText) && (1 < mContentText.length())) {
			layout.addView(txtTs, lp_txt);
		}

		if ((null != mCheckBoxText) && (1 < mCheckBoxText.length())) {
			layout.addView(checkBox.GetShowView(), lp_box);
		}
		layout.setBackgroundColor(mBackColor);
		mCenterLayout.addView(layout);
	}

	private void initBottomView() {
		mBottomLayout.removeAllViews();
		// Each button takes half the dialog width, e.g. a 1080-pixel screen gives 842 / 2 = 421
		// pixels per button, so the two fill the row side by side.
		RelativeLayout.LayoutParams lp_l = new RelativeLayout.LayoutParams(getDialogWidth() / 2, LinearLayout.LayoutParams.MATCH_PARENT);
		lp_l.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		RelativeLayout.LayoutParams lp_r = new RelativeLayout.LayoutParams(getDialogWidth() / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp_r.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		TextView canCelTxt = new TextView(mContext);
		canCelTxt.setTextSize(AppManager.getInstance().GetTextSize(mBottomTxtSize * 1.1f));
		canCelTxt.setTextColor(mCancelTxtColor);
		canCelTxt.setGravity(Gravity.CENTER);
		canCelTxt.setText("取消  ");
		canCelTxt.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onClick(View arg0)
			{
				// A null listener is allowed; the dialog still closes.
				if( null != mListener)
				{
					mListener.onCancel();
				}
				closeDialog();
			}
		});

		TextView okTxt = new TextView(mContext);
		okTxt.setTextSize(AppManager.getInstance().GetTextSize(mBottomTxtSize * 1.1f));
		okTxt.setTextColor(mConfirmTxtColor);
		okTxt.setGravity(Gravity.CENTER);
		okTxt.setText("  确定");
		okTxt.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onClick(View arg0)
			{
				if( null != mListener)
				{
					// Passes the last state reported by the check box, or false if it was never
					// toggled.
					mListener.onConfirm(mCheckBoxChecked);
				}
				closeDialog();
			}
		});
		mBottomLayout.addView(canCelTxt, lp_l);
		mBottomLayout.addView(okTxt, lp_r);
	}

	/**
	 * 添加分割线
	 */
	public void addBorderView() {
		// The line is one unit high, scaled by the X factor. It is appended to the end of mLayout,
		// so calling this outside createView adds a divider after the button row.
		LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(1*AppManager.getInstance().getScaleX()));
		TextView border = new TextView(mContext);
		border.setBackgroundColor(mDivideColor);
		mLayout.addView(border, lp_border);
	}

	public View createView(Context context) {
		this.mLayout.setOrientation(LinearLayout.VERTICAL);
		this.mLayout.setBackgroundColor(mBackColor);
		lp_top = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, this.mTitleHeight);
		lp_center = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_bottom = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, this.mBottomHeight);
		lp_bottom.gravity = Gravity.BOTTOM;
		if (mLayout.getParent() instanceof ViewGroup) {
			((ViewGroup) mLayout.getParent()).removeView(mLayout);
		}
		mLayout.removeAllViews();
		// All three sections are rebuilt first and then added in the order top, divider, center,
		// divider, bottom; their fixed heights come from values loaded at construction.
		initTopView();
		InitCenterView();
		initBottomView();

		mLayout.addView(mTopLayout, this.lp_top);
		addBorderView();
		mLayout.addView(mCenterLayout, this.lp_center);
		addBorderView();
		mLayout.addView(mBottomLayout, this.lp_bottom);
		// mLayout is detached and cleared above, so each call builds the view again.
		return mLayout;
	}

	/**
	 * 给标题部分赋值
	 */
	public void SetTitle(String strTitle) {
		// Null becomes an empty string, so createView never sets a null title.
		this.mTitle = "";
		if (null != strTitle) {
			this.mTitle = strTitle;
		}
	}

	/**
	 * As with SetTitle, null is stored as an empty string, which makes InitCenterView leave the
	 * message row out.
	 */
	public void setContentText(String strTs) {
		this.mContentText = "";
		if (null != strTs) {
			this.mContentText = strTs;
		}
	}

	/**
	 * Null is stored as an empty string, which leaves the check box row out.
	 */
	public void setCheckBoxText(String szDes) {
		this.mCheckBoxText = "";
		if (null != szDes) {
			this.mCheckBoxText = szDes;
		}
	}

	/**
	 * 得到显示框宽度
	 */
	private int getDialogWidth() {
		// The width is 78% of AppManager's width, truncated; for 1080 that is (int) 842.4 = 842.
		// The same value sizes the dialog window, the center rows and the two buttons.
		return (int) (0.78 * AppManager.getInstance().GetWidth());
	}

	public void showDialog() {
		// Each call creates a new Dialog, with its style looked up by name, and replaces mDialog,
		// so closeDialog only dismisses the most recent one.
		mDialog = new Dialog(mContext, ResourceIdHelper.getStyleId(mContext,"dialog_notice"));
		mDialog.setContentView(createView(mContext));
		// Touches outside the window do not close it.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		Window dialogWindow = mDialog.getWindow();
		// Window attributes are changed after setContentView and before show. The width matches
		// getDialogWidth, so the half-width buttons line up with the window edges.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = getDialogWidth();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.alpha = 1.0f;

		dialogWindow.setAttributes(lp);
		mDialog.show();
	}

	/**
	 * 关闭显示框
	 */
	private void closeDialog() {
		// Does nothing if showDialog was never called.
		if (this.mDialog != null) {
			this.mDialog.dismiss();
		}
	}

	/**
	 * 设置按钮事件监听器
	 * @param listener 监听器
	 */
	public void setListener(ButtonListener listener) {
        this.mListener = listener;
    }

	/** 按钮事件监听器 */
    private ButtonListener mListener = null;
    /**
     * Implemented by callers; one of its two methods runs per button click, before the dialog is
     * dismissed.
     */
    public interface ButtonListener {
    	/**
    	 * 确认按钮事件
    	 */
    	void onConfirm(boolean bChecked);

    	/**
    	 * 取消按钮事件
    	 */
    	void onCancel();
    }
}
