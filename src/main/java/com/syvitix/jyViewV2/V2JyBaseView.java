/*
 * Builds a trading screen whose vertical main layout sits inside a RelativeLayout, creates OK and
 * Cancel buttons arranged by mBtnType, and forwards clicks and native notifications to a
 * controller object. The controller class is named by a string that the constructor or a subclass
 * sets. It is created by reflection on the first InitView or setBundleData call and then kept.
 * onNotify offers each message to the controller first and, unless the controller consumes it,
 * routes edit and Enter messages to overridable handlers before the base class. Many methods are
 * empty hooks for subclasses.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.jyViewV2.CfgDefine.OrderTypeConfig;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.DialogViewV2.V2JyLoginDialog;
import com.syvitix.javaControl.TextButton;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class V2JyBaseView extends UIViewBase
{

	/**
	 * Dialog标准返回值
	 */
	public static final int V2JYBASEVIEW_NO=0;			//对话框，无任何键
	/**
	 * mBtnType is compared against these values: OK and CANCEL each add one full-width button,
	 * OKCANCEL adds both, and NO or any other value adds none.
	 */
	public static final int V2JYBASEVIEW_OK=1;			//对话框，确定键
	public static final int V2JYBASEVIEW_CANCEL=2; 		//对话框，取消键
	public static final int V2JYBASEVIEW_OKCANCEL=3;	//对话框，确定及取消键
	
	/**
	 * Static, so one value is shared by every instance and subclass.
	 */
	protected static Boolean isXxYh = false;   //下单是否优化
	
	public static final String SEARCHGG_TYPE = "SEARCHGG_TYPE";
	
	/**
	 * Default margins only; the constructor replaces all four with widths read from AppManager.
	 */
	protected int JD_MARGIN_L = 10;//边缘左边距
	protected int JD_MARGIN_R = 10;//边缘右边距
	protected int JD_MARGIN_T = 15;//边缘上边距
	protected int JD_MARGIN_B = 15;//边缘下边距
	
	protected TextButton mBtnOk=null;		//确定按钮
	protected TextButton mBtnCancel=null;	//取消按钮
	protected TextButton mBtnOkBig=null; 
	
	protected TextButton mJyBtnOkBig = null;
	
	protected LinearLayout mJyMainView = null;
	
	//确定按钮类型
	protected int mBtnType=V2JYBASEVIEW_OKCANCEL;
	
	protected RelativeLayout mLayoutBottom = null;
	protected LinearLayout mJyScrollView = null;
	protected LinearLayout mLayoutBlank = null;
	protected LinearLayout.LayoutParams mLp_blank = null;
	protected int mBlankMax = 0;
	private static final int V2JYBASEVIEW_TOP = 0x1f01;		//顶部，系统热键
	private static final int V2JYBASEVIEW_VIEW = 0x1f02;	//界面UIViewBase
	private static final int V2JYBASEVIEW_BOTTOM = 0x1f03;	//底部操作按钮
	/**
	 * Used as the view ids of the two buttons created in InitView.
	 */
	public static final int V2JYBASEVIEW_BTNOK = 0x0f01;	//确定按钮
	public static final int V2JYBASEVIEW_BTNCANCEL = 0x0f02;	//取消按钮
	
	/**
	 * Fully qualified class name of the controller; the constructor replaces this initial value
	 * with com.syvitix.jyViewV2.V2JyBaseViewCtroller.
	 */
	protected String  mszV2JyViewCtrollnerName = "com.syvitix.jyViewV2.V2JyViewBaseCtroller";
	
	/**
	 * Created at most once by CreateJyViewCtroller and left null if creation failed, so every use
	 * checks for null.
	 */
	protected V2JyBaseViewCtroller mV2JyViewCtroller = null;
	
	/**
	 * Each setter only stores a class name under a fixed package. The name takes effect only if
	 * set before the controller is created, because CreateJyViewCtroller does nothing once one
	 * exists.
	 */
	protected void SetJyViewCtroller(String szCtroller)
	{
		mszV2JyViewCtrollnerName ="com.syvitix.jyViewV2."+ szCtroller;
	}
	
	public void SetJyViewV3Ctroller(String szCtroller)
	{
		mszV2JyViewCtrollnerName ="com.syvitix.JyViewV3."+ szCtroller;
	}
	public void SetJyViewV4Ctroller(String szCtroller)
	{
		mszV2JyViewCtrollnerName ="com.syvitix.JyViewV4."+ szCtroller;
	}

	public void SetJyViewGgqqController(String szController){
		mszV2JyViewCtrollnerName = "com.syvitix.JyGgqqView." + szController;
	}

	public V2JyBaseView(Context context)
	{
		super(context);	
		this.mNativeClass = "CV2JyBaseView";
		JD_MARGIN_L = AppManager.getInstance().getFontWidthB();
		JD_MARGIN_R = AppManager.getInstance().getFontWidthD();
		JD_MARGIN_T = AppManager.getInstance().getFontWidthC();
		JD_MARGIN_B = AppManager.getInstance().getFontWidthA();

		// Sets the default controller class; subclass constructors run after this and can pick
		// another before InitView.
		SetJyViewCtroller("V2JyBaseViewCtroller");
	}
	
	/**
	 * Creates the controller if setBundleData has not already done so, then passes it the native
	 * view pointer and this view; SetBaseInfo is called only here.
	 */
	@Override
	public View InitView(Handler handler,Context context)
	{
		super.InitView(handler, context);
		CreateJyViewCtroller();
		if(mV2JyViewCtroller != null)
			mV2JyViewCtroller.SetBaseInfo(nNativeViewPtr, this);
		/** 创建主体布局层 */
		mJyMainView = new LinearLayout(context);
		mJyMainView.setOrientation(LinearLayout.VERTICAL);
		
		/** 内容层布局 */
		RelativeLayout layout = new RelativeLayout(context);
		/** 滚动条层布局 */
		LinearLayout layoutScroll = new LinearLayout(context);
		layoutScroll.setOrientation(LinearLayout.VERTICAL);
		// The RelativeLayout is both the view that is shown and the return value; mJyMainView
		// fills it.
		SetShowView(layout);
		/** 底部布局 */
		mLayoutBottom = new RelativeLayout(context);
		
		
		RelativeLayout.LayoutParams LP_TopLayout = new RelativeLayout
				.LayoutParams(LayoutParams.FILL_PARENT, 
						AppManager.getInstance().getDlgTopHeight());
		RelativeLayout.LayoutParams LP_MyView = new RelativeLayout
				.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		RelativeLayout.LayoutParams LP_BottomLyt = new RelativeLayout
				.LayoutParams(LayoutParams.FILL_PARENT, AppManager.getInstance().getDlgBottomHeight());//底部按钮区域
		
		LP_MyView = new RelativeLayout
				.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mJyMainView.setLayoutParams(LP_MyView);
		layout.addView(mJyMainView);
		//底部按钮
		LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 
				AppManager.getInstance().getDlgBottomHeight());//底部按钮区域
		
		LinearLayout.LayoutParams LP_TradeBottomLyt = new LinearLayout.LayoutParams
				(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LinearLayout LayoutBtn = new LinearLayout(context);
		LayoutBtn.setGravity(Gravity.CENTER);
		LayoutBtn.setOrientation(LinearLayout.HORIZONTAL);//一行
		LayoutBtn.setLayoutParams(LP_childlayout);
		
		// Button sizes come from screen width W and left margin M: each paired button gets W/2 -
		// 2M, e.g. W=1080 and M=20 give 500, and a single button gets W - 3M, e.g. 1020. The
		// dialog-type flag replaces the paired width with 100 times scaleX.
		int nSpace = JD_MARGIN_L;
		int nBtnWidth = AppManager.getInstance().GetWidth()/2 - JD_MARGIN_L - nSpace;		
		if(V2JyFuncProtocol.mbJyDialogType)
			nBtnWidth = (int)(100*AppManager.getInstance().getScaleX());
		
		int nSingle = AppManager.getInstance().GetWidth() - JD_MARGIN_L*3;
		mBtnOk = new TextButton(context);
		mBtnOk.setId(V2JYBASEVIEW_BTNOK);
		mBtnOk.setText("确定");
		// The controller is checked at click time, so clicks do nothing while it is null.
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mV2JyViewCtroller !=null)
				{
					mV2JyViewCtroller.onBtnOkClick();
				}
			}
		});
		LinearLayout.LayoutParams LP_BtnOK = new LinearLayout.LayoutParams(nBtnWidth, 
				LayoutParams.WRAP_CONTENT);
		LP_BtnOK.setMargins(nSpace, (int)(5*AppManager.getInstance().getScaleY()), 0, 3);
		
		mBtnCancel = new TextButton(context); 
		mBtnCancel.setId(V2JYBASEVIEW_BTNCANCEL);
		mBtnCancel.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				if(mV2JyViewCtroller !=null)
				{
					mV2JyViewCtroller.onBtnCancelClick();
				}
			}
		});
		mBtnCancel.setText("取消");
		LinearLayout.LayoutParams LP_BtnCance = new LinearLayout.LayoutParams(
				nBtnWidth, LayoutParams.WRAP_CONTENT);
		LP_BtnCance.setMargins(0, (int)(5*AppManager.getInstance().getScaleY()), nSpace, 3);
		
		//单个按钮
		LinearLayout.LayoutParams LP_BtnSingle = new LinearLayout.LayoutParams(
				nSingle, LayoutParams.WRAP_CONTENT);
		LP_BtnSingle.setMargins(0, (int)(5*AppManager.getInstance().getScaleY()), 0, 3);
		
		//确定和取消按钮
		if(mBtnType == V2JYBASEVIEW_OKCANCEL)
		{
			mBtnOk.setLayoutParams(LP_BtnOK);
			mBtnCancel.setLayoutParams(LP_BtnCance);
			LayoutBtn.addView(mBtnCancel);				//添加按钮
			LayoutBtn.addView(mBtnOk);					//添加按钮
		}
		else if(mBtnType == V2JYBASEVIEW_OK)//确定按钮
		{
			mBtnOk.setLayoutParams(LP_BtnSingle);
			LayoutBtn.addView(mBtnOk);					//添加按钮
		}
		else if(mBtnType == V2JYBASEVIEW_CANCEL)//取消按钮
		{
			mBtnCancel.setLayoutParams(LP_BtnSingle);
			LayoutBtn.addView(mBtnCancel);				//添加按钮
		}
		

		layout.setBackgroundColor(ThemeManager.getInstance().getMiscColor("BackColor"));//设置背景颜色

		return layout;
	}
	/**
	 * Default returns -1; subclasses override it.
	 */
	public  int getCurZhlb()
	{
		return -1;
	}

  public JyUserInfo.GdInfo getCurGdInfo()
  {
	return null;
  }
  public  void setCurGdInfo(JyUserInfo.GdInfo nGdInfo){}
	
	/** \brief 解析事件接口
	 * @param  nMsgID			事件ID
	 * @param  param			事件参数
	 * @param  nCtrlPtr			事件对应控件指针（如果有）
	 * @return 0：表示不拦截事件,该事件将交由系统默认处理
	 * @return 1：表示拦截事件,该事件不由系统默认处理	
	 */
	@Override
	public int onNotify(int nMsgID,tdxParam param,int nCtrlPtr)
	{	
		// A positive controller result consumes the message: 1 is returned, and neither the cases
		// below nor the base class see it.
		if(mV2JyViewCtroller != null && mV2JyViewCtroller.onNotify(nMsgID,param) > 0)
			return 1;
		switch(nMsgID)
		{		
			// Acts only on exactly two parameters of types 0 and 3; the first must parse as a
			// decimal int, or Integer.parseInt throws NumberFormatException.
			case 1342177295:
			{
				if(param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0 &&
						param.getParamTypeByNo(1) == 3 )
				{
					//WPARAM=EDITID,LPARAM:新值(osString)
					int nEditId = Integer.parseInt(param.getParamByNo(0));
					String szData = param.getParamByNo(1);
					ProcessTdxEditChange(nEditId,szData);
				}
			}
			break;
			case 1342177296:
			{
				if(param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0 &&
						param.getParamTypeByNo(1) == 3 )
				{
					//WPARAM=EDITID,LPARAM:类型(osString)
					int nEditId = Integer.parseInt(param.getParamByNo(0));
					String szData = param.getParamByNo(1);
					ProcessTdxEditMax(nEditId,szData);
				}
			}
			
			break;
			case 1342177310:
			{
				// Only the first parameter's type is checked here, unlike in the two cases above.
				if(param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0 )
				{
					//WPARAM=EDITID
					int nEditId = Integer.parseInt(param.getParamByNo(0));
					ProcessEditMaxDel(nEditId);
				}
			}
			break;
			
			//键盘回车
			case 1342177409:
				// Passes the native control pointer, which ProcessKeyBoardEnter receives as
				// nEditId.
				ProcessKeyBoardEnter(nCtrlPtr);
				break;
			
			default: 
				break;
		}
		// Reached for every message the controller did not consume, including those handled above.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	/**
	 * Default returns an empty string, and GetCtrlStrByView returns null; subclasses override
	 * them.
	 */
	public String GetCtrlStrById(int nId)
	{
		return "";
	}
	protected View GetCtrlStrByView(int nId)
	{
		return null;
	}


	/**
	 * After the base class exit, resets the protocol's open flag before the controller is told.
	 */
	@Override
	public void ExitView() {
		super.ExitView();
		V2JyFuncProtocol.ResetOpenJyFlag();
		if(mV2JyViewCtroller != null)
			mV2JyViewCtroller.onExitView();
	}

	/**
	 * 接收Bundle数据
	 * @param data Bundle数据
	 */
	@Override
	public void  setBundleData(Bundle data)
	{
		super.setBundleData(data);
		// Creates the controller here as well, so it exists to receive the bundle whichever of
		// this and InitView runs first; the later call reuses the same instance.
		CreateJyViewCtroller();
		if(mV2JyViewCtroller != null)
			mV2JyViewCtroller.OnSetBundle(data);
	}

	@Override
	public void tdxReActivity() {//重新创建时调用的方法
		super.tdxReActivity();
		if((mV2JyViewCtroller != null))				//如果控制类已经创建
			mV2JyViewCtroller.onV2JyViewReActivity();					//调用V2JyViewCtroller的OnReActivity
	}

	/*
	 * 编辑框内容更新
	 */
	protected void ProcessTdxEditChange(int nEditId,String szData)
	{
		
	}
	
	/*
	 * edit内容已到达上限
	 */
	protected void ProcessTdxEditMax(int nEditId,String szData)
	{
		
		
	}
	
	/*
	 * 键盘回车
	 */
	protected void ProcessKeyBoardEnter(int nEditId)
	{
		// Enter acts like the OK button. The soft keyboard is then hidden except on
		// V2JyLoginDialog, and the scroll layout, when a subclass has set it, is laid out again.
		if(mV2JyViewCtroller !=null)
		{
			mV2JyViewCtroller.onBtnOkClick();
		}
		if (!(this instanceof V2JyLoginDialog)) {
		 AppManager.getInstance().getKeyBoard().HideKey();
		 }
		
		if(mJyScrollView !=null)
		{
			mJyScrollView.requestLayout();
		}
	}
	
	//edit内容已删除
	protected void ProcessEditMaxDel(int nEditId)
	{
		
	}
	
	/**
	 * 从Activity获取数据
	 * @param strType 结点名
	 * @param theJIXComm 数据
	 */
	public int SetViewInfo(String strType, JIXCommon theJIXComm)
	{
		// Returns 0 without reading its arguments.
		return 0;	
	}	
	public void setWtjg(String nWtjg) {}

	// 按类名反射创建控制类
	private void CreateJyViewCtroller()
	{
		// Runs only while no controller exists and a name is set. The named class needs a public
		// constructor taking a Context and must be a V2JyBaseViewCtroller; each reflection failure
		// caught below is printed and leaves the controller null.
		if(mV2JyViewCtroller == null && mszV2JyViewCtrollnerName !=null)
		{
			Class<?> display;
			Constructor con;
			try {
				display = Class.forName(mszV2JyViewCtrollnerName);
				con = display.getConstructor(new Class[]{Context.class});
				mV2JyViewCtroller = (V2JyBaseViewCtroller)con.newInstance(new Object[]{mContext});
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}  
				
		}
		
	}

	/**
	 * 委托提交返回
	 */
	public void BtnWtSubmitBack(String szSendMark,String szResult)
	{
	}
	/**
	 * *
	 * * 获取当前交易券商ID
	 */
	public int GetCurJyQsID()
	{
		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		// Falls back to 999 when there is no current session user.
		return  theV2JyUserInfo == null?  999: theV2JyUserInfo.mQsid;
	}

	/**
	 * 代码切换
	 * @param szFuncName 要查询的业务名字
	 * @param szResult 要切换成的新代码
	 */
	public int OnQueryHqGpdmResult(String szFuncName,String szResult)
	{
		return 0;
	}

	//设置当前买入单报价方式
	public void SetTdxBjfs(OrderTypeConfig.OrderTypeItem tdxBjfs) {
	}

	//设置当前担保品内容
	public void SetTdxZkq(JyUserInfo.CreditInfo tdxZkq) {
	}

	//切换gddm110
	public void switchGddm110(int sendFlag){

	}
}
