/*
 * Builds and shows a modal unlock dialog for a locked trading session. It has a title bar with a
 * close icon, a row with the masked account number and an account-type badge, a password row and a
 * confirm button. The constructor reads the label and input-type config plus theme sizes and
 * colours. showDialog then calls InitView to assemble the view tree into the shared mLayout and
 * sizes the window. The confirm and close handlers both end in closeDialog, and the unlock state
 * lives in SessionManager's trade-lock flag.
 */
package com.syvitix.DialogViewV2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.IntentLauncher;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.SessionManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.AccountMasker;
import com.syvitix.tdxUtil.CommonHelper;

/**
 * Uses mContext, mHandler and mCreatorListener from V2JyBaseView; results leave through
 * mCreatorListener.onData under the keys UnLockJySuc or UnLockJyCancel.
 */
public class V2LockJyDialog extends V2JyBaseView {
	public static final int CLOSE_TYPE = 0;
	public static final int BACK_TYPE = 1;

	//按钮类型
	public static final int ONEBTN_TYPE = 0;
	public static final int TWOBTN_TYPE = 1;
	public static final int SINGLE_TITLE_TYPE = 2;

	private LinearLayout mLayout;
	private RelativeLayout mTopLayout;
	private RelativeLayout mBottomLayout;
	private LinearLayout.LayoutParams lp_top;
	private LinearLayout.LayoutParams lp_bottom;
	private LinearLayout.LayoutParams lp_center;
	private int mTitleHeight;
	private int mBottomHeight;
	private int mTitleColor = 0; // 标题颜色值
	private int mBackColor = 0; // 全局背景颜色值
	private ActionTextView mTitleTxt; // 标题文本框
	private TextView mCenterTxt; // 中部文本框
	private OnDialogDismissListener mOnDialogDismissListener; // 关闭对话框Dismiss事件监听
	private int mConfirmTxtColor = 0; // 确定
	private int mContentColor = 0; // 普通文字颜色
	private int mDivideColor = 0; // 线条颜色
	private int mHintColor = 0;  //Hint提示颜色

	private float mTitleSize = (float) 0.0; // 标题文字大小
	private float mBottomTxtSize = (float) 0.0; // 底部文字大小
	private float mContentSize = (float) 0.0; // 内容文字大小

	private Dialog mDialog;
	private JyUserInfo mTdxV2JyUserInfo = null;
	/**
	 * Read from the frame config JYLOGINLABELSTR with 交易 as the passed default; 密码 is appended to
	 * it for both the row label and the edit hint.
	 */
	private String mCfgStrLabel ; //配置的交易密码名字
	/**
	 * Read from JYLOGINMMTYPE with default 0; only the value 0 lets initCenterView switch the
	 * field to numeric input.
	 */
	private int mCfgJymmType;     //配置的交易密码输入类型

	private EditText mMmEdit;
	private TextView mZhTextView;
	private Drawable mJylxDrawable;

	/**
	 * Config and theme values are loaded here, before InitView, because every builder method reads
	 * these fields; mLayout is created now so GetShowView has a view to return even before
	 * InitView runs.
	 */
	public V2LockJyDialog(Context _context, JyUserInfo tdxV2JyUserInfo) {
		super(_context);
		this.mTdxV2JyUserInfo = tdxV2JyUserInfo;
		mLayout = new LinearLayout(mContext);
		mCfgStrLabel = AppManager.getInstance().getFrameStringConfig("JYLOGINLABELSTR", "交易");
		mCfgJymmType = AppManager.getInstance().getFrameIntConfig("JYLOGINMMTYPE", 0);

		LoadXtFontAndEdgeSet();
		LoadXtColorSet();
	}

	// 加载系统字体、边框大小
	private void LoadXtFontAndEdgeSet() {
		mTitleSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTitle"));
		mBottomTxtSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontBottonTxt"));
		// Heights are raw table sizes multiplied by the vertical scale and truncated to int, e.g.
		// a TitleHeight of 40 at scaleY 1.5 gives 60 pixels.
		mTitleHeight = (int) (FontScaleManager.getInstance().getMsgBoxFontSize("TitleHeight")
				* AppManager.getInstance().getScaleY());
		mBottomHeight = (int) (FontScaleManager.getInstance().getMsgBoxFontSize("ButtonHeight")
				* AppManager.getInstance().getScaleY());
		mContentSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTxt"));
	}

	// 加载系统颜色
	private void LoadXtColorSet() {
		mTitleColor = ThemeManager.getInstance().getMsgBoxColor("TxtTitleColor");
		mBackColor = ThemeManager.getInstance().getMsgBoxColor("BackColor");
		mConfirmTxtColor = ThemeManager.getInstance().getMsgBoxColor("TxtOKColor");
		mContentColor = ThemeManager.getInstance().getMsgBoxColor("TxtColor");
		mDivideColor = ThemeManager.getInstance().getMsgBoxColor("DivideColor");
		mHintColor = ThemeManager.getInstance().getMsgBoxColor("TxtNoteColor");
	}

	/**
	 * The order of addView calls fixes the vertical stacking: title bar, divider, account row,
	 * password row, divider, button bar. initTopView and initBottomView fill their own
	 * RelativeLayouts, which are attached afterwards, but initCenterView appends its rows straight
	 * into mLayout, so it must run between the two addBorderView calls.
	 */
	@Override
	public View InitView(Handler handler, Context context) {
		super.InitView(handler, context);
		AppManager.getInstance().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(this.mBackColor);
		mLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_dialog"));

		mTopLayout = new RelativeLayout(mContext); // 标题部分
		mBottomLayout = new RelativeLayout(mContext); // 按钮部分

		lp_top = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				mTitleHeight);

		lp_center = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		lp_bottom = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				mBottomHeight);
		lp_bottom.gravity = Gravity.BOTTOM;

		initTopView();
		initBottomView();

		mLayout.addView(mTopLayout, lp_top);
		addBorderView();
		initCenterView();
		addBorderView();
		mLayout.addView(mBottomLayout, lp_bottom);
		return mLayout;
	}

	private void initTopView() {
		RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTitleTxt = new ActionTextView(mContext, 1); // 标题
		mTitleTxt.setTextColor(mTitleColor);
		mTitleTxt.setTextSize(mTitleSize);
		mTitleTxt.setGravity(Gravity.CENTER);
		mTitleTxt.setText("解锁");
		mTopLayout.addView(mTitleTxt, lp_title);

		RelativeLayout.LayoutParams lp_close = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp_close.rightMargin = (int)(20 * AppManager.getInstance().getScaleX());
		lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView img_close = new ImageView(mContext);
		img_close.setImageDrawable(AppManager.getInstance().getDrawable("close_dialog"));

		img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The close icon first hands off to the target app when an IntentLauncher instance
				// exists, then closes; the lock flag is still set, so closeDialog reports
				// UnLockJyCancel.
				if (IntentLauncher.getInstance(null) != null) {
					IntentLauncher.getInstance(null).launchTargetApp();
				}
				closeDialog();
			}
		});
		mTopLayout.addView(img_close, lp_close);
	}

	private void initCenterView() {

		LinearLayout khhLayout = new LinearLayout(mContext);
		khhLayout.setOrientation(LinearLayout.HORIZONTAL);
		// A fixed label column of 100 scaled units and the shared control height keep the account
		// and password rows aligned.
		LinearLayout.LayoutParams lp_label = new LinearLayout.LayoutParams((int) (AppManager.getInstance().getScaleX() * 100), AppManager.getInstance().getCtrlHeight());
		lp_label.leftMargin = (int) (AppManager.getInstance().getScaleX() * 20);
		lp_label.gravity = Gravity.CENTER_VERTICAL;
		TextView khhLabel = new TextView(mContext);
		khhLabel.setText("登录账户");
		khhLabel.setTextSize(this.GetTdxSize(mContentSize));
		khhLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		khhLabel.setTextColor(mHintColor);
		khhLayout.addView(khhLabel, lp_label);



		LinearLayout.LayoutParams lp_zh = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppManager.getInstance().getCtrlHeight());
		lp_zh.leftMargin = (int) (AppManager.getInstance().getScaleX() * 20);

		// 显示资金账号
		mZhTextView = new TextView(mContext);
		mZhTextView.setTextColor(mContentColor);
		mZhTextView.setTextSize(this.GetTdxSize(mContentSize));
		mZhTextView.setId(0x2002);
		mZhTextView.setGravity(Gravity.CENTER_VERTICAL);
		// With no user info the account text stays empty and no badge is drawn. Otherwise the
		// badge starts as jylx_pt and becomes jylx_xy when mHostType is 1 or jylx_qq when it is 4.
		if (mTdxV2JyUserInfo != null) {
			mZhTextView.setText(AccountMasker.getInstance(mContext).maskText(mTdxV2JyUserInfo.branchNo));
			mJylxDrawable = AppManager.getInstance().getDrawable("jylx_pt");
			if (mTdxV2JyUserInfo.mHostType == 1) {
				mJylxDrawable = AppManager.getInstance().getDrawable("jylx_xy");
			} else if (mTdxV2JyUserInfo.mHostType == 4) {
				mJylxDrawable = AppManager.getInstance().getDrawable("jylx_qq");
			}
		}
		if (mJylxDrawable != null) {
			// setCompoundDrawables needs explicit bounds; both sides are scaled by scaleY so the
			// 50 by 25 badge keeps its 2:1 shape.
			mJylxDrawable.setBounds(0, 0, (int) (50 * AppManager.getInstance().getScaleY()), (int) (25 * AppManager.getInstance().getScaleY()));
			// 画在右边
			mZhTextView.setCompoundDrawables(null, null, mJylxDrawable, null);
		}
		mZhTextView.setCompoundDrawablePadding((int)(AppManager.getInstance().getScaleX()*5));
		khhLayout.addView(mZhTextView, lp_zh);


		LinearLayout mmLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp_jymmLabel = new LinearLayout.LayoutParams((int) (AppManager.getInstance().getScaleX() * 100), AppManager.getInstance().getCtrlHeight());
		lp_jymmLabel.leftMargin = (int) (AppManager.getInstance().getScaleX() * 20);

		TextView mmLabel = new TextView(mContext);
		mmLabel.setText(mCfgStrLabel+"密码");
		mmLabel.setTextSize(this.GetTdxSize(mContentSize));
		mmLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mmLabel.setTextColor(mHintColor);
		mmLayout.addView(mmLabel, lp_jymmLabel);

		LinearLayout.LayoutParams lp_jymm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().getCtrlHeight());
		lp_jymm.leftMargin = (int) (AppManager.getInstance().getScaleX() * 20);
		mMmEdit = new EditText(mContext);
		mMmEdit.setPadding(0, 0, 0, 0);
		mMmEdit.setHintTextColor(mHintColor);
		mMmEdit.setHint("请输入"+mCfgStrLabel+"密码");
		mMmEdit.setId(0x2003);
		mMmEdit.setGravity(Gravity.CENTER_VERTICAL);
		mMmEdit.setTextSize(this.GetTdxSize(mContentSize));
		// Numeric input applies only when isModeZero holds and the configured type is 0; otherwise
		// the default input type stays, still masked by the password transformation below.
		if (AppManager.getInstance().isModeZero()&&(mCfgJymmType==0)) {
			mMmEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		mMmEdit.setBackgroundDrawable(null);
		mMmEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mMmEdit.getWindowToken(), 0);
		mMmEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		mmLayout.addView(mMmEdit, lp_jymm);


		mLayout.addView(khhLayout);
		mLayout.addView(mmLayout);
	}

	private void initBottomView() {
		RelativeLayout.LayoutParams lp_centerTxt = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp_centerTxt.addRule(RelativeLayout.CENTER_IN_PARENT);
		mCenterTxt = new TextView(mContext);
		mCenterTxt.setTextSize(GetTdxSize(mBottomTxtSize));
		mCenterTxt.setTextColor(mConfirmTxtColor);
		mCenterTxt.setGravity(Gravity.CENTER);
		mCenterTxt.setText("确定");
		mCenterTxt.setOnClickListener(new View.OnClickListener() {
			// The stored password is compared with the trimmed field text. A null user info fails
			// the check just like a wrong password.
			@Override
			public void onClick(View arg0) {
				//校验交易密码
				if (mTdxV2JyUserInfo != null && mTdxV2JyUserInfo.getPassword(mContext).equals(mMmEdit.getText().toString().trim())) {
					// The lock flag is cleared before closeDialog runs so that closeDialog sees
					// the session unlocked and does not also send the cancel callback.
					SessionManager.getInstance().setTradeLocked(false);
					if (mCreatorListener != null) {
						mCreatorListener.onData("UnLockJySuc", CommonHelper.buildCallbackJson(0, "", "OnTdxTradeLockOK"));
					}
					closeDialog();
				} else {
					// A wrong password keeps the dialog open, shows a toast and empties the field
					// for another attempt.
					AppManager.getInstance().ToastTs("输入的密码有误.");
					mMmEdit.setText("");
				}
			}
		});
		mBottomLayout.addView(mCenterTxt, lp_centerTxt);
	}

	@Override
	public String GetCtrlStrById(int nId) {
		return super.GetCtrlStrById(nId);
	}

	@Override
	public View GetShowView() {
		return mLayout;
	}

	public interface OnDialogDismissListener {
	}

	public void setonDialogDismissClickListener(
			OnDialogDismissListener listener) {
		this.mOnDialogDismissListener = listener;
	}

	/**
	 * Appends the divider at the current end of mLayout, so where it lands depends on when it is
	 * called. Its height is scaleX truncated, e.g. scaleX 1.5 gives 1 pixel.
	 */
	public void addBorderView() {
		LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (1 * AppManager.getInstance().getScaleX()));
		TextView border = new TextView(mContext);
		border.setBackgroundColor(mDivideColor);
		mLayout.addView(border, lp_border);
	}

	// 获取适当的文字大小
	public float GetTdxSize(float size) {
		// Converts a pixel size into the sp value that setTextSize expects by dividing by
		// scaledDensity. For example, 36 at scaledDensity 3.0 gives 12 sp, which renders as 36
		// pixels again.
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		float value = dm.scaledDensity;
		float ini = size / value;
		float fontsize = (float) (ini * 1.0);
		return fontsize;
	}

	/**
	 * Each call creates a new Dialog on the current activity with InitView's tree as content.
	 * Touching outside does not cancel it, and every dismissal, however triggered, runs ExitView.
	 */
	public void showDialog() {
		mDialog = new Dialog(AppManager.getInstance().getActivity(), ResourceIdHelper.getStyleId(mContext, "dialog_notice"));
		mDialog.setContentView(InitView(mHandler, mContext));
		mDialog.setCanceledOnTouchOutside(false);

		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				ExitView();
			}
		});
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width is three quarters of the screen width. Height adds the title bar, the button bar
		// and two control rows, e.g. 60 + 66 + 2 × 80 = 286 pixels.
		lp.width = (int) (AppManager.getInstance().GetWidth() * 0.75);
		lp.height = mTitleHeight + mBottomHeight + AppManager.getInstance().getCtrlHeight() * 2;
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}

	/**
	 * Hides the keyboard for the password field before dismissing. The cancel callback with code
	 * -1 is sent only while SessionManager still reports the trade locked, so a successful unlock,
	 * which clears the flag first, closes without it.
	 */
	public void closeDialog() {
		AppManager.getInstance().disableSoftInput(mMmEdit);
		mDialog.dismiss();
		if (mCreatorListener != null && SessionManager.getInstance().isTradeLocked()) {
			mCreatorListener.onData("UnLockJyCancel", CommonHelper.buildCallbackJson(-1, "", "OnTdxTradeLockQuit"));
		}
	}

	@Override
	public int SetViewInfo(String strType, JIXCommon theJIXComm) {
		return super.SetViewInfo(strType, theJIXComm);
	}

}
