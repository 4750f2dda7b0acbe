/*
 * Shows a two-tab list of radar entries built from two streams of JSON batches that arrive through
 * onNotify. Codes 2 and 4 reset the primary and secondary arrays, 3 and 5 add a batch to each, and
 * 6 merges them by the T time field, applies the watchlist filter and redraws. RadarListAdapter
 * reads mergedList on tab 1 and filteredList on tab 2, chosen by mCurBtnID, which the tab click
 * handlers set before filtering and refreshing. The watchlist codes are fetched from
 * ZdyFxtSettings only when the second tab is clicked, and tapping a row sends a GGVIEW message for
 * that stock to the root view. checkFlagChanges compares 36 isZljkOpen flags against a snapshot
 * and, on any change, raises control notifications 7 and then 1.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.JsonMessage;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControlV3.FourColumnTextRow;
import com.syvitix.tdxUtil.MarketUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异动雷达视图控件
 *
 * 功能：
 * - 展示异动列表
 * - 两路数据分别存放在不同的数组中，按时间合并后显示
 * - 支持切换"沪深个股"和"自选"（仅自选股票）两个视图
 */
public class AbnormalRadarView extends baseContrlView {

    // ==================== UI控件 ====================
    private LinearLayout mShowLayout;          // 主布局容器
    private ListView mListView;                // 异动列表
    private RadarListAdapter listAdapter;      // 列表适配器
    private tdxZdyTextView stockTabView;       // "沪深个股"Tab标签
    private tdxZdyTextView watchlistTabView;   // "自选"Tab标签

    // ==================== 状态 ====================
    private int mCurBtnID = 1;                 // 当前选中的按钮ID：1=沪深个股，2=自选
    /**
     * Set once in the constructor from 55 scaled units, then used by InitControl as the fixed
     * height of the tab row.
     */
    private int mTitleHeight = 0;              // Tab标签区域高度

    // ==================== 数据 ====================
    private JSONArray codeInfoArray = null;    // 自选股票代码列表
    /**
     * Each incoming batch is parsed and placed ahead of the entries already held. Notification 2
     * and reloadData reset it to an empty array.
     */
    private JSONArray primaryList = null;      // 主列表数据
    private JSONArray secondaryList = null;    // 次列表数据
    /**
     * Either a fresh array built by mergeLists or, when one input is empty, the very same array
     * object as the other input. Tab 1 shows it directly.
     */
    private JSONArray mergedList = null;       // 合并后的列表
    /**
     * Stays null until the watchlist tab has been clicked and a filter pass has run. getCount
     * treats null as zero rows.
     */
    private JSONArray filteredList = null;     // 过滤后的列表（仅自选股票）

    // ==================== 颜色主题 ====================
    private int mBackColor;           // 背景颜色
    private int mTitleBackColor;      // 标题栏背景色
    private int mTitleTextColor;      // 标题栏文字颜色
    private int mCtrlTxtColor;        // 控件文字颜色
    private int selectedTextColor;    // 选中文字颜色

    private int upColor;           // 上涨颜色
    private int downColor;         // 下跌颜色
    /**
     * Fallback color for rows whose JSON has no int S field. It colors the text and the rounded
     * background of the second column.
     */
    private int levelStyle;            // 默认级别颜色
    private int mDivideColor;

    /**
     * Holds 1 or 0 for each of the 36 isZljkOpen indexes as last seen, so checkFlagChanges can
     * detect any flip.
     */
    private int[] flagStates;  // 保存每个flag的状态,用于判断flag是否发生了变化


    public AbnormalRadarView(Context context) {
        super(context);

        mszNativeCtrlClass = "UMobileZljkListV3";

        // These start as empty, non-null arrays. That lets setPrimaryList and setSecondaryList
        // accept a batch even if no reset notification came first, and keeps mergeLists from
        // returning early.
        primaryList = new JSONArray();
        secondaryList = new JSONArray();
        mergedList = new JSONArray();

        // Computed here because InitControl needs it for the tab row height.
        mTitleHeight = AppManager.getInstance().toScaledPixel(55.0f);

        // Colors must be loaded before InitControl, which paints the layout, the divider and the
        // list with them.
        loadColors();
        initFlagStates();
    }

    private void loadColors() {
        mBackColor = ThemeManager.getInstance().getHqDpydldColor("BackColor");
        mTitleBackColor = ThemeManager.getInstance().getHqDpydldColor("TitleBackColor");
        mTitleTextColor = ThemeManager.getInstance().getHqDpydldColor("TitleTextColor");
        selectedTextColor = ThemeManager.getInstance().getHqDpydldColor("TitleTextColor_Sel");
        mCtrlTxtColor = ThemeManager.getInstance().getHqDpydldColor("CtrlTxtColor");
        upColor = ThemeManager.getInstance().getHqDpydldColor("Up");
        downColor = ThemeManager.getInstance().getHqDpydldColor("Down");
        levelStyle = ThemeManager.getInstance().getHqDpydldColor("Level");
        mDivideColor = ThemeManager.getInstance().getHqDpydldColor("DivideColor");
    }

    private void initFlagStates() {
        // The snapshot size of 36 matches the loop bound in checkFlagChanges, so the two must
        // change together.
        flagStates = new int[36];
        for (int i = 0; i < 36; i++) {
            flagStates[i] = ZdyFxtSettings.getInstance().isZljkOpen(i) ? 1 : 0;
        }
    }


    @Override
    public int InitControl(int nCtrlID, int aNativeParentViewPtr, Handler ahandler, Context context,
                           UIViewBase aViewBase) {
        // The list is built first because it is added to mShowLayout below, and its adapter must
        // exist before any notification calls refreshList.
        super.InitControl(nCtrlID, aNativeParentViewPtr, ahandler, context, aViewBase);

        // 初始化ListView
        initListView(context);

        // 创建主布局容器
        mShowLayout = new LinearLayout(context);
        mShowLayout.setOrientation(LinearLayout.VERTICAL);
        mShowLayout.setBackgroundColor(mBackColor);

        // 布局参数
        LinearLayout.LayoutParams lp_TopBar = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AppManager.getInstance().getTopBarHeight());
        LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mTitleHeight);
        // One-pixel-high divider between the tab row and the list.
        LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams lp_list = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 按顺序添加：顶部栏 -> 标题栏 -> 分隔线 -> 列表
        mShowLayout.addView(createTopBar(), lp_TopBar);
        mShowLayout.addView(CreateTitleView(), lp_title);
        mShowLayout.addView(ZdyFxtSettings.getInstance().createDividerView(mDivideColor), lp_border);
        mShowLayout.addView(mListView, lp_list);

        // Returns 0 in every case. mShowLayout becomes the view handed out by GetAddView.
        return 0;
    }

    /**
     * 初始化列表视图
     */
    private void initListView(Context context) {
        // The adapter reads mergedList or filteredList from the enclosing view on every getCount
        // and getView call, so it holds no data of its own.
        listAdapter = new RadarListAdapter();

        mListView = new ListView(context);
        mListView.setAdapter(listAdapter);
        mListView.setFadingEdgeLength(0);
        mListView.setDivider(new ColorDrawable(mDivideColor));
        mListView.setDividerHeight(1);
        mListView.setBackgroundColor(mBackColor);
        
        // 列表项点击事件（目前为空实现）
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });
    }


    /**
     * 创建顶部导航栏（返回按钮、标题、设置按钮）
     */
    public View createTopBar() {
        // The back button is pinned left. The title is centered at one third of the AppManager
        // width, and the settings button is pinned right at one quarter of that width.
        RelativeLayout layout = new RelativeLayout(mContext);

        int nTextColor = ThemeManager.getInstance().getTopBarColor("TxtColor");
        int nBackColor = ThemeManager.getInstance().getTopBarColor("BackColor");
        int nBtnTxtColor = ThemeManager.getInstance().getTopBarColor("CtrlTxtColor");

        // 布局参数
        RelativeLayout.LayoutParams LP_left = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(80.0f),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_left.setMargins(AppManager.getInstance().toScaledPixel(28.0f), 0, AppManager.getInstance().toScaledPixel(3.0f), 0);
        RelativeLayout.LayoutParams LP_textlayout = new RelativeLayout.LayoutParams(
                AppManager.getInstance().GetWidth() / 3,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_textlayout.setMargins(AppManager.getInstance().toScaledPixel(3.0f), 0, 0, 0);
        RelativeLayout.LayoutParams LP_Right = new RelativeLayout.LayoutParams(AppManager.getInstance().GetWidth() / 4,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        LP_Right.setMargins(0, 0, AppManager.getInstance().toScaledPixel(15.0f), 0);

        // 返回按钮
        Drawable mLeftDrawable = AppManager.getInstance().getDrawable("img_back");
        // setCompoundDrawables draws with the drawable's current bounds, so the 30 by 30 scaled
        // size is set before it is attached.
        mLeftDrawable.setBounds(0, 0, AppManager.getInstance().toScaledPixel(30.0f), AppManager.getInstance().toScaledPixel(30.0f));
        TextView leftBtn = new TextView(mContext);
        leftBtn.setTextColor(nBtnTxtColor);
        leftBtn.setTextSize(AppManager.getInstance().GetTextSize(50.0f));
        leftBtn.setGravity(Gravity.LEFT);
        leftBtn.setLayoutParams(LP_left);
        leftBtn.setCompoundDrawables(mLeftDrawable, null, null, null);
        leftBtn.setCompoundDrawablePadding(AppManager.getInstance().toScaledPixel(0.0f));
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 返回
                MarketUtil.DoBack();
            }
        });

        // 居中标题
        tdxZdyTextView textView = new tdxZdyTextView(mContext);
        textView.setSkipClickStyle(true);
        textView.setBackgroundColor(nBackColor);
        textView.setTextAlign(4352);
        textView.setTextColor(nTextColor);
        textView.setTextSize(AppManager.getInstance().scaleFontSize43(38.0f));
        textView.setText("异动雷达");
        textView.setLayoutParams(LP_textlayout);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 点击标题栏默认事件（目前为空）
            }
        });

        // 右侧设置按钮
        TextView rightBtn = new TextView(mContext);
        rightBtn.setTextColor(nBtnTxtColor);
        rightBtn.setText("设置");
        rightBtn.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize43(36.0f)));
        rightBtn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rightBtn.setLayoutParams(LP_Right);
        rightBtn.setCompoundDrawablePadding(AppManager.getInstance().toScaledPixel(5.0f));
        // Posts the fixed settings message through mHandler.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 点击按钮默认事件
                sendSettingsMessage();
            }
        });

        // 对齐方式
        LP_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        LP_left.addRule(RelativeLayout.CENTER_VERTICAL);
        LP_Right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        LP_Right.addRule(RelativeLayout.CENTER_VERTICAL);
        LP_textlayout.addRule(RelativeLayout.CENTER_IN_PARENT);

        // 添加子视图
        layout.addView(leftBtn);
        layout.addView(textView);
        layout.addView(rightBtn);
        layout.setBackgroundColor(nBackColor);

        return layout;
    }

    /**
     * 创建标题视图（Tab标签："沪深个股" 和 "自选"）
     */
    private View CreateTitleView() {
        // Tab 1 starts in the selected color to match the initial mCurBtnID of 1.
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(mTitleBackColor);

        // "沪深个股"标签
        stockTabView = new tdxZdyTextView(mContext);
        stockTabView.setPaddingSymmetric(0, 0);
        stockTabView.setSkipClickStyle(true);
        stockTabView.setTextColor(selectedTextColor);
        stockTabView.setText("沪深个股");
        stockTabView.setTextSize(AppManager.getInstance().scaleFontSize43(38.0f));
        stockTabView.setTextAlign(4352);
        stockTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 1 shows mergedList, so no filter pass runs here. The previous filteredList
                // is left as is and ignored while this tab is active.
                mCurBtnID = 1;
                updateTabColors(1);
                refreshList();
                scrollListToTop();
            }
        });

        // "自选"标签
        watchlistTabView = new tdxZdyTextView(mContext);
        watchlistTabView.setPaddingSymmetric(0, 0);
        watchlistTabView.setSkipClickStyle(true);
        watchlistTabView.setTextColor(mTitleTextColor);
        watchlistTabView.setText("自选");
        watchlistTabView.setTextSize(AppManager.getInstance().scaleFontSize43(38.0f));
        watchlistTabView.setTextAlign(4352);
        watchlistTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载自选股代码
                loadCodeInfo();
                // loadCodeInfo runs first so the filter sees the current group's codes. mCurBtnID
                // must be 2 before filterWatchlist runs, because that method returns early on any
                // other value.
                mCurBtnID = 2;
                updateTabColors(2);
                filterWatchlist();
                refreshList();
                scrollListToTop();
            }
        });

        // 布局参数（均分宽度）
        LinearLayout.LayoutParams LP_btn = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LP_btn.weight = 0.5f;

        layout.addView(stockTabView, LP_btn);
        layout.addView(watchlistTabView, LP_btn);

        return layout;
    }

    /**
     * 发送设置消息
     */
    private void sendSettingsMessage() {
        // Fixed what, arg1 and arg2 codes and a tdxItemInfo bundle entry are posted through
        // mHandler. The method returns without waiting for any reply.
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
     * 更新Tab标签颜色（选中/未选中状态）
     */
    private void updateTabColors(int nBtnID) {
        // Both tabs are reset to the unselected color first, so an ID other than 1 or 2 leaves
        // neither tab highlighted.
        watchlistTabView.setTextColor(mTitleTextColor);
        stockTabView.setTextColor(mTitleTextColor);

        if (nBtnID == 1) {
            stockTabView.setTextColor(selectedTextColor);
        }
        if (nBtnID == 2) {
            watchlistTabView.setTextColor(selectedTextColor);
        }
    }

    /**
     * 加载自选股代码列表
     */
    private void loadCodeInfo() {
        ZdyFxtSettings hqConfig = ZdyFxtSettings.getInstance();
        // Reads the list for the current group id after normalizeGroupId. filterWatchlist expects
        // each element to be an array whose index 0 is the set code and index 1 is the code
        // string.
        codeInfoArray = hqConfig.getZxgList(ZdyFxtSettings.normalizeGroupId(ZdyFxtSettings.GroupState.currentGroupId));
    }

    // ==================== 生命周期方法 ====================

    @Override
    public View GetAddView() {
        // Null until InitControl has run.
        return mShowLayout;
    }

    @Override
    public boolean IsInShow() {
        // Checks this control's own visibility, which setVisibility keeps in step with
        // mShowLayout.
        return getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onCtrlActivity(int nActivityFlag) {
        super.onCtrlActivity(nActivityFlag);
    }

    @Override
    public void setVisibility(int visibility) {
        // mShowLayout is the view actually placed on screen through GetAddView, so the visibility
        // is copied to it. Before InitControl it is null, and only this control changes.
        super.setVisibility(visibility);
        if (mShowLayout != null) {
            mShowLayout.setVisibility(visibility);
        }
    }

    /**
     * 处理异步消息通知
     */
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        // The expected sequence per refresh is 2, any number of 3 batches, 4, any number of 5
        // batches, then 6. A 3 or 5 without its reset adds to the arrays already held.
        switch (nMsgID) {
            case 2:
                // 主列表开始接收
                primaryList = new JSONArray();
                break;
            case 3:
                // 接收主列表数据
                setPrimaryList(param);
                break;
            case 4:
                // 次列表开始接收
                secondaryList = new JSONArray();
                break;
            case 5:
                // 接收次列表数据
                setSecondaryList(param);
                break;
            case 6:
                // 接收完成，合并并刷新
                mergeLists();
                filterWatchlist();
                refreshList();
                break;
            default:
                break;
        }

        // Every message, handled or not, is also passed to the base class, and its result is
        // returned.
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    /**
     * 接收主列表数据
     */
    public void setPrimaryList(tdxParam param) {
        // Each batch is parsed from parameter 1, and the entries held before are appended after
        // it. A later batch therefore ends up ahead of earlier ones: batches [a] then [b] give [b,
        // a].
        if (primaryList != null) {
            String szJsonParam = param.getParamByNo(1);
            try {
                JSONArray jsTempJsonArr = new JSONArray();
                JSONArray oldJsArr = primaryList;

                // 添加新数据
                primaryList = new JSONArray(szJsonParam);

                // 追加之前已接收的数据
                for (int i = 0; i < oldJsArr.length(); i++) {
                    primaryList.put(oldJsArr.get(i));
                }
            } catch (JSONException e) {
                // A batch that fails to parse discards every entry received so far, not just that
                // batch.
                e.printStackTrace();
                primaryList = new JSONArray();
            }
        }
    }

    /**
     * 接收次列表数据
     */
    public void setSecondaryList(tdxParam param) {
        // Uses the same prepend rule as setPrimaryList, applied to the secondary array.
        if (secondaryList != null) {
            String szJsonParam = param.getParamByNo(1);
            try {
                JSONArray jsTempJsonArr = new JSONArray();
                JSONArray oldJsArr = secondaryList;

                // 添加新数据
                secondaryList = new JSONArray(szJsonParam);

                // 追加之前已接收的数据
                for (int i = 0; i < oldJsArr.length(); i++) {
                    secondaryList.put(oldJsArr.get(i));
                }
            } catch (JSONException e) {
                // A parse failure likewise empties the whole secondary array.
                e.printStackTrace();
                secondaryList = new JSONArray();
            }
        }
    }

    /**
     * 合并主列表和次列表
     * 基于时间戳合并两个列表
     */
    private void mergeLists() {
        // Both inputs are treated as newest first. The result stays newest first because each step
        // takes the later of the two current heads.
        if (secondaryList == null || primaryList == null) {
            return;
        }

        mergedList = new JSONArray();

        // 快速路径：处理空列表情况
        if (secondaryList.length() == 0) {
            mergedList = primaryList;
            return;
        }
        if (primaryList.length() == 0) {
            mergedList = secondaryList;
            return;
        }
        if (secondaryList.length() <= 0 || primaryList.length() <= 0) {
            return;
        }

        try {
            // Index of the next primary entry not yet copied. It only moves forward, so each
            // primary entry is placed at most once.
            int nOff2 = 0;  // primaryList当前索引

            // 基于时间戳合并两个列表
            for (int i = 0; i < secondaryList.length(); i++) {
                JSONObject jsTempObj1 = new JSONObject(secondaryList.getString(i));
                if (jsTempObj1 == null) {
                    continue;
                }

                // Secondary entries whose T is absent or not numeric are skipped.
                int nTime1 = parseTimeValue(jsTempObj1.optString("T", "-1"));
                if (nTime1 < 0) {
                    continue;
                }

                // primaryList中所有元素已放入后直接追加
                if (primaryList.length() <= nOff2) {
                    mergedList.put(jsTempObj1);
                } else {
                    // Example: secondary [093500, 093000] and primary [093400, 092900]. 093500
                    // beats 093400, then 093400 is copied, then 093000 beats 092900, and the tail
                    // loop adds 092900, giving 093500, 093400, 093000, 092900.
                    boolean bAdded = false;
                    // 从primaryList中查找插入位置
                    for (int j = nOff2; j < primaryList.length(); j++) {
                        JSONObject jsTempObj2 = new JSONObject(primaryList.getString(j));
                        if (jsTempObj2 == null) {
                            continue;
                        }

                        int nTime2 = parseTimeValue(jsTempObj2.optString("T", "-1"));
                        if (nTime2 < 0) {
                            // A primary entry with no numeric T is passed over. Since nOff2 later
                            // moves past it, it never reaches mergedList.
                            continue;
                        }

                        // 根据时间戳大小放入对应元素
                        if (nTime1 > nTime2) {
                            // Only a strictly later secondary time is placed here. On a tie, the
                            // primary entry is copied first and the scan moves on.
                            mergedList.put(jsTempObj1);
                            // nOff2 stays on j, so this primary entry is compared again against
                            // the next secondary entry.
                            nOff2 = j;
                            bAdded = true;
                            break;
                        } else {
                            mergedList.put(jsTempObj2);
                            nOff2 = j + 1;  // +1避免重复处理
                        }
                    }
                    // primaryList剩余元素均不早于当前元素时，追加当前元素
                    if (!bAdded) {
                        // Reached when no remaining primary entry is earlier than this one, so it
                        // is appended after those just copied.
                        mergedList.put(jsTempObj1);
                    }
                }
            }

            // 将primaryList中剩余的元素添加到mergedList
            for (int j = nOff2; j < primaryList.length(); j++) {
                JSONObject jsTempObj2 = new JSONObject(primaryList.getString(j));
                if (jsTempObj2 == null) {
                    continue;
                }

                int nTime2 = parseTimeValue(jsTempObj2.optString("T", "-1"));
                if (nTime2 >= 0) {
                    mergedList.put(jsTempObj2);
                }
            }
        } catch (Exception e) {
            // 忽略异常，保留已合并的部分
        }
    }

    /**
     * 解析时间值为整数以便比较
     * 去除冒号，如 "09:30:00" 变为 "093000"
     */
    private int parseTimeValue(String time) {
        // Returns -1 for null or non-numeric input so callers can skip the entry. The callers'
        // default "-1" also parses to -1, and "09:30:00" gives the int 93000.
        if (time == null) {
            return -1;
        }
        String szTime = time.replaceAll(":", "");
        try {
            return Integer.parseInt(szTime);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 过滤异动列表，只保留自选股票（选中"自选"标签时使用）
     */
    private void filterWatchlist() {
        // Needs tab 2, a merged list and codes loaded by a watchlist tab click. Otherwise
        // filteredList is left untouched.
        if (mCurBtnID != 2 || mergedList == null || codeInfoArray == null) {
            return;
        }

        filteredList = new JSONArray();

        for (int i = 0; i < mergedList.length(); i++) {
            try {
                JSONObject jsTempObj = new JSONObject(mergedList.getString(i));
                if (jsTempObj == null) {
                    continue;
                }

                // An entry matches when its D equals element 0 and its C equals element 1 of a
                // watchlist pair. An absent D counts as 0 and an absent C as an empty string.
                int nSetCode = jsTempObj.optInt("D", 0);
                String szCode = jsTempObj.optString("C", "");

                // 检查是否在自选列表中
                for (int j = 0; j < codeInfoArray.length(); j++) {
                    JSONArray jsInfo = codeInfoArray.getJSONArray(j);
                    if (jsInfo != null && nSetCode == jsInfo.optInt(0, 0) && szCode.contentEquals(jsInfo.optString(1, ""))) {
                        filteredList.put(jsTempObj);
                    }
                }
            } catch (Exception e) {
                // 忽略异常
            }
        }
    }

    /**
     * 刷新列表显示
     */
    private void refreshList() {
        // Row count and content are recomputed from the current tab's array on each notification,
        // so this is all a data change needs.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 滚动列表到顶部
     */
    private void scrollListToTop() {
        if (mListView != null) {
            // Selecting position 0 moves the list back to its first row after a tab switch.
            mListView.setSelection(0);
        }
    }

    /**
     * 清空列表并请求数据
     */
    public void reloadData() {
        // Only the two input arrays are cleared. mergedList and the screen keep their old rows
        // until the next completion message 6 rebuilds them.
        primaryList = new JSONArray();
        secondaryList = new JSONArray();
        tdxParam param = new tdxParam();
        // Raises control notification 1 through the inherited OnCtrlNotify with an empty
        // parameter.
        OnCtrlNotify(1, param);
    }

    /**
     * 发送刷新通知
     */
    public void sendRefreshNotify() {
        tdxParam param = new tdxParam();
        OnCtrlNotify(7, param);
    }

    /**
     * 检查pflag是否有改变，有改变就请求数据
     */
    public void checkFlagChanges() {
        if (flagStates == null) {
            return;
        }

        boolean bChange = false;

        // Every index is compared, and the snapshot is updated even after a change is found, so
        // the next call compares against the latest flags.
        for (int i = 0; i < 36; i++) {
            int i1 = ZdyFxtSettings.getInstance().isZljkOpen(i) ? 1 : 0;

            if (flagStates[i] != i1) {
                bChange = true;
            }

            flagStates[i] = i1;
        }

        // 发现变化就发送刷新通知并重新请求数据
        if (bChange) {
            // Notification 7 is raised before the arrays are cleared, and notification 1 follows.
            sendRefreshNotify();
            reloadData();
        }
    }

    /**
     * 处理股票项点击
     *
     * @param view      点击的视图（视图ID即为列表索引）
     * @param warnJsArr 异动列表数组
     */
    private void onStockItemClicked(View view, JSONArray warnJsArr) {
        // The clicked row's view id carries its position, set in getView. warnJsArr is the array
        // that row was built from.
        if (view == null || warnJsArr == null) {
            return;
        }

        int nIndex = view.getId();
        // An id outside the array, for example after the list has shrunk, is ignored.
        if (nIndex < 0 || warnJsArr.length() <= nIndex) {
            return;
        }

        JSONObject jsObjInfo = null;
        try {
            jsObjInfo = new JSONObject(warnJsArr.getString(nIndex));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        if (jsObjInfo == null) {
            return;
        }

        int nSetCode = jsObjInfo.optInt("D", 0);
        String szCode = jsObjInfo.optString("C", "");
        String szName = jsObjInfo.optString("N", "");

        // 发送消息打开个股界面
        if (szCode != null && szCode.length() >= 1) {
            JsonMessage theMsgCallBack = new JsonMessage("GGVIEW");
            JSONArray theJsonCodeInfo = new JSONArray();
            JSONObject theJson = new JSONObject();

            // The payload is one object holding code, name and set code plus fixed target and
            // BEFROM values, followed by an int parameter 0.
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
                // If building the payload throws, the message is still sent with whatever was
                // added before the failure.
                e.printStackTrace();
            }

            // Sent to the root view with a fixed message id and the JSON string form of the
            // message.
            AppManager.getInstance().getRootView().SendNotify(268496899, 0,
                    theMsgCallBack.toJsonString(), 0);
        }
    }

    // ==================== 内部类：列表适配器 ====================

    /**
     * 异动列表适配器
     */
    private class RadarListAdapter extends BaseAdapter {

        public RadarListAdapter() {
        }

        @Override
        public int getCount() {
            JSONArray jsWarnArr;
            if (mCurBtnID == 2) {
                jsWarnArr = filteredList;
            } else {
                jsWarnArr = mergedList;
            }
            return (jsWarnArr == null) ? 0 : jsWarnArr.length();
        }

        @Override
        public Object getItem(int arg0) {
            // Rows read their data directly in getView, so no item object is exposed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JSONObject jsInfo = null;

            // 获取当前选中的数据列表
            JSONArray jsArr;
            if (mCurBtnID == 2) {
                jsArr = filteredList;
            } else {
                jsArr = mergedList;
            }
            // Captured as final so the row's click listener uses the array this row was drawn
            // from, even if the field is replaced later.
            final JSONArray jsWarnArr = jsArr;

            try {
                // A position past the end, or an entry that is not a JSON object, leaves jsInfo
                // null and draws an empty row.
                if (position < jsWarnArr.length()) {
                    jsInfo = new JSONObject(jsWarnArr.getString(position));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 创建或复用布局
            LinearLayout layout;
            // Only the outer LinearLayout is reused. Its children are removed below, and a new
            // FourColumnTextRow is built on every call.
            if (convertView != null) {
                layout = (LinearLayout) convertView;
            } else {
                layout = new LinearLayout(mContext);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setBackgroundColor(mBackColor);
            }

            // 创建四列文本行控件
            FourColumnTextRow textCtrl = new FourColumnTextRow(mContext);
            // The id is the row position, which onStockItemClicked reads back as the index into
            // jsWarnArr.
            textCtrl.GetShowView().setId(position);
            textCtrl.setTextSizeAll(AppManager.getInstance().scaleFontSize43(35.0f));
            textCtrl.setText1Padding(AppManager.getInstance().toScaledPixel(15.0f), 0);
            textCtrl.setText3Padding(AppManager.getInstance().toScaledPixel(25.0f), 0);
            textCtrl.setText4Padding(0, AppManager.getInstance().toScaledPixel(15.0f));
            textCtrl.setBackgroundColor(mBackColor);

            if (jsInfo != null) {
                // The int S field sets the color of columns 1, 3 and 4 and of the rounded
                // background behind column 2. Without it, levelStyle is used.
                textCtrl.setText1Color(jsInfo.optInt("S", levelStyle));
                textCtrl.setText3Color(jsInfo.optInt("S", levelStyle));
                textCtrl.setText4Color(jsInfo.optInt("S", levelStyle));
                textCtrl.setText1(jsInfo.optString("T", ""));           // 时间
                textCtrl.setText2(jsInfo.optString("W", ""));
                textCtrl.setText3(jsInfo.optString("N", ""));           // 股票名称
                textCtrl.setText4(jsInfo.optString("V", ""));
                textCtrl.setText2Color(mCtrlTxtColor);
                textCtrl.setText2Background(
                        AppManager.getInstance().createRoundRectDrawable(
                                jsInfo.optInt("S", levelStyle)));
            }

            // 点击事件：打开个股详情
            textCtrl.GetShowView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onStockItemClicked(view, jsWarnArr);
                }
            });

            // 设置行高
            int nHeight = AppManager.getInstance().toScaledPixel(50.5f);
            LinearLayout.LayoutParams LP_row = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, nHeight);

            layout.setId(position);
            // Removing old children first keeps a reused layout from stacking a second row inside
            // it.
            layout.removeAllViews();
            layout.addView(textCtrl.GetShowView(), LP_row);

            return layout;
        }
    }
}
