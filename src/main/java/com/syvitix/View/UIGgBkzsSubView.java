/*
 * Displays a constituent-stock table with the fixed columns name, price, volume and change, for
 * the code and name passed to SetBkZsInfo. The constructor loads theme colors and font and edge
 * sizes, which replace the field defaults. InitView scales the heights and configures the table
 * but does not add it yet. SetBkZsInfo packs the code, name, request count, sort type and column
 * type into a tdxParam and passes it on through OnViewNotify. Rows arrive as JSON in onNotify, are
 * parsed into GgBkzsSubInfo records and table rows, and the table is attached when its first data
 * arrives.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaControl.TableListView2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class UIGgBkzsSubView  extends UIViewBase {

    /**
     * Each default below is replaced in the constructor by LoadXtColorSet or LoadXtFontAndEdgeSet.
     */
    private int mListHeadBkgColor = Color.rgb(229, 242, 251);
    /**
     * Raw sizes from the settings. InitView turns the two heights into pixels by scaling them with
     * getScaleY.
     */
    private float mEdge_ListHeadHeight = 39.6f;
    private float mEdge_ListRowHeight = 66.7f;
    private float mFont_ListHeadTxt = 40;
    private float mFont_Zqmc = 50;
    private float mFont_zqdm = 30;
    private float mFont_ListTxt = 45;
    private int CLR_ROWBKG = Color.WHITE;
    private int CLR_HEADTXT = Color.rgb(111, 111, 111);
    private int mListTextColor = Color.rgb(98, 98, 98);
    private int mListFgxColor = Color.rgb(230, 230, 230);
    private int mListBkgColor = Color.WHITE;
    private int mSubTextColor = Color.rgb(124, 124, 124);

    private TableListView2 mFLSub;// 成分股列表
    private ArrayList<UIGgBkzsSubView.GgBkzsSubInfo> mListgBkzsSubInfo;

    private static final int JAMSG_SETSUBSCINFO = 1;
    private static final int JAMSG_SETSUBSCDATA = 2;
    private static final int JAMSG_REFRESHVIEW = 3;
    /**
     * Column headers. Each row built by GgBkzsSubInfo.toJsonArray has one cell per header, in this
     * order.
     */
    private static final String[] FixHEAD = {"名称", "现价", "总量", "涨跌"};

    private LinearLayout mLayout;

    public UIGgBkzsSubView(Context context) {
        super(context);
        mNativeClass = "CUIGgBkzsSubView";
        LoadXtColorSet();
        LoadXtFontAndEdgeSet();
        mListgBkzsSubInfo = new ArrayList<UIGgBkzsSubView.GgBkzsSubInfo>();
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);

        mLayout = new LinearLayout(context);
        SetShowView(mLayout);

        // Scales the value and truncates it to whole pixels in place; for example, a setting of
        // 39.6 at a scale of 2.0 becomes 79.
        mEdge_ListHeadHeight = (int) (mEdge_ListHeadHeight * AppManager.getInstance().getScaleY());
        mEdge_ListRowHeight = (int) (mEdge_ListRowHeight * AppManager.getInstance().getScaleY());

        // 创建成分股列表控件
        LinearLayout.LayoutParams LP_List = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The table is configured here, but it is added to mLayout only when the first data
        // arrives in onNotify.
        mFLSub = new TableListView2(context);
        mFLSub.setHeaders(FixHEAD, false);
        mFLSub.setHeadHeight((int)mEdge_ListHeadHeight);
        mFLSub.setHeadBkgColor(mListHeadBkgColor);
        mFLSub.setCellHeight((int)mEdge_ListRowHeight);
        mFLSub.setRowBkgColor(CLR_ROWBKG);
        mFLSub.setListFgxColor(mListFgxColor);
        mFLSub.setListTextColor(mListTextColor);
        mFLSub.setGuTxtColor(mListTextColor);
        mFLSub.setNameColor(mListTextColor);
        mFLSub.setHeadTextColor(CLR_HEADTXT);
        mFLSub.setSubTextColor(mSubTextColor);
        mFLSub.setListHeadTextSize(mFont_ListHeadTxt);
        mFLSub.setNameTextSize(mFont_Zqmc);
        mFLSub.setCodeTextSize(mFont_zqdm);
        mFLSub.setListTextSize(mFont_ListTxt);
        // The layout parameters are applied to the table's own view, so they take effect when
        // onNotify adds it.
        mFLSub.GetShowView().setLayoutParams(LP_List);

        mLayout.setBackgroundColor(mListBkgColor);
        return mLayout;
    }

    protected void LoadXtColorSet() {
        mListHeadBkgColor = ThemeManager.getInstance().getGridColor("TitleBarBackColor");
        mListBkgColor = ThemeManager.getInstance().getGridColor("BackColor");

        // 列表部分颜色
        CLR_ROWBKG = ThemeManager.getInstance().getGridColor("OddRowBackColor");
        CLR_HEADTXT = ThemeManager.getInstance().getGridColor("TitleBarTextColor");
        mListTextColor = ThemeManager.getInstance().getGridColor("TxtColor");
        mListFgxColor = ThemeManager.getInstance().getGridColor("DivideColor");
        mSubTextColor = ThemeManager.getInstance().getGridColor("StockCodeColor");
    }

    protected void LoadXtFontAndEdgeSet() {
        mEdge_ListHeadHeight = AppManager.getInstance().getFontSizeByName("EDGE_BKZSPHB_ListHeadHeight");
        mEdge_ListRowHeight = AppManager.getInstance().getFontSizeByName("EDGE_BKZSPHB_ListRowHeight");

        mFont_ListHeadTxt = AppManager.getInstance().getFontSizeByName("FONT_BKZSPHB_ListHeadText");
        mFont_Zqmc = AppManager.getInstance().getFontSizeByName("FONT_BKZSPHB_Zqmc");
        mFont_zqdm = AppManager.getInstance().getFontSizeByName("FONT_BKZSPHB_Zqdm");
        mFont_ListTxt = AppManager.getInstance().getFontSizeByName("FONT_BKZSPHB_ListText");


    }

    public void SetBkZsInfo(String strCode, String strName, int nReqNum, int nSortType, int nColType) {
        // Slots 0 to 4 carry the code, name, request count, sort type and column type. Numbers are
        // sent as decimal strings, so an nReqNum of 20 becomes "20".
        tdxParam theParam = new tdxParam();
        theParam.setTdxParam(0, 3, strCode);
        theParam.setTdxParam(1, 3, strName);
        theParam.setTdxParam(2, 0, nReqNum + "");
        theParam.setTdxParam(3, 0, nSortType + "");
        theParam.setTdxParam(4, 0, nColType + "");

        // Passed on under JAMSG_SETSUBSCINFO; the table itself changes only when onNotify receives
        // JAMSG_SETSUBSCDATA.
        OnViewNotify(JAMSG_SETSUBSCINFO, theParam);
    }

    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID) {
            case JAMSG_SETSUBSCDATA: {
                // Parameter 1 holds a JSON array of per-stock arrays, each ordered market type,
                // code, name, turnover, change rate, price, volume.
                String szJsonData = param.getParamByNo(1);
                try {
                    // The list is cleared first. A parse error then leaves only the entries read
                    // before it, and the table keeps its previous rows because setRowsFromJson is
                    // never reached.
                    mListgBkzsSubInfo.clear();
                    JSONArray theJsonData = new JSONArray(szJsonData);
                    int nLen1 = theJsonData.length();

                    JSONArray theSubInfoJsonArray = new JSONArray();
                    for (int i = 0; i < nLen1; i++) {
                        JSONArray theJsonStkInfo = theJsonData.getJSONArray(i);
                        GgBkzsSubInfo theGgBkzsSubInfo = new GgBkzsSubInfo();
                        theGgBkzsSubInfo.marketType = theJsonStkInfo.getInt(0);
                        theGgBkzsSubInfo.code = theJsonStkInfo.getString(1);
                        theGgBkzsSubInfo.name = theJsonStkInfo.getString(2);
                        theGgBkzsSubInfo.turnover = theJsonStkInfo.getString(3);
                        theGgBkzsSubInfo.changeRate = theJsonStkInfo.getString(4);
                        theGgBkzsSubInfo.price = theJsonStkInfo.getString(5);
                        theGgBkzsSubInfo.volume = theJsonStkInfo.getString(6);
                        mListgBkzsSubInfo.add(theGgBkzsSubInfo);

                        // For example, [1,"000001","Abc","1.2e8","2.5%","10.50","3000"] becomes
                        // ["Abc\r\n000001","10.50","3000","2.5%"], which matches FixHEAD. Turnover
                        // and market type stay in the record only.
                        theSubInfoJsonArray.put(theGgBkzsSubInfo.toJsonArray());
                    }

                    mFLSub.setRowsFromJson(theSubInfoJsonArray);
                    // 列表控件只加入一次
                    if (mFLSub.GetShowView().getParent() == null) {
                        mLayout.addView(mFLSub.GetShowView());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;

            default:
                break;
        }

        // Every message, whether handled here or not, also goes on to the base class.
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    /**
     * One constituent stock parsed from the data message. Apart from the market type, values are
     * kept as the strings received.
     */
    private class GgBkzsSubInfo {
        public int rank = 0;
        public String name = "";// 简称
        public String code = "";// 代码
        public int marketType = 0;// 市场类型
        public String price = "";// 现价
        public String volume = "";// 总量
        public String turnover = "";// 成交额
        public String changeRate = "";// 涨跌幅

        public org.json.JSONArray toJsonArray() {
            org.json.JSONArray theJsonArray = new org.json.JSONArray();
            // Name and code share the first cell, separated by a carriage return and line feed.
            theJsonArray.put(name + "\r\n" + code);
            theJsonArray.put(price);
            theJsonArray.put(volume);
            theJsonArray.put(changeRate);
            return theJsonArray;
        }
    }

    @Override
    public void onHqRefresh() {
        super.onHqRefresh();
        // Each quote refresh forwards JAMSG_REFRESHVIEW with no parameters after the base
        // handling.
        OnViewNotify(UIGgBkzsSubView.JAMSG_REFRESHVIEW, null);
    }
}
