/*
 * Shows a horizontal strip of choices for one settings menu item and writes the chosen option back
 * into app-wide settings. bindItem looks up a MenuItem by id, branches on its tipInfo tag to fill
 * the SegmentAdapter with option labels, and marks the option that matches the stored value.
 * ResetView rebuilds only the labels for the same tag, re-running colour refresh and
 * traditional-script conversion. Taps on the list reach onItemSelected, which maps the position
 * back to a setting value, stores it through ZdyFxtSettings, AppManager, MenuConfigManager or
 * PreferenceStore, and for skin and script changes calls applySkinChange or applyLanguageChange to
 * redraw the bars, layout and current view. All three paths dereference currentItem, so bindItem
 * must have bound an item before ResetView runs or a tap reaches a new position.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.DialogView.LoadingDialog;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.menu.SkinManager;
import com.syvitix.javaControlV2.HorizontalListView;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UITopBar;

public class SettingsPanel {
    /**
     * Used only to open PreferenceStore instances when a setting is read or written.
     */
    private Context mContext;
    private HorizontalListView listView;
    private SegmentAdapter adapter;
    /**
     * Null until the first successful bindItem call; its tipInfo tag picks the branch in every
     * method below, and its runParams feed the language-mode list.
     */
    private MenuItem currentItem;
    /**
     * Built once and reused for every change; onItemSelected shows it with a delay before applying
     * the new value.
     */
    private LoadingDialog progressDialog;

    /**
     * Wires the list view, its adapter, the progress dialog and the tap listener. The adapter
     * stays empty until bindItem fills it.
     */
    public SettingsPanel(Context context) {
        mContext = context;
        // The list view is created with the application-wide handler taken from AppManager.
        listView = new HorizontalListView(context, AppManager.getInstance().getHandler());
        adapter = new SegmentAdapter(context);
        listView.setAdapter(adapter);
        progressDialog = new LoadingDialog(context, "设置中...");
        // Every tap is forwarded with its adapter position. onItemSelected treats that position as
        // the option index that bindItem and ResetView used when they added items.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemSelected(position);
            }
        });
    }

    /**
     * Callers embed this list view in their own layout. The panel keeps the same instance for its
     * whole life and only swaps the adapter's items.
     */
    public View GetShowView() {
        return listView;
    }

    /**
     * The value comes from the adapter's getTotalWidth(). The chosen option's position is tracked
     * separately through getSelectedNo and setSelectedNo.
     */
    public int getSelectedIndex(){ return adapter.getTotalWidth(); }

    /**
     * Rebuilds the option labels for the already bound item without touching the adapter's
     * selection, so the highlighted position set by bindItem or onItemSelected carries over. The
     * label order in every branch must stay identical to bindItem's, or the preserved position
     * would point at a different option.
     */
    public void ResetView() {
        // Colours are refreshed before the items are rebuilt, so the notifyDataSetChanged at the
        // end of each branch redraws with the current palette.
        adapter.refreshColors();
        // Assumes currentItem was set by bindItem. A tag that none of the branches matches leaves
        // the adapter's items as they were.
        if(currentItem.tipInfo.equals("#GetColorSet#")) {
            adapter.clearItems();
            // The skin list is read fresh from the skin config, so skins added or removed since
            // binding show up here in their new order.
            int nNum = MenuConfigManager.getInstance().getSkinConfig().getSkinCount();
            for (int i = 0; i < nNum; i++) {
                String szDes = MenuConfigManager.getInstance().getSkinConfig().getSkin(i).getName();
                adapter.addItem(AppManager.getInstance().convertToTraditional(szDes));
            }
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetLanguage#")) {
            adapter.clearItems();
            // These two names are added without convertToTraditional, so each language choice
            // always shows in its own script, whichever mode is active.
            adapter.addItem("简体");
            adapter.addItem("繁體");
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetColor#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("涨红跌绿"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("涨绿跌红"));
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetFxMode#")) {
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("三图模式"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("二图模式"));
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetFxtRefreshTime#")) {
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("10秒"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("20秒"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("30秒"));
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetZtZbZbStyle#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("开"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("关"));
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetFxtCjlFqStyle#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("开"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("关"));
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetFstZbStyle#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("普通"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("10%"));
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetKLineStyle#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("空阳线"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("实阳线"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("美国线"));
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetKLineCshGs#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("420"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("560"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("700"));
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetFxtZtFdSupState#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("开"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("关"));
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetWdMxStyle#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("开"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("关"));
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetFxtZsxSupState#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("开"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("关"));
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetKLineZdzxzState#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("显示"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("隐藏"));
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetFxtFtFdSupState#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("开"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("关"));
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetFxtFtDjQhzbSupState#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("开"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("关"));
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetSCColNum#")) {
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("三列"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("四列"));
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetZsBarFlag#")) {
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("显示"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("隐藏"));
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetHQDGMode#")) {
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("经典"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("专业"));
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetScreenMode#")) {
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("开"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("关"));
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetLanguageMode#")) {
            // Only the label part of each runParams entry is shown here; the selection is left as
            // bindItem or onItemSelected set it.
            adapter.clearItems();
            // each entry is "label:value"
            String[] aryModes = currentItem.runParams;
            if(aryModes!=null)
            {
                for(String szMode : aryModes)
                {
                    String[] aryTmp = szMode.split(":");
                    // String.split drops trailing empty parts, so an entry made only of ":" gives
                    // a zero-length array and is skipped. An entry with no colon still gives one
                    // part, and that whole text becomes the label.
                    if(aryTmp==null||aryTmp.length==0) continue;
                    adapter.addItem(AppManager.getInstance().convertToTraditional(aryTmp[0]));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the panel to the menu item with id szID, fills the adapter with that item's options
     * and marks the option that matches the currently stored value. Each branch clears, adds
     * labels in a fixed order, picks a position and then notifies the list, so position N here is
     * the same N that onItemSelected later receives.
     */
    public void bindItem(String szID){
        MenuItem theItem = MenuConfigManager.getInstance().getItemInfo(szID);
        // An unknown id leaves the panel bound to whatever item it had before.
        if(theItem==null) return;
        // Re-binding the item that is already shown returns early, so the user's current highlight
        // is not overwritten by a re-read of the stored value.
        if(currentItem!=null&&currentItem.id.equals(theItem.id)) return;
        currentItem = theItem;
        // currentItem has already been replaced at this point, so if no branch matches, the
        // adapter keeps the previous item's options while the panel is bound to the new item.
        if(currentItem.tipInfo.equals("#GetColorSet#")) {
            adapter.clearItems();
            int nNum = MenuConfigManager.getInstance().getSkinConfig().getSkinCount();
            for (int i = 0; i < nNum; i++) {
                String szDes = MenuConfigManager.getInstance().getSkinConfig().getSkin(i).getName();
                // Skins are matched by directory, not by name. setSelectedNo(i) runs before item i
                // is added, which is fine because the index equals the position the item is about
                // to take.
                if(MenuConfigManager.getInstance().getSkinConfig().getCurrentSkin().getDir().equals(MenuConfigManager.getInstance().getSkinConfig().getSkin(i).getDir()))
                    adapter.setSelectedNo(i);
                adapter.addItem(AppManager.getInstance().convertToTraditional(szDes));
            }
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetLanguage#")) {
            adapter.clearItems();
            adapter.addItem("简体");
            adapter.addItem("繁體");
            // Position 0 is the simplified-script choice and position 1 the traditional one. The
            // same mapping is used when onItemSelected writes UseFt.
            if(!AppManager.getInstance().isFtVersion())
                adapter.setSelectedNo(0);
            else
                adapter.setSelectedNo(1);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetColor#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("涨红跌绿"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("涨绿跌红"));
            if(!AppManager.getInstance().isZldhVersion())
                adapter.setSelectedNo(0);
            else
                adapter.setSelectedNo(1);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetFxMode#")) {
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("三图模式"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("二图模式"));
            // Only a stored value of 3 selects the three-chart option. Any other value, including
            // 2, selects position 1, matching the 3 or 2 that onItemSelected writes.
            if(ZdyFxtSettings.getInstance().getHqggFx()==3)
                adapter.setSelectedNo(0);
            else
                adapter.setSelectedNo(1);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetFxtRefreshTime#")) {
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("10秒"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("20秒"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("30秒"));
            // Maps stored seconds to a position, for example 20 to position 1. Any value other
            // than 10 or 20, such as 15, falls through to position 2, the 30-second label.
            if(ZdyFxtSettings.getInstance().getSxSj()==10)
                adapter.setSelectedNo(0);
            else if(ZdyFxtSettings.getInstance().getSxSj()==20)
                adapter.setSelectedNo(1);
            else
                adapter.setSelectedNo(2);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetZtZbZbStyle#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("开"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("关"));
            // For the on/off items, position 0 is "开" and position 1 is "关". Here a stored 0
            // selects position 1 and any non-zero value selects position 0, mirroring
            // onItemSelected, which writes 1 for position 0 and 0 for position 1.
            if(ZdyFxtSettings.getInstance().getZtZbZb()==0)
                adapter.setSelectedNo(1);
            else
                adapter.setSelectedNo(0);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetFxtCjlFqStyle#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("开"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("关"));
            if(ZdyFxtSettings.getInstance().getCjlFq()==0)
                adapter.setSelectedNo(1);
            else
                adapter.setSelectedNo(0);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetFstZbStyle#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("普通"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("10%"));
            // A stored 0 selects the plain option; every non-zero value selects the 10% option.
            if(ZdyFxtSettings.getInstance().getZbYs()==0)
                adapter.setSelectedNo(0);
            else
                adapter.setSelectedNo(1);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetKLineStyle#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("空阳线"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("实阳线"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("美国线"));
            // Only the values 0, 1 and 2 call setSelectedNo. For any other value, no selection is
            // set in this branch.
            int nStyle = ZdyFxtSettings.getInstance().getKxlx();
            if(nStyle==0)
                adapter.setSelectedNo(0);
            else if(nStyle==1)
                adapter.setSelectedNo(1);
            else if(nStyle==2)
                adapter.setSelectedNo(2);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetKLineCshGs#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("420"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("560"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("700"));
            // The stored count itself is compared against the three label values, so for example
            // 560 selects position 1. Any other count sets no selection in this branch.
            int nStyle = ZdyFxtSettings.getInstance().getCshGs();
            if(nStyle==420)
                adapter.setSelectedNo(0);
            else if(nStyle==560)
                adapter.setSelectedNo(1);
            else if(nStyle==700)
                adapter.setSelectedNo(2);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetFxtZtFdSupState#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("开"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("关"));
            // A stored 0 selects "关" and every non-zero value selects "开". The same split applies
            // to the next several on/off items.
            if(ZdyFxtSettings.getInstance().getZtFd()==0)
                adapter.setSelectedNo(1);
            else
                adapter.setSelectedNo(0);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetWdMxStyle#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("开"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("关"));
            // The boolean maps the other way round from the numeric flags: true selects position
            // 1, and onItemSelected writes true for position 1 and false for position 0, so the
            // two directions agree.
            if(ZdyFxtSettings.getInstance().isWdmxOn())
                adapter.setSelectedNo(1);
            else
                adapter.setSelectedNo(0);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetFxtZsxSupState#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("开"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("关"));
            if(ZdyFxtSettings.getInstance().getZxZSx()==0)
                adapter.setSelectedNo(1);
            else
                adapter.setSelectedNo(0);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetKLineZdzxzState#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("显示"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("隐藏"));
            if(ZdyFxtSettings.getInstance().getZdZxZ()==0)
                adapter.setSelectedNo(1);
            else
                adapter.setSelectedNo(0);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetFxtFtFdSupState#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("开"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("关"));
            // Here only the exact value 1 selects "开"; 0 or any other value selects "关". This
            // matches the 1 or 0 that onItemSelected writes.
            if(ZdyFxtSettings.getInstance().getFtFd()==1)
                adapter.setSelectedNo(0);
            else
                adapter.setSelectedNo(1);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetFxtFtDjQhzbSupState#")){
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("开"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("关"));
            if(ZdyFxtSettings.getInstance().getFtDjQhZb()==1)
                adapter.setSelectedNo(0);
            else
                adapter.setSelectedNo(1);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetSCColNum#")) {
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("三列"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("四列"));
            // Position 1 (four columns) is shown when AppManager reports UseDomainCol2 as on,
            // which is the flag onItemSelected sets for position 1.
            if(!AppManager.getInstance().isUseDomainCol2())
                adapter.setSelectedNo(0);
            else
                adapter.setSelectedNo(1);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetZsBarFlag#")) {
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("显示"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("隐藏"));
            if(ZdyFxtSettings.getInstance().isHqZsBarShown())
                adapter.setSelectedNo(0);
            else
                adapter.setSelectedNo(1);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetHQDGMode#")) {
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("经典"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("专业"));
            // Any mode other than 2 counts as the classic option, matching the 1 or 2 that
            // onItemSelected stores under UICONFIGHQMODE.
            if(MenuConfigManager.getInstance().getHqMode()!=2)
                adapter.setSelectedNo(0);
            else
                adapter.setSelectedNo(1);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetScreenMode#")) {
            adapter.clearItems();
            adapter.addItem(AppManager.getInstance().convertToTraditional("开"));
            adapter.addItem(AppManager.getInstance().convertToTraditional("关"));
            // A missing Screen_On_Mode preference reads as 0, so a fresh install shows "关". A
            // stored 1, written when the keep-screen-on flag was added, selects "开".
            int nScreenMode = new PreferenceStore(mContext).getIntOrDefault("Screen_On_Mode",0);
            if(nScreenMode==0)
                adapter.setSelectedNo(1);
            else
                adapter.setSelectedNo(0);
            adapter.notifyDataSetChanged();
        } else if(currentItem.tipInfo.equals("#GetLanguageMode#")) {
            adapter.clearItems();
            String[] aryModes = currentItem.runParams;
            PreferenceStore sharedReferences = new PreferenceStore(mContext);
            // The stored value is compared against the value part of each entry, not against the
            // label.
            String szMode = sharedReferences.getString("LanguageMode");
            String szDefltMode = "";
            if(aryModes!=null)
            {
                for(int i=0; i<aryModes.length; i++)
                {
                    String szTmp = aryModes[i];
                    String[] aryTmp = szTmp.split(":");
                    // Entries that do not split into exactly two parts, such as "a" or "a:b:c",
                    // are skipped. Once one is skipped, adapter positions and runParams indexes no
                    // longer line up one to one.
                    if(aryTmp==null||aryTmp.length!=2) continue;
                    adapter.addItem(AppManager.getInstance().convertToTraditional(aryTmp[0]));
                    // setSelectedNo receives i, the runParams index, which is also the index
                    // onItemSelected uses to look up the chosen entry.
                    if(szMode.equals(aryTmp[1])){
                        adapter.setSelectedNo(i);
                    }
                    // The default comes from entry 0 only when that entry is well formed; if it
                    // was skipped, szDefltMode keeps its initial value.
                    if(i==0)szDefltMode=aryTmp[1];
                }
            }
            // nothing stored yet: persist the first entry's value as the default
            if(szMode.isEmpty())
            {
                sharedReferences.setString("LanguageMode",szDefltMode);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies the option at position nNo to the bound item's setting. Taps on the option that is
     * already selected do nothing. Otherwise the dialog is scheduled, the new selection is
     * recorded, the tag-specific write runs, and the list is redrawn.
     */
    protected void onItemSelected(int nNo) {
        // The comparison uses the adapter's current selection, so the first tap after bindItem
        // only acts if it differs from the position derived from the stored value.
        if(adapter.getSelectedNo()!=nNo) {
            // The dialog is requested with a delay before the work starts, so a change that
            // finishes quickly may complete before the dialog appears.
            progressDialog.showDelayed(300);
            // The selection is updated before the setting is written, so the notifyDataSetChanged
            // at the end highlights the new position even if the branch below writes nothing.
            adapter.setSelectedNo(nNo);
            if(currentItem.tipInfo.equals("#GetColorSet#")) {
                SkinManager.SkinInfo theSkinInfo = MenuConfigManager.getInstance().getSkinConfig().getSkin(nNo);
                // The new skin must be made current before applySkinChange runs, because that
                // method reads getCurrentSkin rather than taking the skin as an argument.
                MenuConfigManager.getInstance().getSkinConfig().setCurrentSkin(theSkinInfo.getDir());
                applySkinChange();
            } else if(currentItem.tipInfo.equals("#GetLanguage#")) {
                // Position 0 turns traditional script off and position 1 turns it on. The
                // in-memory flag and the UseFt entry in syscfg.json are both written before the UI
                // is rebuilt.
                if(nNo==0) {
                    AppManager.getInstance().setFtVersion(false);
                    AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json","0","GphoneCfg","UseFt",0);
                }else {
                    AppManager.getInstance().setFtVersion(true);
                    AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json","0","GphoneCfg","UseFt",1);
                }
                applyLanguageChange();
            } else if(currentItem.tipInfo.equals("#GetColor#")) {
                if(nNo==0) {
                    AppManager.getInstance().setZldhVersion(false);
                    AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json","0","GphoneCfg","UseZLDH",0);
                }else {
                    AppManager.getInstance().setZldhVersion(true);
                    AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json","0","GphoneCfg","UseZLDH",1);
                }
                // The native root is notified only after both the in-memory flag and the stored
                // UseZLDH entry have been updated; the layout refresh follows so views repaint
                // with the new up/down colouring.
                AppManager.getInstance().getRootView().NotifyNdkRoot(16899,"");
                AppManager.getInstance().getLayoutManager().refreshLayout();
            } else if(currentItem.tipInfo.equals("#GetFxMode#")) {
                // Position 0 stores 3 and position 1 stores 2, the two values bindItem's check
                // tells apart.
                if(nNo==0)
                    ZdyFxtSettings.getInstance().setHqggFx(3);
                else
                    ZdyFxtSettings.getInstance().setHqggFx(2);
            } else if(currentItem.tipInfo.equals("#GetFxtRefreshTime#")) {
                // Maps positions back to seconds, for example position 2 stores 30. Any position
                // beyond 1 also stores 30.
                if(nNo==0)
                    ZdyFxtSettings.getInstance().setSxSj(10);
                else if(nNo==1)
                    ZdyFxtSettings.getInstance().setSxSj(20);
                else
                    ZdyFxtSettings.getInstance().setSxSj(30);
            } else if(currentItem.tipInfo.equals("#GetZtZbZbStyle#")){
                // The on/off branches store 1 for position 0 ("开") and 0 for position 1 ("关"),
                // which is the reverse of how bindItem reads a stored 0.
                if(nNo==0)
                    ZdyFxtSettings.getInstance().setZtZbZb(1);
                else
                    ZdyFxtSettings.getInstance().setZtZbZb(0);
            } else if(currentItem.tipInfo.equals("#GetFxtCjlFqStyle#")){
                if(nNo==0)
                    ZdyFxtSettings.getInstance().setCjlFq(1);
                else
                    ZdyFxtSettings.getInstance().setCjlFq(0);
            } else if(currentItem.tipInfo.equals("#GetFstZbStyle#")){
                if(nNo==0)
                    ZdyFxtSettings.getInstance().setZbYs(0);
                else
                    ZdyFxtSettings.getInstance().setZbYs(1);
            }else if(currentItem.tipInfo.equals("#GetKLineStyle#")){
                if(nNo==0)
                    ZdyFxtSettings.getInstance().setKxlx(0);
                else if(nNo==1)
                    ZdyFxtSettings.getInstance().setKxlx(1);
                else if(nNo==2)
                    ZdyFxtSettings.getInstance().setKxlx(2);
            }else if(currentItem.tipInfo.equals("#GetKLineCshGs#")){
                if(nNo==0)
                    ZdyFxtSettings.getInstance().setCshGs(420);
                else if(nNo==1)
                    ZdyFxtSettings.getInstance().setCshGs(560);
                else if(nNo==2)
                    ZdyFxtSettings.getInstance().setCshGs(700);
            } else if(currentItem.tipInfo.equals("#GetFxtZtFdSupState#")){
                if(nNo==0)
                    ZdyFxtSettings.getInstance().setZtFd(1);
                else
                    ZdyFxtSettings.getInstance().setZtFd(0);
            } else if(currentItem.tipInfo.equals("#GetWdMxStyle#")){
                // This item stores false for position 0 and true for position 1, matching
                // bindItem's reading of isWdmxOn.
                if(nNo==0)
                    ZdyFxtSettings.getInstance().setWdmx(false);
                else
                    ZdyFxtSettings.getInstance().setWdmx(true);
            } else if(currentItem.tipInfo.equals("#GetFxtZsxSupState#")){
                if(nNo==0)
                    ZdyFxtSettings.getInstance().setZxZSx(1);
                else
                    ZdyFxtSettings.getInstance().setZxZSx(0);
            } else if(currentItem.tipInfo.equals("#GetKLineZdzxzState#")){
                if(nNo==0)
                    ZdyFxtSettings.getInstance().setZdZxZ(1);
                else
                    ZdyFxtSettings.getInstance().setZdZxZ(0);
            } else if(currentItem.tipInfo.equals("#GetFxtFtFdSupState#")){
                if(nNo==0)
                    ZdyFxtSettings.getInstance().setFtFd(1);
                else
                    ZdyFxtSettings.getInstance().setFtFd(0);
            } else if(currentItem.tipInfo.equals("#GetFxtFtDjQhzbSupState#")){
                if(nNo==0)
                    ZdyFxtSettings.getInstance().setFtDjQhZb(1);
                else
                    ZdyFxtSettings.getInstance().setFtDjQhZb(0);
            } else if(currentItem.tipInfo.equals("#GetSCColNum#")) {
                // As with the language switch, both the in-memory AppManager flag and the
                // syscfg.json entry are updated before the native root is notified.
                if(nNo==0) {
                    AppManager.getInstance().setUseDomainCol2(false);
                    AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json","0","GphoneCfg","UseDomainCol2",0);
                }else {
                    AppManager.getInstance().setUseDomainCol2(true);
                    AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json","0","GphoneCfg","UseDomainCol2",1);
                }
                AppManager.getInstance().getRootView().NotifyNdkRoot(16900,"");
            } else if(currentItem.tipInfo.equals("#GetZsBarFlag#")) {
                if(nNo==0) {
                    ZdyFxtSettings.getInstance().setHqZsBar(true);
                } else {
                    ZdyFxtSettings.getInstance().setHqZsBar(false);
                }
            } else if(currentItem.tipInfo.equals("#GetHQDGMode#")) {
                // Position 0 maps to mode 1 and position 1 to mode 2. The value is saved to
                // preferences before switchHqMode applies it, so the stored mode matches the
                // active one.
                int nCurHqdgMode = 1;
                if(nNo==1) nCurHqdgMode = 2;
                PreferenceStore sharedReferences  = new PreferenceStore(mContext);
                sharedReferences.setInt("UICONFIGHQMODE", nCurHqdgMode);
                MenuConfigManager.getInstance().switchHqMode(nCurHqdgMode);
            } else if(currentItem.tipInfo.equals("#GetScreenMode#")) {
                // screenMode records whether the keep-screen-on window flag was added (1) or
                // cleared (0); bindItem reads this preference to choose the highlighted option.
                int screenMode = 0;
                if(nNo==1) {
                    AppManager.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }else{
                    AppManager.getInstance().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    screenMode = 1;
                }
                PreferenceStore sharedReferences  = new PreferenceStore(mContext);
                sharedReferences.setInt("Screen_On_Mode", screenMode);
            } else if(currentItem.tipInfo.equals("#GetLanguageMode#")) {
                // nNo indexes runParams directly. A position past the array end, or an entry that
                // does not split into exactly two parts, stores nothing, although the adapter
                // selection was already changed above.
                if(nNo<currentItem.runParams.length) {
                    String szModes = currentItem.runParams[nNo];
                    String[] aryTmp = szModes.split(":");
                    if(aryTmp!=null&&aryTmp.length==2) {
                        PreferenceStore sharedReferences  = new PreferenceStore(mContext);
                        sharedReferences.setString("LanguageMode",aryTmp[1]);
                    }
                }
            }
            // Runs for every branch, so the highlight moves even for tags that have no matching
            // write branch.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Pushes the current skin from MenuConfigManager out to every consumer: the curskin
     * preference, the SDK skin, the native root and the cached pictures. It then rebuilds the top
     * and bottom bars, refreshes the layout and colours, and finally calls tdxActivity on the
     * current view.
     */
    private void applySkinChange() {
        PreferenceStore theSharedReference = new PreferenceStore(mContext);
        SkinManager.SkinInfo theSkinInfo = MenuConfigManager.getInstance().getSkinConfig().getCurrentSkin();
        // The skin directory is persisted first, so the choice survives a restart even if a later
        // redraw step fails.
        theSharedReference.setString("curskin", theSkinInfo.getDir());
        AppManager.getInstance().setSdkSkin(theSkinInfo.getDir());
        AppManager.getInstance().getRootView().NotifyNdkRoot(16898, theSkinInfo.getDir());
        AppManager.getInstance().refreshPictures();
        // Either bar may be absent from the current view manager, hence the null checks;
        // getCurrentView below is used without one.
        UITopBar topbar = AppManager.getInstance().getViewManager().getTopBar();
        if(topbar!=null)
            topbar.ResetView();
        UIBottomBar botbar = AppManager.getInstance().getViewManager().getBottomBar();
        if(botbar!=null)
            botbar.ResetView();

        // Layout refresh runs before resetColors here, whereas applyLanguageChange calls them in
        // the opposite order.
        AppManager.getInstance().getLayoutManager().refreshLayout();
        AppManager.getInstance().getViewManager().resetColors();
        // The current view is re-activated last, after bars, layout and colours have all been
        // updated for the new skin.
        AppManager.getInstance().getViewManager().getCurrentView().tdxActivity();
    }

    /**
     * Redraws the app for a switch between simplified and traditional script. AppManager's flag
     * has already been changed by onItemSelected, so every rebuild below picks up the new
     * conversion.
     */
    private void applyLanguageChange() {
        // Saved searches are discarded before the bars are rebuilt.
        AppManager.getInstance().clearSearchRecord();
        UITopBar topbar = AppManager.getInstance().getViewManager().getTopBar();
        if(topbar!=null)
            topbar.ResetView();
        UIBottomBar botbar = AppManager.getInstance().getViewManager().getBottomBar();
        if(botbar!=null)
            botbar.ResetView();
        // Colours are reset before the layout refresh, and tdxActivity then re-activates the
        // current view so it redraws its own text.
        AppManager.getInstance().getViewManager().resetColors();
        AppManager.getInstance().getLayoutManager().refreshLayout();
        AppManager.getInstance().getViewManager().getCurrentView().tdxActivity();
    }
}
