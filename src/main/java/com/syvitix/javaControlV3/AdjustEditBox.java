/*
 * Builds a numeric spin box: an EditText between a decrease button on the left and an increase
 * button on the right, all held in a RelativeLayout. Callers get that layout from getContentView
 * and attach it themselves, because the AdjustEditBox object is never added to it. Each button
 * click focuses the edit field, parses its trimmed text and writes back the value shifted by one
 * step. Most text and style setters pass straight to the EditText. Integer mode with step 1 is the
 * default, and setStep sets a new integer step and forces integer mode.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;

public class AdjustEditBox extends View {	

	private EditText mEdit;
	private com.syvitix.javaControl.TextButton increaseButton;
	private com.syvitix.javaControl.TextButton decreaseButton;
    private RelativeLayout.LayoutParams leftParams;
    private RelativeLayout.LayoutParams rightParams;
    private RelativeLayout  mLayout;
    
    /**
     * Only the values 1 and 2 change the text; for any other value increaseValue and decreaseValue
     * do nothing.
     */
    private int inputMode = 1 ;//输入值模式 1:整数 2:浮点数
    private int step = 1;
    /**
     * Read only in floating-point mode; integer mode uses step.
     */
    private float floatStep = (float) 0.1;
   
    private String editBgName = "adjusteditbox";
    private String boxBgName = "adjusteditbox";
    /**
     * Drawable names passed to TextButton.setImages as the normal and pressed images of each
     * button.
     */
    private String upButtonName = "btn_spin_up";
    private String upButtonPressedName = "btn_spin_up_p";
    private String downButtonName = "btn_spin_down";
    private String downButtonPressedName = "btn_spin_down_p";
    
    /**
     * Taken at construction, so the AppManager instance must already exist when this view is built.
     */
    private Handler mHandler = com.syvitix.AndroidCore.AppManager.getInstance().getHandler();
    
	public AdjustEditBox(Context context) {
		super(context);
		// The layout must exist before initViews runs, because initViews adds the three children
		// to it.
		mLayout = new RelativeLayout(context);
		initViews(context);
	}
	public void initViews(Context context){
				
		mEdit = new EditText(context);
	    // The button ids 1 and 3 are what the edit field's RIGHT_OF and LEFT_OF rules refer to. No
	    // rule refers to the edit field's own id 2, so setId can replace it without breaking the
	    // layout.
	    mEdit.setId(2); 
	    mEdit.setText("");
	    mEdit.setGravity(Gravity.CENTER);
	    // Only the left side gets padding (5dp); the other sides are zero.
	    mEdit.setPadding(com.syvitix.AndroidCore.AppManager.getInstance().dpToPx(5), 0, 0, 0);
	    mEdit.setTextColor(ThemeManager.getInstance().getColor("TxtColor"));
	    // Starts with the number keypad; setInputType can replace it later.
	    mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
	    mEdit.setBackgroundDrawable(AppManager.getInstance().getDrawable(editBgName));
        
        increaseButton = new com.syvitix.javaControl.TextButton(context);
        increaseButton.setId(3);
        increaseButton.setPadding(0, 0, 0, 0);
        increaseButton.setImages(upButtonName,upButtonPressedName);
        increaseButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	if (mEdit != null) {
					mEdit.requestFocus();
				}
            	increaseValue();
            }
		});
        
        decreaseButton = new com.syvitix.javaControl.TextButton(context);
        decreaseButton.setId(1);
        decreaseButton.setPadding(0, 0, 0, 0);
        decreaseButton.setImages(downButtonName,downButtonPressedName);
        decreaseButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	if (mEdit != null) {
					mEdit.requestFocus();
				}
            	decreaseValue();
            }
		});
        
        RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT,
        		RelativeLayout.LayoutParams.MATCH_PARENT);
        
        // Both buttons are fixed at 60dp wide and full height. LP_View fills the space between
        // them by sitting RIGHT_OF the decrease button and LEFT_OF the increase button.
        leftParams = new RelativeLayout
        		.LayoutParams(AppManager.getInstance().dpToPx(60), RelativeLayout.LayoutParams.MATCH_PARENT);
        rightParams = new RelativeLayout
        		.LayoutParams(AppManager.getInstance().dpToPx(60), RelativeLayout.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        LP_View.addRule(RelativeLayout.RIGHT_OF, decreaseButton.getId());
        LP_View.addRule(RelativeLayout.LEFT_OF,increaseButton.getId());
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mLayout.addView(decreaseButton,leftParams);
        mLayout.addView(mEdit,LP_View);
        mLayout.addView(increaseButton,rightParams);
	}
	
	@Override
	public void setId(int id)
    { 
		if(mEdit != null)
			mEdit.setId(id);
    }
	public void setTextColor(int color){
		if(mEdit != null)
			mEdit.setTextColor(color);
	}
	public void setTextSize(float fTextSize){
		// Treats the argument as pixels and divides by scaledDensity to get sp, the unit
		// EditText.setTextSize expects: 30 px at scaledDensity 3 becomes 10 sp.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float fDensity = dm.scaledDensity;
		float fTxtSize = fTextSize/fDensity*1;
		if(mEdit != null)
			mEdit.setTextSize(fTxtSize);
	}
	public void setText(String Text)
    {
    	if(mEdit != null)
    		mEdit.setText(Text);
    }
	public void setGravity(int gravity)
	{
		if(mEdit != null)
			mEdit.setGravity(gravity);
	}
	public void setHint(String szHintCont)
	{
		if(mEdit != null)
			mEdit.setHint(szHintCont);
	}
	public void setHighlightColor(int color)
	{
		if(mEdit != null)
			mEdit.setHighlightColor(color);
	}
	public void setInputType(int type)
	{
		if(mEdit != null)
			mEdit.setInputType(type);		
	}
	/**
	 * Returns the trimmed text, or an empty string when there is no edit field.
	 */
	public String getText()
	{
		if(mEdit != null)
			return mEdit.getText().toString().trim();
		return "";
	}
	
	public void setStep(int nStep)
	{
		// Always switches back to integer mode as well, so the new step applies to whole numbers.
		step = nStep;
		inputMode = 1;
	}
	/**
	 * Returns the layout that holds the edit field and both buttons; this is the view callers must
	 * attach.
	 */
	public View getContentView(){
		
		return mLayout;
	}
	/**
	 * Parses the trimmed text and adds the step, so "5" with step 1 becomes "6". If the text is
	 * empty or cannot be parsed, the method returns and the text stays as it was. In
	 * floating-point mode, floatStep is added to the parsed float instead.
	 */
	protected void increaseValue() {
		if(mEdit != null)
		{
			String szCont = mEdit.getText().toString().trim();
			if(inputMode == 1)
			{
				int nNowValue = 0;
				try {
					nNowValue = Integer.parseInt(szCont);
				} catch (Exception e) {
					return;
				}
				nNowValue += step;
				mEdit.setText(String.valueOf(nNowValue));
				
			}
			else if(inputMode == 2)
			{
				float fNowValue = 0;
				try {
					fNowValue = Float.parseFloat(szCont);
				} catch (Exception e) {
					return;
				}
				fNowValue += floatStep;
				mEdit.setText(String.valueOf(fNowValue));
				
			}
		}

	}
	/**
	 * Mirrors increaseValue with subtraction: "5" with step 2 becomes "3", and "0" becomes "-2",
	 * because no lower bound is applied.
	 */
	protected void decreaseValue() {
		if(mEdit != null)
		{
			String szCont = mEdit.getText().toString().trim();
			if(inputMode == 1)
			{
				int nNowValue = 0;	
				try {
					nNowValue = Integer.parseInt(szCont);
				} catch (Exception e) {
					return;
				}
				nNowValue -= step;
				mEdit.setText(String.valueOf(nNowValue));
						
			}
			else if(inputMode == 2)
			{
				float fNowValue = 0;
				try {
					fNowValue = Float.parseFloat(szCont);
				} catch (Exception e) {
					return;
				}
				fNowValue -= floatStep;
				mEdit.setText(String.valueOf(fNowValue));
			}
		}

	}

}
