/*
 * Builds a vertical block of watch-list groups: an optional title row followed by rows of three
 * ZxgRowView cells, each showing a group name and its stock count. Counts are fetched
 * synchronously from the root view with GetGroupItemNum messages, and market groups are mapped to
 * the whole list plus a set-code filter. A click on any cell is forwarded to the
 * GroupClickListener. The current group's cell gets the selected text color, and mLabType adds an
 * edit or delete image. All content is built once in the constructor.
 */
package com.syvitix.zxgListView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.json.JSONArray;

public class ZxgGroupView extends View
{
	private Context                   mContext = null;
	private LinearLayout              mLayout;

	private TitleInfo                 mTitleInfo;

	private int                       mTitleHeight;
	private GroupClickListener        mClickListener;

	private int                       mBackColor;
	private int                       mTitleBackColor;
	private int                       mTextColor;
	private int                       mSelTextColor;

	private int                       mNoteTextColor;

	private int                       mLabType;   //0：自选分组  1：编辑界面   2：删除界面

	public ZxgGroupView(Context context, int nGroupType, TitleInfo aTitle, JSONArray jsGroupList){
		super(context);

		mContext = context;

		initStyle();

		mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(mBackColor);

		buildContent(nGroupType,aTitle,jsGroupList );

	}

	private void initStyle(){
		// Title height is 85% of the scaled bar height taken from the font settings.
		mTitleHeight = (int)(0.85*AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getGGBarFontSize("Height")));

		mBackColor = ThemeManager.getInstance().getHq4Color("BackColor");

		mTitleBackColor = ThemeManager.getInstance().getHq4Color("TitleBackColor");

		mTextColor = ThemeManager.getInstance().getHq4Color("TextColor");

		mNoteTextColor = ThemeManager.getInstance().getHq4Color("NoteTextColor");

		mSelTextColor = ThemeManager.getInstance().getHq4Color("SelectedTextColor");
	}

	/**
	 * When aTitle is null nothing is built, group rows included. With a null or empty group list,
	 * only the title is shown.
	 */
	private void buildContent(int nLabType, TitleInfo aTitle, JSONArray jsGroupList){
		mLabType = nLabType;
		mTitleInfo = aTitle;

		if(aTitle != null){
			if(mTitleInfo != null){
				tdxZdyTextView theTitleTextView = new tdxZdyTextView(mContext);
				theTitleTextView.setTextAlign(257);
				theTitleTextView.setSkipClickStyle(true);
				theTitleTextView.setText("   "+mTitleInfo.mTitle + "   ");
				theTitleTextView.setTextColor(mTextColor);
				theTitleTextView.setTextSize(AppManager.getInstance().scaleFontSize43(33));
				theTitleTextView.setBackgroundColor(mTitleBackColor);

				LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, mTitleHeight);
				mLayout.addView(theTitleTextView,lpTitle) ;
			}

			if(jsGroupList == null || jsGroupList.length()<1){
				return;
			}

			LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);


			int nLyMarginOffset = AppManager.getInstance().toScaledPixel(15);
			lyParams.setMargins(nLyMarginOffset,0,nLyMarginOffset,0);

			// Each cell is a third of the screen width minus both side margins, and 62 scaled
			// pixels tall.
			LinearLayout.LayoutParams rowLyParams = new LinearLayout.LayoutParams(
					(AppManager.getInstance().GetWidth()-nLyMarginOffset*2)/3,
					AppManager.getInstance().toScaledPixel(62));

			// With 7 groups this gives 3 rows holding 3, 3 and 1 cells, because the inner loop
			// stops at the end of the list.
			int nRow = jsGroupList.length() / 3 + 1;
			for(int i = 0; i < nRow; i++){
				LinearLayout rowLayout = new LinearLayout(mContext);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);

				for(int j = 0; j<3; j++){
					int nConut = i*3+j;
					if(jsGroupList.length() <= nConut){
						break;
					}

					final ZxgRowView fzCtrl = new ZxgRowView(mContext);

					try{
						// Each entry is an object with Name and GroupName. A missing field becomes
						// an empty string, and an exception leaves the cell without data.
						String szName = jsGroupList.getJSONObject(nConut).optString("Name","");
						String szGroupID = jsGroupList.getJSONObject(nConut).optString("GroupName","");
						String szGroupLabel = getGroupLabel(szGroupID);
						fzCtrl.setData(szName,szGroupLabel,szGroupID);

						if(ZdyFxtSettings.GroupState.currentGroupId.contentEquals(szGroupID)){
							fzCtrl.setCenterTextColor(mSelTextColor);
						}
					}catch (Exception e){
					}

					if(mLabType == 1){
						fzCtrl.setRightImage("zb_edit");
					}else if(mLabType == 2){
						fzCtrl.setRightImage("zb_del");
					}
					fzCtrl.setClickListener(new ZxgRowView.OnRowClickListener() {
						@Override
						public void onRowClick(int nClickArea,String szName, String szGroupID) {
							if(mClickListener != null){
								mClickListener.onGroupClick(nClickArea,szName,szGroupID);
							}
						}
					});
					rowLayout.addView(fzCtrl.GetShowView(),rowLyParams);
				}
				mLayout.addView(rowLayout,lyParams);
			}
		}
	}

	/**
	 * ZXG_ALL and the four market ids are sent as zxg, the market ones with their set codes as a
	 * filter; any other id is sent as given. A null id, or a reply that is not an integer, gives
	 * 0.
	 */
	public int getGroupCount(String szGroupId){
		if(szGroupId == null){
			return 0;
		}else{
			JSONArray jsParam = new JSONArray();
			if(szGroupId.contentEquals("ZXG_ALL")){
				szGroupId = "zxg";
			}else if(szGroupId.contentEquals("ZXG_HS")){
				szGroupId = "zxg";
				for(int i=0;i<ZdyFxtSettings.hsSetCodes.length;i++){
					jsParam.put(ZdyFxtSettings.hsSetCodes[i]);
				}
			}else if(szGroupId.contentEquals("ZXG_HK")){
				szGroupId = "zxg";
				for(int i=0;i<ZdyFxtSettings.hkSetCodes.length;i++){
					jsParam.put(ZdyFxtSettings.hkSetCodes[i]);
				}
			}else if(szGroupId.contentEquals("ZXG_QH")){
				szGroupId = "zxg";
				for(int i=0;i<ZdyFxtSettings.qhSetCodes.length;i++){
					jsParam.put(ZdyFxtSettings.qhSetCodes[i]);
				}
			}else if(szGroupId.contentEquals("ZXG_MG")){
				szGroupId = "zxg";
				for(int i=0;i<ZdyFxtSettings.mgSetCodes.length;i++){
					jsParam.put(ZdyFxtSettings.mgSetCodes[i]);
				}
			}
			JsonMessage theMsg = new JsonMessage("GetGroupItemNum");
			theMsg.addStringParam(szGroupId);
			theMsg.addArrayParam(jsParam);
			String szNum = AppManager.getInstance().getRootView().GetJsonInfo(theMsg.toJsonString());
			int nNum = 0;
			try{
				nNum = Integer.parseInt(szNum);
			}catch (Exception e){
			}
			return nNum;
		}
	}

	/**
	 * Returns the count in parentheses, for example "(12)"; a null id gives "(0)". ZXG_OTHER is
	 * derived instead of queried.
	 */
	public String getGroupLabel(String id) {
		int nStkNum = 0;
		if (id != null) {
			if(id.contentEquals("ZXG_OTHER")){
				nStkNum = getOtherGroupCount();
			}else{
				nStkNum = getGroupCount(id);
			}
		}
		return "(" + nStkNum + ")";
	}

	/**
	 * The count is the whole list minus the four market groups, which takes five queries. With a
	 * total of 50 and market counts of 20, 10, 5 and 3, the result is 12.
	 */
	public int getOtherGroupCount(){
		int nAllNum = getGroupCount("ZXG_ALL");
		int nHs = getGroupCount("ZXG_HS");
		int nHk = getGroupCount("ZXG_HK");
		int nQh = getGroupCount("ZXG_QH");
		int nMg = getGroupCount("ZXG_MG");
		return nAllNum - nHs - nHk - nQh - nMg;
	}


		
	public View GetShowView(){
		return mLayout;
	}

	public void setClickListener(GroupClickListener clicker){
		mClickListener = clicker;
	}
	
	public static class TitleInfo
	{
		protected int     mId = 0 ;
		protected String  mTitle = "" ;
		protected String  mSubTitle = "" ;
		
		TitleInfo(String szMain, String szAssit){
			mTitle = szMain ;
			mSubTitle = szAssit ;
		}
	}

	public static class ItemInfo
	{
		protected int     mId = 0 ;
		protected String  mDesc = "" ;
		
		ItemInfo(int id, String szDes){
			mId = id ;
			mDesc = szDes ;
		}
	}

	/**
	 * nClickArea comes from ZxgRowView and is passed on unchanged, together with the row's name
	 * and group id.
	 */
	public interface GroupClickListener
	{
		public void onGroupClick(int nClickArea, String szName, String szID);
	}
}
