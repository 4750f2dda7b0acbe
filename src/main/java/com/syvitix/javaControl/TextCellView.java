/*
 * Wraps an ActionTextView as a single text cell and formats two-line titles. setText sizes the
 * part before the first \r\n at mFontSize and the rest at 80% of it, colouring the rest with a
 * top-bar theme colour chosen by a gpxx: marker and the sign in the text. setTextSize must come
 * first, since the spans use the stored size. setTypeAndNativePtr switches the view between plain
 * text and a tappable mode that sends the view id and stored pointer to the owner view.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;

public class TextCellView 
{
	protected ActionTextView mTextView 	= null;
	protected int mType = 1;
	private int mNativePtr  = 0;
	protected UIViewBase mOwnerView = null;
	protected float mFontSize = 0;
	
	public TextCellView(Context context, UIViewBase aView)
	{
		mTextView = new ActionTextView(context, 0);
		// Default id is 1; the tappable mode sends the current id with its notification.
		mTextView.setId(1);
		mTextView.setBackgroundDisabled(true);
		mOwnerView = aView;
	}
	
	public View GetShowView() {
		return mTextView;
	}
	
	public void setText(String szTxt)
	{
		if(null != szTxt)
		{
			if (szTxt.contains("\r\n")) 
			{
				// nIndex is found again after "gpxx:" is removed, so the spans line up wherever the
				// marker is.
				int nIndex = szTxt.indexOf("\r\n");
				Boolean bGpxxFlag = false;
				if (szTxt.contains("gpxx:"))
				{
					bGpxxFlag = true;
					szTxt = szTxt.replace("gpxx:", "");
					nIndex = szTxt.indexOf("\r\n");
				}
				Spannable WordtoSpan = new SpannableString(szTxt);
				//第一行字体大小
				WordtoSpan.setSpan(new AbsoluteSizeSpan((int)mFontSize), 0, nIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (bGpxxFlag)
				{
					//换行以后的子串
					String szSubStr = szTxt.substring(nIndex+2);
					//默认字体颜色
					int nColor = ThemeManager.getInstance().getTopBarColor("Level");
					// Plus is tested first, so text holding both signs gets the Up colour; text
					// with neither sign gets Level.
					if(szSubStr.contains("+")){
						nColor = ThemeManager.getInstance().getTopBarColor("Up");
					}else if(szSubStr.contains("-")){
						nColor = ThemeManager.getInstance().getTopBarColor("Down");
					}
					// Spans start at nIndex + 1, the \n of the pair. For ABC\r\n+1.2% nIndex is 3,
					// so colour and size cover index 4 to the end, and szSubStr is +1.2%, which
					// gives Up.
					WordtoSpan.setSpan(new ForegroundColorSpan(nColor), nIndex+1, szTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else {
					WordtoSpan.setSpan(new ForegroundColorSpan(ThemeManager.getInstance().getTopBarColor("SubTxtColor")), nIndex+1, szTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
				WordtoSpan.setSpan(new AbsoluteSizeSpan((int)(mFontSize * 0.800f)), nIndex+1, szTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mTextView.setText(WordtoSpan);
			}	
			else 
			{
				mTextView.setText(szTxt);
			}	
		}
	}

	/**
	 * 标题栏不标准的处理（仅更新标题栏的第一行）
	 * @param szTxt
	 */
	public void replaceFirstLine(String szTxt) {
		// Text containing a line break is ignored. If the current title has no break, a non-empty
		// value replaces it. Otherwise only the text before the first break is swapped,
		// and the result is plain text without the spans set by setText.
		if (null != szTxt && !szTxt.contains("\r\n")) {
			String szCurTitle = mTextView.getText().toString();
			if (szCurTitle != null) {
				int nIndex = szCurTitle.indexOf("\r\n");
				if(!szTxt.isEmpty()&&nIndex<0){
					mTextView.setText(szTxt);
				}
				if (nIndex >= 0) {
					// Example: current text Old\r\nSub and szTxt New give New\r\nSub.
					mTextView.setText(szTxt + szCurTitle.substring(nIndex));
				}
			}
		}
	}
	
	public void setTextSize(float nSize)
	{
		// Kept for the spans built by the next setText; text that is already set is not restyled.
		mFontSize = nSize;
		mTextView.setTextSize(nSize);
	}
	
	public void setTextColor(int nColor)
	{
		mTextView.setTextColor(nColor);
	}
	
	public void setGravity(int nGravity)
	{
		mTextView.setGravity(nGravity);
	}
	
	public void setLayoutParams(ViewGroup.LayoutParams params)
	{
		mTextView.setLayoutParams(params);
	}
	
	public void setId(int nId)
	{
		mTextView.setId(nId);
	}
	
	public int getId()
	{
		return mTextView.getId();
	}

	public int getType() { return mType; }
	
	public void setTypeAndNativePtr(int nType, int nNativePtr)
	{
		// Type 1 removes the click listener and background, and type 2 sets a background drawable
		// and a listener; any other type changes nothing.
		if (nType == 1)
		{//普通改变
			mType = 1;
			mNativePtr = 0;
			mTextView.setOnClickListener(null);
			mTextView.setBackgroundDrawable(null);
		}
		else if (nType == 2)
		{//推送改变
			mType = 2;
			mNativePtr = nNativePtr;
			mTextView.setBackgroundDrawable(AppManager.getInstance().getDrawable("img_topbar_scxz"));
			mTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOwnerView != null)
					{
						mOwnerView.SendNotify(1342177362, mTextView.getId(), mNativePtr, 0);
					}
				}
			});
			mNativePtr = nNativePtr;
		}
	}
}
