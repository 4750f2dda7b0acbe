/*
 * Shows a trade-detail screen for one security over a date range: a row of two date pickers, a
 * three-by-three grid of profit figures, a native chart control and a web-page list of trades.
 * Whenever the range changes, sendReq asks the controller for the trade journal and the profit
 * summary. Each reply returns through SetViewInfo into parseJsonParam, which fills PositionInfo
 * and the buy and sell counters, pushes per-day buy and sell flags to the chart, and then writes
 * the grid. The security code, name, market code and optional start and end dates come from
 * setBundleData. InitView reads them when it builds the URL and the first request.
 */
package com.syvitix.JyViewV3;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.syvitix.Android.UIJyWebview;
import com.syvitix.AndroidCore.ControlFactory;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.NoFuncControlView;
import com.syvitix.DialogView.SpinnerDatePickerDialog;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.jyViewV2.V2JyBaseView;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 交易明细
public class UIJymxView extends V2JyBaseView {

    /**
     * Kept as a field because onDateSet reuses it to re-add a rebuilt list web view.
     */
    private LinearLayout.LayoutParams lp_web;
    private NoFuncControlView mMobileFxt;

    /**
     * Grid labels in row-major order; the value view for label k gets view id k, which setViewData
     * uses to find it.
     */
    private String[] labelArr = {"总盈亏", "收益率", "股票涨幅", "持股天数", "买入次数", "卖出次数", "平均买价", "平均卖价", "当前持股"};
    private int nBuyNum = 0, nSellNum = 0;
    private PositionInfo mCurCcInfo;
    private String mszGpzf; // 股票涨幅
    /**
     * Maps each occur_date in the journal to its trade flag: 0 buy, 1 sell, or 2 when that day has
     * both.
     */
    private HashMap<Integer, Integer> mBSTMap;

    private UIJymxViewController mJymxViewController;   // 交易明细业务Controller
    /**
     * Indicator ids 4 to 6 share numbers with grid value ids, but grid lookups search only
     * mTableLayout, so the two sets never meet.
     */
    private final int ID_BASE = 3, COL_NUM = 3, ROW_NUM = 3, ID_MIDTEXT = 4, ID_START = 5, ID_END = 6;
    private String mStrZqdm = "", mStrZqname = "";
    private int mSetcode;
    /**
     * Base address of the list page; the start date, end date and product code are added as query
     * parameters each time a list view is built.
     */
    private String mszUrl = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/assetanalysis/tradedetails.html";

    private RelativeLayout mIndicator; // 日期选择Lay
    private ActionTextView mStartDateTV; // 日期1
    private ActionTextView mEndDateTV; // 日期2
    private String mszEndDate; // 默认终止日期
    private String mszEndDateText; // 终止日期显示文本
    private String mszStartDate; // 默认起始日期
    private String mszStartDateText; // 起始日期显示文本
    /**
     * Dates are held as yyyyMMdd strings, so plain string comparison orders them as dates.
     */
    private SimpleDateFormat mSdf; // yyyyMMdd日期格式化
    private SpinnerDatePickerDialog mDPDialog; // 日期选择

    private LinearLayout mTableLayout;
    private String mStrCondJson;// 查询条件
    private UIJyWebview mListWebView; // 列表WebView

    private String mszSelectedDate = "";
    /**
     * -1 means no chart point is selected; both this field and mszSelectedDate are set only from
     * chart notifications.
     */
    private int mSelectedIndex = -1;
    private int mBackColor2, mNameColor, mNumColor, mDividerColor;// 相关颜色

    public UIJymxView(Context context) {
        super(context);
        // Names the controller that InitView later casts to UIJymxViewController; if the cast
        // fails, mJymxViewController stays null and sendReq sends nothing.
        SetJyViewV3Ctroller("UIJymxViewController");

        mSdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdfShow = new SimpleDateFormat(
                "yyyy年MM月dd日");
        // The default range ends today and starts 90 days earlier, held both as yyyyMMdd for
        // requests and as display text.
        Calendar calendar = Calendar.getInstance();
        Date endDate = calendar.getTime(); // 设置结束日期
        mszEndDate = mSdf.format(endDate);
        mszEndDateText = sdfShow.format(endDate);
        calendar.add(Calendar.DATE, 0 - 90); // 向前添加天数
        mszStartDate = mSdf.format(calendar.getTime()); // 设置开始的日期，往前90天
        mszStartDateText = sdfShow.format(calendar.getTime());

        mBSTMap = new HashMap<Integer, Integer>();
        LoadXtColorSet();
    }

    // 颜色值
    protected void LoadXtColorSet() {
        // Colours are looked up once here, before any view is built, so every view created later
        // uses them.
        mBackColor2 = ThemeManager.getInstance().getTradeDetailColor("BackColor2");
        mNameColor = ThemeManager.getInstance().getTradeDetailColor("NameColor");
        mNumColor = ThemeManager.getInstance().getTradeDetailColor("NumColor");
        mDividerColor = ThemeManager.getInstance().getTradeDetailColor("DivideColor");
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);

        // The base InitView has run by this point, so mV2JyViewCtroller can be checked.
        if (mV2JyViewCtroller instanceof UIJymxViewController) {
            mJymxViewController = (UIJymxViewController) mV2JyViewCtroller;
        }

        LinearLayout mainLay = new LinearLayout(context);
        mainLay.setBackgroundColor(ThemeManager.getInstance().getTradeDetailColor("BackColor"));
        mainLay.setOrientation(LinearLayout.VERTICAL);

        // The indicator bar is a fixed 60 scaled pixels high. The page below takes all remaining
        // height.
        LinearLayout.LayoutParams lp_indice = new LinearLayout.LayoutParams(-1, AppManager.getInstance().toScaledPixel(60));
        LinearLayout.LayoutParams lp_pager = new LinearLayout.LayoutParams(-1, -1);// 中间主内容
        LinearLayout.LayoutParams lp_divider = new LinearLayout.LayoutParams(-1,
                AppManager.getInstance().toScaledPixel(1));
        lp_web = new LinearLayout.LayoutParams(-1, -1); // 中间主内容

        // The main layout is registered as the shown view before its children are added.
        SetShowView(mainLay); // 放入父控件容器

        // 指示
        mIndicator = new RelativeLayout(context);
        mIndicator.setBackgroundColor(mBackColor2);
        initIndicatorView();

        // 上分割线
        TextView tempView_Divide = new TextView(context);
        tempView_Divide.setBackgroundColor(mDividerColor);

        // Creates mPageLayout, which must exist before it is added to mainLay below.
        initPageLayout();

        mainLay.addView(mIndicator, lp_indice);
        mainLay.addView(tempView_Divide, lp_divider);
        mainLay.addView(mPageLayout, lp_pager);

        // The first request goes out only after initPageLayout has built mMobileFxt, because the
        // journal reply passes data to that chart.
        sendReq(mszStartDate, mszEndDate);

        return mainLay;
    }

    private void initIndicatorView() {
        // 日期选择
        int tempMargin = AppManager.getInstance().toScaledPixel(10);
        int tempMargin2 = AppManager.getInstance().toScaledPixel(10);
        float txtSize = AppManager.getInstance().scaleFontSize52(45);

        // The "to" label sits at the centre, and both date boxes are placed relative to it.
        RelativeLayout.LayoutParams lp_text = new RelativeLayout.LayoutParams(-2, -1);
        lp_text.addRule(RelativeLayout.CENTER_IN_PARENT);// 居中

        ActionTextView textView_To = new ActionTextView(mContext, 1);
        textView_To.setText("至");
        textView_To.setTextColor(mNumColor);
        // The id must be set before getId is read in the rules below; otherwise LEFT_OF and
        // RIGHT_OF would point at View.NO_ID.
        textView_To.setId(ID_MIDTEXT);
        textView_To.setTextSize(AppManager.getInstance().scaleFontSize52(45));

        RelativeLayout.LayoutParams lp_txtDate1 = new RelativeLayout.LayoutParams(
                AppManager.getInstance().toScaledPixel(200), -1);
        lp_txtDate1.addRule(RelativeLayout.LEFT_OF, textView_To.getId());
        lp_txtDate1.addRule(RelativeLayout.CENTER_VERTICAL);
        lp_txtDate1.setMargins(0, tempMargin, tempMargin2, tempMargin);

        mStartDateTV = new ActionTextView(mContext, 1);
        mStartDateTV.setText(mszStartDateText);
        mStartDateTV.setTextSize(txtSize);
        mStartDateTV.setTextColor(mNumColor);
        mStartDateTV.setBackgroundDisabled(true);
        mStartDateTV.setId(ID_START);
        mStartDateTV.setBackgroundDrawable(AppManager.getInstance().getDrawable("img_jymx_box"));
        mStartDateTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the picker at the start date now stored in mszStartDate, so it shows the
                // last accepted value.
                choosDate(v.getId(), mszStartDate);
            }
        });
        Drawable arrDrawable = AppManager.getInstance().getDrawable("img_jymx_arrow");
        // setCompoundDrawables draws with the drawable's own bounds, so without this call the
        // arrow would have no size. Both date boxes share this one drawable instance.
        arrDrawable.setBounds(0, 0, AppManager.getInstance().toScaledPixel(15),
                AppManager.getInstance().toScaledPixel(15));
        mStartDateTV.setCompoundDrawables(null, null, arrDrawable, null);

        RelativeLayout.LayoutParams lp_txtDate2 = new RelativeLayout.LayoutParams(
                AppManager.getInstance().toScaledPixel(200), -1);
        lp_txtDate2.addRule(RelativeLayout.RIGHT_OF, textView_To.getId());
        lp_txtDate2.addRule(RelativeLayout.CENTER_VERTICAL);
        lp_txtDate2.setMargins(tempMargin2, tempMargin, 0, tempMargin);

        mEndDateTV = new ActionTextView(mContext, 1);
        mEndDateTV.setText(mszEndDateText);
        mEndDateTV.setTextSize(txtSize);
        mEndDateTV.setTextColor(mNumColor);
        mEndDateTV.setBackgroundDisabled(true);
        mEndDateTV.setId(ID_END);
        mEndDateTV.setBackgroundDrawable(AppManager.getInstance().getDrawable("img_jymx_box"));

        mEndDateTV.setCompoundDrawables(null, null, arrDrawable, null);

        mEndDateTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the view id, so the shared dialog code knows this is the end-date box.
                choosDate(v.getId(), mszEndDate);
            }
        });

        mIndicator.addView(mStartDateTV, lp_txtDate1);
        mIndicator.addView(textView_To, lp_text);
        mIndicator.addView(mEndDateTV, lp_txtDate2);
    }

    /**
     * Splits a yyyyMMdd string into parts; the month becomes zero-based as DatePicker expects, so
     * a "03" month becomes 2. The string must be at least six characters and numeric, or parseInt
     * and substring will throw.
     */
    private void choosDate(int id, String szInitDate) {
        int year = Integer.parseInt(szInitDate.substring(0, 4));
        int month = Integer.parseInt(szInitDate.substring(4, 6)) - 1;
        int day = Integer.parseInt(szInitDate.substring(6, szInitDate.length()));

        openDatePickerDialog(id, year, month, day); // 显示日期选择对话框
    }

    // 调用日期选择框
    private void openDatePickerDialog(final int id, int year, int month, int day) {
        mDPDialog = new SpinnerDatePickerDialog(new ContextThemeWrapper(mContext,
                android.R.style.Theme_Holo_Light_Dialog), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The date is read from the picker's calendar view, not from the year, month and
                // day arguments.
                long date = view.getCalendarView().getDate();
                String szDate = mSdf.format(date);
                if (id == ID_START) {
                    // A start date equal to or after the end date is ignored; the text and data
                    // stay as they were.
                    if (szDate.compareTo(mszEndDate) >= 0)
                        return;
                    mszStartDate = szDate;
                    mszStartDateText = new SimpleDateFormat("yyyy年MM月dd日").format(date);
                    mStartDateTV.setText(mszStartDateText);
                } else {
                    String temp = mSdf.format(new Date());
                    // An end date is accepted only if it is after the start date and not after
                    // today.
                    if (szDate.compareTo(mszStartDate) <= 0 || szDate.compareTo(temp) > 0)
                        return;
                    mszEndDate = mSdf.format(date);
                    mszEndDateText = new SimpleDateFormat("yyyy年MM月dd日").format(date);
                    mEndDateTV.setText(mszEndDateText);
                }
                // Runs only for an accepted date. It refreshes the grid and chart through the
                // controller.
                sendReq(mszStartDate, mszEndDate);// 刷新数据
                if (mListWebView != null) {
                    // The old list view is detached and exited before a new one is built with the
                    // new range. The list is the last child of mPageLayout, so addView puts the
                    // new one back in the same place.
                    mPageLayout.removeView(mListWebView.GetShowView());
                    mListWebView.ExitView();
                    mListWebView = new UIJyWebview(mContext);
                    mListWebView.SetUrl(mszUrl + "?startdate=" + mszStartDate + "&enddate=" + mszEndDate + "&product_code=" + mStrZqdm);
                    mListWebView.InitView(mHandler, mContext);
                    mPageLayout.addView(mListWebView.GetShowView(), lp_web);
                }
            }
        }, year, month, day);

        // 隐藏日历，以滚轮方式选择日期
        mDPDialog.getDatePicker().setCalendarViewShown(false);
        mDPDialog.getDatePicker().setSpinnersShown(true);
        mDPDialog.show();
    }

    private LinearLayout mPageLayout;

    // 中间部分的总内容
    private void initPageLayout() {
        mPageLayout = new LinearLayout(mContext);
        mPageLayout.setOrientation(LinearLayout.VERTICAL);
        mPageLayout.setBackgroundColor(mBackColor2);

        // 上面部分三行三列内容
        mTableLayout = new LinearLayout(mContext);
        mTableLayout.setBackgroundColor(ThemeManager.getInstance().getTopBarColor("BackColor"));
        mTableLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp_table = new LinearLayout.LayoutParams(-1, AppManager.getInstance().toScaledPixel(120));

        LinearLayout.LayoutParams lp_fxt = new LinearLayout.LayoutParams(-1, AppManager.getInstance().toScaledPixel(280));
        // Each row has height 0 and weight 1, so the three rows share the grid height equally.
        LinearLayout.LayoutParams lp_row = new TableLayout.LayoutParams(-1, 0);
        lp_row.weight = 1;
        LinearLayout.LayoutParams lp_item = new LinearLayout.LayoutParams(-1, -1);
        lp_item.weight = 1;
        // Most cells give the label three fifths of the width and the value two fifths.
        LinearLayout.LayoutParams lp_label = new LinearLayout.LayoutParams(0, -1);
        lp_label.weight = 3;
        LinearLayout.LayoutParams lp_value = new LinearLayout.LayoutParams(0, -1);
        lp_value.weight = 2;
        for (int i = 0; i < ROW_NUM; i++) {
            LinearLayout itemRow = new LinearLayout(mContext);
            itemRow.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < COL_NUM; j++) {
                LinearLayout itemCol = new LinearLayout(mContext);
                itemCol.setOrientation(LinearLayout.HORIZONTAL);
                ActionTextView ActionTextView_label = new ActionTextView(mContext, 1);
                // i * COL_NUM + j walks labelArr in row-major order; row 1, column 2 is index 5.
                ActionTextView_label.setText(AppManager.getInstance().convertToTraditional(labelArr[i * COL_NUM + j]));
                ActionTextView_label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                ActionTextView_label.setTextColor(mNameColor);
                ActionTextView_label.setTextSize(AppManager.getInstance().scaleFontSize52(40));

                ActionTextView ActionTextView_value = new ActionTextView(mContext, 1);
                ActionTextView_value.setText("----");
                // Uses the same index as the label. setViewData finds the value through this id.
                ActionTextView_value.setId(i * COL_NUM + j);
                ActionTextView_value.setPadding(0, 0, 0, 0);
                ActionTextView_value.setTextSize(AppManager.getInstance().scaleFontSize52(35));
                ActionTextView_value.setTextColor(mNumColor);
                ActionTextView_value.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                // The total profit cell splits evenly, 1:1, giving the value more room than the
                // other cells.
                if (i == 0 && j == 0) {
                    LinearLayout.LayoutParams lp_labelYK = new LinearLayout.LayoutParams(0, -1);
                    lp_labelYK.weight = 1;
                    LinearLayout.LayoutParams lp_valueYK = new LinearLayout.LayoutParams(0, -1);
                    lp_valueYK.weight = 1;
                    itemCol.addView(ActionTextView_label, lp_labelYK);
                    itemCol.addView(ActionTextView_value, lp_valueYK);
                } else {
                    itemCol.addView(ActionTextView_label, lp_label);
                    itemCol.addView(ActionTextView_value, lp_value);
                }
                itemRow.addView(itemCol, lp_item);
            }
            mTableLayout.addView(itemRow, lp_row);
        }

        mMobileFxt = (NoFuncControlView) ControlFactory.getInstance().createControl("MobileFXT", mViewType,
                nNativeViewPtr);
        mMobileFxt.SetOwnerView(this);
        // Uses the code, name and market code stored by setBundleData. They hold their empty
        // defaults if that call has not yet run.
        mMobileFxt.SetHqCtrlStkInfoEx(mStrZqdm, mStrZqname, mSetcode);
        mMobileFxt.RefreshCtrl();
        mMobileFxt.CtrlRefresh();

        // 交易明细列表WebView
        mListWebView = new UIJyWebview(mContext);
        // The list URL carries the current range and product code as query parameters.
        mListWebView.SetUrl(mszUrl + "?startdate=" + mszStartDate + "&enddate=" + mszEndDate + "&product_code=" + mStrZqdm);
        mListWebView.InitView(mHandler, mContext);

        mPageLayout.addView(mTableLayout, lp_table);
        mPageLayout.addView(mMobileFxt, lp_fxt);
        mPageLayout.addView(mListWebView.GetShowView(), lp_web);
    }

    @Override
    public int SetViewInfo(String strType, JIXCommon theJIXComm) {
        // Only journal and profit replies are parsed here; every reply, handled or not, is still
        // passed to the base class.
        if (strType.equals("req_profitget") || strType.equals("req_jour")) {
            theJIXComm.moveToFirst();
            theJIXComm.getItemValueFromId(1202);
            // Item 1227 holds the reply as a JSON array string.
            String szJsonParam = theJIXComm.getItemValueFromId(1227);
            parseJsonParam(szJsonParam, strType);
        }
        return super.SetViewInfo(strType, theJIXComm);
    }

    /**
     * Reads a reply laid out as a JSON array. Element 0 is a header whose index 2 gives the row
     * count. Element 1 lists the column names. Data rows start at element 3. On malformed JSON the
     * trace is printed and nothing is shown.
     */
    private void parseJsonParam(String szJsonParam, String szSendMark) {
        try {
            JSONArray jsonArr = new JSONArray(szJsonParam);
            int length = jsonArr.getJSONArray(0).optInt(2);// 返回条数
            JSONArray keyJsonArr = jsonArr.getJSONArray(1);

            JSONArray theJsonArr;

            // A fresh PositionInfo is made for each reply, so fields a profit reply does not fill
            // read as zero.
            mCurCcInfo = new PositionInfo();

            if (szSendMark.equals("req_profitget")) {
                // 收益分析数据
                JSONObject keyJson = getKeyMap(keyJsonArr);
                theJsonArr = jsonArr.getJSONArray(3);
                // Only the first data row is read. It is used only when the column list is
                // non-empty and matches the row's length; otherwise every figure stays zero.
                if (keyJson.length() != 0 && keyJson.length() == theJsonArr.length()) {
                    // 持股天数
                    mCurCcInfo.holdDays = theJsonArr.optInt(keyJson.optInt("hold_day"));
                    mCurCcInfo.openQty = theJsonArr.optLong(keyJson.optInt("open_qty"));
                    mCurCcInfo.profit = theJsonArr.optDouble(keyJson.optInt("profit"));
                    mszGpzf = theJsonArr.optString(keyJson.optInt("rate_close_price"));
                    mCurCcInfo.rateProfit = theJsonArr.optDouble(keyJson.optInt("rate_profit"));

                    mCurCcInfo.avgPriceInc = theJsonArr.optDouble(keyJson.optInt("avg_price_inc"));
                    mCurCcInfo.avgPriceDec = theJsonArr.optDouble(keyJson.optInt("avg_price_dec"));
                }
            } else if (szSendMark.equals("req_jour")) {
                // 成交流水
                JSONObject keyMap = getKeyMap(keyJsonArr);
                // The counters and the per-day map are reset so that a new range does not add to
                // the previous one.
                nBuyNum = 0;
                nSellNum = 0;
                mBSTMap.clear();
                // Reads exactly the header's row count; if that count is larger than the rows
                // present, getJSONArray throws and the rest is skipped.
                for (int j = 0; j < length; j++) {
                    theJsonArr = jsonArr.getJSONArray(j + 3);

                    int bs_flag = theJsonArr.optInt(keyMap.optInt("bs_flag"));// 买卖
                    int ntime = theJsonArr.optInt(keyMap.optInt("occur_date"));// 买卖时间

                    // A day seen before with a different flag becomes 2. For example, a buy (0)
                    // then a sell (1) on one day stores 2, and later trades on that day leave it
                    // at 2.
                    if (mBSTMap.containsKey(ntime)) {
                        if (bs_flag != mBSTMap.get(ntime)) {
                            mBSTMap.put(ntime, 2);
                        }
                    } else {
                        mBSTMap.put(ntime, bs_flag);
                    }
                    // Flags other than 0 and 1 count as neither a buy nor a sell, but still enter
                    // the map.
                    if (bs_flag == 0) {
                        nBuyNum++;
                    } else if (bs_flag == 1) {
                        nSellNum++;
                    }
                }
                // Sends the day map to the chart before the grid's buy and sell counts are set.
                SetZcfxData();
            } else if (szSendMark.equals("sccx_102")) {
            }
            setViewData(szSendMark);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the column-name list into a name-to-position lookup; for ["bs_flag","occur_date"] it
     * gives {"bs_flag":0,"occur_date":1}. A duplicate name keeps its last position. Rows are read
     * with optInt on this lookup, so an absent name yields position 0.
     */
    private JSONObject getKeyMap(JSONArray keyJsonArr) {
        JSONObject keyJson = new JSONObject();
        for (int i = 0; i < keyJsonArr.length(); i++) {
            try {
                keyJson.put(keyJsonArr.getString(i), i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return keyJson;
    }

    // 设置页面数据
    private void setViewData(String szSendMark) {
        if (szSendMark.equals("req_profitget")) {
            // 收益分析数据赋值
            if (mCurCcInfo != null) {
                // 总盈亏
                ActionTextView yktxt = (ActionTextView) mTableLayout.findViewById(0);
                yktxt.setText(mCurCcInfo.profit + "");
                // Applied after setText because the font size depends on the length of the new
                // text.
                setTextSize(yktxt);
                // 收益率
                ((ActionTextView) mTableLayout.findViewById(1)).setText(mCurCcInfo.rateProfit + "%");
                // 股票涨幅
                ((ActionTextView) mTableLayout.findViewById(2)).setText(mszGpzf + "%");
                // 持股天数
                ((ActionTextView) mTableLayout.findViewById(3)).setText("" + mCurCcInfo.holdDays);

                // Holdings above 10000 are shown in units of ten thousand: 25000 becomes "2.5万",
                // while exactly 10000 stays "10000".
                if (mCurCcInfo.openQty > 10000) {
                    ((ActionTextView) mTableLayout.findViewById(8)).setText((mCurCcInfo.openQty / 10000d) + "万");
                } else {
                    ((ActionTextView) mTableLayout.findViewById(8)).setText(mCurCcInfo.openQty + "");
                }

                // 平均买价
                ((ActionTextView) mTableLayout.findViewById(6)).setText(mCurCcInfo.avgPriceInc + "");
                // 平均卖价
                ((ActionTextView) mTableLayout.findViewById(7)).setText(mCurCcInfo.avgPriceDec + "");
            }
        } else if (szSendMark.equals("req_jour")) {
            // 成交流水数据赋值
            // 买入次数
            ((ActionTextView) mTableLayout.findViewById(4)).setText(nBuyNum + "");
            // 卖出次数
            ((ActionTextView) mTableLayout.findViewById(5)).setText(nSellNum + "");

        }
    }

    /**
     * Sends both requests with the same range and condition JSON. The last argument of each call
     * is one of the two tags that SetViewInfo checks.
     */
    private void sendReq(String szStartDate, String szEndDate) {
        if (mJymxViewController != null) {
            mJymxViewController.Req_UserBalGet(szStartDate, szEndDate, mStrCondJson, "AAS.UserJourGet", "req_jour");
            mJymxViewController.Req_UserProfit(szStartDate, szEndDate, mStrCondJson, "AAS.UserProfitGet",
                    "req_profitget");
        }
    }

    /**
     * Shrinks the total profit text as it grows: 8 to 10 characters use size 30, more than 10 use
     * size 25, and shorter text keeps its current size.
     */
    private void setTextSize(ActionTextView kytxt) {
        if (kytxt != null) {
            String s = kytxt.getText().toString();
            if (s.length() > 7 && s.length() <= 10) {
                kytxt.setTextSize(AppManager.getInstance().scaleFontSize52(30));
            } else if (s.length() > 10) {
                kytxt.setTextSize(AppManager.getInstance().scaleFontSize52(25));
            }
        }
    }

    // 设置资产分析数据
    public void SetZcfxData() {
        JSONObject jsObjZcfx = new JSONObject();

        try {
            jsObjZcfx.put("StartTime", mszStartDate);
            jsObjZcfx.put("EndTime", mszEndDate);
            JSONArray jsPara = new JSONArray();

            Set<Integer> keySet = mBSTMap.keySet();
            // Each map key is an occur_date and each value is a flag of 0, 1 or 2.
            for (int key : keySet) {
                JSONObject jsObjItem = new JSONObject();
                jsObjItem.put("Time", key);
                jsObjItem.put("Flag", mBSTMap.get(key));
                jsPara.put(jsObjItem);
            }
            jsObjZcfx.put("Para", jsPara);
        } catch (Exception ex) {

        }

        mMobileFxt.callFunction("SetZcfxStyle", "");
        mMobileFxt.callFunction("SetZcfxData", jsObjZcfx.toString());
        mMobileFxt.CtrlRefresh();
    }

    @Override
    public int onNotify(int nMsgID, tdxParam wparam, int lparam) {
        switch (nMsgID) {
            // Stores the selected time and index from the JSON held in the PARAM0 field of
            // parameter 1, defaulting to "" and -1.
            case 0x1000F003: {// 选择时间更改
                String szpara = wparam.getParamByNo(1);
                try {
                    JSONObject jsobj = new JSONObject(szpara);
                    JSONObject jsonPara = new JSONObject(jsobj.optString("PARAM0"));
                    mszSelectedDate = jsonPara.optString("Time", "");
                    mSelectedIndex = jsonPara.optInt("Index", -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 0x500000A6: {// 移动图形当前选择
                String szParam = wparam.getParamByNo(0);
                try {
                    JSONObject jsonObj = new JSONObject(szParam);
                    // A missing Time gives 0 from optInt, and that value is still sent to the
                    // chart.
                    int time = jsonObj.optInt("Time");
                    mMobileFxt.callFunction("SetZcfxCurIndex", time + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
        // Every message, handled or not, is also passed to the base class.
        return super.onNotify(nMsgID, wparam, lparam);
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if (data != null) {
            mStrZqdm = data.getString("ZQCODE", "");
            mStrZqname = data.getString("ZQNAME", "");
            String szSetCode = data.getString("ZQSETCODE", "0");
            String szStartDate = data.getString("startDate");
            String szEndDate = data.getString("endDate");
            // Given dates replace the 90-day default and must be in yyyyMMdd form, since
            // setDateText and choosDate slice them by position.
            if (!TextUtils.isEmpty(szStartDate)) {
                mszStartDate = szStartDate;
                mszStartDateText = setDateText(mszStartDate);
            }

            if (!TextUtils.isEmpty(szEndDate)) {
                mszEndDate = szEndDate;
                mszEndDateText = setDateText(mszEndDate);
            }

            // ZQSETCODE defaults to "0" when absent; an empty value also maps to 0, and a
            // non-numeric value makes parseInt throw.
            if (szSetCode.isEmpty()) {
                mSetcode = 0;
            } else {
                mSetcode = Integer.parseInt(szSetCode);
            }
        }
        mbUseZdyTitle = true;

        if (mTdxBaseItemInfo != null) {
            mPhoneTobBarTxt = mTdxBaseItemInfo.title + "\r\n(" + " " + mStrZqdm + "  " + mStrZqname + " )";
            // Names of seven or more characters are cut to their first six characters plus "...".
            if (mStrZqname != null && !mStrZqname.isEmpty() && mStrZqname.length() >= 7) {
                mPhoneTobBarTxt = mTdxBaseItemInfo.title + "\r\n(" + " " + mStrZqdm + "  " +
                        mStrZqname.substring(0, 6) + "... )";
            }
        }
        JSONObject jsoObj = new JSONObject();
        try {
            // The condition JSON carries only the product code. It is rebuilt on every call, even
            // when data is null.
            jsoObj.put("product_code", mStrZqdm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mStrCondJson = jsoObj.toString();
    }

    /**
     * Turns yyyyMMdd into the display form year 年 month 月 day 日, keeping any leading zeros.
     */
    private String setDateText(String szDate) {
        String year = szDate.substring(0, 4);
        String month = szDate.substring(4, 6);
        String day = szDate.substring(6, szDate.length());
        return year + "年" + month + "月" + day + "日";
    }

    @Override
    public void ExitView() {
        // Only the list web view is exited here; it may have been replaced by onDateSet, so this
        // releases the current instance.
        if (mListWebView != null) {
            mListWebView.ExitView();
        }
    }

    // 持仓信息
    public class PositionInfo {

        public int holdDays;
        public long openQty;
        public double profit;
        public double rateProfit;
        public double avgPriceInc;
        public double avgPriceDec;
    }

}
