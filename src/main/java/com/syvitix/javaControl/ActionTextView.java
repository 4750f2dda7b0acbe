/*
 * A TextView that applies the app's font settings and converts non-empty text with
 * AppManager.convertToTraditional before showing it. It also reports horizontal flings to a notify
 * listener. Once a click listener is installed, it swaps between two named background drawables as
 * touches arrive. The constructor flag decides single-line styling and side padding. Every touch
 * event goes to the press-background logic, then to a GestureDetector, and then to TextView's own
 * handling.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;

public class ActionTextView extends TextView {
	/**
	 * A constructor flag equal to this value skips the side padding. Because 10 is also greater
	 * than 0, that flag still turns on single-line styling.
	 */
	public static int NO_PADDING=10;
	/**
	 * Only setOnClickListener sets this flag. While it is true, onTouchEvent switches between the
	 * pressed and normal drawables.
	 */
	protected boolean stateBackgroundEnabled=false;
	protected boolean backgroundDisabled=false; // 不使用默认背景
	/**
	 * Drawable names are resolved through AppManager.getDrawable each time a background is
	 * applied.
	 */
	protected String normalBackground="commbox";
	protected String pressedBackground="commbox_p";
  private GestureDetector gestureDetector = null;
	private UIViewBase onNotifyListener = null;

	public ActionTextView(Context context, int SingleFlag) {
		super(context);

		// 设置默认字体
		this.setTextSize(AppManager.getInstance().getNormalFontSize());
		this.setTextColor(Color.BLACK);
		this.setTypeface(AppManager.getInstance().getTypeface(9));
		// Text is drawn with fake bold only when the stored text-size setting is above 1.
		if(AppManager.getInstance().getTextSizeSetting(context)>1){
			getPaint().setFakeBoldText(true);
		}

		// Any positive flag gives one centered, themed line that is cut with an ellipsis at the
		// end.
		if (SingleFlag >0){
			setTextColor(ThemeManager.getInstance().getDefaultColor("TxtColor"));
			setGravity(Gravity.CENTER);
			
			setSingleLine(true);
			setEllipsize(TextUtils.TruncateAt.valueOf("END")); 
		}
		// For example, a flag of 0 or 1 gets a font-width gap on the left and right, while a flag
		// of 10 gets none.
		if (NO_PADDING != SingleFlag   )
			this.setPadding(AppManager.getInstance().getFontWidthB(), 0, AppManager.getInstance().getFontWidthB(), 0);

		// 设置拖动监听程序
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      	boolean bProcess = false;
      	 
        if(onNotifyListener!=null){
        	float xLast = e1.getX();
        	float yLast = e1.getY();
        	float xDown = e2.getX();
        	float yDown = e2.getY();

        	//比较xy轴的绝对值,只去操作偏移量比较大的一项
        	float absX = Math.abs(xLast-xDown);
        	float absY = Math.abs(yLast-yDown);
        	// A tie, for example 40 px across and 40 px down, counts as horizontal. The sign of
        	// velocityX then picks one of the two notify codes.
        	if(!(absX<absY)){
                // 按横向速度的方向发送通知
                if (velocityX > 0) {
                	onNotifyListener.onNotify(1342177343, null,0);
                } else {
                	onNotifyListener.onNotify(1342177342, null,0);
                }
                bProcess = true;
        	}
        }
        return bProcess;
      }
    });

	}

	public void setPaddings(int l, int t, int r, int b) {
		this.setPadding(l, t, r, b);
	}

	/**
	 * Fixes the height to the given number of lines and cuts overflowing text with an ellipsis at
	 * the end.
	 */
	public void setTdxTextLines(int nLiens) {
		this.setLines(nLiens);
		this.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
	}
	
	@Override
	public void setGravity(int gravity) {
		super.setGravity(gravity);
	}

	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
	}


	@Override
	public void setText(CharSequence text, BufferType type) {
		// Null or empty text skips the conversion, so only non-empty text goes through
		// convertToTraditional.
		if(text!=null && text.length()>0){
			text=AppManager.getInstance().convertToTraditional(text.toString());
			super.setText(text,type);
		}else{
			super.setText(text,type);
		}
	}

	@Override
	public void setTextSize(float scaledSize) {
		// The value is divided by scaledDensity before TextView reads it as sp, so the caller's
		// number ends up as pixels. For example, 42 at a scaledDensity of 3 becomes 14 sp, which
		// is 42 px.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float density = metrics.scaledDensity;
		super.setTextSize(scaledSize / density * 1);
	}

	public void setBackgrounds(String normalBK,String pressedBK){
		if(normalBK!=null){
			normalBackground=normalBK;
		}
		if(pressedBK!=null){
			pressedBackground=pressedBK;
		}
		// Either name may be null and the old one is kept. The drawable is applied at once only
		// when both names are given.
		if(normalBK != null && pressedBK != null)
			this.setBackgroundDrawable(AppManager.getInstance().getDrawable(normalBackground));
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		// setBackgroundDisabled(true) must be called before this method, or the left gravity, the
		// press backgrounds and the 30*scaleX right padding are applied anyway.
		if(!backgroundDisabled){
			setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			stateBackgroundEnabled=true;
			this.setBackgroundDrawable(AppManager.getInstance().getDrawable(normalBackground));
			setPadding(0,0,(int)(30*AppManager.getInstance().getScaleX()),0);
		}
	}

	public void setBackgroundDisabled(boolean bflag){
		backgroundDisabled=bflag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
		}

		if(stateBackgroundEnabled){
			// Only ACTION_DOWN shows the pressed drawable. Every other action, including MOVE,
			// puts the normal one back.
			if (action == MotionEvent.ACTION_DOWN) {

				this.setBackgroundDrawable(AppManager.getInstance().getDrawable(pressedBackground));
				this.invalidate();

			} else {
				this.setBackgroundDrawable(AppManager.getInstance().getDrawable(normalBackground));
				this.invalidate();
			}
		}

		// The detector sees every event, but the return value comes from TextView alone.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);

	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		if(stateBackgroundEnabled){
		}
	}
}
