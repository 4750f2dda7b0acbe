/*
 * Keeps the app's navigation state: a stack of open views whose top is normally currentView, a
 * separate modal slot, and the top and bottom bars. openView first reuses a view cached by
 * MenuConfigManager, otherwise builds one through ViewManager.createView. It then uses openType to
 * place the view in the modal slot, replace the top, clear the stack, or push it. goBack pops to
 * the previous view, and at each removal shouldDestroyView decides whether a view is fully exited
 * or kept for reuse. Exit, resetColors and getFirstViewId act on the same stack and caches.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.syvitix.Android.UIJyWebview;
import com.syvitix.DialogView.MsgDialog;
import com.syvitix.DialogView.tdxListChoiceDialog;
import com.syvitix.View.UIAdvancedOptions;
import com.syvitix.View.UIInitView;
import com.syvitix.View.UIIntroView;
import com.syvitix.View.UIResetQsIDView;
import com.syvitix.View.UITdxFixTabEditView;
import com.syvitix.View.UITdxFrameSecView;
import com.syvitix.View.UITdxZdyGuideView;
import com.syvitix.View.UITdxZdyGuideView_SCPM;
import com.syvitix.View.UITdxZdyListView;
import com.syvitix.View.UITdxZdyTabEditView;
import com.syvitix.View.UIUploadLogView;
import com.syvitix.View.UIVersionInfoView;
import com.syvitix.View.UIZdyWebView;
import com.syvitix.View.UIZxingPcLogin;
import com.syvitix.View.UIZxingWarnIng;
import com.syvitix.menu.FuncIdRegistry;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxSubscribe.tdxMakeDeal;
import com.syvitix.tdxSubscribe.tdxNews;
import com.syvitix.tdxSubscribe.tdxRemind;
import com.syvitix.tdxUtil.StatusBarTint;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UITopBar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class MainViewManager extends ViewManager 
{
	  /**
	   * Static, so shared across instances; Exit shuts down every entry and empties the map.
	   */
	  protected static HashMap<String, UIJyWebview> webViewCache = new HashMap<String, UIJyWebview>(); 
	  protected Stack<UIViewBase> viewStack = new Stack<UIViewBase>();
	  public UIViewBase currentView = null;
	  public UIViewBase modalView = null;
	  
	  /**
	   * Start view id returned by getFirstViewId. The constructor swaps it to 0x23000000 when
	   * isLayoutModeNotOne() is true, but the non-fixed paths of getFirstViewId overwrite it.
	   */
	  private int defaultViewId = 0x2F220000;
	  private boolean firstViewIdFixed = false;
	  
	  private UITopBar topBar = null;
	  private UIBottomBar bottomBar = null;
	  public Handler mHandler = null;
	  
	  private ResultCodes  stateHelper = null;
	  
	  public MainViewManager(Context context, Handler hdl)
	  {
		  stateHelper = new ResultCodes();
		  mHandler = hdl;
		  if (AppManager.getInstance().isLayoutModeNotOne()) {
			  defaultViewId = 0x23000000;
		  }
	  }
	  
	  @Override
	  public UIViewBase getCurrentView(){
		  return currentView;
	  }
	  
	  @Override
	  public UIViewBase getSecondaryView(){
		  return modalView;
	  }
	  
	  @Override
	  public void Exit(){
		 
		   //清除UIJyWebview缓存
		   Iterator<Map.Entry<String, UIJyWebview>> iter = MainViewManager.webViewCache.entrySet().iterator();
		   while (iter.hasNext()) {
			   @SuppressWarnings("unused")
			   Map.Entry<String, UIJyWebview> entry = iter.next();
			   @SuppressWarnings("unused")
			   String key = entry.getKey();
			   UIJyWebview val = entry.getValue();
			   if (val != null) {
				   val.SetUnStatic();
				   val.ExitView();
			   }
		   }
		   MainViewManager.webViewCache.clear();
		   
		   // 清除菜单选项区缓存
		   if (MenuConfigManager.getInstance() != null) {
		   MenuConfigManager.getInstance().clearCachedViews();
		   }
		   
	   // 清除常驻UI视图缓存
	   this.exitResidentViews();
	  }
	
	
	  //需要对界面的缓存进行处理
	  @Override
	  public UIViewBase openView(Context context, int viewType, int openType, Bundle bundle)
	  {
		  // 要求重新加载且与当前界面相同时,只重新加载数据
		  if ((currentView != null) && (bundle != null)) {
			  // Reloading the view already on screen only refreshes its data and returns null, so
			  // callers get no new view and the stack is unchanged.
			  Boolean reload = bundle.getBoolean("ReloadFlag", false);
			  if (reload == true) {
				  if (currentView.GetViewID() == viewType) {
					  currentView.ReLoadBundeData(bundle);
					  return null;
				  }
			  }
		  }
		  
		  UIViewBase view = null;
		  String itemId = "";
		  if (bundle != null) {
			  // Without a bundle the item id stays "", and that id is still used for the cache
			  // lookup and the cacheView call below.
			  itemId = bundle.getString("tdxItemInfo");
		  }
		  if ((MenuConfigManager.getInstance() != null)&&(MenuConfigManager.getInstance().isItemCached(itemId))) {
			  view = MenuConfigManager.getInstance().getCachedView(itemId);
		  }
		  
		  if (view == null) {
		      // Reached when the menu cache has no view for this item. createView may return a
		      // resident instance, or null for an unregistered type, and null skips every stack
		      // change.
		      view = ViewManager.createView(context, viewType, bundle);  
		  } 
		  
		  if (view != null)
		  {
			  if (MenuConfigManager.getInstance() != null) {
				  MenuConfigManager.getInstance().cacheView(itemId, view);
			  }
			  
			  view.mViewType = viewType;
			  
			  if(bottomBar!=null)
			  {
				  bottomBar.SetFoucsBtn(viewType);
			  }
			  
			  // openType 5 fills only the modal slot: the previous modal view is deactivated and
			  // exited, and the stack and currentView are left alone.
			  if(openType==5)
			  {
				  if(modalView!=null)
					  modalView.tdxUnActivity();
				  if(modalView!=null)
					  modalView.ExitView();
				  modalView=view;
			  }
			  else
			  {
				  if(currentView==null){
					  viewStack.push(view);
					  if(currentView!=null)
						  currentView.tdxUnActivity();
					  currentView=view;
				  }else{
					  // The view registered at 0x10010000 (UIInitView) is never kept under another
					  // view; it is always exited, not just hidden, and replaced.
					  if(currentView.mViewType==0x10010000){
						  viewStack.pop();
						  currentView.tdxUnActivity();
						  currentView.ExitView();
						  viewStack.push(view);
						  currentView=view;
					  }else if(openType==4){
						  if(AppManager.getInstance().isLayoutModeNotOne())
						  {
							  viewStack.pop();
							  while(!viewStack.empty()){
								  currentView.tdxUnActivity();
								  if (shouldDestroyView()) {
						              currentView.ExitView();
						          } else {
						              currentView.vitualExitView();
						          }
								  currentView=viewStack.pop();
							  }
							  if(currentView!=null){
								  currentView.tdxUnActivity();
								  if (shouldDestroyView()) {
						              currentView.ExitView();
						          } else {
						              currentView.vitualExitView();
						          }
							  }
							  viewStack.push(view);
							  currentView=view;
						  }
						  else
						  {
						  viewStack.pop();
						  while(!viewStack.isEmpty()){
							  currentView.tdxUnActivity();
							  if (shouldDestroyView()) {
					              currentView.ExitView();
					          } else {
					              currentView.vitualExitView();
					          }
							  currentView=viewStack.pop();
						  }
						  viewStack.push(view);
						  if(currentView!=null){
							  currentView.tdxUnActivity();
							  if (shouldDestroyView()) {
					              currentView.ExitView();
					          } else {
					              currentView.vitualExitView();
					          }
						  }
						  currentView=view;
						  }
					  }else if(openType==1){
						  //替换当前界面
						  viewStack.pop();
						  currentView.tdxUnActivity();
						  if (shouldDestroyView()) {
				              currentView.ExitView();
				          }
						  viewStack.push(view);
						  currentView=view;
					  }else{
						  // For other open types, a current view with a non-empty mutex flag is
						  // replaced rather than covered when the bundle's "MutexFlag" equals it.
						  // For example, two views both flagged "X" never stack on each other.
						  String currentFlag =currentView.GetMutexFlag();
						  if (currentFlag != null && !currentFlag.isEmpty()) {
							 String viewFlag = (bundle != null) ? bundle.getString("MutexFlag") : null;
							 if (viewFlag != null && !viewFlag.isEmpty() && viewFlag.equals(currentFlag)) {
								 viewStack.pop();
								  currentView.tdxUnActivity();
								  if (shouldDestroyView()) {
						              currentView.ExitView();
						          }
								  viewStack.push(view);
								  currentView=view;
								  return view;
							 }
						  }
						  // Default case: push the new view on top and deactivate the covered
						  // view, which stays in the stack for goBack.
						  viewStack.push(view);
						  if(currentView!=null)
							  currentView.tdxUnActivity();
						  currentView=view;
						  
					  }
				  } 
			  }
		  }
		  
		  return view;
	  }
	  
	  /**
	   * Inspects currentView rather than a parameter, so callers call it before moving currentView
	   * on. A view is destroyed only when it is neither in ViewManager's resident cache nor held
	   * by MenuConfigManager's cache; otherwise it can be reused later.
	   */
	  private boolean shouldDestroyView (){
		  return !containsView(currentView) && ((MenuConfigManager.getInstance() == null) || (!MenuConfigManager.getInstance().isViewCached(currentView)));
	  }
	  
	  @Override
	  public int   goBack(){
		  // Returns 2 when no switch happens and 3 after popping to a remaining view.
		  int direction = 2;
		  
		  if(currentView==null || currentView.mViewType==0x10010000){
			  //没有界面或者在首个界面不进行切换
			  direction = 2;
		  }else{
			  // Also returns 2 when the current view is the bottom entry, so the last view on the
			  // stack is never popped here.
			  if(viewStack.isEmpty() == true || viewStack.indexOf(currentView) == 0)
			  {
				  direction = 2;
			  }
			  else
			  {
				  UIViewBase tmpView=viewStack.pop();
				  if(tmpView!=null){
					  tmpView.tdxUnActivity();
					  if (shouldDestroyView()) {
						  tmpView.ExitView();
					  }
					  else{
						  tmpView.vitualExitView();
					  }
				  }
				  if(viewStack.isEmpty()==false)
				  {
					  // The new top becomes currentView, keeping it in step with the stack.
					  currentView=viewStack.lastElement();
					  direction = 3;
				  }
			  }
		  }
		
		  return (direction);
	  }
	  
	  /**
	   * Must run before createView can build any of these types. 0x32060000 and 0x5F100000 both
	   * map to UIJyWebview.
	   */
	  public static void registerViews(){
		  ViewManager.registerView(0x30010000,MsgDialog.class);
		  ViewManager.registerView(0x30C00000,tdxListChoiceDialog.class);
		  ViewManager.registerView(0x10010000,UIInitView.class);
		  ViewManager.registerView(0x32060000,UIJyWebview.class);
		  ViewManager.registerView(0x32010000,UIZdyWebView.class);
		  ViewManager.registerView(0x5F100000,UIJyWebview.class);
		  ViewManager.registerView(0x2F2C0000,UITdxZdyListView.class);
		  ViewManager.registerView(0x2F2D0000,UITdxZdyGuideView.class);
		  ViewManager.registerView(0x2F480000,UITdxZdyGuideView_SCPM.class);
		  ViewManager.registerView(0x2F2F0000,UITdxFrameSecView.class);
		  ViewManager.registerView(0x2F300000,UITdxZdyTabEditView.class);
		  ViewManager.registerView(0x2F380000, UITdxFixTabEditView.class);
		  ViewManager.registerView(0x2F390000, UIResetQsIDView.class);
		  ViewManager.registerView(0x71060000, tdxNews.class);
		  ViewManager.registerView(0x71070000, tdxRemind.class);
		  ViewManager.registerView(0x71080000, tdxMakeDeal.class);
		  ViewManager.registerView(0x10030000, UIIntroView.class);
		  ViewManager.registerView(0x71090000, UIZxingWarnIng.class);
		  ViewManager.registerView(0x71110000, UIZxingPcLogin.class);
		  ViewManager.registerView(0x10040000, UIVersionInfoView.class);
		  ViewManager.registerView(0x31710000, UIAdvancedOptions.class);
		  ViewManager.registerView(0x31720000, UIUploadLogView.class);
		  
	  }
	  
	  @Override
	  public void  setTopBar(UITopBar newTopBar){
		  // Passing the bar already held does nothing; passing a different bar or null exits the
		  // old one first.
		  if (topBar != null) {
			  if (topBar != newTopBar) 
				  topBar.ExitView();
		  }
		  topBar = newTopBar;
	  }
	  
	  @Override
	  public UITopBar  getTopBar(){
		  return topBar;
	  }
	  
	  @Override
	  public void  setBottomBar(UIBottomBar newBottomBar){
		  if (bottomBar != null) {
			  if (bottomBar != newBottomBar) 
				  bottomBar.ExitView();
		  }
		  bottomBar = newBottomBar;
	  }
	  
	  @Override
	  public UIBottomBar  getBottomBar()
	  {
		  return bottomBar;
	  }
	  
	  @Override
	  public int dispatchMessage(Message msg){
			if (msg == null) {
				return 0;
			}
			
			switch (msg.what) {
			case 0x50000003:
			{
				// Integer division keeps the high 16 bits as the owning view type. For example,
				// arg1 0x2F2C0003 gives viewId 0x2F2C0000 and sends 3 as the dialog number.
				int viewId = msg.arg1 / 65536 * 65536;
				UIViewBase pView = this.getViewByType(viewId);
				if (pView != null) {
					pView.SendNotify(0x50000003, msg.arg1 - viewId, msg.arg2, 0);
				}
			}
				break;
			default:
				break;
			}
			return 0;
		}
	  
	  @Override
	  public UIViewBase getViewByType(int viewType) {
		  UIViewBase pView = null;
		  int count = this.viewStack.size();
		  // Scans from the bottom of the stack and returns the first match. pView is reset on each
		  // miss, so no match yields null; the modal view is not searched.
		  for (int i=0;i<count;i++) {
			  pView = this.viewStack.elementAt(i);
			  if (pView.mViewType == viewType){
				  break;
			  }
			  pView = null;
		  }
		  
		  return pView;
	  }
	  
	  /**
	   * Order of choice: a fixed id, then the first menu item, which may also fill the bundle,
	   * then 0x2F220000 overridden by the selected FuncIdRegistry root item's mapped id. That last
	   * path also writes "webpage" into the bundle.
	   */
	  @Override
	  public int			getFirstViewId(Bundle bundle) {
		 if (firstViewIdFixed) {
			 return defaultViewId;
		 }else{
			 if (MenuConfigManager.getInstance() != null) {
				 MenuItem itemInfo = MenuConfigManager.getInstance().getFirstItemInfo();
				 if(itemInfo!=null)
				 {
					 // prepareBundle both fills the bundle and yields the id, which is stored so
					 // later calls see it.
					 defaultViewId = itemInfo.prepareBundle(bundle);
					 return defaultViewId;
				 }
			 }
			 defaultViewId = 0x2F220000;
			 
			 if ((FuncIdRegistry.rootGroup != null)) {
				 // The selected root item's URL goes into the bundle even when the registry has no
				 // id mapped for its name, in which case 0x2F220000 stays.
				 FuncIdRegistry.FuncItem item = FuncIdRegistry.rootGroup.getItem(FuncIdRegistry.rootGroup.selectedIndex);
				 if (bundle != null) {
					 bundle.putString("webpage", item.mstrUrl);
				 }
				 
				 Integer viewId = FuncIdRegistry.mMapMainBarFuncId.get(item.name);
				 if (viewId != null) {
					 defaultViewId = viewId.intValue();
				 }
			 }
			 return defaultViewId;
		 }
	 }
	  
	  @Override
	  public void        saveViewStack() {
		  // Drops cached menu views that are not in the current stack, so only views still
		  // reachable are kept.
		  MenuConfigManager.getInstance().clearCachedViewsExcept(this.viewStack);
	  }
	  
	  @Override
	  public void  resetColors()
	  {
		    // Pruning first discards cached views that are off the stack, since the loop below
		    // recolors stacked views only.
		    saveViewStack();
	  		int count = this.viewStack.size();
	  		UIViewBase oldViewBase;
	  		for (int i=0;i<count;i++) {
	  			  oldViewBase = this.viewStack.elementAt(i);
	  			  if (oldViewBase != null) {
	  				  oldViewBase.ResetColorSet();
	  			  }
	  		 }
	  		
	  		//set bar color
	  		int iUseCjMode = AppManager.getInstance().getFrameIntConfig("USECJMODE", 1);
	  		int iNavigation = AppManager.getInstance().getFrameIntConfig("NAVIGATIONBAR", 0);
	  		int iStatusBarColor = AppManager.getInstance().getFrameIntConfig("STATUSTIONBAR", 0);
	  		// Bar colors apply only when USECJMODE is above 0. NAVIGATIONBAR and STATUSTIONBAR
	  		// pick the source: 0 uses the top bar's BackColor, 2 uses its dedicated color, and any
	  		// other value leaves that bar's color untouched. The window calls need API 21, hence
	  		// the Lollipop check, while the tint below runs on any version.
	  		if (iUseCjMode > 0){
	  			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { 
	  				Window window = AppManager.getInstance().getWindow();
		        		if (window != null) {
  		        		if (iNavigation == 0) {
		        			window.setNavigationBarColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
		        		}
		        		else if (iNavigation == 2) {
		        			window.setNavigationBarColor(ThemeManager.getInstance().getTopBarColor("NavigationBarColor"));
		           		}
		           		if (iStatusBarColor == 0) {
		        			window.setStatusBarColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
		           		}
		           		else if (iStatusBarColor == 2) {
		        			window.setStatusBarColor(ThemeManager.getInstance().getTopBarColor("StatusBarColor"));
		           		}
		        		}
		           		
		        	}
	  			StatusBarTint.applyTint(AppManager.getInstance().getActivity(), TradeSessionManager.getInstance().getSlidingMenu(), ThemeManager.getInstance().getTopBarColor("BackColor"), 0);
	  		}
	  }
}
