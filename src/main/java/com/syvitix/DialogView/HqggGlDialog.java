/*
 * Shows a rounded popup with a title row and close image above a tdxWebView that loads
 * stock_relations.html from the user path. SetZqInfo must be called before showDialog: showDialog
 * calls InitView, which reaches initCenterView, and that sends mszCode and mSetcode as
 * JAMSG_SETGNINFO before the page loads. When the page asks to open a native module with a
 * non-empty OpenID, the ZQSETCODE, ZQCODE and ZQNAME in its OpenParam go to the OpenModuleListener
 * and the dialog closes. JsTpAns answers page calls by running the named JavaScript callback with
 * escaped arguments, and any dismissal runs ExitView.
 */
package com.syvitix.DialogView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.Control.WebCallBridge;
import com.syvitix.Control.tdxWebView;
import com.syvitix.javaControl.ActionTextView;

import org.json.JSONObject;

public class HqggGlDialog extends UIViewBase
{
    /**
     * Sent through OnViewNotify with the code as parameter 0 and the setcode as parameter 1.
     */
    public static final int JAMSG_SETGNINFO = 1;  		///< 给网页的设置功能信息
	
	/**
	 * Created in the constructor, so GetShowView returns this layout even before InitView fills
	 * it.
	 */
	private LinearLayout mLayout=null;
	private RelativeLayout mTopLayout;
	private LinearLayout.LayoutParams lp_top;
	private LinearLayout.LayoutParams lp_center;
    /**
     * Null until showDialog runs; until then closeDialog and ResetDialogHeight do nothing.
     */
    private Dialog mDialog;

	/**
	 * These defaults ("" and 0) are what gets sent to the page when SetZqInfo was never called.
	 */
	private String mszCode="";
	private int mSetcode=0;
	private int mTitleColor=0;
	private int mBackColor=0;
	private int mDivideColor=0;
	private float mTitleSize=0;
	/**
	 * Pixel height of the title row; showDialog also adds it to the window height.
	 */
	private int mTitleHeight;
	private DismissListener mOnDialogDismissListener=null;
	private ActionTextView mTitleTxt;
	private tdxWebView mTdxWebView = null;
	private OpenModuleListener mOnOpenModuleListener=null;
   
	
	public HqggGlDialog(Context context)
	{
		super(context);
		mNativeClass = "CUIHqWebView";
		mLayout=new LinearLayout(mContext);

		// Both loaders must run before InitView, which reads the sizes and colours they set.
		LoadXtFontAndEdgeSet();  	///<从配置文件中读取字体与边框大小配置
		LoadXtColorSet();        	///<从配置文件中读取颜色配置
	}
	
	/**
	 * 加载字体与边框设置
	 */
	private void LoadXtFontAndEdgeSet(){
		mTitleSize=AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTitle"));
		// The configured height is scaled by scaleY; for example, 40 at a scale of 1.5 gives 60
		// px.
		mTitleHeight=(int)(FontScaleManager.getInstance().getMsgBoxFontSize("TitleHeight")*AppManager.getInstance().getScaleY());
	}
	/**
	 * 加载窗口颜色风格
	 */
	private void LoadXtColorSet()
	{
		mTitleColor=ThemeManager.getInstance().getGgkColor("Level");
		mBackColor=ThemeManager.getInstance().getGgkColor("BackColor");
		mDivideColor=ThemeManager.getInstance().getGgkColor("AxisColor");
		
	}
	
	@Override
	public View InitView(Handler handler, Context context)
	{
		super.InitView(handler, context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(mBackColor);
		
		mTopLayout=new RelativeLayout(mContext);
		
		lp_top=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTitleHeight);
		lp_center=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		

		// The vertical layout stacks children in the order they are added, so the title row sits
		// above the web view that initCenterView appends.
		mLayout.addView(initTopView(), lp_top);
		initCenterView();
		return mLayout;
	}
	
	private View initTopView()
	{
		RelativeLayout.LayoutParams lp_title=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);
    	mTitleTxt=new ActionTextView(mContext,1);
		mTitleTxt.setTextColor(mTitleColor);
		// The title is drawn at 90% of the configured size, truncated; for example, 20 becomes 18.
		mTitleTxt.setTextSize((int)(mTitleSize*.9));
    	mTitleTxt.setGravity(Gravity.CENTER);
		mTitleTxt.setText("关联信息");
		
		mTopLayout.addView(mTitleTxt, lp_title);
		
		RelativeLayout.LayoutParams lp_close=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp_close.rightMargin=(int)(20 * AppManager.getInstance().getScaleX());
		lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		ImageView img_close=new ImageView(mContext);
		img_close.setImageDrawable(AppManager.getInstance().getDrawable("close_dialog"));
		
		// The dialog closes on the first touch event of any kind, and returning false leaves the
		// event unconsumed.
		img_close.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				closeDialog();
				return false;
			}
		});
		mTopLayout.addView(img_close,lp_close);
		
		return mTopLayout;
	}
	
	private void initCenterView()
	{		
		LinearLayout.LayoutParams lp_web=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	
	    //给网页传递的参数
		tdxParam aParam = new tdxParam();
		// Parameter 0 carries the code and parameter 1 carries the setcode converted to a string.
		aParam.setTdxParam(0, 3, mszCode);						// 请求参数
		aParam.setTdxParam(1, 3, mSetcode+"");
		// This notification goes out before the web view is created and before the page starts
		// loading.
		OnViewNotify(HqggGlDialog.JAMSG_SETGNINFO, aParam);

		
		String  szXwUrl="file:///"+tdxAndroidCore.GetUserPath()+ "webApp/app/mainhtml/stock/stock_relations.html";
		mTdxWebView = new tdxWebView(mHandler, mContext, this, nNativeViewPtr, 1);
		mTdxWebView.GetTdxWebViewCtroller().setNativeModuleListener(new WebCallBridge.NativeModuleListener() {
	           
            @Override
			public void onOpenNativeModule(String tdxFuncName, String tdxFuncParam, String tdxCallBack, String tdxPageID)
			{
            	
            	// When no listener is set, the page's request is ignored.
            	OpenModuleListener theListener=mOnOpenModuleListener;
                // Any JSON error, such as OpenParam not being an object, is swallowed by the empty
                // catch and the dialog stays open.
                try{
                	if(theListener!=null){
	                	final JSONObject jsObj = new JSONObject(tdxFuncParam);
	                	String theModuleId = jsObj.optString("OpenID");
	                	// optString returns "" for a missing key, so a request without an OpenID
	                	// is ignored.
	                	if(!(null==theModuleId||theModuleId.isEmpty()))
	                	{
		                	String theOpenParam = jsObj.optString("OpenParam");
		                	final JSONObject theJsonParam = new JSONObject(theOpenParam);
		                	// Missing keys fall back to setcode 1 and an empty code and name.
		                	final int nSetcode = theJsonParam.optInt("ZQSETCODE", 1);
		                	final String szCode = theJsonParam.optString("ZQCODE", "");
		                	final String szName = theJsonParam.optString("ZQNAME", "");
	                		mOnOpenModuleListener.openModule(nSetcode, szCode, szName);
	                		// The dialog closes only after the listener returns.
	                		closeDialog();
	                	}
                	}
                }catch(Exception e){
                	
                }
                return ;
            }
		});
		mTdxWebView.setId(1);
		// Clearing the cache before loading keeps a cached copy of the local page from being
		// shown.
		mTdxWebView.clearCache(true);
		mTdxWebView.loadUrl(szXwUrl);
		mLayout.addView(mTdxWebView.GetShowView(), lp_web);
		

	}

	public void SetZqInfo(int setcode, String code, String name) {
		
		mSetcode=setcode;
		// A null code is stored as "", so the page gets an empty string rather than null; the name
		// argument is not kept.
		mszCode=(code==null?"":code);
	}
	
	@Override
	public View GetShowView()
	{
		return mLayout;
	}
	public void setonDialogDismissClickListener(DismissListener listener)
	{
		mOnDialogDismissListener=listener;
	}
	
	public void addBorderView() {
		// Appends a divider 1 × scaleX px tall, truncated; at a scale of 1.5 it is still 1 px. It
		// lands after any children that are already in mLayout.
		LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(1*AppManager.getInstance().getScaleX()));
		TextView border = new TextView(mContext);
		border.setBackgroundColor(mDivideColor);
		mLayout.addView(border, lp_border); 
	}
	
	
	/**
	 * 显示对话框
	 */
	public void showDialog()
	{
		RectF rectF = new RectF(0, 0, 0, 0);
		int rad = AppManager.getInstance().toScaledPixel(8.0F);
		// RoundRectShape takes eight radii, an x and y pair for each corner, so all four corners
		// get the same scaled 8 px rounding.
		float[] radArr = { rad, rad, rad, rad, rad, rad, rad, rad };
		Shape shape = new RoundRectShape(radArr, rectF, radArr);
		ShapeDrawable bkgDrawable = new ShapeDrawable();
		bkgDrawable.getPaint().setColor(mBackColor);
		bkgDrawable.setShape(shape);

		mDialog = new Dialog(mContext);
		mDialog.setFeatureDrawable(Window.FEATURE_OPTIONS_PANEL, bkgDrawable);        

		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);                //设置无标题
		
		// The content view is built here, so InitView, and with it the page load and the
		// JAMSG_SETGNINFO notification, happens on each showDialog call.
		mDialog.setContentView(this.InitView(mHandler, mContext));
		mDialog.setCanceledOnTouchOutside(true);
		
		// Every path that dismisses the dialog runs ExitView: the close image, a module open, a
		// touch outside, or the close message.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {
                ExitView();
            }  
       });
		
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		
		// For example, a 1080 × 1920 screen with a 60 px title gives a window of 993 × 732, since
		// 1920 × 0.35 is 672 and adding 60 makes 732.
		lp.width = (int)(0.92 * AppManager.getInstance().GetWidth());
		lp.height = (int)(mTitleHeight + AppManager.getInstance().GetHeight() * 0.35);
		lp.alpha = 1.0f;             // 透明度

		dialogWindow.setAttributes(lp);
		mDialog.show();
	}
	
	public void ResetDialogHeight()
	{
		if (mDialog != null)
		{
			Window dialogWindow = mDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = (int)(0.92 * AppManager.getInstance().GetWidth());
			// The width stays at 92% while the height switches to fit the content instead of the
			// fixed size set by showDialog.
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.alpha = 1.0f;             // 透明度
			dialogWindow.setAttributes(lp);
		}

	}
	
	public void closeDialog()
	{
		if(mDialog!=null)
			mDialog.dismiss();

	}
	
	@Override
	public int JsTpAns(int tdxWebId, String id, int nResult, String szName,
			String SzCont, String szCallback)
	{
		// Nothing runs when the callback name is missing or the content is null. A null id or name
		// still goes through, as the text null inside quotes.
		if (szCallback == null || szCallback.length() == 0 || SzCont == null)
		{
			return 0;
		}

		// For example, callback cb, id a, name b, result 0 and content x'y produce
		// javascript:cb('a','b',0,'x\'y').
		String szJsFunc = "javascript:" + szCallback + "('" + escapeJsString(id) + "','" + escapeJsString(szName) + "'," + nResult + ",'" + escapeJsString(SzCont) + "')";
		if (mTdxWebView != null)
		{
			// The window height is reset before the callback runs in the page.
			ResetDialogHeight();
			mTdxWebView.loadUrl(szJsFunc);
		}

		return 0;
	}
	
	public static String escapeJsString(String s)
	{
		if (s == null)
		{
			return "null";
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\\') sb.append("\\\\");
			else if (c == '\'') sb.append("\\'");
			else if (c == '"') sb.append("\\\"");
			else if (c == '\n') sb.append("\\n");
			else if (c == '\r') sb.append("\\r");
			else if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '%' || c == '<' || c == '>')
				sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.toString();
	}
	
	public interface DismissListener{
	}
	
	@Override
	public int onNotify(int nMsgID, tdxParam tdxParam, int nCtrlPtr)
	{
		 switch(nMsgID)
			{
			// This message closes the dialog and is still passed on to the base class.
			case 1342177441:
				closeDialog();			
				break;
	
			}
		return super.onNotify(nMsgID, tdxParam, nCtrlPtr);
	}
	
	public interface OpenModuleListener{
		/**
		 * Receives the setcode, code and name taken from the page's OpenParam; the dialog closes
		 * after this returns.
		 */
		public void openModule(int nSetcode,String szZqCode,String szZqName);
	}
	public void SetOnOpenModuleListener(OpenModuleListener listener)
	{
		mOnOpenModuleListener=listener;
	}

}
