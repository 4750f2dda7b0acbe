/*
 * Builds a page for one-key registration or, when the bundle says the user came from phone
 * verification, one-key phone verification. InitView assembles a scrollable page: a top area with
 * an image and the main button, and a bottom area with an optional manual-registration link and a
 * disclaimer checkbox. The checkbox state, mbAgree, gates both the button and the link. The main
 * button asks for SMS permission and, once it is granted, hands off to the OneKeyRegister
 * controller, which reads the page mode through a provider and can ask this view to show a SIM
 * chooser whose answer comes back through onNotify. setBundleData has to run before InitView,
 * because texts and images are chosen from mFromToLoginType while the views are built.
 */
package com.syvitix.yht;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.SessionManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;
import com.syvitix.permission.PermissionRequester;
import com.syvitix.permission.PermissionCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UIOneKeyRegisterView extends UIViewBase {

	/**
	 * Created in the constructor and destroyed in ExitView; InitView installs both of this view's
	 * callbacks on it.
	 */
	private OneKeyRegister mOneKeyRegisterViewController;// 一键注册
	private LinearLayout mLayout;
	private LinearLayout mLayoutTop;// 主内容
	private TextButton mBtnRegister;// 一键注册按钮
	private LinearLayout mLayoutBottom;// 一键注册底部显示
	private TextView mTextView;			// 手动注册提示
	/**
	 * Starts true, so the main button and the manual link both work until the user taps the
	 * checkbox image; each tap flips it.
	 */
	private boolean mbAgree = true;	// 是否同意免责声明

	private Dialog mDialog;	// 弹出框
	private LinearLayout mDialogLayout;	// 弹出框内容显示
	private TextView mLeftTxt;	// 取消
	private TextView mRightTxt;	// 我知道了
	private ActionTextView mContentTxt;	// 免责说明

	/**
	 * Tag set on the two dialog buttons; mOnTouchListener uses the presence of any tag to change
	 * the background color instead of the text color.
	 */
	private final String DIALOG_BTN = "dialog_btn"; // dialog 按钮

	private static final int DIALOG_MZTK = 0x01;	// 免责说明
	private ScrollView mScrollView;

	private ActionTextView mTitleTxt;	// 标题
	private int mFromToLoginType = 0; // 页面来源 0：一键注册页面，1：验证手机号页面

	/**
	 * Horizontal margin shared by the main button and the phone-verification hint; with scaleX 1.5
	 * it is 45 pixels.
	 */
	private int nHMargin;
	/**
	 * Passed as the id of the SIM chooser message box, and matched again in onNotify to route the
	 * answer.
	 */
	private static final int DIALOG_TYPE_CHOOSE_SIM = 0x1;
	/**
	 * Read once in the constructor; only the value "DOWN" adds the manual-registration link to the
	 * page.
	 */
	private String mTwoVerifyFlag = "";// 登陆界面是否需要双因子验证

	public UIOneKeyRegisterView(Context context) {
		super(context);

		mbUseZdyTitle = true;
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTobBarTxt = "注册";
		mPhoneTopbarType = 23;
		// Created here so the controller already exists when InitView installs the bind-state
		// provider and the dual-SIM callback.
		mOneKeyRegisterViewController = new OneKeyRegister(context);
		nHMargin = (int) (30 * AppManager.getInstance().getScaleX());
		mTwoVerifyFlag = AppManager.getInstance().getFrameStringConfig("VERIFY02", "");


	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);

		// mFromToLoginType is only set by setBundleData, so this check sees the value 1 only if
		// the bundle was delivered before InitView.
		if (mFromToLoginType == 1) {
			mPhoneTobBarTxt = "手机号验证";
		}

		mScrollView = new ScrollView(mContext);

		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);

		FrameLayout.LayoutParams lp_layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mScrollView.addView(mLayout, lp_layout);

		// Lets mLayout stretch to the full viewport height, so the bottom area, given
		// MATCH_PARENT, can fill whatever space the top area leaves.
		mScrollView.setFillViewport(true);
		mScrollView.setBackgroundColor(Color.WHITE);
		SetShowView(mScrollView);

		LinearLayout.LayoutParams lp_top = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams lp_bottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		mLayoutTop = new LinearLayout(context);
		mLayoutTop.setOrientation(LinearLayout.VERTICAL);
		mLayoutTop.setBackgroundColor(Color.rgb(74, 145, 214));

		mLayoutBottom = new LinearLayout(context);
		mLayoutBottom.setOrientation(LinearLayout.VERTICAL);

		// Both builders add children to mLayoutTop and mLayoutBottom, so they must run after those
		// containers are created.
		initTopView();
		initBottomView();
		mLayout.addView(mLayoutTop, lp_top);
		mLayout.addView(mLayoutBottom, lp_bottom);
		// Installed last; both only register callbacks on the controller and touch no views.
		SetOneKeyRegisterTypeListener();
		SetOnDoubleSimListener();


		return mScrollView;
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
			// A message-box result: parameter 0 holds the dialog id and parameter 1 the pressed
			// button, 1 for the first and 2 for the second. Only the SIM chooser id is acted on.
			case 0x50000003:
				if (param != null) {
					int DialogId = Integer.valueOf(param.getParamByNo(0));	//获取弹出框标识
					int DoFlag = Integer.valueOf(param.getParamByNo(1)); //获取弹出框点击的按钮
					if (DoFlag == 1) {	//点击单按钮
						switch (DialogId) {
							case DIALOG_TYPE_CHOOSE_SIM:
								if (mOneKeyRegisterViewController != null) {
									// The first button selects the first SIM; the toast just
									// echoes the choice.
									mOneKeyRegisterViewController.selectSim(1);
								}
								AppManager.getInstance().ToastTs("卡一");
								break;

							default:
								break;
						}
					} else if (DoFlag == 2) {    //点击双按钮
						switch (DialogId) {
							case DIALOG_TYPE_CHOOSE_SIM:
								if (mOneKeyRegisterViewController != null) {
									mOneKeyRegisterViewController.selectSim(2);
								}
								AppManager.getInstance().ToastTs("卡二");
								break;

							default:
								break;
						}
					}
				}
				break;
		}
		// Every message, handled here or not, is also passed to the base class.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	public void SetOneKeyRegisterTypeListener() {
		if (mOneKeyRegisterViewController != null) {
			mOneKeyRegisterViewController.setBindStateProvider(new OneKeyRegister.BindStateProvider() {
				@Override
				public int getBindState() {
					// Returns the field at the moment the controller asks, so a later
					// setBundleData is seen here even though the built views keep their texts.
					return mFromToLoginType;
				}
			});
		}
	}

	public void SetOnDoubleSimListener() {
		if (mOneKeyRegisterViewController != null) {
			mOneKeyRegisterViewController.setDualSimCallback(new OneKeyRegister.DualSimCallback() {
				@Override
				public void showSimChooser() {
					// The two button labels map to DoFlag 1 and 2 in onNotify.
					tdxMessageBox(DIALOG_TYPE_CHOOSE_SIM, "提示", "选择验证号码(极低概率失败后,请重新选择其他卡)", "卡一", "卡二");
				}
			});
		}
	}

	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);
		if (data != null) {
			// A missing key gives 0, the one-key registration mode; the manual link forwards this
			// same key, so the next page receives the same mode.
			mFromToLoginType = data.getInt("fromtoyhtlogin", 0);
		}
	}

	private void initTopView() {
		// 图标
		LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(
				(int) (0.6 * AppManager.getInstance().GetWidth()), (int) (0.4 * AppManager.getInstance().GetHeight()));
		lp_img.gravity = Gravity.CENTER_HORIZONTAL;

		ImageView imageView = new ImageView(mContext);

		// Any value other than 1 gets the registration image.
		if (mFromToLoginType == 1) {
			imageView.setImageDrawable(AppManager.getInstance().getDrawable("one_key_check"));
		} else {

			imageView.setImageDrawable(AppManager.getInstance().getDrawable("one_key_reg"));
		}

		mLayoutTop.addView(imageView, lp_img);

		// 一键注册按钮
		LinearLayout.LayoutParams lp_btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				AppManager.getInstance().getCtrlHeight());
		lp_btn.setMargins(nHMargin, (int) (0 * AppManager.getInstance().getScaleY()), nHMargin,
				(int) (20 * AppManager.getInstance().getScaleY()));

		mBtnRegister = new TextButton(mContext);
		// Unlike the image check above, this tests for 0, so any value other than 0 shows the
		// verification label.
		if (mFromToLoginType == 0) {
			mBtnRegister.setText(AppManager.getInstance().convertToTraditional("一键注册"));
		} else {
			mBtnRegister.setText(AppManager.getInstance().convertToTraditional("一键验证"));
		}

		mBtnRegister.setButtonTextColor(Color.rgb(74, 145, 214));
		mBtnRegister.setImages("one_key_reg_btn.9", "one_key_reg_btn_p.9");

		mBtnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is requested while the disclaimer checkbox is unticked.
				if (!mbAgree) {
					AppManager.getInstance().ToastTs("请先同意免责条款");
					return;
				}

				// 一键注册申请
				CheckSmsPermission();
			}
		});

		mLayoutTop.addView(mBtnRegister, lp_btn);

		// 验证手机号 Toast
		if (mFromToLoginType == 1) {
			// The hint text comes from the CHECKPHONETOAST config with a built-in default, and is
			// shown only in verification mode.
			LinearLayout.LayoutParams LP_ToastLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LP_ToastLayout.setMargins(nHMargin, AppManager.getInstance().toScaledPixel(0),
					nHMargin, (int) (20 * AppManager.getInstance().getScaleY()));

			ActionTextView txtToast = new ActionTextView(mContext, 1);

			txtToast.setText(AppManager.getInstance().convertToTraditional(AppManager.getInstance().getFrameStringConfig(
					"CHECKPHONETOAST", "根据监管要求,首次登录需要进行手机号验证")));
			txtToast.setTextColor(Color.WHITE);
			txtToast.setSingleLine(false);
			// Scales the normal font size by 0.8, so 40 becomes 32.
			txtToast.setTextSize(AppManager.getInstance().getNormalFontSize() * 0.8F);
			mLayoutTop.addView(txtToast, LP_ToastLayout);
		}

	}

	/**
	 * 申请短信权限
	 */
	private boolean CheckSmsPermission() {
		// Asks for SEND_SMS through PermissionRequester; the outcome arrives in the callback, and
		// the returned flag is discarded by the button handler.
		String szPermission = Manifest.permission.SEND_SMS;
		String szPermissionLabel = "短信";

		PermissionRequester mtdxPerMissionFunction = new PermissionRequester(mContext);
		boolean mszPermission = mtdxPerMissionFunction.requestPermission(szPermission, new PermissionCallback() {

			@Override
			public void onResult(boolean granted, int requestCode, String[] permissions, int[] grantResults) {
				if (granted) {
					// Clears the controller's bind-finished flag before every applySn, so each
					// granted tap starts from the unfinished state.
					mOneKeyRegisterViewController.setBindFinished(false);
					mOneKeyRegisterViewController.applySn();
				} else {
					AppManager.getInstance().ToastTs("短信权限缺失.");
				}
			}
		}, szPermissionLabel);

		return mszPermission;
	}

	@Override
	public void tdxReActivity() {
		super.tdxReActivity();

			// On return to this page, verification mode with trade state 1 sends the message
			// straight away. The else branch needs the message manager, trade state 1 and the
			// back-key auto-back flag.
			if(SessionManager.getInstance().getTradeState() == 1 && mFromToLoginType == 1){
				Message msg = new Message();
				msg.what = 1342177300;
				mHandler.sendMessage(msg);
			}else if ((AppManager.getInstance().getMsgZxManager() != null) && (SessionManager.getInstance().getTradeState() == 1  && AppManager.getInstance().isBackKeyAutoBack()) ) {
				// Cleared before sending, so this branch fires at most once each time the flag is
				// set.
				AppManager.getInstance().setBackKeyAutoBack(false);
				Message	msg = new Message();
				msg.what = 1342177300;
				mHandler.sendMessage(msg);
			}





	}

	/**
	 * 页面销毁
	 */
	@Override
	public void ExitView() {
		super.ExitView();
		if (mOneKeyRegisterViewController != null){
			// The controller is created once per view, so after this the view holds a destroyed
			// controller.
			mOneKeyRegisterViewController.destroy();
		}
	}

	private void initBottomView() {
		LinearLayout.LayoutParams lp_Txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		lp_Txt.setMargins(0, (int) (10 * AppManager.getInstance().getScaleY()), 0, 0);
		lp_Txt.gravity = Gravity.CENTER_HORIZONTAL;

		// The label depends on the mode; the view joins the layout only when mTwoVerifyFlag is
		// "DOWN", though its listeners are set either way.
		mTextView = new TextView(mContext);
		if (mFromToLoginType == 1) {
			mTextView.setText("验证不成功？尝试手动验证>");
		} else {
			mTextView.setText("注册不成功？尝试手动注册>");
		}

		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextSize(getTextSize(AppManager.getInstance().scaleFontSize52(45)));
		mTextView.setTextColor(Color.rgb(74, 145, 214));
		// This view carries no tag, so the shared listener darkens its text on press and restores
		// it on release.
		mTextView.setOnTouchListener(mOnTouchListener); // 设置触摸监听事件

		if (mTwoVerifyFlag.equals("DOWN")) {
			mLayoutBottom.addView(mTextView, lp_Txt);
		}

		mTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mbAgree) {// 是否同意免责声明
					// Opens the manual page through a message to mHandler, passing the current
					// mode under the same key that setBundleData reads.
					Bundle data = new Bundle();
					data.putString("tdxItemInfo", "GRZL");
					data.putInt("fromtoyhtlogin", mFromToLoginType);
					Message msg = new Message();
					msg.what = 1342177281;
					msg.arg1 = 1661206528;
					msg.arg2 = 2;
					msg.setData(data);
					mHandler.sendMessage(msg);

				} else {
					AppManager.getInstance().ToastTs("请先同意免责条款");
				}

			}
		});

		LinearLayout.LayoutParams lp_check = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp_check.gravity = Gravity.CENTER_HORIZONTAL;

		LinearLayout childLayout = new LinearLayout(mContext);
		childLayout.setOrientation(LinearLayout.HORIZONTAL);

		// A square of 25 scaled pixels, pushed 35 percent of the screen width from the left so the
		// checkbox and its label sit near the center; on a 1080-wide screen that offset is 378
		// pixels.
		LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(
				(int) (25 * AppManager.getInstance().getScaleX()), (int) (25 * AppManager.getInstance().getScaleX()));
		lp_img.gravity = Gravity.BOTTOM;
		lp_img.setMargins((int) (0.35 * AppManager.getInstance().GetWidth()), 0, 0,
				(int) (20 * AppManager.getInstance().getScaleY()));

		ImageView img_check = new ImageView(mContext);

		img_check.setImageDrawable(AppManager.getInstance().getDrawable("one_key_reg_agree"));
		childLayout.addView(img_check, lp_img);

		img_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips mbAgree and swaps the image together, so the picture matches the flag.
				if (mbAgree) {
					((ImageView) v).setImageDrawable(AppManager.getInstance().getDrawable("one_key_reg_disagree"));
					mbAgree = false;
				} else {
					((ImageView) v).setImageDrawable(AppManager.getInstance().getDrawable("one_key_reg_agree"));
					mbAgree = true;
				}
			}
		});

		LinearLayout.LayoutParams lp_txt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp_txt.gravity = Gravity.BOTTOM;
		lp_txt.setMargins((int) (10 * AppManager.getInstance().getScaleY()), 0, 0,
				(int) (10 * AppManager.getInstance().getScaleY()));

		TextView textView = new TextView(mContext);
		textView.append("同意");
		// Html.fromHtml turns the tag into an underline span, so only the disclaimer words are
		// underlined after the plain prefix.
		textView.append(Html.fromHtml("<u>免责条款</u>"));
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(getTextSize(AppManager.getInstance().scaleFontSize52(45)));
		textView.setTextColor(Color.rgb(74, 145, 214));
		textView.setOnTouchListener(mOnTouchListener); // 设置触摸监听事件
		childLayout.addView(textView, lp_txt);

		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the disclaimer dialog; reading it does not change mbAgree.
				showDialog();
			}
		});

		mLayoutBottom.addView(childLayout, lp_check);

	}

	/**
	 * 设置字号
	 */
	public float getTextSize(float size) {

		// Converts a pixel size to sp: setTextSize takes sp, so dividing by scaledDensity makes
		// the rendered size equal the input in pixels. With size 45 and scaledDensity 3 it returns
		// 15, which renders as 45 pixels.
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		float scale = dm.scaledDensity;
		return size / scale * 1;
	}

	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				// Tagged views are the dialog buttons and get a highlighted background; an
				// untagged view is cast to TextView and has its text darkened.
				case MotionEvent.ACTION_DOWN:// 按下
					if (v.getTag() != null) {
						v.setBackgroundColor(ThemeManager.getInstance().getMsgBoxColor("BackColor3_sel"));
					} else
						((TextView) v).setTextColor(Color.rgb(40, 110, 178));
					break;
				case MotionEvent.ACTION_UP: // 弹起
					if (v.getTag() != null) {
						v.setBackgroundColor(ThemeManager.getInstance().getMsgBoxColor("BackColor3"));
					} else
						((TextView) v).setTextColor(Color.rgb(74, 145, 214));
					break;
				default:
					break;
			}
			// Returns false so the event is not consumed and the click listeners still run.
			return false;
		}
	};

	/**
	 * 读取TXT文件(GBK编码)
	 */
	public String ResolveTxtFile(String txtPath) {
		// Reads the whole file as GBK text line by line, ending every line, the last included,
		// with CRLF. A missing or unopenable file gives an empty string, and so does a read error
		// midway, so partial text is dropped.
		StringBuffer sb = new StringBuffer("");
		InputStreamReader inputStreamReader;
		InputStream is = null;
		try {
			File f = new File(txtPath);
			is = new FileInputStream(f);
			inputStreamReader = new InputStreamReader(is, "GBK");
		} catch (Exception e) {
			e.printStackTrace();
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
			return "";
		}
		// Closing this reader in the finally block also closes the stream below it.
		BufferedReader reader = new BufferedReader(inputStreamReader);

		String line = "";
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\r\n");
			}

		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 免责声明弹出框
	 *
	 */
	public void showDialog() {
		// Sizes come from the message-box font settings scaled by the screen factors; each call
		// builds a new layout and Dialog and replaces the fields.
		int nTitleHeight = (int) (FontScaleManager.getInstance().getMsgBoxFontSize("TitleHeight")
				* AppManager.getInstance().getScaleY());
		int nBtnHeight = (int) (FontScaleManager.getInstance().getMsgBoxFontSize("ButtonHeight")
				* AppManager.getInstance().getScaleY());

		int nLR_Edge = (int) (FontScaleManager.getInstance().getMsgBoxFontSize("Edge")
				* AppManager.getInstance().getScaleX());
		int nConLR_Edge = (int) (FontScaleManager.getInstance().getMsgBoxFontSize("Edge2")
				* AppManager.getInstance().getScaleX());
		float nTitleSize = AppManager.getInstance()
				.scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTitle"));
		float nBtnTxtSize = AppManager.getInstance()
				.scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontBottonTxt"));
		float nConTxtSize = AppManager.getInstance()
				.scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTxt"));
		int nTitleColor = ThemeManager.getInstance().getMsgBoxColor("TxtTitleColor");
		int nConColor = ThemeManager.getInstance().getMsgBoxColor("TxtColor");
		int nCancelColor = ThemeManager.getInstance().getMsgBoxColor("TxtCancelColor");
		int nOKColor = ThemeManager.getInstance().getMsgBoxColor("TxtOKColor");
		// 免责条款文件路径
		String mztk = ResolveTxtFile(AppManager.getInstance().GetUserDataPath() + "user/mztk.txt");

		mDialogLayout = new LinearLayout(mContext);
		// 设置背景色
		mDialogLayout.setBackgroundColor(ThemeManager.getInstance().getMsgBoxColor("BackColor"));
		mDialogLayout.setOrientation(LinearLayout.VERTICAL);

		// 标题布局
		LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				nTitleHeight);
		lp_title.gravity = Gravity.CENTER_HORIZONTAL;
		mTitleTxt = new ActionTextView(mContext, 1);
		mTitleTxt.setTextColor(nTitleColor);
		mTitleTxt.setTextSize(nTitleSize);
		mTitleTxt.setGravity(Gravity.CENTER);
		mTitleTxt.setText("免责条款");
		mDialogLayout.addView(mTitleTxt, lp_title);

		// Divider between title and body; addBorder appends to mDialogLayout, so it must follow
		// its creation.
		addBorder();

		// 免责说明
		LinearLayout.LayoutParams lp_scroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (AppManager.getInstance().GetHeight() * 0.6));

		// The body scrolls inside a fixed height of 0.6 of the screen height, the same figure used
		// for the window height below.
		ScrollView scrollView = new ScrollView(mContext);
		scrollView.setVerticalScrollBarEnabled(false);// 关闭滚动条显示

		android.widget.FrameLayout.LayoutParams lp_content = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		mContentTxt = new ActionTextView(mContext, 1);
		mContentTxt.setTextColor(nConColor);
		mContentTxt.setTextSize(nConTxtSize);
		mContentTxt.setGravity(Gravity.LEFT);
		mContentTxt.setText(mztk);
		mContentTxt.setPaddings(nConLR_Edge, 0, nConLR_Edge, 0);
		mContentTxt.setSingleLine(false);
		scrollView.addView(mContentTxt, lp_content);

		mDialogLayout.addView(scrollView, lp_scroll);

		addBorder();

		// 底部按钮
		LinearLayout.LayoutParams lp_btn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				nBtnHeight);

		LinearLayout bottomLayout = new LinearLayout(mContext);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		// 设置背景色
		bottomLayout.setBackgroundColor(ThemeManager.getInstance().getMsgBoxColor("BackColor3"));
		// 一左一右
		LinearLayout.LayoutParams lp_leftRight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 使其成比例增长
		lp_leftRight.weight = 1;
		lp_leftRight.gravity = Gravity.CENTER_VERTICAL;

		mLeftTxt = new TextView(mContext);
		// getTextSize turns the scaled pixel size into sp, as it does for the page texts.
		mLeftTxt.setTextSize(getTextSize(nBtnTxtSize));
		mLeftTxt.setTextColor(nCancelColor);
		mLeftTxt.setGravity(Gravity.CENTER);
		mLeftTxt.setText("取消");
		// With this tag, mOnTouchListener changes the background color of the button.
		mLeftTxt.setTag(DIALOG_BTN);
		mLeftTxt.setOnTouchListener(mOnTouchListener);
		bottomLayout.addView(mLeftTxt, lp_leftRight);
		mLeftTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both buttons only dismiss the dialog; neither touches mbAgree.
				mDialog.dismiss();
			}
		});

		mRightTxt = new TextView(mContext);
		mRightTxt.setTextSize(getTextSize(nBtnTxtSize));
		mRightTxt.setTextColor(nOKColor);
		mRightTxt.setGravity(Gravity.CENTER);
		mRightTxt.setText("我知道了");
		mRightTxt.setTag(DIALOG_BTN);
		mRightTxt.setOnTouchListener(mOnTouchListener);
		bottomLayout.addView(mRightTxt, lp_leftRight);
		mRightTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});

		mDialogLayout.addView(bottomLayout, lp_btn);

		// Dialog
		mDialog = new Dialog(mContext, ResourceIdHelper.getStyleId(mContext, "dialog_notice"));
		// Only the buttons close the dialog; touches outside it do not.
		mDialog.setCanceledOnTouchOutside(false);

		// 修改宽高
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The width leaves an Edge margin on each side: 1080 minus twice 40 gives 1000. The height
		// adds the title, the buttons and the 0.6 body: with 120, 130 and a 2000-pixel screen it
		// is 1450.
		lp.width = AppManager.getInstance().GetWidth() - nLR_Edge * 2;
		lp.height = nTitleHeight + nBtnHeight + (int) (AppManager.getInstance().GetHeight() * 0.6);
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);

		mDialog.setContentView(mDialogLayout);
		mDialog.show();
	}

	/**
	 * Appends a divider about one scaled pixel thick in the theme's DivideColor to mDialogLayout.
	 */
	private void addBorder() {
		LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (1.0f * AppManager.getInstance().getScaleX()));

		TextView border = new TextView(mContext);

		border.setBackgroundColor(ThemeManager.getInstance().getMsgBoxColor("DivideColor"));
		mDialogLayout.addView(border, lp_border);

	}

}
