/*
 * Shows a two-column alert list under a title bar with tabs for all entries and self-selected
 * entries, plus a settings button. Batches arrive through onNotify as JSON array text: messages 3
 * and 5 prepend a batch to mShList or mSzList, messages 2 and 4 empty them, and message 6 redraws
 * the list. While the self-select tab is active (mCurBtnID 2), filterByTab copies matching entries
 * into mFilteredShList and mFilteredSzList, and WarnAdapter reads those instead of the raw lists.
 * Each row puts the SZ entry for a position on the left and the SH entry on the right, and tapping
 * a side sends that entry's code to the root view. refreshFlags and SetZqInfo empty the lists and
 * notify the native control.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControlV3.DualTextPanel;
import com.syvitix.tdxUtil.MarketUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorControl extends baseContrlView {
	/**
	 * Active tab: 1 shows the raw lists and 2 shows the filtered lists; WarnAdapter and
	 * filterByTab both branch on it.
	 */
	private int mCurBtnID = 1;
	private LinearLayout mShowLayout = null;
	private int mTitleHeight = 0;
	private ListView mListView = null;
	private LinearLayout mTitleLayout;
	private WarnAdapter mAdapter = null;
	/**
	 * Self-select entries, each a JSON array whose index 0 is compared to an alert's "D" and index
	 * 1 to its "C". It stays null until the self-select tab is first tapped, and filterByTab does
	 * nothing while it is null.
	 */
	private JSONArray mSelfSelectCodes = null;
	private JSONArray mShList = null;
	private JSONArray mSzList = null;

	/**
	 * Subsets of mShList and mSzList shown while mCurBtnID is 2. They are null until first
	 * filtered, and getCount returns 0 while either one is null.
	 */
	private JSONArray mFilteredShList = null;
	private JSONArray mFilteredSzList = null;

	private tdxZdyTextView mTitleText = null;
	private tdxZdyTextView mSettingsBtn = null;
	private tdxZdyTextView mAllBtn = null;
	private tdxZdyTextView mSelfSelBtn = null;
	/**
	 * One 0/1 value for each index 0..35 of isZljkOpen, kept so refreshFlags can tell whether any
	 * setting changed since the last check.
	 */
	private int[] mStateFlags;

	public MonitorControl(Context context) {
		super(context);
		this.mszNativeCtrlClass = "UMobileZljkV2";

		// The lists start empty rather than null because mergeShData and mergeSzData skip the
		// merge when their list is null.
		mShList = new JSONArray();
		mSzList = new JSONArray();

		// 标题栏高度
		this.mTitleHeight = AppManager.getInstance().toScaledPixel(32);

		// 先记录, 回来后方便刷新
		loadFlags();
	}

	private void loadFlags() {
		// 记录各模块状态
		mStateFlags = new int[36];
		for (int idx = 0; idx < 36; idx++) {
			mStateFlags[idx] = ZdyFxtSettings.getInstance().isZljkOpen(idx) ? 1 : 0;
		}
	}

	@Override
	public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context,
			UIViewBase aViewBase) {
		super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);
		// initListView must run first: it builds mTitleLayout through initTitleBar, and
		// mTitleLayout is added to the stack below.
		initListView(ahandler, context);
		this.mShowLayout = new LinearLayout(context);
		this.mShowLayout.setOrientation(LinearLayout.VERTICAL);
		this.mShowLayout.setBackgroundColor(ThemeManager.getInstance().getDpjlColor("BackColor"));

		LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, this.mTitleHeight);
		LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(1));
		LinearLayout.LayoutParams lp_list = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// Vertical stack: the title bar at mTitleHeight, a divider one scaled pixel high, then the
		// list taking the remaining height.
		this.mShowLayout.addView(mTitleLayout, lp_title);
		this.mShowLayout.addView(ZdyFxtSettings.getInstance().createDividerView(
				ThemeManager.getInstance().getDpjlColor("DivideColor")), lp_border);
		this.mShowLayout.addView(this.mListView, lp_list);

		return 0;
	}

	private void initListView(Handler ahandler, Context context) {
		this.initTitleBar(ahandler, context);

		this.mAdapter = new WarnAdapter();
		this.mListView = new ListView(context);
		this.mListView.setAdapter(this.mAdapter);
		this.mListView.setFadingEdgeLength(0);
		this.mListView.setDividerHeight(0);
		this.mListView.setBackgroundColor(ThemeManager.getInstance().getDpjlColor("BackColor"));
		// Row clicks are handled by the listeners each panel gets in getView, so this listener
		// does nothing.
		this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});

	}

	private void initTitleBar(Handler ahandler, Context context) {
		mTitleLayout = new LinearLayout(context);
		mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		mTitleLayout.setBackgroundColor(ThemeManager.getInstance().getDpjlColor("TitleBackColor"));

		mTitleText = new tdxZdyTextView(mContext);
		mTitleText.setPaddingSymmetric(AppManager.getInstance().toScaledPixel(10), 0);
		mTitleText.setTextColor(ThemeManager.getInstance().getDpjlColor("TitleTxtColor"));
		mTitleText.setText("监控精灵");
		mTitleText.setTextSize(AppManager.getInstance().scaleFontSize43(32));
		mTitleText.setTextAlign(0x101);

		mSettingsBtn = new tdxZdyTextView(mContext);
		mSettingsBtn.setPaddingSymmetric(0, 0);
		mSettingsBtn.setSkipClickStyle(true);
		mSettingsBtn.setTextColor(ThemeManager.getInstance().getDpjlColor("TitleBtnTxtColor"));
		mSettingsBtn.setText("设置");
		mSettingsBtn.setTextSize(AppManager.getInstance().scaleFontSize43(32));
		mSettingsBtn.setTextAlign(0x101);
		mSettingsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openSettings();
			}
		});

		mAllBtn = new tdxZdyTextView(mContext);
		mAllBtn.setPaddingSymmetric(0, 0);
		mAllBtn.setSkipClickStyle(true);
		mAllBtn.setTextColor(ThemeManager.getInstance().getDpjlColor("TitleBtnTxtColor_Sel"));
		mAllBtn.setText("全部");
		mAllBtn.setTextSize(AppManager.getInstance().scaleFontSize43(32));
		mAllBtn.setTextAlign(0x101);
		mAllBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching back to all entries needs no filtering, because the adapter reads
				// mShList and mSzList directly when mCurBtnID is 1.
				mCurBtnID = 1;
				updateTabColors(1);
				refreshList();
				scrollListToTop();
			}
		});

		mSelfSelBtn = new tdxZdyTextView(mContext);
		mSelfSelBtn.setPaddingSymmetric(0, 0);
		mSelfSelBtn.setSkipClickStyle(true);
		mSelfSelBtn.setTextColor(ThemeManager.getInstance().getDpjlColor("TitleBtnTxtColor"));
		mSelfSelBtn.setText("自选");
		mSelfSelBtn.setTextSize(AppManager.getInstance().scaleFontSize43(32));
		mSelfSelBtn.setTextAlign(0x101);
		mSelfSelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The codes are reloaded on every tap because the current group may have changed,
				// and filterByTab skips all work while mSelfSelectCodes is null.
				loadSelfSelectCodes();

				mCurBtnID = 2;
				updateTabColors(2);
				filterByTab(2);// 自选切换过来需要对数据重新进行筛选
				refreshList();
				scrollListToTop();
			}
		});

		// The title text takes half the screen width, and each of the three buttons gets 75 scaled
		// pixels, in the order all, self-select, settings.
		LinearLayout.LayoutParams LP_text = new LinearLayout.LayoutParams(
				(int) (0.5 * AppManager.getInstance().GetWidth()), LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams LP_btn = new LinearLayout.LayoutParams(
				AppManager.getInstance().toScaledPixel(75), LinearLayout.LayoutParams.MATCH_PARENT);
		mTitleLayout.addView(mTitleText, LP_text);
		mTitleLayout.addView(mAllBtn, LP_btn);
		mTitleLayout.addView(mSelfSelBtn, LP_btn);
		mTitleLayout.addView(mSettingsBtn, LP_btn);
	}

	/**
	 * Sends a message carrying a Bundle to the control's handler; whoever receives mHandler
	 * decides what to open.
	 */
	private void openSettings() {

		Message msg = new Message();
		msg.what = 1342177281;
		msg.arg2 = 2;
		msg.arg1 = 829685760;

		Bundle data = new Bundle();
		data.putString("tdxItemInfo", "Deafult");
		msg.setData(data);

		mHandler.sendMessage(msg);
	}

	/**
	 * Resets both tabs to the normal color, then marks only the tab whose id is 1 or 2; any other
	 * id leaves both tabs unmarked.
	 */
	private void updateTabColors(int nBtnID) {
		mSelfSelBtn.setTextColor(ThemeManager.getInstance().getDpjlColor("TitleBtnTxtColor"));
		mAllBtn.setTextColor(ThemeManager.getInstance().getDpjlColor("TitleBtnTxtColor"));
		if (nBtnID == 1) {
			mAllBtn.setTextColor(ThemeManager.getInstance().getDpjlColor("TitleBtnTxtColor_Sel"));
		}
		if (nBtnID == 2) {
			mSelfSelBtn.setTextColor(ThemeManager.getInstance().getDpjlColor("TitleBtnTxtColor_Sel"));
		}
	}

	/**
	 * Reads the self-select list for the current group id after passing that id through
	 * normalizeGroupId.
	 */
	private void loadSelfSelectCodes() {
		mSelfSelectCodes = ZdyFxtSettings.getInstance().getZxgList(
				ZdyFxtSettings.normalizeGroupId(ZdyFxtSettings.GroupState.currentGroupId));
	}

	@Override
	// 获取渲染的View
	public View GetAddView() {
		return this.mShowLayout;
	}

	@Override
	public boolean IsInShow() {
		return getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onCtrlActivity(int nActivityFlag) {
		super.onCtrlActivity(nActivityFlag);
		// A positive flag clears mbFirstActivityFlag, and zero or a negative flag sets it again,
		// so the flag is true while the control is inactive.
		if (nActivityFlag > 0) {
			if (mbFirstActivityFlag) {
				mbFirstActivityFlag = false;
			}
		} else {
			mbFirstActivityFlag = true;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// mShowLayout is the view that is actually added (see GetAddView), so its visibility is
		// kept in step; the null check covers calls made before InitControl.
		super.setVisibility(visibility);
		if (mShowLayout != null) {
			mShowLayout.setVisibility(visibility);
		}
	}

	@Override
	public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
		switch (nMsgID) {
		case 2:// SH 清空
			mShList = new JSONArray();
			break;

		case 3:// SH 数据
			// filterByTab(1) refilters only the SH side, and only while the self-select tab is
			// active; the list is redrawn on message 6, not here.
			mergeShData(param);
			filterByTab(1);
			break;

		case 4:// SZ 清空
			mSzList = new JSONArray();
			break;

		case 5:// SZ 数据
			mergeSzData(param);
			// filterByTab(0) refilters only the SZ side, under the same conditions as the SH case.
			filterByTab(0);
			break;
		case 6:
			refreshList();
			break;
		}
		// Every message, whether handled above or not, is passed on to the base class.
		return super.onNotify(nMsgID, param, nCtrlPtr);
	}

	/**
	 * Prepends the new batch: the first param is parsed as a JSON array and the old entries are
	 * appended after it. For example, old [a, b] and incoming "[c]" give [c, a, b]. On a parse
	 * error the list is reset to empty, which drops the old entries too.
	 */
	public void mergeShData(tdxParam param) {
		if (mShList != null) {
			JSONArray jsShArr;
			String szJsonParam = param.getParamByNo(1);
			try {
				jsShArr = new JSONArray();
				JSONArray oldJsArr = mShList;
				jsShArr = new JSONArray(szJsonParam);

				// 对数据重新组装
				for (int idx = 0; idx < oldJsArr.length(); idx++) {
					jsShArr.put(oldJsArr.get(idx));
				}

				// 这里直接更新实例属性
				mShList = jsShArr;
			} catch (JSONException e) {
				e.printStackTrace();
				mShList = new JSONArray();
			}
		}
	}

	/**
	 * Same prepend-and-append merge as mergeShData, applied to the SZ list.
	 */
	public void mergeSzData(tdxParam param) {
		if (mSzList != null) {
			JSONArray jsSzArr;
			String szJsonParam = param.getParamByNo(1);
			try {
				jsSzArr = new JSONArray();
				JSONArray oldJsArr = mSzList;
				jsSzArr = new JSONArray(szJsonParam);

				for (int idx = 0; idx < oldJsArr.length(); idx++) {
					jsSzArr.put(oldJsArr.get(idx));
				}

				mSzList = jsSzArr;
			} catch (JSONException e) {
				e.printStackTrace();
				mSzList = new JSONArray();
			}
		}
	}

	/**
	 * nGetZxgID selects the side to rebuild: 1 for SH only, 0 for SZ only, 2 for both. The method
	 * does nothing unless the self-select tab is active. An alert is kept when its "D" and "C"
	 * equal index 0 and index 1 of a self-select entry, and it is added once for each self-select
	 * entry it matches.
	 */
	private void filterByTab(int nGetZxgID) {
		if (mCurBtnID == 2) {
			if (mShList != null && (nGetZxgID == 2 || nGetZxgID == 1) && mSelfSelectCodes != null) {
				mFilteredShList = new JSONArray();
				for (int idx = 0; idx < mShList.length(); idx++) {
					try {
						// Each entry is read as a string and parsed again, so a failure on one
						// entry skips only that entry through the empty catch below.
						JSONObject jsTempObj = new JSONObject(mShList.getString(idx));
						if (jsTempObj != null) {
							int nSetCode = jsTempObj.optInt("D", 0); // 直接按键获取安全
							String szCode = jsTempObj.optString("C", "");

							for (int j = 0; j < mSelfSelectCodes.length(); j++) {
								JSONArray jsInfo = mSelfSelectCodes.getJSONArray(j);
								if (jsInfo != null && nSetCode == jsInfo.optInt(0, 0)
										&& szCode.contentEquals(jsInfo.optString(1, ""))) {
									mFilteredShList.put(jsTempObj);
								}
							}
						}
					} catch (Exception e) {
					} // 安全获取
				}
			}
			if (mSzList != null && (nGetZxgID == 2 || nGetZxgID == 0) && mSelfSelectCodes != null) {
				mFilteredSzList = new JSONArray();
				for (int idx = 0; idx < mSzList.length(); idx++) {
					try {
						JSONObject jsTempObj = new JSONObject(mSzList.getString(idx));
						if (jsTempObj != null) {
							int nSetCode = jsTempObj.optInt("D", 0); // 直接按键获取安全
							String szCode = jsTempObj.optString("C", "");

							for (int j = 0; j < mSelfSelectCodes.length(); j++) {
								JSONArray jsInfo = mSelfSelectCodes.getJSONArray(j);
								if (jsInfo != null && nSetCode == jsInfo.optInt(0, 0)
										&& szCode.contentEquals(jsInfo.optString(1, ""))) {
									mFilteredSzList.put(jsTempObj);
								}
							}
						}
					} catch (Exception e) {
					} // 安全获取
				}
			}
		}
	}

	private void refreshList() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void scrollListToTop() {
		if (mListView != null) {
			mListView.setSelection(0);
		}
	}

	/**
	 * A null code or name becomes an empty string. All four lists are emptied and the adapter is
	 * redrawn before notify 1, so the list stays blank until new batches arrive through onNotify.
	 */
	public void SetZqInfo(int setcode, String code, String name) {
		String szCode = (code == null) ? "" : code;
		String szName = (name == null) ? "" : name;
		SetHqCtrlStkInfoEx(szCode, szName, setcode);
		mShList = new JSONArray();
		mSzList = new JSONArray();
		mFilteredShList = new JSONArray();
		mFilteredSzList = new JSONArray();
		refreshList();
		tdxParam param = new tdxParam();
		OnCtrlNotify(1, param);
	}
	
    public void requestRefresh() {
        tdxParam param = new tdxParam();
        OnCtrlNotify(7, param);
    }

	/**
	 * Every flag is reread and stored, even after a change is found, so the next call compares
	 * against the current state. Any change sends notify 7, then calls SetZqInfo with a fixed
	 * code, which empties the lists.
	 */
	public void refreshFlags() {
		if (mStateFlags != null) {
			int newFlag = 0;
			boolean bChange = false;
			for (int idx = 0; idx < 36; idx++) {
				newFlag = ZdyFxtSettings.getInstance().isZljkOpen(idx) ? 1 : 0;
				if (mStateFlags[idx] != newFlag) {
					bChange = true;
				}
				mStateFlags[idx] = newFlag;
			}
			if (bChange) {
				requestRefresh();
                this.SetZqInfo(1, "880005", "涨跌家数");
			}
		}
	}

	/**
	 * The view id holds the row position set in getView, and warnJsArr is the array the panel was
	 * built from. Positions outside that array, such as the blank side of a row where one list is
	 * shorter, return early.
	 */
	private void onWarnItemClick(View view, JSONArray warnJsArr) {
		if (view == null || warnJsArr == null)
			return;

		int nIndex = view.getId();
		// 严格边界检查
		if (nIndex < 0 || warnJsArr.length() <= nIndex)
			return;

		JSONObject jsObjInfo;
		try {
			jsObjInfo = new JSONObject(warnJsArr.getString(nIndex));
			if (jsObjInfo == null)
				return;
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// 安全获取数据
		int nSetCode = jsObjInfo.optInt("D", 0);
		String szCode = jsObjInfo.optString("C", "");
		String szName = jsObjInfo.optString("N", "");

		// Entries without a "C" code are ignored.
		if (szCode == null || szCode.length() < 1)
			return;

		// 构建消息
		JsonMessage theMsgCallBack = new JsonMessage("GGVIEW");
		JSONArray theJsonCodeInfo = new JSONArray();

		JSONObject theJson = new JSONObject();
		try {
			theJson.put("zqdm", szCode);
			theJson.put("ZQNAME", szName);
			theJson.put("setcode", nSetCode);
			theJson.put("target", 0);
			theJson.put("BEFROM", "");
			theJsonCodeInfo.put(theJson);

			theMsgCallBack.addArrayParam(theJsonCodeInfo);
			theMsgCallBack.addIntParam(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 发送消息
		AppManager.getInstance().getRootView().SendNotify(268496899, 0,
				theMsgCallBack.toJsonString(), 0);
	}

	private class WarnAdapter extends BaseAdapter {
		public WarnAdapter() {
		}

		@Override
		public int getCount() {
			int nLength = 0;
			JSONArray jsWarnArrSH = null;
			JSONArray jsWarnArrSZ = null;
			if (mCurBtnID == 2) {
				jsWarnArrSH = mFilteredShList;
				jsWarnArrSZ = mFilteredSzList;
			} else {
				jsWarnArrSH = mShList;
				jsWarnArrSZ = mSzList;
			}
			if (jsWarnArrSH != null && jsWarnArrSZ != null) {
				nLength = MarketUtil.MAX(jsWarnArrSH.length(), jsWarnArrSZ.length());
			}

			return nLength;
		}

		@Override
		public Object getItem(int arg0) {
			// Rows read their data from the lists directly, so no item object is provided.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JSONArray jsWarnArrSH;
			JSONArray jsWarnArrSZ;
			JSONObject jsInfoSZ = null;
			JSONObject jsInfoSH = null;

			// 根据标签页选择数据源
			if (mCurBtnID == 2) {
				jsWarnArrSH = mFilteredShList;
				jsWarnArrSZ = mFilteredSzList;
			} else {
				jsWarnArrSH = mShList;
				jsWarnArrSZ = mSzList;
			}

			// 安全获取数据
			try {
				// A position past the end of one list leaves that side null, and its panel is then
				// drawn blank.
				if (position < jsWarnArrSZ.length()) {
					jsInfoSZ = new JSONObject(jsWarnArrSZ.getString(position));
				}
				if (position < jsWarnArrSH.length()) {
					jsInfoSH = new JSONObject(jsWarnArrSH.getString(position));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			LinearLayout layout = null;
			// Only the row container is reused; both panels are rebuilt on each call, and the old
			// children are removed below.
			if (convertView != null) {
				layout = (LinearLayout) convertView;
			} else {
				layout = new LinearLayout(mContext);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setBackgroundColor(ThemeManager.getInstance().getDpjlColor("BackColor"));
			}

			// 深圳市场
			DualTextPanel textSZ = new DualTextPanel(mContext);
			// The panel id is the row position, which onWarnItemClick uses as the index into the
			// list.
			textSZ.GetShowView().setId(position);
			textSZ.setTextSize(AppManager.getInstance().scaleFontSize43(28));
			textSZ.setLeftPosition(AppManager.getInstance().toScaledPixel(15), 0);
			textSZ.setRightPosition(AppManager.getInstance().toScaledPixel(15), 0);
			textSZ.setPanelColor(ThemeManager.getInstance().getDpjlColor("BackColor"));

			// 安全设置文本
			if (jsInfoSZ != null) {
				// The entry's "S" value is used as the text color, with the theme's "Level" color
				// as the fallback.
				textSZ.setLeftTextColor(jsInfoSZ.optInt("S", ThemeManager.getInstance().getDpjlColor("Level")));
				textSZ.setRightTextColor(jsInfoSZ.optInt("S", ThemeManager.getInstance().getDpjlColor("Level")));
				// The left text is "T" and "N" joined by three spaces, and the right text is "W".
				textSZ.setLeftText(jsInfoSZ.optString("T", "") + "   " + jsInfoSZ.optString("N", ""));
				textSZ.setRightText(jsInfoSZ.optString("W", ""));
			}
			textSZ.GetShowView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onWarnItemClick(view, jsWarnArrSZ);
				}
			});

			// 上海
			DualTextPanel textSH = new DualTextPanel(mContext);
			textSH.GetShowView().setId(position);
			textSH.setTextSize(AppManager.getInstance().scaleFontSize43(28));
			textSH.setLeftPosition(AppManager.getInstance().toScaledPixel(15), 0);
			textSH.setRightPosition(AppManager.getInstance().toScaledPixel(15), 0);
			textSH.setPanelColor(ThemeManager.getInstance().getDpjlColor("BackColor"));

			// 安全设置文本
			if (jsInfoSH != null) {
				textSH.setLeftTextColor(jsInfoSH.optInt("S", ThemeManager.getInstance().getDpjlColor("Level")));
				textSH.setRightTextColor(jsInfoSH.optInt("S", ThemeManager.getInstance().getDpjlColor("Level")));
				textSH.setLeftText(jsInfoSH.optString("T", "") + "   " + jsInfoSH.optString("N", ""));
				textSH.setRightText(jsInfoSH.optString("W", ""));
			}
			textSH.GetShowView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onWarnItemClick(view, jsWarnArrSH);
				}
			});

			// 布局参数
			int nHeight = AppManager.getInstance().toScaledPixel(29);
			int nMargin = AppManager.getInstance().toScaledPixel(0);
			int nWidth = AppManager.getInstance().GetWidth() / 2 - nMargin;
			LinearLayout.LayoutParams LP_pk = new LinearLayout.LayoutParams(nWidth, nHeight);
			LP_pk.setMargins(0, AppManager.getInstance().toScaledPixel(3), nMargin,
					AppManager.getInstance().toScaledPixel(3));
			LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(AppManager.getInstance().toScaledPixel(1),
					LinearLayout.LayoutParams.MATCH_PARENT);

			// Row layout, left to right: the SZ panel, a divider one scaled pixel wide, then the
			// SH panel.
			layout.setId(position);
			layout.removeAllViews();
			layout.addView(textSZ.GetShowView(), LP_pk);
			layout.addView(ZdyFxtSettings.getInstance().createDividerView(ThemeManager.getInstance().getDpjlColor("DivideColor")),
					lp_border);
			layout.addView(textSH.GetShowView(), LP_pk);

			return layout;
		}
	}
}
