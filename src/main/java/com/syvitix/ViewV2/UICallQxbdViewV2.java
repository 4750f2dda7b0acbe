/*
 * Shows the ex-rights and ex-dividend details of one security, either in a Dialog or in a
 * PopupWindow. The constructor reads the security code, name, market code and date from the nested
 * PARAM0 JSON and loads theme colours. Each show call runs InitView, which stacks a title bar over
 * a RightsInfoView that is fed those values. SetHpStyle must be called before ShowDialog or
 * ShowPopView, because the size and dialog gravity read mbHp when the window is shown. Dismissing
 * either container notifies the close listener and then calls ExitView.
 */
package com.syvitix.ViewV2;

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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.View.RightsInfoView;
import com.syvitix.menu.MenuConfigManager;

import org.json.JSONObject;

public class UICallQxbdViewV2 extends UIViewBase
{
	public UICallQxbdViewV2(Context context, JSONObject theJsonObj)
	{
		super(context);

		mPhoneTobBarTxt = "除权除息" ;
		mPhoneTopbarType = 23;
		mbUseZdyTitle = true;
		// The title row height comes from a 47-unit scale, and the left button, title text and
		// close area all use it.
		mTitleHeight = AppManager.getInstance().toScaledPixel(47.0f);
		if(MenuConfigManager.getInstance()!=null){
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("GGMore");
		}
		
		// Colours and security data are loaded here, so they are already set when InitView later
		// builds the views that read them.
		InitColor();
		InitZqInfo(theJsonObj);
	}

	// 页面颜色
	private int mBackColor;
	private int mTitleBackColor;
	private int mTitleTextColor;
	private int mTitleHeight;
	private Button mLeftGnBtn;

	private void InitColor()
	{
		mBackColor = ThemeManager.getInstance().getGgcqczColor("BackColor");
		mTitleBackColor = ThemeManager.getInstance().getGgcqczColor("TitleBackColor");
		mTitleTextColor = ThemeManager.getInstance().getGgcqczColor("TitleTextColor");
	}

	private int mSetcode;
	private String mszCode;
	private String mszName;
	private long mYMD;

	/**
	 * PARAM0 holds a JSON string that is parsed a second time. If PARAM0 is missing or is not
	 * valid JSON, the JSONException is swallowed and the fields keep their Java defaults: 0 for
	 * the numbers and null, not "", for the code and name strings. A null theJsonObj leaves them
	 * the same way.
	 */
	private void InitZqInfo(JSONObject theJsonObj)
	{
		if(theJsonObj != null)
		{
			try
			{
				// PARAM0 为 JSON 字符串: ZQSETCODE, ZQCODE, ZQNAME, YMD
				String theParam = theJsonObj.optString("PARAM0");
				JSONObject theJsonParam = new JSONObject(theParam);
				mSetcode = theJsonParam.optInt("ZQSETCODE", 0);
				mszCode = theJsonParam.optString("ZQCODE", "");
				mszName = theJsonParam.optString("ZQNAME", "");
				
				mYMD = theJsonParam.optLong("YMD", 0);
			}
			catch(Exception e)
			{

			}
		}
	}

	private LinearLayout mShowLayout;
	private RightsInfoView mQxbdView;

	/**
	 * Builds three children of one RelativeLayout: a 50-unit button pinned left, the centred
	 * title, and a square close area of mTitleHeight pinned right.
	 */
	private View CreateTitleView()
	{
		RelativeLayout titleLayout = new RelativeLayout(mContext);
		titleLayout.removeAllViews();
		titleLayout.setBackgroundColor(mTitleBackColor);

		RelativeLayout.LayoutParams lp_sw = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(50.0f), mTitleHeight);
		lp_sw.setMargins(AppManager.getInstance().toScaledPixel(15.0f), AppManager.getInstance().toScaledPixel(8.0f), AppManager.getInstance().toScaledPixel(0.0f), AppManager.getInstance().toScaledPixel(8.0f));
		lp_sw.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		mLeftGnBtn = new Button(mContext);
		mLeftGnBtn.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(35.0f)));
		mLeftGnBtn.setTextColor(mTitleBackColor);
		mLeftGnBtn.setText(AppManager.getInstance().convertToTraditional(""));
		mLeftGnBtn.setPadding(0, 0, 0, 0);
		mLeftGnBtn.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawableInset(mTitleBackColor, 1));
		mLeftGnBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

			}

		});
		titleLayout.addView(mLeftGnBtn, lp_sw);
		
		RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);
		lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView title = new TextView(mContext);
		title.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(42.0f)));
		title.setTextColor(mTitleTextColor);
		title.setText(AppManager.getInstance().convertToTraditional("除权除息 (单位:每10股)"));
		title.setPadding(AppManager.getInstance().toScaledPixel(10.0f), 0, 0, 0);
		title.setBackgroundColor(mTitleBackColor);
		title.setGravity(Gravity.CENTER);
		// 右上角关闭按钮
		titleLayout.addView(title, lp_title);

		RelativeLayout.LayoutParams lp_close = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);
		lp_close.setMargins(AppManager.getInstance().toScaledPixel(0.0f), AppManager.getInstance().toScaledPixel(8.0f), AppManager.getInstance().toScaledPixel(20.0f), AppManager.getInstance().toScaledPixel(8.0f));
		lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		ImageView closeBtn = new ImageView(mContext);
		closeBtn.setImageDrawable(AppManager.getInstance().getDrawable("zb_close"));
		RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(mTitleHeight, mTitleHeight);
		lpView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		RelativeLayout layoutClose = new RelativeLayout(mContext);
		layoutClose.addView(closeBtn, lp_close);
		// The listener sits on the whole square container, not on the icon, so a tap anywhere in
		// that mTitleHeight-by-mTitleHeight area closes the window.
		layoutClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				CloseDialog();
			}
		});
		
		titleLayout.addView(layoutClose, lpView);

		return titleLayout;
	}

	/**
	 * Called only from InitView, after super.InitView, so RightsInfoView receives the handler and
	 * native view pointer as they stand at that point. The date and the security must be set
	 * before its view is added.
	 */
	private View CreateContentView()
	{
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(mBackColor);

		mQxbdView = new RightsInfoView(mContext);
		mQxbdView.InitControl(1, nNativeViewPtr, mHandler, mContext, this);
		mQxbdView.setVisibility(View.VISIBLE);

		mQxbdView.setSelectedDate(mYMD) ;
		mQxbdView.SetZqInfo(mSetcode, mszCode, mszName);
		
		LinearLayout.LayoutParams lp_xw = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT);
		layout.addView(mQxbdView.GetAddView(), lp_xw);
		return layout;
	}

	/**
	 * Each call builds a new hierarchy and a new RightsInfoView. Both ShowDialog and ShowPopView
	 * call it every time they open.
	 */
	@Override
	public View InitView(Handler ahandler, Context context)
	{
		super.InitView(ahandler, context);

		mShowLayout = new LinearLayout(mContext);
		mShowLayout.setOrientation(LinearLayout.VERTICAL);
		mShowLayout.setBackgroundColor(mBackColor);
		
		SetShowView(mShowLayout);
		
// 标题
		LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT ,
				mTitleHeight);
		mShowLayout.addView(CreateTitleView(), lp_title);
		
		// With no LayoutParams, a vertical LinearLayout gives the child MATCH_PARENT width and
		// WRAP_CONTENT height.
		mShowLayout.addView( CreateContentView() ) ;
		
		return mShowLayout;
	}

	@Override
	public void setBundleData(Bundle data)
	{
		super.setBundleData(data);
	}

	@Override
	public void tdxActivity()
	{
		super.tdxActivity();
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr)
	{
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	// 窗口宽高
	private boolean mbHp = false;

	/**
	 * This is one-way: nothing in this class sets mbHp back to false.
	 */
	public void SetHpStyle()
	{
		mbHp = true;
	}

	/**
	 * In hp style the height is MATCH_PARENT. Otherwise it is 36.5% of the app height, truncated.
	 * For example, 2000 px gives 730.
	 */
	private int GetHeight()
	{
		return mbHp ? FrameLayout.LayoutParams.MATCH_PARENT : (int) (AppManager.getInstance().GetHeight() * 0.365f);
	}

	/**
	 * In hp style the width is 54.5% of the app width, truncated. For example, 1080 px gives 588.
	 * Otherwise it is the full width.
	 */
	public int GetWidth()
	{
		return mbHp ? (int) (AppManager.getInstance().GetWidth() * 0.545) : AppManager.getInstance().GetWidth();
	}

	/*
	 * 弹出对话框的样式
	 */
	private Dialog mDialog;

	/**
	 * 浮动对话框
	 */
	public void ShowDialog()
	{
		// Each call replaces mDialog with a new Dialog, so CloseDialog only reaches the latest
		// one.
		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(InitView(mHandler, mContext));
		// A touch outside cancels the dialog, which also dismisses it and so runs the dismiss
		// listener below.
		mDialog.setCanceledOnTouchOutside(true);

		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{

			@Override
			public void onDismiss(DialogInterface dialog)
			{

				// The listener is told before ExitView runs.
				if(mOnDialogCloseListener != null)
				{
					mOnDialogCloseListener.onDialogClose();
				}
				ExitView();
			}

		});
		Window dialogWindow = mDialog.getWindow();
		// In hp style the dialog docks to the right edge at 54.5% width and full height; otherwise
		// it docks to the bottom at full width.
		if(mbHp)
		{
			dialogWindow.setGravity(Gravity.RIGHT);
		}
		else
		{
			dialogWindow.setGravity(Gravity.BOTTOM);
		}
		dialogWindow.setBackgroundDrawable(new ColorDrawable(mBackColor));
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		// 窗口宽高
		lp.width = GetWidth();

		lp.height = GetHeight();

		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}

	private PopupWindow mPopupWindow;

	public void ShowPopView(View parent)
	{
		// A null parent means nothing is created or shown, and mPopupWindow keeps any earlier
		// value.
		if(parent != null)
		{
			// 窗口宽高
			mPopupWindow = new PopupWindow(GetWidth(), GetHeight());
			// A focusable popup takes key input, so the back key dismisses it and runs the same
			// listener-then-ExitView sequence.
			mPopupWindow.setFocusable(true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
			{

				@Override
				public void onDismiss()
				{

					if(mOnDialogCloseListener != null)
					{
						mOnDialogCloseListener.onDialogClose();
					}
					ExitView();
				}

			});

			ColorDrawable dw = new ColorDrawable(mBackColor);
			mPopupWindow.setBackgroundDrawable(dw);
			mPopupWindow.setContentView(InitView(mHandler, mContext));
			// The popup always opens at the bottom of the parent's window with no offset, whatever
			// mbHp is; only its size follows the style.
			mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}

	}

	// 关闭对话框
	public void CloseDialog()
	{
		if(mDialog != null)
		{
			mDialog.dismiss();
		}
		if(mPopupWindow != null)
		{
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Stays null unless SetOnDialogCloseListener is called, and both dismiss paths check for null.
	 */
	private OnDialogCloseListener mOnDialogCloseListener = null;

	/**
	 * 关闭监听
	 * 
	 */
	public interface OnDialogCloseListener
	{
		public void onDialogClose();
	}

	public void SetOnDialogCloseListener(OnDialogCloseListener listener)
	{
		mOnDialogCloseListener = listener;
	}
}
