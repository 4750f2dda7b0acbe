/*
 * Base for view managers. It holds a static registry from view type id to view class and a static
 * cache of resident views keyed by menu item id. From these it builds views, dialogs and
 * controllers by calling each class's one-argument Context constructor through reflection.
 * updateBars swaps the top and bottom bars by class name, also through reflection. Subclasses
 * supply stack handling and bar storage through the abstract methods.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syvitix.menu.MenuItem;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UITopBar;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ViewManager 
{
	public UIViewBase openView(Context context, int viewType, int openType)
	{
		// Same as the four-argument form with no bundle.
		return openView(context, viewType, openType, null);
	}
	public abstract UIViewBase openView(Context context, int viewType, int openType, Bundle bundle);
	public abstract UIViewBase getCurrentView();
	public abstract UIViewBase getSecondaryView();
	public abstract void Exit();
	public static           UIDialogBase  openDialog(Context context, int viewID, int dialogId, int reqViewType) 
	{
		return ViewManager.openDialog(context, viewID, dialogId, reqViewType, null);
	}
	
	public static           UIDialogBase  openDialog(Context context, int viewID, int dialogId, int reqViewType, Bundle bundle) 
	{
		// The class registered for viewID must extend UIDialogBase for this cast. reqViewType, the
		// dialog id and the view type are then stamped on the new instance.
		UIDialogBase view = (UIDialogBase)ViewManager.createView(context, viewID, bundle);
		view.mReqViewPtr = reqViewType; 
		view.mViewType = viewID; 
		view.mDialogId = dialogId;
		return view;
	}
	
	public static Boolean registerView(int viewType, Class<?> viewClass)
	{
		if (viewClass == null) return false;
		// Registering a type again replaces the earlier class; a null class leaves the map
		// unchanged and returns false.
		ViewManager.viewClassMap.put(viewType, viewClass);
		return true;
	}
	
	public boolean containsView(UIViewBase view){
		// True only for a view held in the resident cache; MainViewManager uses this to keep such
		// views alive.
		return (ViewManager.viewCache != null) && view!=null && ViewManager.viewCache.containsValue(view);
	}
	
	protected void exitResidentViews() {
		// 清除UI视图缓存
		Iterator<Map.Entry<String, UIViewBase>> iter =ViewManager. viewCache.entrySet().iterator();
		while (iter.hasNext()) {
			@SuppressWarnings("unused")
			Map.Entry<String, UIViewBase> entry = iter.next();
			@SuppressWarnings("unused")
			String key = entry.getKey();
			Object val = entry.getValue();
			if (val instanceof UIViewBase) {
				((UIViewBase)val).ExitView();
			}
		}
		ViewManager.viewCache.clear();
	}
	
	public static UIViewBase createView(Context context, int viewType, Bundle bundle) 
	{
		// The cache is created lazily here on first use.
		if (ViewManager.viewCache == null) ViewManager.viewCache = new HashMap<String, UIViewBase>();
		UIViewBase view = null;
		String itemId = "";
		boolean isCache = false;
		if (bundle != null) {
			itemId = bundle.getString("tdxItemInfo");
			MenuItem itemInfo = AppManager.getInstance().getItemInfo(itemId);
			if (itemInfo != null) {
				// Only menu items marked resident are cached. For those, a stored view is returned
				// as is, without building a new one.
				if (itemInfo.isResident()) {
					isCache = true;
					view = ViewManager.viewCache.get(itemId);
					if (view != null) return view;
				}
			}
		}
		
		try {
			 Class<?> classType = ViewManager.viewClassMap.get(viewType);
			 // An unregistered type yields null. A class with no public (Context) constructor, or
			 // whose constructor throws, is caught below, printed, and also yields null.
			 if (classType == null) return null;
			 Constructor<?> constructor = classType.getConstructor(new Class[]{Context.class});
			 view = (UIViewBase) constructor.newInstance(new Object[]{context});	
			 

			 // Stored under the menu item id only after construction succeeds, so a failed build
			 // caches nothing.
			 if (isCache) {
				 ViewManager.viewCache.put(itemId, view);
			 }
		 }  
		 catch (SecurityException e)  
		 {  
		     e.printStackTrace();  
		 }  
		 catch (NoSuchMethodException e)  
		 {  
		     e.printStackTrace();  
		 }  
		 catch (IllegalArgumentException e)  
		 {  
		     e.printStackTrace();  
		 }  
		 catch (InstantiationException e)  
		 {  
		     e.printStackTrace();  
		 }  
		 catch (IllegalAccessException e)  
		 {  
		     e.printStackTrace();  
		 }  
		 catch (InvocationTargetException e)  
		 {  
		     e.printStackTrace();  
		 }  
		return view;
	}
	
	public static NoFuncControlView createController(Context context, int viewType, Bundle bundle) 
	{
		NoFuncControlView controller = null;
		try {
			 Class<?> classType = ViewManager.viewClassMap.get(viewType);
			 if (classType == null) return null;
			 Constructor<?> constructor = classType.getConstructor(new Class[]{Context.class});
			 View view = (View) constructor.newInstance(new Object[]{context});
			 
			 // A registered class that is not a NoFuncControlView is still instantiated, but null
			 // is returned; the resident cache is not used here.
			 if (view instanceof NoFuncControlView) {
				 controller = (NoFuncControlView)view;
			 } 
		 }  
		 catch (SecurityException e)  
		 {  
		     e.printStackTrace();  
		 }  
		 catch (NoSuchMethodException e)  
		 {  
		     e.printStackTrace();  
		 }  
		 catch (IllegalArgumentException e)  
		 {  
		     e.printStackTrace();  
		 }  
		 catch (InstantiationException e)  
		 {  
		     e.printStackTrace();  
		 }  
		 catch (IllegalAccessException e)  
		 {  
		     e.printStackTrace();  
		 }  
		 catch (InvocationTargetException e)  
		 {  
		     e.printStackTrace();  
		 }  
		return controller;
	}
	
	public static void updateBars(Context context, UIViewBase currentView) 
	{
		if (currentView == null) return;
		String barInfo = null;
		barInfo = currentView.GetTopBarClassName();
		UITopBar curTopBar = AppManager.getInstance().getViewManager().getTopBar();
		// The top bar is rebuilt when the view names a class and either no bar exists and the name
		// is non-empty, or the current bar reports a different class name. Top bars take a
		// (Context, Handler) constructor, bottom bars only (Context).
		if ((barInfo != null)&&(((barInfo.length() > 0)&&(curTopBar == null))||
				(curTopBar!=null&&!barInfo.equals(curTopBar.GetBarClassName())))) {
			try {
				 Class<?> classType = Class.forName(barInfo);
				 Constructor<?> constructor = classType.getConstructor(new Class[]{Context.class, Handler.class});
				 UITopBar newer = (UITopBar) constructor.newInstance(new Object[]{context, AppManager.getInstance().getHandler()});
				 View mView = newer.InitView(AppManager.getInstance().getHandler(), context);
				 // The manager records the new bar before the layout receives its view; an
				 // exception at any step is swallowed with no further action.
				 AppManager.getInstance().getViewManager().setTopBar(newer);
				 AppManager.getInstance().getLayoutManager().setTopBarView(mView);
			 }
			 catch(Exception e)
			 {
				 
			 }
			
		}
		
		// 获取底部栏信息
		barInfo = currentView.getBottomBarClassName();
		// A view with no bottom bar name returns here, after the top bar has already been handled.
		if (barInfo == null) {
			return;
		}
		UIBottomBar curBottomBar = AppManager.getInstance().getViewManager().getBottomBar();
		if (((barInfo.length() > 0)&&(curBottomBar == null))||(curBottomBar!=null&&!barInfo.equals(curBottomBar.GetBarClassName()))) {
			try {
				 Class<?> classType = Class.forName(barInfo);
				 Constructor<?> constructor = classType.getConstructor(new Class[]{Context.class});
				 UIBottomBar newer = (UIBottomBar) constructor.newInstance(new Object[]{context});
				 View mView = newer.InitView(AppManager.getInstance().getHandler(), context);
				 // The new bottom bar's focus button is set from the current view's type before it
				 // is installed.
				 newer.SetFoucsBtn(currentView.mViewType);
				 AppManager.getInstance().getViewManager().setBottomBar(newer);
				 AppManager.getInstance().getLayoutManager().setBottomBarView(mView);
			 }
			 catch(Exception e)
			 {
				 
			 }
		}
	}

	public abstract UITopBar   getTopBar();
	public abstract UIBottomBar getBottomBar();
	
	public abstract void             setTopBar(UITopBar topBar);	  
	public abstract void			setBottomBar(UIBottomBar bottomBar);

	public abstract  int			goBack();
	/**
	 * Default routing, matching MainViewManager's override; it returns 0 whether or not a view was
	 * notified.
	 */
	public           int            dispatchMessage(Message msg){
		if (msg == null) {
			return 0;
		}
		
		switch (msg.what) {
		case 0x50000003:
		{
			// 对话框编号的高16位为所属视图编号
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
	
	// 获取指定类型的视图
	public abstract UIViewBase getViewByType(int viewType);
	
	public abstract int			getFirstViewId(Bundle bundle);
	
	public abstract void        saveViewStack();
	public abstract void        resetColors();
	
	/**
	 * Static, so registrations are shared by every manager instance and by the static create
	 * methods.
	 */
	private static Map<Integer, Class<?>> viewClassMap = new HashMap<Integer, Class<?>>();
	private static HashMap<String, UIViewBase> viewCache = null;
}
