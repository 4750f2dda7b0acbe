/*
 * A ViewGroup that places its children in a scrolling grid of equal cells. The column count comes
 * from the view width in dp. onLayout recomputes the cell size, padding and column count, and
 * indexAt, columnAt, rowAt and cellOrigin all use these values. The view listens to its own
 * touches and clicks. A touch-down records where it happened, and the following click is mapped
 * back to the child cell at that point, which is passed to an item click listener.
 */
package com.syvitix.javaControl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.syvitix.AndroidCore.ThemeManager;

import java.util.ArrayList;

public class ButtonGridLayout extends ViewGroup implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Each cell takes this fraction of its column width. The rest is shared out as padding.
	 */
	public static float cellScale = 0.9f;
	public static int animDuration = 150;

	protected int columns, cellWidth;
	protected int cellHeight;
	private int scrollY = 0;

	protected float scrollOffset = 0;
	protected Handler handler = new Handler();

	protected int dragIndex = -1;
	protected int downX = -1, downY = -1;
	protected int dragTarget = -1;

	protected boolean enabled = true;

	protected boolean touching = false;

	/**
	 * Holds one entry per child. addView and removeViewAt keep it at the same positions as the
	 * children.
	 */
	protected ArrayList<Integer> childIndexes = new ArrayList<Integer>();
	protected ArrayList<Integer> spareIndexes = new ArrayList<Integer>();

	protected OnClickListener userClickListener;
	private AdapterView.OnItemClickListener itemClickListener ;
	private boolean firstLayout=true;
	private int mBkgColor=Color.rgb(0x3c,0x5c,0x84);
	private int densityDpi;
	protected int padding;
		
	public ButtonGridLayout(Context context) {
		super(context);

		this.setChildrenDrawingOrderEnabled(true);

        // The constructor casts the context to Activity, so any other kind of Context throws
        // ClassCastException here.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        densityDpi = metric.densityDpi;
        mBkgColor=ThemeManager.getInstance().getNewsMoreColor("ModuletBackColor2");
		this.setOnTouchListener(this);

		// The grid registers itself as its own click listener. A listener passed in later is
		// stored and called from onClick, so the internal hook is never replaced.
		super.setOnClickListener(this);

	}

	@Override
	public void setOnClickListener(OnClickListener listener) {

		userClickListener = listener;
	}

	@Override
	public void addView(View child) {

		super.addView(child);
		childIndexes.add(-1);
	}

	@Override
	public void removeViewAt(int index) {

		super.removeViewAt(index);
		childIndexes.remove(index);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		computeCells(r - l);

		for (int i = 0; i < getChildCount(); i++) {
			// The dragged child, if any, is not placed here. Every other child gets its cell
			// bounds and the theme background color again on each layout.
			if (i != dragIndex) {
				Point xy = cellOrigin(i);
				getChildAt(i).layout(xy.x, xy.y, xy.x + cellWidth, xy.y + cellHeight);
				getChildAt(i).setBackgroundColor(mBkgColor);
			}
		}

	}

	/**
	 * Sets columns, cell size and padding for a grid of the given width in pixels.
	 */
	protected void computeCells(int width) {
		int l = 0, r = width;
        // The width in px becomes dp. Up to 280 dp gives 3 columns, and each further column needs
        // 240, then 280, and so on dp. For example, 1080 px at 480 dpi is 360 dp, and 360 - 280 =
        // 80 > 0 gives 4 columns.
        float wPixel= (r - l )/(densityDpi/160f);
        columns=3;
        int dx=240;
		wPixel-=(dx+40);
		while(wPixel>0){
			columns++;
			wPixel-=dx;
			dx+=40;
		}
		cellWidth = (r - l) / columns;
		cellWidth = Math.round(cellWidth * cellScale);

		cellHeight = cellWidth/2;

		// Continuing the example: cellWidth = round(270*0.9) = 243, cellHeight = 121, and padding
		// = (1080 - 972) / 5 = 21 px on each side and between cells.
		padding = Math.round((r - l - cellWidth * columns) / (columns + 1));
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {

		// While a drag is active, the dragged child is drawn last so it sits on top, and the
		// children after it move up one step.
		if (dragIndex == -1) {

			return i;

		} else {

			if (i == childCount - 1) {

				return dragIndex;

			} else if (i >= dragIndex) {

				return i + 1;						    

			} else {

				return i;
			}
		}
	}

	public int indexAt(int x, int y) {

		// The scroll offset is added to y only. A point in a gap, or in a cell past the last
		// child, gives -1.
		int col = columnAt(x), row = rowAt(scrollY + y);
		int index = -1;

		if (col != -1 && row != -1) {

			index = row * columns + col;

			if (index >= getChildCount()) {

				index = -1;
			}
		}

		return index;
	}

	protected int columnAt(int coor) {

		int i = coor - padding, j = 0;

		while (i > 0 && j < columns) {

			// With padding 21 and cellWidth 243, x = 30 gives column 0. x = 270 falls in the gap
			// after the first cell, so the loop ends and the result is -1.
			if (i < cellWidth) {

				return j;

			} else {

				i -= cellWidth + padding;
				j++;
			}
		}

		return -1;
	}

	protected int rowAt(int coor) {

		int i = coor - padding, j = 0;

		while (i > 0) {

			if (i < cellHeight) {

				return j;

			} else {

				i -= cellHeight + padding;
				j++;
			}
		}

		return -1;
	}

	protected Point cellOrigin(int index) {

		int col = index % columns;
		int row = index / columns;

		// Rows are shifted up by scrollY. This is the inverse of the walk in rowAt.
		return new Point(padding + (cellWidth + padding) * col, padding + (cellHeight + padding) * row - scrollY);
	}

	@Override
	public void onClick(View v) {

		if (enabled) {

			if (userClickListener != null) {

				userClickListener.onClick(v);
			}
			// The cell is found from the last touch-down point, not from v. The row number (index
			// / columns) is passed as the item id.
			if(itemClickListener!=null && getLastIndex()!=-1){
                itemClickListener.onItemClick(null, this.getChildAt(getLastIndex()), getLastIndex(), getLastIndex()/columns);

            }
		}
	}

	public boolean onTouch(View v, MotionEvent event) {

		int action = event.getAction();

		switch (action & MotionEvent.ACTION_MASK) {

        case MotionEvent.ACTION_DOWN:

			enabled = true;
			downX = (int) event.getX();
			downY = (int) event.getY();
			touching = true;
			break;

		case MotionEvent.ACTION_UP:

			if (dragIndex != -1) {

				getChildAt(dragIndex);

				dragIndex = dragTarget = -1;
			}

			touching = false;

			break;

		default:

			break;
		}

		// Returns true only during a drag. Otherwise the event goes on to normal handling, which
		// produces the click that onClick uses.
		return (dragIndex != -1);
	}
	public int getLastIndex(){
		return indexAt(downX, downY);
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        itemClickListener=listener;
	}
}
