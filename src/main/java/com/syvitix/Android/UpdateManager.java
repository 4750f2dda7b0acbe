/*
 * Checks the server for a new app version and drives the update through the session protocol and a
 * bound download service. checkVersion sends MPCHECKVERSION; OnHqRec reads the reply's UpdateFlag,
 * shows a suggested or forced update prompt (native message box or UpdateDialog), and later
 * handles download results, errors and progress. Native box answers come back through
 * UpdateDlgCallBack, web dialog answers through its listener, and both end in startUpdate. The
 * mUpdateInProgress flag blocks overlapping checks and is cleared on each finishing path. A
 * PreferenceStore date limits suggested-update prompts to once a day.
 */
package com.syvitix.Android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.jylogin.RecCallback;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.DownloadService;
import com.syvitix.tdxUtil.PreferenceStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager extends RecCallback{
	private Context mContext ;
	private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null;
	/**
	 * Server update type: 3 suggests an update, above 4 only shows notices; any other value is
	 * treated as forced and overwritten with 1.
	 */
	private int updateFlag=0;//升级类型
	
	private App myApp;
	/**
	 * Download address from the MPCHECKVERSION reply; an http(s) address lets startUpdate use
	 * DownloadService directly.
	 */
	private String updateUrl="";
	/**
	 * 1 when the user confirmed; a forced download is installed only when this is 1.
	 */
	private int choiceFlag=0;//0是取消1是确定
	private boolean isForceUpdate=false;
	private NoticeManager mUpdateView = null;
	private DownloadService.DownloadBinder mBinder = null;
	/**
	 * True when the download service should start without setting the URL or a progress callback.
	 */
	private boolean mSilentDownload = false;
	/**
	 * Latches an error reported before the service connected, so onServiceConnected reports it
	 * instead of starting a download.
	 */
	private boolean mDownloadError = false;
	/**
	 * Set by checkVersion and cleared when a flow finishes, fails, or setFromVersionInfo is
	 * called.
	 */
	private boolean mUpdateInProgress = false;
	private boolean mFromVersionInfo = false;
	private boolean mUseWebUpdateTip = false;//使用网页提示升级
	/**
	 * Stores the yyyyMMdd date on which the suggestion was dismissed, under the UpdateNotice key.
	 */
	private PreferenceStore mNoticeStore;
	
	public UpdateManager(Context context) {
		mContext = context;
		myApp = (App)context.getApplicationContext();
		mUpdateView = new NoticeManager(context);
		mNoticeStore = new PreferenceStore(context);
	}

	/**
	 * Returns -1 without sending when a check is already running, otherwise 1 after sending the
	 * request; the reply arrives in OnHqRec.
	 */
	public int checkVersion() {//检测版本号
		mUseWebUpdateTip = (AppManager.getInstance().getFrameIntConfig("USEWEBUPDATETIP", 0) == 1);
		if (mUpdateInProgress) {
			return -1;
		}
		mUpdateInProgress = true;
		if (mtdxSessionMgrProtocol == null) {
			mtdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
		}
		JSONObject theJson = new JSONObject();
		mtdxSessionMgrProtocol.SendHqReq("MPCHECKVERSION", theJson.toString(), this);
		// 取消过期通知
		if (mBinder != null){
			mBinder.cancel();
			mBinder.clearNotification();
		}
		return 1;
	}
	
	/**
	 * forceDownFrame 0 means continue without downloading, 1 means download, and 2 means the
	 * automatic follow-up from a suggested update.
	 */
	public void startUpdate(int forceDownFrame){
		// The length check guarantees the four-character substring below cannot go out of range;
		// https also matches the http prefix.
		if(updateUrl != null && updateUrl.length() > 5) {
			String strHttpStyle = "http";
			String szHead = updateUrl.substring(0, strHttpStyle.length());
			if (szHead.equalsIgnoreCase(strHttpStyle)) {
				// For an http address, 1 downloads through DownloadService with a progress display
				// and 2 just ends the flow; 0 falls through to the session request.
				if (forceDownFrame == 1) {
					mSilentDownload = false;
					Intent it = new Intent(myApp, DownloadService.class);
					myApp.startService(it);
					myApp.bindService(it, mServiceConnection, Context.BIND_AUTO_CREATE);
					mUpdateInProgress = false;
					return;
				} else if (forceDownFrame == 2) {
					mUpdateInProgress = false;
					return;
				}
			}
		}

		try {
			JSONObject theJson = new JSONObject();
			// Any other forceDownFrame value sends the request with UpdateUrl but no UpdateFlag.
			if(forceDownFrame == 0) {
				isForceUpdate = false;
				theJson.put("UpdateFlag", 0);
			}
			else if(forceDownFrame == 1 || forceDownFrame == 2) {
				isForceUpdate = true;
				theJson.put("UpdateFlag", 1);
				// For a non-http address the session layer fetches the file, while the service is
				// bound silently so it can report the result.
				if (forceDownFrame == 1){
					mSilentDownload = true;
					Intent it = new Intent(myApp, DownloadService.class);
					myApp.startService(it);
					myApp.bindService(it, mServiceConnection, Context.BIND_AUTO_CREATE);
				}
			}
			theJson.put("UpdateUrl", updateUrl);
			mtdxSessionMgrProtocol.SendHqReq("DOWNLOADSERVICE", theJson.toString(), this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark ,
							 JIXCommon theJIXComm) {

	}

	@Override
	public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult, String szSendMark, Object objRec) {
		// Any non-zero error flag just ends the update flow.
		if(nErrFlag==0){//成功
			if(szFuncName.equals("MPCHECKVERSION")){
				JSONObject theJsonContent=new JSONObject();
				try {
					theJsonContent=new JSONObject(szJsonResult);
					updateFlag=theJsonContent.optInt("UpdateFlag");
					String szUpdateInfo=theJsonContent.optString("UpdateInfo");
					updateUrl=theJsonContent.optString("UpdateUrl");
					// The raw server flag is handed to AppManager before the forced branch
					// rewrites it to 1.
					AppManager.getInstance().setFlag(updateFlag);

                    // Notice-only versions show pending notices and report the non-forced choice
                    // to the session layer.
                    if (updateFlag > 4) {
						if (mUpdateView != null){
							mUpdateView.checkAndShow();
						}
                        startUpdate(0);
                    } else if (updateFlag == 3) {
						if (mUpdateView != null){
							mUpdateView.checkAndShow();
						}
						String strUpdate = "        检测到新版本，点击确定自动下载新版本，如果下载失败，请到网站下载新版本，谢谢！\r\n" +
								"\r\n" +
								"        点击确定将自动下载，点击取消将进入程序。\r\n" +
								"\r\n" +
								" ";
						// Prompts are shown when opened from the version screen, or when today's
						// date differs from the stored dismissal date.
						String szDate = mNoticeStore.getString("UpdateNotice");
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
						String szCurDate = sdf.format(new Date());
						String szCancelTxt = "";
						// From the version screen the prompt always appears with a plain cancel
						// label and no daily suppression.
						if (mFromVersionInfo){
							szCancelTxt = "取消";
							if (!mUseWebUpdateTip) {
								AppManager.getInstance().getRootView().tdxMessageBox(RootView.DLGROOTVIEW_SUGGSETUPDATE, "升级提示",
										strUpdate, "确定", "取消");
							}
						}
						else if (!TextUtils.equals(szCurDate, szDate)){
							if (!mUseWebUpdateTip) {
								AppManager.getInstance().getRootView().tdxMessageBox(RootView.DLGROOTVIEW_SUGGSETUPDATE, "升级提示",
										strUpdate, "确定", "今日不再提醒");
							}
							szCancelTxt = "今日不再提醒";
						}
						// An empty cancel label means the suggestion was already dismissed today,
						// so the flow continues silently with startUpdate(0).
						if (!szCancelTxt.isEmpty()){
							if (mUseWebUpdateTip) {
								UpdateDialog theMsgBox = new UpdateDialog(mContext);
								theMsgBox.setCancelText(szCancelTxt);
								theMsgBox.show(szUpdateInfo, new UpdateDialog.ButtonListener() {
									@Override
									public void onButtonClick(int nBtnId) {
										if (nBtnId == 1) {
											choiceFlag = 1;
											startUpdate(1);
										} else {
											// Any id other than 1, including 0 from a page message
											// without BtnType, counts as cancel and saves today's
											// date outside the version screen.
											if (!mFromVersionInfo) {
												SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
												String szCurDate = sdf.format(new Date());
												mNoticeStore.setString("UpdateNotice", szCurDate);
											}
											startUpdate(0);
										}
									}
								});
							}
						}
						else {
							startUpdate(0);
						}
                    } else {
                        // Every flag that is neither 3 nor above 4 lands here and is treated as a
                        // forced update.
                        updateFlag = 1;
						if(mUseWebUpdateTip) {
							UpdateDialog theMsgBox = new UpdateDialog(mContext);
							theMsgBox.setCancelText("点击退出程序");
							theMsgBox.show(szUpdateInfo, new UpdateDialog.ButtonListener() {
								@Override
								public void onButtonClick(int nBtnId) {
									if (nBtnId == 1) {
										choiceFlag = 1;
										startUpdate(1);
										showProgressDialog();
									} else {
										// Cancelling a forced update sends handler message
										// 1342177330, the same message the progress dialog's
										// cancel sends.
										AppManager.getInstance().getHandler().sendEmptyMessage(1342177330);
									}
								}
							});
						}
						else {
							String strUpdate = "         您的版本必须更新，点击确定自动下载新版本，如果下载失败，请到网站下载新版本，谢谢！\r\n" +
							"\r\n" +
							"        点击确定将自动下载，点击取消将退出程序。\r\n" +
							"\r\n" +
							" ";
							AppManager.getInstance().getRootView().tdxMessageBox(RootView.DLGROOTVIEW_FORCEUPDATE, "升级提示",
								strUpdate, "确定", "取消");
						}
                    }
                } catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (szFuncName.equals("DOWNLOADSERVICE")) {//下载完成
				// Only a confirmed forced download proceeds to install; the result's UpdateUrl is
				// joined directly with updateUrl to form the APK path.
				if(isForceUpdate && choiceFlag == 1){//强制 下载完成后收到结果则开始安装下载的APK文件
					try {
						JSONObject theJsonContent=new JSONObject(szJsonResult);
						String szUpdateFile = theJsonContent.optString("UpdateUrl");//APK路径
						// Without a bound service the system installer is launched for the file;
						// otherwise the service receives 100% progress along with that path.
						if (mBinder == null){
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(new File(szUpdateFile + updateUrl)), 
									"application/vnd.android.package-archive");
							 mContext.startActivity(intent);
						}
						else{
							mBinder.onProgressUpdate(100, szUpdateFile+updateUrl);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mUpdateInProgress = false;
				}
				else if(!isForceUpdate && updateFlag == 3){
					if(AppManager.getInstance().getAndroidCore().checkNetworkInfo() == 2) startUpdate(2);
                    else mUpdateInProgress = false;
				}
                else if(!isForceUpdate && updateFlag == 5) {
					mUpdateInProgress = false;

				}
				else if (isForceUpdate) {
					mUpdateInProgress = false;
				}
			}
            else if(szFuncName.equals("DOWNLOADSERVICEERR")) {//下载中断
				// If the service is already bound the failure is reported now; otherwise the flag
				// stays set for onServiceConnected.
				mDownloadError = true;
				if (mBinder != null){
					mBinder.onDownloadResult(0);
					mDownloadError = false;
				}
				mUpdateInProgress = false;
			}
            else if(szFuncName.equals("DOWNLOADPROCESS")){//下载进度
				try {
					int nFileSize = 0;
					int nDownLoadSize = 0;
					JSONObject theJsonContent = new JSONObject(szJsonResult);
					int nErrorCode = theJsonContent.optInt("ErrorCode");
					if(nErrorCode==0){
						String theStrConten = theJsonContent.optString("Content");
						if(theStrConten!=null){
							JSONObject theContenJsonObj = new JSONObject(theStrConten);
							nFileSize = theContenJsonObj.optInt("FSize");
							nDownLoadSize = theContenJsonObj.optInt("AlreadDownLen");
							String strFileName = theContenJsonObj.optString("FName");
							// Float arithmetic keeps small ratios from truncating to 0: 500 of
							// 2000 bytes gives 500*1.0f/2000*100 = 25.
							int nProces = (int)(nDownLoadSize*1.0f/nFileSize*100);
							if (mBinder != null){
								mBinder.onProgressUpdate(nProces, "");
							}
							if (mProgressDialog != null){
								mProgressDialog.setProgress(nProces);
							}
						}
					}else{
						String strErrorInfo = theJsonContent.optString("ErrorInfo");
						Log.e("DOWNLOADPROCESS",strErrorInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		else
		{
			mUpdateInProgress = false;
		}
	}

	@Override
	public void OnTaapiServiceRec(int nErrFlag, String szTaapiServiceName, String szSendJsonParam, String szAnsCont, Object objServiceInfo) {

	}

	/**
	 * Receives answers from the native message boxes; nChoiceFlag 0 means cancel and any other
	 * value confirms.
	 */
	public void UpdateDlgCallBack(int nDialogID, int nChoiceFlag) {
		choiceFlag = nChoiceFlag;
		switch (nDialogID) {
		case RootView.DLGROOTVIEW_FORCEUPDATE:
			if (nChoiceFlag == 0) {
				AppManager.getInstance().getHandler().sendEmptyMessage(1342177330);
			} else {
				startUpdate(1);
				showProgressDialog();
			}
			break;
		// Confirming a suggestion calls startUpdate(1) without a progress dialog, so the service
		// gets no progress callback unless a dialog already exists.
		case RootView.DLGROOTVIEW_SUGGSETUPDATE:
			if (nChoiceFlag == 0) {
				if (!mFromVersionInfo){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					String szCurDate = sdf.format(new Date());
					mNoticeStore.setString("UpdateNotice", szCurDate);
				}
				startUpdate(0);
			} else {
				startUpdate(1);
			}
			break;
		}
	}
	
	private ProgressDialog mProgressDialog;
	/**
	 * Download dialog for forced updates: cancel stops the service and sends handler message
	 * 1342177330, and install stays hidden until the download completes.
	 */
	protected void showProgressDialog() {
		mProgressDialog =new ProgressDialog(mContext);
	    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    mProgressDialog.setTitle("提示");
	    mProgressDialog.setMessage("正在下载升级文件，点击取消退出程序");
	    mProgressDialog.setIndeterminate(false);
	    mProgressDialog.setCancelable(false);
	    mProgressDialog.setButton(Dialog.BUTTON_NEGATIVE, "取消",
	    	    new DialogInterface.OnClickListener() {
	    	        @Override
	    	        public void onClick(DialogInterface dialog, int i) {
	    	        	if (mBinder != null) {
							mBinder.clearNotification();
							mBinder.cancel();
						}
						AppManager.getInstance().getHandler().sendEmptyMessage(1342177330);
	    	            dialog.cancel();
	    	        }
	    	    });
	    mProgressDialog.setButton(Dialog.BUTTON_POSITIVE, "安装",
	    	    new DialogInterface.OnClickListener() {
	    	        @Override
	    	        public void onClick(DialogInterface dialog, int which) {
	    	        }
	    	    });
	    mProgressDialog.show();
		// Buttons exist only after show(); the cancel button is centred with 100 scaled units of
		// margin on each side while it is alone.
		Button negBtn = mProgressDialog.getButton(Dialog.BUTTON_NEGATIVE);
		LinearLayout.LayoutParams lp_group = (LinearLayout.LayoutParams)negBtn.getLayoutParams();
		lp_group.weight = 0.5f;
		lp_group.setMargins(AppManager.getInstance().toScaledPixel(100.0f), 0, AppManager.getInstance().toScaledPixel(100.0f), 0); 
		negBtn.setLayoutParams(lp_group);
		mProgressDialog.getButton(Dialog.BUTTON_POSITIVE).setVisibility(View.GONE);
		// Replacing the button's view listener after show() stops the dialog from closing on tap;
		// installApk runs only when getState returns 2.
		mProgressDialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mBinder != null){
					if (mBinder.getState() == 2){
						mBinder.installApk();
					}
				}
			}
		});
	}
	
	ServiceConnection mServiceConnection = new ServiceConnection(){

		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is kept for progress, result and cancel calls from OnHqRec, checkVersion
			// and the dialog buttons.
			mBinder = (DownloadService.DownloadBinder) service;
	        if (mBinder != null) {
	        	Log.d("XXF", "======服务启动======" + updateUrl + "   " + mSilentDownload);
	    		// A pending error is reported with result 0 and cleared instead of starting a
	    		// download.
	    		if (!mDownloadError){
	    			if (mSilentDownload){
						mBinder.start(mSilentDownload);
		    		}else{
		    			mBinder.SetUrl(updateUrl);
						mBinder.start(mSilentDownload);
		    			// The callback is attached only if showProgressDialog ran first; on
		    			// completion the cancel button takes back its full width next to install.
		    			if (mProgressDialog != null){
		    				mProgressDialog.setMax(100);
							mBinder.setCallback(new DownloadService.DownloadCallback() {
								@Override
								public void onProgress(int progress) {
									mProgressDialog.setProgress(progress);
								}
								@Override
								public void onComplete() {
									mProgressDialog.setProgress(mProgressDialog.getMax());
									mProgressDialog.setMessage("下载完成！");
									Button negBtn = mProgressDialog.getButton(Dialog.BUTTON_NEGATIVE);
									LinearLayout.LayoutParams lp_group = (LinearLayout.LayoutParams)negBtn.getLayoutParams();
									lp_group.weight = 1.0f;
									lp_group.setMargins(0, 0, 0, 0); 
									negBtn.setLayoutParams(lp_group);
									mProgressDialog.getButton(Dialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
								}
							});
		    			}
		    		}
	    		}else{
	    			mBinder.onDownloadResult(0);
	    			mDownloadError = false;
	    		}
	        }
			
		}
	};
	
	/** 检测版本界面使用时，设置为true */
	public void setFromVersionInfo(boolean fromVersionInfo){
		// Clearing the in-progress flag lets a check from the version screen start even if an
		// earlier flow never finished.
		mUpdateInProgress = false;
		mFromVersionInfo = fromVersionInfo;
	}
	
	/**
	 * Exposes the NoticeManager built in the constructor, which notice-only and suggested update
	 * replies also use.
	 */
	public NoticeManager getUpdateView(){
		return mUpdateView;
	}
	
}
