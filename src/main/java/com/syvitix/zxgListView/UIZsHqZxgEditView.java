/*
 * Edits the stock list of the current group: the list is requested from the native side, shown in
 * a ZxgEditView and written back. The JSON arrives in onNotify; the full array is kept in
 * mZxgJsonArray and only the group's entries go to the editor. RecordZxg saves, merging edits into
 * the full array for special groups. Editor changes, leaving the view, opening search and some
 * notifications trigger a save.
 */
package com.syvitix.zxgListView;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.DialogView.SearchGgDialogV2;
import com.syvitix.menu.MenuConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * UIZsHqZxgEditView - 自选股编辑窗口 (UI层)
 */
public class UIZsHqZxgEditView extends com.syvitix.AndroidCore.UIViewBase {
	private ZxgEditView mZxgEdit = null;

	private LinearLayout mLayout = null;

	private static final int JAMSG_LOADZXGINFO = 1;
	private static final int JAMSG_SETZXGINFO = 2;
	private static final int JAMSG_RECORDZXG = 3;
	private static final int JAMSG_ANSZXGDATA = 4;
	/**
	 * Set on the reload notification and never cleared, so from then on leaving the view or
	 * opening search saves even without an order change.
	 */
	private boolean mbReload = false;
	private int mZxgNum = 0;  // 搜索对话框弹出时的自选股数量基线
	private JSONArray mZxgJsonArray; // 原始完整自选股数组（未过滤），供保存时回退使用
	
	public UIZsHqZxgEditView(Context context) {
		super(context);

		mNativeClass = "CUIZsHqZxgEditView";
		mPhoneTobBarTxt = "编辑 " + ZdyFxtSettings.GroupState.groupName;
		mbUseZdyTitle = true;
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTopbarType = 16;
		if (MenuConfigManager.getInstance() != null)
		{
			mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("HQZXGEDIT");
		}
	}

	@Override
	public View InitView(Handler ahandler, Context context) {
		super.InitView(ahandler, context);
		mHandler = ahandler;

		mLayout = new LinearLayout(context);

		SetShowView(mLayout);

		LinearLayout.LayoutParams LP_Child = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		mZxgEdit = new ZxgEditView(context);
		mZxgEdit.setChangeListener(new ZxgEditView.OnChangeListener() {
			@Override
			public void onChanged() {
				RecordZxg();
			}
		});
		mLayout.addView(mZxgEdit.GetShowView(), LP_Child);
		
		// Requested only after mZxgEdit exists, because the reply handled in onNotify calls
		// setData on it.
		LoadZxgInfo();

		mLayout.setBackgroundColor(ThemeManager.getInstance().getGridColor("BackColor"));

		return mLayout;
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		// 内部JAMsg消息
		switch (nMsgID) {
		case JAMSG_LOADZXGINFO: // 装载自选数据
			break;
		case JAMSG_SETZXGINFO: // 数据本地缓存后，json格式
		{
			int nState = Integer.parseInt(param.getParamByNo(0));
			String szJsonStr = param.getParamByNo(1);
			// Cleared first so that a parse failure leaves it null; RecordZxg then declines to
			// save a special group. Returning 0 here skips the base class.
			mZxgJsonArray = null;
			try {
				mZxgJsonArray = new JSONArray(szJsonStr);
			} catch (Exception e) {
				return 0;
			}
			// 按当前子组过滤后再传给 ZxgEditView 显示
			mZxgEdit.setData(ZdyFxtSettings.filterByGroup(mZxgJsonArray));
		}
		break;
		case JAMSG_ANSZXGDATA: // 刷新自选名称数据
		{
			int nCbt = Integer.parseInt(param.getParamByNo(0));
			String szJsonStr = param.getParamByNo(1);
			mZxgEdit.updateNames(szJsonStr);
		}
			break;
		// Marks the view as reloaded and requests the list again.
		case 268488776:
		{
			mbReload = true;
			LoadZxgInfo();
		}
			break;
		case 268488777:
		{
			if (mZxgEdit.isOrderChanged() || mbReload) {
				RecordZxg();
			}
		}
			break;
		case 1342181502: // int 0:onbtnclick(id int)
		{
			// Only a two-parameter notification whose first parameter has type 0 is read as a
			// button id; 11 opens stock search and 12 posts a message to the application handler.
			if (param.getParamNum() != 2)
				break;
			if (param.getParamTypeByNo(0) == 0) {
				int nClickId = Integer.parseInt(param.getParamByNo(0));
				switch (nClickId) {
				case 11: // 选股
				{
					FindZxgFzStk();
				}
					break;
				case 12:
				{
					AppManager.getInstance().getHandler().sendEmptyMessage(1342177300);
				}
					break;
				default:
					break;
				}
			}
		}
			break;
		}
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	// 开启选股
	private void FindZxgFzStk() {
		if (mZxgEdit.isOrderChanged() || mbReload) {
			RecordZxg();
		}
		// Baseline count taken before the dialog opens; on dismiss the list reloads only when the
		// count differs, for example 20 before and 21 after.
		mZxgNum = AppManager.getInstance().getGroupItemCount(ZdyFxtSettings.normalizeGroupId(ZdyFxtSettings.GroupState.currentGroupId));
		SearchGgDialogV2 theSearchGgDialogV2 = new SearchGgDialogV2(mContext, "FindFzStk");
		theSearchGgDialogV2.showDialog();
		theSearchGgDialogV2.setOnSearchDialogDismissListener(new SearchGgDialogV2.OnSearchDialogDismissListener() {
			@Override
			public void onDismiss() {
				int nZxgNum = AppManager.getInstance().getGroupItemCount(ZdyFxtSettings.normalizeGroupId(ZdyFxtSettings.GroupState.currentGroupId));
				if (nZxgNum != mZxgNum)
					LoadZxgInfo();
			}
		});
	}
	
	@Override
	protected int onCallBackMsgNotify(JSONObject jsonMsg) {
		String szMsgType = jsonMsg.optString("MSGTYPE");
		if (szMsgType.equalsIgnoreCase("SAVEEDITZXG")) //保存编辑后的数据
		{
			// Unlike ExitView, this path ignores mbReload and saves only when the order changed.
			if (mZxgEdit.isOrderChanged()) //数据有变化
				RecordZxg();
		}else if (szMsgType.equalsIgnoreCase("LOADEDITZXG"))//重新装载自选股数据
		{
			LoadZxgInfo();
		}
	
		return super.onCallBackMsgNotify(jsonMsg);
	}
	
	@Override
	public void ExitView() {
		if (mZxgEdit.isOrderChanged() || mbReload)
			RecordZxg();
		super.ExitView();
	}
	private void LoadZxgInfo() {
		// 向native侧发起数据请求
		OnViewNotify(JAMSG_LOADZXGINFO, null);
	}

	// 保存编辑后本地数据
	private void RecordZxg() {
		// 特殊分组没有完整数组可合并时不保存，避免覆盖其他自选股
		if (mZxgJsonArray == null && ZdyFxtSettings.isSpecialGroup(ZdyFxtSettings.GroupState.currentGroupId))
			return;
		// For ordinary groups this is the editor's JSON unchanged; for special groups it is the
		// merged full array. It is sent as parameter 0 with type 3.
		String szJson = ProcessEditZxg(mZxgEdit.getListJson());
		tdxParam param = new tdxParam();
		param.setTdxParam(0, 3, szJson);
		OnViewNotify(JAMSG_RECORDZXG, param);
	}
	
	// 把当前子组的编辑结果按原顺序合并回完整自选股数组
	private String ProcessEditZxg(String szJson)
	{
		JSONArray jsResult = new JSONArray();
		// The merge below runs only for special groups, where mZxgJsonArray is set, because
		// RecordZxg returns before this call otherwise.
		if (!ZdyFxtSettings.isSpecialGroup(ZdyFxtSettings.GroupState.currentGroupId))
			return szJson;
		
		JSONArray jsEdit;
		try {
			jsEdit = new JSONArray(szJson);
		} catch (Exception e) {
			// Edit JSON that does not parse saves the full array unchanged.
			return mZxgJsonArray.toString();
		}
		
		int i, nCode, nEditCount = 0;
		JSONArray tempJs;
		// Entries of the current group are replaced in turn by edited entries, and other entries
		// keep their place. Full [[A],[B1],[C],[B2]] with B1 and B2 in the group and edits
		// [[B2],[B1]] gives [[A],[B2],[C],[B1]]. With edits [[B2]] only, the result is
		// [[A],[B2],[C]].
		for (i = 0; i < mZxgJsonArray.length(); i++) {
			try {
				tempJs = mZxgJsonArray.getJSONArray(i);
				nCode = tempJs.getInt(0);
				if (tempJs == null)
					continue;
			} catch (Exception e) {
				// An entry that is not an array or lacks an integer code is left out of the
				// result.
				continue;
			}
			
			if (ZdyFxtSettings.isCodeInGroup(nCode, ZdyFxtSettings.GroupState.currentGroupId)){
				if (jsEdit.length() > nEditCount){
					JSONArray jsEditSub;
					try {
						jsEditSub = jsEdit.getJSONArray(nEditCount);
						nEditCount++;
						if (jsEditSub == null)
							continue;
					} catch (Exception e) {
						// When the edited item is not an array, the counter is not advanced, so
						// this slot is left out and the same item is tried at the next group slot.
						continue;
					}
					jsResult.put(jsEditSub);
				}
			}else
				jsResult.put(tempJs);
		}

		szJson = jsResult.toString();
		return szJson;
	}

}
