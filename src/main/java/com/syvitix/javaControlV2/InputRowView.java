/*
 * Builds a form input row: a label icon on the left, an InputEditText in the middle and a suffix
 * button on the right, with an optional second button to the left of the suffix. The row sits in
 * an outer RelativeLayout together with a divider one scaled pixel high. The constructor creates
 * the child views through initViews, and the first GetShowView call builds and caches the row
 * through buildRowLayout. Suffix width and background colour are read at that first build, so
 * setStyle and setBackColor take layout effect only when called before it. The other setters
 * forward straight to the child views and do nothing when a child is absent.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControl.InputEditText;

public class InputRowView extends View{
	private RelativeLayout mLayout = null ;
	private RelativeLayout rowLayout = null;
    private RelativeLayout labelLayout = null;
    private RelativeLayout mLayoutView = null;
    private RelativeLayout suffixLayout = null;
    private int mBackColor = 0;
    private RelativeLayout altButtonLayout = null;
    private UIViewBase mOwnerView = null;
    /**
     * Default of 12 is replaced in the constructor by 0.85 times the app's normal font size.
     */
    private float textSize = 12 ;

	
	private Handler mHandler = null;
	private Context mContext;	

	private TextView labelText;
	private InputEditText inputView;
	private TextView suffixButton;
	private TextView altButtonText;
	
	private int mStyle = 1;			//1--后缀宽度为0，其他值使用传入的后缀宽度
    private int suffixWidth = 0;
    private OnSuffixClickListener suffixClickListener = null;

    /**
     * With value 1, a second button sits left of the suffix. Both buttons report to the same
     * suffix listener, each passing its own layout so the listener can tell them apart.
     */
    private int mBtnType = 0; //0--单按钮(默认)  1--双按钮
	private TextView dividerView = null;
	
	public InputRowView(Handler ahandler,Context context,UIViewBase aView)
	{
		super(context);
		mHandler = ahandler;
		mContext = context;
		mOwnerView = aView;
		textSize = AppManager.getInstance().getNormalFontSize() * 0.85f;
		mLayout = new RelativeLayout(mContext);

		initViews();
	}

	/**
	 * Outside style 1, also makes the suffix button a square of nSuffixWidth. The width is read
	 * only when the row is first built, so a later call does not move the existing layout.
	 */
	public void setStyle(int nStyle,int nSuffixWidth){
		mStyle = nStyle;
		if(mStyle == 1){
			suffixWidth = 0;
		}else{
			suffixWidth = nSuffixWidth;
			LinearLayout.LayoutParams LP_layout = new LinearLayout.LayoutParams(suffixWidth, suffixWidth);
			suffixButton.setLayoutParams(LP_layout);			
		}
	}
	
	private void initViews(){
		LinearLayout.LayoutParams LP_layout = null;
		
		// This single params object is shared by the label, the input and the buttons.
		LP_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
        labelText = new TextView(mContext);
        labelText.setTypeface(AppManager.getInstance().getTypeface(9));
        labelText.setTextColor(ThemeManager.getInstance().getMiscColor("TxtColor"));
        labelText.setGravity(Gravity.CENTER);
        labelText.setSingleLine(true);
        labelText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        labelText.setTextSize(textSize);
        labelText.setLayoutParams(LP_layout);                

        inputView = new InputEditText(mContext, mOwnerView, mHandler);
        inputView.setHint("");
        inputView.setHintTextColor(ThemeManager.getInstance().getMiscColor("HintTxtColor"));
        inputView.setTextSize(textSize);
        inputView.setInputType(InputType.TYPE_CLASS_TEXT);
        inputView.setEditMode(4);
        inputView.setBackgroundDrawable(null);
        inputView.initEditView();
        inputView.setLayoutParams(LP_layout);
        
        ////////////////////////////
        suffixButton = new TextView(mContext);
        suffixButton.setBackgroundDrawable(AppManager.getInstance().getDrawable("yht_icon_getyzm"));
        suffixButton.setTypeface(AppManager.getInstance().getTypeface(9));
        suffixButton.setTextColor(ThemeManager.getInstance().getMiscColor("BtnTxtColor"));
        suffixButton.setGravity(Gravity.CENTER);
        suffixButton.setSingleLine(true);
        suffixButton.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // GetTextSize divides by scaledDensity, so the font size is treated as pixels. For
        // example, a normal size of 20 gives 13, and with a scaledDensity of 2 that becomes 6.5
        // sp, which is about 13 px on screen.
        suffixButton.setTextSize(GetTextSize(AppManager.getInstance().getNormalFontSize()*0.65f));
        suffixButton.setLayoutParams(LP_layout);
        
        
        if(mBtnType == 1){
            altButtonText = new TextView(mContext);
            altButtonText.setBackgroundDrawable(AppManager.getInstance().getDrawable("yht_icon_getyzm"));
            altButtonText.setTypeface(AppManager.getInstance().getTypeface(9));
            altButtonText.setTextColor(ThemeManager.getInstance().getMiscColor("BtnTxtColor"));
            altButtonText.setGravity(Gravity.CENTER);
            altButtonText.setSingleLine(true);
            altButtonText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            altButtonText.setTextSize(GetTextSize(AppManager.getInstance().getNormalFontSize()*0.65f));
            altButtonText.setLayoutParams(LP_layout);        
        }     
        
	}
	
	
	
	public void setMaxLength(int num){
		if(inputView != null){
			inputView.setMaxLength(num);
		}
	}
	
	public void requestInputFocus(){
		if(inputView != null){
			inputView.requestFocus();
		}
	}
	
	public void setPassword(Boolean type){
		if(inputView != null){
			inputView.setPassword(type);
		}
	}
	
	private View buildRowLayout(){
		LinearLayout.LayoutParams LP_layout = null;
		
		// Memoized: later calls return the same row, so every sizing and colour decision below is
		// made once.
		if(rowLayout != null){
			return rowLayout;
		}
		
		rowLayout = new RelativeLayout(mContext);
		rowLayout.setId(10);
		
		LP_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rowLayout.setLayoutParams(LP_layout);
		
		// Suffix widths under 45 scaled px are doubled, so 30 becomes 60. Style 1 has width 0,
		// which stays 0 and leaves no suffix area.
		int nSufWidth = (suffixWidth<AppManager.getInstance().toScaledPixel(45))?suffixWidth*2:suffixWidth;
		
		// build
		RelativeLayout.LayoutParams LP_Label = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(33),AppManager.getInstance().toScaledPixel(33));
		RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams LP_Suffix = new RelativeLayout.LayoutParams(nSufWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		LP_Label.setMargins(AppManager.getInstance().toScaledPixel(15), 0, AppManager.getInstance().toScaledPixel(5), 0);
		LP_View.setMargins(0, 0, 0,0);
		LP_Suffix.setMargins(AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(3), AppManager.getInstance().toScaledPixel(5), AppManager.getInstance().toScaledPixel(3));
        
		RelativeLayout.LayoutParams LP_Yy = new RelativeLayout.LayoutParams(nSufWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        LP_Yy.setMargins(AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(3), AppManager.getInstance().toScaledPixel(5), AppManager.getInstance().toScaledPixel(3));
		
        labelLayout = new RelativeLayout(mContext);
        // Ids 10, 101, 102, 4 and 5 are the anchors for the RIGHT_OF and LEFT_OF rules, so they
        // must stay unique within rowLayout.
        labelLayout.setId(101);
        labelLayout.setLayoutParams(LP_Label);
        labelLayout.setGravity(Gravity.CENTER_VERTICAL);
		
        mLayoutView = new RelativeLayout(mContext);
        mLayoutView.setId(102);
        mLayoutView.setLayoutParams(LP_View);
        mLayoutView.setGravity(Gravity.CENTER_VERTICAL);        
		
        suffixLayout = new RelativeLayout(mContext);
        suffixLayout.setId(4);
        suffixLayout.setLayoutParams(LP_Suffix);
        suffixLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        suffixLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 
                if (suffixClickListener != null) {
                    suffixClickListener.onClick(suffixLayout);
                }
            }
        });
        
        if(mBtnType == 1){
            altButtonLayout = new RelativeLayout(mContext);
            altButtonLayout.setId(5);
            altButtonLayout.setLayoutParams(LP_Yy);
            altButtonLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            
            altButtonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
	                if (suffixClickListener != null) {
	                    suffixClickListener.onClick(altButtonLayout);
	                }
				}
			});
        }
		
		LP_Label.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		LP_Label.addRule(RelativeLayout.CENTER_VERTICAL);
        
		// The input stretches between the label and the nearest button to its right.
		LP_View.addRule(RelativeLayout.RIGHT_OF, labelLayout.getId());
		if(mBtnType == 1){
		    LP_View.addRule(RelativeLayout.LEFT_OF,altButtonLayout.getId());
			LP_Yy.addRule(RelativeLayout.LEFT_OF, suffixLayout.getId());            			
		}else{
			LP_View.addRule(RelativeLayout.LEFT_OF,suffixLayout.getId());			
		}
		LP_Suffix.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		LP_Suffix.addRule(RelativeLayout.CENTER_VERTICAL);		
		
		labelLayout.addView(labelText); 
		suffixLayout.addView(suffixButton);
        mLayoutView.addView(inputView); 
        if(mBtnType == 1){
            altButtonLayout.addView(altButtonText);        	
        }
		rowLayout.addView(labelLayout);
		rowLayout.addView(suffixLayout);  
		if(mBtnType == 1){ //双按钮版式
		    rowLayout.addView(altButtonLayout);        	
	    }
        rowLayout.addView(mLayoutView);  

		
        // A stored colour of 0 counts as unset and falls back to the theme's BackColor, so
        // setBackColor(0) before the build cannot select fully transparent.
        if(mBackColor == 0){
           rowLayout.setBackgroundColor(ThemeManager.getInstance().getMiscColor("BackColor"));        	
        }else{
           rowLayout.setBackgroundColor(mBackColor);
        }
		return rowLayout;
	}
	
	public View GetShowView()
	{
		RelativeLayout.LayoutParams LP_Top   = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LP_Top.setMargins(0, 0, 0, 0);
		
		if(mLayout == null){
			mLayout = new RelativeLayout(mContext);
			mLayout.setBackgroundColor(Color.rgb(74, 145, 214));
		}
		// Views are cleared first because the cached row and divider already have this parent
		// after an earlier call, and adding them again would throw.
		mLayout.removeAllViews();
		mLayout.addView(buildRowLayout(), LP_Top);
		// The divider is created once and pinned to the bottom edge, drawn over the row after it
		// has been added.
		if(dividerView == null){
	        RelativeLayout.LayoutParams LP_Divide = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(1));
	        LP_Divide.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);            
			dividerView = new TextView(mContext);
			dividerView.setBackgroundColor(Color.rgb(74, 145, 214));
			dividerView.setLayoutParams(LP_Divide);			
		}
	    mLayout.addView(dividerView);	    
		return mLayout ;
	}
	
	/**
	 * Before the row exists, the colour is stored for buildRowLayout to apply; afterwards it is
	 * set directly.
	 */
	public void setBackColor(int color){
		if(rowLayout != null){
			rowLayout.setBackgroundColor(color);		
		}else{
			mBackColor = color;
		}
	}
	
	public void setHintColor(int color){
		if(inputView != null){
			inputView.setHintTextColor(color);
		}
	}
	
	public void setOuterColor(int color){
		if(mLayout != null){
			mLayout.setBackgroundColor(color);
		}
	}
	
	/**
	 * This has no effect until GetShowView has created the divider.
	 */
	public void setDividerColor(int color){
		if(dividerView != null){
			dividerView.setBackgroundColor(color);
		}
	}

	public void setInputTextColor(int color){
		if(inputView != null){
			inputView.setTextColor(color);
		}
	}
	
	public void setButtonTextColor(int color){
		if(suffixButton != null){
			suffixButton.setTextColor(color);
		}
		if(altButtonText != null){
			altButtonText.setTextColor(color);
		}
	}

	public float GetTextSize(float size) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float value = dm.scaledDensity;
		return size / value * 1.0f;
	}
	
	
	/////////////////////////////////////////////////////
	/////////////////以下为接口///////////////////////////
	/////////////////////////////////////////////////////	

	@Override
	public void setId(int nID)
	{
		// The input field takes the same id as this view.
		super.setId(nID);
		if(inputView != null){
			inputView.setId(nID);						
		}
	}	
	public void setLabelImage(String szImage)
	{
		if(labelText != null){
			if(szImage != null){
				labelText.setBackgroundDrawable(AppManager.getInstance().getDrawable(szImage));
			}
		}
	}
			
	public void setHint(String szHint)
	{
		if(inputView != null){
			inputView.setHint(szHint);
		}
	}

	public void setInputText(String szText)
	{
		if(inputView != null){
			inputView.setText(szText);
		}
	}
	
	public void clearInput()
	{
		if(inputView != null){
			inputView.clearInput();
		}
	}
	
	/**
	 * Null text is ignored, and only the main suffix button is changed.
	 */
	public void setButtonText(String text)
	{
		if(suffixButton != null){
			if(text!=null){
				suffixButton.setText(text);
			}
		}
	}

	public String getInputText()
	{
		// Returns the text with its ends trimmed, or an empty string when the input view is
		// missing.
		return inputView != null ? inputView.getText().toString().trim() : "";
	}

	public interface OnSuffixClickListener {
        void onClick(View v);
    }

    public void setOnSuffixClickListener(OnSuffixClickListener listener) {
        this.suffixClickListener = listener;
    }
}
