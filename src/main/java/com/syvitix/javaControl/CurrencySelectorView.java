/*
 * Shows a currency choice among renminbi, Hong Kong dollar and US dollar, either as a single
 * read-only label (type 1) or as three side-by-side toggle buttons (type 3). The constructor
 * builds the widgets into a horizontal LinearLayout. selectCurrency records the choice in three
 * boolean flags, updates the widgets and notifies the one registered OnBzChangeListener. getBzStr
 * turns those flags into a code string for callers.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.AppManager;

/**
 * Nothing here is drawn by this View itself; callers must put the LinearLayout from getShowView or
 * createButtonGroup into their own hierarchy.
 */
public class CurrencySelectorView extends View{
	private ActionTextView mRmbButton;//人民币
	private ActionTextView mHkdButton;//港币
	private ActionTextView mUsdButton;//美元
	private ActionTextView mDisplayButton;//显示币种
	private OnBzChangeListener mBzChangeListener;//币种切换监听
	
	// 按钮背景资源
	private String mMidSelBg = "bkg_Jy_MidSel";
	private String mMidUnselBg = "bkg_Jy_MidUnSel";
	private String mRightSelBg = "bkg_Jy_RightSel.9";
	private String mRightUnselBg = "bkg_Jy_RightUnSel.9";
	private String mLeftSelBg = "bkg_Jy_LeftSel.9";
	private String mLeftUnselBg = "bkg_Jy_LeftUnSel.9";
	//币种是否选中
	private boolean mRmbSelected = false;
	private boolean mHkdSelected = false;
	private boolean mUsdSelected = false;
	//选中文字颜色
	private int mSelTxtColor = 0;  //未选中文字颜色
	private int mTxtColor = 0;
	//容器
	private LinearLayout mLayout = null;
	
	private App myApp;
	private Context mContext;
	//按钮高度
	private int mBtnHeight;
	//类型
	private int mType;
	//控件字体大小
	private float mFontSize;
	
	/**
	 * Type 1 builds only the label and type 3 builds the button group; any other type leaves the
	 * container empty.
	 */
	public CurrencySelectorView(Context context,int type) {
		super(context);
		mContext = context;
		myApp = (App) mContext.getApplicationContext();
		// The font is 70% of the app's normal size, and the button height is 40 scaled by
		// getScaleX, so a scale of 1.5 gives 60 px.
		mFontSize = AppManager.getInstance().getNormalFontSize()*0.7f;
		mSelTxtColor = ThemeManager.getInstance().getColor("BtnTxtColor_Sel2");
		mTxtColor = ThemeManager.getInstance().getColor("BtnTxtColor2");
		mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mType = type;
		mBtnHeight = (int)(40 * AppManager.getInstance().getScaleX());
		if(mType == 1){
			initDisplayButton();
		}else if(mType == 3){
			createButtonGroup();
		}
	}
	//按钮类型
	private void initDisplayButton(){
		LinearLayout.LayoutParams lp_bz = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mBtnHeight);
        lp_bz.gravity = Gravity.CENTER_VERTICAL;
        // In type 1 this label is the only widget, and setBZTxtById changes its text.
        mDisplayButton = new ActionTextView(mContext,1); 
		mDisplayButton.setBackgroundDisabled(true); 
		mDisplayButton.setTextSize(mFontSize); 
		mDisplayButton.setTextColor(mTxtColor); 
		mDisplayButton.setPaddings(0, 0, 0, 0);
		mDisplayButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mLayout.addView(mDisplayButton,lp_bz);
	}
	
	//创建三按钮币种选择块
	public View createButtonGroup(){
		//配置按钮布局
		LinearLayout.LayoutParams lp_bz = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mBtnHeight);
        // With weight 1 on each of the three buttons, they share the row width equally.
        lp_bz.weight = 1;
        lp_bz.gravity = Gravity.CENTER_VERTICAL;
        
        mRmbButton = new ActionTextView(mContext,1); 
		mRmbButton.setBackgroundDisabled(true); 
		mRmbButton.setTextSize(mFontSize); 
		// The ids 1, 2 and 3 are what the click handlers pass to selectCurrency, so they must stay
		// paired with RMB, HKD and USD.
		mRmbButton.setId(1); 
		mRmbButton.setTextColor(mTxtColor); 
		mRmbButton.setGravity(Gravity.CENTER); 
		mRmbButton.setBackgroundDrawable(AppManager.getInstance().getDrawable(mLeftUnselBg));
		mRmbButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectCurrency(v.getId());
			}
		});
		mRmbButton.setText("人民币");
		
		mHkdButton = new ActionTextView(mContext,1); 
		mHkdButton.setBackgroundDisabled(true); 
		mHkdButton.setId(2);//控件标识符
		mHkdButton.setTextSize(mFontSize); 
		mHkdButton.setTextColor(mTxtColor); 
		mHkdButton.setGravity(Gravity.CENTER); 
		mHkdButton.setBackgroundDrawable(AppManager.getInstance().getDrawable(mRightUnselBg));
		mHkdButton.setText("港 币");
		mHkdButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectCurrency(v.getId());
			}
		});
		
		mUsdButton = new ActionTextView(mContext,1); 
		mUsdButton.setBackgroundDisabled(true); 
		mUsdButton.setTextSize(mFontSize); 
		mUsdButton.setId(3); 
		mUsdButton.setTextColor(mTxtColor); 
		mUsdButton.setGravity(Gravity.CENTER); 
		mUsdButton.setBackgroundDrawable(AppManager.getInstance().getDrawable(mMidUnselBg));
		mUsdButton.setText("美 元");
		mUsdButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectCurrency(v.getId());
			}
		});
		
		// The buttons are added in the order RMB, USD, HKD, which matches their left, middle and
		// right backgrounds; all three share one LayoutParams object.
		mLayout.addView(mRmbButton,lp_bz);
		mLayout.addView(mUsdButton,lp_bz);
		mLayout.addView(mHkdButton,lp_bz);
		return mLayout;
	}
	
	public void selectCurrency(int id) {
		// In type 1 every call rewrites the label and notifies the listener, even if the same
		// currency is chosen again.
		if(mType == 1){
			setBZTxtById(id);//根据id设置币种选择
			if(mBzChangeListener != null){
				mBzChangeListener.onBzChanged();//监听
			}
		}else {
			// A click on the button that is already selected does nothing and fires no listener;
			// otherwise the code clears whichever other button is selected, gives the clicked one
			// its selected background and text colour, and then notifies. Ids other than 1 to 3
			// are ignored.
			switch (id) {
			case 1:
				if(!mRmbSelected){
					if (mHkdSelected) {
						mHkdButton.setBackgroundDrawable(AppManager.getInstance().getDrawable(mRightUnselBg));
						mHkdSelected = false;
						mHkdButton.setTextColor(mTxtColor);
					}
					if (mUsdSelected) {
						mUsdButton.setBackgroundDrawable(AppManager.getInstance().getDrawable(mMidUnselBg));
						mUsdSelected = false;
						mUsdButton.setTextColor(mTxtColor);
					}
					mRmbButton.setBackgroundDrawable(AppManager.getInstance().getDrawable(mLeftSelBg));
					mRmbButton.setTextColor(mSelTxtColor);
					mRmbSelected = true;
					if(mBzChangeListener != null){//如果监听器不为空则触发监听
						mBzChangeListener.onBzChanged();
					}
				}
				break;
			case 2:
				if(!mHkdSelected){
					if (mRmbSelected) {
						mRmbButton.setBackgroundDrawable(AppManager.getInstance().getDrawable(mLeftUnselBg));
						mRmbSelected = false;
						mRmbButton.setTextColor(mTxtColor);
					}
					if (mUsdSelected) {
						mUsdButton.setBackgroundDrawable(AppManager.getInstance().getDrawable(mMidUnselBg));
						mUsdSelected = false;
						mUsdButton.setTextColor(mTxtColor);
					}
					mHkdButton.setBackgroundDrawable(AppManager.getInstance().getDrawable(mRightSelBg));
					mHkdButton.setTextColor(mSelTxtColor);
					mHkdSelected = true;
					if(mBzChangeListener != null){
						mBzChangeListener.onBzChanged();
					}
				}
				break;
			case 3:
				if(!mUsdSelected){
					if (mRmbSelected) {
						mRmbButton.setBackgroundDrawable(AppManager.getInstance().getDrawable(mLeftUnselBg));
						mRmbSelected = false;
						mRmbButton.setTextColor(mTxtColor);
					}
					if (mHkdSelected) {
						mHkdButton.setBackgroundDrawable(AppManager.getInstance().getDrawable(mRightUnselBg));
						mHkdSelected = false;
						mHkdButton.setTextColor(mTxtColor);
					}
					mUsdButton.setBackgroundDrawable(AppManager.getInstance().getDrawable(mMidSelBg));
					mUsdButton.setTextColor(mSelTxtColor);
					mUsdSelected = true;
					if(mBzChangeListener != null){
						mBzChangeListener.onBzChanged();
					}
				}
				break;			
			default:
				break;
			}
		}
	}
	
	/**
	 * An id outside 1 to 3 leaves both the label and the flags unchanged.
	 */
	private void setBZTxtById(int id){
		if(id == 1){//选择人民币
			mDisplayButton.setText("人民币");//为按钮设置文本
			mRmbSelected = true;
			mUsdSelected = false;
			mHkdSelected = false;
		}else if(id == 3){//选择美元
			mDisplayButton.setText("美 元");
			mRmbSelected = false;
			mUsdSelected = true;
			mHkdSelected = false;
		}else if(id == 2){
			mDisplayButton.setText("港 币");
			mRmbSelected = false;
			mUsdSelected = false;
			mHkdSelected = true;
		}
	}
	/**
	 * The returned code does not follow the button ids: RMB gives "0", USD gives "1" and HKD gives
	 * "2", so selectCurrency(3) makes this return "1". All flags start false, so the result is an
	 * empty string until a currency is chosen.
	 */
	public String getBzStr(){
		String bzStr = "";
		if(mRmbSelected){
			bzStr = "0";
		}
		if(mUsdSelected){
			bzStr = "1";
		}
		if(mHkdSelected){
			bzStr = "2";
		}
		return bzStr;
	}
	public View getShowView(){
		// This is the same container that createButtonGroup returns.
		return mLayout;
	}
	//币种切换回调
	public interface OnBzChangeListener{
		public void onBzChanged();
	}
    //设置监听的方法
    public void setOnBzChangeListener(OnBzChangeListener l){
		// Only one listener is kept, and a new one replaces the old; passing null stops
		// notifications.
		mBzChangeListener = l;
	}
}
