/*
 * Declares the contract a module handle must meet to answer keyed queries and build a view from a
 * menu item and zone list.
 */
package com.syvitix.hq;

import android.view.View;

import com.syvitix.AndroidCore.ActivityResultHost;
import com.syvitix.AndroidCore.NoFuncControlView;
import com.syvitix.menu.MenuItem;

import java.util.ArrayList;

public interface HqDgModuleApi {
    Object query(String szKey, String szParam);
    View createView(MenuItem theItemInfo, ArrayList<NoFuncControlView> theZoneList, ActivityResultHost theParantView, int ZONEIDBASE);
}
