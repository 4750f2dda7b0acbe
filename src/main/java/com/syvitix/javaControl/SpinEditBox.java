/*
 * Builds a numeric spinner: an InputEditText between a decrement button on the left and an
 * increment button on the right, all inside a RelativeLayout. Callers get that layout from
 * getContainerLayout and add it to their own views, because SpinEditBox is a plain View and holds
 * no children. A button click focuses the edit box, then calls stepUp or stepDown, which parse the
 * current text and write back the stepped value. inputMode picks integer stepping by stepValue or
 * decimal stepping. Decimal stepping uses either floatStep formatted to decimalPlaces or, when
 * useDoubleStep is set, a price-band tick from computeStepValue.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.tdxUtil.MarketUtil;

import java.util.Locale;

public class SpinEditBox extends View{

	/**
	 * Parent of the edit box and both buttons. Callers add this layout to their screen;
	 * SpinEditBox itself draws none of them.
	 */
	private RelativeLayout containerLayout = null;
	protected UIViewBase mOwnerView = null;
	private Handler mHandler = null;
	private InputEditText editBox = null;
	protected TextButton addButton = null;
	protected TextButton subButton = null;
	/**
	 * 1 means integer stepping and 2 means decimal stepping; with any other value stepUp and
	 * stepDown read the text and change nothing.
	 */
	private int inputMode = 1;
	/**
	 * Increment for inputMode 1. It is also the divisor used when snapping, so setStepValue keeps
	 * it positive.
	 */
	private int stepValue = 100;
	/**
	 * Decimal increment used while useDoubleStep is false. setDecimalPlaces overwrites it with 10
	 * to the power of minus the place count.
	 */
	protected float floatStep = 0.01f;
	protected int decimalPlaces = 2;
	private boolean enableAutoStep = true;
	/**
	 * Unscaled pixel width of each button. init runs AutoAdjust before building any layout params,
	 * so the scaled width is the one laid out.
	 */
	private int buttonWidth = 60;
	/**
	 * When true, decimal stepping uses the price-band tick instead of floatStep. init sets it from
	 * the app mode, so only a setUseDoubleStep call made after construction lasts.
	 */
	private boolean useDoubleStep=false;
	private String editNormalRes = "adjusteditbox";
	private String editPressRes = "adjusteditbox";	
	private String addNormalRes  = "btn_spin_up";
	private String addPressRes = "btn_spin_up_p";
	private String subNormalRes  = "btn_spin_down";
	private String subPressRes = "btn_spin_down_p";
	private ActionTextView addLabel = null;
	private ActionTextView subLabel = null;
	private int styleType = 5;
	/**
	 * Tick of the last computeStepValue call in value units, e.g. 0.02. Style 4 sends it to
	 * mOwnerView.
	 */
	private double doubleStepValue = 0.01;
	/**
	 * When true, fixed-step decimal changes are also reported to mOwnerView through SendNotify.
	 */
	private boolean notifyOnChange = false;
	
	private Boolean autoAdjust = true;
	
	
	
	
	/**
	 * Uses style 5, which lays out bare buttons without labels.
	 */
	public SpinEditBox(Context context, UIViewBase aView, Handler handler)
	{
		super(context);
		init(context, aView, handler, 5);
	}
	public SpinEditBox(Context context, UIViewBase aView, Handler handler, int StyleType) {
		super(context);
		init(context, aView, handler, StyleType);
	}
	/**
	 * The ids sub=1, edit=2 and add=3 are what the RIGHT_OF and LEFT_OF rules below refer to.
	 */
	public void init(Context context, UIViewBase aView, Handler handler, int StyleType) {
		styleType = StyleType;
		if (autoAdjust) {
			AutoAdjust();
		}
		mOwnerView = aView;
		mHandler = handler;
		editBox = new InputEditText(context, aView, handler);
		editBox.setId(2);
		editBox.setBackgroundDrawable(AppManager.getInstance().getDrawable(editNormalRes));

		addButton = new TextButton(context);
		addButton.setId(3);
		addButton.setPadding(0,0,0,0);
		// Focus moves to the edit box before the value changes.
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (editBox != null) {
					editBox.requestFocus();
				}
				stepUp();
			}
		});
		addButton.setImages(addNormalRes, addPressRes);
		subButton = new TextButton(context);
		subButton.setId(1);
		subButton.setPadding(0,0,0,0);
		
		subButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (editBox != null) {
					editBox.requestFocus();
				}
				stepDown();
			}
		});
		subButton.setImages(subNormalRes, subPressRes);
		
		LinearLayout.LayoutParams LP_LineView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		containerLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		
		// Style 4 wraps each button in a FrameLayout with a small white label at its bottom,
		// filled by setButtonLabels. The frames get ids 100 and 200 so the edit box can sit
		// between them.
		if(StyleType == 4)
		{
			FrameLayout.LayoutParams LP_Add = new FrameLayout.LayoutParams(buttonWidth, FrameLayout.LayoutParams.MATCH_PARENT);
			FrameLayout.LayoutParams LP_Sub = new FrameLayout.LayoutParams(buttonWidth, FrameLayout.LayoutParams.MATCH_PARENT);
			
			FrameLayout addFrameLayout = new FrameLayout(context);
			addFrameLayout.setId(100);
			RelativeLayout.LayoutParams LP_AddFrameLayout = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.FILL_PARENT);
			addFrameLayout.addView(addButton, LP_Add);
			FrameLayout.LayoutParams LP_AddTextView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			LP_AddTextView.gravity = android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.BOTTOM;
			addLabel = new ActionTextView(context, 0);
			addLabel.setGravity(Gravity.BOTTOM);
			addLabel.setTextSize((float)(AppManager.getInstance().getNormalFontSize()*0.5));
			addLabel.setText("");
			addLabel.setTextColor(0xffffffff);
			addFrameLayout.addView(addLabel, LP_AddTextView);
			
			FrameLayout downFrameLayout = new FrameLayout(context);
			downFrameLayout.setId(200);
			RelativeLayout.LayoutParams LP_DownFrameLayout = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.FILL_PARENT);
			downFrameLayout.addView(subButton, LP_Sub);
			FrameLayout.LayoutParams LP_DownTextView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			LP_DownTextView.gravity = android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.BOTTOM;
			subLabel = new ActionTextView(context, 0);
			subLabel.setGravity(Gravity.BOTTOM);
			subLabel.setTextSize((float)(AppManager.getInstance().getNormalFontSize()*0.5));
			subLabel.setText("");
			subLabel.setTextColor(0xffffffff);
			downFrameLayout.addView(subLabel, LP_DownTextView);
			// -1 is RelativeLayout.TRUE for rules that take no anchor view.
			LP_DownFrameLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);		
			LP_View.addRule(RelativeLayout.RIGHT_OF,downFrameLayout.getId());
			LP_View.addRule(RelativeLayout.LEFT_OF,addFrameLayout.getId());
			LP_AddFrameLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
			containerLayout.addView(downFrameLayout, LP_DownFrameLayout);
			containerLayout.addView(editBox, LP_View);
			containerLayout.addView(addFrameLayout, LP_AddFrameLayout);
		}else {
			RelativeLayout.LayoutParams LP_Add = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams LP_Sub = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
			LP_Sub.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
			LP_View.addRule(RelativeLayout.RIGHT_OF,subButton.getId());
			LP_View.addRule(RelativeLayout.LEFT_OF,addButton.getId());
			LP_Add.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);

			containerLayout.addView(subButton, LP_Sub);
			containerLayout.addView(editBox, LP_View);
			containerLayout.addView(addButton, LP_Add);
		}
		
		// Overrides any setUseDoubleStep call made before this point.
		if (AppManager.getInstance().isModeOne()) {
			useDoubleStep = true;
		}else {
			useDoubleStep = false;
		}
	}
	
	/**
	 * Clears the edit box state first, then draws the new normal background. editPressRes is only
	 * stored here.
	 */
	public void setEditImages(String szNormalRes, String szPressRes) {
		editNormalRes = szNormalRes;
		editPressRes = szPressRes;
		if (editBox != null) {
			editBox.resetState();
			editBox.setBackgroundDrawable(AppManager.getInstance().getDrawable(szNormalRes));
		}
	}
	public void setEditTextColor(int color)
	{
		if (editBox != null) {
			editBox.setTextColor(color);
		}
	}
	
	public void setAddImages(String szNormalRes, String szPressRes) {
		addNormalRes = szNormalRes;
		addPressRes = szPressRes;
		if (addButton != null) {
			addButton.setImages(szNormalRes, szPressRes);
		}
	}

	public void setSubImages(String szNormalRes, String szPressRes) {
		subNormalRes = szNormalRes;
		subPressRes = szPressRes;
		if (subButton != null) {
			subButton.setImages(szNormalRes, szPressRes);
		}
	}

	/**
	 * No null check; valid because every constructor runs init, which creates editBox.
	 */
	public void setGravity(int gravity) {
		editBox.setGravity(gravity);
	}

    public void setHint(String szHintCont) {
    	editBox.setHint(szHintCont);
	}

    public void setHighlightColor(int color)
    {
    	editBox.setHighlightColor(color);
	}

	/**
	 * The edit box takes this view's id in place of 2. The SendNotify calls report getId(), so
	 * both ids stay equal.
	 */
	public void setId(int id) {
		super.setId(id);
		if (editBox != null) {
			editBox.setId(this.getId());
		}
	}

	/**
	 * Example: 3 gives floatStep 0.001 and "%1.3f" formatting in stepUp and stepDown. Values
	 * outside 1 to 5 fall back to a 0.01 step and two places, and any earlier setFloatStep is
	 * overwritten.
	 */
	public void setDecimalPlaces(int nXsws) {
		decimalPlaces = nXsws;
		switch (decimalPlaces) {
		case 1:
			floatStep = 0.1f;
			break;
		case 2:
			floatStep = 0.01f;
			break;
		case 3:
			floatStep = 0.001f;
			break;
		case 4:
			floatStep = 0.0001f;
			break;
		case 5:
			floatStep = 0.00001f;
			break;
		default:
			floatStep = 0.01f;
			break;
		}
		if (editBox != null) 
			editBox.setDecimalPlaces(nXsws);	
	}

	/**
	 * Clears the text, because a value from the other mode may not parse. Mode 1 maps to edit type
	 * 1 and mode 2 to edit type 3; other values change nothing.
	 */
	public void setInputMode(int nType) {
		switch (nType) {
		case 1:
			inputMode = 1;
			editBox.setText("");
			editBox.setEditType(1);
			break;
		case 2:
			inputMode = 2;
			editBox.setText("");
			editBox.setEditType(3);
			break;
		default:
			break;
		}
	}
	public void setStepValue(int nStep) {
		stepValue = nStep;
		// Zero or below would divide by zero when stepUp and stepDown snap, so it falls back to
		// 100.
		if (stepValue <= 0) {
			stepValue = 100;
		}
	}
	public void setFloatStep(float fStep) {
		floatStep = fStep;
	}
	public void setUseDoubleStep(boolean bFlag) {
		useDoubleStep = bFlag;
	}
	public View getContainerLayout() {
		return containerLayout;
	}

	public void setTextSize(float nTextSize) {
		if (editBox != null) {
			editBox.setTextSize(nTextSize);
		}
	}

	public void setText(String Text) {
		if (editBox != null) {
			editBox.setText(Text);
		}
	}

	/**
	 * false also makes both buttons unclickable and draws their pressed images as the normal look,
	 * so TextButton's touch swap stops. true restores both.
	 */
	public void setCursorVisible(boolean flag) {

		if (editBox != null) {
			editBox.setCursorVisible(flag);
			addButton.setClickable(flag);
			subButton.setClickable(flag);
			if(!flag){
				addButton.setNormalImage(addPressRes);
				subButton.setNormalImage(subPressRes);
			}else{
				addButton.setNormalImage(addNormalRes);
				subButton.setNormalImage(subNormalRes);
			}
		}
	}

	/**
	 * Returns null only when the edit box was never created.
	 */
	public Editable getText() {
		return editBox != null ? editBox.getText() : null;
	}

	public void setEditReadOnly(boolean flag) {
		if (editBox != null) {
			editBox.setReadOnly(flag);
		}
	}

	protected void stepUp() {
		if (editBox != null) {
			String szCont = editBox.getText().toString().trim();
			// Text not starting with a digit, as MarketUtil.startsWithDigit judges it, is stepped
			// from 0.
			if(AppManager.getInstance() != null && !MarketUtil.startsWithDigit(szCont)){
				szCont = "0";
			}
			if (szCont.length() == 0) {
				szCont = "0";
			}
			if (inputMode == 1) {
				try {
					// Adds one step, then rounds down to a multiple of it. With stepValue 100,
					// "250" gives 350/100*100 = 300 and "300" gives 400. Text that is not an int,
					// such as "12.5" or a value too large, shows a toast and clears the box.
					int nNow =( (Integer.parseInt(szCont) + stepValue)/stepValue )*stepValue;
					editBox.setText(String.valueOf(nNow));
				} catch (Exception e) {
					AppManager.getInstance().ToastTs("输入超限,请重新输入!!");
					editBox.setText("");
					return;
				}
			} else if (inputMode == 2) {			
				if (!useDoubleStep) {
					float fNow = 0f;
					try {
						// On a parse failure the text is left unchanged, with no message.
						fNow = Float.parseFloat(szCont) + floatStep;
					} catch (Exception e) {
						return;
					}
					String dNow;
					// The format hides float error: 1.23 + 0.01 can come out as 1.2399999 but
					// prints as "1.24" at two places.
					switch (decimalPlaces) {
					case 1:
						dNow = String.format(Locale.US, "%1.1f", fNow);
						editBox.setText(dNow);
						break;
					case 2:
						dNow = String.format(Locale.US, "%1.2f", fNow);
						editBox.setText(dNow);
						break;
					case 3:
						dNow = String.format(Locale.US, "%1.3f", fNow);
						editBox.setText(dNow);
						break;
					case 4:
						dNow = String.format(Locale.US, "%1.4f", fNow);
						editBox.setText(dNow);
						break;
					case 5:
						dNow = String.format(Locale.US, "%1.5f", fNow);
						editBox.setText(dNow);
						break;
					default:
						dNow = String.format(Locale.US, "%1.2f", fNow);
						editBox.setText(dNow);
						break;
					}
					if(notifyOnChange)
					{
						this.mOwnerView.SendNotify(1342177425, this.getId(), dNow, 0);
					}
				} else {
					double dNow;
					try {
						// computeStepValue also records the tick in doubleStepValue, which the
						// style-4 notify below sends before the new value is written. This branch
						// always shows three places.
						dNow = computeStepValue(szCont,true);
					} catch (NumberFormatException e) {
						return;
					}
					if(styleType==4)
					{
						this.mOwnerView.SendNotify(1342177425, this.getId(), String.format("%1.3f", this.doubleStepValue), 0);
					}
					editBox.setText(String.format(Locale.US, "%1.3f", dNow));
				}
			}
		}
	}
	
	/**
	 * true enables. false makes the box read-only, hides the cursor, makes the buttons unclickable
	 * and drops focusability.
	 */
	public void setEditDisabled(boolean bEnable) {
		if (!bEnable)
		{
			setEditReadOnly(true);
			setCursorVisible(false);
			setFocusable(false);
			setFocusableInTouchMode(false);
			setEnabled(false);
		} else {
			setEditReadOnly(false);
			setCursorVisible(true);
			setFocusable(true);
			setFocusableInTouchMode(true);
			setEnabled(true);
		}
	}

	protected void stepDown() {
		if (editBox != null) {
			// Unlike stepUp, there is no startsWithDigit check, so non-numeric text fails parsing
			// and shows the toast.
			String szCont = editBox.getText().toString().trim();
			if (szCont.length() == 0) {
				szCont = "0";
			}
			if (inputMode == 1) {
				int nNow = 0;
				try {
					// Subtracts, then truncates toward zero to a multiple. With step 100, "250"
					// gives 150/100*100 = 100 and "50" gives 0. Negative results become 0.
					nNow = ( (Integer.parseInt(szCont) - stepValue)/stepValue )*stepValue;
					if (nNow < 0) {
						nNow = 0;
					}
				} catch (Exception e) {
					AppManager.getInstance().ToastTs("输入超限,请重新输入!");
					editBox.setText("");
					return;
				}
				editBox.setText(String.valueOf(nNow));
			} else if (inputMode == 2) {
				if (!useDoubleStep) {
					float fNow = 0f;
					try {
						// Results below zero become 0 before formatting.
						fNow = Float.parseFloat(szCont) - floatStep;
						if (fNow < 0f) {
							fNow = 0f;
						}
					} catch (Exception e) {
						return;
					}
					String dNow;
					switch (decimalPlaces) {
					case 1:
						dNow = String.format(Locale.US, "%1.1f", fNow);
						editBox.setText(dNow);
						break;
					case 2:
						dNow = String.format(Locale.US, "%1.2f", fNow);
						editBox.setText(dNow);
						break;
					case 3:
						dNow = String.format(Locale.US, "%1.3f", fNow);
						editBox.setText(dNow);
						break;
					case 4:
						dNow = String.format(Locale.US, "%1.4f", fNow);
						editBox.setText(dNow);
						break;
					case 5:
						dNow = String.format(Locale.US, "%1.5f", fNow);
						editBox.setText(dNow);
						break;
					default:
						dNow = String.format(Locale.US, "%1.2f", fNow);
						editBox.setText(dNow);
						break;
					}
					if(notifyOnChange)
					{
						this.mOwnerView.SendNotify(1342177425, this.getId(), dNow, 0);
					}
				} else {
					double dNow;
					try {
						dNow = computeStepValue(szCont,false);
					} catch (NumberFormatException e) {
						return;
					}
					if(styleType==4)
					{
						this.mOwnerView.SendNotify(1342177425, this.getId(), String.format("%1.3f", this.doubleStepValue), 0);
					}	
					editBox.setText(String.format(Locale.US, "%1.3f", dNow));
				}
			}
		}
	}

	protected void AutoAdjust() {
		// Converts the base width to this screen's horizontal scale, using AppManager's factor.
		buttonWidth = (int)(buttonWidth*AppManager.getInstance().getScaleX());
	}
	
	// Steps the value by a tick size that depends on its price band (all in thousandths)
	protected double computeStepValue(String szWtjz,boolean adflag){
		// Text that is not a number throws NumberFormatException; both callers catch it and leave
		// the text as it is.
		double dWtjg = Double.parseDouble(szWtjz);
		// The +0.001 guards against doubles landing just under a whole thousandth, e.g. 1.005*1000
		// = 1004.999..., so it still truncates to 1005.
		int nWtjg = (int)(dWtjg*1000 + 0.001);
		int nStep = 0;
		// Example: 12.34 gives 12340, which falls in the 10000 to 20000 band, so the tick is 20
		// thousandths.
		if(nWtjg < 250){
			nStep = 1;
		}else if(nWtjg>=250 && nWtjg <500){
			nStep = 5;
		}else if(nWtjg>=500 &&nWtjg< 10000){
			nStep = 10;
		}else if(nWtjg>=10000 && nWtjg<20000){
			nStep = 20;
		}else if(nWtjg >=20000 &&nWtjg<100000){
			nStep = 50;
		}else if(nWtjg>=100000 && nWtjg<200000){
			nStep = 100;
		}else if(nWtjg>=200000 && nWtjg<500000){
			nStep = 200;
		}else if(nWtjg>=500000 && nWtjg< 1000000){
			nStep = 500;
		}else if(nWtjg>=1000000 && nWtjg<2000000){
			nStep = 1000;
		}else if(nWtjg >=2000000 && nWtjg<5000000){
			nStep = 2000;
		}else{
			nStep = 5000;
		}
		// Snaps down to the tick before stepping: 12.35 gives 12340, then up gives 12360 (12.36)
		// and down gives 12320.
		nWtjg = (nWtjg/nStep)*nStep;
		if(adflag){
			nWtjg = nWtjg + nStep;
		}else{
			nWtjg = nWtjg - nStep;
		}
		// Results of zero or below become 0, so stepping down never goes negative.
		if(nWtjg < 0.1)
			nWtjg = 0;
		this.doubleStepValue = (nStep/1000.0);
		return (nWtjg/1000.0);
	}

	public void setInputType(int type){
		if (editBox != null) {
			editBox.setInputType(type);
		}
	}
	
	public void setEditMode(int type){
		if (editBox != null) {
			editBox.setEditType(type);
		}
	}
	
	public void setPopupAtBottom(boolean bIsBottom)
	{
		editBox.setPopupAtBottom(bIsBottom,false);
	}

    public void setEditCursorMode(int nType)
    {
    	editBox.setCursorMode(nType);
	}
	
	public void setEditTip(String text)
	{
		editBox.setTip(text);
	}
	
	public void resetEditImage()
	{
		if (editBox != null) {
			editBox.setBackgroundDrawable(AppManager.getInstance().getDrawable(editNormalRes));
		}
	}
	
	/**
	 * Both labels get the same text. The labels exist only in style 4; in other styles this does
	 * nothing.
	 */
	public void setButtonLabels(String buttonData) {
		if(addLabel!=null){
			addLabel.setText(buttonData);
		}
		if(subLabel!=null){
			subLabel.setText(buttonData);
		}
	}
	
	// Enables or disables the +/- step buttons.
	public void setAdjustEnabled(boolean bEnable) {
		// Images and clickability stay as they are, unlike setCursorVisible.
		addButton.setEnabled(bEnable);
		subButton.setEnabled(bEnable);
	}

	public void setEditDisabledFlag(boolean nProhibit){
		if(editBox!=null){
			// Passes the flag through to the edit box unchanged.
			editBox.setProhibitFlag(nProhibit);
		}
	}
	
	public void setTextMessageFlag(boolean szSettextMessageFalg){
		if(editBox!=null){
			editBox.setTextMessageFlag(szSettextMessageFalg);
		}
	}
}
