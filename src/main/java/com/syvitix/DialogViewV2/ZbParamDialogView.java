/*
 * Dialog for editing the numeric parameters of one indicator, identified by acCode, and saving
 * them to a per-user ini file. The constructor builds the title bar and description area.
 * InitControl requests the indicator definition, and onNotify message 4 fills mZbInfo from JSON.
 * InitView then builds the parameter rows from mZbInfo and from previously saved values. InitView
 * reads mZbInfo only when it runs, so data received afterwards appears only after another
 * InitView. Saving validates each edit against its min and max and writes a comma-joined string
 * under key TOALL in section acCode, skipping the write when nothing changed.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;
import com.syvitix.javaControlV3.AdjustEditBox;
import com.syvitix.javaControlV3.TripleSectionLayout;

import java.util.ArrayList;

import org.json.JSONArray;

public class ZbParamDialogView extends baseContrlView {
	public interface CloseListener {
		public void onDismiss();
	}

	private ActionTextView mDescView; //指标说明文本
	private TextButton mRestoreBtn = null;
	
	private ZbInfo mZbInfo;  //当前指标信息
	private String mSzAcCode;//当前指标的acCode
	private String mSzViewType = "";//当前显示界面 看分时走势等
	/**
	 * Values shown when the parameter area was built; saveValues compares new input against this
	 * to detect changes.
	 */
	private JSONArray mParamValues;//当前参数的值
	private ArrayList<TripleSectionLayout> mLabels; //参数名称标签
	/**
	 * Index i of mEdits pairs with index i of mLabels and with mZbInfo.paras index i.
	 */
	private ArrayList<AdjustEditBox> mEdits; //存放左右箭头的textbox

	private Context mContext;// 获取的上下文
	
	private CloseListener mCloseListener;
	private RelativeLayout mTopLayout; // 存放标题的布局
	private RelativeLayout mParamRoot; // 设置指标名称和参数的整体布局
	private LinearLayout mLayout; //主体布局
	private LinearLayout mDescLayout; //指标说明布局 一个标题 一个具体内容文本
	private tdxZdyTextView mHeaderText = null;						 //指标名称的标题
	
	private int mTitleHeight;    //标题布局的高度
	private int mRowTitleHeight; //每行标题的高度
	private int mCtrlHeight;     //每项控件的高度
	
	private int mBackColor;      //界面的背景颜色
	private int mTitleBackColor; //指标名称的标题背景颜色
	private int mTitleTxtColor;  //指标名称的标题文字颜色
	private int mZbTxtColor;     //指标说明的文字颜色
	private int mTextColor;
	private int mNameTxtColor;
	
	private float mTextSize;
	public ZbParamDialogView(Context context, String szAcCode, String szVType) 
	{
		super(context);
		mszNativeCtrlClass = "UMobileSetZbV2";
		// The int cast truncates before storing as float, e.g. a normal size of 30 gives 25.5 and
		// then 25.
		mTextSize = (int) (AppManager.getInstance().getNormalFontSize() * 0.85);
		mHandler = AppManager.getInstance().getHandler();
		mContext = context;
		mSzAcCode = szAcCode;
		mZbInfo = new ZbInfo();
		
		//初始化组件
		mTopLayout = new RelativeLayout(context);
		mParamRoot = new RelativeLayout(context);
		mDescLayout = new LinearLayout(context);
		mLayout = new LinearLayout(context);
		mSzViewType = szVType;
		mLabels = new ArrayList<>(0);
		mEdits = new ArrayList<>(0);
		
		//加载配色和尺寸设置
		loadThemeConfig();
		//初始化标题布局
		buildTitleBar();
		//初始化指标信息布局
		buildDescArea();
    }
	
	//基类控件初始化
	@Override
	public int InitControl(
			int nCtrlID,
			int aNativeParentViewPtr,
			Handler ahandler,
			Context context,
			UIViewBase aViewBase)
	{
		super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context,
				aViewBase);
		// Runs as soon as the base control is initialised, so the definition can arrive before
		// InitView is called.
		requestParams(mSzAcCode);
		return 0;
	}
	
	//请求指标参数
	public void requestParams(String szAcCode)
	{
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 3, szAcCode);
		// Sends the acCode out as message 3 through the base class notification path.
		OnCtrlNotify(3, param);
	}
	
	//将请求的指标参数保存到ZbInfo中
	public void onParamReceived(tdxParam param) {
		// The first slot is read and discarded; only the second slot, holding JSON, is used.
		param.getParamByNo(0);
		String szJsonParam = param.getParamByNo(1);//第二个是指标参数的json
		// Only mZbInfo is updated; no view is refreshed here.
		mZbInfo.fromJson(szJsonParam); //将请求的json中数据 保存在mZbInfo中
	}
	
	//加载配色方案
	private void loadThemeConfig() 
	{ 
	    mTitleHeight = AppManager.getInstance().getTopBarHeight();

	    // Rows are scaled from the top bar height, e.g. a 100 px bar gives 70 px title rows and 76
	    // px controls.
	    mRowTitleHeight = (int) (AppManager.getInstance()
				.getTopBarHeight() * 0.7);

	    //每项控件的高度
	    mCtrlHeight = (int) (AppManager.getInstance()
				.getTopBarHeight() * 0.76);
	    //背景颜色
	    mBackColor =  ThemeManager.getInstance().getZbsetColor("BackColor");
	    mTitleBackColor =  ThemeManager.getInstance().getZbsetColor("TitleBackColor"); //指标名称的标题背景颜色
	    mTitleTxtColor =  ThemeManager.getInstance().getZbsetColor("TitleTxtColor"); // 指标名称标题字体颜色
	    mZbTxtColor =  ThemeManager.getInstance().getZbsetColor("ZbTxtColor"); //指标说明内容区字体颜色
	    mTextColor =  ThemeManager.getInstance().getZbsetColor("MainTxtColor"); // 参数输入框文字颜色
	    mNameTxtColor =  ThemeManager.getInstance().getZbsetColor("NameTxtColor"); //参数名称文字颜色
	}
	
	//创建标题
	private View buildTitleBar()
	{
        mTopLayout.removeAllViews();
        mTopLayout.setBackgroundColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
        RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mTitleHeight);

		DialogTitleBar topCtrl = new DialogTitleBar(mContext);
		topCtrl.setCenterText("参数设置");
		topCtrl.setRightText("保存");
		// Left closes without saving; right saves and closes only if saving succeeds.
		topCtrl.setClickListener(new DialogTitleBar.OnTitleBarClickListener() {
			//左侧返回按钮点击 关闭弹窗
			@Override public void onLeftClick() { CloseDialog(); }
			//中间标题
			@Override public void onCenterClick() {}
			//右侧保存按钮点击 保存参数到本地文件 关闭界面
			@Override public void onRightClick() { saveParams();}
			@Override public void onAfterClick() {}
		});

		mTopLayout.addView(topCtrl.GetShowView(), lp_title);
        return mTopLayout;
	} 
	
	private View buildParamArea() 
	{
		 mParamRoot.removeAllViews();
		 mParamRoot.setBackgroundColor(mBackColor); //界面背景颜色
		 RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(
		            LinearLayout.LayoutParams.MATCH_PARENT,
		            LinearLayout.LayoutParams.MATCH_PARENT);
		 mParamRoot.setId(4097);	
		 mParamRoot.setLayoutParams(LP_View);
		 
		 LinearLayout layoutContainer = new LinearLayout(mContext);
		 layoutContainer.setOrientation(LinearLayout.VERTICAL);
		 
		 // 添加指标名称标题
		 mHeaderText = new tdxZdyTextView(mContext);
		 mHeaderText.setId(4098);
		 mHeaderText.setTextAlign(257);
		 mHeaderText.setSkipClickStyle(true);
		 mHeaderText.setText(mZbInfo.acName+":"+ mZbInfo.acCode);
		 mHeaderText.setTextColor(mTitleTxtColor); //指标名称标题字体颜色
		 mHeaderText.setTextSize(AppManager.getInstance().scaleFontSize43(38.0f)); //文字大小
		 mHeaderText.setBackgroundColor(mTitleBackColor); //指标名称的标题背景颜色
		 
		 //初始化参数名称标签和输入框
		 mLabels.clear();
		 mEdits.clear();
		 // Always creates 16 label and edit pairs on each build, so paraNum must not exceed 16.
		 // Edit ids run from 16 to 31 and do not overlap the label ids 0 to 15.
		 for(int j=0;j<16;j++)
		 {
			TripleSectionLayout label = new TripleSectionLayout(mContext);
			label.setLayoutId(j);
			label.setTextColor(mNameTxtColor);

			AdjustEditBox adjustEdit = new AdjustEditBox(mContext);
			adjustEdit.setId(16+j);
			adjustEdit.setTextSize(mTextSize);
			adjustEdit.setStep(1);
			adjustEdit.setTextColor(mTextColor);
			label.setCenterView(adjustEdit.getContentView());
			
			mLabels.add(label);
			mEdits.add(adjustEdit);
		 }
		 
		 LinearLayout.LayoutParams LP_acCode = new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.MATCH_PARENT,
		            mRowTitleHeight);
		 LP_acCode.setMargins(0,AppManager.getInstance().toScaledPixel(2.0f),
				 0,AppManager.getInstance().toScaledPixel(6.0f));
		 layoutContainer.addView(mHeaderText, LP_acCode);
		 
		 LinearLayout.LayoutParams LP_Param = new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.MATCH_PARENT,
		            mCtrlHeight);
		 LP_Param.setMargins(0, AppManager.getInstance().toScaledPixel(3.0f),
				            0,AppManager.getInstance().toScaledPixel(3.0f));
		 

		 // Saved values, or defaults when none were saved, are loaded on every build and become
		 // the baseline for change detection.
		 mParamValues = loadParamValues(mSzViewType, mSzAcCode, mZbInfo);
		 // Only the first paraNum pairs are added, so unused pairs stay detached.
		 for (int i = 0; i < mZbInfo.paraNum && mLabels.get(i) != null && mEdits.get(i) != null; i++) 
		 {
		     // The label shows name and range, e.g. name N with min 1 and max 100 shows "N
		     // 范围[1-100]".
		     mLabels.get(i).setLeftText(mZbInfo.paras.get(i).paraName+" 范围[" + mZbInfo.paras.get(i).min
		    		 + "-" + mZbInfo.paras.get(i).max + "]");
		     try 
		     {
				 // When fewer values were saved than there are parameters, the missing positions
				 // show "0".
				 mEdits.get(i).setText(mParamValues.optString(i, "0"));		
			 } 
		     catch (Exception e1) { }
		     layoutContainer.addView(mLabels.get(i).GetShowView(), LP_Param);
		 }
		 
		 mParamRoot.addView(layoutContainer);
         return mParamRoot;
	}	
	
	private View buildRestoreButton() {
	     LinearLayout layoutBtn = new LinearLayout(mContext);
	     layoutBtn.setGravity(Gravity.CENTER);
	     layoutBtn.setOrientation(LinearLayout.HORIZONTAL);
	     mRestoreBtn = new TextButton(mContext);
	     mRestoreBtn.setButtonTextColor(Color.WHITE);
	     mRestoreBtn.setText(AppManager.getInstance().convertToTraditional("恢复默认值"));
	     mRestoreBtn.setImages("yht_button", "yht_button_press");
	     mRestoreBtn.setOnClickListener(new View.OnClickListener() {
	           @Override
	           public void onClick(View v) { resetToDefault();}
	     });
	     LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams(
	                                    (int) (180 * AppManager.getInstance().getScaleX()),
	                                    mCtrlHeight + (AppManager.getInstance().toScaledPixel(10.0f)));
	      layoutBtn.addView(mRestoreBtn, LP_Btn);
	      return layoutBtn;
	}
	
	private View buildDescArea() {
		 mDescLayout.removeAllViews();
		 mDescLayout.setOrientation(LinearLayout.VERTICAL);
		 
		 //添加说明标题
		 tdxZdyTextView textView = new tdxZdyTextView(mContext);
		 textView.setTextAlign(257);
		 textView.setSkipClickStyle(true);
		 textView.setText("  指标说明");
		 textView.setTextColor(mTitleTxtColor); //指标名称标题字体颜色
		 textView.setTextSize(AppManager.getInstance().scaleFontSize43(38.0f)); //文字大小
		 textView.setBackgroundColor(mTitleBackColor); //指标名称的标题背景颜色
		 LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(
	    		ViewGroup.LayoutParams.WRAP_CONTENT,mRowTitleHeight);
		 mDescLayout.addView(textView,lpTitle);

		 //添加说明内容
		 mDescView = new ActionTextView(mContext,0);
		 mDescView.setText("");
		 mDescView.setTextColor(mZbTxtColor);  //说明文字的颜色
		 mDescView.setTextSize(AppManager.getInstance().scaleFontSize43(30.0f)); //文字大小
		 mDescView.setBackgroundColor(mBackColor);
		 LinearLayout.LayoutParams lpZbSm = new LinearLayout.LayoutParams(
		 		ViewGroup.LayoutParams.WRAP_CONTENT,
		 		ViewGroup.LayoutParams.WRAP_CONTENT);
		 mDescLayout.addView(mDescView,lpZbSm);
		 
		 return mDescLayout;
	}
	
	//初始化
	public View InitView(Handler ahandler, Context context) {
		LinearLayout.LayoutParams LP_Conten = new LinearLayout.LayoutParams(
	            LinearLayout.LayoutParams.WRAP_CONTENT,
	            LinearLayout.LayoutParams.WRAP_CONTENT);
		LP_Conten.setMargins(0, AppManager.getInstance().toScaledPixel(0.0f),
				            0,AppManager.getInstance().toScaledPixel(6.0f));
		
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(mBackColor);
		// Clearing first lets InitView run again without the reused top and description layouts
		// ending up with two parents.
		mLayout.removeAllViews();

		// 添加顶部布局
		mLayout.addView(mTopLayout);
		
		//添加指标参数布局
		mLayout.addView(buildParamArea(), LP_Conten);
		
		//添加说明布局
		mLayout.addView(mDescLayout);

		//添加恢复默认按钮
		LinearLayout.LayoutParams LP_Btn = new LinearLayout.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT,
	                mCtrlHeight);
		LP_Btn.setMargins(0, AppManager.getInstance().toScaledPixel(20.0f),
	            0,0);
		mLayout.addView(buildRestoreButton(), LP_Btn);
		
		//更新指标说明
		mDescView.setText(mZbInfo.helpText);
		return mLayout;
	}
	
	//业务消息通知
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		// Message 4 loads the indicator definition; every other id is ignored and 0 is returned.
		case 4:
			onParamReceived(param);
		default:
			break;
		}
		return 0;
	}
	
	//恢复默认值
	private void resetToDefault()
	{
		for (int i = 0; i < mZbInfo.paraNum && mEdits.get(i) != null; i++) 
		{
			// Refills the edits with defaults only; nothing is stored until save is pressed.
			mEdits.get(i).setText(""+mZbInfo.paras.get(i).defaultValue);
		}
	}
	
	public void CloseDialog()
	{
		// With no listener registered, closing does nothing.
		if (mCloseListener != null) 
		{
			mCloseListener.onDismiss();
		}
	}

	public void saveParams()
	{
		// An empty result from validation makes saveValues return false, so the dialog stays open
		// after the error toast.
		if (saveValues(collectInputValues()) == true) //保存成功后关闭
		{
			if (mCloseListener != null) {mCloseListener.onDismiss();}
		}
	}
	
	//收集参数 以","为分隔符 拼接字符串
	public String collectInputValues()
	{
		String  szValue="";
		for(int i = 0;i < mZbInfo.paraNum && mEdits.get(i)!=null;i++)
		{
			String szText = mEdits.get(i).getText();
			int nText=0;
			try
			{
				// Parsing as float and truncating accepts decimals, e.g. "12.7" becomes 12, and
				// that truncated value is what gets range-checked and saved.
				nText =(int) Float.parseFloat(szText);
			}
			catch(Exception e1)
			{
				AppManager.getInstance().ToastTs("设置参数有误.不能为空格等非法字符.");
				// Stops at the first bad entry; the remaining edits are not checked.
				return "";
			}
			
			//判断范围是否正确
			if(nText < mZbInfo.paras.get(i).min)
			{
				AppManager.getInstance().ToastTs(mZbInfo.paras.get(i).paraName+
						"参数不能小于"+mZbInfo.paras.get(i).min);
				return "";
			}
			else if(nText > mZbInfo.paras.get(i).max)
			{
				AppManager.getInstance().ToastTs(mZbInfo.paras.get(i).paraName+
						"参数不能大于"+mZbInfo.paras.get(i).max);
				return "";
			}
			// Each value is followed by a comma, e.g. three parameters give "12,26,9," with a
			// trailing comma.
			szValue += nText+",";
		}
		return szValue;
	}

	//保存参数 保存控件信息到本地文件中
	public boolean saveValues(String szValue) {
		// An indicator without parameters counts as saved without writing anything.
		if (mZbInfo.paraNum == 0) { return true; }
	    if (szValue == null || szValue.length() <1) {return false; }
	    String szOldValue = "";
	    int i;
	    try 
	    {
	       // Rebuilds the loaded values in the same trailing-comma format so equal input compares
	       // equal. A stored "12,26,9," splits into three items and rejoins to "12,26,9,". If
	       // mParamValues is still null, the exception is caught, the old value becomes empty and
	       // the new value is written.
	       for (i = 0; i < mParamValues.length(); i++) 
	        {
	           szOldValue += mParamValues.getString(i) + ",";
	        }
	    } 
	     catch (Exception e) { szOldValue = ""; }
	    
	    //如果参数没有改动的话是不必写入文件的
	    if (!szOldValue.contentEquals(szValue)) 
	    { // 有改变
	        // The file depends on the view type, so intraday and other views keep separate
	        // settings for the same acCode.
	        String szParamFile = paramFileName(mSzViewType);
	        String szKey = "TOALL";
	        String szFileName = AppManager.getInstance().GetUserDataPath() + szParamFile;
	        
	        AppManager.getInstance().writeStringIni(mSzAcCode, szKey, szValue, szFileName);
	    }
	    return true;
	}

	//根据代码名称 读取ini 文件中对应的指标
	public static String loadSavedValue(String acCode, String szFile) {
		String szDefault="";
		String szKey="TOALL";
		String szFileName = AppManager.getInstance().GetUserDataPath() + szFile;
	    return AppManager.getInstance().readStringIni(acCode, szKey, szDefault, szFileName);
	}

	//加载参数指标文件 如果在看盘/分时走势 则为zstZbParam.ini
	public static String paramFileName(String szViewType) {
		// A null view type falls back to the same file as any view type other than DRZST or FST.
		if (szViewType == null) 
		{
	        return "syscfg/fxtZbParam.ini";// 定义文件   
	    } 
		else if (szViewType.contentEquals("DRZST")
	                || szViewType.contentEquals("FST")) 
	    {
	        return "syscfg/zstZbParam.ini";
	    }
		
	    return "syscfg/fxtZbParam.ini"; //其他指标定义
    }

	public static int defaultColumnCount(String szViewType) {
		// Every branch returns 6, whatever the view type.
		int defaultColumn =6;
		if (szViewType == null) { return defaultColumn; }
		if (szViewType.contentEquals("DRZST")  ||szViewType.contentEquals("FST")) 
	    {
	       return defaultColumn;
	    }
		
	    return defaultColumn;
	}

	//读取已保存的参数值 没有保存过则使用默认值
	public static JSONArray loadParamValues(String szViewType,String szAcCode, ZbInfo zbInfo)
	{
	    String szParamFile = paramFileName(szViewType);
	    String szDefault="";
		String szKey="TOALL";
		String szFileName = 
			AppManager.getInstance().GetUserDataPath() + szParamFile;
		// 读取设置
		String szValue = AppManager.getInstance().readStringIni(szAcCode, szKey,
					                                            szDefault, szFileName);
	    JSONArray arrayParam;
	    // An empty read, the ini default, means nothing was saved, so defaults come from zbInfo.
	    if (szValue.length() == 0) 
	    {
	        arrayParam = defaultValues(zbInfo); //没有保存过参数
	    } 
	    else 
	    { 
	        // 有设置值,
	       String[] Items = szValue.split("\\,");
	       // Saved entries are kept as strings and may number more or fewer than paraNum. split
	       // drops the trailing empty item left by the final comma.
	       arrayParam = new JSONArray();
	       for(int i=0;i<Items.length;i++)
	    	   arrayParam.put(Items[i]);
	    }
	    return arrayParam;
    }
	
	//初始化默认值
	private static JSONArray defaultValues(ZbInfo zbInfo) 
	{
	    JSONArray arrayDef = new JSONArray();
	    // A null zbInfo yields an empty array rather than an exception.
	    if (zbInfo != null) {
	        // 填入默认参数值
	        for (int i = 0; i < zbInfo.paraNum; i++) {
	        	arrayDef.put(""+zbInfo.paras.get(i).defaultValue);
	        }
	    }
	    return arrayDef;
	}
	
	//设置关闭回调
	public void setCloseListener(CloseListener l) {
		mCloseListener = l;
	}
	
}
