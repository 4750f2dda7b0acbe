/*
 * Hosts a local HTML editor for indicators inside a web view and relays the page's JavaScript
 * requests to a ZbDialogView. mModeStyle picks the page: the parameter page or the formula editor.
 * TdxWebCall sends each request on, together with a JSON triple of function name, callback and
 * page ID. Some replies go back at once. Others come back later through onNotify and WebBackInfo,
 * which reuse that triple. SetWebInfo is the only path back to the page: it checks the callback
 * name and runs it as a javascript: URL. The editor can also run in a full-screen Dialog, and
 * closing that dialog ends in ExitView.
 */
package com.syvitix.ViewV2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.WebCallBridge;
import com.syvitix.Control.tdxWebView;
import com.syvitix.DialogViewV2.DialogTitleBar;
import com.syvitix.DialogViewV2.ZbDialogView;

import org.json.JSONObject;

public class UIZbEditWebViewV2 extends UIViewBase  {
	//指标参数设置的跳转类型
	public  static final int ZB_PARAM = 1; // 跳转到指标参数设置
	/**
	 * Formula-edit mode: the page loads gsedit.html, getZbInfo returns mEditZbInfo as given, and
	 * the title bar shows no right button.
	 */
	public  static final int ZB_GSEDIT = 2; // 跳转到指标公式编辑
	
	//网页换行符
	public static final String WEB_BR="<br />";
	
	/**
	 * Stays null until InitView runs, and SetWebInfo dereferences it, so no reply can go to the
	 * page before then.
	 */
	private tdxWebView mTdxWebView = null; 
	private Dialog mDialog;
	/**
	 * Always 1 or 2 (see SetDrawMode); it is sent to the page only when no indicator code is set.
	 */
	private int mDrawMode;
	private int mModeStyle = ZB_PARAM;
	private String mSzAcCode = "";
	/**
	 * Starts empty, so getZbInfo in formula-edit mode returns an empty string unless SetEditZbInfo
	 * was called.
	 */
	private String mEditZbInfo = "";
	
	/**
	 * Created in the constructor but bound to the native view only in InitView.
	 */
	private ZbDialogView mSetZbInfo=null;
	private WebCloseListener  mOnWebCloseListener;
	private ResetAcCodeListener mOnResetAcCodeListener;
	public UIZbEditWebViewV2(Context context) {
		super(context);
		mPhoneTobBarTxt="指标编辑";
		mPhoneTopbarType=23;
		mDrawMode = 2;
		mSetZbInfo = new ZbDialogView(context);
	}
	
	/**
	 * Any value other than 1, such as 0 or 3, becomes 2.
	 */
	public void SetDrawMode(int nDrawMode){
		if(nDrawMode == 1){
			mDrawMode = 1;
		}else{
			mDrawMode = 2;
		}
	}
	
	/**
	 * Must be called before InitView or ShowDialog, since GetWebUrl and GetInitView read the mode
	 * when they build the page.
	 */
	public void SetModeStyle(int nModeStyle, String szAcCode){
		mModeStyle = nModeStyle;
		mSzAcCode = szAcCode;
	}
	
	/**
	 * A null argument is ignored, and the previous text is kept.
	 */
	public void SetEditZbInfo(String szInfo){
		if(szInfo != null){
			mEditZbInfo = szInfo;
		}
	}
	/**
	 * ZB_GSEDIT selects gsedit.html; every other value, including unknown ones, selects
	 * indexedit.html under the user data path.
	 */
	private String GetWebUrl(){
		String szMainWebPath = "";
		if(mModeStyle == ZB_GSEDIT){
			szMainWebPath = "file:///" + AppManager.getInstance().GetUserDataPath() + "webApp/app/mainhtml/tdxgsedit/gsedit.html";
			return szMainWebPath;
		}
		szMainWebPath = "file:///" + AppManager.getInstance().GetUserDataPath() + "webApp/app/mainhtml/tdxgsedit/indexedit.html";
		return szMainWebPath;
	}
	/*
	 * 初始化显示界面
	 */
	@Override
	public View InitView(Handler aHandler,Context context) {
		super.InitView(aHandler,context);
		// The helper is bound before the page starts loading, so requests from the page find it
		// ready.
		mSetZbInfo.InitControl(0, nNativeViewPtr, mHandler, context,this);
		//整体布局
		LinearLayout layout = new LinearLayout(context);
		SetShowView(layout);
		//webview
		mTdxWebView = new tdxWebView(mHandler,context,this,nNativeViewPtr,0);
		mTdxWebView.loadUrl(GetWebUrl());
		//创建LayoutParams
		LinearLayout.LayoutParams Lp_web = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				AppManager.getInstance().GetHeight()-AppManager.getInstance().getTopBarHeight());
		// Height is the full screen height minus the top bar, not the parent's height.
		layout.addView(mTdxWebView.GetShowView(), Lp_web);
		return layout;
	}
	/*
	 * 界面有跳转过来时，接收传入的参数
	 */
	@Override
	public void setBundleData(Bundle bundle) {
		super.setBundleData(bundle);
	}
	/*
	 * 各种消息的处理
	 */
	@Override
	public int onNotify(int nMsgID,tdxParam param,int nCtrlPtr) {
		// 2 passes indicator-type data to the page; 5, 8 and 16 deliver async replies; 6, 7 and 9
		// close the dialog. All other IDs are dropped without reaching super, and 0 is returned in
		// every case.
		switch (nMsgID) {
		case 2:	//设置指标类型
			SetZbLx(param);
			break;
		case 5:
		case 8:
		case 16:	//返回数据给网页
			WebBackInfo(param);
			break;
		case 6:
		case 7:
		case 9:	//关闭窗口
			CloseDialog();
			break;
		}
		return 0;
	}
	/*
	 * 设置指标类型
	 */
	public void SetZbLx(tdxParam param){
		// Param 0 is JSON carrying zbLx, nDrawMode and a nested "back" object with the callback
		// triple; param 1 is the indicator array, passed on unchanged as a string.
		String szInfo = param.getParamByNo(0);		//指标参数信息
		String szJsArr = param.getParamByNo(1); 	//指标Js数组
		try{
			JSONObject jsObjInfo = new JSONObject(szInfo);
			int nLx = jsObjInfo.optInt("zbLx", -1); //指标类型
			int nDrawMode = jsObjInfo.optInt("nDrawMode", 2);
			// A missing "back" defaults to "{}", which gives an empty callback; SetWebInfo then
			// returns without calling the page.
			String szBack = jsObjInfo.optString("back", "{}");
			JSONObject jsObjBack = new JSONObject(szBack);
			String tdxFuncName = jsObjBack.optString("tdxFuncName", "");
			String tdxCallBack = jsObjBack.optString("tdxCallBack", "");
			String tdxPageID = jsObjBack.optString("tdxPageID", "");
			JSONObject jsObjToWeb = new JSONObject();
			jsObjToWeb.put("zbLx", nLx);
			jsObjToWeb.put("zbArr", szJsArr);
			jsObjToWeb.put("nDrawMode", nDrawMode);
			SetWebInfo(tdxFuncName, jsObjToWeb.toString(), tdxCallBack, tdxPageID);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/*
	 * 其他网页返回的函数处理
	 */
	public void WebBackInfo(tdxParam param){
		// Param 0 is the callback triple that TdxWebCall serialized with the original request, so
		// the reply reaches the callback that asked for it.
		String szBack = param.getParamByNo(0);			//指标参数信息
		String szJsonParam = param.getParamByNo(1); 	//返回数据字符串
		try{
			JSONObject jsObj = new JSONObject(szBack);
			String tdxFuncName = jsObj.optString("tdxFuncName", "");
			String tdxCallBack = jsObj.optString("tdxCallBack", "");
			String tdxPageID = jsObj.optString("tdxPageID", "");
			SetWebInfo(tdxFuncName, szJsonParam, tdxCallBack, tdxPageID);
		}catch(Exception e){
		}
	}
	/*
	 * 将取到的数据中带\r\n转换
	 */
	public String WebReplace(String szSrc){
		// The double-escaped forms are replaced before the single ones, so the text \\r is not
		// half-matched as \r. Every variant first becomes WEB_BR, and each WEB_BR is then turned
		// into the text \\n, including any break tags already in the input.
		return new String(szSrc).replace("\\\\r", WEB_BR).replace("\\r", WEB_BR).replace("\\\\n", WEB_BR)
				.replace("\\n", WEB_BR).replace("\\\\t", WEB_BR).replace("\\t", WEB_BR).replace(WEB_BR,"\\\\n");
	}
	/*
	 * js发送的请求事件
	 */
	@Override
	public void TdxWebCall(String tdxFuncName,String tdxFuncParam,String tdxCallBack,String tdxPageID){
		try {
			JSONObject jsObj = new JSONObject(tdxFuncParam);
			// The zbFunc field selects the action; an unknown name falls through every branch, and
			// nothing is returned to the page.
			String zbFunc = jsObj.optString("zbFunc", "");
			if(zbFunc != null){
				if(zbFunc.contentEquals("getZbInfo")){//取得指标信息
					if(mModeStyle == ZB_GSEDIT){
						SetWebInfo(tdxFuncName, mEditZbInfo, tdxCallBack, tdxPageID);
					}else{
						// The lookup must run before getZbJson so that the JSON reflects
						// mSzAcCode.
						mSetZbInfo.queryZbByAcCode(mSzAcCode);
						JSONObject jsObjZbInfo = mSetZbInfo.getZbJson();
						// When no code is set, the draw mode is added so the page knows how to
						// draw the indicator.
						if(mSzAcCode == null || mSzAcCode.length() < 1){
							jsObjZbInfo.put("nDrawMode", mDrawMode);
						}
						SetWebInfo(tdxFuncName, jsObjZbInfo.toString(), tdxCallBack, tdxPageID);
					}
					
				}else if(zbFunc.contentEquals("compileZb")){//编译指标
					String zbInfo = jsObj.optString("zbInfo", "");
					// The callback triple travels with the request, and the message that later
					// comes back through onNotify carries it to WebBackInfo.
					JSONObject jsBack = new JSONObject();
					jsBack.put("tdxFuncName", tdxFuncName);
					jsBack.put("tdxCallBack", tdxCallBack);
					jsBack.put("tdxPageID", tdxPageID);
					mSetZbInfo.sendOpenZb(zbInfo, jsBack.toString());
				}else if(zbFunc.contentEquals("explainZb")){//解释指标
					String zbInfo = jsObj.optString("zbInfo", "");
					JSONObject jsBack = new JSONObject();
					jsBack.put("tdxFuncName", tdxFuncName);
					jsBack.put("tdxCallBack", tdxCallBack);
					jsBack.put("tdxPageID", tdxPageID);
					mSetZbInfo.sendSaveZb(zbInfo, jsBack.toString());
				}else if(zbFunc.contentEquals("saveZb")){//保存指标
					String zbInfo = jsObj.optString("zbInfo", "");
					// No callback triple is passed, so the page receives no reply through
					// SetWebInfo for this action.
					mSetZbInfo.sendDeleteZb(zbInfo);
				}else if(zbFunc.contentEquals("changeZb")){//切换指标
					String zbInfo = jsObj.optString("zbInfo", "");
					mSetZbInfo.sendZbInfo(zbInfo);
				}else if(zbFunc.contentEquals("checkAcCode")){//检查指标代码
					String szAcCode = jsObj.optString("acCode", "");
					JSONObject jsBack = new JSONObject();
					jsBack.put("tdxFuncName", tdxFuncName);
					jsBack.put("tdxCallBack", tdxCallBack);
					jsBack.put("tdxPageID", tdxPageID);
					mSetZbInfo.sendCheckAcCode(szAcCode, jsBack.toString());
				}else if(zbFunc.contentEquals("setParam")){//设置指标参数
					String zbInfo = jsObj.optString("zbInfo", "");
					// A second editor in formula-edit mode opens on top of this one; when it
					// closes through CloseDialog, its listener closes this editor too.
					UIZbEditWebViewV2 zbEditWebViewV2 = new UIZbEditWebViewV2(mContext);
					zbEditWebViewV2.SetModeStyle(ZB_GSEDIT,"");
					zbEditWebViewV2.SetEditZbInfo(zbInfo);
					zbEditWebViewV2.ShowDialog();
					zbEditWebViewV2.SetOnWebCloseListener(new WebCloseListener() {					
						@Override
						public void onWebClose() {
							CloseDialog();
						}
					});					
				}else if(zbFunc.contentEquals("getZbLxArr")){//指标列表
					// Missing fields default to type -1 and draw mode 2, the same defaults SetZbLx
					// uses.
					int nZbLx = jsObj.optInt("zbLx", -1);
					int nDrawMode = jsObj.optInt("nDrawMode", 2);
					JSONObject jsBack = new JSONObject();
					jsBack.put("tdxFuncName", tdxFuncName);
					jsBack.put("tdxCallBack", tdxCallBack);
					jsBack.put("tdxPageID", tdxPageID);
					mSetZbInfo.sendZbList(nZbLx, nDrawMode, jsBack.toString());
				}else if(zbFunc.contentEquals("copyZb")){//复制指标
					String zbInfo = jsObj.optString("zbInfo", "");
					android.text.ClipboardManager clip = (android.text.ClipboardManager)mContext.getSystemService(mContext.CLIPBOARD_SERVICE); //获取系统剪贴板
					if(zbInfo != null && clip != null){
						clip.setText(zbInfo);
					}
				}else if(zbFunc.contentEquals("stickupZb")){//粘贴指标
					// An absent clipboard or empty clipboard text still produces a reply, with an
					// empty string.
					String szZbInfo = "";
					CharSequence  clipTxt = null;
					android.text.ClipboardManager clip=(android.text.ClipboardManager)mContext.getSystemService(  
							mContext.CLIPBOARD_SERVICE  );
					if(clip != null){
						clipTxt = clip.getText();
					}
					if(clipTxt != null){
						szZbInfo = clipTxt.toString();
					}
					SetWebInfo(tdxFuncName, szZbInfo, tdxCallBack, tdxPageID);
				}else if(zbFunc.contentEquals("resetAcCode")){//重置指标代码
					String zbInfo = jsObj.optString("zbInfo", "");
					String newAcCode = jsObj.optString("newAcCode", "");
					mSetZbInfo.sendZbInfoWithAcCode(zbInfo, newAcCode);
					// The listener runs right after the request is sent, without waiting for any
					// reply.
					if(mOnResetAcCodeListener != null){
						mOnResetAcCodeListener.onResetAcCode();
					}
				}
			}
		} catch (Exception e) {
			
		}
	}
	/*
	 * 向js返回的函数
	 */
	public void SetWebInfo(String tdxFuncName,String tdxFuncParam,String tdxCallBack,String tdxPageID){
		// For page IDs containing "_UrlEncode", the param is URL-encoded twice when both the app's
		// target SDK and the device are at KitKat (19) or later, and once otherwise. Encoded
		// params then skip toJsString.
		boolean bUrlEncoded = false;
		if(tdxPageID.contains("_UrlEncode")){
			bUrlEncoded = true;
			int targetSdkVersion = mContext.getApplicationInfo().targetSdkVersion;
			if(targetSdkVersion >= android.os.Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT >= 19) {
				tdxFuncParam = WebCallBridge.toURLEncoded(WebCallBridge.toURLEncoded(tdxFuncParam));
			}
			else {
				tdxFuncParam = WebCallBridge.toURLEncoded(tdxFuncParam);
			}
		}
		// The callback name is placed into the script without quotes, so it must be non-empty and
		// made only of identifier characters and dots; otherwise nothing is sent.
		if(!isJsFunctionName(tdxCallBack)){
			return;
		}
		String szParam = bUrlEncoded ? tdxFuncParam : toJsString(tdxFuncParam);
		// Example: callback cb, page p1, function f, param a'b gives
		// javascript:cb('p1','f',0,'a\'b').
		String szJsFunc = "javascript:" + tdxCallBack +"('" + toJsString(tdxPageID) + "','" + toJsString(tdxFuncName) + "',0,'" + szParam + "')";
		mTdxWebView.loadUrl(szJsFunc);
}

	private static boolean isJsFunctionName(String szName){
		if(szName == null || szName.length() < 1){
			return false;
		}
		for(int i = 0; i < szName.length(); i++){
			char c = szName.charAt(i);
			if(c != '.' && !Character.isJavaIdentifierPart(c)){
				return false;
			}
		}
		return true;
	}

	private static String toJsString(String szSrc){
		if(szSrc == null){
			return "";
		}
		StringBuilder sb = new StringBuilder(szSrc.length() + 16);
		for(int i = 0; i < szSrc.length(); i++){
			char c = szSrc.charAt(i);
			switch(c){
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '%': sb.append("\\u0025"); break;
			case '<': sb.append("\\u003C"); break;
			case '>': sb.append("\\u003E"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c); break;
			}
		}
		return sb.toString();
	}
	/*
	 * 行情刷新
	 */
	@Override
	public void onHqRefresh(){
		super.onHqRefresh();
		// The web view is refreshed only after InitView has created it.
		if(mTdxWebView != null){
			mTdxWebView.Refresh();
		}
	}
	
	@Override
	public void ExitView() {
		super.ExitView();
	}
	/**
	 * Builds the dialog content: a title bar of top-bar height above the full editor. In ZB_PARAM
	 * mode the right button asks the page to run its setParam callback.
	 */
	public View GetInitView(){
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		DialogTitleBar topCtrl = new DialogTitleBar(mContext);
		topCtrl.setCenterText("指标编辑");
		if(mModeStyle == ZB_PARAM){
			topCtrl.setRightText("公式");
			topCtrl.setRightImage("img_edit");
		}
		
		topCtrl.setClickListener(new DialogTitleBar.OnTitleBarClickListener() {
			
			@Override
			public void onRightClick() {
				if(mModeStyle != ZB_GSEDIT){
					// Formula-edit mode shows no right button, and this check also ignores any
					// click that still arrives.
					SetWebInfo("tdxBjzb", "", "setParam", "0");
				}
			}
			
			@Override
			public void onLeftClick() {
				// dismiss fires the OnDismissListener set in ShowDialog, which runs ExitView.
				if(mDialog != null){
					mDialog.dismiss();
				}
			}

			@Override
			public void onCenterClick() {
				
			}

			@Override
			public void onAfterClick() {
				
			}
		});
		
		LinearLayout.LayoutParams LP_top = new LinearLayout.LayoutParams(-1,
				AppManager.getInstance().getTopBarHeight());
		LinearLayout.LayoutParams LP_web = new LinearLayout.LayoutParams(-1,-1);
		layout.addView(topCtrl.GetShowView(),LP_top);
		// The editor view is built here rather than by the host, so every dialog gets its own web
		// view and helper binding.
		layout.addView(InitView(mHandler, mContext),LP_web);
		return layout;
	}
	/**
	 * 以对话框显示指标编辑界面
	 */
	public void ShowDialog() {
		// 全屏风格的对话框
		mDialog = new Dialog(mContext, android.R.style.Theme);
	
		// dialog隐藏顶部显示
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The content is built before show, so GetInitView and InitView run with the mode already
		// set.
		mDialog.setContentView(GetInitView());
		// 点击对话框之外取消
		mDialog.setCanceledOnTouchOutside(true);
		// 对话框关闭时退出界面
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Every way of closing, whether the back button, a touch outside, the left button
				// or CloseDialog, reaches ExitView through this listener.
				ExitView();
			}
		});
	
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.alpha = 1f; // 透明度
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}
	
	/**
	 * Dismisses the dialog if one was shown, then notifies the close listener even when no dialog
	 * exists.
	 */
	public void CloseDialog(){
		if(mDialog != null){
			mDialog.dismiss();
		}
		if(mOnWebCloseListener != null){
			mOnWebCloseListener.onWebClose();
		}
	}

	/**
	 * Set by a parent editor so it can close itself when this one closes.
	 */
	public interface WebCloseListener{
		void onWebClose();
	}

	public void SetOnWebCloseListener(WebCloseListener l){
		mOnWebCloseListener=l;
	}

	/**
	 * Fires after a resetAcCode request has been sent to the helper.
	 */
	public interface ResetAcCodeListener{
		void onResetAcCode();
	}

	public void SetOnResetAcCodeListener(ResetAcCodeListener l){
		mOnResetAcCodeListener=l;
	}
}
