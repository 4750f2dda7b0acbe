/*
 * Shows menu cells in a GridView with columns a quarter of the screen width, as many as fit; a
 * 1080-pixel screen gives 270-pixel columns. GridAdapter serves ready-made views from its list. A
 * tap looks its cell up through getItemView and lets that GridItemView report the click.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.UIViewBase;

import java.util.ArrayList;

public class GridMenuView extends View 
{
	private GridView gridView=null;

	private UIViewBase mOwnerView=null;
	private GridAdapter gridAdapter=null;
	private int backColor=Color.BLACK;
	/**
	 * Last tapped position, -1 until the first tap.
	 */
	private int mPosition=-1;

	public GridMenuView(Context context,UIViewBase ownerView)
	{
		super(context);
		mOwnerView=ownerView;
		gridView=new GridView(context);

		gridView.setColumnWidth(AppManager.getInstance().GetWidth()/4);  
		gridView.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
		gridView.setNumColumns(GridView.AUTO_FIT);
		
		gridAdapter=new GridAdapter(context);
		gridView.setAdapter(gridAdapter);  

		gridView.setSelector(ResourceIdHelper.getDrawableId(context, "jymenuselector"));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				mPosition=position;
				// Reads viewList. It is null when the position is out of range,
				// and the cast requires a GridItemView.
				GridItemView aItemView=(GridItemView)gridAdapter.getItemView(position);
				if(aItemView!=null){
					aItemView.notifyClick();
					gridView.setSelection(-1);  	// 点击结束后清除选中状态
				}
			}
		});
	}

	public View getGridView()
	{
		return gridView;
	}

	public class GridAdapter extends BaseAdapter
	{
		private Context mContext;	
		/**
		 * Holds one finished view per grid position; getCount and getView read this list directly.
		 */
		private ArrayList<View> viewList=null;
		private ArrayList<View> cachedViews=null;

		public GridAdapter(Context context) 
		{
			mContext = context;
			viewList=new ArrayList<View>();
			cachedViews= new ArrayList<View>();
		}

		@Override
		public int getCount() 
		{
			return viewList.size();
		}

		/**
		 * The item for a position is the position itself, boxed as an Integer.
		 */
		@Override
		public Object getItem(int position) 
		{
			return position; 
		}

		@Override
		public long getItemId(int position)
		{
			return position; 
		}

		/**
		 * Ignores convertView and returns the stored view, so each position keeps its own view; a
		 * position outside the list throws from ArrayList.get.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			return viewList.get(position);
		}

		/**
		 * Bounds-checked lookup: -1, or any position at or past the list size, gives null instead
		 * of throwing.
		 */
		public View getItemView(int position)
		{
			return position < 0 || viewList.size() <= position ? null : viewList.get(position);
		}
	}
}
