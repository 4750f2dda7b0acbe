package com.syvitix.AndroidCore;

import android.view.View;
import android.widget.EditText;

import com.syvitix.menu.MenuItem;

/**
 * Handle of the framework module page ("tdxFrameworkModule"): menu item look-up and page helpers.
 */
public interface PageManager {
	MenuItem getMenuItem(String strKey);

	/**
	 * Starts voice input and hands the recognised text to callback through the page's activity
	 * result.
	 */
	void bindPageListener(ActivityResultHost theUIViewBase, DataService.MessageCallback callback);

	void SetKeyBoardEdit(EditText edit, View theKeyBoardView);
}
