/*
 * Edits which monitor alert types are on, in a drag-sortable list with one switch per type. The
 * constructor copies each name from g_DeepWarnMoreTypeStr and its on/off state from ZdyFxtSettings
 * into mTypeInfoList, then reads the theme colors. InitView builds a DragSortListView over a
 * CountCursor, which supplies only the row count. bindView takes each row's name and state from
 * mTypeInfoList by cursor position. Tapping a switch updates that entry and writes the new state
 * to ZdyFxtSettings under the same position. The list is filled before InitView because the
 * cursor's count is fixed when it is created.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortCursorAdapter;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import java.util.ArrayList;

public class UIZljkEditViewV3 extends UIViewBase {
	
	/**
	 * The view ID of each row's drag handle image; the adapter's "to" array and the
	 * DragSortController both use it to find the handle.
	 */
	private final int ID_DRAGHANDLE = 16;
	
	/**
	 * Each value is the index of its name in g_DeepWarnMoreTypeStr and its key in ZdyFxtSettings, so
	 * the two orders must match.
	 */
	public static final int WARN_MORE_BUYLINE = 0;	//拖拉机买(L2)
    public static final int WARN_MORE_SELLLINE = 1;	//拖拉机卖(L2)
    public static final int WARN_MORE_ORDER_1 = 2;	//挂大买量(L2)
    public static final int WARN_MORE_ORDER_2 = 3;	//撤大买量(L2)
    public static final int WARN_MORE_ORDER_3 = 4;	//挂大卖量(L2)
    public static final int WARN_MORE_ORDER_4 = 5;	//撤大卖量(L2)
    public static final int WARN_MORE_BUYBIG = 6;	//主力买入
    public static final int WARN_MORE_SELLBIG = 7;	//主力卖出
    public static final int WARN_MORE_QUICKRISE = 8;	//加速拉升
    public static final int WARN_MORE_QUICKFALL = 9;	//加速下跌
    public static final int WARN_MORE_REBOUND = 10;	//低位反弹
    public static final int WARN_MORE_QUICKDIVE = 11;	//高位回落
    public static final int WARN_MORE_PRICEUPSHOCK = 12;	//撑杆跳高
    public static final int WARN_MORE_PRICEDNSHOCK = 13;	//平台跳水
    public static final int WARN_MORE_TICKSHOCK1 = 14;	//单笔冲涨
    public static final int WARN_MORE_TICKSHOCK2 = 15;	//单笔冲跌
    public static final int WARN_MORE_VOLUMESHOCK1 = 16;	//区间放量（涨）
    public static final int WARN_MORE_VOLUMESHOCK2 = 17;	//区间放量（跌）
    public static final int WARN_MORE_VOLUMESHOCK3 = 18;	//区间放量（平）
    public static final int WARN_MORE_HOLDUP = 19;	//大单托盘
    public static final int WARN_MORE_HOLDDOWN = 20;	//大单压盘
    public static final int WARN_MORE_HOLDBOTH = 21;	//大单锁盘		
	public static final int WARN_MORE_VATRYUP = 22;	//竞价试买
    public static final int WARN_MORE_VATRYDOWN = 23;	//竞价试卖	
    public static final int WARN_MORE_UPLIMIT1 = 24;	//接近涨停
    public static final int WARN_MORE_UPLIMIT2 = 25;	//封涨停板
    public static final int WARN_MORE_UPLIMIT3 = 26;	//封涨大减
    public static final int WARN_MORE_UPLIMIT4 = 27;	//打开涨停
    public static final int WARN_MORE_DOWNLIMIT1 = 28;	//接近跌停
    public static final int WARN_MORE_DOWNLIMIT2 = 29;	//封跌停板
    public static final int WARN_MORE_DOWNLIMIT3 = 30;	//封跌大减
    public static final int WARN_MORE_DOWNLIMIT4 = 31;	//打开跌停
    public static final int WARN_MORE_LARGE_DK = 32;	//多开
    public static final int WARN_MORE_LARGE_DP = 33;	//多平
    public static final int WARN_MORE_LARGE_KK = 34;	//空开
    public static final int WARN_MORE_LARGE_KP = 35;	//空平
    
    /**
     * Equals the number of WARN_MORE constants and names (36); LoadTypeInfo loops over the array
     * length, not this value.
     */
    public static final int MAX_WARN_MORE_TYPE  = 36;
	
    //盯盘异动类型名称
    public static String[] g_DeepWarnMoreTypeStr = new String[] {
    	"拖拉机买(L2)",
		"拖拉机卖(L2)",
		"挂大买量(L2)",
		"撤大买量(L2)",
		"挂大卖量(L2)",
		"撤大卖量(L2)",
	    "主力买入",
	    "主力卖出",
	    "加速拉升",
	    "加速下跌",
	    "低位反弹",
	    "高位回落",
	    "撑杆跳高",
	    "平台跳水",
	    "单笔冲涨",
	    "单笔冲跌",
	    "区间放量(涨)",
	    "区间放量(跌)",
	    "区间放量(平)",
	    "大单托盘",
	    "大单压盘",
	    "大单锁盘",	          
	    "竞价试买",
	    "竞价试卖",	
	    "接近涨停",
	    "封涨停板",
	    "封涨大减",
	    "打开涨停",
	    "接近跌停",
	    "封跌停板",
	    "封跌大减",
	    "打开跌停",
	    "特大多开(期货)",
	    "特大多平(期货)",
	    "特大空开(期货)",
	    "特大空平(期货)"
    };
        
    /**
     * Holds one entry per name, in array order, so list position equals type index; both bindView
     * and the switch listener rely on that.
     */
    private ArrayList<TypeInfo> mTypeInfoList = new ArrayList<TypeInfo>();
    
    private DragSortCursorAdapter mAdapter;
    
    /**
     * 52 is converted with toScaledPixel when the field is created; the switch is 0.85 of this
     * height and the drag handle 0.55.
     */
    private int mItemHeight = AppManager.getInstance().toScaledPixel(52);
    private int mFieldColor;
    private int mItemBackColor;
    private int mDivideColor;
    
	UIZljkEditViewV3(Context context) {
		super(context);
		
		// Switch states are read from ZdyFxtSettings only once, here; later changes made elsewhere do
		// not show.
		LoadTypeInfo();
		LoadXtColorSet();
	}
	
	private void LoadXtColorSet() {
		mFieldColor = ThemeManager.getInstance().getLbzdGridColor("TxtColor");
		mItemBackColor = ThemeManager.getInstance().getLbzdGridColor("BackColor");
		mDivideColor = ThemeManager.getInstance().getLbzdGridColor("DivideColor");
	}

	/** 加载序号与信息对应的列表 */
	private void LoadTypeInfo() {
		mTypeInfoList.clear();
		int nCount = g_DeepWarnMoreTypeStr.length;
		for (int i = 0; i < nCount; i++) {
			TypeInfo zlWType = new TypeInfo();

			zlWType.index = i;
			zlWType.name = g_DeepWarnMoreTypeStr[i];
			// The state is looked up by the same index the name came from, so names and settings
			// keys line up only while the array and constants keep one order.
			zlWType.checked = ZdyFxtSettings.getInstance().isZljkOpen(i);

			mTypeInfoList.add(zlWType);
		}
	}
	
	/** 监控类型信息 */
	private class TypeInfo {
		
		public int index; 	//序号
		public String name;	//名称
		/**
		 * Mirrors the row's switch; it is set on each click before the setting is written.
		 */
		public boolean checked;	//是否勾选

	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		SetShowView(layout);
		
		DragSortListView dsListView = new DragSortListView(context, null);
		dsListView.setVerticalScrollBarEnabled(false);
		dsListView.setDragEnabled(true);
		dsListView.setFloatAlpha(0.7f);
		dsListView.setDivider(new ColorDrawable(mDivideColor));
		dsListView.setDividerHeight(1);
		// The cursor provides only the count; layout 0 is never inflated because newView builds
		// rows in code, and the "no" column is mapped to the drag handle view.
		mAdapter = new DragSortAdapter(mContext, 0, new CountCursor(mTypeInfoList.size()), new String[] { "no" },
				new int[] { ID_DRAGHANDLE }, 0);
		dsListView.setAdapter(mAdapter);
		dsListView.setBackgroundColor(mItemBackColor);
		
		// One controller serves as both the float view manager and the touch listener, so drags
		// start from the view with ID_DRAGHANDLE.
		DragSortController controller = new DragSortController(dsListView, ID_DRAGHANDLE, 0, 1);
		controller.setSortEnabled(true);
		dsListView.setFloatViewManager(controller);
		dsListView.setOnTouchListener(controller);
		
		LinearLayout.LayoutParams lp_dsl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layout.addView(dsListView, lp_dsl);
		
		return layout;
	}
	
	@Override
	public void setBundleData(Bundle data) {
		
		super.setBundleData(data);
	}

	@Override
	public void ExitView() {
		super.ExitView();
	}
	
	private class DragSortAdapter extends SimpleDragSortCursorAdapter {

		DragSortAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
			super(context, layout, c, from, to, flags);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return createItemView();
		}

		@Override
		public void bindView(final View view, Context context, Cursor cursor) {
			super.bindView(view, context, cursor);

			// The holder comes from the tag set in createItemView; recycled views are rebound, so
			// the click listener is replaced on each bind with this row's position and entry.
			ItemHolder holder = (ItemHolder) view.getTag();
			final int nPosition = cursor.getPosition();
			final TypeInfo zlWType = mTypeInfoList.get(nPosition);

			holder.nameView.setText(zlWType.name);
			// The state is set before the listener is attached, and setChecked does not fire an
			// OnClickListener, so binding never writes settings.
			holder.checkBox.setChecked(zlWType.checked);
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox chBox = (CheckBox) v;

					// By the time onClick runs the CheckBox has already toggled, so isChecked is
					// the new state.
					zlWType.checked = chBox.isChecked();
					// The setting is keyed by row position, which LoadTypeInfo made equal to the
					// type index.
					ZdyFxtSettings.getInstance().setZljkType(nPosition, zlWType.checked);
				}
			});
		}

		private View createItemView() {

			ViewGroup.LayoutParams lp_layout = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.MATCH_PARENT);
			LinearLayout layout = new LinearLayout(mContext);
			layout.setBackgroundColor(mItemBackColor);

			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(lp_layout);

			// Row width is split by weights 1.8 : 1 : 0.1 (total 2.9), about 62% for the name, 34%
			// for the switch and 3% for the drag handle.
			LinearLayout.LayoutParams lp_txtLayout = new LinearLayout.LayoutParams(0, mItemHeight);
			lp_txtLayout.weight = 1.8f;
			RelativeLayout txtLayout = new RelativeLayout(mContext);

			RelativeLayout.LayoutParams lp_name = new RelativeLayout.LayoutParams(
					AppManager.getInstance().GetWidth() / 2, ViewGroup.LayoutParams.MATCH_PARENT);
			lp_name.addRule(RelativeLayout.CENTER_VERTICAL);
			lp_name.leftMargin = AppManager.getInstance().toScaledPixel(30);
			tdxZdyTextView textView = new tdxZdyTextView(mContext);
			textView.setSkipClickStyle(true);
			textView.setTextAlign(257);
			textView.setTextSize(AppManager.getInstance().scaleFontSize52(45));
			textView.setTextColor(mFieldColor);
			txtLayout.addView(textView, lp_name);

			LinearLayout.LayoutParams lp_chklayout = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			lp_chklayout.weight = 1f;

			StateListDrawable stateDrawable = new StateListDrawable();
			// StateListDrawable uses the first state that matches, so checked rows show switch_on
			// and enabled unchecked rows show switch_off; in the other order, enabled would also
			// match checked rows.
			stateDrawable.addState(new int[] { android.R.attr.state_checked }, AppManager.getInstance().getDrawable("switch_on"));
			stateDrawable.addState(new int[] { android.R.attr.state_enabled }, AppManager.getInstance().getDrawable("switch_off"));

			RelativeLayout checkLayout = new RelativeLayout(mContext);

			RelativeLayout.LayoutParams lp_check = new RelativeLayout.LayoutParams(
					AppManager.getInstance().toScaledPixel(65), 
					(int)(0.85f * mItemHeight));
			lp_check.addRule(RelativeLayout.CENTER_IN_PARENT);
			CheckBox checkBox = new CheckBox(mContext);
			// A transparent button drawable hides the default check mark, so only the on/off
			// background shows.
			checkBox.setButtonDrawable(new ColorDrawable(0));
			checkBox.setBackgroundDrawable(stateDrawable);
			// Not focusable, so the CheckBox does not take focus away from the list row.
			checkBox.setFocusable(false);
			checkLayout.addView(checkBox, lp_check);

			LinearLayout.LayoutParams lp_imglayout = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			lp_imglayout.weight = 0.1f;
			RelativeLayout imgLayout = new RelativeLayout(mContext);
			RelativeLayout.LayoutParams lp_img = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int)(0.55f * mItemHeight));
			lp_img.addRule(RelativeLayout.CENTER_IN_PARENT);
			ImageView imageView = new ImageView(mContext);
			// This ID links the image to the drag controller and to the adapter mapping.
			imageView.setId(ID_DRAGHANDLE);
			imageView.setBackgroundDrawable(AppManager.getInstance().getDrawable("drag"));
			imgLayout.addView(imageView, lp_img);

			layout.addView(txtLayout, lp_txtLayout);
			layout.addView(checkLayout, lp_chklayout);
			layout.addView(imgLayout, lp_imglayout);

			// 保存
			ItemHolder holder = new ItemHolder();
			holder.nameView = textView;
			holder.checkBox = checkBox;

			// bindView reads this holder back instead of searching the row's children.
			layout.setTag(holder);
			return layout;
		}
	}

	private static class ItemHolder {
		tdxZdyTextView nameView;
		CheckBox checkBox;
	}
	

	/**
	 * A data-free cursor: it reports a fixed row count, and every getter returns null, 0 or false.
	 * The "_id" column is listed because cursor adapters require it; the adapter uses the cursor
	 * only for the count and positions.
	 */
	private static class CountCursor extends AbstractCursor {
		private int mCount;

		CountCursor(int count) {
			mCount = count;
		}

		@Override
		public int getCount() {
			// Fixed at construction, so the row count stays at the list size read in InitView.
			return mCount;
		}

		@Override
		public String[] getColumnNames() {
			return new String[] { "_id", "no" };
		}

		@Override
		public String getString(int column) {
			return null;
		}

		@Override
		public short getShort(int column) {
			return 0;
		}

		@Override
		public int getInt(int column) {
			return 0;
		}

		@Override
		public long getLong(int column) {
			return 0;
		}

		@Override
		public float getFloat(int column) {
			return 0;
		}

		@Override
		public double getDouble(int column) {
			return 0;
		}

		@Override
		public boolean isNull(int column) {
			return false;
		}

	}
}
