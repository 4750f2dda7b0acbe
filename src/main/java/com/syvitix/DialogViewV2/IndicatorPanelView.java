/*
 * Builds a vertical panel for one indicator group: a header row, then the group's indicator codes
 * laid out three to a row as DialogTextBarView cells. The constructor loads theme colors and then
 * buildPanel fills the LinearLayout, which callers embed through GetShowView. labId selects each
 * cell's icons and how a tap is handled: 1 selects a code or opens its parameter dialog, 2 deletes
 * after confirmation or edits, and 3 adds to or removes from the common list stored in hqgg.ini.
 * Results reach the caller through optional listeners, which can be set after construction because
 * they are read at tap time. Static helpers load and save that comma-separated list.
 */
package com.syvitix.DialogViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.DialogView.ConfirmDialogBuilder;
import com.syvitix.ViewV2.UIZbEditWebViewV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControlV2.ItemDispatcher;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndicatorPanelView extends View
{	
	private Context mContext = null;
	private LinearLayout mLayout = null;
	
	/**
	 * In loadZbList and saveZbSelection, 0 selects key FXTZTCYZB and any other value selects
	 * FXTFTCYZB. buildPanel overwrites this default.
	 */
	private int mZbAssit = 2;
	
	/**
	 * Values 1, 2 and 3 choose the cell icons and the click handling; any other value gives plain
	 * cells whose taps do nothing.
	 */
	private int labId = 0;
	private ZbGroupInfo titleInfo = null;
	
	private int mTitleHeight = 0;
	private int mBackColor = 0;
	private int mTitleBackColor = 0;
	private int mTextColor = 0;
	private int noteTextColor = 0;
	private int selectedTextColor = 0;
	
	// 0 - 旧样式 开关  1 - 新样式 开关
	private int boxStyle = 1;
	
	public IndicatorPanelView(Context context, int nLabID, int nZbAssit, ZbGroupInfo aTitle, JSONArray zbJsArray) 
	{
		super(context);
		mContext = context;
		
		loadThemeSettings();
		
		mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(mBackColor);
		
		buildPanel(nLabID, nZbAssit, aTitle, zbJsArray);
	}
	
	private void loadThemeSettings()
	{
		// Read from config key SCYZBBOX with a default of 1; value 1 makes the delete dialog show
		// a checkbox instead of plain content text.
		boxStyle = AppManager.getInstance().getHqIntConfig("SCYZBBOX", 1);
		
		// 0.75 times the scaled font-config height, truncated by the int cast.
		mTitleHeight = (int) (0.75 * AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getGGBarFontSize("Height")));
		mBackColor = ThemeManager.getInstance().getHq4Color("BackColor");
		mTitleBackColor = ThemeManager.getInstance().getHq4Color("TitleBackColor");
		mTextColor = ThemeManager.getInstance().getHq4Color("TextColor");
		noteTextColor = ThemeManager.getInstance().getHq4Color("NoteTextColor");
		selectedTextColor = ThemeManager.getInstance().getHq4Color("SelectedTextColor");
	}
	
	/**
	 * Codes are keyed by index strings such as "0" or "1"; a null object or a missing key both
	 * give "".
	 */
	public static String getAcCodeAt(JSONObject jsObjAcCode, int nIdx)
	{
		if (jsObjAcCode == null)
			return "";
		
		return jsObjAcCode.optString("" + nIdx, "");
	}

	/**
	 * Copies the source through a string round trip so the caller's array is left untouched,
	 * blanks each entry that equals any entry of jsConst, and then compacts. Example:
	 * ["A","","B","C"] minus ["B"] gives ["A","C"]. When jsConst is null, the copy comes back
	 * uncompacted; when the copy fails, the result is null.
	 */
	public static JSONArray excludeItems(JSONArray jsDelRepetition, JSONArray jsConst)
	{
		JSONArray jsSrc = null;
		
		try 
		{
			jsSrc = new JSONArray(jsDelRepetition.toString());
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		if (jsSrc == null)
			return null;
		
		if (jsConst == null)
			return jsSrc;
		
		for (int i=0; i<jsSrc.length(); i++)
		{
			for (int j=0; j<jsConst.length(); j++)
			{
				if (jsSrc.optString(i).contentEquals(jsConst.optString(j)))
				{
					try 
					{
						// Blanking instead of removing keeps the indices stable while the loop
						// runs; the compaction below drops the blanks.
						jsSrc.put(i, "");
					}
					catch (Exception z) { }
				}
			}
		}
		
		JSONArray jsResult = new JSONArray();
		for (int i=0; i<jsSrc.length(); i++)
		{
			if (jsSrc.optString(i, "").length() > 0)
			{
				jsResult.put(jsSrc.optString(i, ""));
			}
		}
		
		return jsResult;
	}
	
	/**
	 * Used only for group id 999 outside hp mode. It shows the group name on the left, a fixed
	 * hint in the center and a share button on the right, and the share button is hidden when the
	 * menu config has no ZB_SHARE item.
	 */
	public View createTitleBar()
	{
		RelativeLayout layout = new RelativeLayout(mContext);
		
		RelativeLayout.LayoutParams LP_left = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(90),
				RelativeLayout.LayoutParams.FILL_PARENT);
		
        LP_left.setMargins(AppManager.getInstance().toScaledPixel(0), 
        		0, AppManager.getInstance().toScaledPixel(0), 0); 
	
		RelativeLayout.LayoutParams LP_textlayout = new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth() / 2,
				RelativeLayout.LayoutParams.FILL_PARENT);
		
        LP_textlayout.setMargins(AppManager.getInstance().toScaledPixel(0), 
        		0, 0, 0); 
        
        RelativeLayout.LayoutParams LP_Right = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(68),
        		RelativeLayout.LayoutParams.FILL_PARENT);
		
        LP_Right.setMargins(0, 
        		AppManager.getInstance().toScaledPixel(5), AppManager.getInstance().toScaledPixel(10), AppManager.getInstance().toScaledPixel(5));
        
        // left text
		TextView leftText = new TextView(mContext);
		
		leftText.setText("   " + titleInfo.mainName);
		leftText.setTextColor(mTextColor);
		leftText.setBackgroundColor(mTitleBackColor);
		leftText.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(30)));
		leftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		leftText.setLayoutParams(LP_left);
		leftText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		// center text
		tdxZdyTextView zdyTextView = new tdxZdyTextView(mContext);
		zdyTextView.setSkipClickStyle(true);
		zdyTextView.setBackgroundColor(mTitleBackColor);
		zdyTextView.setTextAlign(257);
		zdyTextView.setTextColor(noteTextColor);
		zdyTextView.setTextSize(AppManager.getInstance().scaleFontSize43(26));
		zdyTextView.setText("点击副图区可循环切换常用指标");
		zdyTextView.setLayoutParams(LP_textlayout);
		zdyTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		// right text
		TextView rightText = new TextView(mContext);
		rightText.setBackgroundColor(ThemeManager.getInstance().getHq4Color("TabBackColor"));
		rightText.setTextColor(ThemeManager.getInstance().getHq4Color("BtnTxtColor"));
		rightText.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(27)));
		rightText.setGravity(Gravity.CENTER);
		rightText.setLayoutParams(LP_Right);
		rightText.setText("云指标");
		rightText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// If the user is not logged in, a login request is posted instead of opening the
				// share item; shareListener is notified in both cases.
				if (!tryOpenShareLogin())
					openShareItem();
				
				if (shareListener != null)
					shareListener.onShareClick();
			}
		});
		
		if (!hasShareItem())
			rightText.setVisibility(View.GONE);
		
		LP_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		LP_left.addRule(RelativeLayout.CENTER_VERTICAL);
		LP_Right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		LP_Right.addRule(RelativeLayout.CENTER_VERTICAL);
		LP_textlayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		layout.addView(leftText);
		layout.addView(zdyTextView);
		layout.addView(rightText);
		layout.setBackgroundColor(mTitleBackColor);
		
		return layout;
	}
	
	/**
	 * Returns true only when a message manager exists and reports not logged in; a null manager
	 * counts as logged in, and nothing is posted.
	 */
	private boolean tryOpenShareLogin()
	{
		boolean bNotLogin = false;
		if ((AppManager.getInstance().getMsgZxManager() != null) && !AppManager.getInstance().getMsgZxManager().isLoggedIn()) 
		{
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("tdxItemInfo", "GRZLYHTDL");
			msg.what = 1342177281;
			msg.arg1 = 1661140992;
			msg.arg2 = 2;
			msg.setData(data);
			// The item key and the message fields are passed to the app handler exactly as written
			// here.
			AppManager.getInstance().getHandler().sendMessage(msg);
			
			bNotLogin = true;
		}
		
		return bNotLogin;

	}
	
	private boolean hasShareItem()
	{
		boolean bResult = false;
		
		MenuItem theItemInfo = null;
		theItemInfo = MenuConfigManager.getInstance().getItemInfo("ZB_SHARE");
		if (theItemInfo != null)
			bResult = true;
		
		return bResult;
	}
	
	/**
	 * Looks up the ZB_SHARE menu item and hands it to ItemDispatcher to run its action.
	 */
	public void openShareItem()
	{
        ItemDispatcher theZdyListViewClickProcess = new ItemDispatcher(mContext);

        // 1. 获取Item接口
        MenuItem theItemInfo = null;

        theItemInfo = MenuConfigManager.getInstance().getItemInfo("ZB_SHARE");

        // 2. 分发点击
        theZdyListViewClickProcess.executeAction(theItemInfo, null);
	}
	
	private void buildPanel(int nLabID, int nZbAssit, ZbGroupInfo aTitle, JSONArray zbJsArray)
	{
		// The arguments are stored before the early returns, so click handlers can read them. A
		// null group or an empty list leaves the panel as an empty layout.
		labId = nLabID;
		mZbAssit = nZbAssit;
		titleInfo = aTitle;
		
		JSONArray jsArray = zbJsArray;
		
		if (aTitle == null)
			return;
		
		if (jsArray == null || jsArray.length() < 1)
			return;
			
        if (this.titleInfo != null)
        {
        	LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(V2SetFxtZbDialog.GetWidth(titleInfo.hpMode), mTitleHeight);
	        // A plain text title is used unless the group id is 999 and hp mode is off; only that
	        // case gets the title bar with the share button.
	        if (titleInfo.hpMode || titleInfo.mId != 999)
	        {
	        	tdxZdyTextView textView = new tdxZdyTextView(mContext);
	        	textView.setTextAlign(257);
	        	textView.setSkipClickStyle(true);
			    textView.setPaddingSymmetric(0, 0);
			    textView.setText("   " + titleInfo.mainName);
			    textView.setTextColor(mTextColor);
			    textView.setTextSize(AppManager.getInstance().scaleFontSize43(30));
			    textView.setBackgroundColor(mTitleBackColor);
			    mLayout.addView(textView, lpTitle);
	        }
	        else 
	        {
	        	mLayout.addView(createTitleBar(), lpTitle);
	        }
        }
        
        LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        int nLyMarginOffset = AppManager.getInstance().toScaledPixel(15);
        lyParams.setMargins(nLyMarginOffset, 0, nLyMarginOffset, 0);
        
        // Each cell is a third of the panel width minus both side margins. Example: width 900 and
        // margin 15 give (900 - 30) / 3 = 290.
        LinearLayout.LayoutParams rowLyParams = new LinearLayout.LayoutParams(
        		(V2SetFxtZbDialog.GetWidth(titleInfo.hpMode) - nLyMarginOffset * 2) / 3,
				AppManager.getInstance().toScaledPixel(45));
        
        // For 7 codes, nRow is 3, and the rows hold indices 0-2, 3-5 and 6; the inner break stops
        // once the codes run out.
        int nRow = jsArray.length() / 3 + 1;
        for (int i=0; i<nRow; i++)
        {
        	LinearLayout rowLayout = new LinearLayout(mContext);
        	rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        	
        	for (int j=0; j<3; j++)
        	{
        		int nConut = i * 3 + j;
        		
        		if (jsArray.length() <= nConut)
        			break;
        		
        		DialogTextBarView zbCtrl = new DialogTextBarView(mContext, titleInfo.hpMode);
        		zbCtrl.setText(jsArray.optString(nConut, ""));
        		// The group's currently selected code is drawn in the highlight color.
        		if (jsArray.optString(nConut, "").contentEquals(titleInfo.selectedAcCode))
            		zbCtrl.setTextColor(selectedTextColor);
        		
        		if (labId == 1)
        			zbCtrl.setRightImage("zb_set");
        		else if (labId == 3)
        		{
        			if (titleInfo.mId == 999)
        				zbCtrl.setRightImage("zb_move");
        			else 
        				zbCtrl.setRightImage("zb_add");
        		}
        		
        		else if (labId == 2)
        		{
        			zbCtrl.setLeftImage("zb_del");
        			zbCtrl.setRightImage("zb_edit");
        		}
        		
        		zbCtrl.setOnBarButtonClickListener(new DialogTextBarView.OnBarButtonClickListener() {
					
					@Override
					public void onBarButtonClick(int nClickArea, String szAcCode) {
						onZbClicked(nClickArea, szAcCode);
					}
				});
        		
        		rowLayout.addView(zbCtrl.GetShowView(), rowLyParams);
        	}
        	
        	mLayout.addView(rowLayout, lyParams);
        }
	}
	
	/**
	 * nClickArea is the area value reported by DialogTextBarView. In lab 1, area 3 opens the
	 * parameter dialog and any other area selects the code. In lab 2, area 1 confirms a delete and
	 * any other area edits. In lab 3, any area toggles the code in the saved list.
	 */
	private void onZbClicked(int nClickArea, String szAcCode)
	{
		if (labId == 1)
		{
			if (nClickArea == 3)
			{
				setZbParam(szAcCode);
			}
			else 
			{
				if (zbClickListener != null)
					zbClickListener.onZbSelected(szAcCode);
			}
		}
		else if (labId == 2)
		{
			if (nClickArea == 1)
			{	
				confirmDeleteZb(szAcCode);
			}
			else 
			{
				editZb(szAcCode);
			}
		}
		else if (labId == 3)
		{
			removeZb(szAcCode);
		}
	}
	
	/**
	 * Codes at indices 0 to 2 of the group's map are in use: index 0 is shown as the main chart
	 * and 1 or 2 as a sub chart with that number. Deleting one of these is refused with a toast;
	 * any other code goes to a confirm dialog.
	 */
	private void confirmDeleteZb(String szAcCode)
	{
		final int CPLEN = 3;
		
		for (int i=0; i<CPLEN; i++)
		{
			String szZbAc = getAcCodeAt(this.titleInfo.mJsObjAcCode, i);
			if (szAcCode.contentEquals(szZbAc))
			{
				String szRc = "";
				
				if (i == 0)
					szRc = "主图";
				else 
					szRc = "副图" + i;
				
				AppManager.getInstance().ToastTs("不能删除正使用于" + szRc + "中的指标 " + szAcCode + ".");
				return;
			}
		}
		
		// 待删除指标不在指标组合中
		// 单独确认
		ConfirmDialogBuilder delDialog = new ConfirmDialogBuilder(mContext);
		
		if (boxStyle == 1)
		{
			delDialog.SetTitle("是否删除【" + szAcCode + "】指标?");
			delDialog.setCheckBoxText("同时删除对应云指标");
		}
		else 
		{
			delDialog.SetTitle("提 示");
			delDialog.setContentText("确定删除指标 " + szAcCode + " ?");
		}
		
		delDialog.showDialog();
		
		// On confirm, deleteListener receives the code and the dialog's checkbox state; cancel
		// does nothing.
		delDialog.setListener(new ConfirmDialogBuilder.ButtonListener() 
		{
			
			@Override
			public void onConfirm(boolean bOpen) {
				if (deleteListener != null)
					deleteListener.onDeleteConfirmed(szAcCode, bOpen);
			}
			
			@Override
			public void onCancel() 
			{
				
			}
		});
	}
	
	/**
	 * Opens the web editor in mode 1 for this code, and its reset event is forwarded to
	 * resetListener.
	 */
	private void editZb(String szAcCode)
	{
		UIZbEditWebViewV2 zbEditWebViewV2 = new UIZbEditWebViewV2(mContext);
		zbEditWebViewV2.SetModeStyle(1, szAcCode);
		zbEditWebViewV2.ShowDialog();
		
		zbEditWebViewV2.SetOnResetAcCodeListener(new UIZbEditWebViewV2.ResetAcCodeListener() {
			
			@Override
			public void onResetAcCode() 
			{
				if (resetListener != null)
					resetListener.onResetAcCode();
			}
		});
	}
	
	/**
	 * Reads the list from hqgg.ini in the user data path under section HQGG and splits it on
	 * commas, skipping empty pieces. Example: "A,,B," gives ["A","B"], and an empty value gives
	 * [].
	 */
	public static JSONArray loadZbList(int nZbAssit)
    {
    	String szKey = "FXTFTCYZB";
    	if ( nZbAssit == 0 ) {
    		szKey = "FXTZTCYZB";
    	}
    	String szDefault = "";
    	
    	String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
    	String hqCpZbIdx = AppManager.getInstance().readStringIni("HQGG", szKey, szDefault, szFileName);
    	
    	String[] Items = hqCpZbIdx.split("\\,");
    	JSONArray arrayZb = new JSONArray();
    	for (int i = 0;i < Items.length; i++)
    	{
    		if (Items[i].length() > 0)
    		{
    			arrayZb.put(Items[i]);
    		}
    	}
    	
    	return arrayZb;
    }
	
	/**
	 * Removing blanks only the first match; adding appends the code only when it is absent. The
	 * list is then written back with a comma after each entry. Example: [A,B] plus C gives
	 * "A,B,C,", and [A,B] minus B gives "A,".
	 */
	public static void saveZbSelection(String szAcCode, boolean bAdd, int nAssit)
	{
		JSONArray arrayZb = loadZbList(nAssit);
		
		int i = 0;
		
		if (!bAdd)
			{for (i=0; i<arrayZb.length(); i++)
			{
				if (arrayZb.optString(i, "").contentEquals(szAcCode))
				{
					try
					{
						arrayZb.put(i, "");
						break;
					}
					catch (Exception z) { break; }
				}
			}}
		else 
		{
			boolean bCy = false;
			for (i=0; i<arrayZb.length(); i++)
			{
				if (arrayZb.optString(i, "").contentEquals(szAcCode))
				{
					bCy = true;
					break;
				}
			}
			
			if (!bCy)
				arrayZb.put(szAcCode);
		}
		
		
		String szZbArr = "";
		for (i=0; i<arrayZb.length(); i++)
		{
			if (arrayZb.optString(i, "").length() > 0 )
				szZbArr += arrayZb.optString(i, "") + ",";
		}
		
		String szKey = "FXTFTCYZB";
		if (nAssit == 0) {
			szKey = "FXTZTCYZB";
		}
		
		String szFileName = AppManager.getInstance().GetUserDataPath() + "syscfg/hqgg.ini";
		AppManager.getInstance().writeStringIni("HQGG", szKey, szZbArr, szFileName);
	}
	
	private void removeZb(String szAcCode)
	{
		
		// In group 999 a tap removes the code, and in any other group it adds it; removeListener
		// is notified either way.
		saveZbSelection(szAcCode, titleInfo.mId == 999 ? false : true, mZbAssit);
		
		if (removeListener != null)
			removeListener.onZbRemoved(szAcCode);
	}
	
	private void setZbParam(String szAcCode)
	{
		// Passes the group's view type, which is "FXT" unless setVType changed it.
		V2SetZbParamDialog setZbParamDlg = new V2SetZbParamDialog(mContext, szAcCode, titleInfo.vType);
		setZbParamDlg.ShowDialog();
	}
	
	public View GetShowView()
	{
		return mLayout;
	}
	
	private OnZbSelectedListener zbClickListener = null;
	public void setZbClickListener(OnZbSelectedListener listener)
	{
		zbClickListener = listener;
	}
	
	private OnZbRemovedListener removeListener = null;
	public void setRemoveListener(OnZbRemovedListener listener)
	{
		removeListener = listener;
	}
	
	private OnDeleteConfirmListener deleteListener = null;
	public void setDeleteListener(OnDeleteConfirmListener listener)
	{
		deleteListener = listener;
	}
	
	private OnShareClickListener shareListener = null;
	public void setShareListener(OnShareClickListener listener)
	{
		shareListener = listener;
	}
	
	private OnResetAcCodeListener resetListener = null;
	public void setResetListener(OnResetAcCodeListener listener)
	{
		resetListener = listener;
	}
	
	public interface OnZbSelectedListener
    {
        void onZbSelected(String szAcCode);
    }
	
	public interface OnZbRemovedListener
    {
        void onZbRemoved(String szAcCode);
    }
	
	public interface OnDeleteConfirmListener
	{
		void onDeleteConfirmed(String szAcCode, boolean bOpen);
	}
	
	public interface OnShareClickListener
	{
		void onShareClick();
	}
	
	public interface OnResetAcCodeListener
	{
		void onResetAcCode();
	}
	
	/**
	 * Holds a type id and a description; its constructor is visible only within the package.
	 */
	public static class ZbTypeInfo {
		protected int	mId		= 0;
		protected String description = "";
				
		ZbTypeInfo(int id, String szDes) 
		{
			mId = id;
			description = szDes;
		}
	};	
	
	/**
	 * Panel code reads these fields directly; group id 999 changes the title style, the lab-3 icon
	 * and what a lab-3 tap does.
	 */
	public static class ZbGroupInfo {
		protected int mId = 0;
		protected String mainName = "";
		protected String assistName = "";
		protected String selectedAcCode = "";
		protected String vType = "FXT";
		protected boolean hpMode = false;
		
		protected JSONObject mJsObjAcCode = null;
		
		ZbGroupInfo(String szMain, String szAssit) {
			mainName = szMain;
			assistName = szAssit;
		}

		public void SetHpMode(boolean bHpMode) {
			hpMode = bHpMode;
		}

		/**
		 * The code map is stored even when it is null, while a null code keeps the previous
		 * selection.
		 */
		public void setAcCode(String szAcCode, JSONObject jsObjAcCode)
		{
			mJsObjAcCode = jsObjAcCode;
			if (szAcCode != null)
				selectedAcCode = szAcCode;
		}
		
		public void setVType(String szVType)
		{
			if (szVType != null)
				vType = szVType;
		}
		
		public void setId(int nId)
		{
			mId = nId;
		}
	};
}
