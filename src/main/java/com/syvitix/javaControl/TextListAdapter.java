/*
 * Adapts a public list of strings to rows. Each row is either supplied by an optional
 * CellViewProvider or built as a LinearLayout wrapping a styled ActionTextView. Styling comes from
 * theme defaults loaded at construction and from the setters, and getView reads it on each call,
 * so changes affect rows created afterwards. A tap on a built row passes its position to the
 * TdxListViewListener.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIDialogBase;

import java.util.ArrayList;

public class TextListAdapter extends BaseAdapter 
{
	private int mTextColor=0;	
	private int mBackColor=0;
	private float mTextSize=0f;
	private int mGravity=0;
	private int mCellHeight=0;
	private int leftPadding=0;
	
	private Context mContext;	// 上下文对象
   
	/**
	 * Callers fill this list directly; getCount treats null as empty.
	 */
	public ArrayList<String> items;
	
	private UIDialogBase.TdxListViewListener mTdxListViewListener=null;
	private CellViewProvider viewProvider;

	/**
	 * 自定义cell视图的接口
	 */
	public interface CellViewProvider {
		View provideView(int position, View convertView, ViewGroup parent);
	}
	
	public TextListAdapter(Context context)
	{
		mContext=context;
		items=new ArrayList<String>();
		loadTheme();
	}
	
	public void loadTheme()
	{
		mTextColor = ThemeManager.getInstance().getDefaultColor("TxtColor");	
		mBackColor = ThemeManager.getInstance().getDefaultColor("BackColor");	
		mTextSize = AppManager.getInstance().getNormalFontSize();
		mGravity = Gravity.CENTER;
		// Cell height is 65 units converted by toScaledPixel.
		mCellHeight = AppManager.getInstance().toScaledPixel(65.0F);
		leftPadding = AppManager.getInstance().getFontWidthB();
	}
	
	public void setTextColor(int nColor)
	{
		mTextColor=nColor;
	}
		
	public void SetBackColor(int nColor)
	{
		mBackColor=nColor;
	}
	
	public void SetTextSize(float nSize)
	{
		mTextSize=nSize;
	}
	
	public void setGravity(int nGravity)
	{
		mGravity=nGravity;
	}

	public void setCellHeight(int nCellHeight)
	{
		mCellHeight=nCellHeight;
	}

	// 设置左侧Padding
	public void setPadding(int nPadding)
	{
		leftPadding=nPadding;
	}
		
	/** 
     *  
     * 返回数据的个数 
     */  
	@Override
	public int getCount() 
	{
		return items == null ? 0 : items.size(); 
	}

	/**
	 * No item objects or ids are provided: getItem returns null and getItemId returns 0 for every
	 * position.
	 */
	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
    public long getItemId(int position) 
    { 
		return 0;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view=null;
		// A view from the provider takes precedence; if the provider returns null, the built row
		// is used instead.
		if (viewProvider!=null){
			view=viewProvider.provideView(position,convertView,parent);
			if (view!=null){
				return view;
			}
		}

		// convertView is not reused, so a new row is built on every call.
		LinearLayout layout = new LinearLayout(mContext);
		ActionTextView theTextView = new ActionTextView(mContext,1);

		theTextView.setBackgroundDisabled(true);
		theTextView.setGravity(mGravity);
		// The position is kept in the tag so the click handler reports the row it was built for.
		theTextView.setTag(Integer.valueOf(position));
		
		theTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int nPos=(Integer)v.getTag();
				if(mTdxListViewListener!=null)
					mTdxListViewListener.onItemSelected(nPos);
			}
		});

		theTextView.setText(items.get(position));
		theTextView.setTextSize(mTextSize);
		theTextView.setPaddings(leftPadding,0,0,0);  // 左侧Padding
		theTextView.setTextColor(mTextColor);
		theTextView.setBackgroundColor(mBackColor);

		LinearLayout.LayoutParams LP_childlayout= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellHeight);
		
		theTextView.setLayoutParams(LP_childlayout);
		layout.addView(theTextView);
        
		return layout;
	}

	public void SetTdxListViewListener(UIDialogBase.TdxListViewListener listener)
	{
		mTdxListViewListener=listener;
	}

}
