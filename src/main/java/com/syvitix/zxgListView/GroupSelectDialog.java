/*
 * Shows a bottom-anchored dialog for picking or managing watch-list groups. The dialog has a tab
 * bar built from labels, and a scrollable content area that buildContent refills for the chosen
 * tab. Tab 1 lists the fixed groups from ZdyFxtSettings above the custom groups. Tab 2 lists only
 * the custom groups plus a "new group" bar. Custom groups are read, created and deleted through
 * JSON messages sent to the root view's GetJsonInfo. A click on a row in tab 1 reports the choice
 * to OnGroupSelectListener and closes the dialog; a click in tab 2 asks to delete that group. The
 * constructor builds the top and bottom bars once, and showDialog can then be called to display
 * them.
 */
package com.syvitix.zxgListView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.DialogView.AddGroupDialog;
import com.syvitix.javaControlV2.HorizontalListView;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupSelectDialog
{
	private PopupWindow mPopupWindow;
	private LinearLayout contentLayout;
	private RelativeLayout mTopLayout;
	private RelativeLayout mBottomLayout;

	private ArrayList<ZxgGroupView.ItemInfo> labels;
	private LabelAdapter labelAdapter;
	private ScrollView scrollView;
	/**
	 * Id of the tab whose content is showing; onSectionClick reads it to choose between selecting
	 * a group and deleting it.
	 */
	private int labId;
	private int tabBackColor;
	private int sideWidth;
	private int mTitleHeight;
	private Context mContext;
	private Handler mHandler;
	private int mBackColor;
	private int mTitleBackColor;
	private int mBtnTxtColor;
	private int mBtnTxtColor_Sel;
	private OnGroupSelectListener groupSelectListener;
	private Dialog mDialog;

	public interface OnGroupSelectListener{

		/**
		 * isOk is false when the row was clicked in area 3, and true for any other area.
		 */
		void onGroupSelected(boolean isOk,String szGroupName,String szGroupID);
	}

	public GroupSelectDialog(Context context, Handler Handler)
	{
		mHandler = Handler;
		mContext = context;
		// The title height sizes the tab bar, the close area and the bottom bar, so it has to be
		// set before the build methods below run.
		mTitleHeight = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getGGBarFontSize("Height"));
		sideWidth =AppManager.getInstance().toScaledPixel(65f);

		scrollView = new ScrollView(context);
		mTopLayout = new RelativeLayout(mContext);
		contentLayout = new LinearLayout(mContext);
		mBottomLayout = new RelativeLayout(mContext);

		// The color fields and labels must be loaded before the bars are built, because the build
		// methods read them.
		initLabels();
		LoadXtColorSet();
		buildTopLayout();
		buildBottomLayout();
	}

	private void initLabels()
    {
		labels = new ArrayList<ZxgGroupView.ItemInfo>(0);
		labels.add(new ZxgGroupView.ItemInfo(1, "选择分组"));
		labels.add(new ZxgGroupView.ItemInfo(2, "管理分组"));
    }

    private void LoadXtColorSet()
    {
		mBackColor = ThemeManager.getInstance().getHq4Color("BackColor");
		tabBackColor = ThemeManager.getInstance().getHq4Color("TabBackColor");
		mBtnTxtColor = ThemeManager.getInstance().getHq4Color("BtnTxtColor");
		mBtnTxtColor_Sel = ThemeManager.getInstance().getHq4Color("BtnTxtColor_Sel");
		mTitleBackColor = ThemeManager.getInstance().getHq4Color("TitleBackColor");
    	
    }

    private View buildTopLayout()
    {
		mTopLayout.removeAllViews();
		mTopLayout.setBackgroundColor(tabBackColor);
	
		// The tab strip takes the screen width minus sideWidth, which leaves room for the square
		// close area on the right.
		RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth() - sideWidth,mTitleHeight);
		lp_title.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		labelAdapter = new LabelAdapter(mContext, labels);
		labelAdapter.setSelectedPosition(0);
		HorizontalListView listview = new HorizontalListView(mContext, mHandler);
		listview.setAdapter(labelAdapter);
		listview.setBackgroundColor(tabBackColor);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				// Clicking a tab marks it selected and refills the content with that label's id,
				// which is 1 or 2.
				labelAdapter.setSelectedPosition(arg2);
				buildContent((labels.get(arg2)).mId);
			}
		});

		mTopLayout.addView(listview, lp_title);

		RelativeLayout.LayoutParams lp_close = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,mTitleHeight);
        lp_close.setMargins(AppManager.getInstance().toScaledPixel(0f),AppManager.getInstance().toScaledPixel(8f),AppManager.getInstance().toScaledPixel(20f),AppManager.getInstance().toScaledPixel(8f));

        lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView closeBtn = new ImageView(mContext);
		closeBtn.setImageDrawable(AppManager.getInstance().getDrawable("zb_close"));
		
		// The close area is a square titleHeight on each side, so its tap target is bigger than
		// the icon inside it.
		RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(mTitleHeight, mTitleHeight);
		lpView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		final RelativeLayout layoutClose = new RelativeLayout(mContext);
		layoutClose.addView(closeBtn, lp_close);

		layoutClose.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				CloseDialog();
			}
		});

		mTopLayout.addView(layoutClose, lpView);

		return  mTopLayout;
    }

	private View buildBottomLayout()
    {
		RelativeLayout.LayoutParams lp_bottom = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// This left margin roughly centers the icon-and-text row. For example, with a width of
		// 1080, a scaled 105 of 315 and a title height of 100, it is 540 − (315 + 50) / 2 = 358.
		lp_bottom.setMargins(AppManager.getInstance().GetWidth() / 2 - (AppManager.getInstance().toScaledPixel(105.0f) + mTitleHeight
				/ 2) / 2, 0, 0, 0);

		// The icon is 41.5% of the title height; for a height of 100 it is 41 px, with a top
		// margin of (100 − 41) / 2 = 29 that centers it vertically.
		int nWidth = (int) (mTitleHeight * 0.415);
		android.widget.LinearLayout.LayoutParams lp_l = new android.widget.LinearLayout.LayoutParams(
				nWidth, nWidth);
		lp_l.setMargins(0, (mTitleHeight - nWidth) / 2, 0, 0);
		android.widget.LinearLayout.LayoutParams lp_r = new android.widget.LinearLayout.LayoutParams(
				AppManager.getInstance().toScaledPixel(105.0f), mTitleHeight);
		lp_r.setMargins(0, 0, 0, 0);

		LinearLayout lyAdd = new LinearLayout(mContext);
		lyAdd.setOrientation(LinearLayout.HORIZONTAL);
		lyAdd.setBackgroundColor(mTitleBackColor);
		Button addIcon = new Button(mContext);
		addIcon.setBackgroundDrawable(AppManager.getInstance().getDrawable("add_zxg_newfz"));
		addIcon.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				showCreateGroupDialog();
			}
		});
		
		tdxZdyTextView addBtn = new tdxZdyTextView(mContext);
		addBtn.setTextAlign(4352);
		addBtn.setSkipClickStyle(true);
		addBtn.setText("新建分组");

		addBtn.setTextSize(AppManager.getInstance().scaleFontSize43(40.0f));
		addBtn.setTextColor(ThemeManager.getInstance().getHq4Color("TextColor"));
		addBtn.setBackgroundColor(mTitleBackColor);
		addBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				showCreateGroupDialog();
			}
		});

		lyAdd.addView(addIcon, lp_l);
		lyAdd.addView(addBtn, lp_r);

		mBottomLayout.setBackgroundColor(mTitleBackColor);
		mBottomLayout.removeAllViews();
		mBottomLayout.addView(lyAdd, lp_bottom);

		return mBottomLayout;
    }

	private void showCreateGroupDialog() 
	{
		JSONArray jsFz = getCustomGroups();

		// At 100 or more custom groups, creation is refused. If the group list cannot be read
		// (null), creation is still allowed.
		if ((jsFz != null) && (100 <= jsFz.length()))
		{
			AppManager.getInstance().ToastTs("自定义分组不能多于100个.");
		}
		else
		{
			final  AddGroupDialog createGroup = new AddGroupDialog(mContext);
			createGroup.showDialog();
			createGroup.setGroupCreatedListener(new AddGroupDialog.GroupCreatedListener() 
			{
				@Override
				public void onGroupCreated() 
				{
					// After a new group is created, the manage tab is rebuilt so the new group
					// appears.
					buildContent(2);
				}
			});
		}
	}

	public  View buildContent(int nLabID)
    {
		labId = nLabID;
		// Clearing first detaches mBottomLayout from the previous build, so adding it again for
		// tab 2 does not fail because it already has a parent.
		contentLayout.removeAllViews();
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lpView;
		lpView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

		// The fixed system groups are shown in every tab except the manage tab, where only custom
		// groups can be deleted.
		if (nLabID != 2)
		{
			ZxgGroupView.TitleInfo aTitle = new ZxgGroupView.TitleInfo("系统分类","");
			ZxgGroupView fixedArea = new ZxgGroupView(mContext,nLabID,aTitle,getFixedGroups());
			fixedArea.setClickListener(new ZxgGroupView.GroupClickListener(){

				@Override
				public void onGroupClick(int nClickArea, String szName,
						String szGroupID) {
					onSectionClick(nClickArea,szName,szGroupID);
				}});

			contentLayout.addView(fixedArea.GetShowView(), lpView);
		}

		ZxgGroupView.TitleInfo zdyTitle = new ZxgGroupView.TitleInfo("自定义分组","");
		ZxgGroupView zdyArea = new ZxgGroupView(mContext,nLabID,zdyTitle,getCustomGroups());
		
		zdyArea.setClickListener(new ZxgGroupView.GroupClickListener(){

			@Override
			public void onGroupClick(int nClickArea, String szName,
									 String szGroupID) {
				onSectionClick(nClickArea,szName,szGroupID);
			}});

		contentLayout.addView(zdyArea.GetShowView(), lpView);

		// The "new group" bar appears only in the manage tab, 55 scaled pixels below the list.
		if (nLabID == 2)
		{
			LinearLayout.LayoutParams lp_Buttom = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, mTitleHeight);
			lp_Buttom.setMargins(0, AppManager.getInstance().toScaledPixel(55.0f), 0, 0);
			contentLayout.addView(mBottomLayout, lp_Buttom);
		}

		return contentLayout;
    }

	private void confirmDeleteGroup(final String szName, final String szGroupID)
    {
		// A group that equals the current group id cannot be deleted; the user only gets a toast.
		if(ZdyFxtSettings.GroupState.currentGroupId.contentEquals(szGroupID))
    	{
			AppManager.getInstance().ToastTs("不能删除正在使用中的分组.");
    	}
    	else
    	{
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(" 提示");
			builder.setMessage("确定删除分组 " + szName+ " ?");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					deleteGroup(szGroupID);
					dialog.dismiss();
				}
			})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,
											int whichButton)
						{
							dialog.dismiss();

						}
					}).show();
    	}
    }
	
	private void deleteGroup(String szGroupID)
	{
		JsonMessage theMsg = new JsonMessage("DelGroup");
		theMsg.addStringParam(szGroupID);
		// The delete request is sent first and the manage tab is rebuilt afterwards, so the list
		// reflects the group's removal.
		AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());

		buildContent(2);
	}    	
	// 点击自选股分组项
	private void onSectionClick(int nClickArea, String szName, String szGroupID)
	{
		if (labId == 2)
		{
			confirmDeleteGroup(szName,szGroupID);
		}
		else
		{
			// In the selection tab, area 3 reports isOk false and also sends a fixed message to
			// mHandler before closing. Any other area reports isOk true and closes.
			if( nClickArea == 3 ){

				if( null != groupSelectListener ) {
					groupSelectListener.onGroupSelected(false, szName,szGroupID);
				}
				Message msg = new Message();
				msg.what = 0X50000001;
				msg.arg1 = 0x2f1e0000;
				msg.arg2 = 2;
				mHandler.sendMessage(msg);
				CloseDialog();
			}else{

				if( null != groupSelectListener ) {
					groupSelectListener.onGroupSelected(true, szName, szGroupID);
				}
				CloseDialog();
			}
		}
	}

	public View createContentView()
	{
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(mBackColor);
	
		LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lpScrol = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
	
		// mTopLayout and scrollView are reused on each call, and a View can have only one parent,
		// so they are detached from any earlier dialog before being added here.
		if (mTopLayout.getParent() != null)
		{
			((ViewGroup) mTopLayout.getParent()).removeView(mTopLayout);
		}
		if (scrollView.getParent() != null)
		{
			((ViewGroup) scrollView.getParent()).removeView(scrollView);
		}
		layout.addView(mTopLayout, lpView);
		layout.addView(scrollView, lpScrol);

		scrollView.setBackgroundColor(mBackColor);
		scrollView.removeAllViews();
		// The content always opens on tab 1, whatever tab was shown before.
		scrollView.addView(buildContent(1), lpView);

		return layout;
	}

	public JSONArray getFixedGroups(){

		JSONArray arrayFz = new JSONArray();

		// Pairs marketNames[i] with groupIds[i], so groupIds must be at least as long as
		// marketNames. An entry whose put throws is skipped.
		for(int i = 0 ; i < ZdyFxtSettings.marketNames.length ; ++i) {

			JSONObject obj = new JSONObject();
			try {
				obj.put("Name", ZdyFxtSettings.marketNames[i]);
				obj.put("GroupName", ZdyFxtSettings.groupIds[i]);
				arrayFz.put(obj);
			}
			catch (Exception e)
			{
			}
		}
		return arrayFz;
	}

	public JSONArray getCustomGroups()
	{
		JsonMessage theMsg = new JsonMessage("GetAllGroup");
		// Returns null when the reply is not a JSON array; callers check for null before reading
		// its length.
		String szJs = AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
		JSONArray arrayFz = null;
		try
		{
			arrayFz = new JSONArray(szJs);
		} catch (Exception e){}

		return arrayFz;
	}

	public void CloseDialog()
	{
		if (mPopupWindow != null)
		{
			mPopupWindow.dismiss();
		}
		if (mDialog != null)
		{
			mDialog.dismiss();
		}
	}

	/**
	 * Each call creates a new Dialog that fills the screen width and sits at the bottom at nHeight
	 * pixels tall. Touching outside the dialog dismisses it.
	 */
	public void showDialog(int nHeight)
	{
		this.mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(createContentView());

		mDialog.setCanceledOnTouchOutside(true);

		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{

			}
		});
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setBackgroundDrawable(new ColorDrawable(mBackColor));
		dialogWindow.setGravity(Gravity.BOTTOM);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = AppManager.getInstance().GetWidth()
				- AppManager.getInstance().toScaledPixel(0f);
		lp.height = nHeight;
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);

		mDialog.show();
	}

	public void setGroupSelectListener(OnGroupSelectListener l) {

		this.groupSelectListener = l;
	}
}
