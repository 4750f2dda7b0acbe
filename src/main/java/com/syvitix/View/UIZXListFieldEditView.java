/*
 * Builds an editor screen where the user reorders list columns and shows or hides them, loading
 * them from preferences and saving them back. The constructor reads the column list from the
 * ZXGCOLINFO preference and the theme colours. InitView then builds a header row and a drag-sort
 * list whose adapter is fed by a cursor that only reports a row count, and each row's data is
 * taken from mColInfoList by position. Checkbox clicks change showFlag on the shared ColumnInfo
 * objects and keep a running count of visible columns, while drag reordering is tracked only by
 * the adapter's position mapping. ExitView writes the columns back in displayed order along with a
 * changed flag.
 */
package com.syvitix.View;

import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortCursorAdapter;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.zxgListView.ColumnInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIZXListFieldEditView extends UIViewBase {

	/**
	 * Used both as the binding target for the cursor's "no" column and as the id of each row's
	 * drag handle image, which the DragSortController uses to decide where a drag may start.
	 */
	private static final int ID_DRAGHANDLE = 16;
    
    private PreferenceStore mSharedPref;
    /**
     * Becomes true on any visibility click, or in saveColInfo when a column ended up at a new
     * position; it is saved as COLCHANGED.
     */
    private boolean mbChanged = false;
    
    /**
     * Kept in the order loaded; dragging never reorders this list, so the displayed order lives
     * only in the adapter's position mapping.
     */
    private ArrayList<ColumnInfo> mColInfoList = new ArrayList<ColumnInfo>();
    private int mItemHeight, mFieldColor, mItemBackColor, mHeadTxtColor;
    private DragSortCursorAdapter mAdapter;
    /**
     * Number of columns currently shown; it starts as the loaded count minus the hidden entries
     * and moves by one with each accepted checkbox change.
     */
    private int mOnCount;
    
    UIZXListFieldEditView(Context context) {
        super(context);
        mSharedPref = new PreferenceStore(mContext);
        
        // Columns must be loaded before InitView, since the adapter's cursor is sized from
        // mColInfoList.
        loadColInfo();
        // load element colors
        loadXtColorSet();
    }
	
    private void loadXtColorSet(){
    	mFieldColor = ThemeManager.getInstance().getLbzdGridColor("TxtColor");
    	mItemBackColor = ThemeManager.getInstance().getLbzdGridColor("BackColor");
    	mHeadTxtColor = ThemeManager.getInstance().getLbzdGridHeadColor("TxtColor");
    }
	
	@Override
	public View InitView(Handler handler, Context context) {
		
		// Row height shared by every list row built in createItemView.
		mItemHeight = AppManager.getInstance().toScaledPixel(60f);
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		this.SetShowView(layout);
		
		LinearLayout lableLayout = new LinearLayout(context);
		lableLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		int backColor = ThemeManager.getInstance().getLbzdGridHeadColor("BackColor");
		
		lableLayout.setBackgroundColor(backColor);
		
		// Header weights 1, 1.5 and 1 match the row cells in createItemView so each title sits
		// above its cells; the middle column takes 1.5/3.5 of the width, about 43%.
		LinearLayout.LayoutParams lp_lable_field = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
		lp_lable_field.weight=1;
		LinearLayout.LayoutParams lp_lable_state = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
		lp_lable_state.weight=1.5f;
		LinearLayout.LayoutParams lp_lable_drag = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
		lp_lable_drag.weight=1;
		
		String[] mLableArr = {"\u5b57\u6bb5\u540d\u79f0","\u663e\u9690\u72b6\u6001","\u62d6\u52a8\u987a\u5e8f"};
		
		for(int i=0;i<mLableArr.length;i++){
			
			tdxZdyTextView textView = new tdxZdyTextView(context);
			textView.setSkipClickStyle(true);
			textView.setTextAlign(4352);
			textView.setTextSize(AppManager.getInstance().scaleFontSize52(40));
			textView.setTextColor(mHeadTxtColor);
			textView.setText(mLableArr[i]);
			if(i==0){
				lableLayout.addView(textView, lp_lable_field);
			}else if(i==1){
				lableLayout.addView(textView, lp_lable_state);
			}else if(i==2){
				lableLayout.addView(textView, lp_lable_drag);
			}
			
		}
		
		DragSortListView mDsListView = new DragSortListView(context, null);
		mDsListView.setVerticalScrollBarEnabled(false);
		mDsListView.setDragEnabled(true);
	    mDsListView.setFloatAlpha(0.7f);
	    mDsListView.setDivider(new ColorDrawable(ThemeManager.getInstance().getLbzdGridColor("DivideColor")));
    	mDsListView.setDividerHeight(1);
	   
	    // The cursor carries no data, only a row count equal to the number of columns, so bindView
	    // reads each row's content from mColInfoList.
	    mAdapter = new FieldListAdapter(mContext, 
	    		0,
	    		new RowCountCursor(mColInfoList.size()),
	    		new String[] { "no" },
	    		new int[] { ID_DRAGHANDLE },
	    		0 // flags
	    		);

	    mDsListView.setAdapter(mAdapter);
	    mDsListView.setBackgroundColor(backColor);
	    
	    // Drags start on touch down over the view with ID_DRAGHANDLE; the controller is set as
	    // both float view manager and touch listener so it can draw the floating row and receive
	    // the gestures.
	    DragSortController mController = new DragSortController(mDsListView, 
	    		ID_DRAGHANDLE, 
	    		DragSortController.ON_DOWN, 
	    		DragSortController.FLING_REMOVE);
	    
	    mController.setSortEnabled(true);
	    
	    mDsListView.setFloatViewManager(mController);
	    mDsListView.setOnTouchListener(mController);
		
		LinearLayout.LayoutParams lp_lablelayout = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,AppManager.getInstance().toScaledPixel(50f));
		
		LinearLayout.LayoutParams lp_dsl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		
		layout.addView(lableLayout, lp_lablelayout);
		layout.addView(mDsListView, lp_dsl);
		
		return layout;
	}
	
	@Override
	public void setBundleData(Bundle bundle) {
		super.setBundleData(bundle);
	}
    
    private class FieldListAdapter extends SimpleDragSortCursorAdapter{
        
        FieldListAdapter(Context context, int layout, Cursor c,
                String[] from, int[] to, int flags) {
            super(context, layout, c, from, to, flags);
        }

        
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
        	
            return createItemView();
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);
            final ItemHolder holder = (ItemHolder) view.getTag();
            // The cursor position indexes mColInfoList; DragSortCursorAdapter moves the cursor to
            // the row's original position, so the matching ColumnInfo follows a dragged row.
            final ColumnInfo colInfo = mColInfoList.get(cursor.getPosition());
            
            holder.nameView.setText(colInfo.name);
            holder.checkBox.setChecked(colInfo.showFlag);
            // A new listener is set on each bind because rows are reused; it captures this row's
            // ColumnInfo so the change lands on the right column.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mbChanged = true;// a click marks the settings as changed
					// By the time onClick runs the checkbox has already toggled, so isChecked
					// gives the new state; for example, with mOnCount 4 an uncheck sets showFlag
					// false and mOnCount to 3, and a further uncheck is then undone with a toast.
					CheckBox chBox = (CheckBox) v;
					// keep at least three columns visible
					if(mOnCount == 3 && !chBox.isChecked()){
						chBox.setChecked(true);
						Toast.makeText(mContext, "\u4e0d\u80fd\u5c11\u4e8e\u4e09\u5217\uff01", Toast.LENGTH_SHORT).show();
					}else{
						colInfo.showFlag = chBox.isChecked();
		                if(colInfo.showFlag){
		                	mOnCount++;
		                }else{
		                	mOnCount--;
		                }
					}
				}
			});

        }
        
        /**
         * Builds one row in code with a name cell, a switch-style checkbox and a drag handle
         * image, and stores the two widgets in an ItemHolder tag so bindView can reach them
         * without searching.
         */
        private View createItemView() {
        	ViewGroup.LayoutParams lp_layout = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        	
            LinearLayout layout = new LinearLayout(mContext);
            layout.setBackgroundColor(mItemBackColor);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(lp_layout);
            
            // name 
            LinearLayout.LayoutParams lp_txtLayout = new LinearLayout.LayoutParams(0,mItemHeight);
            lp_txtLayout.weight = 1;
            RelativeLayout txtLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams lp_name = new RelativeLayout.LayoutParams(
            		AppManager.getInstance().toScaledPixel(100f), 
            		ViewGroup.LayoutParams.MATCH_PARENT);
            lp_name.addRule(RelativeLayout.CENTER_VERTICAL);
            
            lp_name.leftMargin = AppManager.getInstance().toScaledPixel(30f);
            
            tdxZdyTextView textView = new tdxZdyTextView(mContext);
            textView.setSkipClickStyle(true);
            textView.setTextAlign(257);
            textView.setTextSize(AppManager.getInstance().scaleFontSize52(45));
            textView.setTextColor(mFieldColor);
            txtLayout.addView(textView, lp_name);
            
            // check box
            LinearLayout.LayoutParams lp_chklayout = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
            lp_chklayout.weight = 1.5f;
            StateListDrawable stateDrawable = new StateListDrawable();
            // The checked state is added first because a StateListDrawable picks the first entry
            // that matches; a checked box also matches state_enabled, so the reverse order would
            // never show switch_on.
            stateDrawable.addState(new int[]{android.R.attr.state_checked}, AppManager.getInstance().getDrawable("switch_on"));
            stateDrawable.addState(new int[]{android.R.attr.state_enabled}, AppManager.getInstance().getDrawable("switch_off"));
            RelativeLayout checkLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams lp_check = new RelativeLayout.LayoutParams(
            		AppManager.getInstance().toScaledPixel(70f),
            		AppManager.getInstance().toScaledPixel(50f));
            lp_check.addRule(RelativeLayout.CENTER_IN_PARENT);
            
            CheckBox checkBox = new CheckBox(mContext);
            // A transparent button drawable hides the default box so only the background switch
            // image shows.
            checkBox.setButtonDrawable(new ColorDrawable(0));
            checkBox.setBackgroundDrawable(stateDrawable);
            // Not focusable, so the checkbox does not take focus away from the list row.
            checkBox.setFocusable(false);
            checkLayout.addView(checkBox, lp_check);

            // drag
            LinearLayout.LayoutParams lp_imglayout = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
            lp_imglayout.weight = 1;
            RelativeLayout imgLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams lp_img = new RelativeLayout.LayoutParams(
            		AppManager.getInstance().toScaledPixel(40f), 
            		AppManager.getInstance().toScaledPixel(35f));
            lp_img.addRule(RelativeLayout.CENTER_IN_PARENT);
            
            ImageView imageView = new ImageView(mContext);
            imageView.setId(ID_DRAGHANDLE);
            imageView.setBackgroundDrawable(AppManager.getInstance().getDrawable("drag"));
            imgLayout.addView(imageView, lp_img);
            
            layout.addView(txtLayout, lp_txtLayout);
            layout.addView(checkLayout, lp_chklayout);
            layout.addView(imgLayout, lp_imglayout);
            
            // tag
            ItemHolder holder = new ItemHolder();
            holder.nameView = textView;
            holder.checkBox = checkBox;

            layout.setTag(holder);

            return layout;
        }
    }

    private static class ItemHolder {
    	tdxZdyTextView nameView;
        CheckBox checkBox;
    }

    /**
     * Placeholder Cursor for the adapter. It only reports the row count,
     * which is all the adapter needs to present that many rows.
     */
    private static class RowCountCursor extends AbstractCursor {
        private int mCount;

        RowCountCursor(int count) {
            mCount = count;
        }
        
        @Override
        public String[] getColumnNames() {
            // CursorAdapter needs an _id column, and "no" is the column named in the adapter's
            // from array.
            return new String[] { "_id", "no" };
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public String getString(int column) {
            // Every value getter returns null or zero, since no row holds data.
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
    
    /**********************************************************************/
    private void loadColInfo() {
        // Reads a JSON array of column entries; an empty or missing string leaves the list empty
        // and mOnCount at zero.
        String szColInfo = mSharedPref.getString("ZXGCOLINFO");
        if (!TextUtils.isEmpty(szColInfo)) {
            JSONArray theJson;
            try {
                theJson = new JSONArray(szColInfo);
                // Counting starts at the array length and drops by one for each hidden entry; for
                // example, 8 entries with 3 hidden give 5.
                mOnCount = theJson.length();
                for (int i = 0; i < theJson.length(); i++) {
                    String theColInfo = theJson.getString(i);
                    
                    ColumnInfo theV2ColInfo = new ColumnInfo();
                    // Entries that fail to parse are not added to the list.
                    if (theV2ColInfo.parseObject(theColInfo, 0)) {
                        mColInfoList.add(theV2ColInfo);
                    }
                    
                    if(!theV2ColInfo.showFlag){
                    	mOnCount--;
                    }
                }
            } catch (JSONException e) {
                // A JSON error stops loading, and columns parsed before it stay in the list.
                e.printStackTrace();
            }
        }
    }

    private void saveColInfo() {
    	
    	// Null until InitView has run; without an adapter there is no displayed order to save.
    	if(mAdapter == null){
    		return;
    	}
    	
        try {
            JSONArray jsonArr = new JSONArray();
            for (int i = 0; i < mColInfoList.size(); i++) {
                JSONObject obj = new JSONObject();
                
                // getCursorPosition maps displayed position i back to the original index, so
                // columns are written in on-screen order; any index that differs from i counts as
                // a change.
                ColumnInfo colInfo = mColInfoList.get(mAdapter.getCursorPosition(i));
                
                // if the column order changed, mark COLCHANGED
                if(!mbChanged && mAdapter.getCursorPosition(i) != i){
                	mbChanged = true;
                }
                
                obj.put("Name", colInfo.name);
                obj.put("ColId", colInfo.colId);
                obj.put("Width", colInfo.width);
                obj.put("ShowFlag", colInfo.showFlag);
                
                jsonArr.put(obj);
            }

            // An empty list is stored as an empty string, which loadColInfo treats as no saved
            // columns.
            mSharedPref.setString("ZXGCOLINFO", jsonArr.length() == 0 ? "" : jsonArr
                    .toString());
            mSharedPref.setBoolean("COLCHANGED", mbChanged);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Saving happens only when the view exits, after the base class's exit handling.
     */
    @Override
    public void ExitView() {
    	super.ExitView();
    	
    	saveColInfo();
    }

}
