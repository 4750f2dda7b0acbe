/*
 * Builds a settings dialog with four tappable rows for a stored "textsize" preference (values 0 to
 * 3), each row showing a label on the left and a check image on the right. Tapping a row whose
 * value differs from the stored one opens a message box, writes the new value to PreferenceStore
 * and moves the check mark through SetTextSizeImgBack. When that message box reports a positive
 * answer back through onNotify under this dialog's type, the app schedules its main activity with
 * AlarmManager and kills its own process. ResetView re-reads theme colors, repaints the rows and
 * the top and bottom bars, then leaves the dialog.
 */
package com.syvitix.DialogView;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UITopBar;

public class SetTextSizeDialog extends UIDialogBase {
	/**
	 * Passed to tdxMessageBox and matched again in onNotify, so only the answer to this dialog's
	 * own prompt can trigger the restart.
	 */
	private static final int DIALOG_TYPE_TEXTSIZE = 10;      // MessageBox Dialog type

	/**
	 * Row labels for values 0, 1, 2 and 3 in that order.
	 */
	private ActionTextView mTxt0 = null;
	private ActionTextView mTxt1 = null;
	private ActionTextView mTxt2 = null;
	private ActionTextView mTxt3 = null;
	/**
	 * Check images, one per row; SetTextSizeImgBack puts img_check in at most one of them.
	 */
	private ImageView mTxtAClick = null;
	private ImageView mTxtBClick = null;
	private ImageView mTxtCClick = null;
	private ImageView mTxtDClick = null;
	/**
	 * Row containers; each one is the click target for its value, not the label or the image.
	 */
	private RelativeLayout mLayoutHorA;
	private RelativeLayout mLayoutHorB;
	private RelativeLayout mLayoutHorC;
	private RelativeLayout mLayoutHorD;

	/**
	 * Divider views placed under each row; the parent gives them a height of 1.
	 */
	private ActionTextView mFgxA = null;
	private ActionTextView mFgxB = null;
	private ActionTextView mFgxC = null;
	private ActionTextView mFgxD = null;

	private LinearLayout mShowLayout = null;
	private int mBkgColor = 0;
	private int mRowBkgColor = 0;
	private int mFgxColor = 0;
	private int mTextColor = 0;
	private int mRowHeight = 0;                              // 行高
	private int mRowBkgColor_Sel = 0;
	private int mCurTextSize = 1;

	// 文字大小
	private FontScaleManager.FontInfo mTextSize;

	public SetTextSizeDialog(Context context) {
		super(context);
		mPhoneTobBarTxt = "文字大小";
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTopbarType = 23;
		// The font manager's "Height" setting scaled vertically; it becomes the fixed height of
		// each label, and so sets how tall the rows are.
		mRowHeight = (int) (FontScaleManager.getInstance().getSettingFontSize("Height") * AppManager.getInstance().getScaleY());

		// Font info that each label's size is derived from through scaleFontSize43Info.
		mTextSize = FontScaleManager.getInstance().getSettingFontInfo("FontFunc");
		mBkgColor = ThemeManager.getInstance().getSettingColor("BackColor");
		mFgxColor = ThemeManager.getInstance().getSettingColor("DivideColor");
		mTextColor = ThemeManager.getInstance().getSettingColor("TxtColor");
		mRowBkgColor = ThemeManager.getInstance().getSettingColor("BackColor1");
		// Second color for the row state drawables built with createColorStateDrawable; ResetView
		// does not re-read it.
		mRowBkgColor_Sel = ThemeManager.getInstance().getSettingColor("BackColor1_sel");
	}

	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);
		mHandler = handler;
		// =============== Root Layout ===============//
		LinearLayout layout = new LinearLayout(context);
		// Kept so ResetView can repaint the root background later.
		mShowLayout = layout;
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(mBkgColor);

		//===============  Add Layout ===============//
		SetShowView(layout);
		// Only the first row gets the scaled "Space" top margin; the other rows use LP_Row, which
		// has no margin.
		LinearLayout.LayoutParams LP_RowFirst = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams LP_Row = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LP_RowFirst.topMargin = (int) (FontScaleManager.getInstance().getSettingFontSize("Space") * AppManager.getInstance().getScaleY());

		mLayoutHorA = new RelativeLayout(context);
		mLayoutHorA.setBackgroundColor(mRowBkgColor);
		mLayoutHorB = new RelativeLayout(context);
		mLayoutHorB.setBackgroundColor(mRowBkgColor);
		mLayoutHorC = new RelativeLayout(context);
		mLayoutHorC.setBackgroundColor(mRowBkgColor);
		mLayoutHorD = new RelativeLayout(context);
		mLayoutHorD.setBackgroundColor(mRowBkgColor);

		RelativeLayout.LayoutParams LP_BtnL = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, mRowHeight);
		LP_BtnL.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		// Scaled "Edge" setting used as the label's left inset; subtracting 0 leaves the value as
		// it is.
		LP_BtnL.leftMargin = (int) ((FontScaleManager.getInstance().getSettingFontSize("Edge")-0) * AppManager.getInstance().getScaleX());

		// The check icon is a square, 25 units scaled by the horizontal factor, held at the right
		// edge with the same Edge inset and centered vertically.
		int  nIconWidth = (int)(25 * AppManager.getInstance().getScaleX());
		RelativeLayout.LayoutParams LP_BtnR = new RelativeLayout.LayoutParams(nIconWidth, nIconWidth);
		LP_BtnR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		LP_BtnR.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		LP_BtnR.rightMargin = (int)(FontScaleManager.getInstance().getSettingFontSize("Edge") * AppManager.getInstance().getScaleX());

		mLayoutHorA.setGravity(Gravity.CENTER);
		mLayoutHorB.setGravity(Gravity.CENTER);
		mLayoutHorC.setGravity(Gravity.CENTER);
		mLayoutHorD.setGravity(Gravity.CENTER);

		mTxt0 = new ActionTextView(context,1);
		mTxt0.setTextSize(AppManager.getInstance().scaleFontSize43Info(mTextSize));
		mTxt0.setPadding(0, 0, 0, 0);
		mTxt0.setText(AppManager.getInstance().convertToTraditional("小"));
		mTxt0.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mTxt0.setTextColor(mTextColor);

		mTxtAClick = new ImageView(context);
		// Tapping the row that is already stored does nothing. Otherwise the new value is stored
		// before the user answers, so cancelling only skips the restart; e.g. stored 1, tap this
		// row: the prompt opens, 0 is saved and the check moves from row B to row A.
		mLayoutHorA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GetTextSize() != 0){
					tdxMessageBox(DIALOG_TYPE_TEXTSIZE, "提示",
							"字体大小改变（小）,立即生效,需要重启应用,是否立即重启,否则下次生效", "确定", "取消");
					new PreferenceStore(mContext).setInt("textsize", 0);
					SetTextSizeImgBack();
				}

			}
		});

		mLayoutHorA.addView(mTxt0, LP_BtnL);
		mLayoutHorA.addView(mTxtAClick, LP_BtnR);
		// Replaces the plain row color set earlier with a state drawable made from the normal and
		// _sel row colors.
		mLayoutHorA.setBackgroundDrawable(MarketUtil.createColorStateDrawable(
				mRowBkgColor, mRowBkgColor_Sel));

		mTxt1 = new ActionTextView(context,1);
		mTxt1.setTextSize(AppManager.getInstance().scaleFontSize43Info(mTextSize));
		mTxt1.setText(AppManager.getInstance().convertToTraditional("标准"));
		mTxt1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mTxt1.setTextColor(mTextColor);
		mTxt1.setPadding(0, 0, 0, 0);

		mTxtBClick = new ImageView(context);
		// Same flow as the first row, for value 1.
		mLayoutHorB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					if (GetTextSize() != 1){
						tdxMessageBox(DIALOG_TYPE_TEXTSIZE, "提示",
								"字体大小改变（标准）,立即生效,需要重启应用,是否立即重启,否则下次生效", "确定", "取消");
						new PreferenceStore(mContext).setInt("textsize", 1);
						SetTextSizeImgBack();
					}

			}
		});

		mLayoutHorB.addView(mTxt1, LP_BtnL);
		mLayoutHorB.addView(mTxtBClick, LP_BtnR);
		mLayoutHorB.setBackgroundDrawable(MarketUtil.createColorStateDrawable(
				mRowBkgColor, mRowBkgColor_Sel));

		mTxt2 = new ActionTextView(context,1);
		mTxt2.setTextSize(AppManager.getInstance().scaleFontSize43Info(mTextSize));
		mTxt2.setText(AppManager.getInstance().convertToTraditional("大"));
		mTxt2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mTxt2.setTextColor(mTextColor);
		mTxt2.setPadding(0, 0, 0, 0);

		mTxtCClick = new ImageView(context);
		// Same flow, for value 2.
		mLayoutHorC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

					if (GetTextSize() != 2){
						tdxMessageBox(DIALOG_TYPE_TEXTSIZE, "提示",
								"字体大小改变（大）,立即生效,需要重启应用,是否立即重启,否则下次生效", "确定", "取消");
						new PreferenceStore(mContext).setInt("textsize", 2);
						SetTextSizeImgBack();
					}
			}
		});

		mLayoutHorC.addView(mTxt2, LP_BtnL);
		mLayoutHorC.addView(mTxtCClick, LP_BtnR);
		mLayoutHorC.setBackgroundDrawable(MarketUtil.createColorStateDrawable(
				mRowBkgColor, mRowBkgColor_Sel));

		mTxt3 = new ActionTextView(context,1);
		mTxt3.setTextSize(AppManager.getInstance().scaleFontSize43Info(mTextSize));
		mTxt3.setText(AppManager.getInstance().convertToTraditional("超大"));
		mTxt3.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mTxt3.setTextColor(mTextColor);
		mTxt3.setPadding(0, 0, 0, 0);

		mTxtDClick = new ImageView(context);
		// Same flow, for value 3.
		mLayoutHorD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					if (GetTextSize() != 3){
						tdxMessageBox(DIALOG_TYPE_TEXTSIZE, "提示",
								"字体大小改变(超大),立即生效,需要重启应用,是否立即重启,否则下次生效", "确定", "取消");
						new PreferenceStore(mContext).setInt("textsize", 3);
						SetTextSizeImgBack();
					}
			}
		});

		mLayoutHorD.addView(mTxt3, LP_BtnL);
		mLayoutHorD.addView(mTxtDClick, LP_BtnR);
		mLayoutHorD.setBackgroundDrawable(MarketUtil.createColorStateDrawable(
				mRowBkgColor, mRowBkgColor_Sel));

		// Each divider gets a height of 1 from its layout params and spans the full width.
		LinearLayout.LayoutParams LP_BtnFgx = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		mFgxA = new ActionTextView(context,(int)(1 * AppManager.getInstance().getScaleY()));
		mFgxA.setBackgroundColor(mFgxColor);
		mFgxB = new ActionTextView(context,(int)(1 * AppManager.getInstance().getScaleY()));
		mFgxB.setBackgroundColor(mFgxColor);
		mFgxC = new ActionTextView(context,(int)(1 * AppManager.getInstance().getScaleY()));
		mFgxC.setBackgroundColor(mFgxColor);
		mFgxD = new ActionTextView(context,(int)(1 * AppManager.getInstance().getScaleY()));
		mFgxD.setBackgroundColor(mFgxColor);

		// Rows and dividers alternate, so every row, the last one included, has a divider under
		// it.
		layout.addView(mLayoutHorA, LP_RowFirst);
		layout.addView(mFgxA, LP_BtnFgx);
		layout.addView(mLayoutHorB, LP_Row);
		layout.addView(mFgxB, LP_BtnFgx);
		layout.addView(mLayoutHorC, LP_Row);
		layout.addView(mFgxC, LP_BtnFgx);
		layout.addView(mLayoutHorD, LP_Row);
		layout.addView(mFgxD, LP_BtnFgx);

		// Sets the first check mark from the stored value; this has to run after all four image
		// views exist.
		SetTextSizeImgBack();
		return layout;

	}

	// resetview
	public void ResetView() {
		// Re-reads the theme colors so that a theme change shows up without building the view
		// again.
		mBkgColor = ThemeManager.getInstance().getSettingColor("BackColor");
		mFgxColor = ThemeManager.getInstance().getSettingColor("DivideColor");
		mTextColor = ThemeManager.getInstance().getSettingColor("TxtColor");
		mRowBkgColor = ThemeManager.getInstance().getSettingColor("BackColor1");

		// Re-syncs the check marks with the stored value before the colors are repainted.
		SetTextSizeImgBack();
		mFgxA.setBackgroundColor(mFgxColor);
		mFgxB.setBackgroundColor(mFgxColor);
		mFgxC.setBackgroundColor(mFgxColor);
		mFgxD.setBackgroundColor(mFgxColor);
		mShowLayout.setBackgroundColor(mBkgColor);
		mLayoutHorA.setBackgroundColor(mRowBkgColor);
		mLayoutHorB.setBackgroundColor(mRowBkgColor);
		mLayoutHorC.setBackgroundColor(mRowBkgColor);
		mLayoutHorD.setBackgroundColor(mRowBkgColor);

		// The top and bottom bars may be absent, so each one is reset only when it exists.
		UITopBar topbar = AppManager.getInstance().getViewManager().getTopBar();
		if (topbar != null) {
			topbar.ResetView();
		}

		UIBottomBar botbar = AppManager.getInstance().getViewManager().getBottomBar();
		if (botbar != null) {
			botbar.ResetView();
		}
		// Closes the dialog once everything has been repainted.
		ExitByGoBack();
	}


	/**
	 * Reads the stored value fresh each time; the click handlers compare it with their own row
	 * value.
	 */
	private int GetTextSize(){
		return new PreferenceStore(mContext).getInt("textsize");
	}

	// set img
	private void SetTextSizeImgBack() {
		// Maps 0 to 3 onto rows A to D; a stored -1 checks row B just like 1, and any other value
		// leaves every image as it was.
		int nCurSize = new PreferenceStore(mContext).getInt("textsize");

		if (nCurSize == 0){
			mTxtAClick.setImageBitmap(AppManager.getInstance().getBitmap("img_check"));
			mTxtBClick.setImageBitmap(null);
			mTxtCClick.setImageBitmap(null);
			mTxtDClick.setImageBitmap(null);
		}else if (nCurSize == 1) {
			mTxtAClick.setImageBitmap(null);
			mTxtBClick.setImageBitmap(AppManager.getInstance().getBitmap("img_check"));
			mTxtCClick.setImageBitmap(null);
			mTxtDClick.setImageBitmap(null);
		}else if (nCurSize == 2) {
			mTxtAClick.setImageBitmap(null);
			mTxtBClick.setImageBitmap(null);
			mTxtCClick.setImageBitmap(AppManager.getInstance().getBitmap("img_check"));
			mTxtDClick.setImageBitmap(null);
		}else if (nCurSize == 3) {
			mTxtAClick.setImageBitmap(null);
			mTxtBClick.setImageBitmap(null);
			mTxtCClick.setImageBitmap(null);
			mTxtDClick.setImageBitmap(AppManager.getInstance().getBitmap("img_check"));
		}else if (nCurSize == -1){
			mTxtAClick.setImageBitmap(null);
			mTxtBClick.setImageBitmap(AppManager.getInstance().getBitmap("img_check"));
			mTxtCClick.setImageBitmap(null);
			mTxtDClick.setImageBitmap(null);
		}
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
			// Reads param 0 as the dialog id and param 1 as the answer flag; Integer.valueOf
			// throws on text that is not a number. Only flag 1 together with this dialog's type
			// restarts; any other combination just falls through.
			case 1342177283:
				if (param != null) {
					int DialogId = Integer.valueOf(param.getParamByNo(0));
					int DoFlag = Integer.valueOf(param.getParamByNo(1));
					if (DoFlag == 1) {
						switch (DialogId) {
							case DIALOG_TYPE_TEXTSIZE:
								restartApplication();
								break;
						}
					}
				}
				break;
		}
		// The message is passed on to the base class in every case.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	@Override
	public void ExitView() {
		super.ExitView();
	}

	/**
	 * Loads the main activity class by name, wraps it in a PendingIntent and sets an RTC alarm 100
	 * ms ahead. If the class cannot be found, the stack trace is printed and the process keeps
	 * running.
	 */
	private void restartApplication() {
		// 杀死该应用进程
		try {
			Class cls = Class.forName("com.syvitix.AndroidCore.tdxMainActivity");
			Intent intent = new Intent(mContext.getApplicationContext(),
					cls);

			PendingIntent restartIntent = PendingIntent.getActivity(
					mContext.getApplicationContext(), 0, intent,
					Intent.FLAG_ACTIVITY_NEW_TASK);
			AlarmManager mgr = (AlarmManager) mContext
					.getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
					restartIntent); // 0.1秒钟后重启应用

			// Must come after the alarm is set, since ending the process stops everything after
			// it; the pending alarm is what starts the activity again.
			android.os.Process.killProcess(android.os.Process.myPid());
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
