/*
 * Chooses once, in the constructor, between a UIZsToolView and a UIZsToolV3 and forwards each call
 * to that one instance, leaving the other field null. Most methods forward in both modes, but
 * SetZsTapArr acts only in the new mode and SetZsBarHeight only in the old one, doing nothing
 * otherwise. The two listener setters store the caller's listener and register an adapter on the
 * active view that translates its callback into this class's interfaces.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.syvitix.View.UIZsToolView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZsToolSwitcher {
	/**
	 * Fixed at construction; every method branches on it to pick which wrapped view receives the
	 * call.
	 */
	private boolean oldMode;
	private UIZsToolView oldZsToolView;
	private UIZsToolV3 newZsToolView;

	// 监听器成员变量（保存调用方注册的监听器）
	private ZsBtnClickListener zsBtnListener;
	private DataRefreshListener dataRefreshListener;

	public ZsToolSwitcher(Handler theHandler, Context theContext, boolean isOldMode) {
		oldMode = isOldMode;
		if (oldMode) {
			oldZsToolView = new UIZsToolView(theHandler, theContext);
		} else {
			newZsToolView = new UIZsToolV3(theContext);
			// Only the new view needs an explicit InitView after construction; the old one
			// receives the handler and context through its constructor.
			newZsToolView.InitView(theHandler, theContext);
		}
	}

	public void SetZsTapArr(JSONArray jsZsArr, int nCurIndex) {
		if (!oldMode) {
			newZsToolView.SetZsTapArr(jsZsArr, nCurIndex);
		}
	}

	public void SetZsBarHeight(int nZsBarHeight, int nFstAreaHeight) {
		if (oldMode) {
			oldZsToolView.SetZsBarHeight(nZsBarHeight, nFstAreaHeight);
		}
	}

	public void SetID(int nId) {
		if (oldMode) {
			oldZsToolView.SetID(nId);
		} else {
			newZsToolView.SetID(nId);
		}
	}

	public View GetShowView() {
		// Returns the root of whichever view was created, so the caller can add it without knowing
		// the mode.
		return oldMode ? oldZsToolView.GetShowView() : newZsToolView.GetShowView();
	}

	public void HideZsToolView() {
		if (oldMode) {
			oldZsToolView.HideZsToolView();
		} else {
			newZsToolView.HideZsToolView();
		}
	}

	public void ProcessZsClick(int nIndex, JSONObject jsObjZsInfo) {
		if (oldMode) {
			oldZsToolView.ProcessZsClick(nIndex, jsObjZsInfo);
		} else {
			newZsToolView.ProcessZsClick(nIndex, jsObjZsInfo);
		}
	}

	public void SetZbAcCode(int nAssit, String szAcCode) {
		if (oldMode) {
			oldZsToolView.SetZbAcCode(nAssit, szAcCode);
		} else {
			newZsToolView.SetZbAcCode(nAssit, szAcCode);
		}
	}

	public void tdxActivity(boolean bSetTopBar) {
		if (oldMode) {
			oldZsToolView.tdxActivity(bSetTopBar);
		} else {
			newZsToolView.tdxActivity(bSetTopBar);
		}
	}

	public void tdxUnActivity() {
		if (oldMode) {
			oldZsToolView.tdxUnActivity();
		} else {
			newZsToolView.tdxUnActivity();
		}
	}

	public void ExitView() {
		if (oldMode) {
			oldZsToolView.ExitView();
		} else {
			newZsToolView.ExitView();
		}
	}

	// ========== 监听器接口 ==========
	public interface ZsBtnClickListener {
		void onZsBtnClick(boolean isShow);
	}

	public interface DataRefreshListener {
		void onRefresh(JSONObject zsInfo);
	}

	public void setOnZsBtnClickListener(ZsBtnClickListener listener) {
		this.zsBtnListener = listener;
		// 转发到旧控件/新控件
		if (oldMode) {
			// The adapter reads zsBtnListener when the event fires, not when it is registered, so
			// a later call replaces the target and a null listener makes events be dropped.
			oldZsToolView.SetOnZsBtnClickListener(new UIZsToolView.ZsBtnClickListener() {
				@Override
				public void onPopToggled(boolean isShow) {
					if (zsBtnListener != null) {
						zsBtnListener.onZsBtnClick(isShow);
					}
				}
			});
		} else {
			newZsToolView.SetOnZsBtnClickListener(new UIZsToolV3.OnZsBtnClickListener() {
				@Override
				public void onShowChanged(boolean isShow) {
					if (zsBtnListener != null) {
						zsBtnListener.onZsBtnClick(isShow);
					}
				}
			});
		}
	}

	public void setOnDataRefreshListener(DataRefreshListener listener) {
		this.dataRefreshListener = listener;
		if (oldMode) {
			// onDataRefresh from either view is passed on unchanged as onRefresh.
			oldZsToolView.SetOnDataRefreshListener(new UIZsToolView.DataRefreshListener() {
				@Override
				public void onDataRefresh(JSONObject zsInfo) {
					if (dataRefreshListener != null) {
						dataRefreshListener.onRefresh(zsInfo);
					}
				}
			});
		} else {
			newZsToolView.SetOnDataRefreshListener(new UIZsToolV3.OnDataRefreshListener() {
				@Override
				public void onDataRefresh(JSONObject zsInfo) {
					if (dataRefreshListener != null) {
						dataRefreshListener.onRefresh(zsInfo);
					}
				}
			});
		}
	}
}
