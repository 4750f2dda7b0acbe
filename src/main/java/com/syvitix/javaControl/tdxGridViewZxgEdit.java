/*
 * Shows a three-column editable list: a header row of grid cells above a drag-sortable list whose
 * rows are backed by a MatrixCursor, and every cell is tied to a native control through one
 * handle. The caller constructs it, links the native side with SetRelateNativePtr, fills it with
 * SetGridRow, places GetAddView on screen, and after the user reorders rows reads the new order
 * with GetCurNo. The adapter's getView builds a RowHolder of cells once for each new row view.
 * When a view is recycled, it only renumbers that view's cells.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class tdxGridViewZxgEdit implements com.syvitix.javaControl.GridCellListener
{	
	protected Context  mContext = null;
	/**
	 * Native control handle, passed to every cell and to nativeRelateNativeCtrl.
	 */
	private int mNativePtr = 0;
	
	//列表列数
	private final static int  ZXGEDITCOLNUM = 3;
	//最大列数
	private final static int  MAX_COLNUM = 5;
	//默认单元格高
	protected int mCellHeight = 140;	
	//单元格宽
	protected int mCellWidth = 240;

	private LinearLayout  mLayout = null;
	private LinearLayout  mHead = null;
	/**
	 * Layout params for each column, shared by the header cell and by every row's cell in that
	 * column.
	 */
	private LinearLayout.LayoutParams[]  mLP_Col;
	
	private MatrixCursor  mCursor = null;
	
	//拖动列表适配器
	private RowAdapter  madapter;
	private DragSortListView  mDslv = null;
	//item 拖动适配器
	private class RowAdapter extends SimpleDragSortCursorAdapter
	{    
		private Context  mContext;
		public RowAdapter(Context ctxt, int rmid, Cursor c, String[] cols,  
		     int[] ids, int something) 
        { 
			super(ctxt, rmid, c, cols, ids, something);
			mContext = ctxt;
		}
		
		/**
		 * Takes the base adapter's view and fills its linearCont container with grid cells. Rows
		 * are numbered by getCursorPosition, the row's index in the cursor rather than its current
		 * place in the list, so the number given to the cells follows the record through drags.
		 * Cursor row n is shown as row n+1.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = super.getView(position, convertView, parent);  			
			
			v.setClickable(false);
			
			View tv = v.findViewById(ResourceIdHelper.getViewId(mContext, "linearCont"));
			View tvListItem = v.findViewById(ResourceIdHelper.getViewId(mContext, "ListItem"));
			
			//调整拖动按钮和删除按钮图标
			View Img1 = v.findViewById(ResourceIdHelper.getViewId(mContext, "drag_handle"));
			if( Img1 != null )
			{					
				Img1.setBackgroundColor(ThemeManager.getInstance().getGridColor("BackColor"));				
				if( Img1 instanceof ImageView )
				{
					((ImageView)Img1).setPadding(0, 0, 0, 0);
					((ImageView)Img1).setImageDrawable(AppManager.getInstance().getDrawable("img_zxgtd"));
				}				
			}
			View Img11 = v.findViewById(ResourceIdHelper.getViewId(mContext, "click_remove"));
			if( Img11 != null )
			{					
				Img11.setBackgroundColor(ThemeManager.getInstance().getGridColor("BackColor"));				
				if( Img11 instanceof ImageView )
				{
					((ImageView)Img11).setPadding(0, 0, 0, 0);
					((ImageView)Img11).setImageDrawable(AppManager.getInstance().getDrawable("img_zxgsc"));
				}				
			}
			
			Object holder = tv.getTag();			
			
			// No tag means the row view is new. The RowHolder stored as the tag is what later
			// calls find when this view is recycled.
			if ( holder == null ) 
			{
				if( tv instanceof LinearLayout )
				{
					//第一次生成
					RowHolder aHold = new RowHolder(mContext, this.getCursorPosition(position)+1, ZXGEDITCOLNUM);		
					v.setId(position+1);
					tv.setTag(aHold);
	            
					LinearLayout  aLayout = (LinearLayout )tv;
	            	
					LinearLayout.LayoutParams  LP_Layout = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, (int)(62.5*AppManager.getInstance().getScaleY()) );
					// Only the first row gets a one-unit top margin. Every row gets a one-unit
					// bottom margin, so rows are separated by one scaled unit.
					if( position == 0 )
					{
						LP_Layout.setMargins(0, (int)(1*AppManager.getInstance().getScaleY()), 0, (int)(1*AppManager.getInstance().getScaleY()));
					}
					else
					{
						LP_Layout.setMargins(0, (int)(0*AppManager.getInstance().getScaleY()), 0, (int)(1*AppManager.getInstance().getScaleY()));
					}
					LP_Layout.weight = 1.0f;
							
					for( int i = 0; i < aHold.getColumnCount(); i++ )
					{
						aLayout.addView(aHold.cells.get(i), LP_Layout);
						
						aHold.cells.get(i).setBackgroundColor(ThemeManager.getInstance().getGridColor("BackColor"));
					}
					
				}
			}
			else
			{
				// For a recycled view the cells already exist, so only the row number and the view
				// id are refreshed for the new position.
				int nIndex = this.getCursorPosition(position);
				
				if( holder instanceof RowHolder )
				{								
					((RowHolder) holder).setRowNo(nIndex+1);
					v.setId(position+1);
				}
			}			
									
			return v; 
		}
	}
	
    private class RowHolder
	{
		private int  columnCount = 0;
		public List<tdxGridCell> cells;

		/**
		 * Each cell is given its row number, column index and the native handle, and is sized by
		 * its column's shared params. ColNum must not exceed MAX_COLNUM, the length of mLP_Col.
		 */
		public RowHolder(Context context, int nRowNo, int ColNum) 
		{			
			columnCount = ColNum;
			cells = new ArrayList<tdxGridCell>(ColNum);

			for (int i = 0; i < ColNum; i++) 
			{
				tdxGridCell aGridCell = new tdxGridCell(mContext);
				aGridCell.SetCellInfo(nRowNo, i, mNativePtr, null);
				aGridCell.setLayoutParams(mLP_Col[i]);
				aGridCell.setClickable(false);
				cells.add(aGridCell);
			}
		}

		public int getColumnCount() 
		{
			return columnCount;
		}

		/**
		 * Renumbers the existing cells in place so that a recycled row can show another record
		 * without being rebuilt.
		 */
		public void setRowNo(int nRowNo) 
		{
			for (int i = 0; i < columnCount; i++) 
			{
				cells.get(i).SetRowNo(nRowNo);
			}
		}
	}
	
	public tdxGridViewZxgEdit(Context context, int nNativePtr)
	{		
		mContext = context;
		mNativePtr = nNativePtr;
		
		//表格总宽度为屏幕宽度去掉边距后平分
	    mCellWidth = (int)((AppManager.getInstance().GetWidth() - 200.0f*AppManager.getInstance().getScaleX())/(ZXGEDITCOLNUM*1.0f));
		//初始化 每列样式
	    mLP_Col = new LinearLayout.LayoutParams[MAX_COLNUM];
	    
		// With WRAP_CONTENT width and weight 1, the cells in a horizontal row share the width
		// equally. The height is 63 scaled units.
		for( int i = 0; i < MAX_COLNUM; i++ )
		{
			 mLP_Col[i] = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(63*AppManager.getInstance().getScaleY()));
			 mLP_Col[i].weight = 1.0f;			 
		}		
		
		//生成列表适配器		
		String[] from = {"RowNo"};				
		int[] to = {ResourceIdHelper.getViewId(mContext, "linearCont")};
		// The adapter starts with no cursor, so the list stays empty until SetGridRow supplies
		// rows.
		madapter = new RowAdapter(mContext, ResourceIdHelper.getLayoutId(mContext, "list_item_click_remove"), null, from, to, 0);
		
		//挂接表头和列表
		LayoutInflater  flater = LayoutInflater.from(context);
		mLayout = (LinearLayout)flater.inflate(ResourceIdHelper.getLayoutId(mContext, "cursor_main"), null);
		//单元格内容
		mHead = (LinearLayout)mLayout.findViewById(ResourceIdHelper.getViewId(mContext, "linearCont"));	
		//表头
		LinearLayout  HeadCont = (LinearLayout)mLayout.findViewById(ResourceIdHelper.getViewId(mContext, "head"));
		
		HeadCont.setBackgroundColor(ThemeManager.getInstance().getGridColor("DivideColor"));
		
		//生成表头
		for( int i = 0; i < ZXGEDITCOLNUM; i++ )
		{
			tdxGridCell  aGridCell = new tdxGridCell(mContext);
			// Header cells take row number 0, which is why list rows are numbered from 1.
			aGridCell.SetCellInfo(0, i, mNativePtr, null);
			aGridCell.setLayoutParams(mLP_Col[i]);
			mHead.addView(aGridCell);
		}
		
		mDslv = (DragSortListView )mLayout.findViewById(android.R.id.list);	
		mDslv.setAdapter(madapter);		
		mDslv.setBackgroundColor(ThemeManager.getInstance().getGridColor("BackColor"));		
		
		mCursor = new MatrixCursor(new String[] { BaseColumns._ID, "RowNo"}, 12);	
		
	}	
	
	//建立对应的NativePtr 指针
	public void SetRelateNativePtr()
	{
		this.nativeRelateNativeCtrl( mNativePtr, this);
	}
	
	public View GetAddView()
	{
		return mLayout;
	}
	
	public void SetGridRow(int nRow)
	{	
		// Each call replaces the cursor with nRow rows whose _ID and RowNo hold 0 to nRow - 1.
		// changeCursor swaps the new cursor into the adapter and closes the previous one. A value
		// of 0 or less gives an empty list.
		mCursor = new MatrixCursor(new String[] { BaseColumns._ID, "RowNo"}, 12);
								
		for( int i = 0; i < nRow; i++ )
		{			
			mCursor.newRow()
				.add(Integer.valueOf(i))				
				.add(i+"");				
		}
		
		madapter.changeCursor(mCursor);
			
		mLayout.requestLayout();
	}	
	
	/**
	 * Returns each row's cursor position in the current list order. If the third of three rows is
	 * dragged to the top, the result is [2, 0, 1].
	 */
	public int[] GetCurNo()
	{		
		ArrayList<Integer> list = madapter.getCursorPositions();			
		
		int nCount = list.size();
		
		int  buf[] = new int[nCount];
		
		for( int i = 0; i < nCount; i++ )
		{
			buf[i]	= list.get(i);
		}
		
		return  buf;
	}
	
	/**
	 * Required by GridCellListener; touch-downs on cells are ignored here.
	 */
	@Override
	public void onGridCellTouchDown(tdxGridView.ViewHolder theHold, int nRowNo, int nColNo)
	{
	}
	
	/**
	 * Registers this object with the native control behind nNativePtr; SetRelateNativePtr is its
	 * only caller.
	 */
	private native void nativeRelateNativeCtrl(int nNativePtr, Object  obj);
}
