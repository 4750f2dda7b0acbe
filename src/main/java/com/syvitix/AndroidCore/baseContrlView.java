package com.syvitix.AndroidCore;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Base of the controls placed in a view. A subclass names its native class (mszNativeCtrlClass,
 * with its type in mType); InitControl creates the native control under the owner view's native
 * view and registers it with the owner under its native address, the address the owner's
 * onNotify receives for the control. Native code reports to the control through onNotify.
 */
public class baseContrlView extends View {
	protected int mType = 0;
	protected String mszNativeCtrlClass = "";
	protected int nNativeCtlPtr = 0;
	protected int nNativeParentViewPtr = 0;
	protected int mCtrlID = 0;
	protected Context mContext = null;
	protected Handler mHandler = null;
	protected UIViewBase mOwnerView = null;
	/**
	 * True until the first activation; subclasses re-arm it on deactivation.
	 */
	protected boolean mbFirstActivityFlag = true;

	private tdxSimpleGesture mGesture = null;
	private TouchGestureDetector mDetector = null;

	public baseContrlView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Returns the native address of the control, 0 when none was created.
	 */
	public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context,
			UIViewBase aViewBase) {
		mCtrlID = nCtrlID;
		nNativeParentViewPtr = aNativeParentViewPtr;
		mHandler = ahandler;
		mContext = context;
		mOwnerView = aViewBase;
		if (0 == nNativeCtlPtr) {
			nNativeCtlPtr = nativeInitCtrl(mszNativeCtrlClass, mType, nCtrlID, aNativeParentViewPtr, this);
			mGesture = new tdxSimpleGesture(nNativeCtlPtr);
			mDetector = new TouchGestureDetector(context, new CtrlGestureListener());
		}
		if (mOwnerView != null) {
			mOwnerView.AddControlMap(nNativeCtlPtr, this);
		}
		return nNativeCtlPtr;
	}

	public int getCtrlID() {
		return mCtrlID;
	}

	public void SetOwnerView(UIViewBase aViewBase) {
		mOwnerView = aViewBase;
	}

	/**
	 * The view to add to a layout. Controls that draw through child views return their root.
	 */
	public View GetAddView() {
		return this;
	}

	/**
	 * Sends a message to the native control. A null param is sent empty.
	 */
	public int OnCtrlNotify(int nMsgId, tdxParam param) {
		if (param == null)
			param = new tdxParam();
		return nativeOnCtrlNotify(nMsgId, param, nNativeCtlPtr);
	}

	/**
	 * Called by native code. View activation (0x1000F001) and deactivation (0x1000F004) reach
	 * onCtrlActivity as 1 and 0.
	 */
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		case 0x1000F001:
			onCtrlActivity(1);
			break;
		case 0x1000F004:
			onCtrlActivity(0);
			break;
		default:
			break;
		}
		return 1;
	}

	protected void onCtrlActivity(int nActivityFlag) {
	}

	public void SetHqCtrlStkInfoEx(String szCode, String szName, int nSetcode) {
		nativeSetStkInfo(szCode == null ? "" : szCode, szName == null ? "" : szName, nSetcode, nNativeCtlPtr);
	}

	public void RefreshCtrl() {
		nativeRefreshCtrl(nNativeCtlPtr);
	}

	public void ResetRefreshTimer() {
		nativeResetRefreshTimer(nNativeCtlPtr);
	}

	public void SetDrawAllPosFlag(boolean bFlag) {
		nativeSetDrawAllPosFlag(bFlag, nNativeCtlPtr);
	}

	public void SetDisableState(boolean bDisable) {
		nativeSetDisableState(bDisable, nNativeCtlPtr);
	}

	/**
	 * Redraws now, or after nIntervarl milliseconds when it is positive.
	 */
	public void invalidateEx(int nIntervarl) {
		if (nIntervarl > 0)
			postInvalidateDelayed(nIntervarl);
		else
			postInvalidate();
	}

	public boolean IsInShow() {
		return isShown();
	}

	/** Touch hooks. The base hands each one to the native control. */
	public void OnDown(MotionEvent event) {
		if (mGesture != null)
			mGesture.onDown(event);
	}

	public void OnSingleTap(MotionEvent event) {
		if (mGesture != null)
			mGesture.onSingleTapUp(event);
	}

	public void OnTouchUp(MotionEvent event) {
		if (mGesture != null)
			mGesture.onTouchUp(event);
	}

	/**
	 * The native control draws itself onto the canvas.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		nativeOnDraw(canvas, nNativeCtlPtr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDetector == null)
			return super.onTouchEvent(event);
		mDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			OnTouchUp(event);
		}
		return true;
	}

	private class CtrlGestureListener extends TouchGestureDetector.GestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			OnDown(e);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			OnSingleTap(e);
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return mGesture.onDoubleTapEvent(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return e1 == null || mGesture.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return e1 == null || mGesture.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			mGesture.onLongPress(e);
		}
	}

	private native int nativeInitCtrl(String szCtrlClass, int nType, int nCtrlID, int nParentViewPtr, baseContrlView ctrl);
	protected native void nativeOnDraw(Canvas canvas, int nCtrlPtr);
	private native int nativeOnCtrlNotify(int nMsgId, tdxParam param, int nCtrlPtr);
	private native void nativeSetStkInfo(String szCode, String szName, int nSetcode, int nCtrlPtr);
	private native void nativeRefreshCtrl(int nCtrlPtr);
	private native void nativeResetRefreshTimer(int nCtrlPtr);
	private native void nativeSetDrawAllPosFlag(boolean bFlag, int nCtrlPtr);
	private native void nativeSetDisableState(boolean bDisable, int nCtrlPtr);
}
