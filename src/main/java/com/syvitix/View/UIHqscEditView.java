/*
 * Edits which items are selected and in what order, using a draggable grid of selected tiles at
 * the top and a grid of unselected tiles below. InitView asks the native side to load the data
 * with JAMSG_LOADSELDATA. The replies arrive in onNotify as JAMSG_SETSELDATA or
 * JAMSG_SETUNSELDATA, and each one adds an ImageView thumbnail tagged with its integer id. Tapping
 * a tile moves it to the end of the other grid. Confirming runs saveData, which sends the init
 * message, every selected id in grid order, every unselected id, and finally the over message with
 * mHqscPtr, then signals completion through the OEM listener or the handler. Cancelling clears
 * both grids and reloads them, or reports through the OEM listener. mHqscPtr comes from
 * setBundleData and must be set before InitView.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.ButtonGridLayout;
import com.syvitix.javaControl.DragGridView;
import com.syvitix.javaControl.TextButton;

import java.util.Random;

public class UIHqscEditView extends UIViewBase{
	private static final int JAMSG_LOADSELDATA = 1;
	private static final int JAMSG_SETSELDATA = 2;
	private static final int JAMSG_SETNEWSELID = 3;
	private static final int JAMSG_SETNEWSELOVER = 4;
	private static final int JAMSG_SETUNSELDATA = 5;
	private static final int JAMSG_SETNEWUNSELID = 6;
	private static final int JAMSG_INITMENUDATA = 7;

	static Random random = new Random();
	
	private DragGridView mSelItemView;
	private ButtonGridLayout mUSelItemView;
	private TextButton mBtnOkBig = null;

	/**
	 * These defaults are overwritten with theme colours in the constructor.
	 */
	private int mTitleBarColor = Color.rgb(0x1d, 0x22, 0x28); // 标题栏颜色
	private int mTitleBarTextColor = Color.rgb(0x1d, 0x22, 0x28); // 标题栏字体颜色
	private int mTopColor = Color.rgb(0x10,0x14,0x19); // 已选位置背景色
	private int mBottomColor = Color.rgb(0x10,0x14,0x19); // 未选位置背景色
	private int mFgxColor = Color.rgb(0x1d,0x22,0x28); // 分割线颜色

	/**
	 * Native pointer passed with the load and save messages; it stays 0 if the bundle lacks the
	 * key.
	 */
	private int mHqscPtr = 0;

	public UIHqscEditView(Context context) {
		super(context);
		mNativeClass = "CUIHqscEidtView";
		mTitleBarColor = ThemeManager.getInstance().getEditHeadColor("BackColor");
		mTitleBarTextColor = ThemeManager.getInstance().getEditHeadColor("TxtColor");
		mTopColor = ThemeManager.getInstance().getEditSelColor("BackColor");
		mBottomColor = ThemeManager.getInstance().getEditUnSelColor("BackColor");
		mFgxColor = ThemeManager.getInstance().getEditSelColor("DivideColor");
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		LinearLayout aLayout = new LinearLayout(context);
		aLayout.setOrientation(LinearLayout.VERTICAL);

		// For example, a height of 1000 with a top bar of 100 gives a selected area of 350, an
		// unselected area of 1000-350-360=290, tip rows of 80 and a divider of 1.5×scaleX.
		int nTopHeight = (int)(0.35*(AppManager.getInstance().GetHeight()));
		LinearLayout.LayoutParams LP_SelView = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,nTopHeight);
		LinearLayout.LayoutParams LP_UnSelView = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,(int)(AppManager.getInstance().GetHeight()-nTopHeight-3.6*AppManager.getInstance().getTopBarHeight()));
		LinearLayout.LayoutParams LP_TXTTS = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (0.8*AppManager.getInstance().getTopBarHeight()));
		LinearLayout.LayoutParams LP_FGX = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (1.5*AppManager.getInstance().getScaleX()));

		mSelItemView = new DragGridView(context);
		mSelItemView.setBackgroundColor(mTopColor);
		mUSelItemView = new ButtonGridLayout(context);
		mUSelItemView.setBackgroundColor(mBottomColor);
		// Both grids are created before this request so that tiles added through onNotify have
		// somewhere to go.
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, mHqscPtr+"");
		OnViewNotify(JAMSG_LOADSELDATA, param);

		ActionTextView txtTopTs = new ActionTextView(context, 0);
		txtTopTs.setId(45056);
		txtTopTs.setText(AppManager.getInstance().convertToTraditional("单击移除/长按拖动排序 "));
		txtTopTs.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSCEditSelFontInfo("FontSub")));
		txtTopTs.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
		txtTopTs.setTextColor(ThemeManager.getInstance().getEditUnSelColor("TxtColor"));
		txtTopTs.setBackgroundDisabled(true);
		txtTopTs.setBackgroundColor(mTopColor);
		txtTopTs.setLayoutParams(LP_TXTTS);
		ActionTextView txtFgx = new ActionTextView(context, 0);
		txtFgx.setId(45057);
		txtFgx.setBackgroundDisabled(true);
		txtFgx.setBackgroundColor(mFgxColor);
		txtFgx.setLayoutParams(LP_FGX);
		ActionTextView txtBottomTs = new ActionTextView(context, 0);
		txtBottomTs.setId(45058);
		txtBottomTs.setText(AppManager.getInstance().convertToTraditional(" 单击选择"));
		txtBottomTs.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSCEditUnSelFontInfo("FontSub")));
		txtBottomTs.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		txtBottomTs.setTextColor(ThemeManager.getInstance().getEditSelColor("TxtColor"));
		txtBottomTs.setBackgroundDisabled(true);
		txtBottomTs.setBackgroundColor(mBottomColor);
		txtBottomTs.setLayoutParams(LP_TXTTS);

		LinearLayout btnLayout=new LinearLayout(context);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams LP_btnOK = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		// The title row is split into cancel (a quarter of the width), the label (half) and OK,
		// which fills the rest; at a width of 1080 that is 270, 540 and 270.
		LinearLayout.LayoutParams LP_btnTxt = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/2,LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams LP_btnHY = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/4,LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(FontScaleManager.getInstance().getSCEditHeadFontSize("Height")*AppManager.getInstance().getScaleX()));
		// A 1-pixel top margin separates the title row from whatever sits above it.
		LP_title.setMargins(0, 1, 0, 0);

		ActionTextView txtOK=new ActionTextView(context, 0);
		txtOK.setId(40960);
		txtOK.setText(AppManager.getInstance().convertToTraditional("确定"));
		txtOK.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSCEditHeadFontInfo("FontCtrl")));
		txtOK.setGravity(Gravity.CENTER);
		txtOK.setTextColor(mTitleBarTextColor);
		txtOK.setBackgroundDisabled(true);
		txtOK.setBackgroundColor(mTitleBarColor);
		txtOK.setLayoutParams(LP_btnOK);
		txtOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving happens before either completion signal, so the native side already holds
				// the new order when the signal arrives.
				saveData();
				if(mOemListener != null && AppManager.getInstance().isOemMode())
				{//oem模式
					JsonMessage theCallBackMsg = new JsonMessage("hqsceditover");
					theCallBackMsg.addIntParam(1);
					mOemListener.handleOemMessage(theCallBackMsg.getJson());
				}
				else
				{
					// Message codes are passed through unchanged to the handler supplied in
					// InitView.
					Message msg = new Message();
					msg.what = 1342177281;
					msg.arg2 = 4;
					msg.arg1 = 789839872;
					mHandler.sendMessage(msg);
				}
			}
		});

		ActionTextView txtHY=new ActionTextView(context, 0);
		txtHY.setId(40961);
		txtHY.setText(AppManager.getInstance().convertToTraditional("取消"));
		txtHY.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSCEditHeadFontInfo("FontCtrl")));
		txtHY.setGravity(Gravity.CENTER);
		txtHY.setTextColor(mTitleBarTextColor);
		txtHY.setBackgroundDisabled(true);
		txtHY.setBackgroundColor(mTitleBarColor);
		txtHY.setLayoutParams(LP_btnOK);
		txtHY.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Local moves are discarded by clearing both grids; without a listener, the native
				// data is reloaded and refills them through onNotify.
				mSelItemView.removeAllViews();
				mUSelItemView.removeAllViews();
				// Only the presence of a listener decides this branch; isOemMode is not consulted
				// here, unlike in the OK handler.
				if(mOemListener == null)
				{
					tdxParam param = new tdxParam();
					param.setTdxParam(0, 0, mHqscPtr+"");
					OnViewNotify(JAMSG_LOADSELDATA, param);
				}
				else
				{
					JsonMessage theCallBackMsg = new JsonMessage("hqsceditover");
					theCallBackMsg.addIntParam(1);
					mOemListener.handleOemMessage(theCallBackMsg.getJson());
				}
			}
		});

		// A static label in the middle of the title row, with no click handler.
		ActionTextView txtTs=new ActionTextView(context, 0);
		txtTs.setId(40961);
		txtTs.setText(AppManager.getInstance().convertToTraditional("显示设置"));
		txtTs.setTextSize(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSCEditHeadFontInfo("Font")));
		txtTs.setGravity(Gravity.CENTER);
		txtTs.setTextColor(mTitleBarTextColor);
		txtTs.setBackgroundDisabled(true);
		txtTs.setBackgroundColor(mTitleBarColor);

		btnLayout.addView(txtHY, LP_btnHY);
		btnLayout.addView(txtTs, LP_btnTxt);
		btnLayout.addView(txtOK, LP_btnOK);
		aLayout.addView(btnLayout, LP_title);
		aLayout.addView(mSelItemView, LP_SelView);
		aLayout.addView(txtTopTs,LP_TXTTS);
		aLayout.addView(txtFgx, LP_FGX);
		aLayout.addView(txtBottomTs,LP_TXTTS);
		aLayout.addView(mUSelItemView, LP_UnSelView);

		
		aLayout.setBackgroundColor(ThemeManager.getInstance().getEditSelColor("BackColor"));
		SetShowView(aLayout);
		setSelViewListeners();
		setUnselViewListeners();
		return aLayout;
	}
	
	
	private void setSelViewListeners(){
		// Returning false leaves the long press unconsumed, so the drag grid can still act on it.
		mSelItemView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				return false;
			}
		});
		mSelItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The tile is detached first because an Android view can have only one parent; the
				// same view, with its id tag, is appended to the end of the other grid.
				mSelItemView.removeViewAt(arg2);
				mUSelItemView.addView(arg1);
			}
		});
	}
	
	private void setUnselViewListeners(){
		mUSelItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Mirror of the selected-grid handler: the tapped tile is moved to the end of the
				// selected grid.
				mUSelItemView.removeViewAt(arg2);
				mSelItemView.addView(arg1);
			}
		});
	}

	/**
	 * Returns the height from the font's top to its descent, rounded up. For example, top -10.3
	 * and descent 2.4 give 12.7, which becomes 13; a negative size returns 0.
	 */
	public int getFontHeight(int fontSize) {
		if(fontSize < 0)
			return 0;

		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.top);
	}

	/**
	 * Draws a tile image one fifth of the screen wide and half as tall, e.g. 216×108 at a width of
	 * 1080. It fills the background, then centres the text horizontally with its baseline at 0.68
	 * of the height (73 here).
	 */
	private Bitmap getThumb(String s)
	{
		int nFontSize = (int)(AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSCEditSelFontInfo("Font")));
		int nWidth = AppManager.getInstance().GetWidth()/5;
		int nHeigth = nWidth/2;
		Bitmap bmp = Bitmap.createBitmap(nWidth, nHeigth, Bitmap.Config.ARGB_4444);
		Canvas canvas  = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setTextSize(nFontSize);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(ThemeManager.getInstance().getEditSelColor("BtnbackColor"));
		canvas.drawRect(new Rect(0, 0, nWidth, nHeigth), paint);
		paint.setColor(ThemeManager.getInstance().getEditSelColor("BtnTxtColor"));
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(s, nWidth/2, (int)(0.68*nHeigth), paint);
		return bmp;
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch(nMsgID){
		// Slot 0 holds the id as text and slot 1 the display name; parseInt throws if the id is
		// not numeric.
		case JAMSG_SETSELDATA:
			int nID = Integer.parseInt(param.getParamByNo(0));
			String szName = param.getParamByNo(1);
			ImageView view = new ImageView(mContext);
			view.setBackgroundColor(ThemeManager.getInstance().getEditSelColor("BtnbackColor"));
			view.setImageBitmap(getThumb(szName));
			// The Integer tag is what saveData reads back, so every tile must be created here or
			// in the case below.
			view.setTag(nID);
			mSelItemView.addView(view);
			break;
		case JAMSG_SETUNSELDATA:
			int nID1 = Integer.parseInt(param.getParamByNo(0));
			String szName1 = param.getParamByNo(1);
			ImageView view1 = new ImageView(mContext);
			view1.setBackgroundColor(ThemeManager.getInstance().getEditUnSelColor("BtnbackColor"));
			view1.setImageBitmap(getThumb(szName1));
			view1.setTag(nID1);
			mUSelItemView.addView(view1);
			break;
		}
		// Every message, including the two handled above, is also passed on to the base class.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	@Override
	public void setBundleData(Bundle data)
	{
		super.setBundleData(data);
		if(data != null)
		{
			// getInt returns 0 when the key is absent.
			mHqscPtr = data.getInt("hqscnativeptr");
		}
	}

	@Override
	public void ExitView() {
		super.ExitView();
	}

	public void saveData(){
		// The order matters to the receiver: init first with no parameter, then the ids, then the
		// over message carrying the native pointer.
		OnViewNotify(JAMSG_INITMENUDATA, null);
		int nViewNum = mSelItemView.getChildCount();
		int i=0;
		// Ids are sent in current child order, so drag reordering in the top grid sets the saved
		// order.
		for(i = 0;i<nViewNum;i++){
			View aView = mSelItemView.getChildAt(i);
			// The cast relies on each tile carrying the Integer tag set in onNotify; moving a tile
			// keeps its tag.
			Integer  nID = (Integer) aView.getTag();
			tdxParam param = new tdxParam();
			param.setTdxParam(0, 0, nID+"");
			OnViewNotify(JAMSG_SETNEWSELID, param);
		}
		int nUnSelViewNum = mUSelItemView.getChildCount();
		for(i = 0;i<nUnSelViewNum;i++){
			View aView = mUSelItemView.getChildAt(i);
			Integer  nID = (Integer) aView.getTag();
			tdxParam param = new tdxParam();
			param.setTdxParam(0, 0, nID+"");
			OnViewNotify(JAMSG_SETNEWUNSELID, param);
		}
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 0, mHqscPtr+"");
		OnViewNotify(JAMSG_SETNEWSELOVER, param);
	}
}
