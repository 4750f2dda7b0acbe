/*
 * Shows a popup quote strip in one of two layouts: a single row for the "ZST" mode, or two stacked
 * rows for any other mode. setHeightAndMode stores the height and mode. buildView lays the
 * QuoteRow views into the shared LinearLayout. fillData parses the JSON quote and writes labels,
 * values and colours into fixed cell positions of the rows. Both rows are created once and reused,
 * so buildView and fillData always act on the same cells.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.tdxUtil.DataFormatUtil;

import org.json.JSONObject;

public class QuotePanel {
	private Context mContext;

	private LinearLayout mLayout;	
	private int mBackColor;// 背景颜色
	
	/**
	 * True gives one full-height row and false gives two half-height rows; both setHeightAndMode
	 * and fillData set it.
	 */
	private boolean mZstMode; //分时模式
	private QuoteRow mTopRow;
	private QuoteRow mBottomRow;
	
	private int mHeight;
	
	public QuotePanel(Context ctx)
	{
		mZstMode = true;
		mContext = ctx;

		mLayout = new LinearLayout(ctx);
		mBackColor =  ThemeManager.getInstance().getHq5Color("PopBackColor");

		// Both rows exist even in single-row mode, so a later switch to two rows needs no new
		// cells.
		mTopRow = new QuoteRow(mContext);
		mBottomRow = new QuoteRow(mContext);
	}
	
	public void setHeightAndMode(int nHeiht,tdxParam param)  
	{ 
		mHeight = nHeiht;
		String szZst = param.getParamByNo(0);
		// Only the exact string "ZST" selects single-row mode; any other value, including a
		// different case, selects two rows.
		if(szZst.contentEquals("ZST"))
		{
			mZstMode = true;
		}
		else
		{
			mZstMode = false;
		}
	}
	
	public View buildView(Context context) {

		LinearLayout.LayoutParams LP_View = new LinearLayout.LayoutParams(
                 AppManager.getInstance().GetWidth(),mHeight);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setGravity(Gravity.CENTER);
		// The row views are reused, and Android refuses to add a child that still has a parent, so
		// old children must be detached before re-adding them.
		mLayout.removeAllViews();
		mLayout.setBackgroundColor(mBackColor);

		if(mZstMode)
		{
			mLayout.addView(mTopRow.GetShowView(), LP_View);
		}
		else
		{
			// Each row gets half the height by integer division, e.g. mHeight 121 gives two rows
			// of 60.
			LP_View.height = mHeight/2;
			mLayout.addView(mTopRow.GetShowView(), LP_View);
			// The same LayoutParams object serves both rows because its height was set before
			// either add.
			mLayout.addView(mBottomRow.GetShowView(), LP_View);
		}
		
		return mLayout;
	}

	public void fillData(tdxParam param) 
	{
		String szFalg = param.getParamByNo(0);
    	String szJsonParam = param.getParamByNo(1);
	    JSONObject theJsonObj;
	    try 
	    { 
	    	theJsonObj = new JSONObject(szJsonParam);
	    } 
	    catch (Exception e) 
	    {
	       // On unparseable JSON nothing changes, including the mode and any text already shown.
	       return;
	    }
    	
    	if(szFalg.contentEquals("ZST"))
    	{
    		// fillData switches the mode but does not rebuild the layout; buildView must run again
    		// for the row count to follow.
    		mZstMode = true;
    		String szTime = theJsonObj.optString("Time", "");
    		String szNow = theJsonObj.optString("Now", "");
    		String szZDF = theJsonObj.optString("Zdf", "");
    		String szAverage = theJsonObj.optString("Average", "");
    		// One colour, white when absent, is shared by all three value cells in this mode.
    		int nColor =  theJsonObj.optInt("Color", Color.WHITE);
    		
    		mTopRow.setCellText(0, true, szTime);
    		mTopRow.setCellText(1, true, "价");
    		mTopRow.setCellText(1, false, szNow);
    		mTopRow.setCellColor(1, false,nColor);
    		mTopRow.setCellText(2, true, "涨");
    		mTopRow.setCellText(2, false, szZDF);
    		mTopRow.setCellColor(2, false,nColor);
    		mTopRow.setCellText(3, true, "均");
    		mTopRow.setCellText(3, false, szAverage);
    		mTopRow.setCellColor(3, false,nColor);  		
    	}
    	else
    	{
    		mZstMode = false;
    	    String szTime = 	theJsonObj.optString("Time", "");
    	    String szOpen = theJsonObj.optString("Open", "");
    	    String szHigh = theJsonObj.optString("High", "");
    	    long lVolume = theJsonObj.optLong("Volume", 0);
    	    String szLow = theJsonObj.optString("Low", "");
    	    String szNowClose = theJsonObj.optString("Now", "");
    	    double dAmount = theJsonObj.optDouble("Amount", 0);
    	    String szHsl = theJsonObj.optString("Hsl", "");
    	    String szZdf = theJsonObj.optString("Zdf", "");
    	    // Close is the baseline that getCompareLevel compares open, high, low and now against
    	    // to pick each value's colour.
    	    String szOldClose = theJsonObj.optString("Close", "");

    	    mTopRow.setCellText(0, true, szTime);
    		mTopRow.setCellOffset(0, true,AppManager.getInstance().toScaledPixel(12.0f), 0);
    		// Time strings longer than 12 characters get a smaller font to fit the first cell;
    		// shorter ones keep the current size.
    		if ((szTime != null) && (12 < szTime.length()))
    		{
    			mTopRow.setCellTextSize(0,true,AppManager.getInstance().scaleFontSize43(24.0f));
    		}
    		
    	    mTopRow.setCellText(1, true, "开");
    	    mTopRow.setCellText(1, false, szOpen);
    	    mTopRow.setCellColor(1,false,ZdyFxtSettings.getInstance().getCompareLevel(szOpen, szOldClose));
    	    
    		mTopRow.setCellText(2, true, "高");
    		mTopRow.setCellText(2, false, szHigh);
    		mTopRow.setCellColor(2,false,ZdyFxtSettings.getInstance().getCompareLevel(szHigh, szOldClose));
    		// A non-empty turnover value takes cell 3; otherwise the cell shows the volume, which
    		// is 0 when absent.
    		if((szHsl != null) && (szHsl.isEmpty() == false))
    		{
    			mTopRow.setCellText(3, true, "换");
    			mTopRow.setCellText(3, false, szHsl);
    		}
    		else
    		{
    			mTopRow.setCellText(3, true, "量");
    			mTopRow.setCellText(3, false, DataFormatUtil.formatLong(lVolume));
    		}

    		mBottomRow.setCellOffset(0, true,AppManager.getInstance().toScaledPixel(12.0f), 0);
    		mBottomRow.setCellOffset(0, false,AppManager.getInstance().toScaledPixel(20.0f), 0);
    		mBottomRow.setCellText(0, true, "涨");
    		mBottomRow.setCellText(0, false, szZdf);
    		// The change cell is coloured by comparing Now with Close, not by the change text
    		// itself, so it matches the close cell's colour.
    		mBottomRow.setCellColor(0,false,ZdyFxtSettings.getInstance().getCompareLevel(szNowClose, szOldClose));
    		
    		mBottomRow.setCellText(1, true, "收");
    		mBottomRow.setCellText(1, false, szNowClose);
    		mBottomRow.setCellColor(1,false,ZdyFxtSettings.getInstance().getCompareLevel(szNowClose, szOldClose));
    		
    		mBottomRow.setCellText(2, true, "低");
    		mBottomRow.setCellText(2, false, szLow);
    		mBottomRow.setCellColor(2,false,ZdyFxtSettings.getInstance().getCompareLevel(szLow, szOldClose));
    		
    		mBottomRow.setCellText(3, true, "额");
    		// Amount defaults to 0 and is formatted by DataFormatUtil.formatDouble.
    		mBottomRow.setCellText(3, false, DataFormatUtil.formatDouble(dAmount));
    	}
	}
	
}
