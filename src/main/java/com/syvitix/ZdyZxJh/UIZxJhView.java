/*
 * Shows the items of the static ToolBarLayout as a four-column draggable icon grid and opens an
 * item's MenuItem through ItemDispatcher when it is tapped. The configuration XML is requested
 * from find/findcfg.xml on first construction and cached in a static string; later instances load
 * straight from that cache. OnHqRec stores the reply, reloads the manager and refills the adapter.
 * Dragging swaps items in the manager, which saves itself on ExitView if it changed.
 * mZxJhInfoManage is dereferenced on these paths and must be set before this view is built.
 */
package com.syvitix.ZdyZxJh;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.javaControlV2.ItemDispatcher;
import com.syvitix.jylogin.SessionHolder;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxDragGrid.DragGridAdapter;
import com.syvitix.tdxDragGrid.DragGridView;
import com.syvitix.tdxDragGrid.DragItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UIZxJhView extends UIViewBase {

    private static final int GRIDVIEW_RELATIVELAYOUT = 1;
    private static final int COL_NUM = 4;
    /**
     * Shared by all instances; stays empty until a reply with content arrives, so each
     * construction before then sends a fresh request.
     */
    private static String mFindXmlCont = "";
    public static ToolBarLayout mZxJhInfoManage;

    private DragGridAdapter mDragAdapter;
    private DragGridView mDragGrid;
    private LinearLayout mLayout;
    private boolean isMove = false;
    private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null;

    protected ItemDispatcher theZdyListViewClickProcess;

    public UIZxJhView(Context context) {
        super(context);

        theZdyListViewClickProcess = new ItemDispatcher(context);

        if (mtdxSessionMgrProtocol == null) {
            // The protocol comes from the shared session holder and is used by ReqFile to send the
            // request.
            mtdxSessionMgrProtocol = SessionHolder.instance.getProtocol();
        }

        if (mFindXmlCont == null || mFindXmlCont.isEmpty()) {
            // Asks for up to 30000 bytes from position 0; the reply comes back to OnHqRec because
            // this view is passed as the receiver.
            ReqFile("find/findcfg.xml", 0, 0, 30000, "");
        } else {
            // The adapter does not exist yet here; InitView later builds the grid from getList.
            mZxJhInfoManage.loadFromXml(mFindXmlCont);
        }

    }

    @Override
    public View InitView(Handler ahandler, Context context) {
        super.InitView(ahandler, context);

        mLayout = new LinearLayout(mContext);
        mLayout.setBackgroundColor(ThemeManager.getInstance().getJhGridColor("BackColor"));
        SetShowView(mLayout);

        RelativeLayout GridLayout = new RelativeLayout(mContext);
        GridLayout.setId(GRIDVIEW_RELATIVELAYOUT);
        RelativeLayout.LayoutParams Lp_GridParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both side margins are 14 units scaled by the app's horizontal scale.
        Lp_GridParams.leftMargin = (int) (AppManager.getInstance().getScaleX() * 14);
        Lp_GridParams.rightMargin = (int) (AppManager.getInstance().getScaleX() * 14);
        GridLayout.setLayoutParams(Lp_GridParams);
        mLayout.addView(GridLayout);

        RelativeLayout.LayoutParams Lp_GridViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDragGrid = new DragGridView(mContext);
        mDragGrid.setGravity(Gravity.CENTER);
        mDragGrid.setClickable(true);
        mDragGrid.setLongClickable(true);

        mDragGrid.setNumColumns(COL_NUM);
        mDragGrid.setSelector(android.R.color.transparent);
        mDragGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // getList also sets the grid's non-drag count, so mDragGrid has to exist before this call.
        mDragAdapter = new DragGridAdapter(mContext, getList(), mDragGrid);
        mDragAdapter.setDeleteMode(false);
        mDragGrid.setRelativeLayout(GridLayout);
        mDragGrid.setAdapter(mDragAdapter);
        mDragAdapter.setItemClickListener(new DragGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int nId) {
                // Taps are ignored while isMove is true.
                if (!isMove) {
                    // nId is taken as the adapter position of the tapped item.
                    DragItem dragView = mDragAdapter.getItemAt(nId);
                    MenuItem theItemInfo = dragView.getItemInfo();
                    if (theItemInfo != null) {
                        theZdyListViewClickProcess.openItem(theItemInfo);
                    }
                }
            }

        });

        mDragGrid.setDragListener(new DragGridView.DragListener() {
            @Override
            public void onItemDeleted(int delPostion) {
            }

            @Override
            public void onItemMoved(int dragPostion, int dropPostion) {
                // Keeps the manager's order in step with the grid so the new order is saved in
                // ExitView.
                mZxJhInfoManage.swapItems(dragPostion, dropPostion);
            }
        });

        GridLayout.addView(mDragGrid, Lp_GridViewParams);

        //解决刷新问题点击空白处刷新
        GridLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDragGrid.refresh();
            }
        });

        return mLayout;
    }

    @Override
    public void ResetColorSet() {
        super.ResetColorSet();
        if (mLayout != null) {
            // Re-applies the theme background after a colour change and redraws the cells with the
            // new colours.
            mLayout.setBackgroundColor(ThemeManager.getInstance().getJhGridColor("BackColor"));
        }
        if (mDragAdapter != null) {
            mDragAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void ExitView() {
        super.ExitView();
        mZxJhInfoManage.saveIfDirty();
    }


    public void ReqFile(String fileName, long flag, long pos, long wantlen, String tdxAttach) {
        JSONObject theJson = new JSONObject();
        try {
            theJson.put("filename", fileName);
            theJson.put("flag", flag);
            theJson.put("pos", pos);
            theJson.put("wantlen", wantlen);
            theJson.put("tdx_attach", tdxAttach);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The request goes out as MPFILEREQ with this view as the callback for OnHqRec.
        mtdxSessionMgrProtocol.SendHqReq("MPFILEREQ", theJson.toString(), this);
    }

    @Override
    public void OnHqRec(int nErrFlag, String szFuncName, String szJsonResult, String szSendMark, Object objRec) {
        // Replies with a non-zero error flag are dropped and the grid keeps its current items.
        if (nErrFlag == 0) {
            String szCont = "";
            JSONObject theResult;
            try {
                theResult = new JSONObject(szJsonResult);
                // optString gives "" for a missing key, and szCont also stays "" if parsing fails.
                szCont = theResult.optString("buf");
                theResult.optString("tdx_attach");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (szCont != null) {
                mFindXmlCont = szCont;
                // Caches the content for later instances, then rebuilds the grid from the reloaded
                // manager.
                mZxJhInfoManage.loadFromXml(mFindXmlCont);
                mDragAdapter.setItems(getList());
                mDragAdapter.notifyDataSetChanged();
            }
        }
    }

    private List<DragItem> getList() {
        AppManager.getInstance().getDrawable("img_zszxg_addzxg");
        List<DragItem> list = new ArrayList<DragItem>();

        ArrayList<MenuItem> theInfoList = mZxJhInfoManage.getVisibleItems();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
        String szCurdate = sDateFormat.format(new Date());
        // Fallback if the formatted date cannot be parsed; both values are compared as yyyyMMdd
        // integers.
        int nCurDate = 30160101;
        try {
            nCurDate = Integer.parseInt(szCurdate);
        } catch (Exception ignored) {
        }
        for (int i = 0; i < theInfoList.size(); i++) {
            MenuItem theItemInfo = theInfoList.get(i);

            String szCreateDate = theItemInfo.getRunParam("createdate");
            String szDays = theItemInfo.getRunParam("days");
            int nShowUpdateDate = 0;

            try {
                int nCreateDate = Integer.parseInt(szCreateDate);
                int nDays = Integer.parseInt(szDays);
                // Plain integer addition, not calendar arithmetic; a missing or non-numeric
                // parameter leaves 0, so the item is not marked.
                nShowUpdateDate = nCreateDate + nDays;
            } catch (Exception ignored) {
            }

            DragItem jcxx = new DragItem();
            // Every real item gets id 1; taps are resolved by position, not by this id.
            jcxx.setId(1);
            jcxx.setName(theItemInfo.title);
            jcxx.setDrawableName(theItemInfo.image);
            jcxx.setItemInfo(theItemInfo);
            // Items are marked selected until the current date reaches createdate plus days.
            if (nShowUpdateDate > nCurDate) {
                jcxx.setSelected(true);
            }
            list.add(jcxx);
        }


        // Appends blank entries to complete the last row: 6 items give 2, 8 give none, 9 give 3.
        int nAddNum = (COL_NUM - theInfoList.size() % COL_NUM) % COL_NUM;
        for (int i = 0; i < nAddNum; i++) {
            DragItem theMorexx = new DragItem();
            theMorexx.setName("");
            theMorexx.setDrawableName(null);
            list.add(theMorexx);
        }

        // The trailing blank cells are counted as non-draggable, so only real items can be moved.
        mDragGrid.setNonDragCount(nAddNum);

        return list;
    }
}
