/*
 * Wraps either a StockDetailView2 (L2 style) or a LevelDetailView, chosen once by the constructor
 * flag. Each public method forwards to whichever view exists, often under a different method name
 * on each side, for example refreshHqInfo calls notifyPriceRefresh or notifyPkRefresh. Two
 * listener paths lead back to the caller. Price selections from the delegate reach ZqInfoListener
 * through an adapter. Child notifications from the delegate, and this control's own onNotify,
 * reach NotifyListener. Both adapters read the stored field at callback time, so clearing a
 * listener through its setter also stops the callbacks.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;

public class L2SwitchView extends baseContrlView
{
	/**
	 * Set only in the constructor; it decides which of mHqfstArea and l2Area is non-null.
	 */
	private boolean isL2Style = false;
	/**
	 * Read by the price adapter each time it fires, not captured when the adapter is made.
	 */
	private ZqInfoListener zqInfoListener = null;
	/**
	 * Shared by onNotify and the child-notify adapter, so both paths reach the same listener.
	 */
	private NotifyListener notifyListener = null;
	private LevelDetailView mHqfstArea = null;
	private StockDetailView2 l2Area = null;

	public interface ZqInfoListener {
		void onPriceChanged(String price, String szZQDIR);
	}

	public interface NotifyListener {
		void onCtrlNotify(int nMsgID, tdxParam param, int nCtrlPtr);
	}


	/**
	 * Builds just one delegate from the same arguments; listeners can be attached any time after
	 * construction because the delegate already exists.
	 */
	public L2SwitchView(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context, UIViewBase aViewBase, Bundle data, boolean bL2Style) {
		super(context);
		isL2Style = bL2Style;
		if (isL2Style) {
			l2Area = new StockDetailView2(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase, data);
		} else {
			mHqfstArea = new LevelDetailView(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase, data);
		}
	}

	@Override
	public View GetAddView() {
		// No null check here; it depends on the constructor having created the view for the
		// current style.
		return isL2Style ? l2Area.GetAddView() : mHqfstArea.GetAddView();
	}

	public void refreshZst() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.notifyHqfstRefresh();
			}
		} else {
			if (mHqfstArea != null) {
				mHqfstArea.notifyHqRefresh();
			}
		}
	}

	public void refreshTick() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.notifyTickRefresh();
			}
		} else {
			if (mHqfstArea != null) {
				mHqfstArea.notifyTickRefresh();
			}
		}
	}

	/**
	 * Only the L2 view gets a ladder refresh; in the other style the call does nothing.
	 */
	public void refreshQueue() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.notifyLadderRefresh();
			}
		}
	}

	public void refreshHqInfo() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.notifyPriceRefresh();
			}
		} else {
			if (mHqfstArea != null) {
				mHqfstArea.notifyPkRefresh();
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
			if (mHqfstArea != null) {
				mHqfstArea.invalidateEx(nIntervarl);
			}
		}
	}

	/**
	 * Returns -1 if the active delegate is missing; otherwise it passes back the delegate's own
	 * return value.
	 */
	@Override
	public int OnCtrlNotify(int nMsgId, tdxParam param) {
		int ret = -1;
		if (isL2Style) {
			if (l2Area != null) {
				ret = l2Area.OnCtrlNotify(nMsgId, param);
			}
		} else {
			if (mHqfstArea != null) {
				ret = mHqfstArea.OnCtrlNotify(nMsgId, param);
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
			if (mHqfstArea != null) {
				mHqfstArea.RefreshCtrl();
			}
		}
	}

	@Override
    public void ResetRefreshTimer() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.ResetRefreshTimer();
			}
		} else {
			if (mHqfstArea != null) {
				mHqfstArea.ResetRefreshTimer();
			}
		}
	}

	public void SetZqInfo(int setcode, String code, String name) {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.SetZqInfo(setcode, code, name);
			}
		} else {
			if (mHqfstArea != null) {
				mHqfstArea.SetZqInfo(setcode, code, name);
			}
		}
	}

	/**
	 * Maps to setHideRight on the L2 view and to setRightHidden on the other view.
	 */
	public void setHidden(boolean bHide) {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.setHideRight(bHide);
			}
		} else {
			if (mHqfstArea != null) {
				mHqfstArea.setRightHidden(bHide);
			}
		}
	}

	/**
	 * Forwards the host message to the caller's listener when one is set, and reports 1 whether or
	 * not a listener exists.
	 */
	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		if (notifyListener != null) {
			notifyListener.onCtrlNotify(nMsgID, param, nCtrlPtr);
		}
		return 1;
	}

	public void onHqRefresh() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.onHqRefresh();
			}
		} else {
			if (mHqfstArea != null) {
				mHqfstArea.onHqRefresh();
			}
		}
	}

	public void setZbAssitAcCode(int nZbAssit, String szAcCode) {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.setAcCode(nZbAssit, szAcCode);
			}
		} else {
			if (mHqfstArea != null) {
				mHqfstArea.setZbCode(nZbAssit, szAcCode);
			}
		}
	}

	/**
	 * L2 style resets hqfst state, while the other style asks for refreshHqCtrl, so the two paths
	 * are not the same operation.
	 */
	public void refreshZbData() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.resetHqfstState();
			}
		} else {
			if (mHqfstArea != null) {
				mHqfstArea.refreshHqCtrl();
			}
		}
	}

	public void CheckUserSet() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.CheckUserSet();
			}
		} else {
			if (mHqfstArea != null) {
				mHqfstArea.CheckUserSet();
			}
		}
	}

	public void FixZbDifference() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.FixZbDifference();
			}
		} else {
			if (mHqfstArea != null) {
				mHqfstArea.FixZbDifference();
			}
		}
	}

	/**
	 * L2 style clears hqfst state; the other style resets its indicator state.
	 */
	public void reloadZbData() {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.clearHqfstState();
			}
		} else {
			if (mHqfstArea != null) {
				mHqfstArea.resetZbState();
			}
		}
	}

	public void setAssit(int nAssit) {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.setAssistType(nAssit);
			}
		} else {
			if (mHqfstArea != null) {
				mHqfstArea.setZbAssit(nAssit);
			}
		}
	}

	/**
	 * The flag is passed through as an int to setPriceViewEnabled or setPkEnabled; its values are
	 * interpreted by the delegate.
	 */
	public void setFlag(int nFlag) {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.setPriceViewEnabled(nFlag);
			}
		} else {
			if (mHqfstArea != null) {
				mHqfstArea.setPkEnabled(nFlag);
			}
		}
	}

	/**
	 * setViewHeight and setFxStyle reach only the L2 view.
	 */
	public void setViewHeight(boolean bViewHp, int height) {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.setViewSize(bViewHp, height);
			}
		}
	}

	public void setFxStyle(int nStyle) {
		if (isL2Style) {
			if (l2Area != null) {
				l2Area.setViewStyle(nStyle);
			}
		}
	}

	/**
	 * The field is assigned first so that the adapter installed below finds it. A null listener
	 * removes the delegate's price listener instead of leaving an adapter that would check for
	 * null.
	 */
	public void setZqInfoListener(ZqInfoListener listener) {
		zqInfoListener = listener;
		if (isL2Style) {
			if (l2Area != null) {
				if (listener == null) {
					l2Area.setPriceListener(null);
				} else {
					// Each delegate declares its own PriceListener type, so the adapter converts
					// onPriceSelected into onPriceChanged with the same price and direction
					// strings.
					l2Area.setPriceListener(new StockDetailView2.PriceListener() {
						@Override
						public void onPriceSelected(String szPrice, String szZQDIR) {
							if (zqInfoListener != null) {
								zqInfoListener.onPriceChanged(szPrice, szZQDIR);
							}
						}
					});
				}
			}
		} else {
			if (mHqfstArea != null) {
				if (listener == null) {
					mHqfstArea.setPriceListener(null);
				} else {
					mHqfstArea.setPriceListener(new LevelDetailView.PriceListener() {
						@Override
						public void onPriceSelected(String szPrice, String szZQDIR) {
							if (zqInfoListener != null) {
								zqInfoListener.onPriceChanged(szPrice, szZQDIR);
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Works like setZqInfoListener: it stores the listener, then installs or removes an adapter on
	 * the active delegate.
	 */
	public void setNotifyListener(NotifyListener listener) {
		notifyListener = listener;
		if (isL2Style) {
			if (l2Area != null) {
				if (listener == null) {
					l2Area.setNotifyListener(null);
				} else {
					l2Area.setNotifyListener(new StockDetailView2.NotifyListener() {
						@Override
						public void onChildNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
							if (notifyListener != null) {
								notifyListener.onCtrlNotify(nMsgID, param, nCtrlPtr);
							}
						}
					});
				}
			}
		} else {
			if (mHqfstArea != null) {
				if (listener == null) {
					mHqfstArea.setNotifyListener(null);
				} else {
					// LevelDetailView reports children through onNotify3 rather than
					// onChildNotify, but both adapters forward to the same onCtrlNotify.
					mHqfstArea.setNotifyListener(new LevelDetailView.NotifyListener() {
						@Override
						public void onNotify3(int nMsgID, tdxParam param, int nCtrlPtr) {
							if (notifyListener != null) {
								notifyListener.onCtrlNotify(nMsgID, param, nCtrlPtr);
							}
						}
					});
				}
			}
		}
	}
}
