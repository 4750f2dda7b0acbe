/*
 * Draws a single line of text at one of nine positions inside its own bounds, chosen by an
 * alignment code. The setters store text, size, colour or alignment and call invalidate. onLayout
 * records the view size, and each onDraw recomputes the baseline point from the paint's font
 * metrics before drawing. Because the paint is centre-aligned, every x it computes is the centre
 * of the text, not its left edge.
 */
package com.syvitix.qqhq;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.syvitix.ZdyTextView.ScreenMetrics;

public class AlignedTextView extends View {	  
	private Context context;
	private Paint paint;
	private String text;	//显示的文字
	private int gravity;	//对齐参数
	private int viewWidth;
	private int viewHeight;
	private int textColor;	//文字颜色
	private int textSize;	//文字大小
	private Paint.FontMetrics fontMetrics;
	private float textX; //文本绘制的X
	private float textY; //文本绘制的Y	
	
	public AlignedTextView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init() {
		paint = new Paint();      
		paint.setAntiAlias(true);//抗锯齿
		paint.setTextAlign(Paint.Align.CENTER);//文字居中
		// 4352 is 0x1000|0x100, horizontal centre plus vertical centre by the bit table in
		// updateTextPosition.
		gravity = 4352;
		textColor = Color.BLACK;				
	}
	
	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		    // updateTextPosition reads these cached sizes; until the first layout they are 0.
		    viewWidth = getWidth();
		    viewHeight = getHeight(); 
		    super.onLayout(changed, left, top, right, bottom);
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (text != null) {
			// Position is recomputed on every draw, so new size, colour or alignment values take
			// effect after invalidate.
			updateTextPosition();
			canvas.drawText(text, textX, textY, paint);
		}
		super.onDraw(canvas);
	}

	private void updateTextPosition() {
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		fontMetrics = paint.getFontMetrics();
		float textWidth = paint.measureText(text);
		//居中的纵坐标,也要看情况,动态改变
		float textCenterVerticalBaselineY = viewHeight / 2 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2;
		//对齐值: 水平 左0x1 右0x10 居中0x1000; 垂直 居中0x100 顶0x10000 底0x100000
		switch(gravity) {
		    case 257:
		    	// With centre alignment, x at half the text width puts the text's left edge at 0.
		    	textX = textWidth /2;
		    	textY = textCenterVerticalBaselineY;
		    	break;
		    case 65537:
		    	textX = textWidth / 2;
		    	// A baseline at -ascent puts the top of the ascent at y 0.
		    	textY = -fontMetrics.ascent;
		    	break;
		    case 1048577:
		    	textX = textWidth /2;
		    	// Subtracting the font's bottom keeps descenders inside the view's lower edge.
		    	textY = viewHeight - fontMetrics.bottom;
		    	break;
		    case 272:
		    	textX = viewWidth - textWidth / 2;
			    textY = textCenterVerticalBaselineY;
			    break;
		    case 65552:
		    	textX = viewWidth - textWidth / 2;
		    	textY = -fontMetrics.ascent;
		    	break;
		    case 1048592:
		    	textX = viewWidth - textWidth / 2;
		    	textY = viewHeight - fontMetrics.bottom;
		    	break;
		    case 4352:
		    	textX = viewWidth / 2.0f;
		    	textY = textCenterVerticalBaselineY;
		    	break;
		    case 69632:
		    	textX = viewWidth/2;
		    	textY = -fontMetrics.ascent;
		    	break;
		    case 1052672:
		    	textX = viewWidth/2;
		    	textY = viewHeight - fontMetrics.bottom;
		    	break;
		}
	}
	
	public void setText(String text) {
		this.text = text;
		invalidate();
	}
	
	/**
	 * 设置字体大小 单位SP
	 * */
	public void setTextSize(int textSizeSp) {
		ScreenMetrics displayParams = ScreenMetrics.getInstance(context);
		// Rounds to the nearest pixel; e.g. 14 sp at fontScale 1.15 gives (int)(16.1 + 0.5) = 16.
		textSize = DisplayUtil.spToPx(textSizeSp,displayParams.fontScale);
		invalidate();
	}
	
	/**
	 * 设置文字对齐
	 * */
	public void setTextAlign(int textAlign) {
		gravity = textAlign;
		invalidate();
	}
	
	/**
	 * 设置文字颜色
	 * */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}
	
	public String getText() {
		// Returns an empty string rather than null when no text was set.
		return text == null? "":text;
	}
}
