/*
 * Builds a line-width settings screen: a line preview on top, a title row with a reset button, and
 * a seek bar at the bottom. The seek bar and the preview share one ratio, and each side updates
 * the other. Dragging the bar pushes its ratio into the preview. The reset button restores the
 * preview's width and then copies the preview's ratio back into the bar. The controls exist only
 * after InitView has built the layout, and ExitView saves the preview's final line width through
 * ZdyFxtSettings when a preview was created.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControlV3.ScaleLinesView;
import com.syvitix.javaControlV3.SeekBarView;
import com.syvitix.menu.MenuConfigManager;

public class UISetZbLineV2 extends UIViewBase  {
	/**
	 * Read once from the theme in the constructor and reused as the background of every container
	 * and of the title text, so the whole screen shares one color.
	 */
	private int mBackColor;

	/**
	 * Holds the line-width state that the seek bar edits and that ExitView saves; it stays null
	 * until CreateSrcFxtView runs.
	 */
	private ScaleLinesView mZbLineCtrl;
	private SeekBarView mSetWidthBar;
	private LinearLayout mShowLayout;
	public UISetZbLineV2(Context context) {
		super(context);
		mPhoneTobBarTxt="线条设置";
		mPhoneTopbarType = 23;
		mbUseZdyTitle = true;
		if(MenuConfigManager.getInstance()!=null){
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("ZBXTSZ");
		}
		mBackColor = ThemeManager.getInstance().getDefaultColor("BackColor");
	}
	/**
	 * Sizes are given in dp and converted to px, so the screen keeps its proportions across
	 * densities. The order of the addView calls sets the stack from top to bottom: preview, title
	 * row, then seek bar.
	 */
	private  View CreateSrcFxtView(){
		int nTitleHeight = AppManager.getInstance().dpToPx(38f);
		int nLineHeight = AppManager.getInstance().dpToPx(320f);
		int nBarHeight = AppManager.getInstance().dpToPx(38f);
		int nMargin = AppManager.getInstance().dpToPx(10f);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(mBackColor);
		LinearLayout.LayoutParams LP_lines = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,nLineHeight);
		LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,nTitleHeight);
		LinearLayout.LayoutParams LP_Bar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,nBarHeight);
		LP_lines.setMargins(nMargin,nMargin,nMargin,nMargin);
		// The title row gets no vertical margin, so it sits directly between the preview's bottom
		// margin and the bar's top margin.
		LP_title.setMargins(nMargin,0,nMargin,0);
		LP_Bar.setMargins(nMargin,nMargin,nMargin,nMargin);
		mZbLineCtrl = new ScaleLinesView(mContext);
		mSetWidthBar = new SeekBarView(mContext);
		mSetWidthBar.setSize(nBarHeight);
		// Both controls must exist before this call, because the bar's starting ratio is taken
		// from the preview so they begin in step.
		mSetWidthBar.setRatio(mZbLineCtrl.getRatio());
		mSetWidthBar.setOnSeekBarChangeListener(new SeekBarView.SeekChangeListener() {
			@Override
			public void onValueChanged(View seekBar, float fRatio) {
				// Only the preview changes here; it keeps the value that ExitView later reads
				// through getLineWidth.
				mZbLineCtrl.setRatio(fRatio);
			}
		});
		layout.addView(mZbLineCtrl,LP_lines);
		layout.addView(GetSetTitle(),LP_title);
		layout.addView(mSetWidthBar,LP_Bar);
		return layout;
	}

	/**
	 * Each child is given zero width with weights 0.75 and 0.25, so the text takes three quarters
	 * of the row and the button one quarter, whatever the screen width.
	 */
	public View GetSetTitle(){
		int nBtnTxtColor = ThemeManager.getInstance().getDefaultColor("BtnTxtColor");
		int nBtnbackColor = ThemeManager.getInstance().getDefaultColor("BtnbackColor");
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundColor(mBackColor);
		LinearLayout.LayoutParams LP_ts = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_btn = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		LP_ts.weight = 0.75f;
		LP_btn.weight = 0.25f;
		tdxZdyTextView setTitle = new tdxZdyTextView(mContext);
		setTitle.setPaddingSymmetric(0,0);
		setTitle.setTextSize(AppManager.getInstance().scaleFontSize43(34f));
		setTitle.setTextAlign(257);
		setTitle.setTextColor(ThemeManager.getInstance().getDefaultColor("TxtColor"));
		setTitle.setBackgroundColor(mBackColor);
		setTitle.setText("指标线条粗细设置");
		Button defBtn = new Button(mContext);
		defBtn.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(32.0f)));
		defBtn.setTextColor(nBtnTxtColor);
		defBtn.setText("恢复默认值");
		defBtn.setPadding(0, 0, 0, 0);
		defBtn.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawable(nBtnbackColor));
		defBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both controls are null-checked because GetSetTitle is public and could be called
				// before CreateSrcFxtView has created them.
				if(mZbLineCtrl != null){
					mZbLineCtrl.resetLineWidth();
					if(mSetWidthBar != null){
						// The bar is resynced after the reset; otherwise its thumb would stay at
						// the old position while the preview shows the default width.
						mSetWidthBar.setRatio(mZbLineCtrl.getRatio());
					}
				}
			}
		});
		layout.addView(setTitle,LP_ts);
		layout.addView(defBtn,LP_btn);
		return layout;
	}

	/*
	 * 初始化显示界面
	 */
	@Override
	public View InitView(Handler aHandler,Context context) {
		super.InitView(aHandler,context);
		mShowLayout = new LinearLayout(mContext);
		mShowLayout.setOrientation(LinearLayout.VERTICAL);

		mShowLayout.setBackgroundColor(mBackColor);
		// The container is registered as the shown view before its content is added.
		SetShowView(mShowLayout);

		mShowLayout.addView(CreateSrcFxtView());

		return mShowLayout;
	}

	/*
	 * 界面有跳转过来时，接收传入的参数
	 */
	@Override
	public void setBundleData(Bundle bundle) {
		super.setBundleData(bundle);
	}
	/*
	 * 界面激活
	 */
	@Override
	public void tdxActivity() {
		super.tdxActivity();
	}
	/*
	 * 各种消息的处理
	 */
	@Override
	public int onNotify(int nMsgID,tdxParam param,int nCtrlPtr) {
		return super.onNotify(nMsgID,param,nCtrlPtr);
	}

	/*
	 * 退出时保存指标线宽
	 */
	@Override
	public void ExitView() {
		super.ExitView();
		// Saving only happens when InitView built the preview; a screen that was never initialized
		// writes nothing.
		if(mZbLineCtrl!=null){
			ZdyFxtSettings.getInstance().setZbKd(mZbLineCtrl.getLineWidth());
		}
	}
}
