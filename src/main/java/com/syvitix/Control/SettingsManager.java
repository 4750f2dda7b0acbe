/*
 * Serves a settings screen through a single shared instance: init creates it once and getInstance
 * returns it, or null before init has run. getSettingOptions turns a setting type string into JSON
 * holding SetType, an Option array of labels and CurNo, the index of the current choice, which it
 * reads from MenuConfigManager, AppManager, ZdyFxtSettings and stored preferences. setSetting
 * takes the same type strings and an index into that Option array, writes the choice back, and for
 * some types stores it and refreshes the views. The order of labels in getSettingOptions defines
 * what each index means in setSetting, so the two methods must change together.
 */
package com.syvitix.Control;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ZdyFxtSettings;
import com.syvitix.AndroidCore.tdxMainActivity;
import com.syvitix.AndroidCore.App;
import com.syvitix.DialogView.LoadingDialog;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.menu.SkinManager;
import com.syvitix.tdxUtil.PreferenceStore;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UITopBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsManager {

    /**
     * Context given at construction; used for the loading dialog and for every preference read and
     * write in this class.
     */
    protected Context mContext;
    /**
     * Shared instance; stays null until init is called, so getInstance callers get null before
     * that.
     */
    private static SettingsManager sInstance = null;
    /**
     * Loading dialog built once in the constructor and asked to show, after a delay, on each
     * setSetting call whose type is not empty.
     */
    private LoadingDialog progressDialog;

    /**
     * Only the first call creates the instance; later calls, even with another Context, keep the
     * first one.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new SettingsManager(context);
        }
    }

    public static SettingsManager getInstance() {
        return sInstance;
    }

    /**
     * The constructor is public, so instances other than the shared one can also be built; each
     * makes its own loading dialog.
     */
    public SettingsManager(Context context) {
        mContext = context;
        progressDialog = new LoadingDialog(mContext, "设置中...");
    }

    /**
     * Builds a JSON description of the options of a setting type and the currently selected option.
     * Returns an empty string for an empty or unknown type.
     */
    public String getSettingOptions(String szSettingType) throws JSONException {
        // Stays the empty string for a null or empty type; otherwise it is replaced by the JSON
        // text at the end.
        String szResult = "";
        JSONObject theResultJson = new JSONObject();
        if (szSettingType == null || szSettingType.isEmpty()) {
            return szResult;
        }
        theResultJson.put("SetType", szSettingType);
        JSONArray theDesArray = new JSONArray();
        // For skins, CurNo is the index whose directory equals the current skin's directory; if
        // several match, the last one wins, and if none match, CurNo is left out of the JSON.
        // Labels go through convertToTraditional like most labels here.
        if (szSettingType.equals("#GetColorSet#")) {
            int nNum = MenuConfigManager.getInstance().getSkinConfig().getSkinCount();
            for (int index = 0; index < nNum; index++) {
                String szDes = MenuConfigManager.getInstance().getSkinConfig().getSkin(index).getName();
                if (MenuConfigManager.getInstance().getSkinConfig().getCurrentSkin().getDir().equals(MenuConfigManager.getInstance().getSkinConfig().getSkin(index).getDir()))
                {
                    theResultJson.put("CurNo", index);
                }
                theDesArray.put(AppManager.getInstance().convertToTraditional(szDes));
            }
            theResultJson.put("Option", theDesArray);
        }else if (szSettingType.equals("#GetLanguage#")) {
            // These two language labels are added as written, without convertToTraditional; CurNo
            // is 1 when the traditional flag is set.
            theDesArray.put("简体");
            theDesArray.put("繁體");
            if (!AppManager.getInstance().isFtVersion()) {
                theResultJson.put("CurNo", 0);
            } else {
                theResultJson.put("CurNo", 1);
            }
            theResultJson.put("Option", theDesArray);
        }else if (szSettingType.equals("#GetColor#")) {
            theDesArray.put(AppManager.getInstance().convertToTraditional("涨红跌绿"));
            theDesArray.put(AppManager.getInstance().convertToTraditional("涨绿跌红"));
            // Index 1 is reported when the alternate colour scheme flag is on, otherwise index 0;
            // setSetting sets the same flag for index 1 or above.
            if (!AppManager.getInstance().isZldhVersion()) {
                theResultJson.put("CurNo", 0);
            } else {
                theResultJson.put("CurNo", 1);
            }
            theResultJson.put("Option", theDesArray);
        }else if (szSettingType.equals("#GetFxMode#")) {
            theDesArray.put(AppManager.getInstance().convertToTraditional("三图模式"));
            theDesArray.put(AppManager.getInstance().convertToTraditional("二图模式"));
            // Only a value of 3 maps to index 0; any other value, such as 2, reports index 1,
            // which matches setSetting writing 3 for index 0 and 2 otherwise.
            if (ZdyFxtSettings.getInstance().getHqggFx() == 3) {
                theResultJson.put("CurNo", 0);
            } else {
                theResultJson.put("CurNo", 1);
            }
            theResultJson.put("Option", theDesArray);
        }else if (szSettingType.equals("#GetFxtRefreshTime#")) {
            theDesArray.put(AppManager.getInstance().convertToTraditional("10秒"));
            theDesArray.put(AppManager.getInstance().convertToTraditional("20秒"));
            theDesArray.put(AppManager.getInstance().convertToTraditional("30秒"));
            // 10 maps to index 0 and 20 to index 1; every other value, for example 15 or 30,
            // reports index 2.
            if (ZdyFxtSettings.getInstance().getSxSj() == 10) {
                theResultJson.put("CurNo", 0);
            } else if (ZdyFxtSettings.getInstance().getSxSj() == 20){
                theResultJson.put("CurNo", 1);
            } else {
                theResultJson.put("CurNo", 2);
            }
            theResultJson.put("Option", theDesArray);
        } else if (szSettingType.equals("#GetZtZbZbStyle#")) {
            theDesArray.put(AppManager.getInstance().convertToTraditional("开"));
            theDesArray.put(AppManager.getInstance().convertToTraditional("关"));
            // The mapping is inverted: the first label is selected when the stored value is
            // non-zero, and a stored 0 reports index 1, matching setSetting writing 1 for index 0.
            if (ZdyFxtSettings.getInstance().getZtZbZb() == 0) {
                theResultJson.put("CurNo", 1);
            } else {
                theResultJson.put("CurNo", 0);
            }
            theResultJson.put("Option", theDesArray);
        } else if (szSettingType.equals("#GetFxtCjlFqStyle#")) {
            theDesArray.put(AppManager.getInstance().convertToTraditional("开"));
            theDesArray.put(AppManager.getInstance().convertToTraditional("关"));
            // Same inverted mapping as the setting above: a non-zero value reports index 0 and 0
            // reports index 1.
            if (ZdyFxtSettings.getInstance().getCjlFq() == 0) {
                theResultJson.put("CurNo", 1);
            } else {
                theResultJson.put("CurNo", 0);
            }
            theResultJson.put("Option", theDesArray);
        } else if (szSettingType.equals("#GetFstZbStyle#")) {
            theDesArray.put(AppManager.getInstance().convertToTraditional("普通"));
            theDesArray.put(AppManager.getInstance().convertToTraditional("10%"));
            if (ZdyFxtSettings.getInstance().getZbYs() == 0) {
                theResultJson.put("CurNo", 0);
            } else {
                theResultJson.put("CurNo", 1);
            }
            theResultJson.put("Option", theDesArray);
        } else if (szSettingType.equals("#GetKLineStyle#")) {
            theDesArray.put(AppManager.getInstance().convertToTraditional("空阳线"));
            theDesArray.put(AppManager.getInstance().convertToTraditional("实阳线"));
            theDesArray.put(AppManager.getInstance().convertToTraditional("美国线"));
            // Only values 0, 1 and 2 produce a CurNo; any other style leaves the key out of the
            // JSON.
            int nStyle = ZdyFxtSettings.getInstance().getKxlx();
            if (nStyle == 0) {
                theResultJson.put("CurNo", 0);
            } else if (nStyle == 1) {
                theResultJson.put("CurNo", 1);
            } else if (nStyle == 2) {
                theResultJson.put("CurNo", 2);
            }
            theResultJson.put("Option", theDesArray);
        } else if (szSettingType.equals("#GetKLineCshGs#")) {
            theDesArray.put(AppManager.getInstance().convertToTraditional("420"));
            theDesArray.put(AppManager.getInstance().convertToTraditional("560"));
            theDesArray.put(AppManager.getInstance().convertToTraditional("700"));
            // Compared against the App constants rather than the label text; a value equal to none
            // of the three leaves CurNo out.
            int nStyle = ZdyFxtSettings.getInstance().getCshGs();
            if (nStyle == App.KCSHGS_420) {
                theResultJson.put("CurNo", 0);
            } else if (nStyle == App.KCSHGS_560) {
                theResultJson.put("CurNo", 1);
            } else if (nStyle == App.KCSHGS_700) {
                theResultJson.put("CurNo", 2);
            }
            theResultJson.put("Option", theDesArray);
        } else if (szSettingType.equals("#GetSCColNum#")) {
            theDesArray.put(AppManager.getInstance().convertToTraditional("三列"));
            theDesArray.put(AppManager.getInstance().convertToTraditional("四列"));
            if (!AppManager.getInstance().isUseDomainCol2()) {
                theResultJson.put("CurNo", 0);
            } else {
                theResultJson.put("CurNo", 1);
            }
            theResultJson.put("Option", theDesArray);
        } else if (szSettingType.equals("#GetZsBarFlag#")) {
            theDesArray.put(AppManager.getInstance().convertToTraditional("显示"));
            theDesArray.put(AppManager.getInstance().convertToTraditional("隐藏"));
            if (ZdyFxtSettings.getInstance().isHqZsBarShown()) {
                theResultJson.put("CurNo", 0);
            } else {
                theResultJson.put("CurNo", 1);
            }
            theResultJson.put("Option", theDesArray);
        } else if (szSettingType.equals("#GetHQDGMode#")) {
            theDesArray.put(AppManager.getInstance().convertToTraditional("经典"));
            theDesArray.put(AppManager.getInstance().convertToTraditional("专业"));
            // Any mode other than 2, including 1 or 0, reports index 0; setSetting stores 1 for
            // index 0 and 2 for index 1.
            if (MenuConfigManager.getInstance().getHqMode() != 2) {
                theResultJson.put("CurNo", 0);
            } else {
                theResultJson.put("CurNo", 1);
            }
            theResultJson.put("Option", theDesArray);
        } else if (szSettingType.equals("#GetScreenMode#")) {
            theDesArray.put(AppManager.getInstance().convertToTraditional("开"));
            theDesArray.put(AppManager.getInstance().convertToTraditional("关"));
            PreferenceStore sharedReferences = new PreferenceStore(mContext);
            // A stored 1 means keep-screen-on is active and reports index 0; the default of 0 when
            // nothing is stored reports index 1.
            int nScreenMode = sharedReferences.getIntOrDefault("Screen_On_Mode", 0);
            if (nScreenMode == 1) {
                theResultJson.put("CurNo", 0);
            } else {
                theResultJson.put("CurNo", 1);
            }
            theResultJson.put("Option", theDesArray);
        } else if (szSettingType.equals("#GetFrameMenuName#")) {
            int nNum = MenuConfigManager.getInstance().getFrameItemCount();
            // nCurNo holds the loop index of the last item whose id equals the first-item id, and
            // stays 0 when none matches; null items add no label.
            String szCurSetItemID = MenuConfigManager.getInstance().getFirstItemId();
            int nCurNo = 0;
            for (int index = 0; index < nNum; index++) {
                MenuItem theItemInfo = MenuConfigManager.getInstance().getFrameItem(index);
                if (theItemInfo != null) {
                    theDesArray.put(AppManager.getInstance().convertToTraditional(theItemInfo.title));
                    if (theItemInfo.id.equals(szCurSetItemID)) {
                        nCurNo = index;
                    }
                }
            }
            // When the last-used menu is selected, CurNo is -1, which setSetting takes as the
            // request to store that mode again.
            if (MenuConfigManager.getInstance().isUsingLastMenuId()) {
                theResultJson.put("CurNo", -1);
            } else {
                theResultJson.put("CurNo", nCurNo);
            }
            theResultJson.put("Option", theDesArray);
        }else if (szSettingType.equals("#GetAutoSyncFlag#")){
            // Plain "0" and "1" labels, not converted; a flag of 0 reports index 0 and any other
            // value reports index 1.
            theDesArray.put("0");
            theDesArray.put("1");
            int nAutoSyncFlag = AppManager.getInstance().getRootView().GetCurAutoSyncFlag();
            if (nAutoSyncFlag == 0) {
                theResultJson.put("CurNo", 0);
            } else {
                theResultJson.put("CurNo", 1);
            }
            theResultJson.put("Option", theDesArray);
        } else if (szSettingType.equals("#GetVersionNo#")){
            // This branch returns the version text directly instead of the JSON object, so callers
            // get no SetType or Option fields for it.
            return AppManager.getInstance().getAndroidCore().GetOemVerInfo();
        }else if(szSettingType.equals("#GetEnableShake#")){
            theDesArray.put(AppManager.getInstance().convertToTraditional("开"));
            theDesArray.put(AppManager.getInstance().convertToTraditional("关"));
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("Shake",Context.MODE_PRIVATE);
            sharedPreferences.edit();
            // A stored "1" reports index 0; a missing key reads as "" and reports index 1, the
            // same as "0".
            if(sharedPreferences.getString("enableShake","").equals("1")){
                theResultJson.put("CurNo", 0);
            }else{
                theResultJson.put("CurNo", 1);
            }
            theResultJson.put("Option", theDesArray);
        } else {
            // Unknown types give an empty string, the same as a null or empty type.
            return "";
        }
        szResult = theResultJson.toString();
        return szResult;
    }

    /**
     * Applies the option with index nNo to the given setting type.
     * Returns 1 when applied, 0 for an unknown type and -1 for an empty type or an invalid menu index.
     */
    public int setSetting(String szType, int nNo) {
        // Returns before the loading dialog is touched, so a null or empty type shows nothing.
        if (szType == null || szType.isEmpty()) {
            return -1;
        }
        // Stays 0 when no branch matches, which is how unknown types are reported; every matched
        // branch sets it to 1.
        int nResult = 0;
        progressDialog.showDelayed(300);
        if (szType.equals("#GetColorSet#")) {
            // nNo is used directly as the skin index with no range check; refreshSkin then stores
            // the chosen directory and redraws.
            SkinManager.SkinInfo theSkinInfo = MenuConfigManager.getInstance().getSkinConfig().getSkin(nNo);
            MenuConfigManager.getInstance().getSkinConfig().setCurrentSkin(theSkinInfo.getDir());
            refreshSkin();
            nResult = 1;
        } else if (szType.equals("#GetLanguage#")) {
            // Only 0 selects simplified; any other index selects traditional. Both the in-memory
            // flag and the UseFt entry in syscfg.json are updated so they agree.
            if (nNo == 0) {
                AppManager.getInstance().setFtVersion(false);
                AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseFt", 0);
            } else {
                AppManager.getInstance().setFtVersion(true);
                AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseFt", 1);
            }
            refreshLanguageUi();
            nResult = 1;
        } else if (szType.equals("#GetColor#")) {
            if (nNo == 0) {
                AppManager.getInstance().setZldhVersion(false);
                AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseZLDH", 0);
            } else {
                AppManager.getInstance().setZldhVersion(true);
                AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseZLDH", 1);
            }
            // After the flag and config change, the root view is notified and the current view
            // resets its colour set so the new scheme shows at once.
            AppManager.getInstance().getRootView().NotifyNdkRoot(16899, "");
            AppManager.getInstance().getViewManager().getCurrentView().ResetColorSet();
            nResult = 1;
        } else if (szType.equals("#GetFxMode#")) {
            if (nNo == 0) {
                ZdyFxtSettings.getInstance().setHqggFx(3);
            } else {
                ZdyFxtSettings.getInstance().setHqggFx(2);
            }
            nResult = 1;
        } else if (szType.equals("#GetFxtRefreshTime#")) {
            // 0 gives 10 and 1 gives 20; any other index, such as 2 or 7, falls through to 30.
            if (nNo == 0) {
                ZdyFxtSettings.getInstance().setSxSj(10);
            } else if (nNo == 1) {
                ZdyFxtSettings.getInstance().setSxSj(20);
            } else {
                ZdyFxtSettings.getInstance().setSxSj(30);
            }
            nResult = 1;
        } else if (szType.equals("#GetZtZbZbStyle#")) {
            // Index 0, the first label, writes 1 and any other index writes 0, matching the
            // inverted read in getSettingOptions.
            if (nNo == 0) {
                ZdyFxtSettings.getInstance().setZtZbZb(1);
            } else {
                ZdyFxtSettings.getInstance().setZtZbZb(0);
            }
            nResult = 1;
        } else if (szType.equals("#GetFxtCjlFqStyle#")) {
            if (nNo == 0) {
                ZdyFxtSettings.getInstance().setCjlFq(1);
            } else {
                ZdyFxtSettings.getInstance().setCjlFq(0);
            }
            nResult = 1;
        } else if (szType.equals("#GetFstZbStyle#")) {
            if (nNo == 0) {
                ZdyFxtSettings.getInstance().setZbYs(0);
            } else {
                ZdyFxtSettings.getInstance().setZbYs(1);
            }
            nResult = 1;
        } else if (szType.equals("#GetKLineStyle#")) {
            // Indices outside 0 to 2 change nothing, yet the method still returns 1.
            if (nNo == 0) {
                ZdyFxtSettings.getInstance().setKxlx(0);
            } else if (nNo == 1) {
                ZdyFxtSettings.getInstance().setKxlx(1);
            } else if (nNo == 2) {
                ZdyFxtSettings.getInstance().setKxlx(2);
            }
            nResult = 1;
        } else if (szType.equals("#GetKLineCshGs#")) {
            // Same pattern with the App constants: indices 0 to 2 pick a constant, others leave
            // the setting unchanged and still return 1.
            if (nNo == 0) {
                ZdyFxtSettings.getInstance().setCshGs(App.KCSHGS_420);
            } else if (nNo == 1) {
                ZdyFxtSettings.getInstance().setCshGs(App.KCSHGS_560);
            } else if (nNo == 2) {
                ZdyFxtSettings.getInstance().setCshGs(App.KCSHGS_700);
            }
            nResult = 1;
        } else if (szType.equals("#GetSCColNum#")) {
            if (nNo == 0) {
                AppManager.getInstance().setUseDomainCol2(false);
                AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseDomainCol2", 0);
            } else {
                AppManager.getInstance().setUseDomainCol2(true);
                AppManager.getInstance().getRootView().SetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseDomainCol2", 1);
            }
            // Like the colour scheme change, the column flag is stored in syscfg.json and then the
            // root view is notified.
            AppManager.getInstance().getRootView().NotifyNdkRoot(16900, "");
            nResult = 1;
        } else if (szType.equals("#GetZsBarFlag#")) {
            if (nNo == 0) {
                ZdyFxtSettings.getInstance().setHqZsBar(true);
            } else {
                ZdyFxtSettings.getInstance().setHqZsBar(false);
            }
            nResult = 1;
        } else if (szType.equals("#GetHQDGMode#")) {
            // Defaults to mode 1; only index 1 selects mode 2. The value is stored under
            // UICONFIGHQMODE before switchHqMode applies it.
            int nCurHqdgMode = 1;
            if (nNo == 1) {
                nCurHqdgMode = 2;
            }
            new PreferenceStore(mContext).setInt("UICONFIGHQMODE", nCurHqdgMode);
            MenuConfigManager.getInstance().switchHqMode(nCurHqdgMode);
            nResult = 1;
        } else if (szType.equals("#GetScreenMode#")) {
            // Index 1 clears keep-screen-on and stores 0; any other index sets the window flag and
            // stores 1, which getSettingOptions reads back as index 0.
            int screenMode = 0;
            if(nNo == 1) {
                AppManager.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }else{
                AppManager.getInstance().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                screenMode = 1;
            }
            new PreferenceStore(mContext).setInt("Screen_On_Mode", screenMode);
            nResult = 1;
        } else if (szType.equals("#GetFrameMenuName#")) {
            // -1 stores the last-used-menu marker string in place of an item id.
            if (nNo == -1) {
                MenuConfigManager.getInstance().setFirstMenuId("@#!USELASTMENUID");
            } else {
                int nNum = MenuConfigManager.getInstance().getFrameItemCount();
                // Since -1 is handled above, this range check in practice admits 0 to nNum - 1;
                // anything else returns -1 before nResult is set.
                if (nNo >= -1 && nNo < nNum) {
                    MenuItem theItemInfo = MenuConfigManager.getInstance().getFrameItem(nNo);
                    // A null item at a valid index leaves the first menu unchanged but still
                    // returns 1.
                    if (theItemInfo != null) {
                        MenuConfigManager.getInstance().setFirstMenuId(theItemInfo.id);
                    }
                } else {
                    return -1;
                }
            }
            nResult = 1;
        }else if (szType.equals("#GetAutoSyncFlag#")){
            // Only index 1 turns auto sync on; 0 and every other index turn it off.
            if(nNo == 1){
                AppManager.getInstance().getRootView().SetAutoSyncFlag(1);
            }else{
                AppManager.getInstance().getRootView().SetAutoSyncFlag(0);
            }
            nResult = 1;
        }else if(szType.equals("#GetEnableShake#")){
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("Shake",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The activity from AppManager is cast to tdxMainActivity, so this branch throws
            // ClassCastException if another activity is current.
            tdxMainActivity activity = (tdxMainActivity) AppManager.getInstance().getActivity();
            // Index 1 stores "0" and turns shaking off; any other index stores "1" and turns it
            // on. commit writes the preference synchronously before setSensorManager runs with the
            // new flag.
            if(nNo == 1) {
                editor.putString("enableShake", "0");
                editor.commit();
                activity.setIsShake(false);
                activity.setSensorManager();

            }else{
                editor.putString("enableShake", "1");
                editor.commit();
                activity.setIsShake(true);
                activity.setSensorManager();
            }
            nResult = 1;
        }
        return nResult;
    }

    /**
     * Stores the current skin directory under "curskin", sets it again as the current skin, and
     * passes the same directory to the root view; images, bars, layout and colours are then
     * redrawn, ending with the current view's tdxActivity.
     */
    private void refreshSkin() {
        PreferenceStore theSharedReference = new PreferenceStore(mContext);
        SkinManager.SkinInfo theSkinInfo = MenuConfigManager.getInstance().getSkinConfig().getCurrentSkin();
        theSharedReference.setString("curskin", theSkinInfo.getDir());
        MenuConfigManager.getInstance().getSkinConfig().setCurrentSkin(theSkinInfo.getDir());
        AppManager.getInstance().getRootView().NotifyNdkRoot(16898, theSkinInfo.getDir());
        AppManager.getInstance().refreshPictures();
        UITopBar topbar = AppManager.getInstance().getViewManager().getTopBar();
        // The top and bottom bars may be absent, so each is reset only when it exists.
        if (topbar != null) {
            topbar.ResetView();
        }
        UIBottomBar botbar = AppManager.getInstance().getViewManager().getBottomBar();
        if (botbar != null) {
            botbar.ResetView();
        }
        AppManager.getInstance().getLayoutManager().refreshLayout();
        AppManager.getInstance().getViewManager().resetColors();
        AppManager.getInstance().getViewManager().getCurrentView().tdxActivity();
    }

    /**
     * Clears the search record, resets whichever bars exist, then recolours the views so they
     * redraw after the language flag change.
     */
    private void refreshLanguageUi() {
        AppManager.getInstance().clearSearchRecord();
        UITopBar topbar = AppManager.getInstance().getViewManager().getTopBar();
        if (topbar != null) {
            topbar.ResetView();
        }
        UIBottomBar botbar = AppManager.getInstance().getViewManager().getBottomBar();
        if (botbar != null) {
            botbar.ResetView();
        }
        // All stacked views are recoloured, then the current view's colour set again, then its
        // tdxActivity runs.
        AppManager.getInstance().getViewManager().resetColors();
        AppManager.getInstance().getViewManager().getCurrentView().ResetColorSet();
        AppManager.getInstance().getViewManager().getCurrentView().tdxActivity();
    }
}
