package com.syvitix.AndroidCore;

import android.content.Intent;
import android.view.View;

import com.syvitix.menu.MenuItem;

import java.util.ArrayList;

/**
 * Handle of the quote module page ("tdxHqModule"): builds its controls and views for the frame.
 */
public interface ViewFactory {
	/**
	 * Builds the control named by szkey from its JSON parameters, or answers a query. Null when
	 * the key is unknown.
	 */
	Object callFunction(String szkey, String szParam);

	NoFuncControlView createItem(String[] szBuyArr, String[] szSellArr, int nNativeViewPtr,
			OnResultListener thePkClickListener, OnCloseListener theRefreshXxpkListener);

	View createView(MenuItem theItemInfo, ArrayList<NoFuncControlView> theZoneList,
			ActivityResultHost theParantView, int ZONEIDBASE);

	/**
	 * Returns 0 or less when the result was handled.
	 */
	int handleActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * A price picked on a quote panel, with its direction.
	 */
	interface OnResultListener {
		void onResult(String szPrice, String szDir);
	}

	interface OnCloseListener {
		void onClose();
	}
}
