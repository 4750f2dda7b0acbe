/*
 * Coordinates one audio player shared by several web pages and a floating player view. Pages
 * register a JavaScript callback through onCheck, and page commands arrive through onCheckWithArg:
 * starting playback on one page sends a stop callback to every other registered page, shows the
 * floating view unless it has been hidden, and forwards the command to FloatPlayerView. Taps on
 * the floating view come back through the listener set in the constructor and are turned into the
 * same JavaScript callbacks. Host notifications in sendNotify show or hide the floating view, and
 * the isPlaying and isSuspensionHidden flags carry state between these three paths.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.syvitix.Control.ActionCallback;
import com.syvitix.Control.ScriptHost;
import com.syvitix.Control.WebCallBridge;
import com.syvitix.Control.WebViewHost;
import com.syvitix.javaControlV3.FloatPlayerView;
import com.syvitix.menu.MenuItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FmPlayerControl implements ActionCallback, ScriptHost {
	/**
	 * Maps each registered bridge's toString() value to its JavaScript callback function name; an
	 * entry is written only when a bridge is first registered.
	 */
	private HashMap<String, String> callBackMap;
	private Context mContext;
	private AppHost mAppCoreInterface;
	/**
	 * Registered page bridges are held weakly so a closed page can be collected; cleared
	 * references are pruned by removeInvalidRefs after a loop finds one.
	 */
	private ArrayList<WeakReference<WebCallBridge>> webCtrollerList;
	/**
	 * True from a page's play until a stop, allstop or vanish; sendNotify uses it to decide
	 * whether to resend play when the floating view is shown again.
	 */
	private boolean isPlaying = false;
	/**
	 * Set by HideFMSuspension and ReloadFMData and cleared by ShowFMSuspension; while it is set,
	 * play does not attach the floating view.
	 */
	private boolean isSuspensionHidden = false;
	/**
	 * The bridge whose page last sent play; the floating view's play and details actions act only
	 * on this page.
	 */
	private WeakReference<WebCallBridge> playingWebRef;

	public FmPlayerControl(Activity context, AppHost theAppCoreIn) {
		// Subscribes with no callback name to the three host notifications handled in sendNotify;
		// getStatus returns 2, and NotificationCenter.checkAccess demands a callback only from
		// status-1 hosts.
		AppManager.getInstance().getControlListenerL().checkAccess(this, "ReloadFMData", "");
		AppManager.getInstance().getControlListenerL().checkAccess(this, "ShowFMSuspension", "");
		AppManager.getInstance().getControlListenerL().checkAccess(this, "HideFMSuspension", "");
		mContext = context;
		mAppCoreInterface = theAppCoreIn;
		webCtrollerList = new ArrayList<WeakReference<WebCallBridge>>();
		callBackMap = new HashMap<String, String>();
		FloatPlayerView.setActionListener(new FloatPlayerView.OnFloatActionListener() {
			@Override
			public void onFloatAction(String szOperType, String szOperParam) {
				if (szOperType == null || szOperType.isEmpty())
					return;
				// The floating view's play is passed back only to the page that started playback,
				// so a callback named fmCb runs javascript:fmCb('play','').
				if (szOperType.equals("play")) {
					if (playingWebRef == null || playingWebRef.get() == null)
						return;
					WebViewHost theWebView = playingWebRef.get().getWebView();
					String szCallBack = callBackMap.get(playingWebRef.get().toString());
					if (theWebView != null && szCallBack != null) {
						String strCallBackJs = "javascript:" + szCallBack + "('play','')";
						theWebView.loadUrl(strCallBackJs);
					}
				} else if (szOperType.equals("stop")) {
					boolean bHasInvalidRef = false;
					WebCallBridge theListWebCtrolller = null;
					int nLen = webCtrollerList.size();
					for (int i = 0; i < nLen; ++i) {
						theListWebCtrolller = webCtrollerList.get(i) != null ? webCtrollerList.get(i).get() : null;
						if (theListWebCtrolller != null) {
							WebViewHost theWebView = theListWebCtrolller.getWebView();
							String szCallBack = callBackMap.get(theListWebCtrolller.toString());
							if (theWebView != null && szCallBack != null) {
								String strCallBackJs = "javascript:" + szCallBack + "('stop','')";
								theWebView.loadUrl(strCallBackJs);
							}
						} else
							bHasInvalidRef = true;
					}
					if (bHasInvalidRef)
						removeInvalidRefs();
				} else if (szOperType.equals("vanish")) {
					// Unlike stop, vanish also clears isPlaying, so a later ShowFMSuspension will
					// not resend play.
					isPlaying = false;
					boolean bHasInvalidRef = false;
					WebCallBridge theListWebCtrolller = null;
					int nLen = webCtrollerList.size();
					for (int i = 0; i < nLen; ++i) {
						theListWebCtrolller = webCtrollerList.get(i) != null ? webCtrollerList.get(i).get() : null;
						if (theListWebCtrolller != null) {
							WebViewHost theWebView = theListWebCtrolller.getWebView();
							String szCallBack = callBackMap.get(theListWebCtrolller.toString());
							if (theWebView != null && szCallBack != null) {
								String strCallBackJs = "javascript:" + szCallBack + "('stop','')";
								theWebView.loadUrl(strCallBackJs);
							}
						} else
							bHasInvalidRef = true;
					}
					if (bHasInvalidRef)
						removeInvalidRefs();

				} else if (szOperType.equals("details")) {
					if (playingWebRef == null || playingWebRef.get() == null)
						return;
					if (playingWebRef.get().getWebView().GetOwnerView().GetBaseItemInfo() == null)
						return;
					final MenuItem tdxItemInfo = playingWebRef.get().getWebView().GetOwnerView()
							.GetBaseItemInfo();
					if (tdxItemInfo == null)
						return;
					if (!tdxItemInfo.isTrade()) {
						AppManager.getInstance().getActionExecutor().executeAction(tdxItemInfo, null);
						FloatPlayerView.detachFloatView((RelativeLayout) AppManager.getInstance().getLayoutManager().getRootView());
					} else {
						if (AppManager.getInstance().getViewManager().getBottomBar() != null) {
							AppManager.getInstance().getViewManager().getBottomBar().onClickImgBtn(tdxItemInfo.id, null, true);
							FloatPlayerView.dismissPopup();
						}
					}
				}
			}

		});
	}

	/**
	 * Registers a page and its callback and returns false only for a null bridge or an empty
	 * callback name. A bridge already in the list (by equals) is left as it is and keeps its first
	 * callback, yet true is still returned.
	 */
	@Override
	public boolean onCheck(WebCallBridge theWebCtroller, String strCallBack) {
		if (theWebCtroller == null || strCallBack == null || strCallBack.isEmpty())
			return false;
		if (!containsWebCtroller(webCtrollerList, theWebCtroller)) {
			webCtrollerList.add(new WeakReference<WebCallBridge>(theWebCtroller));
			callBackMap.put(theWebCtroller.toString(), strCallBack);
		}
		return true;
	}

	/**
	 * Compares with equals against live references only, so a cleared entry never matches.
	 */
	private boolean containsWebCtroller(ArrayList<WeakReference<WebCallBridge>> theWebCtrollerList,
										WebCallBridge theWebCtroller) {
		for (int i = 0, nLen = theWebCtrollerList.size(); i < nLen; ++i) {
			WeakReference<WebCallBridge> theWeakRef = theWebCtrollerList.get(i);
			if (theWeakRef.get() != null && theWeakRef.get().equals(theWebCtroller))
				return true;
		}
		return false;
	}

	/**
	 * Handles a page command and returns true for play, stop and allstop; vanish and any unknown
	 * type return false.
	 */
	@Override
	public boolean onCheckWithArg(WebCallBridge theWebCtroller, String szOperType, String szOperParam) {
		if (szOperType == null || szOperType.isEmpty())
			return false;
		if (szOperType.equals("play")) {
			// Stored before the loop so the floating view's later actions target this page; the
			// loop skips this page so only the other pages are told to stop.
			playingWebRef = new WeakReference<WebCallBridge>(theWebCtroller);
			WebCallBridge theListWebCtrolller = null;
			for (int i = 0, nLen = webCtrollerList.size(); i < nLen; ++i) {
				theListWebCtrolller = webCtrollerList.get(i) != null ? webCtrollerList.get(i).get() : null;
				if (theListWebCtrolller != null && !theListWebCtrolller.equals(theWebCtroller)) {
					WebViewHost theWebView = theListWebCtrolller.getWebView();
					String szCallBack = callBackMap.get(theListWebCtrolller.toString());
					if (theWebView != null && szCallBack != null) {
						String strCallBackJs = "javascript:" + szCallBack + "('stop','')";
						theWebView.loadUrl(strCallBackJs);
					}
				}
			}
			if (!isSuspensionHidden)
				FloatPlayerView.attachFloatView(AppManager.getInstance().getActivity(), (RelativeLayout) AppManager.getInstance().getLayoutManager().getRootView(), true, null);
			isPlaying = true;
			FloatPlayerView.handleOperation("play", szOperParam);
		} else if (szOperType.equals("stop")) {
			String strNotify = "";
			try {
				// The stop parameter is read as JSON, and the floating view is removed only when
				// OtherParam.notify equals end, as in {"OtherParam":{"notify":"end"}}; otherwise
				// the view stays with playback stopped. Malformed JSON is logged and handled like
				// a missing notify.
				JSONObject otherParam = new JSONObject(szOperParam).optJSONObject("OtherParam");
				if (otherParam != null)
					strNotify = otherParam.optString("notify");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (strNotify != null && strNotify.equals("end"))
				FloatPlayerView.detachFloatView((RelativeLayout) AppManager.getInstance().getLayoutManager().getRootView());
			isPlaying = false;
			FloatPlayerView.handleOperation("stop", "");
		} else if (szOperType.equals("allstop")) {
			boolean bHasInvalidRef = false;
			WebCallBridge theListWebCtrolller = null;
			int nLen = webCtrollerList.size();
			for (int i = 0; i < nLen; ++i) {
				theListWebCtrolller = webCtrollerList.get(i) != null ? webCtrollerList.get(i).get() : null;
				if (theListWebCtrolller != null) {
					WebViewHost theWebView = theListWebCtrolller.getWebView();
					String szCallBack = callBackMap.get(theListWebCtrolller.toString());
					if (theWebView != null && szCallBack != null) {
						String strCallBackJs = "javascript:" + szCallBack + "('stop','')";
						theWebView.loadUrl(strCallBackJs);
					}
				} else
					bHasInvalidRef = true;
			}
			if (bHasInvalidRef)
				removeInvalidRefs();
			FloatPlayerView.detachFloatView((RelativeLayout) AppManager.getInstance().getLayoutManager().getRootView());
			isPlaying = false;
			FloatPlayerView.handleOperation("stop", "");
		} else if (szOperType.equals("vanish")) {
			FloatPlayerView.detachFloatView((RelativeLayout) AppManager.getInstance().getLayoutManager().getRootView());
			isPlaying = false;
			FloatPlayerView.handleOperation("stop", "");
			// Vanish tears down the view and playback but still reports false to the caller.
			return false;
		} else
			return false;

		return true;
	}

	/**
	 * Removes cleared weak references; callers run it after their loops so a removal never shifts
	 * indexes in the middle of an iteration.
	 */
	private void removeInvalidRefs() {
		Iterator<WeakReference<WebCallBridge>> it = webCtrollerList.iterator();
		WeakReference<WebCallBridge> theWebViewCtroller;
		while (it.hasNext()) {
			theWebViewCtroller = it.next();
			if (theWebViewCtroller == null || theWebViewCtroller.get() == null) {
				it.remove();
			}
		}
	}

	@Override
	public int getStatus() {
		return 2;
	}

	@Override
	public void sendNotify(String strCallBack, String strOperType, String strParam) {
		if (strOperType == null || strOperType.isEmpty())
			return;
		// ReloadFMData both hides the floating view and stops playback, and the hidden flag stays
		// set until ShowFMSuspension.
		if (strOperType.equals("ReloadFMData")) {
			isSuspensionHidden = true;
			FloatPlayerView.detachFloatView((RelativeLayout) AppManager.getInstance().getLayoutManager().getRootView());
			FloatPlayerView.handleOperation("stop", "");
		} else if (strOperType.equals("ShowFMSuspension")) {
			isSuspensionHidden = false;
			// The view is reattached only if FloatPlayerView still reports playback, and play is
			// resent with the ___HoldLastTitle marker in place of a page-supplied parameter only
			// when this class last saw play.
			if (FloatPlayerView.isPlaying()) {
				FloatPlayerView.attachFloatView(AppManager.getInstance().getActivity(), (RelativeLayout) AppManager.getInstance().getLayoutManager().getRootView(), true, null);
				if (isPlaying)
					FloatPlayerView.handleOperation("play", "___HoldLastTitle");
			}
		} else if (strOperType.equals("HideFMSuspension")) {
			// Hiding only detaches the view; playback and isPlaying are left unchanged, so
			// ShowFMSuspension can bring the view back.
			isSuspensionHidden = true;
			FloatPlayerView.detachFloatView((RelativeLayout) AppManager.getInstance().getLayoutManager().getRootView());
		}
	}

}
