/*
 * Lets the user choose which indices fill the three quote zones at the top by dragging names from
 * a grid of candidates below them. InitView builds the zones and loads the current choice through
 * setData, using the saved preference first and the zone config otherwise, then requests quotes;
 * OnHqRec writes the replies into the zones. The root container intercepts every touch, and
 * processTouch runs the drag: DOWN picks a grid item and adds a floating label, MOVE moves it, and
 * UP drops it on a zone through onActionUp. mZxgInfoList and mZqdmList are parallel lists indexed
 * by zone, mPosMap links zones to grid positions, and ExitView saves the choice.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.HqZoneConfig;
import com.syvitix.AndroidCore.HqZoneConfig.ZoneStock;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.zxgListView.ColumnData;
import com.syvitix.zxgListView.ZxgRowView2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIZsxsEditView extends UIViewBase {

    private ActionTextView mFloatView;
    private ContentLayout mConLayout;
    private GridView mItemView;
    /**
     * Grid child index picked on ACTION_DOWN, -1 while none is picked; onActionUp uses it both as
     * an index into mStkinfoList and as a child index of mItemView.
     */
    private int mChoosedPos = -1;
    /**
     * Scaled 50-pixel shift that keeps the floating label up and to the left of the finger, in
     * both x and y.
     */
    private int mOffset;
    // 行情颜色
    private int mColor_Zqmc = Color.rgb(98, 98, 98);
    private int mTxtClr_Up = Color.rgb(255, 61, 61);// 涨
    private int mTxtClr_Down = Color.rgb(40, 195, 117);// 跌
    private int mTxtClr_Level = Color.rgb(98, 98, 98);// 平

    /**
     * Filled by the adapter's getView and by onActionUp; onActionUp reads it to restore the normal
     * colours of the grid item whose index a drop replaces.
     */
    private SparseIntArray mPosMap = new SparseIntArray(); // 键 -> 按钮位置
    /**
     * The three zone views created in InitView; a zone's index here is the same index used in
     * mZxgInfoList and mZqdmList.
     */
    private ArrayList<ZxgRowView2> mZszxgList = new ArrayList<>();
    /**
     * Candidate indices shown in the grid; if the "zxg_zs_config" zone or its stock list is
     * missing, it stays empty and the grid shows no items.
     */
    private ArrayList<ZoneStock> mStkinfoList = new ArrayList<>();
    /**
     * Chosen indices in zone order, which is the content saveZsConfig writes.
     */
    private ArrayList<ColumnData> mZxgInfoList = new ArrayList<>();
    /**
     * Codes of mZxgInfoList at the same indices, used for the duplicate check, for marking grid
     * items as chosen and for routing quote replies to zones.
     */
    private ArrayList<String> mZqdmList = new ArrayList<>();

    private PreferenceStore mSharedPref = new PreferenceStore(mContext);
    private tdxSessionMgrProtocol mtdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
    /**
     * Offset from raw screen y to container y: top bar plus status bar plus a scaled 50,
     * subtracted from touch y when the floating label is placed.
     */
    private int mTopHeight = (AppManager.getInstance().getTopBarHeight() + AppManager.getInstance().getStatusBarHeight(mContext) + AppManager.getInstance().toScaledPixel(50));

    private int mButtonBkg;
    private int mButtonTxtColor;
    private int mSelTxtColor;
    private int mSelColorbkg;
    private int mZSZdfColor;
    private HqZoneConfig mUtil;

    public UIZsxsEditView(Context context) {
        super(context);
        mUtil = new HqZoneConfig();
        HqZoneConfig.HqZone theHqZoneInfo = HqZoneConfig.hqZoneMap.get("zxg_zs_config");
        if (theHqZoneInfo != null && theHqZoneInfo.stocks != null) {
            mStkinfoList = theHqZoneInfo.stocks;
        }
        // Theme colours replace the defaults here, before InitView and the adapter read them.
        loadXtColorSet();
        mOffset = AppManager.getInstance().toScaledPixel(50);
    }


    private void loadXtColorSet() {
        mColor_Zqmc = ThemeManager.getInstance().getZxGridColor("NameColor");
        mTxtClr_Up = ThemeManager.getInstance().getZxGridColor("Up");
        mTxtClr_Down = ThemeManager.getInstance().getZxGridColor("Down");
        mTxtClr_Level = ThemeManager.getInstance().getZxGridColor("Level");
        mZSZdfColor = ThemeManager.getInstance().getZxzsColor("UpDownColor");
        mButtonBkg = ThemeManager.getInstance().getLbzdGridColor("ModuletBackColor");
        mButtonTxtColor = ThemeManager.getInstance().getLbzdGridColor("ModuleTxtColor");
        mSelTxtColor = ThemeManager.getInstance().getLbzdGridColor("ModuleTxtColor_Dis");
        mSelColorbkg = ThemeManager.getInstance().getLbzdGridColor("ModuletBackColor_Dis");
    }


    @Override
    public View InitView(Handler ahandler, Context context) {
        // ContentLayout is the root so it can take every touch; the vertical layout inside it
        // holds zones, hint and grid, and the floating label is later added on top of them in the
        // same frame.
        mConLayout = new ContentLayout(context);
        LinearLayout mContLayout = new LinearLayout(context);
        mContLayout.setOrientation(LinearLayout.VERTICAL);
        SetShowView(mConLayout);
        LinearLayout.LayoutParams lp_zs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(180));
        LinearLayout zsLayout = new LinearLayout(context);
        zsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp_zsZone = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp_zsZone.setMargins(AppManager.getInstance().toScaledPixel(10), AppManager.getInstance().toScaledPixel(30), AppManager.getInstance().toScaledPixel(10), AppManager.getInstance().toScaledPixel(30));
        lp_zsZone.weight = 1;
        // Three equal-weight zones side by side; their count limits how many chosen indices get a
        // visible zone.
        for (int i = 0; i < 3; i++) {
            ZxgRowView2 zsInfo = new ZxgRowView2(mContext);
            zsInfo.setRowColor(0, mColor_Zqmc);
            mZszxgList.add(zsInfo);
            zsInfo.GetShowView().setBackgroundDrawable(AppManager.getInstance().getDrawable("img_zsedit"));
            zsLayout.addView(zsInfo.GetShowView(), lp_zsZone);
        }
        zsLayout.setLayoutParams(lp_zs);
        // Must come after the loop above, because setData writes names into the zone views in
        // mZszxgList.
        setData();
        LinearLayout.LayoutParams lp_ts = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(40));
        tdxZdyTextView txtTopTs = new tdxZdyTextView(context);
        txtTopTs.setText(AppManager.getInstance().convertToTraditional("拖动下方指数至上方位置，即可替换"));
        txtTopTs.setTextSize((int) (AppManager.getInstance().getNormalFontSize() * 0.75));
        txtTopTs.setTextAlign(257);
        txtTopTs.setTextColor(ThemeManager.getInstance().getLbzdGridColor("NoteTxtColor"));
        txtTopTs.setSkipClickStyle(true);
        txtTopTs.setPaddingRect(AppManager.getInstance().toScaledPixel(10), 0, 0, 0);
        txtTopTs.setBackgroundColor(ThemeManager.getInstance().getLbzdGridColor("NoteBackColor"));
        txtTopTs.setLayoutParams(lp_ts);
        LinearLayout.LayoutParams lp_bottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp_bottom.setMargins(0, AppManager.getInstance().toScaledPixel(20), 0, 0);
        mItemView = new GridView(context);
        mItemView.setLayoutParams(lp_bottom);
        mItemView.setNumColumns(4);
        mItemView.setVerticalSpacing(AppManager.getInstance().toScaledPixel(20));
        mItemView.setAdapter(new ItemAdapter());
        // A single floating label serves every drag; processTouch adds it to mConLayout on DOWN
        // and removes it on UP or CANCEL.
        mFloatView = new ActionTextView(context, 1);
        mFloatView.setGravity(Gravity.CENTER);
        mFloatView.setBackgroundColor(mButtonBkg);
        mFloatView.setAlpha(0.8f);
        mFloatView.setTextColor(mButtonTxtColor);
        mFloatView.setBackgroundDisabled(true);
        mFloatView.setTextSize(AppManager.getInstance().scaleFontSize52(45));
        mContLayout.addView(zsLayout);
        mContLayout.addView(txtTopTs);
        mContLayout.addView(mItemView);
        FrameLayout.LayoutParams lp_frame = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mConLayout.addView(mContLayout, lp_frame);
        mConLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return processTouch(event);
            }
        });
        mConLayout.setBackgroundColor(ThemeManager.getInstance().getLbzdGridColor("BackColor"));
        return mConLayout;
    }

    private boolean processTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Example: raw touch (400, 900), mOffset 50, mTopHeight 250 gives the label a
                // top-left of (350, 600). layout() moves it at once, without a new layout pass.
                int moveX = (int) event.getRawX() - mOffset;
                int moveY = (int) event.getRawY() - mTopHeight - mOffset;
                mFloatView.layout(moveX, moveY, moveX + mFloatView.getWidth(), moveY + mFloatView.getHeight());
                break;
            case MotionEvent.ACTION_UP:
                // The drop target is found from where the label's centre lies, not from the finger
                // position.
                int zsPos = getZsZoneNo();
                if (zsPos != -1) {
                    onActionUp(zsPos);
                }
            // No break above: a drop falls through here, so the label is removed whether or not it
            // landed on a zone.
            case MotionEvent.ACTION_CANCEL:
                mConLayout.removeView(mFloatView);
                break;
            case MotionEvent.ACTION_DOWN:
                int mRawX = (int) event.getRawX();
                int mRawY = (int) event.getRawY();
                mChoosedPos = getTouchChildPosition(mRawX, mRawY);
                // Returning false on a miss declines the gesture, so the later events of that
                // touch are not delivered here and no label is added.
                if (mChoosedPos == -1) {
                    return false;
                }
                mFloatView.setText(mStkinfoList.get(mChoosedPos).mstrName);
                // The label is a quarter of the screen wide; its margins use the same offsets as
                // the MOVE case, so it does not jump when the first move arrives.
                FrameLayout.LayoutParams lp_txt = new FrameLayout.LayoutParams(AppManager.getInstance().GetWidth() / 4, AppManager.getInstance().toScaledPixel(45));
                lp_txt.setMargins(mRawX - mOffset, mRawY - mTopHeight - mOffset, 0, 0);
                mConLayout.addView(mFloatView, lp_txt);
                break;
        }
        return true;
    }

    /**
     * Walks the grid's children from last to first and returns the first visible child whose
     * screen rectangle strictly contains (x, y), otherwise -1; a point exactly on an edge counts
     * as a miss.
     */
    private int getTouchChildPosition(int x, int y) {
        int count = mItemView.getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View child = mItemView.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                int[] loc = new int[2];
                child.getLocationOnScreen(loc);
                int hor = loc[0];
                int ver = loc[1];
                if (hor < x && x < (hor + child.getWidth()) && ver < y && y < (ver + child.getHeight())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Compares the centre of the floating label with each zone's screen rectangle, left edge
     * inclusive and the other edges exclusive, and returns the first zone hit or -1. Example: a
     * zone spanning x 10 to 310 is hit by a label centre at x 10 but not at x 310.
     */
    private int getZsZoneNo() {
        for (int i = 0; i < mZszxgList.size(); i++) {
            View view = mZszxgList.get(i).GetShowView();
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            int posX = loc[0];
            int posY = loc[1];
            mFloatView.getLocationOnScreen(loc);
            int floatX = loc[0] + mFloatView.getWidth() / 2;
            int floatY = loc[1] + mFloatView.getHeight() / 2;
            if (floatX >= posX && floatX < (posX + view.getWidth()) && floatY > posY && floatY < (posY + view.getHeight())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts the dragged index into zone zsPos, updates both parallel lists, requests its quote and
     * moves the chosen colouring in the grid from the replaced item to the dragged one.
     */
    private void onActionUp(int zsPos) {
        ZoneStock stkInfo = mStkinfoList.get(mChoosedPos); // 替换的股票信息
        // An index already in a zone is ignored, so the same code never appears twice.
        if (mZqdmList.contains(stkInfo.mstrCode)) {
            return;// 该指数已经存在
        }
        // Empty zones are filled from the left, so both lists stay in step with the zones.
        zsPos = Math.min(zsPos, mZxgInfoList.size());
        ZxgRowView2 theZxgZs = mZszxgList.get(zsPos);
        theZxgZs.setRowText(0, stkInfo.mstrName);
        ColumnData zxgInfo = new ColumnData();
        zxgInfo.stockName = stkInfo.mstrName;
        zxgInfo.code = stkInfo.mstrCode;
        // parseInt throws NumberFormatException if mstrSetCode is not an integer string.
        zxgInfo.type = Integer.parseInt(stkInfo.mstrSetCode);
        // An existing entry at zsPos is replaced; otherwise the entry is appended at zsPos.
        if (zsPos < mZxgInfoList.size()) {
            mZxgInfoList.set(zsPos, zxgInfo);
            mZqdmList.set(zsPos, zxgInfo.code);
        } else {
            mZxgInfoList.add(zxgInfo);
            mZqdmList.add(zxgInfo.code);
        }
        // Only the new index is requested, as [[type, code]]; the other zones keep their last
        // values.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(zxgInfo.type);
        jsonArray.put(zxgInfo.code);
        reqHqInfo(new JSONArray().put(jsonArray));
        // Colours the dragged grid item as chosen through the holder stored as its tag.
        ItemHolder holder = (ItemHolder) mItemView.getChildAt(mChoosedPos).getTag();
        holder.textView.setTextColor(mSelTxtColor);
        holder.textView.setBackgroundColor(mSelColorbkg);
        // The grid item that was shown in this zone, if any, goes back to the normal colours.
        int unselPos = mPosMap.get(zsPos, -1);
        if (unselPos != -1) {
            ItemHolder unselHolder = (ItemHolder) mItemView.getChildAt(unselPos).getTag();
            unselHolder.textView.setTextColor(mButtonTxtColor);
            unselHolder.textView.setBackgroundColor(mButtonBkg);
        }
        mPosMap.put(zsPos, mChoosedPos);
    }

    /**
     * Returns the up colour when szData exceeds szData_ref by more than 0.0001, the down colour
     * when it falls short by more, and the level colour otherwise; e.g. "10.00005" against "10"
     * gives level. Text that fails to parse, including null, also gives level.
     */
    private int getTdxClr(String szData, String szData_ref) {

        // 文本是否能解析成浮点型。
        double fData;
        double fDataRef;
        try {
            fData = Double.parseDouble(szData);
            fDataRef = Double.parseDouble(szData_ref);
        } catch (Exception e) {
            return mTxtClr_Level;
        }

        // 大于0.0001 或 小于-0.0001 才被认为时不相等
        if ((fData - fDataRef) > 0.0001)
            return mTxtClr_Up;
        if ((fData - fDataRef) < -0.0001)
            return mTxtClr_Down;
        return mTxtClr_Level;
    }

    /**
     * Fills mZxgInfoList and mZqdmList, labels the zones and requests quotes for all chosen
     * indices.
     */
    private void setData() {
        try {
            String szZsInfo = mSharedPref.getString("ZXGZSINFO");
            mZxgInfoList.clear();
            // A missing or empty saved value falls back to the config zone; saveZsConfig stores ""
            // for an empty list, so that case lands here too.
            if (TextUtils.isEmpty(szZsInfo)) {
                getFromConfig(); // 从本地配置文件中读取
            } else {
                JSONArray jsonArr = new JSONArray(szZsInfo);
                JSONArray infoArr = new JSONArray();
                for (int i = 0; i < jsonArr.length(); i++) {
                    // Each saved entry is [name, type, code], the order saveZsConfig writes.
                    JSONArray theZxgInfoArray = jsonArr.getJSONArray(i);
                    ColumnData aZxgInfo = new ColumnData();
                    aZxgInfo.type = theZxgInfoArray.getInt(1);
                    aZxgInfo.code = theZxgInfoArray.getString(2);
                    aZxgInfo.stockName = theZxgInfoArray.getString(0);
                    mZxgInfoList.add(aZxgInfo); // 固定指数列表
                    mZqdmList.add(aZxgInfo.code);
                    putStkInfo(aZxgInfo, infoArr);// 存入固定指数列表
                    // Entries past the three zones stay in the lists but get no zone view.
                    if (i < mZszxgList.size()) {
                        mZszxgList.get(i).setRowText(0, aZxgInfo.stockName);
                        mZszxgList.get(i).setRowColor(0, mColor_Zqmc);
                    }
                }

                // 发送行情请求
                reqHqInfo(infoArr);
            }
        } catch (JSONException e) {
            // A malformed entry stops parsing: entries read before it stay in the lists and no
            // quote request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Appends [type, code] to jsonArray, the per-index shape that reqHqInfo sends as StkInfo.
     */
    private void putStkInfo(ColumnData zxgInfo, JSONArray jsonArray) {
        JSONArray jsStkInfo = new JSONArray();
        jsStkInfo.put(zxgInfo.type);
        jsStkInfo.put(zxgInfo.code);
        jsonArray.put(jsStkInfo);
    }

    /**
     * Loads the default choice from the "zxg_zs_zst" zone in config order, labels the first zones
     * and requests quotes for every entry; if the zone or its stock list is missing nothing is
     * added and nothing is requested.
     */
    private void getFromConfig() {
        HqZoneConfig mUtil = this.mUtil;
        HqZoneConfig.HqZone theHqZoneInfo = HqZoneConfig.hqZoneMap.get("zxg_zs_zst");
        if (theHqZoneInfo != null && theHqZoneInfo.stocks != null) {
            JSONArray stkInfoJson = new JSONArray();
            for (int i = 0; i < theHqZoneInfo.stocks.size(); i++) {
                ColumnData zxgInfo = new ColumnData();
                ZoneStock stkInfo = theHqZoneInfo.stocks.get(i);
                zxgInfo.type = Integer.parseInt(stkInfo.mstrSetCode);
                zxgInfo.code = stkInfo.mstrCode;
                zxgInfo.stockName = stkInfo.mstrName;
                mZxgInfoList.add(zxgInfo);
                mZqdmList.add(zxgInfo.code);
                putStkInfo(zxgInfo, stkInfoJson);// 存入固定指数列表
                if (i < mZszxgList.size()) {
                    mZszxgList.get(i).setRowText(0, zxgInfo.stockName);
                    mZszxgList.get(i).setRowColor(0, mColor_Zqmc);
                }
            }
            reqHqInfo(stkInfoJson);
        }
    }

    /**
     * Writes mZxgInfoList as [[name, type, code], ...] under "ZXGZSINFO", the format setData reads
     * back.
     */
    private void saveZsConfig() {
        JSONArray theJsonArray = new JSONArray();
        for (int i = 0; i < mZxgInfoList.size(); i++) {
            JSONArray jsArr = new JSONArray();
            ColumnData zxgInfo = mZxgInfoList.get(i);
            jsArr.put(zxgInfo.stockName);
            jsArr.put(zxgInfo.type);
            jsArr.put(zxgInfo.code);
            theJsonArray.put(jsArr);
        }

        // An empty list is stored as "", which makes the next setData use the config zone.
        mSharedPref.setString("ZXGZSINFO", (theJsonArray.length() != 0) ? theJsonArray.toString() : "");
    }

    /**
     * Sends "tdxGetCombHq" with {"StkInfo": the given array, "ColID": [2, 14, 6, 12]} and this
     * view as receiver, so replies arrive through OnHqRec.
     */
    private void reqHqInfo(JSONArray jsonArray) {
        JSONObject jsCont = new JSONObject();
        JSONArray jsCol = new JSONArray();
        jsCol.put(2);
        jsCol.put(14);
        jsCol.put(6);
        jsCol.put(12);
        try {
            jsCont.put("StkInfo", jsonArray);
            jsCont.put("ColID", jsCol);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mtdxSessionMgrProtocol.SendHqReq("tdxGetCombHq", jsCont.toString(), this);
    }

    @Override
    public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult, String szSendMark, Object objRec) {
        if (null != szFuncName) {
            if (szFuncName.equals("tdxGetCombHq")) {
                try {
                    JSONObject jsonResult = new JSONObject(szJsonResult);
                    JSONArray jsonArrInfo = jsonResult.getJSONArray("StkInfo");
                    for (int i = 0; i < jsonArrInfo.length(); i++) {
                        JSONArray stkInfoArr = jsonArrInfo.getJSONArray(i);
                        String szZqdm = stkInfoArr.getString(1);
                        String szClose = stkInfoArr.getString(3);
                        String szZdf = stkInfoArr.getString(4);
                        String szNow = stkInfoArr.getString(5);
                        String szZd = stkInfoArr.getString(6);
                        int zsZoneIndex = mZqdmList.indexOf(szZqdm);
                        if (zsZoneIndex != -1 && zsZoneIndex < mZszxgList.size()) {
                            ZxgRowView2 theZxgZs = mZszxgList.get(zsZoneIndex);
                            theZxgZs.setRowColor(0, mColor_Zqmc);
                            theZxgZs.setRowText(0, mZxgInfoList.get(zsZoneIndex).stockName);
                            theZxgZs.setRowColor(1, getTdxClr(szNow, szClose));
                            theZxgZs.setRowText(1, szNow);
                            // A nonzero theme colour takes priority; zero falls back to the same
                            // comparison colour as row 1.
                            int nColor = mZSZdfColor != 0 ? mZSZdfColor : getTdxClr(szNow, szClose);
                            theZxgZs.setRowColor(2, nColor);
                            theZxgZs.setRowText(2, szZd + " " + szZdf);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // super is called for any non-null function name, including replies this view does not
            // handle itself.
            super.OnHqRec(nErrFlag, szFuncName, szJsonResult, szSendMark, objRec);
        }
    }

    @Override
    public void ExitView() {
        super.ExitView();
        // The choice is saved on exit, after the base class has finished its own exit handling.
        saveZsConfig(); // 保存

    }

    /**
     * Intercepts every touch so that the grid and zones never receive one; all events go to the
     * listener set in InitView.
     */
    private static class ContentLayout extends FrameLayout {
        public ContentLayout(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return true;
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }

    /**
     * Stored as the tag of each grid cell; onActionUp reaches it through getChildAt to recolour
     * cells.
     */
    public static class ItemHolder {
        ActionTextView textView;
    }

    public class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mStkinfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is built only when no recycled view is supplied.
            if (convertView == null) {
                ItemHolder viewHolder = new ItemHolder();
                LinearLayout itemLayout = new LinearLayout(mContext);
                itemLayout.setOrientation(LinearLayout.VERTICAL);
                ActionTextView textView = new ActionTextView(mContext, 1);
                textView.setBackgroundColor(mButtonBkg);
                textView.setBackgroundDisabled(true);
                textView.setTextColor(mButtonTxtColor);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(AppManager.getInstance().scaleFontSize52(40));
                LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppManager.getInstance().toScaledPixel(40));
                lp_text.setMargins(AppManager.getInstance().toScaledPixel(5), 0, AppManager.getInstance().toScaledPixel(5), 0);
                itemLayout.addView(textView, lp_text);
                convertView = itemLayout;
                viewHolder.textView = textView;
                convertView.setTag(viewHolder);
            }
            ItemHolder holder = (ItemHolder) convertView.getTag();
            TextView textView = holder.textView;
            ZoneStock stkInfo = mStkinfoList.get(position);
            textView.setText(stkInfo.mstrName);
            // If this index is among the chosen ones, the cell is shown as chosen and zone index
            // to grid position is recorded in mPosMap, so the map is rebuilt as cells are drawn.
            int key = mZqdmList.indexOf(stkInfo.mstrCode);
            if (key != -1) {
                textView.setBackgroundColor(mSelColorbkg);
                textView.setTextColor(mSelTxtColor);
                mPosMap.put(key, position);
            }
            return convertView;
        }
    }
}
