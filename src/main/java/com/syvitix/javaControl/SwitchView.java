/*
 * Draws a two-half slide switch: the background, a knob bitmap half the view's width, and an on
 * label and an off label. The user can drag the knob, and the chosen side is reported to the
 * owning UIViewBase. onTouch updates touchX and isTouching and requests a redraw. onDraw then puts
 * the knob at the finger while dragging, and otherwise at the left half for on or the right half
 * for off. On release, the side where the finger lifts decides the state, and onNotify receives
 * "1" or "0" with this view's id.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ImageCache;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;

public class SwitchView extends View implements OnTouchListener {
	private boolean isOn = true; // 是否开启状态
	private boolean isTouching = false; // 是否在拖动 
	private Bitmap slipOnBitmap;// 开图片
	private Bitmap slipOffBitmap;// 关图片
	/**
	 * Finger X in view coordinates; onDraw uses it only while isTouching is true.
	 */
	private float touchX; // 拖动X坐标

	private UIViewBase mOwnerView = null;
	private Paint mPaint = null;

	private String onText = "是";
	private float onTextWidth = 0.0f;
	private String offText = "否";
	private float offTextWidth = 0.0f;
	private float textHeight = 0.0f;
	private int onTextColor = Color.BLACK;
	private int offTextColor = Color.BLACK;
	private int verticalOffset = 0;

    /**
     * Knob bitmaps scaled to half the width and the full height, created on the first draw and
     * kept afterwards even if the view size changes.
     */
    private Bitmap scaledOnBitmap;
	private Bitmap scaledOffBitmap;

	public SwitchView(UIViewBase aView, Context context) {
		super(context);
		mOwnerView = aView;
		scaledOnBitmap = null;
		scaledOffBitmap = null;
		mPaint = new Paint();

		mPaint.setTextSize((int) AppManager.getInstance().getPaintFontSize());
		mPaint.setColor(Color.BLACK);
		mPaint.setAntiAlias(true);
		FontMetrics fm = mPaint.getFontMetrics(); // 得到字体属性
		// Descent minus top gives the full glyph height, rounded up to whole pixels.
		textHeight = (int) Math.ceil(fm.descent - fm.top);
		onTextWidth = mPaint.measureText(onText);
		offTextWidth = mPaint.measureText(offText);
		
		init();
	}

	/**
	 * 初始化图片资源和触摸监听
	 */
	private void init() {
		slipOnBitmap = ImageCache.getInstance().getBitmap("bkg_slipon");// 获得开的图片资源
		slipOffBitmap = ImageCache.getInstance().getBitmap("bkg_slipoff");// 获得关的图片资源
		setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_slip"));
		setOnTouchListener(this);// 设置监听事件
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float xPos = touchX; // 拖动坐标
		float f = textHeight;
		int nWidth = getWidth();
		int nHight = getHeight() - verticalOffset;
		// Baseline sits a quarter of the text height below the middle. For example, height 40 and
		// textHeight 20 give 20 + 5 = 25.
		float yTxtPos = nHight / 2 + textHeight / 4 + verticalOffset / 2;

		if (!isTouching) {
			if (isOn) {
				xPos = 0;
			} else {
				xPos = nWidth / 2;
			}
		}

		if(scaledOnBitmap == null) {
		    scaledOnBitmap = Bitmap.createScaledBitmap(
				slipOnBitmap, nWidth / 2, nHight, true);
		}
        if(scaledOffBitmap == null) {
		    scaledOffBitmap = Bitmap.createScaledBitmap(
				slipOffBitmap, nWidth / 2, nHight, true);
		}

		// Keeps the knob inside the view. With width 200, touchX 150 becomes 100 and touchX -10
		// becomes 0.
		if (xPos < 0) {
			xPos = 0; // 左边极限
		} else if (nWidth / 2 <= xPos) {
			xPos = nWidth / 2; // 右边极限
		}
		// Knob in the left half: the off label is centred in the right half, then the knob is
		// drawn with the on label centred on it. With width 200 and offTextWidth 30, the off label
		// starts at (100 - 30) / 2 + 100 = 135.
		if (xPos < nWidth / 2) {
			if(offTextWidth > 0.001) {
			    float xOff = (nWidth / 2 - offTextWidth) / 2;
				if(xOff > 0) {
					xOff = xOff + nWidth / 2;
				} else {
					xOff = nWidth / 2;
				}
			    mPaint.setColor(offTextColor);
			    canvas.drawText(offText, xOff, yTxtPos, mPaint);
			}
			canvas.drawBitmap(scaledOnBitmap, xPos, verticalOffset / 2, mPaint);
			if(onTextWidth > 0.001) {
				float xOn = (nWidth / 2 - onTextWidth) / 2;
				if(xOn > 0) {
					xOn = xOn + xPos;
				} else {
					xOn = xPos;
				}
			    mPaint.setColor(onTextColor);
			    canvas.drawText(onText, xOn, yTxtPos, mPaint);
			}
		} else {
			// Knob in the right half: the on label is centred in the left half, then the knob is
			// drawn with the off label centred on it.
			if(onTextWidth > 0.001) {
				float xOn = (nWidth / 2 - onTextWidth) / 2;
				if(xOn < 0) { 
				    xOn = 0;
				}
				mPaint.setColor(offTextColor);
				canvas.drawText(onText, xOn, yTxtPos, mPaint);
			}
			canvas.drawBitmap(scaledOffBitmap, xPos, verticalOffset / 2, mPaint);
			if(offTextWidth > 0.001) {
				float xOff = (nWidth / 2 - offTextWidth) / 2;
				if(xOff > 0) {
					xOff = xOff + xPos;
				} else {
					xOff = xPos;
				}
				mPaint.setColor(onTextColor);
				canvas.drawText(offText, xOff, yTxtPos, mPaint);
			}
		}
	}

	/**
	 * DOWN事件开始拖动，MOVE事件更新拖动位置，
	 * UP/CANCEL事件根据手指位置确定开关状态并通知所属视图
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 按下事件
			// 按下点在控件范围外时不处理
			if (event.getX() < 0 || event.getY() < 0 || event.getX() > getWidth()
					|| event.getY() > getHeight()) {
				// Returning false leaves a touch that starts outside the view unhandled here.
				return false;
			} else {
				isTouching = true; // 拖动状态
				touchX = event.getX(); // 当前手指X值
			}
			break;
		// UP falls through to CANCEL, so both end the drag and settle the state the same way.
		case MotionEvent.ACTION_UP:
			/*
			 * 如果X大于控件宽度的1/2时为关，否则为开
			 */
		case MotionEvent.ACTION_CANCEL:
			isTouching = false; // 非拖动状态
			tdxParam param = new tdxParam();
			// The finger's X on release picks the side. With width 200, X 100 gives on and X 101
			// gives off; a release left of the view also gives on.
			if (event.getX() <= getWidth() / 2) {
				isOn = true;
				param.setTdxParam(0, 0, "1");
				mOwnerView.onNotify(1342177307, param, getId());
			} else {
				isOn = false;
				param.setTdxParam(0, 0, "0");
				mOwnerView.onNotify(1342177307, param, getId());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = event.getX();
			break;
		}
		// Every handled event redraws, so the knob follows the finger during MOVE.
		invalidate();
		return true;
	}

	/**
	 * 设置是否开启
	 */
	public void setOn(boolean bFlag) {
		// Only stores the flag and does not notify the owner or invalidate; the change shows at
		// the next draw.
		isOn = bFlag;
	}
}
