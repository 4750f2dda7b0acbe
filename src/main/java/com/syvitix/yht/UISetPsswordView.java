/*
 * Builds the registration-success screen where the user sets a password: a white scrolling page
 * with a blue band at the top and a form below. The band holds a centred image and the "注册成功 !"
 * text. The form holds a grey prompt, two password input rows and a confirm button. InitView
 * creates the two containers first, lets initTopView and initBottomView fill them, and then stacks
 * them inside the scroll view.
 */
package com.syvitix.yht;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;
import com.syvitix.javaControlV2.InputRowView;

public class UISetPsswordView extends UIViewBase{
	private ScrollView 	mScrollView;
	
	private LinearLayout mLayout;
	
	private LinearLayout mLayoutTop;
	private LinearLayout mLayoutBottom;
	
	private InputRowView mLabelMm;
	private InputRowView mLabelMmAgain;
	
	private TextButton mBtnConfirm;
	/**
	 * Horizontal margin shared by every row of the form. It is computed once, when the field is
	 * initialised, from the AppManager scale, so with getScaleX() of 1.5 each row is inset 30 px
	 * on both sides.
	 */
	private int nHMargin = (int)(20*AppManager.getInstance().getScaleX());
	public UISetPsswordView(Context context) {
		super(context);
		mPhoneTobBarTxt = "设置密码";
		mPhoneTopbarType = 23;
	}
	
	@Override
	public View InitView(Handler h, Context c) {
		// Runs before any child view is built, because mContext on the next line and mHandler in
		// initBottomView are inherited fields read after this call.
		super.InitView(h, c);

		// A ScrollView takes a single direct child, so all content goes into the vertical mLayout.
		mScrollView = new ScrollView(mContext);
		mLayout = new LinearLayout(c);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mScrollView.setBackgroundColor(Color.WHITE);
		mScrollView.addView(mLayout);
		SetShowView(mScrollView);
		
		LinearLayout.LayoutParams LP_top = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams LP_bottom = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		mLayoutTop = new LinearLayout(c);
		mLayoutTop.setOrientation(LinearLayout.VERTICAL);
		mLayoutTop.setBackgroundColor(Color.rgb(74, 145, 214));
		
		mLayoutBottom = new LinearLayout(c);
		mLayoutBottom.setOrientation(LinearLayout.VERTICAL);
		
		// Must run after mLayoutTop and mLayoutBottom are created, since both methods add views
		// straight into them.
		initTopView();
		initBottomView();

		// Adding the top band before the form keeps the success banner above the inputs.
		mLayout.addView(mLayoutTop, LP_top);
		mLayout.addView(mLayoutBottom, LP_bottom);
		return mScrollView;
	}
	
	private void initTopView(){
		// Both sides use getScaleX(), so the image stays square: at a scale of 1.5 it is 150 by
		// 150 px.
		LinearLayout.LayoutParams LP_img = new LinearLayout.LayoutParams((int)(100 * AppManager.getInstance().getScaleX()),(int)(100 * AppManager.getInstance().getScaleX()));
		LP_img.setMargins(0, (int)(20 * AppManager.getInstance().getScaleY()), 0, 0);
		// A gravity of 1 is Gravity.CENTER_HORIZONTAL, which centres the image within the vertical
		// band.
		LP_img.gravity = 1; 
		ImageView img_ok = new ImageView(mContext);
		img_ok.setImageDrawable(AppManager.getInstance().getDrawable("one_key_reg_ok"));
		mLayoutTop.addView(img_ok, LP_img);

		LinearLayout.LayoutParams LP_txt = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LP_txt.bottomMargin = (int)(20 * AppManager.getInstance().getScaleY());
		ActionTextView txtOk = new ActionTextView(mContext,1);
		txtOk.setText("注册成功 !");
		txtOk.setTextColor(Color.WHITE);
		txtOk.setGravity(Gravity.CENTER);
		txtOk.setTextSize(AppManager.getInstance().scaleFontSize52(50));
		mLayoutTop.addView(txtOk, LP_txt);
	}
	
	/**
	 * Fills mLayoutBottom from top to bottom in add order: prompt, first password row, repeat row,
	 * button.
	 */
	private void initBottomView(){
		LinearLayout.LayoutParams LP_txt = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LP_txt.setMargins(nHMargin, AppManager.getInstance().toScaledPixel(10), nHMargin, 0);
		ActionTextView textView = new ActionTextView(mContext,1);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER);
		textView.setText("请设置密码");
		textView.setPaddings(0,0,0,0);
		textView.setTextSize(AppManager.getInstance().scaleFontSize52(40));
		textView.setTextColor(Color.rgb(184, 184, 184));
		mLayoutBottom.addView(textView, LP_txt);
		
		// Input rows and the button share getCtrlHeight() as their height, so the form's rows line
		// up in size.
		LinearLayout.LayoutParams LP_mm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().getCtrlHeight());
		LP_mm.setMargins(nHMargin, AppManager.getInstance().toScaledPixel(10), nHMargin, 0);
		// Each row is given the handler, the context and this view as its owner.
		mLabelMm = new InputRowView(mHandler,mContext,this);
		mLabelMm.setLabelImage("yht_icon_mm");
		// setInputText("") followed by clearInput() makes each row start with no text, so only the
		// hint shows.
		mLabelMm.setInputText("");
		mLabelMm.clearInput();
		mLabelMm.setHint(AppManager.getInstance().convertToTraditional(" 请输入密码"));
		mLabelMm.setHintColor(Color.rgb(184, 184, 184));
		mLabelMm.setInputTextColor(Color.BLACK);
		mLayoutBottom.addView(mLabelMm.GetShowView(), LP_mm);
		mLabelMm.setBackColor(Color.WHITE);
		
		LinearLayout.LayoutParams LP_mmAgain = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().getCtrlHeight());
		LP_mmAgain.setMargins(nHMargin, AppManager.getInstance().toScaledPixel(10), nHMargin, 0);
		mLabelMmAgain = new InputRowView(mHandler,mContext,this);
		mLabelMmAgain.setLabelImage("yht_icon_mm");
		mLabelMmAgain.setInputText("");
		mLabelMmAgain.clearInput();
		mLabelMmAgain.setHint(AppManager.getInstance().convertToTraditional(" 请再次输入密码"));
		mLabelMmAgain.setHintColor(Color.rgb(184, 184, 184));
		mLabelMmAgain.setInputTextColor(Color.BLACK);
		mLayoutBottom.addView(mLabelMmAgain.GetShowView(), LP_mmAgain);
		mLabelMmAgain.setBackColor(Color.WHITE);
		
		// The 40-unit top margin, compared with 10 for the rows above, sets the button apart from
		// the inputs.
		LinearLayout.LayoutParams LP_btn = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().getCtrlHeight());
		LP_btn.setMargins(nHMargin, AppManager.getInstance().toScaledPixel(40), nHMargin, 0);
		mBtnConfirm = new TextButton(mContext);
		mBtnConfirm.setText(AppManager.getInstance().convertToTraditional("确    定"));
		mBtnConfirm.setImages("yht_button", "yht_button_press");
		mBtnConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mLayoutBottom.addView(mBtnConfirm, LP_btn);
	}
}
