/*
 * Draws one line of text into a caller-supplied rectangle on a Canvas, positioned by an alignment
 * code. Callers set text, size, color and alignment, must call setRect before the first onDraw,
 * and then call onDraw from their own drawing code. onDraw calls layoutText to compute drawX and
 * drawY relative to the rectangle's top-left corner.
 */
package com.syvitix.ZdyTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.syvitix.AndroidCore.AppManager;

public class AlignedTextView {
	private Paint paint;
	private String text;
	private String emptyText;
	private int textColor;
	private int emptyTextColor;
	private int textAlign;
	private float textSize;
	private float drawX, drawY;
	private Context context;
	private int width, height;
	private Paint.FontMetrics fontMetrics;
	private Rect rect;
	private int paddingLeft, paddingRight, paddingTop, paddingBottom;
	protected String styleKey = "commbox" ;
	protected String pressedStyleKey = "commbox_p" ;
	protected boolean hasBorder = false;
	protected boolean hasShadow = false;
	// ========== 构造函数 ==========
	public AlignedTextView(Context context) {
		this.context = context;
		init(context);
	}
	private void init(Context context){
		paint = new Paint();
		paint.setAntiAlias(true);
		// With center alignment on the Paint, drawX is the horizontal middle of the text, which is
		// why layoutText adds or subtracts half the text width for left and right placement.
		paint.setTextAlign(Paint.Align.CENTER);
		textAlign = 4352; // 默认居中
		textColor = Color.WHITE;
		text = "";

		emptyText = "";
		emptyTextColor = Color.WHITE;

		// Default padding is 5 units times the horizontal scale factor, truncated to an int.
		paddingLeft = paddingRight = (int)(AppManager.getInstance().getScaleX() * 5);
		paddingTop = paddingBottom = (int)(AppManager.getInstance().getScaleX() * 5);
	}
	public void setPadding( int left , int top )
	{
		paddingRight = paddingLeft = left ;
		paddingBottom = paddingTop = top ;
	}

	public void setRect( int nLeft, int nTop , int nRight , int nBottom )
	{
		if( rect == null )
		{
			rect = new Rect() ;
		}
		rect.left = nLeft ;
		rect.right = nRight ;
		rect.top = nTop ;
		rect.bottom = nBottom ;
		// Width and height are cached for layoutText, which places text within 0..width and
		// 0..height before onDraw offsets it by rect.left and rect.top.
		width = nRight - nLeft ;
		height = nBottom - nTop ;
	}
	public void setRect(Rect theRect)
	{
		setRect( theRect.left , theRect.top , theRect.right , theRect.bottom ) ;
	}

	public void onDraw(Canvas canvas)
	{

		// Falls back to emptyText only when text is empty; if both are empty, nothing is drawn and
		// layoutText is not called.
		if( null != text  && !text.isEmpty() )
		{
			layoutText( text , textColor ) ;
			canvas.drawText(text , rect.left + drawX, rect.top + drawY , paint);
		}
		else if( null != emptyText && !emptyText.isEmpty() )
		{
			layoutText( emptyText , emptyTextColor );
			canvas.drawText(emptyText , rect.left + drawX, rect.top + drawY , paint);
		}
	}


	// 按对齐方式计算文字绘制位置
	private void  layoutText( String cont , int color )
	{
		paint.setTextSize( textSize );
		paint.setColor( color );
		fontMetrics = paint.getFontMetrics();
		float textWidth = paint.measureText( cont );
		// Baseline that centers the glyph box vertically: with height 40, ascent -20 and descent 5
		// it is 20 - 5 + 12.5 = 27.5; height / 2 is integer division, so an odd height of 41 also
		// starts from 20.
		float textCenterVerticalBaselineY = height / 2 - fontMetrics.descent +  (fontMetrics.descent - fontMetrics.ascent) / 2 ;
		switch( textAlign )
		{
			case 257: // 左对齐，垂直居中
				drawX = paddingLeft + textWidth / 2 ;
				drawY = textCenterVerticalBaselineY ;
				break;
			case 4352: // 居中
				drawX = width / 2.0f ;
				drawY = textCenterVerticalBaselineY ;
				break;
			case 272: // 右对齐，垂直居中
				drawX = width - textWidth / 2 - paddingRight ;
				drawY = textCenterVerticalBaselineY ;
				break;
			case 65537: // 顶部左对齐
				drawX = paddingLeft + textWidth / 2 ;
				drawY = -fontMetrics.ascent + paddingTop;
				break;
			case 69632: // 顶部居中
				drawX = width / 2 ;
				drawY = -fontMetrics.ascent  + paddingTop;
				break;
			case 65552: // 顶部右对齐
				drawX = width - textWidth / 2 - paddingRight ;
				drawY = -fontMetrics.ascent + paddingTop;
				break;
			case 1048577: // 底部左对齐
				drawX = paddingLeft + textWidth / 2 ;
				drawY = height - fontMetrics.bottom - paddingBottom;
				break;
			case 1052672: // 底部居中
				drawX = width / 2;
				drawY = height - fontMetrics.bottom - paddingBottom ;
				break;
			case 1048592: // 底部右对齐
				drawX = width - textWidth / 2 - paddingRight ;
				drawY = height - fontMetrics.bottom - paddingBottom;
				break;
			// An unlisted code leaves drawX and drawY at their values from the previous layout, or
			// 0 before any.
			default:
				break;

		}
	}

	public void setText(String text) {
		this.text = (text != null) ? text : "";
	}

	public void setTextSize(float textSizeSp) {
		// Stored and handed to Paint.setTextSize unchanged on every draw, so it acts as a pixel
		// size; it starts at 0 until set.
		this.textSize = textSizeSp;
	}

	public void setTextAlign(int textAlign) {
		this.textAlign = textAlign;
	}
	public void setTextColor(int textColor)
	{
		this.textColor = textColor ;
	}
}
