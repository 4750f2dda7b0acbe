package com.syvitix.AndroidCore;

import android.os.Bundle;

import com.syvitix.menu.MenuItem;

/**
 * Opens or runs a menu item. The frame's executor is reached through AppHost.getActionExecutor.
 */
public interface JyActionExecutor {
	int executeAction(MenuItem theItemInfo, Bundle theDefultData);

	int executeActionWithCallback(MenuItem theItemInfo, Bundle theDefultData, ActivityResultHost.OnDataListener theListener);
}
