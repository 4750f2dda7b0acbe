/*
 * Contract for a module handle that answers keyed queries and builds a control view from buy and
 * sell string arrays.
 */
package com.syvitix.hq;

import com.syvitix.AndroidCore.NoFuncControlView;
import com.syvitix.AndroidCore.ViewFactory;

public interface HqGgModuleApi {
    Object query(String szKey, String szParam);
    NoFuncControlView createPkView(String[] szBuyArr, String[] szSellArr, int nNativeViewPtr, ViewFactory.OnResultListener thePkClickListener, ViewFactory.OnCloseListener theRefreshXxpkListener);
}
