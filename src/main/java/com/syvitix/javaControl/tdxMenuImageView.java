/*
 * Draws a named image from ImageCache, either stretched to fill the view or, when iconSize is
 * non-zero, into an iconSize square at the top-left corner. setImageName stores the name without
 * its extension. onDraw requests a bitmap sampled for the target size on every draw.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.syvitix.AndroidCore.ImageCache;

public class tdxMenuImageView extends View
{
	
	private Context  mContext = null;
	private Paint mPaint = null;
	private String imageName = null;
	private int iconSize = 0;
	
	public tdxMenuImageView(Context context) 
	{
		super(context);
		mContext = context;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}	
	
	public tdxMenuImageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mContext = context;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}
	
	public int  setImageName(String szName)
	{
		// Returns 1 when a name was given. A null name returns 0 and keeps the previous name.
		int nRet = 0;
		if( szName != null )
		{
			
			nRet = 1;
			// A name containing .png is cut at its first dot, so menu.png becomes menu and a.b.png
			// becomes a. Other names are kept whole.
			if( szName.contains(".png") )
			{
				String[] namearray = szName.split("\\.");
				imageName = namearray[0];
			}
			else
			{
				imageName = szName;
			}
			
		}
		return  nRet;
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);

		Rect mDestRect = new Rect();        
        if( iconSize == 0 )
        {        	
        	mDestRect.left = 0;
    		mDestRect.right = getWidth();
    		mDestRect.top = 0;
    		mDestRect.bottom = getHeight();
   		
            Bitmap  aBitmap =  ImageCache.getInstance().getSampledBitmap(imageName, getWidth(), getHeight());            
            canvas.drawBitmap(aBitmap, null, mDestRect, mPaint);                    
        }
        else
        {
        	mDestRect.left = 0;
    		mDestRect.right = iconSize;
    		mDestRect.top = 0;
    		mDestRect.bottom = iconSize;
        	
        	Bitmap  aBitmap =  ImageCache.getInstance().getSampledBitmap(imageName, iconSize, iconSize);
        	canvas.drawBitmap(aBitmap, null, mDestRect, mPaint); 
        }
	}
}
