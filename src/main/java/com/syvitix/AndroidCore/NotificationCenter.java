/*
 * Keeps, for each notification name, a list of weakly held script hosts and the callback each gave
 * when it subscribed. checkAccess subscribes a host, and checkRights broadcasts a notification
 * whose name is the operation type by calling sendNotify on every live subscriber. Callback names
 * live in callBackMap under a key built from the host and the notification name, so one host can
 * use a different callback for each notification.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.util.Base64;

import com.syvitix.Control.PermissionChecker;
import com.syvitix.Control.ScriptHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NotificationCenter implements PermissionChecker {
	private HashMap<String, String> callBackMap;
	private Context mContext;
	private AppHost mAppCoreInterface;
	/**
	 * Maps a notification name to its subscribers; a list is created on the first subscription and
	 * is never removed, even when it becomes empty.
	 */
	private HashMap<String, ArrayList<WeakReference<ScriptHost>>> registry;

	public NotificationCenter(Context context, AppHost theAppCoreIn) {
		mContext = context;
		mAppCoreInterface = theAppCoreIn;
		registry = new HashMap<String, ArrayList<WeakReference<ScriptHost>>>();
		callBackMap = new HashMap<String, String>();
	}

	@Override
	public boolean checkAccess(ScriptHost theWebIn, String strNotificationName, String strCallBack) {
		// hosts with status 1 need a callback name to be notified
		if (theWebIn == null || strNotificationName == null || strNotificationName.isEmpty()
				|| (theWebIn.getStatus() == 1 && (strCallBack == null || strCallBack
				.isEmpty())))
			return false;
		ArrayList<WeakReference<ScriptHost>> theWebInList = registry.get(strNotificationName);
		if (theWebInList == null) {
			theWebInList = new ArrayList<WeakReference<ScriptHost>>();
			registry.put(strNotificationName, theWebInList);
		}
		// A repeat subscription by an equal host returns true but keeps the first callback.
		if (!containsWebIn(theWebInList, theWebIn)) {
			theWebInList.add(new WeakReference<ScriptHost>(theWebIn));
			callBackMap.put(buildCallBackKey(theWebIn, strNotificationName), strCallBack);
		}
		return true;
	}

	private boolean containsWebIn(ArrayList<WeakReference<ScriptHost>> theWebCtrollerList,
								  ScriptHost theWebCtroller) {
		// Cleared references are pruned only when no match is found; an early match returns
		// without pruning.
		boolean bHasInvalidRef = false;
		for (int i = 0, nLen = theWebCtrollerList.size(); i < nLen; ++i) {
			WeakReference<ScriptHost> theWeakRef = theWebCtrollerList.get(i);
			if (theWeakRef.get() != null) {
				if (theWeakRef.get().equals(theWebCtroller))
					return true;
			} else
				bHasInvalidRef = true;
		}
		if (bHasInvalidRef)
			removeInvalidRefs(theWebCtrollerList);
		return false;
	}

	@Override
	public boolean checkRights(ScriptHost theWebCtroller, String szOperType, String szOperParam) {
		// Both a name and a non-empty parameter are required, and true is still returned when
		// nobody has subscribed.
		if (szOperType == null || szOperType.isEmpty() || szOperParam == null || szOperParam.isEmpty())
			return false;
		ArrayList<WeakReference<ScriptHost>> theWebCtrollerList = registry.get(szOperType);
		if (theWebCtrollerList != null) {
			boolean bHasInvalidRef = false;
			boolean bHasLiveRef = false;
			WeakReference<ScriptHost> theListWebCtrolller = null;
			for (int i = 0, nLen = theWebCtrollerList.size(); i < nLen; ++i) {
				theListWebCtrolller = theWebCtrollerList.get(i);
				if (theListWebCtrolller != null && theListWebCtrolller.get() != null)
					bHasLiveRef = true;
				else
					bHasInvalidRef = true;
			}
			// Pruning happens before notifying, so the second loop runs over the compacted list.
			if (bHasInvalidRef)
				removeInvalidRefs(theWebCtrollerList);
			if (bHasLiveRef) {
				// Encoded once per broadcast with the default charset and Base64.DEFAULT, which
				// appends a line break, and sent only to status-1 hosts; for example, the
				// parameter abc becomes YWJj followed by a newline.
				String strBase64OperParam = Base64.encodeToString(szOperParam.getBytes(),
						Base64.DEFAULT);
				for (int i = 0, nNum = theWebCtrollerList.size(); i < nNum; ++i) {
					theListWebCtrolller = theWebCtrollerList.get(i);
					if (theListWebCtrolller != null && theListWebCtrolller.get() != null) {
						// The callback may be null for a host that subscribed without one, and it
						// is passed through as it is.
						String szCallBack = callBackMap.get(buildCallBackKey(theListWebCtrolller.get(),
								szOperType));
						if (theListWebCtrolller.get().getStatus() == 1)
							theListWebCtrolller.get().sendNotify(szCallBack, szOperType, strBase64OperParam);
						else
							theListWebCtrolller.get().sendNotify(szCallBack, szOperType, szOperParam);
					}
				}
			}
		}
		return true;
	}

	private void removeInvalidRefs(ArrayList<WeakReference<ScriptHost>> theWebInList) {
		Iterator<WeakReference<ScriptHost>> it = theWebInList.iterator();
		WeakReference<ScriptHost> theRegWebIn;
		while (it.hasNext()) {
			theRegWebIn = it.next();
			if (theRegWebIn == null || theRegWebIn.get() == null) {
				it.remove();
			}
		}
	}

	/**
	 * The key is the host's toString() followed directly by the name, so host text H and the name
	 * ReloadFMData give HReloadFMData.
	 */
	private String buildCallBackKey(ScriptHost theWebIn, String strNotificationName) {
		return theWebIn.toString() + strNotificationName;
	}
}
