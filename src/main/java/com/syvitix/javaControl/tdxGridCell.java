package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * One cell of a native grid (tdxGridView, tdxGridViewZxgEdit). The cell knows its row and column;
 * the native grid at mNativePtr draws its content. Row 0 is the header.
 */
public class tdxGridCell extends View {
	private int mRowNo = 0;
	private int mColNo = 0;
	private int mNativePtr = 0;
	private tdxGridView.ViewHolder mHolder = null;
	private GridCellListener mListener = null;

	public tdxGridCell(Context context) {
		super(context);
	}

	public void SetCellInfo(int nRowNo, int nColNo, int nNativePtr, tdxGridView.ViewHolder holder) {
		mRowNo = nRowNo;
		mColNo = nColNo;
		mNativePtr = nNativePtr;
		mHolder = holder;
	}

	public void SetRowNo(int nRowNo) {
		mRowNo = nRowNo;
		invalidate();
	}

	public int GetRowNo() {
		return mRowNo;
	}

	public int GetColNo() {
		return mColNo;
	}

	public void SetTdxGridCellLinstener(GridCellListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && mListener != null) {
			mListener.onGridCellTouchDown(mHolder, mRowNo, mColNo);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mNativePtr != 0) {
			nativeOnDrawCell(canvas, mRowNo, mColNo, mNativePtr);
		}
	}

	private native void nativeOnDrawCell(Canvas canvas, int nRowNo, int nColNo, int nNativePtr);
}
