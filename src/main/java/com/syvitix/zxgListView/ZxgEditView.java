/*
 * Builds an editing screen for a list of stock entries. setData turns a JSON array of [market,
 * code, name] rows into ZxgInfo objects, kept both in a list and in a map keyed by market and
 * code, and backs a DragSortListView with a MatrixCursor whose row i stands for list entry i. The
 * adapter maps each displayed row back through getCursorPositions, so dragging and moving to the
 * top change only that mapping, not the list. Selection flags live on the map's entries. A bottom
 * bar selects all of them, copies the selection into a group dialog, or deletes it by rebuilding
 * the data from getListJson.
 */
package com.syvitix.zxgListView;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.DialogView.GroupSelectDialog;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.tdxUtil.MarketUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ZxgEditView
{
	/**
	 * Called only at the end of deleteChosen; reordering rows does not call it.
	 */
	private OnChangeListener changeListener;
	public interface OnChangeListener {
		public void onChanged();
	}
	/*底部操作栏 */
	private ActionTextView   selectAllBtn;
	private ActionTextView   copyBtn;
	private ActionTextView   deleteBtn;
	private LinearLayout     optionBar;
	
	private DragSortListView  mDslv = null;
	private RelativeLayout    mLayout = null;
	private Context			  mContext;
	private SimpleDragSortCursorAdapter madapter;
	/**
	 * These color defaults are replaced by theme values in LoadXtColorSet, which the constructor
	 * runs before any view is built.
	 */
	private int btnTxtColor = Color.WHITE;/*按钮字体颜色*/
	private int mainBackColor = Color.BLACK;/*底部bar背景色*/
	private int txtColor = Color.WHITE;
	private LayoutParams chooseParams;
	private LayoutParams nameParams;
	private LayoutParams iconParams;
	private LayoutParams actionParams;
	private int mHeadTxtColor = Color.BLACK;
	private int headBackColor = Color.WHITE;
	private int mBkgColor = Color.WHITE;
	private int mFgxColor = Color.rgb(241, 241, 241);
	private int codeColor = Color.rgb(255, 113, 114);
	private int nameColor = Color.BLACK;
	private float nameFontSize;
	private float codeFontSize;
	/**
	 * Set in initLayoutParams from the ZXGEDITVIEWMODE config, where 0 means true. True shows the
	 * row remove icon and a delete header column, and uses narrower column ratios.
	 */
	private boolean editMode = true;
	/**
	 * Read from the ZXGFZ config; any value other than 1 hides the copy button.
	 */
	private int fzMode  = 1;
	
	/**
	 * zxgList keeps the order of the last setData call and is the index space of the cursor rows,
	 * while zxgMap reaches the same objects by getKey. Reads go from list to key to map, so if two
	 * entries share a key, both rows show the later entry's name and selection.
	 */
	private  ArrayList<ZxgInfo> zxgList;
	private  HashMap<String, ZxgInfo> zxgMap;
	
	/**
	 * One stock entry. index is its position at load time, and selected is the check state shown
	 * by the row's choose icon.
	 */
	private class ZxgInfo
	{
		public int index = 0;
		public int market  = 0;
		public String stockCode = "";
		public String stockName = "";
		public boolean selected = false;
		
		public String getKey()
		{
			// The key is the market and code joined as text with a separator between them. The
			// market alone does not separate entries.
			return  market + ":" + stockCode;
		}
	}
	private class ZxgAdapter extends SimpleDragSortCursorAdapter {
		/**
		 * Holds the same context the outer class keeps, and shadows the outer field.
		 */
		private Context mContext;
		
		public ZxgAdapter(Context context, int layout, Cursor cursor, String[] from,
				int[] to, int flags) {
			super(context, layout, cursor, from, to, flags);
			mContext = context;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Only a newly created row gets its icons and the extra choose image. A recycled
			// convertView already has them, and adding the image again would put a second one in
			// the row.
			if (v == null) 
			{
				v = super.getView(position, convertView, parent);
				ImageView Img_remove = (ImageView) v.findViewById(ResourceIdHelper.getViewId(mContext, "click_remove"));
				Img_remove.setImageDrawable(AppManager.getInstance().getDrawable("delete_x"));
				Img_remove.setBackgroundColor(mBkgColor);
				Img_remove.setLayoutParams(iconParams);
				
				if(!editMode)
				{
					Img_remove.setVisibility(View.GONE);
				}
				
				ImageView Img_drag = (ImageView) v.findViewById(ResourceIdHelper.getViewId(mContext, "drag_handle"));
				Img_drag.setImageDrawable(AppManager.getInstance().getDrawable("drag"));
				Img_drag.setBackgroundColor(mBkgColor);
				Img_drag.setLayoutParams(iconParams);

				/*绘制选择图标*/
				ImageView Img_choose = new ImageView(mContext);
				// Fixed id so that the choose image can be found again on recycled rows through
				// findViewById(257) below.
				Img_choose.setId(257);
				Img_choose.setImageDrawable(AppManager.getInstance().getDrawable("zxg_unsel"));
				Img_choose.setBackgroundColor(mBkgColor);
				((LinearLayout)v).addView(Img_choose, 0, chooseParams);
			}
			
			// Everything from here on runs on every bind, whether the row is new or recycled.
			LinearLayout Ly_Zqmc = (LinearLayout) v.findViewById(ResourceIdHelper.getViewId(mContext, "ZqmcLayout"));
			Ly_Zqmc.setLayoutParams(nameParams);
			TextView txtZqmc = (TextView) v.findViewById(ResourceIdHelper.getViewId(mContext, "zqmc"));
			TextView txtZqdm = (TextView) v.findViewById(ResourceIdHelper.getViewId(mContext, "zqdm"));

			txtZqmc.setBackgroundColor(mBkgColor);
			txtZqmc.setTextColor(nameColor);
			txtZqmc.setGravity(Gravity.BOTTOM|Gravity.LEFT);
			txtZqmc.setTextSize(AppManager.getInstance().scaleDpFontSize52(nameFontSize));
			txtZqmc.setSingleLine();
			txtZqdm.setBackgroundColor(mBkgColor);
			txtZqdm.setTextColor(codeColor);
			txtZqdm.setGravity(Gravity.TOP|Gravity.LEFT);
			txtZqdm.setTextSize(AppManager.getInstance().scaleDpFontSize52(codeFontSize));

			
			// getCursorPositions lists cursor rows in displayed order, and cursor row i was built
			// from zxgList entry i, so list.get(position) gives the entry shown at this position.
			// If that index is out of range it is clamped: with 3 entries and a mapped value of 3,
			// entry 2 is shown.
			ArrayList<Integer> list = getCursorPositions();
			int nRealPos = list.get(position);
			int nTmpRealPos = nRealPos;
			if (nRealPos >= zxgList.size()) 
			{
				nTmpRealPos =  zxgList.size() - 1;
			}
			
			final ZxgInfo tmpZxgInfo   = zxgList.get(nTmpRealPos);
			final ZxgInfo theZxgInfo   = zxgMap.get(tmpZxgInfo.getKey());
			// Overrides the size set above with one scaled down for names with a wide display
			// width.
			txtZqmc.setTextSize(getNameTextSize(theZxgInfo.stockName));
			txtZqmc.setText(theZxgInfo.stockName);
			txtZqdm.setText(theZxgInfo.stockCode);
			
			 /*置顶按钮*/
			ImageView Img_Zd = (ImageView) v.findViewById(ResourceIdHelper.getViewId(mContext, "zd"));
			Img_Zd.setBackgroundColor(mBkgColor);
			Img_Zd.setLayoutParams(iconParams);
			// The first row gets the zd_top drawable instead of the normal move-to-top icon.
			if (position == 0) {// 第一条不再显示置顶图标

				Img_Zd.setImageResource(ResourceIdHelper.getDrawableId(
						mContext, "zd_top"));
			} else {
				Img_Zd.setImageResource(ResourceIdHelper.getDrawableId(
						mContext, "zd"));
			}

			// The listener is replaced on every bind, so it moves the row at the position of the
			// latest bind to the top.
			Img_Zd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDslv.moveItem(position, 0);
				}
			});
			final ImageView Img_xz = (ImageView) v.findViewById(257);
			if(theZxgInfo.selected)
			{
				Img_xz.setImageDrawable(AppManager.getInstance().getDrawable("zxg_sel"));
			}
			else
			{
				Img_xz.setImageDrawable(AppManager.getInstance().getDrawable("zxg_unsel"));	
			}

			// Toggles the flag on the shared map entry and redraws only the clicked image, then
			// refreshes the bar counts. No adapter refresh is needed.
			Img_xz.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if (theZxgInfo.selected) 
					{
						((ImageView)v).setImageDrawable(AppManager.getInstance().getDrawable("zxg_unsel"));
						theZxgInfo.selected = false;
					} 
					else 
					{
						((ImageView)v).setImageDrawable(AppManager.getInstance().getDrawable("zxg_sel"));
						theZxgInfo.selected = true;
					}
					updateButtonCounts();
				}
			});
			
			// Refreshes the bar counts on each bind. This needs copyBtn and deleteBtn, which
			// initOptionBar creates at the end of the constructor.
			updateButtonCounts();
			v.setBackgroundColor(ThemeManager.getInstance().getGridColor("BackColor"));
			return v;
		}
	}
	public ZxgEditView(Context context)
	{
		mContext = context;
		// Layout params and editMode must exist before the header and rows use them. Colors and
		// fonts must be loaded before any view copies them.
		initLayoutParams();
		LoadXtColorSet();
		LoadXtFontAndEdgeSet();
		
		zxgList = new ArrayList<ZxgInfo>();
		zxgMap = new HashMap<String, ZxgInfo>();
		
		LayoutInflater flater = LayoutInflater.from(context);
		mLayout = (RelativeLayout) flater.inflate(
				ResourceIdHelper.getLayoutId(mContext, "cursor_main2"), null);
		// Only the RowNo column is bound, to the linearCont view. getView fills the visible
		// content from zxgList.
		String[] cols = { "RowNo"};
		int[] ids = { ResourceIdHelper.getViewId(context, "linearCont")};
		madapter = new ZxgAdapter(mContext, ResourceIdHelper.getLayoutId(mContext, "list_item_zszxgedit2"), null, cols, ids,
				0);
		mDslv = (DragSortListView) mLayout.findViewById(android.R.id.list);

		mDslv.setDivider(new ColorDrawable(ThemeManager.getInstance()
				.getGridColor("DivideColor")));
		mDslv.setDividerHeight(1);

		mDslv.setAdapter(madapter);

		mDslv.setBackgroundColor(ThemeManager.getInstance().getGridColor("BackColor"));
		
		mDslv.setFadingEdgeLength(0);//边缘变色去除
		
		// The header reuses the shared layout params, so its columns line up with the row columns.
		initHeader();

		// 底部操作条 全选 复制 删除
		initOptionBar();
	}
	private void initLayoutParams()
	{
		fzMode = AppManager.getInstance().getHqIntConfig("ZXGFZ", 1);
		
		// Any config value other than 0 turns edit mode off.
		if(0 == AppManager.getInstance().getHqIntConfig("ZXGEDITVIEWMODE", 0))
		{
			editMode = true;
		}
		else
		{
			editMode = false;
		}
			
		// The same LayoutParams objects are given to many views, so changing one after setup
		// changes every view that uses it.
		chooseParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		nameParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		iconParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		actionParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Example for edit mode: with a 1080 px screen and nMargins 40, nWidth = 1080 - 400 = 680.
		// Icons get 122, the name column gets 190 + 80 = 270, and the choose icon gets 74.
		if(editMode)
		{
			int nMargins = AppManager.getInstance().toScaledPixel(14);
			int nWidth = AppManager.getInstance().GetWidth() - nMargins*10;
			actionParams.width = iconParams.width = (int)(nWidth*0.18);	
			nameParams.width = (int)(nWidth*0.28) + 2*nMargins ;
			chooseParams.width = (int)(nWidth*0.11);
			iconParams.setMargins(nMargins, nMargins, nMargins, nMargins);
			actionParams.setMargins(nMargins, 0, nMargins, 0);
			nameParams.setMargins(0, 0, AppManager.getInstance().toScaledPixel(5),0);
			chooseParams.setMargins(nMargins, nMargins, nMargins, nMargins);
		}
		else
		{
			int nMargins = AppManager.getInstance().toScaledPixel(14);
			// Example outside edit mode with the same numbers: nWidth = 1080 - 320 = 760. Icons
			// get 190, the name column gets 228 + 80 = 308, and the choose icon gets 114.
			int nWidth = AppManager.getInstance().GetWidth() - nMargins*(3+5);
			actionParams.width = iconParams.width = (int)(nWidth*0.25);
			nameParams.width = (int)(nWidth*0.30) + 2*nMargins ;
			chooseParams.width = (int)(nWidth*0.15);

			iconParams.setMargins(nMargins, nMargins, nMargins, nMargins);
			actionParams.setMargins(nMargins, 0, nMargins, 0);
			nameParams.setMargins(0, 0, AppManager.getInstance().toScaledPixel(5),0);
			chooseParams.setMargins(nMargins, nMargins, nMargins, nMargins);		
		}
	}
	public void initHeader()
	{
		LinearLayout Ly_Head = (LinearLayout) mLayout.findViewById(ResourceIdHelper.getViewId(mContext, "head"));
		Ly_Head.setBackgroundColor(headBackColor);
		ImageView image = (ImageView) mLayout.findViewById(ResourceIdHelper.getViewId(mContext, "click_remove"));
		TextView nameText = (TextView) mLayout.findViewById(ResourceIdHelper.getViewId(mContext, "zqmc"));
		TextView zdText = (TextView) mLayout.findViewById(ResourceIdHelper.getViewId(mContext, "zd"));
		TextView pxText = (TextView) mLayout.findViewById(ResourceIdHelper.getViewId(mContext, "px"));
		
		
		// The header views were looked up before the header is emptied, so the same views can be
		// put back below in the order chosen for the mode.
		Ly_Head.removeAllViews();
		TextView delText = new TextView(mContext);
		delText.setText("删除");
		delText.setGravity(Gravity.CENTER);
		
		// Only edit mode gets the delete column, matching the row remove icon that is hidden
		// otherwise.
		if(editMode)
		{	
			/*删除*/
			Ly_Head.addView(image, chooseParams);
			Ly_Head.addView(nameText, nameParams);
			Ly_Head.addView(delText, actionParams);
			Ly_Head.addView(zdText, actionParams);
			Ly_Head.addView(pxText, actionParams);
		}
		else
		{
			Ly_Head.addView(image, chooseParams);
			Ly_Head.addView(nameText, nameParams);
			Ly_Head.addView(zdText, actionParams);
			Ly_Head.addView(pxText, actionParams);
		}
		
		image.setBackgroundColor(headBackColor);
		nameText.setBackgroundColor(headBackColor);
		delText.setBackgroundColor(headBackColor);
		zdText.setBackgroundColor(headBackColor);
		pxText.setBackgroundColor(headBackColor);
		
		nameText.setTextColor(mHeadTxtColor);
		delText.setTextColor(mHeadTxtColor);
		zdText.setTextColor(mHeadTxtColor);
		pxText.setTextColor(mHeadTxtColor);
	}
	protected void LoadXtColorSet()
	{
		// The bottom bar colors come from the ZxgEditBottom theme group. The header and row colors
		// come from the grid head and grid groups.
		mainBackColor  = ThemeManager.getInstance().getZxgEditBottomColor("BackColor");
    	btnTxtColor    = ThemeManager.getInstance().getZxgEditBottomColor("BtnTxtColor");
    	txtColor       = ThemeManager.getInstance().getZxgEditBottomColor("TxtColor");
    	headBackColor  = ThemeManager.getInstance().getGridHeadColor("BackColor");
		mHeadTxtColor  = ThemeManager.getInstance().getGridHeadColor("TxtColor");
    	mBkgColor      = ThemeManager.getInstance().getGridColor("BackColor");
    	mFgxColor      = ThemeManager.getInstance().getGridColor("DivideColor");
    	codeColor      = ThemeManager.getInstance().getGridColor("CodeColor");
    	nameColor      = ThemeManager.getInstance().getGridColor("NameColor");
	}
	protected void LoadXtFontAndEdgeSet()
	{
		nameFontSize = AppManager.getInstance().getFontSizeByName("FONT_ZSZXGEDIT_Zqmc");
		codeFontSize = AppManager.getInstance().getFontSizeByName("FONT_ZSZXGEDIT_Zqdm");
    	
	}
	private void updateButtonCounts() 
	{
        // Counts the selected entries over the displayed rows only, reading each flag through the
        // map.
        ArrayList<Integer> list = madapter.getCursorPositions();
        int nReusltNum = list.size();
        
		int nCounter = 0 ;
        for (int i = 0 ; i < nReusltNum ; i++) 
        {
			int nRealNo = list.get(i);
			final ZxgInfo tmpZxgInfo   = zxgList.get(nRealNo);
			final ZxgInfo theZxgInfo   = zxgMap.get(tmpZxgInfo.getKey());
			if(theZxgInfo.selected)
			{
				nCounter++;
			}
        }
        
        copyBtn.setText("复制");
        deleteBtn.setText("删除");
        
        copyBtn.setTextColor(txtColor);
        deleteBtn.setTextColor(txtColor);
        
        // With 3 selected, the buttons read 复制(3) and 删除(3) in btnTxtColor. With none, they show
        // the plain labels in txtColor.
        if (nCounter > 0) 
        {
        	copyBtn.setText("复制" + "(" + nCounter + ")");
        	deleteBtn.setText("删除" + "(" + nCounter + ")");
        	
        	copyBtn.setTextColor(btnTxtColor);
        	deleteBtn.setTextColor(btnTxtColor);
        }
    }
	private void selectAll(boolean bChoose)
	{
		
		// Sets the flag on every entry but does not redraw the rows. The select-all click handler
		// calls notifyDataSetChanged afterwards.
		for (int i = 0 ; i < zxgList.size() ; i++) 
		{
			final ZxgInfo tmpZxgInfo   = zxgList.get(i);
			final ZxgInfo theZxgInfo   = zxgMap.get(tmpZxgInfo.getKey());
			theZxgInfo.selected = bChoose;
		}
		updateButtonCounts();
	}
	private ArrayList<ZxgInfo> getChosenList()
	{
        // Returns the selected entries in displayed order, or an empty list when none are
        // selected.
        ArrayList<Integer> list = madapter.getCursorPositions();
        int nReusltNum = list.size();
        ArrayList<ZxgInfo> chooseList = new ArrayList<ZxgInfo>(0);
        for (int i = 0 ; i < nReusltNum ; i++) 
        {
			int nRealNo = list.get(i);
			final ZxgInfo tmpZxgInfo   = zxgList.get(nRealNo);
			final ZxgInfo theZxgInfo   = zxgMap.get(tmpZxgInfo.getKey());
			if(theZxgInfo.selected)
			{
				chooseList.add(theZxgInfo);
			}
        }
        return chooseList;
	}
	private void deleteChosen()
	{
		ArrayList<ZxgInfo> chooseList = getChosenList();
		if(chooseList == null ||chooseList.size() < 1)
		{
			return ;
		}
		
		JSONArray jsResetZxg = null;
		jsResetZxg = new JSONArray();

		// Works on the current displayed order. For example, with rows A, B, C and B selected,
		// getListJson gives three pairs, and only A and C are kept, each with its name appended.
		String szResult = getListJson();
		try {
			JSONArray jsResult = new JSONArray(szResult);
			for (int i = 0; i < jsResult.length(); i++) 
			{
				boolean bRemove = false;
				JSONArray resultZxgInfoArray = jsResult.optJSONArray(i);
				ZxgInfo resultZxgInfo = new ZxgInfo();
				// getListJson writes the market as a quoted string. optInt converts it back to
				// a number, so it compares correctly with chooseZxgInfo.market.
				resultZxgInfo.market = resultZxgInfoArray.optInt(0, 0);
				resultZxgInfo.stockCode = resultZxgInfoArray.optString(1, "");
				
				for(int j = 0; j < chooseList.size();j++)
				{
					ZxgInfo chooseZxgInfo = chooseList.get(j);
					if(resultZxgInfo.stockCode.contentEquals(chooseZxgInfo.stockCode) &&
					   resultZxgInfo.market == chooseZxgInfo.market)
					{
						bRemove = true;
						break;
					}
				}
				// The name is appended as element 2, where setData reads it. The entry is looked
				// up before setData clears the map.
				if(!bRemove)
				{
					ZxgInfo nameZxgInfo = zxgMap.get(resultZxgInfo.getKey());
					resultZxgInfoArray.put(nameZxgInfo.stockName);
					
					jsResetZxg.put(resultZxgInfoArray);
				}
			}
		} catch (Exception e) {
		}
		// setData rebuilds the list in the displayed order, so a drag done before deleting is kept
		// and the indexes start again from 0.
		setData(jsResetZxg);
		updateNames(jsResetZxg.toString());
		updateButtonCounts();
		
		if(changeListener != null){
			changeListener.onChanged();
		}
	}
	private void addChosenToGroup()
	{
		ArrayList<ZxgInfo> chooseList = getChosenList();
		if(chooseList == null ||chooseList.size() < 1)
		{
			return ;
		}	
	
		// Builds one [market, code] pair per selected entry for GroupSelectDialog.
		JSONArray jsZxgArr = new JSONArray();
		for (int i = 0; i < chooseList.size(); i++) {
			ZxgInfo tempInfo = chooseList.get(i);
			JSONArray jsTemp = null;
			if (tempInfo == null) {
				break;
			}
			 jsTemp = new JSONArray();
			 try {
				// The market is stored here as a number, unlike getListJson.
				jsTemp.put(tempInfo.market);
				jsTemp.put(tempInfo.stockCode);
				jsZxgArr.put(jsTemp);
			} catch (Exception e) {
			}
		}
		
		GroupSelectDialog addToGroup = new GroupSelectDialog(mContext);
		addToGroup.setZxgList(jsZxgArr);
		addToGroup.showDialog();
	}
	private void initOptionBar()
	{
		optionBar = new LinearLayout(mContext);
		optionBar.setBackgroundColor(mainBackColor);
		optionBar.setOrientation(LinearLayout.HORIZONTAL);
		
		//全选
		selectAllBtn = new ActionTextView(mContext, 1);
		selectAllBtn.setId(258);
		selectAllBtn.setText("全选");
		selectAllBtn.setTextColor(btnTxtColor);
		selectAllBtn.setBackgroundDisabled(true);
		selectAllBtn.setGravity(Gravity.CENTER);
		selectAllBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's own id holds the toggle state: 258 selects all and switches the
				// button to 259 with the 取消 label, and 259 clears all and switches back.
				if (v.getId() == 258) 
				{
					selectAllBtn.setId(259);
					selectAllBtn.setText("取消");
					selectAll(true);
				} 
				else
				{
					selectAllBtn.setId(258);
					selectAllBtn.setText("全选");
					selectAll(false);
				}
				// Redraws the rows so that each choose icon matches the flags that selectAll set.
				madapter.notifyDataSetChanged();
			}
		});

		//复制
		copyBtn = new ActionTextView(mContext, 1);
		copyBtn.setText("复制");
		copyBtn.setBackgroundDisabled(true);
		copyBtn.setGravity(Gravity.CENTER);
		copyBtn.setTextColor(txtColor);
		
		// The copy button stays hidden unless fzMode is 1.
		if(fzMode != 1)//屏蔽复制功能
		{
			copyBtn.setVisibility(View.GONE);
		}
		
		copyBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addChosenToGroup();
			}
		});
		
		//删除
		deleteBtn = new ActionTextView(mContext, 1);
		deleteBtn.setText("删除");
		deleteBtn.setBackgroundDisabled(true);
		deleteBtn.setGravity(Gravity.CENTER);
		deleteBtn.setTextColor(txtColor);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				final ArrayList<ZxgInfo> chooseList = getChosenList();
				if(chooseList == null ||chooseList.size() < 1)
				{
					return ;
				}	
				
				// Asks for confirmation only when more than one entry is selected, and only button
				// id 1 goes on to delete. A single selected entry is deleted at once.
				if(chooseList.size() > 1){
					AppManager.getInstance().getRootView().tdxMessageBox(0,"温馨提示", 
							String.format("确定删除%d只股票",chooseList.size()),
							"确定","取消",new UIDialogBase.DialogClickListener() {
								@Override
								public void onButtonClick(int nBtnId) {
									if(nBtnId == 1){
										deleteChosen();
									}
								}
							});
				}else{
					deleteChosen();
				}
				
			}
		});

		//添加视图
		LayoutParams lp_option = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Equal weights split the bar evenly among its visible buttons.
		lp_option.weight = 1;
		optionBar.addView(selectAllBtn, lp_option);
		optionBar.addView(copyBtn, lp_option);
		optionBar.addView(deleteBtn, lp_option);

		// The bar fills the width and is 60 scaled pixels high.
		RelativeLayout.LayoutParams lp_bottom = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance()
				.toScaledPixel(60));
		lp_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		LinearLayout bottomLy = (LinearLayout) mLayout.findViewById(ResourceIdHelper.getViewId(mContext, "bottom"));
		// If the inflated layout has no bottom container, the bar is built but never shown.
		if (bottomLy != null) {
			bottomLy.addView(optionBar, lp_bottom);
		}
	}
	public View GetShowView()
	{
		return mLayout;
	}
	public void setData(JSONArray theJsonArray)
	{
		try
		{
			// Both collections are emptied first, so entries from the previous call never carry
			// over.
			zxgList.removeAll(zxgList);
			zxgMap.clear();
				
			// A null array leaves both collections empty and returns before any cursor is built.
			if(theJsonArray == null)
				return;
			
			// 12 is only the MatrixCursor's starting capacity, and it grows as rows are added.
			MatrixCursor mCursor = new MatrixCursor(new String[] { "_id", "RowNo"  }, 12);
			
			final int nZxgNum = theJsonArray.length();
			for (int i = 0; i < nZxgNum; i++)
			{
				JSONArray theZxgInfoArray = theJsonArray.getJSONArray(i);
				
				final ZxgInfo aZxgInfo = new ZxgInfo();
				aZxgInfo.index     = i;
				aZxgInfo.market    = theZxgInfoArray.optInt(0, 0);
				aZxgInfo.stockCode = theZxgInfoArray.optString(1, "");
				aZxgInfo.stockName = theZxgInfoArray.optString(2, "");
				
				zxgList.add(aZxgInfo);
				zxgMap.put(aZxgInfo.getKey(), aZxgInfo);
				
				// _id and RowNo are both the list index i. This is what lets getCursorPositions
				// values index zxgList.
				mCursor.newRow().add(i).add(i + "");
			}
			
			// changeCursor also closes the cursor it replaces.
			madapter.changeCursor(mCursor);
			madapter.notifyDataSetChanged();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}			
	}
	public void updateNames(String szJson)
	{
		try
		{
			JSONArray theJsonArray = new JSONArray(szJson);
			
			final int nZxgNum = theJsonArray.length();
			// Only names change: each [market, code, name] row updates the matching entry, keys
			// with no entry are skipped, and a row without element 2 sets an empty name.
			for (int i = nZxgNum - 1; i >= 0; i--) 
			{
				JSONArray theZxgInfoArray = theJsonArray.getJSONArray(i);
					
				final  ZxgInfo tmpZxgInfo = new ZxgInfo();
				tmpZxgInfo.market    = theZxgInfoArray.optInt(0, 0);
				tmpZxgInfo.stockCode = theZxgInfoArray.optString(1, "");
				
				ZxgInfo theZxgInfo = zxgMap.get(tmpZxgInfo.getKey());
				if(theZxgInfo != null)
				{
					theZxgInfo.stockName = theZxgInfoArray.optString(2, "");
				}
			}
			madapter.notifyDataSetChanged();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}			
	}
    public boolean isOrderChanged(){

    	ArrayList<Integer> list = madapter.getCursorPositions();
        int nReusltNum = list.size();
        
        int nInitNum = zxgList.size();
        // Having fewer displayed rows than entries counts as a change. Otherwise any row out of
        // its original place does: positions [0, 2, 1] return true at i = 1, and [0, 1, 2] return
        // false.
        if (nInitNum <= nReusltNum) 
        {
	        for (int i = 0; i < nReusltNum; i++) 
	        {
	        	int nRealNo = list.get(i);
	        	if(nRealNo != i)
	        	{
	        		return true;
	        	}
			}
        }
        else
        {
        	return true;
        }
        return false;
    }
    public String getListJson()
    {
    	// Writes the displayed order as text, with both fields quoted. For example, market 1 and
    	// code 123 become ["1","123"], and no rows give "[]".
    	String szReult = "";
    	ArrayList<Integer> list = madapter.getCursorPositions();
        int nResultNum  = list.size();
        if(nResultNum == 0)
        {
        	szReult = "[]";
        	return szReult;
        }
        szReult = "[";
        for (int i = 0 ; i < nResultNum ; i++) 
        {
        	int nRealNo = list.get(i);
        	ZxgInfo aZxgInfo = zxgList.get(nRealNo);
        	
        	szReult += "[\"" + aZxgInfo.market + "\",\"" + aZxgInfo.stockCode +"\"]";
        	if( i < nResultNum - 1)
        	{
        		szReult += ",";
        	}
		}
        szReult += "]";
        return szReult;
    }
	
	
    /**
     * 据股票名称的长度,适当的调整字体
     */
	public float getNameTextSize(String src) {
		if (null == src) { // 使用默认
			return AppManager.getInstance().scaleDpFontSize52(nameFontSize);

		}

		// Widths 5, 6 and 7 scale the base size by 0.86, 0.73 and 0.63, and anything wider by
		// 0.53. A null name or a width below 5 keeps the base size.
		if (5 == MarketUtil.getDisplayWidth(src)) {
			return GetTdxSize(AppManager.getInstance().scaleFontSize52(
					nameFontSize * 0.86f));
		} else if (6 == MarketUtil.getDisplayWidth(src)) {
			return GetTdxSize(AppManager.getInstance().scaleFontSize52(
					nameFontSize * 0.73f));
		} else if (7 == MarketUtil.getDisplayWidth(src)) {
			return GetTdxSize(AppManager.getInstance().scaleFontSize52(
					nameFontSize * 0.63f));
		} else if (7 < MarketUtil.getDisplayWidth(src)) {
			return GetTdxSize(AppManager.getInstance().scaleFontSize52(
					nameFontSize * 0.53f));
		} else {
			return AppManager.getInstance().scaleDpFontSize52(nameFontSize);
		}
	}
    public float GetTdxSize(float size)
	{
		// Divides a pixel size by scaledDensity to give the sp value that
		// TextView.setTextSize(float) expects. For example, 42 at density 3 gives 14.
		final DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		float value = dm.scaledDensity;
		return	(size/value) * 1.0f;
	}
	/**
	 * Replaces any earlier listener, and null stops the callback.
	 */
	public void setChangeListener(OnChangeListener listener) {
		this.changeListener = listener;
	}
}
