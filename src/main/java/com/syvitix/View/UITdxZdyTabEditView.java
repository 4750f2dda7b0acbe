/*
 * Lets the user choose which child entries of a parent tab menu are shown, and in what order, then
 * stores that choice. InitView first collects the entries with GetDefaultInfo, builds a top drag
 * grid for shown entries and a bottom grid for hidden ones, fills them in SetItemView and attaches
 * tap listeners that move tiles between the grids. Each tile carries its MenuItem as its tag, and
 * mbChanged records any edit. SaveData reads the tiles back in grid order, writes their ids and
 * hide flags as JSON under the parent id, and notifies the parent's owner view; it writes nothing
 * unless mbChanged is set.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ButtonGridLayout;
import com.syvitix.javaControl.DragGridView;
import com.syvitix.javaControl.RoundCornerImageView;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.tdxUtil.MarketUtil;
import com.syvitix.tdxUtil.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UITdxZdyTabEditView extends UIViewBase{
    private DragGridView 		mSelItemView = null;				//记录已显示条目的view
    private ButtonGridLayout 	mUnSelItemView = null;			//记录可添加条目的view
    private MenuItem 			mTabItemInfo;		    			//当前父菜单信息

    private int mTitleBarColor = Color.rgb(0X1D, 0X22, 0X28);			//标题栏背景色
    private int mTitleBarTextColor = Color.rgb(0X1D, 0X22, 0X28);		//标题栏文字颜色
    private int mTopColor = Color.rgb(0X10, 0X14, 0X19);				//上方背景色
    private int mBottomColor = Color.rgb(0X10, 0X14, 0X19);			//下方背景色
    private int mFgxColor = Color.rgb(0X1D, 0X22, 0X28);				//分割线颜色

    private String mstrTabItemID = "";			//父菜单ID
    PreferenceStore mSharedReference;			//配置信息本地存储

    private ArrayList<MenuItem> mListItemInfo;	//条目信息
    /**
     * Set by a drag reorder or by a tap that moves a tile, and cleared by the cancel button;
     * SaveData returns early while it is false.
     */
    private boolean mbChanged = false;			//判断条目信息是否进行了更改

    /**
     * Theme colors replace the field defaults here, and the store and entry list are created
     * before InitView so GetDefaultInfo can use them.
     */
    public UITdxZdyTabEditView(Context context) {
        super(context);
        GetCfgValue();
        mSharedReference = new PreferenceStore(mContext);
        mListItemInfo = new ArrayList<MenuItem>();
    }

    @Override
    public int onNotify(int nMsgId, tdxParam param, int nCtrlPtr) {
        switch(nMsgId)
        {
            // For this message the edits are saved and the same handler message as the finish
            // button is posted; the base class still receives the message afterwards.
            case 1342181502:
            {
                SaveData(false);
                mHandler.sendEmptyMessage(1342177300);
                break;
            }
        }
        return super.onNotify(nMsgId, param, nCtrlPtr);
    }

    @Override
    public View InitView(Handler aMsgHandler, Context aContext)
    {
        super.InitView(aMsgHandler, aContext);
        GetDefaultInfo();

        LinearLayout aLayout = new LinearLayout(aContext);
        aLayout.setOrientation(LinearLayout.VERTICAL);

        // The top grid starts at 35% of the screen height and the bottom grid takes the rest minus
        // 3.6 top-bar heights; for a 2000-pixel screen and a 100-pixel top bar that gives 700 and
        // 2000-700-360=940.
        int nTopHeight = (int) (0.35 * AppManager.getInstance().GetHeight());
        LinearLayout.LayoutParams LP_SelView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, nTopHeight);
        LinearLayout.LayoutParams LP_UnSelView = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int)(AppManager.getInstance().GetHeight()-nTopHeight-3.6*AppManager.getInstance().getTopBarHeight()));
        LinearLayout.LayoutParams LP_TXTTS = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int)(0.8*AppManager.getInstance().getTopBarHeight()));
        LP_TXTTS.setMargins(0, (int)(1.0F * AppManager.getInstance().getScaleY()), 0, (int)(1.0F * AppManager.getInstance().getScaleY()));
        LinearLayout.LayoutParams LP_FGX = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (1.5 * AppManager.getInstance().getScaleX()));

        mSelItemView = new DragGridView(aContext);
        // A drag reorder changes no grid membership, so only the flag is set; SaveData later reads
        // the new order straight from the grid's children.
        mSelItemView.setOnItemChangeListener(new DragGridView.OnItemChangeListener() {
            @Override
            public void onItemChanged() {
                mbChanged = true;
            }
        });

        mSelItemView.setBackgroundColor(mTopColor);

        mUnSelItemView = new ButtonGridLayout(aContext);
        mUnSelItemView.setBackgroundColor(mBottomColor);

        ActionTextView txtTopTs = new ActionTextView(aContext, 0);
        txtTopTs.setId(45056);
        txtTopTs.setText(AppManager.getInstance().convertToTraditional("单击移除/长按拖动排序 "));
        txtTopTs.setTextSize((int) (0.75 * AppManager.getInstance()
                .getNormalFontSize()));
        txtTopTs.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        txtTopTs.setTextColor(ThemeManager.getInstance().getNewsMoreColor("NoteTxtColor"));
        txtTopTs.setBackgroundColor(ThemeManager.getInstance().getNewsMoreColor("NoteBackColor"));
        txtTopTs.setBackgroundDisabled(true);
        txtTopTs.setLayoutParams(LP_TXTTS);

        ActionTextView txtFgx = new ActionTextView(aContext, 0);
        txtFgx.setId(45057);
        txtFgx.setBackgroundDisabled(true);
        txtFgx.setBackgroundColor(mFgxColor);
        txtFgx.setLayoutParams(LP_FGX);

        ActionTextView txtBottomTs = new ActionTextView(aContext, 0);
        txtBottomTs.setId(45058);
        txtBottomTs.setText(AppManager.getInstance().convertToTraditional("点击添加更多栏目"));
        txtBottomTs.setTextSize((int) (0.75 * AppManager.getInstance()
                .getNormalFontSize()));
        txtBottomTs.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        txtBottomTs.setTextColor(ThemeManager.getInstance().getNewsMoreColor("NoteTxtColor"));
        txtBottomTs.setBackgroundDisabled(true);
        txtBottomTs.setBackgroundColor(ThemeManager.getInstance().getNewsMoreColor("NoteBackColor"));
        txtBottomTs.setLayoutParams(LP_TXTTS);

        LinearLayout btnLayout = new LinearLayout(aContext);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams LP_btnOK = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // In the header row cancel gets a quarter of the screen width, the title half, and finish
        // fills what remains.
        LinearLayout.LayoutParams LP_btnTxt = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/2, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_btnHY = new LinearLayout.LayoutParams(AppManager.getInstance().GetWidth()/4, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ((int)(52.0F*AppManager.getInstance().getScaleX())));
        LP_title.setMargins(0, 1, 0, 0);

        ActionTextView txtOK = new ActionTextView(aContext, 0);
        txtOK.setId(40960);
        txtOK.setText(AppManager.getInstance().convertToTraditional("完成"));
        txtOK.setTextSize((int) (0.8 * AppManager.getInstance().getNormalFontSize()));
        txtOK.setGravity(Gravity.CENTER);
        txtOK.setTextColor(ThemeManager.getInstance().getDefaultColor("CtrlTxtColor"));
        txtOK.setBackgroundDisabled(true);
        txtOK.setBackgroundColor(mTitleBarColor);
        txtOK.setLayoutParams(LP_btnOK);
        // Finish saves only if something changed, then posts the same handler message that
        // onNotify uses.
        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveData(false);
                mHandler.sendEmptyMessage(1342177300);
            }
        });

        ActionTextView txtHY = new ActionTextView(aContext, 0);
        txtHY.setId(40961);
        txtHY.setText(AppManager.getInstance().convertToTraditional("取消"));
        txtHY.setTextSize((int) (0.8 * AppManager.getInstance().getNormalFontSize()));
        txtHY.setGravity(Gravity.CENTER);
        txtHY.setTextColor(ThemeManager.getInstance().getDefaultColor("CtrlTxtColor"));
        txtHY.setBackgroundDisabled(true);
        txtHY.setBackgroundColor(mTitleBarColor);
        txtHY.setLayoutParams(LP_btnOK);
        // Tile moves never call setHideFlag, so clearing mbChanged here leaves every MenuItem's
        // flags as they were and makes a later SaveData from ExitView return without writing.
        txtHY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbChanged = false;
                mHandler.sendEmptyMessage(1342177300);
            }
        });

        ActionTextView txtTs = new ActionTextView(aContext, 0);
        txtTs.setId(40961);
        txtTs.setText(AppManager.getInstance().convertToTraditional("显示设置"));
        txtTs.setTextSize((int) (0.9 * AppManager.getInstance().getNormalFontSize()));
        txtTs.setGravity(Gravity.CENTER);
        txtTs.setTextColor(ThemeManager.getInstance().getDefaultColor("TxtColor"));
        txtTs.setBackgroundDisabled(true);
        txtTs.setBackgroundColor(mTitleBarColor);

        btnLayout.addView(txtHY, LP_btnHY);
        btnLayout.addView(txtTs, LP_btnTxt);
        btnLayout.addView(txtOK, LP_btnOK);

        // Top to bottom the layout holds a hint, the shown grid, a hint and the hidden grid.
        aLayout.addView(txtTopTs, LP_TXTTS);
        aLayout.addView(mSelItemView, LP_SelView);
        aLayout.addView(txtBottomTs, LP_TXTTS);
        aLayout.addView(mUnSelItemView, LP_UnSelView);

        aLayout.setBackgroundColor(ThemeManager.getInstance().getNewsMoreColor("BackColor"));

        SetShowView(aLayout);

        // SetItemView returns early while either grid is null or mListItemInfo is empty, so it has
        // to follow both the grid creation and GetDefaultInfo.
        SetItemView();
        setSelViewListeners();
        setUnselViewListeners();

        return aLayout;
    }

    @Override
    public void ExitView()
    {
        super.ExitView();
        SaveData(false);
    }

    public void GetCfgValue(){
        mTitleBarColor = ThemeManager.getInstance().getEditHeadColor("BackColor");
        mTitleBarTextColor = ThemeManager.getInstance().getEditHeadColor("TxtColor");
        mTopColor = ThemeManager.getInstance().getNewsMoreColor("BackColor");
        mBottomColor = ThemeManager.getInstance().getNewsMoreColor("BackColor");
        mFgxColor = ThemeManager.getInstance().getEditSelColor("DivideColor");
    }

    /**
     * Entries not hidden go to the top grid drawn in ModuleTxtColor1, hidden ones to the bottom
     * grid in ModuleTxtColor2, keeping mListItemInfo order; the text color therefore marks which
     * grid a tile is in.
     */
    public void SetItemView(){
        int nNum = mListItemInfo.size();
        if(nNum == 0) {
            return;
        }

        if (mSelItemView == null || mUnSelItemView == null) {
            return;
        }

        mSelItemView.removeAllViews();

        for (int i = 0; i < nNum; i++) {
            MenuItem theChildItem = mListItemInfo.get(i);
            if(!theChildItem.isHidden()) {
                RoundCornerImageView view = new RoundCornerImageView(mContext, 0, 0);
                view.setImageBitmap(MarketUtil.createTextBitmap(mContext, AppManager.getInstance().convertToTraditional
                        (theChildItem.title), ThemeManager.getInstance().getNewsMoreColor("ModuleTxtColor1")));
                // The tag is how the click handlers and SaveData get back to the MenuItem behind a
                // tile.
                view.setTag(theChildItem);

                mSelItemView.addView(view);
            }
            else{
                RoundCornerImageView view = new RoundCornerImageView(mContext, 0, 0);
                view.setImageBitmap(MarketUtil.createTextBitmap(mContext, AppManager.getInstance().convertToTraditional
                        (theChildItem.title), ThemeManager.getInstance().getNewsMoreColor("ModuleTxtColor2")));
                view.setTag(theChildItem);

                mUnSelItemView.addView(view);
            }
        }
        // The top grid is sized to its default height and the bottom grid gets the remaining
        // space.
        SetGridViewHeight(mSelItemView.getDefaultHeight());
    }

    private void setSelViewListeners() {
        // Returning false reports the long press as unhandled, so it is not consumed by this
        // listener.
        mSelItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {

                return false;
            }
        });

        mSelItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Removal is refused while the top grid has four or fewer tiles; with five tiles
                // one tap leaves four, and the next tap only shows the toast.
                if (mSelItemView.getChildCount() <= 4) {
                    Toast.makeText(mContext, "可显示栏目过少！", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                mbChanged = true;
                // The tapped view itself is moved, not copied, so its tag and MenuItem go with it;
                // it is then redrawn in the hidden-tile color and both grids are resized to the
                // top grid's new content height.
                mSelItemView.removeViewAt(arg2);
                mUnSelItemView.addView(arg1);
                MenuItem theChildItem = (MenuItem)arg1.getTag();
                ((RoundCornerImageView)arg1).setImageBitmap(MarketUtil.createTextBitmap(mContext, AppManager.getInstance().convertToTraditional
                        (theChildItem.title), ThemeManager.getInstance().getNewsMoreColor("ModuleTxtColor2")));
                SetGridViewHeight(mSelItemView.getContentHeight());
            }
        });
    }

    private void setUnselViewListeners() {
        mUnSelItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // This handler checks no count; the tile is appended to the end of the top grid,
                // so a re-added entry appears last in the shown order.
                mUnSelItemView.removeViewAt(arg2);
                mSelItemView.addView(arg1);
                mbChanged = true;
                MenuItem theChildItem = (MenuItem)arg1.getTag();
                ((RoundCornerImageView)arg1).setImageBitmap(MarketUtil.createTextBitmap(mContext, AppManager.getInstance().convertToTraditional
                        (theChildItem.title), ThemeManager.getInstance().getNewsMoreColor("ModuleTxtColor1")));
                SetGridViewHeight(mSelItemView.getContentHeight());
            }
        });
    }

    /**
     * The bottom height uses the same formula as in InitView, so the two grids share a fixed
     * total; with a 2000-pixel screen, a 100-pixel top bar and nHeight 500 the bottom becomes
     * 1140. The layout params are changed in place.
     */
    private void SetGridViewHeight(int nHeight){
        if(mSelItemView != null){
            LinearLayout.LayoutParams lp_SelItemView = (LinearLayout.LayoutParams) mSelItemView.getLayoutParams();
            lp_SelItemView.height = nHeight;
        }
        if(mUnSelItemView != null){
            LinearLayout.LayoutParams lp_UnSelItemView = (LinearLayout.LayoutParams) mUnSelItemView.getLayoutParams();
            lp_UnSelItemView.height = (int)(AppManager.getInstance().GetHeight()-nHeight-3.6*AppManager.getInstance().getTopBarHeight());
        }
    }

    /**
     * Builds mListItemInfo from the saved order first, then appends children never saved, so saved
     * entries keep their position and new ones land at the end. Example: saved B hidden then A,
     * with children A, B, C, gives B (hidden), A, C. Nothing is loaded when the parent is unknown
     * or has no children.
     */
    protected void GetDefaultInfo(){
        MenuItem theChildItem;
        if(mTdxBaseItemInfo != null && mTdxBaseItemInfo.parent != null) {
            mTabItemInfo = mTdxBaseItemInfo.parent;
            mstrTabItemID = mTdxBaseItemInfo.parent.id;
        }

        if(mTabItemInfo == null || mTabItemInfo.children == null || mTabItemInfo.children.size() == 0) {
            return;
        }

        //获取隐藏显示信息
        String theJsonInfo = mSharedReference.getString(mstrTabItemID);
        // The stored value is the JSON array SaveData writes, objects with "ID" and "HideFlag";
        // ids unknown to MenuConfigManager are dropped, and a parse error keeps the entries read
        // before it.
        if(theJsonInfo != null && !theJsonInfo.isEmpty()){
            JSONArray theJsonArray;
            try {
                theJsonArray = new JSONArray(theJsonInfo);

                int nNum = theJsonArray.length();
                // Objects are applied in array order, which becomes the tile order in SetItemView.
                for (int i=0; i<nNum; i++){
                    JSONObject theJson = theJsonArray.getJSONObject(i);
                    if(theJson == null){
                        continue;
                    }

                    String szID = theJson.optString("ID");
                    // optInt yields 0, meaning shown, when HideFlag is absent.
                    int nHideFlag = theJson.optInt("HideFlag");

                    theChildItem = MenuConfigManager.getInstance().getItemInfo(szID);
                    if(theChildItem != null) {
                        theChildItem.setHideFlag(nHideFlag);
                        mListItemInfo.add(theChildItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //补充未记录的条目（占位条目除外）
        int nTotalNum = mTabItemInfo.children.size();   //总数
        for(int i=0; i<nTotalNum; i++){
            theChildItem = mTabItemInfo.children.get(i);
            // Entries whose HoldPlace run param is "1" or "-1" are never listed, and the contains
            // check stops a saved entry from being added twice.
            if(!theChildItem.getRunParam("HoldPlace").equals("1") && !theChildItem.getRunParam("HoldPlace").equals("-1") && !mListItemInfo.contains(theChildItem)){
                mListItemInfo.add(theChildItem);
            }
        }

        // The entry named by the parent's MoreID run param is taken out of the list, so it gets no
        // tile in either grid.
        String szMoreBtnID = mTabItemInfo.getRunParam("MoreID");
        MenuItem theItemInfo = MenuConfigManager.getInstance().getItemInfo(szMoreBtnID);
        if(theItemInfo != null)
            mListItemInfo.remove(theItemInfo);
    }

    /**
     * Top-grid tiles are written first in display order with HideFlag 0, then bottom-grid tiles
     * with 1, so the stored array carries both the order and the visibility that GetDefaultInfo
     * reads back.
     */
    protected void SaveData(boolean bReset)
    {
        if(mSelItemView == null || mUnSelItemView == null || !mbChanged) {
            return;
        }

        MenuItem theChildItemInfo;
        ArrayList<MenuItem> mItemList = new ArrayList<MenuItem>();
        int nSelViewNum = mSelItemView.getChildCount();

        for (int i=0; i<nSelViewNum; i++) {
            View aView = mSelItemView.getChildAt(i);
            if(aView == null){
                continue;
            }

            theChildItemInfo = (MenuItem) aView.getTag();
            //设为显示
            theChildItemInfo.setHideFlag(0);

            mItemList.add(theChildItemInfo);
        }

        int nUnSelViewNum = mUnSelItemView.getChildCount();
        for (int i=0; i<nUnSelViewNum; i++) {
            View aView = mUnSelItemView.getChildAt(i);
            if(aView == null){
                continue;
            }

            theChildItemInfo = (MenuItem) aView.getTag();
            //设为隐藏
            theChildItemInfo.setHideFlag(1);

            mItemList.add(theChildItemInfo);
        }

        int nTotalNum = mItemList.size();
        JSONArray theJSONArray = new JSONArray();
        for (int i=0; i<nTotalNum; i++)
        {
            theChildItemInfo = mItemList.get(i);
            JSONObject theJson = new JSONObject();
            // A failure on one entry prints a stack trace and leaves that entry out; the others
            // are still written.
            try {
                theJson.put("ID", theChildItemInfo.id);

                //插入隐藏标记
                if(theChildItemInfo.isHidden()){
                    theJson.put("HideFlag", 1);
                }
                else{
                    theJson.put("HideFlag", 0);
                }

                theJSONArray.put(theJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The key is the parent id, the same key GetDefaultInfo reads, so each parent tab keeps
        // its own layout.
        mSharedReference.setString(mTabItemInfo.id, theJSONArray.toString());

        // Without a parent item the layout is still stored, but no view is notified.
        if(mTdxBaseItemInfo == null || mTdxBaseItemInfo.parent == null) {
            return;
        }
        UIViewBase theParentViewBase = mTdxBaseItemInfo.parent.ownerView;
        if(theParentViewBase != null){
            //通知父视图更新
            theParentViewBase.SendNotify(1342177428, 0, 0, 1);
        }
    }
}
