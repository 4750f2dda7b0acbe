package com.syvitix.AndroidCore;

import android.app.Activity;

/**
 * What the frame offers to modules and views. AppManager implements it.
 */
public interface AppHost {
	DataService getPage(String szName);

	Activity getActivity();

	String GetUserDataPath();

	JyActionExecutor getActionExecutor();
}
