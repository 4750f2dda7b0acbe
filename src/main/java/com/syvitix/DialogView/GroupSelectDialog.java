/*
 * Shows a dialog that lists the user's custom groups as a checkable grid, so that either one stock
 * or a whole list of stocks can be assigned to groups. Callers pick the mode first with
 * setStockCode or setZxgList, then call showDialog. showDialog builds a title row with a new-group
 * button, the grid or an empty-state tip, and a confirm row. Ticks and unticks from the grid are
 * recorded in the shared groupChecked object. Confirming turns them into AddZXG/DelZXG or
 * AddZxgArr JSON messages sent through the app's root view, follows them with a ZXGSTATCHANGE
 * message and closes the dialog; creating a group through AddGroupDialog rebuilds the grid in
 * place.
 */
package com.syvitix.DialogView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControlV2.ZxgGridView;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupSelectDialog {
	private Context mContext;
	private Dialog mDialog;
	
	/**
	 * Holds whichever center view InitCenterView built last. It stays inside mLayout, so the
	 * center can be rebuilt without touching the top and bottom rows.
	 */
	private LinearLayout centerContainer;
	private LinearLayout mLayout;
	
	private LayoutParams lp_top;
	private LayoutParams lp_center;
	private LayoutParams lp_bottom;

	private RelativeLayout mTopLayout;
	private RelativeLayout mBottomLayout;
	private ActionTextView mTitleTxt;
	private TextView mCenterTxt;

	private int mTitleColor = 0;
	private int mBackColor = 0;	
	private int mConfirmTxtColor = 0;	
	private int mContentColor = 0;	
	private int mDivideColor = 0;
	private int mHintColor = 0;
	private float mTitleSize = 0;
	private float mBottomTxtSize = 0;
	private float mContentSize = 0;
	private int mTitleHeight = 0;
	private int mBottomHeight = 0;
    
    /**
     * In ZXG mode this stock list is sent as one string; when it is null or empty, confirm sends
     * nothing.
     */
    private JSONArray zxgGroups;
    /**
     * Decides both the apply path and whether getGroupList filters the groups; it is set by
     * whichever of setStockCode or setZxgList was called last.
     */
    private boolean isZxgMode = false;
    /**
     * Maps each group key to its latest checked state. Groups the user never touched have no key
     * and are left alone on confirm.
     */
    private JSONObject groupChecked;
    
    /**
     * Stock code and set code for single-stock mode; both go into each AddZXG/DelZXG message.
     */
    private String mCurCode = "";
    private int setCode = 0;
	public GroupSelectDialog(Context context)
	{
		mContext = context;
		centerContainer = new LinearLayout(mContext);
		mLayout = new LinearLayout(mContext);
		mTopLayout = new RelativeLayout(mContext);
		mBottomLayout = new RelativeLayout(mContext);
		groupChecked = new JSONObject();
		LoadXtColorSet();
		LoadXtFontAndEdgeSet();
	}
	
		private void LoadXtFontAndEdgeSet()
		{
			mTitleSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTitle"));
			mBottomTxtSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontBottonTxt"));
			mTitleHeight = (int)(FontScaleManager.getInstance().getMsgBoxFontSize("TitleHeight")*AppManager.getInstance().getScaleY());
			mBottomHeight = (int)(FontScaleManager.getInstance().getMsgBoxFontSize("ButtonHeight")*AppManager.getInstance().getScaleY());
			mContentSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTxt"));
		}
		
		private void LoadXtColorSet()
		{
			mTitleColor = ThemeManager.getInstance().getMsgBoxColor("TxtTitleColor");
			mBackColor = ThemeManager.getInstance().getMsgBoxColor("BackColor");
			mConfirmTxtColor = ThemeManager.getInstance().getMsgBoxColor("TxtOKColor");
			mContentColor = ThemeManager.getInstance().getMsgBoxColor("TxtColor");
			mDivideColor = ThemeManager.getInstance().getMsgBoxColor("DivideColor");
			mHintColor = ThemeManager.getInstance().getMsgBoxColor("TxtNoteColor");
		}
		
	private void showCreateGroupDialog()
	{
		// Attaching the listener after showDialog still works because it only fires on a later
		// confirm click. When it fires, the grid is rebuilt from a fresh group list while
		// groupChecked is kept, so earlier ticks still apply on confirm.
		AddGroupDialog aGroupDlg = new AddGroupDialog(mContext);
		aGroupDlg.showDialog();
		aGroupDlg.setGroupCreatedListener(new AddGroupDialog.GroupCreatedListener() {
			@Override
			public void onGroupCreated() {
				InitCenterView();
			}
		});
	}
	
	private void initTopView()
	{
		mTopLayout.removeAllViews();
		// The new-group button has a fixed scaled size of 50 by 32 units and is vertically
		// centered with a 20 unit left margin.
		RelativeLayout.LayoutParams lp_new = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(50), AppManager.getInstance().toScaledPixel(32));
		lp_new.leftMargin = (int) ((20*AppManager.getInstance().getScaleX()));
		lp_new.addRule(RelativeLayout.CENTER_VERTICAL);
		Button txtNewBtn = new Button(mContext);
		txtNewBtn.setTextColor(mConfirmTxtColor);
		txtNewBtn.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(35)));
		txtNewBtn.setGravity(Gravity.CENTER);
		txtNewBtn.setText("\u65b0\u5efa");
		txtNewBtn.setPadding(0,0,0,0);
		txtNewBtn.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawableInset(mConfirmTxtColor,1));
		txtNewBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				showCreateGroupDialog();
			}
		});
		mTopLayout.addView(txtNewBtn, lp_new);
		
		RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTitleTxt = new ActionTextView(mContext,1);
		mTitleTxt.setTextColor(mTitleColor);
		mTitleTxt.setTextSize(mTitleSize);
		mTitleTxt.setGravity(Gravity.CENTER);
		mTitleTxt.setText("\u9009\u62e9\u5206\u7ec4");
		mTopLayout.addView(mTitleTxt, lp_title);

		RelativeLayout.LayoutParams lp_close = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp_close.rightMargin = (int) ((20*AppManager.getInstance().getScaleX()));
		lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView img_close = new ImageView(mContext);
		img_close.setImageDrawable(AppManager.getInstance().getDrawable("close_dialog"));
		img_close.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				closeDialog();
			}
		});
		mTopLayout.addView(img_close,lp_close);
	}
	
	private View buildEmptyTipView()
	{
		LinearLayout layout = null;
		// Returns a tip view only when the list is null or empty. Otherwise it returns null, which
		// tells InitCenterView to build the grid; InitCenterView then fetches the list a second
		// time.
		JSONArray jsArray = getGroupList();
		if( jsArray == null || jsArray.length() <= 0 )
		{
			layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			LayoutParams lp_txt = new LayoutParams(LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(60));
			ActionTextView txtNull = new ActionTextView(mContext,1);
			txtNull.setTextColor(mHintColor);
			txtNull.setTextSize(mContentSize);
			txtNull.setGravity(Gravity.CENTER);
			txtNull.setText(AppManager.getInstance().convertToTraditional("\u65e0\u81ea\u5b9a\u4e49\u5206\u7ec4,\u8bf7\u6dfb\u52a0\u81ea\u5b9a\u4e49\u5206\u7ec4\u540e\u518d\u8bd5."));
			layout.addView(txtNull, lp_txt);
			layout.setBackgroundColor(mBackColor);
		}
		return layout;
	}
	
	private void InitCenterView()
	{
		centerContainer.removeAllViews();
		
		View noZdyFzView = buildEmptyTipView();
		if( noZdyFzView != null )
		{
			centerContainer.addView(noZdyFzView);
		}
		else
		{
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
			LayoutParams lp_name = new LayoutParams(-1, -2);
			lp_name.setMargins(AppManager.getInstance().toScaledPixel(5), 0, 
					AppManager.getInstance().toScaledPixel(5), 0);
			
			int nSetCode = 0;
			// In ZXG mode the grid gets this literal code and set code 0 in place of mCurCode and
			// setCode.
			String szCode = ".#.#.";
			if( isZxgMode == false )
			{
				nSetCode = setCode;
				szCode = mCurCode;
			}
			JSONArray jsZdyFz = getGroupList();
			ZxgGridView.StockInfo stkInfo = new ZxgGridView.StockInfo(szCode,nSetCode);
			ZxgGridView zdyArea = new ZxgGridView(mContext,stkInfo,jsZdyFz);
			zdyArea.setChooseListener(new ZxgGridView.ZxgSelectListener()
			{
				@Override
				public void onItemChecked(boolean bChoose, String szName, String szGroupID) {
					setGroupChecked(bChoose, szName, szGroupID);
				}
			});
			
			if( jsZdyFz != null )
			{
				// Limit the list height to the rows that fit on screen
				int nRowNum = jsZdyFz.length()/3+1;
				int nRowHeight = AppManager.getInstance().toScaledPixel(62);
				// Rows assume three groups per row plus one, so 7 groups and 6 groups both give 3
				// rows. The cap is the screen height minus twice the title and bottom heights,
				// divided by the row height, e.g. (1920 - (100 + 80) * 2) / 62 = 25 rows.
				int nFzMaxlRow = (AppManager.getInstance().GetHeight()-(mTitleHeight+mBottomHeight)*2)/nRowHeight;
				// With that cap, 80 groups (27 rows) get a fixed height of 25 * 62 = 1550 px and
				// scroll, while fewer rows wrap their content.
				if( nFzMaxlRow < nRowNum )
				{
					// This writes lp_center, the params centerContainer is added with, so
					// createContentView must create lp_center before it calls InitCenterView.
					lp_center.height = nRowHeight*nFzMaxlRow;
				}
				else
				{
					lp_center.height = -2;
				}
			}
			
			// The ScrollView is what lets a grid with a capped height scroll.
			ScrollView layout = new ScrollView(mContext);
			layout.addView(zdyArea.GetShowView(), lp_name);
			layout.setBackgroundColor(mBackColor);
			centerContainer.addView(layout);
		}
	}
	
	public void setStockCode( String szCode, int nSetcode)
	{
		// Switches to single-stock mode even when szCode is null; in that case the previous code
		// and set code stay.
		isZxgMode = false;
		if( szCode != null )
		{
			mCurCode = szCode;
			setCode = nSetcode;
		}
	}
	
	public void setZxgList(JSONArray jsZxg)
	{
		// Switches to ZXG mode, so the next group fetch goes through filterGroups.
		isZxgMode = true;
		zxgGroups = jsZxg;
	}
	
	private void updateStockGroups( int nSetCode, String szCode )
	{
		// An empty code leaves nothing to assign, so no messages are sent, not even ZXGSTATCHANGE.
		if( szCode == null || szCode.length() == 0 )
		{
			return;
		}
		JSONArray jsArray = getGroupList();
		if( jsArray == null || jsArray.length() == 0 )
		{
			return;
		}
		
		for( int i = 0; i < jsArray.length(); i++ )
		{
			// Each group is handled in its own try, so a malformed entry is skipped without
			// stopping the rest.
			try
			{
				// The GroupName field is the key looked up in groupChecked; a missing field gives
				// an empty key.
				String szGroupId = jsArray.getJSONObject(i).optString("GroupName","");
				boolean bHas = groupChecked.has(szGroupId);
				if( bHas )
				{
					// True sends AddZXG and false sends DelZXG, each with the group, code and set
					// code; the replies are ignored.
					if( groupChecked.optBoolean(szGroupId, false) ) 
					{
						JsonMessage theMsg = new JsonMessage("AddZXG");
						theMsg.addStringParam(szGroupId);
						theMsg.addStringParam(szCode);
						theMsg.addIntParam(nSetCode);
						AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
					}
					else
					{
						JsonMessage theMsg = new JsonMessage("DelZXG");
						theMsg.addStringParam(szGroupId);
						theMsg.addStringParam(szCode);
						theMsg.addIntParam(nSetCode);
						AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
					}
				}
			}
			catch(Exception e){}
		}
		// Sent once after all per-group messages, whatever their replies were.
		JsonMessage theMsg = new JsonMessage("ZXGSTATCHANGE");
		AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
	}
	
	private void addZxgListToGroups()
	{
		if( zxgGroups == null || zxgGroups.length() == 0 )
			return;
		JSONArray jsArray = getGroupList();
		if( jsArray == null || jsArray.length() == 0 )
			return;
		for( int i = 0; i < jsArray.length(); i++ )
		{
			try
			{
				String szGroupId = jsArray.getJSONObject(i).optString("GroupName","");
				boolean bHas = groupChecked.has(szGroupId);
				// Only ticked groups receive the list; unticked groups get no removal in this
				// mode.
				if( bHas && groupChecked.optBoolean(szGroupId, false) )
				{
					JsonMessage theMsg = new JsonMessage("AddZxgArr");
					theMsg.addStringParam(szGroupId);
					// The whole stock array is sent as one JSON string parameter.
					theMsg.addStringParam(zxgGroups.toString());
					AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
				}
			}
			catch(Exception e){}
		}
		JsonMessage theMsg = new JsonMessage("ZXGSTATCHANGE");
		AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
	}
	
	private void applyGroupChanges()
	{
		// Called from the confirm button just before the dialog closes.
		if( isZxgMode )
			addZxgListToGroups();
		else
			updateStockGroups(setCode, mCurCode);
	}
	
	private void setGroupChecked(boolean bChoose, String szName, String szGroupID)
	{
		try
		{
			// A later click on the same group overwrites its entry, so only the last state counts;
			// szName is not stored.
			groupChecked.put(szGroupID, bChoose);
		}
		catch(Exception e){}
	}
	public JSONArray getGroupList()
	{
		JsonMessage theMsg = new JsonMessage("GetAllGroup");
		// The reply is parsed as a JSON array. A reply that fails to parse leaves null, which
		// callers treat like an empty list.
		String szJs = AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
		JSONArray arrayFz=null;
    	try
    	{
    		arrayFz = new JSONArray(szJs);
    	}
    	catch(Exception e){
    	}
    	// Filtering happens here, so every caller, including the grid, sees the filtered list in
    	// ZXG mode.
    	if( isZxgMode )
    		arrayFz = filterGroups(arrayFz);
		return arrayFz;
	}
	
	// Puts a fixed "zxg" entry first and leaves out the current group
	public JSONArray filterGroups(JSONArray srcJs)
	{
		String desGroupName = ZdyFxtSettings.normalizeGroupId(ZdyFxtSettings.GroupState.currentGroupId);
		
		// No filtering happens when there is no list, no current group, or the current group is
		// zxg itself.
		if( srcJs == null || desGroupName == null || desGroupName.contentEquals("zxg") )
			return srcJs;
		
		// If an entry throws partway through, the entries collected so far are returned.
		JSONArray resultJs = new JSONArray();
		try
		{
			JSONObject fixedGroup = new JSONObject();
			fixedGroup.put("Name", "\u5168\u90e8");
			fixedGroup.put("GroupName", "zxg");
			resultJs.put(fixedGroup);
			for( int i = 0; i < srcJs.length(); i++ )
			{
				String szGroupId = srcJs.getJSONObject(i).optString("GroupName","");
				// Drops entries whose GroupName equals the current group. An entry without
				// GroupName compares as an empty string and is kept unless the current group is
				// empty.
				if( !szGroupId.contentEquals(desGroupName) )
					resultJs.put(srcJs.getJSONObject(i));
			}
		}
		catch(Exception e){}
		
		return resultJs;
	}
	
	private void initBottomView()
	{
		mBottomLayout.removeAllViews();
		RelativeLayout.LayoutParams lp_centerTxt = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp_centerTxt.addRule(RelativeLayout.CENTER_IN_PARENT);
		mCenterTxt = new TextView(mContext);
		mCenterTxt.setTextSize(AppManager.getInstance().GetTextSize(mBottomTxtSize*1.2f));
		mCenterTxt.setTextColor(mConfirmTxtColor);
		mCenterTxt.setGravity(Gravity.CENTER);
		mCenterTxt.setText("\u786e\u5b9a");
		mCenterTxt.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				// Changes are applied before dismiss, and only by this button; the close icon
				// discards them.
				applyGroupChanges();
				closeDialog();
			}
		});
		mBottomLayout.addView(mCenterTxt, lp_centerTxt);
	}
	
	public void addBorderView()
	{
		LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (1*AppManager.getInstance().getScaleX()));
		TextView border = new TextView(mContext);
		border.setBackgroundColor(mDivideColor);
		mLayout.addView(border, lp_border);
	}	
	
	public View createContentView(Context context) 
	{
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(mBackColor);
		
		lp_top = new LayoutParams(LayoutParams.MATCH_PARENT, mTitleHeight);
		lp_center = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp_bottom = new LayoutParams(LayoutParams.MATCH_PARENT, mBottomHeight);
		lp_bottom.gravity = Gravity.BOTTOM;
       
		initTopView();
		// Order matters: InitCenterView writes lp_center.height, so the params above must already
		// exist.
		InitCenterView();
		initBottomView();
	   
		mLayout.addView(mTopLayout, lp_top);
		addBorderView();
		mLayout.addView(centerContainer,lp_center);
		addBorderView();
		mLayout.addView(mBottomLayout, lp_bottom);
		
		return mLayout;
	} 
	
	public void showDialog() 
	{
		mDialog = new Dialog(mContext, ResourceIdHelper.getStyleId(mContext,"dialog_notice"));
		mDialog.setContentView(createContentView(mContext));
		// Touches outside do not dismiss; the close icon, the confirm button or the back key do.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) 
			{
			}
		});
		
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 95% of the width, while the height wraps so that the capped grid decides it.
		lp.width = (int) (0.95 * AppManager.getInstance().GetWidth()); 
		lp.height = LayoutParams.WRAP_CONTENT; 
		lp.alpha = 1.0f; 
		dialogWindow.setAttributes(lp);
	   
		mDialog.show();
	}
	
	private void closeDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
