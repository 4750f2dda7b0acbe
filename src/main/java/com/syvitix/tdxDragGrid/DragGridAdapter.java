/*
 * Adapter for a drag-reorderable grid of DragItem cells with a delete mode. getView inflates a
 * fresh cell on each call, sizes its icon, badge and label from AppManager and FontScaleManager,
 * binds the item and wires the delete and cell click handlers. While dragging, DragGridView hides
 * the dragged slot with setHiddenPosition and reorders the list with moveItem. Flags set by those
 * calls (textResetPending, dropPosition, dragPending, pendingRemovePosition) are read and acted on
 * by the next getView pass. The last position is treated as a placeholder cell that never shows a
 * delete badge.
 */
package com.syvitix.tdxDragGrid;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.App;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ThemeManager;

import java.util.List;

public class DragGridAdapter extends BaseAdapter
{
	/** 要删除的position */
	public int pendingRemovePosition = -1;
	/** 拖动放下的位置 */
	private int dropPosition;
	/** 上下文 */
	private Context mContext;
	/** 数据 */
	public List<DragItem> items;
	/** DragGridView */
	private DragGridView gridView;
	/** 隐藏的位置 */
	private int hiddenPosition = AdapterView.INVALID_POSITION;
	/** 是否显示最后一栏数据 */
	boolean showLastLabel = true;
	/** 是否处于编辑状态 */
	private boolean editable = false;
	private int cachedPosition = -1;
	/** 删除标记 */
	private boolean deleteMode = false;
	/** handler */
	private Handler mHandler = new Handler();

	/** 在此监听ItemClick，由Adapter回调 */
	public interface ItemClickListener
	{
		public void onItemClick(int pos);
	}

	/**
	 * Called directly from each cell's click, so it must be set before a cell can be tapped.
	 */
	private ItemClickListener clickListener;
	private App app = null;
	/**
	 * While true, the label reset at the drop position waits for a later getView.
	 */
	private boolean dragPending = false;
	/**
	 * Set by moveItem and cleared once the drop position's label has been reset in getView.
	 */
	private boolean textResetPending = false;
	private int textColor = Color.BLACK;

	@Override
	public Object getItem(int position)
	{
		return getItemAt(position);
	}

	public DragGridAdapter(Context context, List<DragItem> items, DragGridView gridView)
	{
		this.mContext = context;
		this.items = items;
		this.gridView = gridView;
		app = (App) context.getApplicationContext();
	}

	public boolean isEditable()
	{
		return editable;
	}

	public void setItems(List<DragItem> items)
	{
		this.items = items;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty.
		return (items == null) ? 0 : items.size();
	}

	public DragItem getItemAt(int position)
	{
		// Returns null only for a null or empty list; otherwise position must lie within the list.
		if (items == null || items.size() == 0)
			return null;

		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * ListItem缓存设置
	 */
	class ViewHolder
	{
		private ImageView iconView;
		private TextView nameView;
		private ImageView deleteView;
		private ImageView newNotificationView;
	}
	
	 /**
     * 根据px按照当前Density转成sp
     * 
     * @param pixelsValue
     */
	public float getTextSize(float pixelsValue)
	{
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		float px = dm.scaledDensity;
		// Example: 42 px with a scaledDensity of 3 gives 14.
		return pixelsValue / px / 1.0f;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// 每次都重新创建条目视图，不复用convertView
		ViewHolder holder = new ViewHolder();
		// The layout and view ids are looked up by name at run time through ResourceIdHelper.
		View view = LayoutInflater.from(mContext).inflate(
				ResourceIdHelper.getLayoutId(mContext, "gridview_itemview"), parent, false);
		holder.iconView = (ImageView) view.findViewById(ResourceIdHelper.getViewId(mContext, "icon_iv"));
		holder.nameView = (TextView) view.findViewById(ResourceIdHelper.getViewId(mContext, "name_tv"));
		holder.deleteView = (ImageView) view.findViewById(ResourceIdHelper.getViewId(mContext, "delet_iv"));
		holder.newNotificationView = (ImageView) view.findViewById(ResourceIdHelper.getViewId(mContext, "newnotification_image"));
		if (!editable)
		{
			holder.deleteView.setVisibility(View.INVISIBLE);
		}

		LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams)holder.iconView.getLayoutParams();
		// The icon is 80 by 60 scaled units, with a top margin taken from the "Space" font
		// setting.
		mLayoutParams.width = AppManager.getInstance().toScaledPixel(80);
		mLayoutParams.height = AppManager.getInstance().toScaledPixel(60);
		
		float nSpace = FontScaleManager.getInstance().getJHGridFontSize("Space");
		float nSpace2 = FontScaleManager.getInstance().getJHGridFontSize("Space2");
		mLayoutParams.topMargin = AppManager.getInstance().toScaledPixel(nSpace);
		holder.iconView.setLayoutParams(mLayoutParams);
		holder.iconView.setPadding(0, 0, 0, 0);
		
		RelativeLayout.LayoutParams mNewNotificationLayoutParams = (RelativeLayout.LayoutParams)holder.newNotificationView.getLayoutParams();
		mNewNotificationLayoutParams.width = AppManager.getInstance().toScaledPixel(12);
		mNewNotificationLayoutParams.height = AppManager.getInstance().toScaledPixel(12);
		mNewNotificationLayoutParams.topMargin = AppManager.getInstance().toScaledPixel(5);
		
		holder.newNotificationView.setLayoutParams(mNewNotificationLayoutParams);
		holder.newNotificationView.setPadding(0, 0, 0, 0);
		
		RelativeLayout.LayoutParams theTextLayoutParams = (RelativeLayout.LayoutParams)holder.nameView.getLayoutParams();
		theTextLayoutParams.topMargin = AppManager.getInstance().toScaledPixel(nSpace2);
		
		// The cell height is a quarter of AppManager's width, so a width of 1080 gives 270.
		view.getLayoutParams().height = AppManager.getInstance().GetWidth()/4;
		view.setTag(holder);
		// The background drawable name follows the current skin, as "bg_gv_" plus the skin name.
		view.setBackgroundResource(ResourceIdHelper.getDrawableId(mContext, "bg_gv_" + AppManager.getInstance().getSdkSkin()));

		holder = (ViewHolder) view.getTag();

		final DragItem iconInfo = getItemAt(position);

		holder.iconView.setImageDrawable(AppManager.getInstance().getDrawable(iconInfo.getDrawableName()));
		
		holder.nameView.setTextColor(ThemeManager.getInstance().getJhGridColor("TxtColor"));
		FontScaleManager.FontInfo theTextFont = FontScaleManager.getInstance().getJHGridFontInfo("Font");
		holder.nameView.setTextSize(getTextSize(AppManager.getInstance().scaleFontSize43Info(theTextFont)));
		holder.nameView.setText(iconInfo.getName());
		
		// The new-notification dot stays only on selected items.
		if (!iconInfo.isSelected())
		{
			holder.newNotificationView.setVisibility(View.GONE);
		}
		
		

		holder.deleteView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (editable)
				{
					Log.d("XXF", "删除当前" + iconInfo.getName());
					// Posting defers the delete to the next message-loop pass; if
					// DragGridView.animationIdle is false by then, the tap is dropped.
					mHandler.post(new Runnable()
					{
						
						@Override
						public void run()
						{
							if (DragGridView.animationIdle)
							{
								notifyDataSetChanged();
								gridView.deleteItem(position);
							}
							
						}
					});
					
				}
			}
		});

		// The last cell is made disabled, unfocusable and unclickable; when convertView is null,
		// that is the view being returned.
		if (position == getCount() - 1)
		{
			if (convertView == null)
			{
				convertView = view;
			}
			convertView.setEnabled(false);
			convertView.setFocusable(false);
			convertView.setClickable(false);
		}
		
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				clickListener.onItemClick(position);
			}
		});
		
		// After a moveItem, the first rendering of the drop position with no drag pending clears
		// its label once and then clears the flag.
		if (textResetPending && position == dropPosition && !dragPending) {
			holder.nameView.setText("");
			holder.nameView.setSelected(true);
			holder.nameView.setEnabled(true);
			textResetPending = false;
		}
		// 最后一条显示为空
		if (!showLastLabel && (position == items.size() - 1))
		{
			holder.nameView.setText("");
			holder.nameView.setSelected(true);
			holder.nameView.setEnabled(true);
		}
		// Reaching the marked position removes it from the list and triggers another refresh.
		if (pendingRemovePosition == position)
		{
			removeItem(position);
		}
		
		// The delete badge shows only in delete mode and never on the last cell.
		if(!deleteMode)
		{
			holder.deleteView.setVisibility(View.GONE);
		}
		else if(position != getCount()-1)
		{
			holder.deleteView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.deleteView.setVisibility(View.GONE);
		}
		
		// The hidden slot keeps its place in the grid but draws nothing, leaving a gap for the
		// dragged item.
		if (hiddenPosition == position)
		{
			view.setVisibility(View.INVISIBLE);
		}
		else
		{
			view.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * editable follows deleteMode, and it is editable that lets a delete badge click act.
	 */
	public void setDeleteMode(boolean isDelete)
	{
		this.deleteMode = isDelete;
		this.editable = isDelete;
	}
	
	/**
	 * 是否处于删除状态
	 */
	public boolean isDeleteMode()
	{
		return deleteMode;
	}

	public void removeItem(int position)
	{
		items.remove(position);
		// Clearing the hidden slot stops the removed index from blanking whichever item shifts
		// into it.
		hiddenPosition = AdapterView.INVALID_POSITION;
		notifyDataSetChanged();
	}

	// 拖动变更顺序
	public void moveItem(int startPostion, int endPosition) {
		dropPosition = endPosition;
		DragItem move = getItemAt(startPostion);

		Log.d("DragAdapter", "startPostion=" + startPostion + ";endPosition="
				+ endPosition);
		// Moving forward, e.g. 1 to 3, inserts at 4 before removing index 1, so the item ends at
		// 3. Moving back, e.g. 3 to 1, inserts at 1, which shifts the original to 4, and then
		// index 4 is removed.
		if (startPostion < endPosition) {
			items.add(endPosition + 1, move);
			items.remove(startPostion);
		} else {
			items.add(endPosition, move);
			items.remove(startPostion + 1);
		}
		textResetPending = true;
		notifyDataSetChanged();
	}

	public void setDragPending(boolean show)
	{
		dragPending = show;
	}

	public void setHiddenPosition(int hiddenPosition)
	{
		// Refreshing at once makes the newly hidden slot disappear and the previous one reappear.
		this.hiddenPosition = hiddenPosition;
		notifyDataSetChanged();
	}

	public void setItemClickListener(ItemClickListener l)
	{
		clickListener = l;
	}
}
