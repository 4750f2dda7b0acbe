/*
 * Wraps one of two detail views and forwards calls to it. The boolean passed to the constructor
 * picks the view once: true builds a StockDetailView3, false builds a SimpleDetailView, and the
 * other field stays null for the object's lifetime. Each public method checks that flag and
 * forwards to the view that exists, so callers never need to know which one is active. A few
 * setters act only in the L2 style and do nothing otherwise. Host callbacks go to the same
 * delegate, except onNotify.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

public class L2FxSwitchView extends baseContrlView
{
	/**
	 * Fixed in the constructor; it decides which of the two fields below is non-null.
	 */
	private boolean isL2Style = false;
	private FxListener fxListener = null;
	private SimpleDetailView hqfstArea = null;
	private StockDetailView3 l2Area = null;

	public interface FxListener {

	}

	/**
	 * Builds only the view matching bL2Style and passes it the same control id, parent pointer,
	 * handler, view base and bundle, so the wrapper adds no state of its own to the view.
	 */
	public L2FxSwitchView(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context, UIViewBase aViewBase, Bundle data, boolean bL2Style) {
		super(context);
		isL2Style = bL2Style;
		if (isL2Style) {
			l2Area = new StockDetailView3(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase, data);
		} else {
			hqfstArea = new SimpleDetailView(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase, data);
		}
	}

	@Override
	public View GetAddView() {
		// Unlike the other methods there is no null check; it relies on the constructor having
		// built the delegate for the current style.
		return isL2Style ? l2Area.GetAddView() : hqfstArea.GetAddView();
	}

	/**
	 * Acts only in L2 style; SimpleDetailView is never given this style value.
	 */
	public void setFxStyle(int nL2FxStyle) {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.setL2FxStyle(nL2FxStyle);
			}
		}
	}

	public void setZqLabel(String szZqLab) {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.setLabel(szZqLab);
			}
		} else {
			if (hqfstArea != null) {
				hqfstArea.setLabel(szZqLab);
			}
		}
	}

	public void setZbAssitAcCode(int nZbAssit, String szAcCode) {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.setZbAcCode(nZbAssit, szAcCode);
			}
		} else {
			if (hqfstArea != null) {
				hqfstArea.setZbAcCode(nZbAssit, szAcCode);
			}
		}
	}

	public void setAssit(int nAssit) {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.setAssit(nAssit);
			}
		} else {
			if (hqfstArea != null) {
				hqfstArea.setAssit(nAssit);
			}
		}
	}

	public void FixZbDifference() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.FixZbDifference();
			}
		} else {
			if (hqfstArea != null) {
				hqfstArea.FixZbDifference();
			}
		}
	}

	public void CheckUserSet() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.CheckUserSet();
			}
		} else {
			if (hqfstArea != null) {
				hqfstArea.CheckUserSet();
			}
		}
	}

	/**
	 * The name differs from the delegate call: this forwards to refreshFxt on whichever view is
	 * active.
	 */
	public void refreshZbData() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.refreshFxt();
			}
		} else {
			if (hqfstArea != null) {
				hqfstArea.refreshFxt();
			}
		}
	}

	/**
	 * Forwards to reloadData on the active view.
	 */
	public void selectFxtTab() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.reloadData();
			}
		} else {
			if (hqfstArea != null) {
				hqfstArea.reloadData();
			}
		}
	}

	/**
	 * Forwards to clearSelection on the active view.
	 */
	public void scrollToTop() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.clearSelection();
			}
		} else {
			if (hqfstArea != null) {
				hqfstArea.clearSelection();
			}
		}
	}

	/**
	 * Forwards to updateQuote on the active view.
	 */
	public void reloadZbData() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.updateQuote();
			}
		} else {
			if (hqfstArea != null) {
				hqfstArea.updateQuote();
			}
		}
	}

	public void SetShowFxtCmfb(boolean bShow) {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.SetShowFxtCmfb(bShow);
			}
		} else {
			if (hqfstArea != null) {
				hqfstArea.SetShowFxtCmfb(bShow);
			}
		}
	}

	public void goTo(int nGoTo) {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.goToIndex(nGoTo);
			}
		} else {
			if (hqfstArea != null) {
				hqfstArea.goToIndex(nGoTo);
			}
		}
	}

	@Override
	public void invalidateEx(int nIntervarl) {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.invalidateEx(nIntervarl);
			}
		} else {
			if (hqfstArea != null) {
				hqfstArea.invalidateEx(nIntervarl);
			}
		}
	}

	/**
	 * Returns -1 when the active delegate is null; otherwise it returns the delegate's result
	 * unchanged.
	 */
	@Override
	public int OnCtrlNotify(int nMsgId, tdxParam param) {
		int ret = -1;
		if (isL2Style) {
			if (l2Area != null) {
				ret = l2Area.OnCtrlNotify(nMsgId, param);
			}
		} else {
			if (hqfstArea != null) {
				ret = hqfstArea.OnCtrlNotify(nMsgId, param);
			}
		}
		return ret;
	}

	@Override
	public void RefreshCtrl() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.RefreshCtrl();
			}
		} else {
			if (hqfstArea != null) {
				hqfstArea.RefreshCtrl();
			}
		}
	}

	/**
	 * Forwarded only in L2 style; in the other style the call has no effect.
	 */
	@Override
	public void ResetRefreshTimer() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.ResetRefreshTimer();
			}
		}
	}

	public void SetZqInfo(int setcode, String code, String name) {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.SetZqInfo(setcode, code, name);
			}
		} else {
			if (hqfstArea != null) {
				hqfstArea.SetZqInfo(setcode, code, name);
			}
		}
	}

	/**
	 * Always reports 1 and does not pass the message to either delegate.
	 */
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		return 1;
	}

	/**
	 * L2 style only, like ResetRefreshTimer and setViewHeight.
	 */
	public void onHqRefresh() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.onHqRefresh();
			}
		}
	}

	public void setViewHeight(boolean bViewHp, int height) {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.setViewHeight(bViewHp, height);
			}
		}
	}

}
