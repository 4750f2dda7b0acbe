/*
 * Shows the message center as swipeable column pages. Fixed columns from the XXZXTABARRAY config
 * come first, then subscribed columns. Each page holds a cached MsgListView or, for the SX column
 * without a logged-in session, the login view. The column list is kept in preferences as
 * "name:categoryId:visibility:colId:colType" entries joined by ";"; it is parsed at construction,
 * merged with the server list from GetAllSubColumns and written back. Server answers reach
 * OnRecTqlData and are routed by their send mark. The column lists are shared with
 * MsgDylmEditView's static lists, and tdxReActivity reads its edits back.
 */
package com.syvitix.tdxMsgZx;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.tdxUtil.NumberParser;
import com.syvitix.tdxframework.R;
import com.syvitix.toolbar.UIPhoneTopBarV2;
import com.syvitix.yht.UIYhtLoginViewEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page indexes run over fixed columns first and then subscribed columns, so with 2 fixed and 3
 * subscribed columns the pages are 0..4. Unsubscribed columns get no page.
 */
public class MsgZxContentScrollView extends UIViewBase {
	//获取全部栏目
	public final static String SM_MSGZX_ALLGETCOLUMNS 	= "SM_MSGZX_ALLGETCOLUMNS";
	//栏目全部标记已读
	public final static String R_ALL_READ_FLAG 	= "R_ALL_READ_FLAG";
	//单条消息标记已读
	public final static String R_MSGID_READ_FLAG = "R_MSGID_READ_FLAG";
	//删除消息
	public final static String DELETE_ITEMLMMSG = "DELETE_ITEMLMMSG";

	/**
	 * Column id whose page needs an active service and a logged-in session; otherwise the page
	 * shows the login view instead of a message list.
	 */
	public final static String SX_COLID = "TDXSYSCOL-SX";

	/**
	 * Bundle key under which the send id is passed when the column editor is opened from onNotify.
	 */
	public final static String GENID_CONTENTSCROLLVIEW = "GENID_CONTENTSCROLLVIEW";

	public final static int MAX_ALL_LM = 80;
	private static HashMap<String, ArrayList<Object>> mHashMapData = null;
	private ArrayList<ColumnInfo> mDylmInfoList = null;//已订阅栏目
	private ArrayList<ColumnInfo> mGdTabInfoList = null;//固定栏目
	private ArrayList<ColumnInfo> mAlllmInfoList = null;//全部栏目
	private ArrayList<ColumnInfo> mWdymInfoList = null;//未订阅栏目
	/**
	 * Filled only by CompareGdLmRemoveLm and cleared at its start. GdRomoveymInfoList writes these
	 * entries back into the stored string as subscribed, so the next parse still sees them.
	 */
	private ArrayList<ColumnInfo> mGdRomoveymInfoList = null;//从全部栏目中移出的固定栏目

	private GuideTabView mContentGuideView = null;
	private int mCurSelNo = 0;//当前选中的页

	private UIYhtLoginViewEx mYhtLoginEx = null;//登录视图

	/**
	 * Cache of list views keyed by column id, filled only by CreateListView. It lets a page that
	 * is shown again reuse its view, and every read, delete and refresh path looks up the current
	 * page here.
	 */
	protected HashMap<String, MsgListView> mListViewBase = null;

	/**
	 * Same format as parsed in GetMsgShareReferences. New server columns are appended here, and
	 * ResetShowLm rebuilds it from scratch after an edit.
	 */
	private String mMsgContentZx = "";//本地保存的栏目串
	private PreferenceStore mMsgtdxSharedReferences = null;//栏目本地存储

	private LinearLayout theLayout = null;
	private PopupWindow mPopupWindow = null;
	private CheckBox mCheckbox = null;

	private LinearLayout otherBottomLayout = null;
	private LinearLayout sxBottomLayout = null;

	private float mPopupWindowTextSize = 0;

	private ActionTextView delTxt = null;//删除
	private ActionTextView ReadFlagView = null;//全部已读

	private boolean mIsGetLmList = false;//栏目列表刚被重建，跳过下一次翻页处理

	/**
	 * 栏目信息
	 */
	public static class ColumnInfo {
		public String columnName = "";
		/**
		 * For fixed columns this is the 1-based position of the entry in the config string; for
		 * server columns it is the "id" field of the answer.
		 */
		public String categoryId = "";
		public int visibility = 0; // 0:已订阅 1:未订阅
		public String colId = "";
		/**
		 * Type 2 marks columns whose list shows checkboxes and gets the delete popup; every other
		 * type gets the read-all popup only. 4 is the default used whenever no type is known.
		 */
		public int colType=4;

		public ColumnInfo(String szName, String szCategory, int visition,
				String colid, int colType2) {
			columnName = szName;
			categoryId = szCategory;
			visibility = visition;
			colId = colid;
			colType = colType2;
		}

	}

	public MsgZxContentScrollView(Context context) {
		super(context);
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTobBarTxt = "消息中心";
		mPhoneTopbarType = 12;
		mDoToggle=true;
		mDylmInfoList = new ArrayList<ColumnInfo>(0);
		mGdTabInfoList = new ArrayList<ColumnInfo>(0);
		mAlllmInfoList = new ArrayList<ColumnInfo>(0);
		mWdymInfoList = new ArrayList<ColumnInfo>(0);
		mGdRomoveymInfoList = new ArrayList<ColumnInfo>(0);
		mMsgtdxSharedReferences = new PreferenceStore(context);
		// Parsing runs before the fixed columns are read. The split into subscribed and
		// unsubscribed therefore still contains fixed columns until initLm calls
		// CompareGdLmRemoveLm.
		mMsgContentZx = mMsgtdxSharedReferences.getString("msg_contenzx");

		GetMsgShareReferences(mMsgContentZx);

		mListViewBase = new HashMap<String, MsgListView>();

		mHashMapData = new HashMap<String, ArrayList<Object>>(0);

		// 固定栏目配置，格式为 名称:栏目ID;名称:栏目ID
		String nTabInfoArray = AppManager.getInstance().getFrameStringConfig(
				"XXZXTABARRAY", "");
		// Example: "Name1:A;Name2:B" gives two fixed columns with categoryId "1" and "2", colIds
		// "A" and "B", and type 4. An empty entry such as in "x:A;;y:B" is skipped but still
		// counts, so y gets categoryId "3".
		if (!nTabInfoArray.isEmpty()) {
			if (nTabInfoArray.contains(";")) {
				// The -1 limit keeps trailing empty strings, which the check below then skips.
				String[] tabinfo = nTabInfoArray.split(";", -1);
				for (int i = 0; i < tabinfo.length; i++) {
					String itemArray = tabinfo[i];
					if (itemArray.isEmpty())
						continue;

					if (itemArray.contains(":")) {
						String[] infoArray = itemArray.split(":", -1);
						// Only the first two parts are used, so "x:y:z" makes a column named x
						// with id y.
						if (infoArray.length >= 2) {
							ColumnInfo info = new ColumnInfo(infoArray[0],
									i + 1 + "", 0, infoArray[1], 4);
							mGdTabInfoList.add(info);
						}
					}
				}
			} else {
				// A single entry without ";" becomes one fixed column with categoryId "1".
				if (nTabInfoArray.contains(":")) {
					String[] infoArray = nTabInfoArray.split(":", -1);
					if (infoArray.length >= 2) {
						ColumnInfo info = new ColumnInfo(infoArray[0], 1 + "",
								0, infoArray[1], 4);
						mGdTabInfoList.add(info);
						
					}
				}
			}
		}

		// Created here rather than in InitView because the login callback below and the page
		// listener both need it.
		mContentGuideView = new GuideTabView(context);
		mContentGuideView.SetOwner(this);
		// The login view is created whatever the session, as the SX column shows it whenever no
		// session is logged in, also after a later logout. After a successful login every page is
		// rebuilt.
		mYhtLoginEx = new UIYhtLoginViewEx(mContext);
		mYhtLoginEx.SetCallBackListener(new UIYhtLoginViewEx.CallBackListener() {

			@Override
			public void onResult(boolean bOk) {
				if (bOk) {
					if (mContentGuideView != null) {
						mContentGuideView.refreshPages();
					}
				}
			}
		});

	}
	
	/**
	 * Only strings that contain ";" are parsed, so a single stored entry without a trailing ";" is
	 * ignored. "Name:7:1:C9:2;" gives one column with visibility 1 and type 2. Each parsed column
	 * goes into both mAlllmInfoList and the editor's full list, in the same order.
	 */
	private void GetMsgShareReferences(String msgTitle) {
		// 从本地保存的栏目串解析全部栏目
		ArrayList<ColumnInfo> allLmList = MsgDylmEditView.GetAllLmList();
		// The editor's full list is cleared before refilling so it stays index-aligned with
		// mAlllmInfoList, which later removals by index depend on.
		allLmList.clear();
		if (!msgTitle.isEmpty() && msgTitle.contains(";")) {
			String[] tabinfo = msgTitle.split(";", -1);
			for (int i = 0; i < tabinfo.length; i++) {
				String itemArray = tabinfo[i];
				if (itemArray.isEmpty())
					continue;
				if (itemArray.contains(":")) {
					String[] infoArray = itemArray.split(":", -1);
					// Entries with fewer than five fields are dropped.
					if (infoArray.length >= 5) {
						ColumnInfo info;
						try {
							info = new ColumnInfo(infoArray[0],
									infoArray[1],
									Integer.valueOf(infoArray[2]),
									infoArray[3],
									Integer.valueOf(infoArray[4]));
						} catch (Exception e) {
							info = new ColumnInfo(infoArray[0],
									infoArray[1], 0,
									infoArray[3],
									4);
						}
						mAlllmInfoList.add(info);
						allLmList.add(info);
					}
				}
			}
		}

		// 将全部栏目分为已订阅和未订阅
		divisiveYdyAndWdy(mAlllmInfoList);

	}

	/**
	 * Rebuilds both the local subscribed and unsubscribed lists and the editor's static copies
	 * from each column's visibility. Null entries are skipped, and a visibility other than 0 or 1
	 * lands in neither list, so such a column gets no page.
	 */
	private void divisiveYdyAndWdy(ArrayList<ColumnInfo> allLm) {

		ArrayList<ColumnInfo> ydyLmList = MsgDylmEditView.GetYdyLmList();
		ydyLmList.clear();
		ArrayList<ColumnInfo> wdyLmList = MsgDylmEditView.GetWdyLmList();
		wdyLmList.clear();

		if (mDylmInfoList != null) {
			mDylmInfoList.clear();
		}
		if (mWdymInfoList != null) {
			mWdymInfoList.clear();
		}
		if (allLm != null && allLm.size() > 0) {
			for (int i = 0; i < allLm.size(); i++) {
				ColumnInfo itemTabInfo = allLm
						.get(i);
				if (itemTabInfo == null) {
					continue;
				}
				if (itemTabInfo.visibility == 0) {
					mDylmInfoList.add(itemTabInfo);
					ydyLmList.add(itemTabInfo);
				} else if (itemTabInfo.visibility == 1) {
					mWdymInfoList.add(itemTabInfo);
					wdyLmList.add(itemTabInfo);
				}
			}
		}

	}

	/**
	 * Linear search by colId over the full list; it returns false when that list is empty.
	 * ResolverAllColumns uses it to tell whether a server column is new.
	 */
	private Boolean compareLm(ColumnInfo lmTabInfo) {
		boolean b = false;
		if (mAlllmInfoList != null && mAlllmInfoList.size() > 0) {
			for (int i = 0; i < mAlllmInfoList.size(); i++) {
				ColumnInfo itemTabInfo = mAlllmInfoList
						.get(i);
				if (itemTabInfo == null) {
					continue;
				}
				if (itemTabInfo.colId.equals(lmTabInfo.colId)) {
					b = true;
					break;
				}
			}
		}
		return b;
	}
	
	/**
	 * 请求全部栏目
	 */
	public void GetAllSubColumns() {
		try {
			// Without an active service nothing is sent and no answer arrives. The answer comes
			// back through OnRecTqlData with send mark SM_MSGZX_ALLGETCOLUMNS and is handled by
			// ResolverAllColumns.
			if (AppManager.getInstance().getMsgZxManager().getActiveService() != null) {
				AppManager.getInstance().getMsgZxManager().queryPageByStatus(SM_MSGZX_ALLGETCOLUMNS,"0","500","1","0", GenServiceSendID());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName,
			int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
		super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);

		// On a transport error the message is shown and the current page's pull-to-refresh is
		// stopped, so the list does not stay in its refreshing state.
		if (nErrFlag != 0) {
			tdxMessageBox(AppManager.getInstance().convertToTraditional(szResult));
			MsgListView curListView = mListViewBase.get(GetCategoryByCurSelNo(mCurSelNo));
			if(curListView != null){
				curListView.ExpStopRefresh();
			}
		} else {
			ResolverSendMark(szSendMark, theJIXComm);
		}
	}
	public void SetCurSelNo(int nCurSelNo){
		this.mCurSelNo = nCurSelNo;
	}

	/**
	 * 删除消息
	 *
	 * @param szMsgId 消息ID
	 * @param szLmNo 栏目页序号
	 * @param szNo 消息行号
	 */
	public void DelMsgByColId(String szMsgId, int szLmNo, int szNo) {
		// The send mark carries page and row after the prefix, e.g. "DELETE_ITEMLMMSG:3:5".
		// ResolverSendMark matches it with contains, so the suffix does not stop it from being
		// routed.
		if(AppManager.getInstance().getMsgZxManager().getActiveService() != null){
			AppManager.getInstance().getMsgZxManager().removeMessage( DELETE_ITEMLMMSG + ":"
							+ szLmNo + ":" + szNo, szMsgId, GenServiceSendID());
		}
	}

	/**
	 * 根据页序号取栏目ID
	 *
	 * @return 栏目ID，取不到时为"1"
	 */
	public String GetCategoryByCurSelNo(int nCurSelNo) {
		// Example with fixed [A,B] and subscribed [C,D,E]: index 1 gives B, and index 3 gives D
		// because 3-2=1. Index 5 or a negative index matches nothing and gives "1", as does a
		// column with an empty colId.
		String szCategory = "1";
		if (mGdTabInfoList != null && nCurSelNo >= 0 && nCurSelNo < mGdTabInfoList.size()) {
			szCategory = mGdTabInfoList.get(nCurSelNo).colId;
		} else if (mDylmInfoList != null && mDylmInfoList.size() > 0) {
			if (nCurSelNo >= 0 && nCurSelNo < mGdTabInfoList.size() + mDylmInfoList.size()) {
				szCategory = mDylmInfoList.get(nCurSelNo - mGdTabInfoList.size()).colId;
			}
		}
		if (szCategory == null || szCategory.length() < 1) {
			szCategory = "1";
		}
		return szCategory;
	}

	/**
	 * 根据页序号取栏目类型
	 *
	 * @return 栏目类型，取不到时为4
	 */
	public int GetColTypeByCurSelNo(int nCurSelNo) {
		// Uses the same index mapping as GetCategoryByCurSelNo and returns 4 for an index outside
		// both lists.
		int szColType=4;
		if (nCurSelNo >= 0 && nCurSelNo < mGdTabInfoList.size()) {
			szColType = mGdTabInfoList.get(nCurSelNo).colType;
		} else if (mDylmInfoList.size() > 0) {
			if (nCurSelNo >= 0 && nCurSelNo < mGdTabInfoList.size() + mDylmInfoList.size()) {
				szColType = mDylmInfoList.get(nCurSelNo-mGdTabInfoList.size()).colType;
			}
		}
		return szColType;
	}



	/**
	 * 按请求标记分发应答
	 *
	 * @param szSendMark 请求标记
	 * @param theJIXComm 应答数据
	 */
	public void ResolverSendMark(String szSendMark, JIXCommon theJIXComm) {
		// The exact-match marks are checked before the contains checks. DELETE_ITEMLMMSG and
		// R_MSGID_READ_FLAG marks carry a suffix and are matched with contains.
		if (szSendMark.equals("SM_MSGZX_DYSUBSCRIBE")
				|| szSendMark.equals("SM_MSGZX_DDSUBSCRIBE")) {
			if (szSendMark.equals("SM_MSGZX_DYSUBSCRIBE")) {
				int nReturnNo = theJIXComm.getReturnNo();
				if (nReturnNo < 0) {
					AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());
				}
			}
		} else if (szSendMark.equals(SM_MSGZX_ALLGETCOLUMNS)) {
			ResolverAllColumns(SM_MSGZX_ALLGETCOLUMNS, theJIXComm);
		}
		else if(szSendMark.contains(DELETE_ITEMLMMSG)){
			DeleteItemLmMsg(szSendMark, theJIXComm);
		}
		else if (szSendMark.contains(R_ALL_READ_FLAG)) {
			int nReturnNo = theJIXComm.getReturnNo();
			// Here any return number of zero or more counts as success, while DeleteItemLmMsg
			// treats only zero as success.
			if (nReturnNo >= 0) {
				AppManager.getInstance().ToastTs(
						theJIXComm.getErrmsg());
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
				ChangeTopBar(0);

				// Only type 2 pages show checkboxes, so only they need them hidden when edit mode
				// closes.
				if (GetColTypeByCurSelNo(mCurSelNo) == 2) {
					MsgListView cListView = mListViewBase.get(GetCategoryByCurSelNo(mCurSelNo));
					if (cListView != null) {
						cListView.showCheck(View.GONE);
					}
				}

				// After all messages are marked read, the rows are updated locally and the unread
				// dot on the current tab is hidden, without reloading from the server.
				MsgListView sxListView = mListViewBase.get(GetCategoryByCurSelNo(mCurSelNo));
				if (sxListView != null) {
					sxListView.SetAllMsgReadFlag();

					ArrayList<Integer> l = new ArrayList<>();
					l.add(mCurSelNo);
					mContentGuideView.setTabsGone(l);

				}

			}
		}else if(szSendMark.contains(R_MSGID_READ_FLAG)){
			int nReturnNo = theJIXComm.getReturnNo();
			if (nReturnNo >= 0) {
					MsgListView sxListView = mListViewBase.get(GetCategoryByCurSelNo(mCurSelNo));
					if (sxListView != null) {
						// 请求标记格式为 R_MSGID_READ_FLAG|行号|消息ID
						String[] szSnedMarkData = szSendMark.split("\\|" ,-1);
						String szNo = "",szMsgId = "";
						if(szSnedMarkData != null && szSnedMarkData.length>=3){
							szNo = szSnedMarkData[1];
							szMsgId = szSnedMarkData[2];
						}
						sxListView.SetCurMsgReadFlag(NumberParser.parseInt(szNo));

						// Recounts unread rows after the change. A row counts when it has at least
						// six cells and cell 4 equals "0". Any unread row left keeps the tab's dot
						// visible; none hides it.
						int nNread = 0;
						ArrayList<MsgListView.ListRow> nNreadScrollListRow = sxListView.GetScrollListRow();
						// 统计未读条数
						for (int i = 0; i < nNreadScrollListRow.size(); i++) {
							MsgListView.ListRow curtdxScrollListRow = nNreadScrollListRow.get(i);
							if (curtdxScrollListRow != null
									&& curtdxScrollListRow.cells != null
									&& curtdxScrollListRow.cells.size() >= 6) {
								if (curtdxScrollListRow.cells.get(4).equals("0")) {
									nNread++;
								}
							}
						}

						ArrayList<Integer> l = new ArrayList<>();
						l.add(mCurSelNo);

						if(nNread > 0){
							mContentGuideView.setTabsVisible(l);
						}
						else {
							mContentGuideView.setTabsGone(l);
						}



					}
			}
		}
	}
	/**
	 * Drops local columns whose colId the server list no longer has. Example: local [A,B,C] and
	 * server [A,C] leave [A,C].
	 */
	private void CompareLocalLmRemoveLm(ArrayList<ColumnInfo> szFwqymInfoList) {

		// 移除服务器上已不存在的本地栏目
		ArrayList<ColumnInfo> allLmList = MsgDylmEditView.GetAllLmList();



		// Iterates backwards so that removing index i does not shift entries still to be visited.
		// The same index is removed from the editor's full list, which relies on both lists
		// holding the same columns in the same order.
		for (int i=mAlllmInfoList.size()-1; i>=0;i--){
			ColumnInfo fwqItemLm = mAlllmInfoList.get(i);
			boolean isCompare = false;
			for (int j=0; j<szFwqymInfoList.size();j++){
				ColumnInfo allItemLm = szFwqymInfoList.get(j);
				if(allItemLm == null || fwqItemLm==null){
					continue;
				}
				if(allItemLm.colId.equals(fwqItemLm.colId)){
					isCompare = true;
					break;
				}
			}
			if(isCompare == false){
				mAlllmInfoList.remove(i);
				allLmList.remove(i);
			}
		}

	}
	/**
	 * Each fixed column found in the full list is removed from it and recorded in
	 * mGdRomoveymInfoList, so it is not shown twice. A fixed column not found is dropped from the
	 * fixed tabs. Example: fixed [A,X] and full [A,B] give full [B], recorded [A] and fixed [A].
	 * Each call needs the fixed columns present in the full list again; ResolverAllColumns re-adds
	 * them before its call.
	 */
	private void CompareGdLmRemoveLm() {

		// 固定栏目从全部栏目中移出，不在全部栏目中的固定栏目不显示
		ArrayList<ColumnInfo> allLmList = MsgDylmEditView.GetAllLmList();

		if(mGdRomoveymInfoList != null){
			mGdRomoveymInfoList.clear();
		}


		for (int i=mGdTabInfoList.size()-1; i>=0;i--){
			ColumnInfo fwqItemLm = mGdTabInfoList.get(i);
			boolean isCompare = false;

			// The inner loop stops at the first match, so only one copy of a fixed column is
			// removed per call.
			for (int j=mAlllmInfoList.size()-1; j>=0 ;j--){
				ColumnInfo allItemLm = mAlllmInfoList.get(j);
				if(allItemLm == null || fwqItemLm==null){
					continue;
				}
				if(allItemLm.colId.equals(fwqItemLm.colId)){
					isCompare = true;
					mAlllmInfoList.remove(j);
					allLmList.remove(j);
					if(mGdRomoveymInfoList != null){
						mGdRomoveymInfoList.add(fwqItemLm);
					}
					break;
				}
			}

			if(isCompare == false){
				mGdTabInfoList.remove(i);
			}
		}

		// Re-splits because the full list changed and fixed columns must not also appear as
		// subscribed pages.
		divisiveYdyAndWdy(mAlllmInfoList);

	}
	/**
	 * 删除消息应答，成功后刷新当前栏目列表
	 * @param szSendMark 请求标记
	 * @param theJIXComm 应答数据
     */
	private void DeleteItemLmMsg(String szSendMark, JIXCommon theJIXComm) {
		// Only a return number of zero counts as success here. On success the current column's
		// list is reloaded from the server, and edit mode is closed the same way as on a page
		// change.
		int nReturnNo = theJIXComm.getReturnNo();

		if (nReturnNo != 0) {
			AppManager.getInstance().ToastTs(
					"删除消息失败,失败原因:" + theJIXComm.getErrmsg());

		} else {
			AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());

			// The page is taken from mCurSelNo, not from the page number inside the send mark.
			String colId = GetCategoryByCurSelNo(mCurSelNo);
			MsgListView CurListView = mListViewBase.get(colId);
			if (CurListView != null) {
				CurListView.GetLmListByCurSelNo(colId);


				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}

				ChangeTopBar(0);

					MsgListView cListView = mListViewBase.get(colId);
					if (cListView != null) {
						cListView.showCheck(View.GONE);
					}

			}


		}

	}
	/**
	 * 解析全部栏目应答
	 * @param szSendMark 请求标记
	 * @param theJIXComm 应答数据
	 */
	private void ResolverAllColumns(String szSendMark, JIXCommon theJIXComm) {
		// Reads rows 1..nNum of the answer. Rows whose "enabled" flag is 0 are skipped completely,
		// so CompareLocalLmRemoveLm also treats them as gone. New columns are appended to the
		// stored string as subscribed, e.g. "Name:12:0:C5:4", and added to both full lists.
		if (szSendMark.equals(SM_MSGZX_ALLGETCOLUMNS)) {
			int nReturnNo = theJIXComm.getReturnNo();
			int nNum = theJIXComm.getTotalReturn();
			if (nReturnNo != 0) {
				AppManager.getInstance().ToastTs(theJIXComm.getErrmsg());
			} else {

				ArrayList<ColumnInfo> allLmList = MsgDylmEditView.GetAllLmList();
				ArrayList<ColumnInfo> szFwqymInfoList = new ArrayList<>();
				theJIXComm.moveToFirst();
				for ( int i = 1; i <= nNum; i++ ) {
					theJIXComm.moveToLine(i);
					int enabled=theJIXComm.getItemFlagValueFromKey("enabled");
					if(enabled != 0){
						String szColName = theJIXComm.getItemValue("col_name");
						String szCategoryId = theJIXComm.getItemValue("id");
						String szColId = theJIXComm.getItemValue("col_id");
						int szColType=theJIXComm.getItemFlagValueFromKey("col_type");

						ColumnInfo tabInfo = new ColumnInfo(szColName, szCategoryId, 0, szColId, szColType);

						if(szFwqymInfoList != null){
							szFwqymInfoList.add(tabInfo);
						}

						// 本地没有的新栏目追加为已订阅. A fixed column moved out of the full list is
						// added back to the lists only: the stored string holds it already.
						if(compareLm(tabInfo)==false){
							String lmArray=null;
							boolean bGdLm = false;
							// The OR over all entries gives true if any removed fixed column has
							// this id.
							for (int j = 0; j < mGdRomoveymInfoList.size(); j++) {
								bGdLm |= mGdRomoveymInfoList.get(j).colId.equals(szColId);
							}
							if(mMsgContentZx != null && !bGdLm){
								lmArray = szColName + ":"
										+ szCategoryId  + ":"
										+ "0" + ":"
										+ szColId + ":"
										+ szColType;
								if (mMsgContentZx.length() > 0) {
									mMsgContentZx += ";" + lmArray;
								} else {
									mMsgContentZx = lmArray;
								}
							}
							if(mAlllmInfoList != null){
								mAlllmInfoList.add(tabInfo);
								allLmList.add(tabInfo);
							}
						}

					}
				}
				// Order matters: stale columns are dropped first, then fixed columns are pulled
				// out of the updated full list, and only then is the string saved and the tabs
				// rebuilt.
				CompareLocalLmRemoveLm(szFwqymInfoList);
				CompareGdLmRemoveLm();
				if (mMsgtdxSharedReferences != null) {
					mMsgtdxSharedReferences.setString("msg_contenzx",mMsgContentZx);
				}
				if (mContentGuideView != null) {
					NotifyLmTabList();
					// Page 0 is reloaded only when some list view is already cached; a missing
					// view for page 0 is created and loaded.
					if(mListViewBase !=null && mListViewBase.size() > 0){
						MsgListView theCacheViewBase = mListViewBase.get(GetCategoryByCurSelNo(0));
						if (theCacheViewBase == null) {
							MsgListView msgListView = CreateListView(0);
							msgListView.GetOnFresh();
							msgListView.GetLmListByCurSelNo(GetCategoryByCurSelNo(0));
						}
						else{
							theCacheViewBase.GetLmListByCurSelNo(GetCategoryByCurSelNo(0));
						}
					}
				}

			}
		}
	}
	@Override
    public View InitView(Handler ahandler, Context context) {
        super.InitView(ahandler, context);

        mPopupWindowTextSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getPopupWindowFontInfo("Font"));

        theLayout = new LinearLayout(context);
        theLayout.setOrientation(LinearLayout.VERTICAL);

        SetShowView(theLayout);

        LinearLayout mLayout = (LinearLayout) mContentGuideView.GetShowView();
        mLayout.setBackgroundColor(ThemeManager.getInstance().getScrollColor("BtnbackColor"));

        TextView mTextView = (TextView) mLayout.findViewById(ResourceIdHelper.getViewId(context, "gdbtn"));
        FrameLayout.LayoutParams lp_textView = (FrameLayout.LayoutParams) mTextView.getLayoutParams();
        // The button is square: both sides are the scroll font "Height" times the vertical scale,
        // e.g. 40 × 1.5 gives 60 px.
        lp_textView.height = (int) (FontScaleManager.getInstance().getScrollFontSize("Height") * AppManager.getInstance().getScaleY());
        lp_textView.width = (int) (FontScaleManager.getInstance().getScrollFontSize("Height") * AppManager.getInstance().getScaleY());
        lp_textView.rightMargin = (int) (5 * AppManager.getInstance().getScaleY());

        mTextView.setText("");
        mTextView.setBackgroundDrawable(AppManager.getInstance().getDrawable("img_toolbar_more"));
        mContentGuideView.setLocked(true);
        mContentGuideView.setPageListener(new GuideTabView.TabPageListener() {
            @Override
            public View createPage(int nNo) {
				String nCurColId = GetCategoryByCurSelNo(nNo);

				if(nCurColId.equals(SX_COLID) && (AppManager.getInstance().getMsgZxManager().getActiveService() == null || AppManager.getInstance().getMsgZxManager().isLoggedIn() == false)){
					mYhtLoginEx.SetToggle(false);
					return mYhtLoginEx.InitView(mHandler, mContext);
				}
				else{
					if(nCurColId.equals("N")) {
						UIViewBase aNotiveView = ViewManager.createView(mContext, 1896153088, null);
						aNotiveView.SetViewActiveListenerFlag(1);
						aNotiveView.mViewType = 1896153088;

						return aNotiveView.InitView(mHandler, mContext);
					} else {
						MsgListView theCacheViewBase = mListViewBase.get(nCurColId);

						if (theCacheViewBase == null) {
							MsgListView msgListView = CreateListView(nNo);
							if(msgListView == null){
								return noMoreRecordsView();
							}
							return msgListView.GetShowView();
						}
						else{
							return theCacheViewBase.GetShowView();
						}

					}
				}


            }

            @Override
            public void destroyPage(Object obj) {

            }

            @Override
            public void onPageChanged(int nNo) {
				if(mIsGetLmList){
					mIsGetLmList = false;
					return;
				}

				// 翻页时关闭底部操作窗口并退出编辑状态
				if(mPopupWindow != null){
					mPopupWindow.dismiss();
					ChangeTopBar(0);

					if (GetColTypeByCurSelNo(mCurSelNo) == 2) {
						MsgListView CurListView = mListViewBase.get(GetCategoryByCurSelNo(mCurSelNo));
						if (CurListView != null) {
							CurListView.showCheck(View.GONE);
							CurListView.setAllChecked(false);
						}
					}
				}
				// Indexes outside the fixed plus subscribed range are ignored.
				if (nNo >= (mGdTabInfoList.size() + mDylmInfoList.size())
						|| nNo < 0) {
					return;
				}

				String nCurColId = GetCategoryByCurSelNo(nNo);
				// Selecting the page already current does not reload it.
				if (mCurSelNo == nNo)
					return;

				if(nCurColId.equals(SX_COLID) && (AppManager.getInstance().getMsgZxManager().getActiveService() == null || AppManager.getInstance().getMsgZxManager().isLoggedIn() == false)){
					mYhtLoginEx.SetToggle(false);
					mYhtLoginEx.InitView(mHandler, mContext);
					return;
				}

				if(nCurColId.equals("N")) {
					return;
				}

				// The list is reloaded only when a view is cached; otherwise createPage builds it
				// without data.
				SetCurSelNo(nNo);
				MsgListView CurListView = mListViewBase.get(GetCategoryByCurSelNo(nNo));
				if (CurListView != null) {
					CurListView.GetLmListByCurSelNo(GetCategoryByCurSelNo(nNo));
				}
            }
        });
		theLayout.addView(mContentGuideView.GetShowView());
		initLm();
		CreateFlagPopWindow();

		GetAllSubColumns();

		return theLayout;
    }
	/**
	 * Built once and reused; it holds a single read-all button for pages whose type is not 2.
	 */
	private View CreateOtherPopContentView() {
		if(otherBottomLayout != null){
			return otherBottomLayout;
		}
		otherBottomLayout = new LinearLayout(mContext);
		otherBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		otherBottomLayout.setBackgroundColor(ThemeManager.getInstance().getPopupWindowColor("BackColor"));

		LinearLayout.LayoutParams lp_selectAll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp_selectAll.gravity = Gravity.CENTER_VERTICAL;
		lp_selectAll.weight = 1;

		ActionTextView selectAll = new ActionTextView(mContext, 1);
		selectAll.setBackgroundDisabled(true);
		selectAll.setText("全部已读");
		selectAll.setTextColor(ThemeManager.getInstance().getPopupWindowColor("TxtColor"));
		selectAll.setTextSize(mPopupWindowTextSize);
		selectAll.setGravity(Gravity.CENTER);

		selectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request is sent only when the current list has rows; its answer comes back
				// as R_ALL_READ_FLAG in ResolverSendMark.
				MsgListView CurListView = mListViewBase.get(GetCategoryByCurSelNo(mCurSelNo));
				if (CurListView != null) {
					ArrayList<MsgListView.ListRow> szCurScrollListRow = CurListView.GetScrollListRow();
					if(szCurScrollListRow != null && szCurScrollListRow.size()>0){
						if (AppManager.getInstance().getMsgZxManager().getActiveService() != null) {
							AppManager.getInstance().getMsgZxManager().setColumnRead(R_ALL_READ_FLAG,GetCategoryByCurSelNo(mCurSelNo),"1", GenServiceSendID());
						}
					}else{
						AppManager.getInstance().ToastTs("暂无可标记项");

					}
				}

			}
		});
		otherBottomLayout.addView(selectAll, lp_selectAll);

		return otherBottomLayout;
	}

	/**
	 * State 0 sets the second custom top bar button to "编辑" (edit), and any other value sets "取消"
	 * (cancel), both passed through convertToTraditional.
	 */
	private void ChangeTopBar(int state) {
		if (state == 0) {
			if (mUITopBar!=null && mUITopBar instanceof UIPhoneTopBarV2) {
				((UIPhoneTopBarV2) mUITopBar)
						.setZdyBtnTwoText(AppManager.getInstance().convertToTraditional("编辑"));

			}

		} else {
			if (mUITopBar!=null && mUITopBar instanceof UIPhoneTopBarV2) {
				((UIPhoneTopBarV2) mUITopBar)
						.setZdyBtnTwoText(AppManager.getInstance().convertToTraditional("取消"));

			}

		}

	}

	/**
	 * Built once and reused. On reuse only the delete label is reset to its plain, inactive form,
	 * because the checked count from the last use no longer applies. The bar holds select-all,
	 * delete and read-all, each with weight 1.
	 */
	private View CreateSXPopContentView() {
		if(sxBottomLayout != null){
			if(delTxt != null){
				delTxt.setTextColor(ThemeManager.getInstance().getPopupWindowColor("DeleteTxtColor2"));
				delTxt.setText("删除");
			}
			return sxBottomLayout;
		}
		sxBottomLayout = new LinearLayout(mContext);
		sxBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		sxBottomLayout.setBackgroundColor(ThemeManager.getInstance().getPopupWindowColor("BackColor"));

		LinearLayout selectAllLayout = new LinearLayout(mContext);
		selectAllLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp_selectAll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp_selectAll.weight = 1;
		selectAllLayout.setLayoutParams(lp_selectAll);

		LinearLayout selectAllChildLayout = new LinearLayout(mContext);
		selectAllChildLayout.setOrientation(LinearLayout.HORIZONTAL);
		selectAllChildLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp_selectAllChild = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		selectAllChildLayout.setLayoutParams(lp_selectAllChild);

		selectAllChildLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppManager.getInstance().ToastTs("全选");
			}
		});

		// 全选勾选框
		LinearLayout.LayoutParams lp_selectAllDrawable = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mCheckbox = new CheckBox(mContext);
		mCheckbox.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_uncheck"));
		mCheckbox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Needs a current list with rows. It checks or unchecks every row, then counts rows whose
		// cell 5 equals "1", so the delete label shows "删除(n)" when n rows are checked.
		mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				MsgListView msgListView = mListViewBase.get(GetCategoryByCurSelNo(mCurSelNo));
				if(msgListView == null){
					AppManager.getInstance().ToastTs("当前数据列表错误.");
					return;
				}
				if(msgListView.GetListRowSize() <= 0 ){
					AppManager.getInstance().ToastTs("暂无数据.");
					return;
				}

				if (isChecked) {
					mCheckbox.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_check"));

					if(msgListView != null){
						msgListView.setAllChecked(true);
					}
				} else {
					mCheckbox.setBackgroundDrawable(AppManager.getInstance().getDrawable("radiobtn_uncheck"));

					if(msgListView != null){
						msgListView.setAllChecked(false);
					}
				}

				// 统计已勾选条数并刷新删除按钮
				int num = 0;
				ArrayList<MsgListView.ListRow> nDelScrollListRow = msgListView.GetScrollListRow();
				for (int i = 0; i < nDelScrollListRow.size(); i++) {
					MsgListView.ListRow curtdxScrollListRow = nDelScrollListRow.get(i);
					if (curtdxScrollListRow != null
							&& curtdxScrollListRow.cells != null
							&& curtdxScrollListRow.cells.size() >= 6) {
						if (curtdxScrollListRow.cells.get(5).equals("1")) {
							num++;
						}
					}
				}
				if(delTxt != null){
					if(num <= 0) {
						delTxt.setTextColor(ThemeManager.getInstance().getPopupWindowColor("DeleteTxtColor2"));
						delTxt.setText("删除");
					}
					else{
						delTxt.setTextColor(ThemeManager.getInstance().getPopupWindowColor("DeleteTxtColor"));
						delTxt.setText("删除("+num+")");
					}
				}

			}
		});
		selectAllChildLayout.addView(mCheckbox, lp_selectAllDrawable);

		// 全选文字
		LinearLayout.LayoutParams lp_selectAllText = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ActionTextView selectAll = new ActionTextView(mContext,
				1);
		selectAll.setBackgroundDisabled(true);
		selectAll.setText("全选");
		selectAll.setTextColor(ThemeManager.getInstance().getPopupWindowColor("TxtColor"));
		selectAll.setTextSize(mPopupWindowTextSize);
		selectAll.setGravity(Gravity.CENTER);

		selectAllChildLayout.addView(selectAll, lp_selectAllText);
		// This replaces the click listener set above, so a tap on the group outside the checkbox
		// does nothing.
		selectAllChildLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		selectAllLayout.addView(selectAllChildLayout);

		sxBottomLayout.addView(selectAllLayout);

		//删除
		LinearLayout.LayoutParams lp_del = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp_del.gravity = Gravity.CENTER_VERTICAL;
		lp_del.weight = 1;

		delTxt = new ActionTextView(mContext, 1);
		delTxt.setBackgroundDisabled(true);
		delTxt.setTextSize(mPopupWindowTextSize);
		delTxt.setText("删除");
		delTxt.setTextColor(ThemeManager.getInstance().getPopupWindowColor("DeleteTxtColor2"));
		delTxt.setGravity(Gravity.CENTER);

		delTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collects the msg_id from cell 0 of each checked row, e.g.
				// [{"msg_id":"M1"},{"msg_id":"M2"}]. Empty ids are skipped, and nothing is sent
				// when no row is checked. The plain DELETE_ITEMLMMSG mark still routes to
				// DeleteItemLmMsg.
				MsgListView sxListView = mListViewBase.get(GetCategoryByCurSelNo(mCurSelNo));
				if(sxListView != null){

					ArrayList<MsgListView.ListRow> nDelScrollListRow = sxListView.GetScrollListRow();
					JSONArray array = new JSONArray();
					for (int i = 0; i < nDelScrollListRow.size(); i++) {
						MsgListView.ListRow curtdxScrollListRow = nDelScrollListRow.get(i);
						if (curtdxScrollListRow != null
								&& curtdxScrollListRow.cells != null
								&& curtdxScrollListRow.cells.size() >= 6) {
							if (curtdxScrollListRow.cells.get(5).equals("1")) {
								// 已勾选的消息加入删除列表
								String msgId = curtdxScrollListRow.cells.get(0);
								if(msgId != null && !msgId.isEmpty()){
									try {
										JSONObject obj = new JSONObject();
										obj.put("msg_id", msgId);
										array.put(obj);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}


							}
						}
					}

					if(array.length()>0){
						if (AppManager.getInstance().getMsgZxManager().getActiveService() != null) {
							AppManager.getInstance().getMsgZxManager().removeMessage(
									DELETE_ITEMLMMSG, array.toString(), GenServiceSendID());
						}
					}
				}

			}
		});
		sxBottomLayout.addView(delTxt, lp_del);

		//全部已读
		LinearLayout.LayoutParams lp_ReadFlag = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp_ReadFlag.gravity = Gravity.CENTER_VERTICAL;
		lp_ReadFlag.weight = 1;

		ReadFlagView = new ActionTextView(mContext, 1);
		ReadFlagView.setBackgroundDisabled(true);
		ReadFlagView.setText("全部已读");
		ReadFlagView.setTextSize(mPopupWindowTextSize);
		ReadFlagView.setTextColor(ThemeManager.getInstance().getPopupWindowColor("TxtColor"));
		ReadFlagView.setGravity(Gravity.CENTER);

		ReadFlagView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same request as the read-all button of the other bar, sent only when the current
				// list has rows.
				MsgListView sxListView = mListViewBase.get(GetCategoryByCurSelNo(mCurSelNo));
				if(sxListView != null){
					ArrayList<MsgListView.ListRow> szCurScrollListRow = sxListView.GetScrollListRow();
					if(szCurScrollListRow != null && szCurScrollListRow.size()>0){
						if (AppManager.getInstance().getMsgZxManager().getActiveService() != null) {
							AppManager.getInstance().getMsgZxManager().setColumnRead(R_ALL_READ_FLAG,GetCategoryByCurSelNo(mCurSelNo),"1", GenServiceSendID());
						}
					}else{
						AppManager.getInstance().ToastTs("暂无可标记项");
						return;
					}
				}

			}
		});
		sxBottomLayout.addView(ReadFlagView, lp_ReadFlag);

		return sxBottomLayout;
	}


	/**
	 * The window is full width, and its height is the popup font "Height" times the vertical
	 * scale. Its content view is set each time onNotify shows it.
	 */
	private void CreateFlagPopWindow() {
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setAnimationStyle(R.anim.popshow_anim);

        float h = FontScaleManager.getInstance().getPopupWindowFontSize("Height");
        mPopupWindow.setHeight((int)(AppManager.getInstance().getScaleY()*h));

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
				// Unchecking a checked box runs its listener, which also clears every row's check
				// in the current list when that list has rows.
				if(mCheckbox != null){
					mCheckbox.setChecked(false);
				}
            }
        });
    }

	private void NotifyLmTabList() {
		NotifyLmTabList(true);
	}
	/**
	 * Rebuilds all tab titles: fixed columns through addTitle and subscribed ones through
	 * addDynTitle, with the dynamic page count set to their sum. When nNotifyTab is true, each tab
	 * whose column has an entry with readFlag above 0 in the unread list gets its dot. Example: 2
	 * fixed tabs and unread subscribed index 1 mark tab 3.
	 */
	private void NotifyLmTabList(boolean nNotifyTab) {
		// clear老数据
		mContentGuideView.SetDynPageNum(mGdTabInfoList.size() + mDylmInfoList.size());
		mContentGuideView.clearTitles();
		mContentGuideView.clearDynTitles();
		ArrayList<Integer> mVisiList = new ArrayList<Integer>();
		ArrayList<AppManager.ColumnEntry> szList = AppManager.getInstance().getNreadList();

		for (int i = 0; i < mGdTabInfoList.size(); i++) {
			if (nNotifyTab) {
				String colid = mGdTabInfoList.get(i).colId;
				for (int j = 0; j < szList.size(); j++) {
					AppManager.ColumnEntry info = szList.get(j);
					if (info != null && info.columnId.equals(colid) && info.readFlag > 0) {
						mVisiList.add(i);
					}
				}
			}
			mContentGuideView.addTitle(mGdTabInfoList.get(i).columnName);
		}
		for (int i = 0; i < mDylmInfoList.size(); i++) {
			if (nNotifyTab) {
				String colid = mDylmInfoList.get(i).colId;
				for (int j = 0; j < szList.size(); j++) {
					AppManager.ColumnEntry info = szList.get(j);
					if (info != null && info.columnId.equals(colid) && info.readFlag > 0) {
						mVisiList.add(mGdTabInfoList.size() + i);
					}
				}
			}
			mContentGuideView.addDynTitle(mDylmInfoList.get(i).columnName);
		}
		mContentGuideView.refreshPages();
		if (nNotifyTab) {
			mContentGuideView.setTabsVisible(mVisiList);
		}

	}


    /**
     * Uses only the locally stored columns, so tabs appear before the server answer arrives.
     */
    private void initLm() {
		CompareGdLmRemoveLm();
		NotifyLmTabList();
    }
    public View GetNoMessage(){

    	return null;
	}
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID) {
			case 1342177447:
				NotifyTabNreadNum();
				break;
			case 1342177420: {
				// 打开栏目订阅编辑
				if (mOemListener != null) {
					JsonMessage theCallBack = new JsonMessage("MSGZXMORE");
					mOemListener.handleOemMessage(theCallBack.getJson());
				}
				// The send id is passed in the bundle so the opened view can carry it.
				Bundle data = new Bundle();
				data.putInt(GENID_CONTENTSCROLLVIEW, GenServiceSendID());
				data.putString("tdxItemInfo", "LMDY");
				Message msg = new Message();
				msg.what = 1342177281;
				msg.arg1 = 791085056;
				msg.arg2 = 2;
				msg.setData(data);
				mHandler.sendMessage(msg);

				// Leaving for the editor closes edit mode: checkboxes are hidden and the
				// select-all box is unchecked before the popup is dismissed.
				if (mPopupWindow.isShowing()) {
					if (GetColTypeByCurSelNo(mCurSelNo) == 2) {
						MsgListView msgListView =  mListViewBase.get(GetCategoryByCurSelNo(mCurSelNo));
						if(msgListView != null){
							msgListView.showCheck(View.GONE);
						}
					}
					if (mCheckbox != null) {
						mCheckbox.setChecked(false);
					}
					mPopupWindow.dismiss();
				}
			}
				break;

			case 1342181502: {
				// 切换底部操作窗口
				if (mPopupWindow.isShowing()) {
					if (GetColTypeByCurSelNo(mCurSelNo) == 2) {
						MsgListView msgListView = mListViewBase.get(GetCategoryByCurSelNo(mCurSelNo));
						if (msgListView != null) {
							msgListView.showCheck(View.GONE);
							msgListView.setAllChecked(false);
						}
					}
					if (mCheckbox != null) {
						mCheckbox.setChecked(false);
					}
					mPopupWindow.dismiss();
					ChangeTopBar(0);
				} else {
					if (GetColTypeByCurSelNo(mCurSelNo) == 2) {
						MsgListView msgListView = mListViewBase.get(GetCategoryByCurSelNo(mCurSelNo));
						if (msgListView != null) {
							msgListView.showCheck(View.VISIBLE);
						}
						mPopupWindow.setContentView(CreateSXPopContentView());
					} else {
						mPopupWindow.setContentView(CreateOtherPopContentView());
					}
					mPopupWindow.showAtLocation(theLayout, Gravity.BOTTOM, 0, 0);
				}
			}
				break;

		}
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

	/**
	 * 更新各栏目页签的未读标记
	 */
	private void NotifyTabNreadNum() {
		ArrayList<Integer> mVisiList = new ArrayList<Integer>();
		ArrayList<Integer> mGoneList = new ArrayList<Integer>();
		ArrayList<AppManager.ColumnEntry> szList = AppManager.getInstance().getNreadList();

		for (int i = 0; i < mGdTabInfoList.size(); i++) {
			String colid = mGdTabInfoList.get(i).colId;
			for (int j = 0; j < szList.size(); j++) {
				AppManager.ColumnEntry info = szList.get(j);
				if (info != null && info.columnId.equals(colid)) {
					if(info.readFlag > 0){
						mVisiList.add(i);
					}
					else {
						mGoneList.add(i);
					}

				}
			}
		}
		for (int i = 0; i < mDylmInfoList.size(); i++) {

			String colid = mDylmInfoList.get(i).colId;
			for (int j = 0; j < szList.size(); j++) {
				AppManager.ColumnEntry info = szList.get(j);
				if (info != null && info.columnId.equals(colid) ) {
					if((info.readFlag > 0)){
						mVisiList.add(mGdTabInfoList.size() + i);
					}
					else{
						mGoneList.add(mGdTabInfoList.size() + i);
					}

				}
			}

		}


		if (mContentGuideView != null) {
			mContentGuideView.setTabsVisible(mVisiList);
			mContentGuideView.setTabsGone(mGoneList);
		}


	}

	@Override
	public void setBundleData(Bundle data) {
		super.setBundleData(data);


	}

	/**
	 * 创建栏目消息列表
	 * @param nNo 页序号
     */
	protected MsgListView CreateListView(final int nNo) {
		final MsgListView msgListView = new MsgListView(mContext);
		msgListView.SetDataChangeListener(new MsgListView.DataChangeListener() {
			@Override
			public void onRowClick(int No, String szMsgID,String szReadFlag) {

				if(mPopupWindow != null){
					mPopupWindow.dismiss();
				}
				Bundle data = new Bundle();
				data.putString("msgzx_msgid", szMsgID);
				data.putString("tdxItemInfo", "XXZXContent");
				Message msg = new Message();
				msg.what = 1342177281;
				msg.arg1 = 1670381568;
				msg.arg2 = 2;
				msg.setData(data);
				mHandler.sendMessage(msg);

				// 未读消息打开后标记为已读
				if(!szReadFlag.equals("1")){
					JSONArray array = new JSONArray();
					JSONObject obj = new JSONObject();
					try {
						obj.put("msg_id", szMsgID);
						obj.put("read_flag", "1");
						array.put(obj);
						if (AppManager.getInstance().getMsgZxManager().getActiveService() != null) {
							String sendMark = "|" + No + "|"+szMsgID;
							AppManager.getInstance().getMsgZxManager().setMsgReadFlag(R_MSGID_READ_FLAG+sendMark, array.toString(), GenServiceSendID());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

			@Override
			public void onCheckChanged(int No,String szMsgID,int flag) {

				// Recounts rows whose cell 5 equals "1" after each single check and updates the
				// delete label the same way as the select-all box.
				MsgListView sxListView = mListViewBase.get(GetCategoryByCurSelNo(mCurSelNo));
				if(sxListView != null){
					int num = 0;
					ArrayList<MsgListView.ListRow> nDelScrollListRow = sxListView.GetScrollListRow();
					// 统计已勾选条数
					for (int i = 0; i < nDelScrollListRow.size(); i++) {
						MsgListView.ListRow curtdxScrollListRow = nDelScrollListRow.get(i);
						if (curtdxScrollListRow != null
								&& curtdxScrollListRow.cells != null
								&& curtdxScrollListRow.cells.size() >= 6) {
							if (curtdxScrollListRow.cells.get(5).equals("1")) {
								num++;
							}
						}
					}
					if(delTxt != null){
						if(num <= 0) {
							delTxt.setTextColor(ThemeManager.getInstance().getPopupWindowColor("DeleteTxtColor2"));
							delTxt.setText("删除");
						}
						else{
							delTxt.setTextColor(ThemeManager.getInstance().getPopupWindowColor("DeleteTxtColor"));
							delTxt.setText("删除("+num+")");
						}
					}
				}

			}

			@Override
			public void onRefresh() {
				if(msgListView != null) {
					msgListView.GetLmListByCurSelNo(GetCategoryByCurSelNo(mCurSelNo));
				}
			}
			
			@Override
			public void onLoadMore(int nPage) {
				if(msgListView != null) {
					msgListView.GetMsgMoreLmList(GetCategoryByCurSelNo(mCurSelNo));
				}
			}
			@Override
			public void onDeleteMsg(int szNo, String szMsgID) {
				DelMsgByColId(szMsgID, nNo, szNo);
			}
		});

		msgListView.SetOnResultListRowListener(new MsgListView.OnListResultListener() {
			@Override
			public void onListResult(String szColId, int num) {

				// The list reports its unread count, and the dot is shown or hidden on the tab at
				// mCurSelNo, not on page nNo.
				ArrayList<Integer> l = new ArrayList<>();
				l.add(mCurSelNo);
				if(num > 0) {
					mContentGuideView.setTabsVisible(l);
				}
				else{
					mContentGuideView.setTabsGone(l);
				}
			}
		});

		// The key is the column at nNo when the view is created and does not change when the tabs
		// are rebuilt later.
		mListViewBase.put(GetCategoryByCurSelNo(nNo),msgListView);
		return msgListView;
	}

	@Override
	public void tdxActivity() {
		super.tdxActivity();

	}

	/**
	 * Rebuilds the subscribed list from the editor and restarts the stored string from empty,
	 * writing each column with visibility 0. It must run before ResetGoneLm, which appends to that
	 * string.
	 */
	private void ResetShowLm() {

		// 取编辑后的已订阅栏目
		ArrayList<ColumnInfo> showLmList = MsgDylmEditView.GetYdyLmList();

		if (showLmList != null && mDylmInfoList != null) {
			mDylmInfoList.clear();
			mMsgContentZx = "";
			for ( int i = 0; i < showLmList.size(); i++ ) {
				ColumnInfo lmInfo = showLmList.get(i);
				mDylmInfoList.add(lmInfo);
				if(mMsgContentZx != null){
					String showLmArray = lmInfo.columnName + ":"
							+ lmInfo.categoryId + ":"
							+ "0" + ":"
							+ lmInfo.colId + ":"
							+ lmInfo.colType;

					if (mMsgContentZx.length() > 0) {
						mMsgContentZx += ";" + showLmArray;
					} else {
						mMsgContentZx = showLmArray;
					}
				}
			}
		}
	}

	/**
	 * Appends the unsubscribed columns with visibility 1, then the removed fixed columns, and
	 * saves. Example: subscribed [C], unsubscribed [D] and removed fixed [A] give
	 * "C:..:0:..;D:..:1:..;A:..:0:..".
	 */
	private void ResetGoneLm() {
		// 取编辑后的未订阅栏目
		ArrayList<ColumnInfo> wdyLmList = MsgDylmEditView.GetWdyLmList();
		if (wdyLmList != null && mWdymInfoList != null) {
			mWdymInfoList.clear();

			for ( int i = 0; i < wdyLmList.size(); i++ ) {
				ColumnInfo lmInfo = wdyLmList.get(i);
				mWdymInfoList.add(lmInfo);
				if (mMsgContentZx != null) {
					String goneLmArray = lmInfo.columnName + ":"
							+ lmInfo.categoryId + ":"
							+ "1" + ":"
							+ lmInfo.colId + ":"
							+ lmInfo.colType;

					if (mMsgContentZx.length() > 0) {
						mMsgContentZx += ";" + goneLmArray;
					} else {
						mMsgContentZx = goneLmArray;
					}
				}
			}
		}
		GdRomoveymInfoList();

		if(mMsgtdxSharedReferences != null){
			mMsgtdxSharedReferences.setString("msg_contenzx",mMsgContentZx);
		}
	}

	/**
	 * Writes the removed fixed columns as subscribed. Without them the next parse would not
	 * contain them, and CompareGdLmRemoveLm would drop those fixed tabs.
	 */
	private void GdRomoveymInfoList(){
		if(mGdRomoveymInfoList != null){

			for ( int j = 0; j < mGdRomoveymInfoList.size(); j++ ) {
				ColumnInfo lmInfo = mGdRomoveymInfoList.get(j);
				// 固定栏目以已订阅状态写回栏目串
				if (mMsgContentZx != null) {
					String goneLmArray = lmInfo.columnName + ":"
							+ lmInfo.categoryId + ":"
							+ "0" + ":"
							+ lmInfo.colId + ":"
							+ lmInfo.colType;

					if (mMsgContentZx.length() > 0) {
						mMsgContentZx += ";" + goneLmArray;
					} else {
						mMsgContentZx = goneLmArray;
					}
				}
			}

		}
	}
	private boolean isGetLmList(){
		return mIsGetLmList;
	}

    @Override
	public void tdxReActivity() {
			// Runs only after the editor has saved. mIsGetLmList is set first so the page listener
			// skips its next change. The tabs are rebuilt without dots, and the view then jumps to
			// the last tab.
			if (mContentGuideView != null && MsgDylmEditView.GetSaveFlag()) {
				mIsGetLmList = true;
				ResetShowLm();
				ResetGoneLm();
				NotifyLmTabList(false);

				AppManager.getInstance().getRootView().QueryMsgCount();
				// Index of the last tab, e.g. 2 fixed plus 3 subscribed gives 4. With no tabs it
				// is -1, which GetCategoryByCurSelNo maps to "1".
				int szCurNo = mGdTabInfoList.size() + mDylmInfoList.size() - 1;
				mContentGuideView.setCurrentPage(szCurNo);
				SetCurSelNo(szCurNo);

				if (GetCategoryByCurSelNo(szCurNo).equals(SX_COLID) && (AppManager.getInstance().getMsgZxManager().getActiveService() == null || AppManager.getInstance().getMsgZxManager().isLoggedIn() == false))
				{
					mYhtLoginEx.SetToggle(false);
					mYhtLoginEx.InitView(mHandler, mContext);
					return;
				}

				if(GetCategoryByCurSelNo(szCurNo).equals("N")) {
					return;
				}
				MsgListView szCurListview = mListViewBase.get(GetCategoryByCurSelNo(szCurNo));
				MsgDylmEditView.SetSaveFlag(false);

				if (szCurListview == null) {
					MsgListView msgListView = CreateListView(szCurNo);
					msgListView.GetOnFresh();
					msgListView.GetLmListByCurSelNo(GetCategoryByCurSelNo(mCurSelNo));

				} else {
					// Old rows are cleared before reloading, because the tab at this index may now
					// hold a different column.
					szCurListview.CleanListData();
					szCurListview.GetOnFresh();
					szCurListview.GetLmListByCurSelNo(GetCategoryByCurSelNo(mCurSelNo));
				}


		}
		super.tdxReActivity();
	}

    @Override
	public void tdxUnActivity() {
    	super.tdxUnActivity();

    }

    @Override
    public void ExitView() {
        super.ExitView();

		mContentGuideView.exitAllViews();
        if (mListViewBase != null && mListViewBase.size() > 0) {
			Iterator<Map.Entry<String, MsgListView>> it = mListViewBase.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, MsgListView> entry = it.next();
				Object key = entry.getKey();
				MsgListView value = entry.getValue();
				UIViewBase theViewBase = mListViewBase.get(key);
				if (theViewBase != null) {
					theViewBase.ExitView();
				}
			}
		}
		if(mPopupWindow != null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Reloads the current page's list, creating and registering it first if needed; the "N" page
	 * is left alone.
	 */
	public void updateNotifierData(){

		if (GetCategoryByCurSelNo(mCurSelNo).equals("N")) {
			// 通知栏目没有消息列表
		} else {
			MsgListView theCacheViewBase = mListViewBase.get(GetCategoryByCurSelNo(mCurSelNo));
			if (theCacheViewBase == null) {
				MsgListView msgListView  = CreateListView(mCurSelNo);
				msgListView.GetOnFresh();
				msgListView.GetLmListByCurSelNo(GetCategoryByCurSelNo(mCurSelNo));

			}
			else{
				MsgListView curListView = mListViewBase.get(GetCategoryByCurSelNo(mCurSelNo));
				curListView.GetOnFresh();
				curListView.GetLmListByCurSelNo(GetCategoryByCurSelNo(mCurSelNo));
			}
		}
	}
	/**
	 * Empty-state page: an image centered 180 scaled pixels from the top, with the text below it.
	 * The image gets id 1 so the text's BELOW rule can refer to it.
	 */
	private View noMoreRecordsView(){
		RelativeLayout childLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams lp_img = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_img.topMargin = (int) (180 * AppManager.getInstance()
				.getScaleY());
		ImageView imageView = new ImageView(mContext);
		imageView.setImageDrawable(AppManager.getInstance()
				.getDrawable(
						"yht_nomessage"));
		lp_img.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageView.setId(1);
		childLayout.addView(imageView, lp_img);

		RelativeLayout.LayoutParams lp_txt = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_txt.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp_txt.addRule(RelativeLayout.BELOW, imageView.getId());
		lp_txt.setMargins(0, (int) (15 * AppManager.getInstance()
						.getScaleY()), 0, 0);
		TextView textView = new TextView(mContext);
		textView.setTextColor(Color.rgb(61, 118, 184));
		textView.setText("这里还没有消息");
		childLayout.addView(textView, lp_txt);
		return childLayout;
	}
}
