/*
 * Builds a phone quote bar in a RelativeLayout: a watchlist toggle button on the left, a text
 * label beside it, and buy and sell buttons on the right. The constructor creates the four views
 * and their layout params, and InitView must run afterwards to create the layout and attach them.
 * bAddZxg starts from the root view's IsAddZxg and picks the up or down image. A click while it is
 * true notifies the root directly. A click while it is false opens a dialog whose reply arrives
 * through onNotify, which notifies the root and flips the flag.
 */
package com.syvitix.toolbar;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.BadgeImageButton;
import com.syvitix.javaControl.TextButton;

/**********************************************
* 	Description: 手机中间按钮条:  自选按钮(ZXG) 
* 	buy(1)  sale(3)
* 
*********************************************/
public class UIPhoneHqBar extends UITopBar {
	/**
	 * Dialog id passed to OpenDialog and compared again in onNotify to recognise the reply to this
	 * bar's dialog.
	 */
	protected static final int TOOLBAR_OPZXGDLG = 1;
	/**
	 * View ids used by the RelativeLayout rules RIGHT_OF and LEFT_OF to place siblings; each of
	 * the four views gets a different value.
	 */
	private static final int TOOLBAR_SELL = 3;
	private static final int TOOLBAR_BUY = 1;
	private static final int TOOLBAR_TEXT = 2;
	private static final int TOOLBAR_ZXGBTN = 4;

	/**
	 * Unscaled widths that are multiplied by scaleX, e.g. at scaleX 1.5 the label becomes 255 px
	 * and each button 150 px.
	 */
	private static int TOOLBAR_TEXT_WIDTH = 170;
	private static int TOOLBAR_BTN_WIDTH = 100;

	protected ActionTextView mTextView = null;

	protected BadgeImageButton mZxgBtn = null; //自选按钮
	protected TextButton mBuyBtn = null;//买
	protected TextButton mSellBtn = null;//卖

	protected RelativeLayout.LayoutParams LP_BUY = null; // 买布局
	protected RelativeLayout.LayoutParams LP_TEXT = null;  // 文本布局
	protected RelativeLayout.LayoutParams LP_SELL = null; // 卖布局
	protected RelativeLayout.LayoutParams LP_ZXGBTN = null;  // 自选按钮布局	
	/**
	 * True while the watchlist button shows the up image; every place that changes it also swaps
	 * the state image, so the two stay in step.
	 */
	protected boolean bAddZxg = true;

	public UIPhoneHqBar(Context context, Handler ahandler) {
		super(context, ahandler);
		// Seeds the flag from the root view so the image chosen just below matches the current
		// state.
		bAddZxg = AppManager.getInstance().getRootView().IsAddZxg();
		mZxgBtn = new BadgeImageButton(context);
		mZxgBtn.setId(TOOLBAR_ZXGBTN);
		// A transparent background leaves only the state image visible; the buy and sell buttons
		// get the same treatment.
		mZxgBtn.getBackground().setAlpha(0);
		if (bAddZxg) {
			mZxgBtn.setStateImage("btn_spin_up", "btn_spin_up_p");
		} else {
			mZxgBtn.setStateImage("btn_spin_down", "btn_spin_down_p");
		}
		mZxgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the flag is true the click notifies the root at once and switches to the
				// down image; when false it only opens the dialog and leaves the state change to
				// onNotify.
				if (bAddZxg) {
					bAddZxg = false;
					AppManager.getInstance().getRootView()
							.NotifyNdkRoot(16544, "ZXG");
					mZxgBtn.setStateImage("btn_spin_down", "btn_spin_down_p");
				} else {
					OpenDialog(TOOLBAR_OPZXGDLG, "提示", "确定删除自选股？", "确定",
							"取消", null);
				}
			}
		});
		
		// One size is shared by both buttons, and the label uses 1.15 times it, e.g. a normal size
		// of 20 gives 24 for the buttons and 27 after truncation for the label.
		int nFont = (int)(AppManager.getInstance().getNormalFontSize()*1.2);
		
		mBuyBtn = new TextButton(context);
		mBuyBtn.setId(TOOLBAR_BUY);
		mBuyBtn.setText(AppManager.getInstance().convertToTraditional("买入"));
		mBuyBtn.setTextSize(nFont);
		mBuyBtn.setTextColor(ThemeManager.getInstance().getBottomBarColor("TxtColor"));
		mBuyBtn.getBackground().setAlpha(0);
		mBuyBtn.setImages("textbutton","textbutton_p");
		mBuyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Buy and sell send the same message id to the root and differ only in the
				// argument, "0" here and "1" for sell.
				AppManager.getInstance().getRootView().NotifyNdkRoot(16652, "0");
			}
		});
		
		mSellBtn = new TextButton(context);
		mSellBtn.setId(TOOLBAR_SELL);
		mSellBtn.setText(AppManager.getInstance().convertToTraditional("卖出"));
		mSellBtn.setTextSize(nFont);
		mSellBtn.setTextColor(ThemeManager.getInstance().getBottomBarColor("TxtColor"));
		mSellBtn.getBackground().setAlpha(0);
		mSellBtn.setImages("textbutton","textbutton_p");
		mSellBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().getRootView().NotifyNdkRoot(16652, "1");
			}
		});

		// 初始化中间文本
		mTextView = new ActionTextView(context,1);
		mTextView.setId(TOOLBAR_TEXT);
		mTextView.setTextSize((int)(nFont*1.15));
		mTextView.setTextColor(ThemeManager.getInstance().getBottomBarColor("TxtColor"));
		mTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		mTextView.setText(AppManager.getInstance().getRootView().GetTopBarInfo());
		// Margins scale with screen width, e.g. 5 and 10 at scaleX 2 become 10 and 20 px.
		int nTop = (int) (5.0F * AppManager.getInstance().getScaleX());
		int nRight = (int) (10.0F * AppManager.getInstance().getScaleX());
		LP_ZXGBTN = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_ZXGBTN.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		LP_ZXGBTN.setMargins(0,nTop,0,0);
		
		LP_TEXT = new RelativeLayout.LayoutParams((int)(TOOLBAR_TEXT_WIDTH* AppManager.getInstance().getScaleX()), RelativeLayout.LayoutParams.MATCH_PARENT);
		LP_TEXT.addRule(RelativeLayout.RIGHT_OF, mZxgBtn.getId());
		
        LP_BUY = new RelativeLayout.LayoutParams((int)(TOOLBAR_BTN_WIDTH* AppManager.getInstance().getScaleX()), RelativeLayout.LayoutParams.MATCH_PARENT);
        // Buy is anchored by id to the left of sell, so mSellBtn's id must already be set, as it
        // is above; sell is pinned to the right edge.
        LP_BUY.addRule(RelativeLayout.LEFT_OF,mSellBtn.getId());
        LP_BUY.setMargins(0,nTop,nRight,nTop);
        
        LP_SELL = new RelativeLayout.LayoutParams((int)(TOOLBAR_BTN_WIDTH* AppManager.getInstance().getScaleX()), RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_SELL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        LP_SELL.setMargins(0,nTop,nRight,nTop);
        
        // The views hold these params until InitView adds them to the layout.
        mZxgBtn.setLayoutParams(LP_ZXGBTN);
        mTextView.setLayoutParams(LP_TEXT);
        mBuyBtn.setLayoutParams(LP_BUY);
        mSellBtn.setLayoutParams(LP_SELL);
	}

	@Override
	public View InitView(Handler ahandler, Context ctx) {
		super.InitView(ahandler, ctx);

		mHandler = ahandler;

		mlayout = new RelativeLayout(ctx);

		int nBackClr = ThemeManager.getInstance().getBottomBarColor("BackColor");
		mlayout.setBackgroundColor(nBackClr);

		SetShowView(mlayout);
		mlayout.addView(mZxgBtn);
		mlayout.addView(mTextView);
		// Buy and sell are attached together or not at all, so whenever LP_BUY is used its LEFT_OF
		// rule finds the sell sibling.
		if (AppManager.getInstance().getRootView().GetXtState(4) == 0) {
			mlayout.addView(mBuyBtn);
			mlayout.addView(mSellBtn);
		}
		return mlayout;
	}

	// 收到通知消息
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		case 1342177297: {
			// Only a two-parameter notification whose first parameter has type 0 is read. Anything
			// else goes to the base class untouched. Integer.parseInt throws NumberFormatException
			// if that parameter is not an integer string.
			if (param.getParamNum() == 2) {
				if (param.getParamTypeByNo(0) == 0) {// 数值
					int nDialogId = Integer.parseInt(param.getParamByNo(0));
					if (nDialogId == TOOLBAR_OPZXGDLG) {
							// The dialog reply sends the same root notification as the direct
							// click, then flips the flag and image in whichever direction applies.
							AppManager.getInstance().getRootView()
							.NotifyNdkRoot(16544, "ZXG");
							if (bAddZxg) {
								bAddZxg = false;
								mZxgBtn.setStateImage("btn_spin_down", "btn_spin_down_p");
							} else {
								bAddZxg = true;
								mZxgBtn.setStateImage("btn_spin_up", "btn_spin_up_p");
							}
					}
				}
			}
		}
			break;
		}
		// Every message, whether handled here or not, is still passed on to the base class.
		return super.onNotify(nMsgID, param, nCtrlPtr);

	}
}
