/*
 * Sends a suitability match request, either function 198 marked SDX_198 or function 322 marked
 * LOGIN_SDX_322, with this object as the reply callback. A loading dialog is shown while it waits,
 * and the reply is turned into one onResult call on the registered listener. Results are -1 for a
 * failed request, 0 when the flow may go on, and 1 when the caller must confirm; with 1 the JSON
 * last given to reqSuitability is handed back. Set a listener before sending, because results are
 * reported only to it.
 */
package com.syvitix.JyViewV3;

import android.content.Context;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.DialogView.LoadingDialog;
import com.syvitix.javaControlV2.ItemDispatcher;
import com.syvitix.protocol.RequestParams;
import com.syvitix.jyViewV2.JyUserInfo;
import com.syvitix.jyViewV2.WebRequestSender;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.jylogin.RecCallback;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.DataFormatUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 适当性匹配校验请求(198/322)及结果回调
* */
public class SuitabilityCheckView extends RecCallback {
	public Context mContext;
	public App myApp = null;

	private LoadingDialog progressDialog = null;
	
	/**
	 * Only one listener is kept, and while it is null every result is dropped.
	 */
	private SuitabilityResultListener resultListener = null;
	/**
	 * Holds the nParam of the latest reqSuitability call and is returned as info with result 1;
	 * reqLoginSuitability leaves it unchanged.
	 */
	private String pendingParams = "";

	public SuitabilityCheckView(Context context) {
		super();
		mContext = context;
		// The application context must be an App, or this cast throws.
		myApp = (App) context.getApplicationContext();
		
		progressDialog = new LoadingDialog(context, "适当性权限匹配中...");
		progressDialog.setDismissOnKey(false);
		theZdyListViewClickProcess = new ItemDispatcher(context);
	}
	
	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag,
			String szResult, String szSendMark, JIXCommon theJIXComm) {
		// Transport errors (nErrFlag) and business errors (return number not 0) end the same way:
		// toast the message, close the dialog and report -1 with the send mark.
		if (nErrFlag != 0) {
			AppManager.getInstance().ToastTs(szResult);
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			if(resultListener != null){
				resultListener.onResult(szSendMark, -1, "");
			}
		} else {
			int nReturnNo = theJIXComm.getReturnNo();
			if (nReturnNo != 0) {
				AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if(resultListener != null){
					resultListener.onResult(szSendMark, -1, "");
				}
			} else {
				// >>>>>>>>>>解析返回并显示界面<<<<<<<<<<<
				if (szSendMark.equals("SDX_198")||szSendMark.equals("LOGIN_SDX_322")) {
					
					theJIXComm.moveToFirst();
					// Field 1223 of the first row picks the outcome. 0 or 6 gives 0 after an
					// optional message box, -1 gives 0 silently, and any other value gives 1,
					// except that a LOGIN_SDX_322 reply with empty field 149 gives 0.
					int checkRiskFlag = theJIXComm.getItemLongValueFromId(1223);
					String nRetinfo = theJIXComm.getItemValueFromId(149);
					
					try {
						//二维表解析结果缓存
						JSONArray array = DataFormatUtil.buildTableJson(theJIXComm);
						if(array != null && array.length() > 0){
							AppManager.getInstance().putExtra("sdx_cache", array.toString());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (checkRiskFlag == 0 
							|| checkRiskFlag == 6) {

						if(nRetinfo == null || nRetinfo.isEmpty()){
							//为空时不提示
							
						}else{//149返回值非空,显示提示框
							
							String newRetinfo = nRetinfo.replace("{T}", "\\\\u005E");
							String[] newstring = newRetinfo.split("\\\\u005E");
							// With no current view the raw text is only toasted; with fewer than
							// four pieces the whole raw text is shown in the box.
							if(AppManager.getInstance().getViewManager().getCurrentView()==null){
								AppManager.getInstance().ToastTs(nRetinfo);
							}else{
								if(newstring != null && newstring.length>=4){
									String content = newstring[3];
									if(content != null && content.length()>0){
										String lastChar = content.substring(content.length()-1, content.length());
										
										if(lastChar.contains("\\")){
											String contentWithoutTail = content.substring(0, content.length()-1);
											// A fourth piece made of just the backslash leaves
											// nothing to show, so no box appears.
											if(contentWithoutTail != null && contentWithoutTail.length()>0){
												AppManager.getInstance().getViewManager().getCurrentView().tdxMessageBox(8192,
														"适当性确认",
														contentWithoutTail,
														"确认", null);
											}
										}else{
											if(content != null && content.length()>0){
												AppManager.getInstance().getViewManager().getCurrentView().tdxMessageBox(8192,
														"适当性确认",
														content,
														"确认", null);
											}
										}
									}
								}else{
									if(nRetinfo != null && nRetinfo.length()>0){
										AppManager.getInstance().getViewManager().getCurrentView().tdxMessageBox(8192,
												"适当性确认",
												nRetinfo,
												"确认", null);
									}
								}
							}
						}
						
						// The box takes no callback, so 0 is reported at once, without waiting for
						// the user to close it.
						if(resultListener != null){
							resultListener.onResult(szSendMark, 0, "");
						}
					} else if(checkRiskFlag == -1){//不提示
						if(resultListener != null){
							resultListener.onResult(szSendMark, 0, "");
						}
					}else{
						if(nRetinfo == null || nRetinfo.isEmpty()){
							
							if(szSendMark.equals("LOGIN_SDX_322")){//登录不提示
								if(resultListener != null){
									resultListener.onResult(szSendMark, 0, "");
								}
							}else{
								if(resultListener != null){
									resultListener.onResult(szSendMark, 1, pendingParams);
								}
							}
						}else{//149返回值非空
							if(resultListener != null){
								resultListener.onResult(szSendMark, 1, pendingParams);
							}
						}
					}
					
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					
				}
			}
		}
	}
	
	/**
	 * 风险级别与适当性匹配级别匹配接口
	 * @param nRemark 业务类型，非空时填入1217
	 * @param nParam json格式的附加字段，字段名中的F会被去掉
	 */
	public int reqSuitability(String nRemark, String nParam){
		// Returns -1 without sending, after reporting -1 with an empty flag, when there is no
		// current user, no request parameters, or nParam is not valid JSON; otherwise it returns
		// sendRequest's value.
		int nResult = -1;
		
		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if(theV2JyUserInfo == null){
			if(resultListener != null){
				resultListener.onResult("", -1, "");
			}
		}else{
			RequestParams aV2ReqParam = ServiceLocator.sessionManager.buildReqParam(ServiceLocator.sessionManager.getCurrentSession(), mContext, AppManager.getInstance().getViewManager().getCurrentView());
			if (aV2ReqParam == null) {
				if(resultListener != null){
					resultListener.onResult("", -1, "");
				}
			} else {
				if(nRemark != null && !nRemark.isEmpty()){
					aV2ReqParam.put(1217, nRemark);
				}
				if(nParam != null && !nParam.isEmpty()){
					try {
						JSONObject obj = new JSONObject(nParam);
						if(obj != null && obj.length() > 0){
							Iterator<?> it = obj.keys();
							while (it.hasNext()) {
								 String key = it.next().toString();
								 String value = obj.optString(key);
								 // Every F in a key is removed, not just a leading one: "F1217"
								 // becomes "1217" and "AFBF" becomes "AB".
								 if(key != null && key.contains("F")){
									 key = key.replace("F", "");
								 }
								 aV2ReqParam.put(key, value);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if(resultListener != null){
							resultListener.onResult("", -1, "");
						}
						return nResult;
					}
				} 
				// Stored only once the request is about to go out, so a JSON error keeps the
				// earlier value.
				pendingParams = nParam;
				if(progressDialog != null){
					progressDialog.show();
				}	
				nResult = WebRequestSender.sendRequest(this, theV2JyUserInfo.sessionName,
						198, "SDX_198", aV2ReqParam);
			}
		}
		
		
		return nResult;
	}
	
	/**
	 * 适当性独立登录校验
	 */
	public int reqLoginSuitability(String nRemark){
		// Unlike reqSuitability, a missing user or missing parameters return -1 without calling
		// the listener.
		int nResult = -1;
		
		JyUserInfo theV2JyUserInfo = ServiceLocator.sessionManager.getCurrentUser();
		if(theV2JyUserInfo == null){
			
		}else{
			RequestParams aV2ReqParam = ServiceLocator.sessionManager.buildReqParam(ServiceLocator.sessionManager.getCurrentSession(), mContext, AppManager.getInstance().getViewManager().getCurrentView());
			if (aV2ReqParam == null) {
			} else {
				// Field 1217 is put even when nRemark is null or empty, and field 362 falls back
				// to Mobile.Page.Login when the configured page ID is empty.
				aV2ReqParam.put(1217, nRemark);
				String szLoginPageID = AppManager.getInstance().getFrameStringConfig("LOGINPAGEID","Mobile.Page.Login");
				if(null != szLoginPageID && !szLoginPageID.isEmpty()) {
					aV2ReqParam.put(362, szLoginPageID);
				}else{
					aV2ReqParam.put(362, "Mobile.Page.Login");
				}
				if(progressDialog != null){
					progressDialog.show();
				}	
				nResult = WebRequestSender.sendRequest(this, theV2JyUserInfo.sessionName,
						322, "LOGIN_SDX_322", aV2ReqParam);
			}
		}
		
		
		return nResult;
	}
	
	
	/**
	 * 适当性匹配弹框回调
	 */
	public interface SuitabilityResultListener{
		/**
		 * flag is the send mark, or empty for failures found before sending; info is pendingParams
		 * only when result is 1, otherwise empty.
		 */
		public void onResult(String flag, int result, String info);
	}
	
	/**
	 * 设置适当性匹配的回调监听
	 * @param tdxListener
	 */
	public void setResultListener(SuitabilityResultListener tdxListener){
		// A null argument is ignored, so a listener once set stays until it is replaced.
		if(tdxListener != null){
			resultListener = tdxListener;
		}
	}
	
	protected ItemDispatcher theZdyListViewClickProcess;
}
