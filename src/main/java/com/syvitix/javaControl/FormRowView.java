/*
 * Builds one form row as a RelativeLayout holding a left label area, a middle content area and a
 * right button area; callers place it on screen through getContainer rather than through this View
 * itself. The constructor sizes the areas from AppManager metrics and links them with RIGHT_OF and
 * LEFT_OF rules on ids 1, 2 and 3, so the content stretches between label and buttons. setView
 * fills the content area, and setRightControl can create a text or two-state button on the right
 * and widen the button area. rebuildLayout re-adds the three areas after such changes, and button
 * clicks are forwarded to the owning UIViewBase with this row's id.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ZdyTextView.tdxZdyTextView;

public class FormRowView extends View
{
	private tdxZdyTextView labelText=null;
	private RelativeLayout rootLayout=null;	// 根布局
	private RelativeLayout labelLayout=null;
	private RelativeLayout mLayoutView=null;
	private RelativeLayout buttonLayout=null;
	/**
	 * Fallback button-area width in pixels, used when neither a width nor text is given;
	 * AutoAdjust scales it once, so 50 at scaleX 1.5 becomes 75.
	 */
	private int defaultWidth=50;
	private UIViewBase mOwnerView=null;
	private int textColor=Color.BLACK;		// 标签文本颜色
	private float textSize=12.0f;
	/**
	 * Params used for the button that setRightControl adds; setRowHeight changes its height.
	 */
	private LinearLayout.LayoutParams cellLayoutParams=null;
	/**
	 * Passed when setView or setViewWithMargin adds content, so setViewWidth only affects content
	 * added after it.
	 */
	private LinearLayout.LayoutParams viewLayoutParams=null;

	/**
	 * Button-area params; the width starts at 0, so the area takes no space until setRightControl
	 * gives it a width.
	 */
	private RelativeLayout.LayoutParams rightLayoutParams=null;

	protected BadgeImageButton sideCellA=null;
	protected BadgeImageButton sideCellB=null;
	protected ActionTextView actionView=null;

	/**
	 * Margins for the content area, the button area and the button cell; both are zeroed in layout
	 * mode one.
	 */
	private int verticalMargin=6;
	private int horizontalMargin=10;

	private TextButton dualButton=null;

	public FormRowView(Context context, UIViewBase ownerView)
	{
		super(context);
		// Runs before the margins and params below and scales defaultWidth; the textSize it sets
		// is replaced on the next line with 85% of the normal font size.
		AutoAdjust();

		textSize=AppManager.getInstance().getNormalFontSize() * 0.85F;

		// 适配一代样式
		if (AppManager.getInstance().isLayoutModeOne()){
			verticalMargin=0;
			horizontalMargin=0;
		}

		cellLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		cellLayoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

		viewLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

		mOwnerView=ownerView;

		LinearLayout.LayoutParams LP_childlayout= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rootLayout = new RelativeLayout(context);
		rootLayout.setLayoutParams(LP_childlayout);

		RelativeLayout.LayoutParams LP_Label = new RelativeLayout.LayoutParams(AppManager.getInstance().getLabelWidth(),AppManager.getInstance().getCtrlHeight());
		RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,AppManager.getInstance().getCtrlHeight());
		rightLayoutParams=new RelativeLayout.LayoutParams(0,AppManager.getInstance().getCtrlHeight());

		LP_View.setMargins(0, verticalMargin, 0, verticalMargin);
		rightLayoutParams.setMargins(0, verticalMargin, 0, verticalMargin);

		labelLayout = new RelativeLayout(context);
		// The RIGHT_OF and LEFT_OF rules below refer to these ids, so the three areas need
		// distinct values.
		labelLayout.setId(1);
		labelLayout.setLayoutParams(LP_Label);
		labelLayout.setGravity(Gravity.CENTER_VERTICAL); //垂直居中

		mLayoutView = new RelativeLayout(context);
		mLayoutView.setId(2);
		mLayoutView.setLayoutParams(LP_View);
		mLayoutView.setGravity(Gravity.CENTER_VERTICAL); //垂直居中

		buttonLayout = new RelativeLayout(context);
		buttonLayout.setId(3);
		buttonLayout.setLayoutParams(rightLayoutParams);
		buttonLayout.setGravity(Gravity.CENTER_VERTICAL); //垂直居中

		LP_Label.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

		LP_View.addRule(RelativeLayout.RIGHT_OF, labelLayout.getId()); // 在标签的右边
		LP_View.addRule(RelativeLayout.LEFT_OF, buttonLayout.getId()); // 在按钮区域的左边

		rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1); // 在右边

		labelText = new tdxZdyTextView(context);

		labelText.setTextSize(textSize);
		labelText.setPadding((int)(10 * AppManager.getInstance().getScaleX()),0, 0, 0);//这里定义的是子布局的内边距
		// The theme colour is only stored here; it reaches the label when setLabelText or
		// setTextColor runs.
		textColor = ThemeManager.getInstance().getTopBarColor("TxtColor");

		labelLayout.addView(labelText);

		rootLayout.addView(labelLayout); 				// 添加标签文本
		rootLayout.addView(mLayoutView);                // 添加内容视图    
		rootLayout.addView(buttonLayout); 				// 添加按钮区域
	}

	/**
	 * Sets one height on all three areas and on the button template by editing their existing
	 * params objects in place.
	 */
	public void setRowHeight(int nHeight)
	{
		labelLayout.getLayoutParams().height=nHeight;
		mLayoutView.getLayoutParams().height=nHeight;
		buttonLayout.getLayoutParams().height=nHeight;
		cellLayoutParams.height=nHeight;
	}

	public void setLabelWidth(int nWidth)
	{
		labelLayout.getLayoutParams().width=nWidth;
	}
	
	public void setViewWidth(int nWidth)
	{
		viewLayoutParams.width=nWidth;	
	}
	
	public void setTextColor(int nTextColor)
	{
		textColor=nTextColor;
		labelText.setTextColor(textColor);
	}	
	
	public void setTextSize(float mTextSize)
	{
		textSize=mTextSize;
		labelText.setTextSize(textSize);
	}
	
	/**
	 * Removes every colon before showing the text, so "Account:" becomes "Account", and applies
	 * the stored colour; null leaves the label unchanged.
	 */
	public void setLabelText(String szText)
	{
		if (szText!=null) { // 过滤掉冒号
			String text=szText.replace(":","");
			labelText.setText(text);
			labelText.setTextColor(textColor);
		}
	}

	/**
	 * Replaces whatever the content area held with the given view; null keeps the current content.
	 */
	public void setView(View view)
	{
		if(view != null)
		{
			mLayoutView.removeAllViews();
			mLayoutView.addView(view,viewLayoutParams);
		}
	}
	
	/**
	 * Works like setView, but first sets the content area's left margin, which moves its start
	 * away from the label.
	 */
	public void setViewWithMargin(View view,int leftMargin)
	{
		if(view != null)
		{
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)mLayoutView.getLayoutParams();
			params.leftMargin=leftMargin;
			mLayoutView.setLayoutParams(params);
			mLayoutView.removeAllViews();
			mLayoutView.addView(view,viewLayoutParams);
		}
	}
	
	public View getContainer()
	{
		return rootLayout;
	}
	
	/**
	 * Has an effect only after setRightControl has created the two-state button with style 3.
	 */
	public void setDualButtonText(String nBtn,String pBtn)
	{
		if(dualButton != null)
			dualButton.setImages(nBtn, pBtn);
	}

	/**
	 *
	 * @param nStyle 			(1--隐藏按钮区域, 2--文字按钮, 3--双态按钮)
	 */
	public void setRightControl(int nStyle, String szCont, int nWitdh, int nTextColor, int nTextSize)
	{
		// Estimates the width of szCont by counting each character as one line height,
		// ceil(descent - top) at the row's textSize rather than at nTextSize. A height of 15.2
		// rounds to 16, so four characters give 64. For nWitdh, nTextColor and nTextSize, -1
		// selects the default.
		int nContWidth=0;
		if(szCont!=null){
			// 计算显示字符串长度
			Paint paint = new Paint();
			paint.setTextSize(textSize);
			// 通过FontMetrics获取更精确的高度
			Paint.FontMetrics fm = paint.getFontMetrics();
			int nFontSize=(int)Math.ceil(fm.descent - fm.top);
			nContWidth=nFontSize*szCont.length();
		}
		switch(nStyle)
		{
			// Style 1 collapses the button area so the content reaches the right edge.
			case 1:
				// 隐藏整个按钮区域  
				buttonLayout.getLayoutParams().width=0;	
				rebuildLayout();
				break;	
			case 2:	// 文字按钮
				// A click sends this row's id to the owner through SendNotify; nothing happens
				// when there is no owner.
				actionView = new ActionTextView(getContext(),1);
				actionView.setBackgroundDisabled(true);
				actionView.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if (mOwnerView!=null){
							mOwnerView.SendNotify(1342177398, getId(), 0, 0);
						}
					}
				});
			
				if(nTextSize == -1)
					actionView.setTextSize(textSize);
				else
					actionView.setTextSize(nTextSize);
				
				if(nTextColor != -1)
					actionView.setTextColor(nTextColor);
				else
					actionView.setTextColor(ThemeManager.getInstance().getTopBarColor("LabelTxtColor"));
				
				if(szCont != null)
					actionView.setText(szCont);
				
				// Width priority: an explicit nWitdh first, then defaultWidth when there is no
				// text, then the character estimate.
				if(nWitdh==-1) {
					if (szCont==null) {
						buttonLayout.getLayoutParams().width=defaultWidth;
					} else {
						buttonLayout.getLayoutParams().width=nContWidth;
					}
				} else {
					buttonLayout.getLayoutParams().width=nWitdh;
				}

				actionView.setSingleLine(true);
				actionView.setGravity(Gravity.CENTER);
				
				cellLayoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
				buttonLayout.addView(actionView,cellLayoutParams);
				rebuildLayout();
								
				break;
			case 3:
				// Style 3 adds a two-state TextButton; a click passes this row's id, as a string
				// in parameter slot 0, to the owner's onNotify.
				dualButton=new TextButton(getContext());
				
				dualButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v){
						if (mOwnerView!=null){
							tdxParam pData = new tdxParam();
							pData.setTdxParam(0,0, String.valueOf(getId()));
							mOwnerView.onNotify(1342177308, pData, 0);
						}
					}
				});
				
				if(szCont != null)
					dualButton.setText(szCont);
				
				if(nTextColor != -1)
					dualButton.setTextColor(nTextColor);
				else
					dualButton.setTextColor(ThemeManager.getInstance().getTopBarColor("LabelTxtColor"));
				
				// Without an explicit size, the button text is 2 units smaller than the row's
				// textSize.
				if(nTextSize == -1)
					dualButton.setTextSize(textSize-2);
				else
					dualButton.setTextSize(nTextSize);
								
				if(nWitdh == -1){
					if (szCont==null) {
						buttonLayout.getLayoutParams().width=defaultWidth;
					} else {
						// Without an explicit width, the area is at least one control height wide,
						// plus 5. With a control height of 40, an estimate of 64 gives 69 and an
						// estimate of 32 gives 45.
						if(AppManager.getInstance().getCtrlHeight()< nContWidth){
							buttonLayout.getLayoutParams().width = nContWidth + 5;
						}else{
							buttonLayout.getLayoutParams().width=AppManager.getInstance().getCtrlHeight() + 5;
						}
					}
				}
				else {
					buttonLayout.getLayoutParams().width=nWitdh;
				}
				cellLayoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
				buttonLayout.addView(dualButton,cellLayoutParams); // 添加在后面
				rebuildLayout();
				break;
			default:
				break;	
		}
	}

	/**
	 * Removes the three areas and adds them back in their original order, so the root lays them
	 * out again with the widths just changed.
	 */
	protected void rebuildLayout()
	{
		rootLayout.removeAllViews();

		rootLayout.addView(labelLayout);
		rootLayout.addView(mLayoutView);
		rootLayout.addView(buttonLayout);
	}

	/**
	 * Updates only the text button made by style 2; before that button exists it does nothing.
	 */
	public void setActionText(String szTxt)
	{
		if(actionView != null){
			actionView.setText(szTxt);
		}
	}

	/**
	 * Scales defaultWidth each time it runs, so a second call would scale the width twice.
	 */
	protected void AutoAdjust()
	{
		textSize=AppManager.getInstance().getNormalFontSize();
		defaultWidth=(int) (defaultWidth*AppManager.getInstance().getScaleX());
	}

	/**
	 * Background calls go to rootLayout, the view returned by getContainer.
	 */
	@Override
	public void setBackgroundColor(int color) {
		rootLayout.setBackgroundColor(color);
	}

	@Override
	public void setBackground(Drawable background) {
		rootLayout.setBackgroundDrawable(background);
	}

	/**
	 * Keeps the container's id equal to this row's id, which the button click handlers report
	 * through getId().
	 */
	@Override
	public void setId(int id) {
		super.setId(id);
		rootLayout.setId(id);
	}

    public void setLabelGravity(int gravity)
	{
		labelText.setSkipClickStyle(true);
		labelText.setTextAlign(gravity);
	}

	/**
	 * The cast holds because the constructor gave the label area RelativeLayout params.
	 */
	public void setLabelMargins(int l, int t, int r, int b)
	{
		((RelativeLayout.LayoutParams)labelLayout.getLayoutParams()).setMargins(l, t, r, b);
	}
}
