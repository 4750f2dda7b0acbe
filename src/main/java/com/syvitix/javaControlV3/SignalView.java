/*
 * Draws one signal record from a JSON object straight onto the canvas. The view height is split
 * into three equal rows. The top row shows the time, the name and a coloured label for the signal
 * type; the lower two rows hold a two-by-two grid of cells, each pairing a left label with a
 * percentage coloured by its sign. onLayout sets the bounds and row height that onDraw and its
 * helpers read, so rows have zero height until the first layout. drawTimeRow returns the width of
 * the time text, which decides both where the grid starts and where the vertical divider is drawn.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;

import org.json.JSONObject;

public class SignalView extends View {

	private Context mContext;
	
	private Rect bounds;
	private JSONObject data;
	
	private int mCellHeight;
	/**
	 * Number of grid rows. The height is divided into rowCount + 1 rows, the extra one being the
	 * time row.
	 */
	private int rowCount = 2;
	
	public SignalView(Context context) {
		super(context);
		this.mContext = context;
		bounds = new Rect();
		data = null;
		
		InitColor();
	}
	
	private int mBackColor;
	private int mTitleTextColor;
	private int mCtrlTxtColor;
	
    private int mBtnBackColor;
    private int mBtnTxtColor;
    private int colorUp;
    private int colorDown;
    private int colorFlat;
    private int mDivideColor;
    private int mHeadTxtColor;
    private int mNoteTxtColor; //注释文字颜色
    
	private void InitColor()
	{
		mBackColor = ThemeManager.getInstance().getColor("BackColor");
        colorUp = ThemeManager.getInstance().getColor("Up");
        mTitleTextColor = ThemeManager.getInstance().getColor("TitleTextColor");
        mCtrlTxtColor = ThemeManager.getInstance().getColor("CtrlTxtColor");
        mBtnBackColor = ThemeManager.getInstance().getColor("BtnBackColor");        
        mBtnTxtColor = ThemeManager.getInstance().getColor("BtnTxtColor");        
        colorDown = ThemeManager.getInstance().getColor("Down");
        colorFlat = ThemeManager.getInstance().getColor("Level");  
                     
        mDivideColor = ThemeManager.getInstance().getColor("DivideColor");
        mHeadTxtColor = ThemeManager.getInstance().getColor("HeadTxtColor");
        mNoteTxtColor = ThemeManager.getInstance().getColor("NoteTxtColor");	
        
	}
	
	/**
	 * Only stores the object; no redraw is requested here, so the new data appears on the next
	 * draw pass.
	 */
	public void setData(JSONObject obj){
		data = obj;
	}
	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bounds use the view's own coordinates, starting at 0,0.
        bounds.set(0, 0, right - left, bottom - top);
        // Integer division: a 300 px tall view gives 100 px rows.
        mCellHeight = (bottom - top)/(rowCount+1);
    }
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if (bounds != null) {

        	Paint paint = new Paint();
        	paint.setAntiAlias(true);
        	paint.setAlpha(255);
        	paint.setStyle(Style.FILL);
        	paint.setStrokeWidth(1);
        	
        	paint.setColor(mBackColor);
        	canvas.drawRect(bounds, paint);
        	
        	// The grid starts 15dp to the right of the time text.
        	int nSpace = AppManager.getInstance().dpToPx(15);
        	int nTimeWidth = drawTimeRow(canvas, 0);        	
        	drawCellRows(canvas, nTimeWidth + nSpace);
        	
        	// The divider is drawn at half the time text width, to the left of the grid, from the
        	// bottom of the time row to the bottom of the view.
        	int nFgxOff = nTimeWidth/2;
        	Paint ptFgx = new Paint();
	        ptFgx.setAntiAlias(false);
	        ptFgx.setStrokeWidth(2);
	        ptFgx.setColor(mDivideColor);
        	canvas.drawLine(bounds.left + nFgxOff, bounds.top+mCellHeight, 
        			bounds.left + nFgxOff, bounds.bottom, ptFgx);
        }
   	}
	
	/**
	 * Maps types 1 to 8 to their labels. Any other type gives an empty string, so its label box is
	 * only as wide as its padding.
	 */
	private String signalText(int nSignalType){
		
		String szText = "";
		switch(nSignalType)
		{
			case 1:
				szText = "\u79EF"; //积  
				break;
			case 2:
				szText = "\u7A81"; //突  
				break;
			case 3:
				szText = "\u4E0B\u62D0"; //下拐  
				break;
			case 4:
				szText = "\u4E0A\u62D0"; //上拐  
				break;
			case 5:
				szText = "\u8D70\u5F31"; //走弱  
				break;
			case 6:
				szText = "\u8D70\u5F3A"; //走强  
				break;
			case 7:
				szText = "\u4F4E\u5F00"; //低开  
				break;
			case 8:
				szText = "\u9AD8\u5F00"; //高开  
				break;
			default:		
				break;
		}
		
		return szText;
	}	
	
	/**
	 * Odd types 1 to 7 get the down colour and even types 2 to 8 get the up colour; any other type
	 * gets the flat colour.
	 */
	private int signalColor(int nSignalType){
		
		int nColor = colorFlat;
		switch(nSignalType)
		{
			case 1:  /* 积  */  
			case 3:  /* 下拐  */  
			case 5:  /* 走弱  */  
			case 7:  /* 低开  */  
				 nColor = colorDown;
				break;			
				
			case 2:  /* 突 */  
			case 4:  /* 上拐  */  
			case 6:  /* 走强  */  
			case 8:  /* 高开  */  
				nColor = colorUp;
				break;	
		
			default:
				break;
		}
		
		return nColor;
	}
	private int drawTimeRow(Canvas canvas, int nXOff){
		
		int nTimeWidth = 0;
		// Without data nothing is drawn and 0 is returned, so the grid starts at 15dp and the
		// divider sits at the left edge.
		if (canvas == null || data == null) 
			return nTimeWidth;
		
		// TI is read as HHMM: 930 becomes "09:30" and 1415 becomes "14:15".
		int nTime = data.optInt("TI", 0);
		int nSignalType = data.optInt("TY", 0);
		
		String szTime = String.format("%02d", nTime/100)+":"+ String.format("%02d", nTime%100);
		String szName = data.optString("N", "");
		String szType = signalText(nSignalType);
		
		float fXStart = bounds.left;
		int nCellH = mCellHeight;
		int nSpace = AppManager.getInstance().dpToPx(15);
		
		Paint paint = new Paint();
    	paint.setAntiAlias(true);
    	paint.setAlpha(255);
    	paint.setStyle(Style.FILL);
		
    	Rect targetRc = new Rect((int)fXStart, bounds.top, bounds.right, bounds.top+nCellH);
		
        paint.setStrokeWidth(3);
        paint.setTextSize(AppManager.getInstance().scaleFontSize52(38));
        paint.setColor(colorUp);
        paint.setTextAlign(Align.LEFT);
        FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the text vertically in the row by moving the baseline from the row's middle by
        // half the sum of the font's top and bottom metrics.
        int baseline=(targetRc.bottom + targetRc.top - fontMetrics.bottom - fontMetrics.top)/2;
        canvas.drawText(szTime, fXStart, baseline, paint);
        
        nTimeWidth = (int)paint.measureText(szTime);
        
        fXStart += nTimeWidth+nSpace;
        paint.setColor(mTitleTextColor);
        canvas.drawText(szName, fXStart, baseline, paint);
        
        fXStart += paint.measureText(szName) + nSpace;
        
        // The label box is the label width plus 1.5 times the 15dp space. Its height is 1.15 times
        // the font height, centred in the row by the inset nYOff.
        int nBkgWidth = (int)(paint.measureText(szType) + 1.5*nSpace);
        int nYOff = (int)(nCellH - 1.15*(fontMetrics.bottom - fontMetrics.top))/2;
        Rect rcType = new Rect((int)fXStart, bounds.top+nYOff, (int)fXStart+nBkgWidth, bounds.top+nCellH-nYOff);
        paint.setColor(signalColor(nSignalType));
        canvas.drawRect(rcType, paint);
        
        paint.setColor(mCtrlTxtColor);
        paint.setTextAlign(Align.CENTER);
        // Centre-aligned text drawn at half the box width puts the label in the middle of the box.
        canvas.drawText(szType, nBkgWidth/2 + fXStart, baseline, paint);
		
		return nTimeWidth;
	}
	
	/**
	 * nXOff is the left edge of the grid, measured from bounds.left.
	 */
	private void drawCellRows(Canvas canvas, int nXOff){
		
		if (canvas == null) 
			return;
		
		float fXStart = bounds.left + nXOff;
		int nCellH = mCellHeight;
		int nSpace = AppManager.getInstance().dpToPx(15);
		
		// Two equal columns with a 15dp gap: with right at 1000, a start of 200 and a 45 px gap,
		// each cell is 377 px wide.
		int nWidth = (int)((bounds.right - fXStart - nSpace)/2);
		int nHeight = nCellH*2;
		int nYStart = bounds.top + nCellH;
				
		Paint paint = new Paint();
    	paint.setAntiAlias(true);
    	paint.setAlpha(255);
    	paint.setStrokeWidth(3);
    	paint.setStyle(Style.FILL);
    	paint.setTextSize(AppManager.getInstance().scaleFontSize52(33));
    	FontMetricsInt fontMetrics = paint.getFontMetricsInt();
    	
    	int nYOff = AppManager.getInstance().dpToPx(5);
    	String szLText = "";
    	String szRText = "";
    	int nBtnBackColor = mBtnBackColor;
    	if (data != null)
    	{
	    	// Cell 0 pairs N with D, and cells 1 to 3 pair C1 to C3 with Z1 to Z3. A missing key
	    	// is drawn as empty text.
	    	for(int i=0; i<4; ++i)
	    	{
	    		if (i == 0) {
	    			szLText = data.optString("N", "");
	    			szRText = data.optString("D", "");
				} else {
					szLText = data.optString("C"+String.valueOf(i), "");
	    			szRText = data.optString("Z"+String.valueOf(i), "");
				}
	    		
	    		// i%2 picks the column and i/2 the row, and each row is one cell height tall. So
	    		// cell 3 sits at x = start + width + gap, one row below the top of the grid.
	    		int nX = (int)fXStart + (i%2)*(nWidth+nSpace);
		    	int nY = nYStart + (i/2)*nHeight/2;
	    		 
	    		// The cell rectangle is inset 5dp at the top and bottom of its row.
	    		Rect rcBtnL = new Rect(nX, nY+nYOff, nX+nWidth, nY+nHeight/2-nYOff);	    		
	    		paint.setColor(nBtnBackColor);
	    		canvas.drawRect(rcBtnL, paint);
		    	int baseline=(rcBtnL.bottom + rcBtnL.top - fontMetrics.bottom - fontMetrics.top)/2;
		    	
		        paint.setColor(mBtnTxtColor);  
		        paint.setTextAlign(Align.LEFT);
		        canvas.drawText(szLText, nX+nSpace, baseline, paint);
		        
		        paint.setColor(priceColor(szRText)); 
		        paint.setTextAlign(Align.RIGHT);
		        // The percent sign is added even when the value is empty.
		        canvas.drawText(szRText+"%", nX + nWidth-nSpace, baseline, paint);
	    	}
    	}
	}
	/**
	 * Positive values get the up colour and negative values the down colour. Null, empty, zero or
	 * unparsable values keep the flat colour, because a failed parse leaves the value at 0.
	 */
	private int priceColor(String szValue){
		
		int color = colorFlat;
		if (szValue == null || szValue.isEmpty()) 
			return color;
		double dPrice = 0;		
		try {
			dPrice = Double.parseDouble(szValue);
		} catch (Exception e) {
			e.printStackTrace();
		}		

		if (0.0 < dPrice) {
			color = colorUp;
		} else if (dPrice < 0.0) {
			color = colorDown;
		}
		
		return color;
	}
	@Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }
	 
	@Override
    public boolean onTouchEvent(MotionEvent event) {       
    	return  super.onTouchEvent(event);
    } 
}
