/*
 * Static helpers for the host trading activity: a camera scan behind a permission check, building
 * the side menu, and status bar colour and icon tone with MIUI and Flyme fallbacks. Others handle
 * deep-link intents, level-2 remaining days, bitmap encoding, window alpha and price colours. Most
 * reach the current activity, window and sliding menu through the AppManager and
 * TradeSessionManager singletons, so those must already be set up.
 */
package com.syvitix.tdxUtil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.karics.library.zxing.android.CaptureActivity;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.TradeSessionManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ViewManager;
import com.syvitix.AndroidCore.tdxMainActivity;
import com.syvitix.Control.tdxWebView;
import com.syvitix.menu.MenuConfigManager;
import com.syvitix.menu.MenuItem;
import com.syvitix.permission.PermissionCallback;
import com.syvitix.permission.PermissionRequester;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonHelper
{
    /**
     * Asks for camera permission under the label shown to the user. Once it is granted, the
     * scanner starts from the app's current activity with tdxMainActivity.REQUEST_CODE_SCAN, so
     * the result comes back through that activity's onActivityResult; a refusal does nothing.
     */
    static public void openCameraForScan(Context context)
    {
        String szPermissionLabel = "相机";
        String szPermission = Manifest.permission.CAMERA;

        PermissionRequester mtdxPerMissionFunction = new PermissionRequester(context);
        mtdxPerMissionFunction.requestPermission(szPermission, new PermissionCallback() {
            @Override
            public void onResult(boolean granted, int requestCode, String[] permissions, int[] grantResults) {
                if (granted) {
                    // 条码扫描
                    Intent intent = new Intent(context, CaptureActivity.class);
                    AppManager.getInstance().getActivity().startActivityForResult(intent, tdxMainActivity.REQUEST_CODE_SCAN);
                }
            }
        }, szPermissionLabel);
    }

    /**
     * 加载侧面菜单
     *
     * @param context 上下文
     * @param handler Handler对象
     */
    static public void loadSideMenu(Context context, Handler handler) {
        // The menu is built only once; a later call while a menu is attached does nothing.
        if (TradeSessionManager.getInstance().getSlidingMenu().getMenu() == null) {
            MenuItem theLeftItem = MenuConfigManager.getInstance().getItemInfo("Side");

            // A "Side" item with a local or network URL gets a view created with its id in a
            // bundle and full-size layout params. Otherwise a fixed default view type is created
            // without data. Either way nothing is attached if createView returns null.
            if (theLeftItem != null && (theLeftItem.isLocalUrl() || theLeftItem.isNetUrl())) {
                Bundle theData = new Bundle();
                theData.putString("tdxItemInfo", theLeftItem.id);

                UIViewBase mGrzxViewBase = ViewManager.createView(context, 838926336, theData);
                if (mGrzxViewBase != null) {
                    mGrzxViewBase.setBundleData(theData);

                    View theView = mGrzxViewBase.InitView(handler, context);

                    theView.setTag(mGrzxViewBase);
                    RelativeLayout.LayoutParams LP_Relative = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    theView.setLayoutParams(LP_Relative);

                    TradeSessionManager.getInstance().getSlidingMenu().setMenu(theView);
                }
            } else {
                UIViewBase mGrzxViewBase = ViewManager.createView(context, 1661272064, null);
                if (mGrzxViewBase != null) {
                    View theView = mGrzxViewBase.InitView(handler, context);

                    theView.setTag(mGrzxViewBase);
                    TradeSessionManager.getInstance().getSlidingMenu().setMenu(theView);
                }
            }
        }
    }

    /**
     * 设置状态栏风格
     */
    static public void applyStatusBarStyle(Context context, int color) {
        /**
         * 修改状态栏文字颜色
         */
        int StateFontColor = AppManager.getInstance().getFrameIntConfig("STATUSFONTCOLOR", 0);
        // With STATUSFONTCOLOR 0 on Lollipop or later, content is laid out under the status bar.
        // Below Marshmallow this goes through setStatusBarLightMode, where a MIUI or Flyme window
        // takes the vendor call instead of these flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (StateFontColor == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AppManager.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                } else {
                    setStatusBarLightMode(AppManager.getInstance().getActivity(), false, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        }

        /**
         * 修改状态栏颜色(设置状态栏背景颜色)
         */
        if (color == 0) {
            // Colour 0 tints with 0 and then clears the tint; any other colour tints the status
            // bar, and STATUSFONTCOLOR 1 also sets the light-status-bar flag so icons are drawn
            // dark.
            StatusBarTint.applyTint(AppManager.getInstance().getActivity(), TradeSessionManager.getInstance().getSlidingMenu(), 0);
            StatusBarTint.clearTint(AppManager.getInstance().getActivity());
        } else {
            StatusBarTint.applyTint(AppManager.getInstance().getActivity(), TradeSessionManager.getInstance().getSlidingMenu(), color, 0);

            if (StateFontColor == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AppManager.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    setStatusBarLightMode(AppManager.getInstance().getActivity(), true, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        }
    }

    /**
     * 设置状态栏字体图标颜色，依次尝试MIUI、Flyme及系统方式
     * @param activity 需要设置的界面
     * @param dark     是否把状态栏字体及图标颜色设置为深色
     * @param visibility 系统方式使用的SystemUiVisibility
     * @return  int 0未处理，1 MIUI，2 Flyme，3 系统方式
     *
     */
    public static int setStatusBarLightMode(Activity activity, boolean dark, int visibility) {
        int result = 0;
        // Tries MIUI first, then Flyme, and uses the plain system flags only when both vendor
        // calls fail, so on those ROMs the visibility argument is never applied. Before KitKat
        // nothing is done and 0 is returned.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (setMiuiDarkIcon(activity.getWindow(), dark)) {
                result = 1;
            } else if (setMeizuDarkIcon(activity.getWindow(), dark)) {
                result = 2;
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
                result = 3;
            }
        }

        return result;
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     * @param window    需要设置的窗口
     * @param dark      是否把状态栏文字及图标颜色设置为深色
     * @return boolean  成功执行返回true
     *
     */
    public static boolean setMeizuDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Reflection finds Flyme's private flag constant and flag field on the window
                // params. On other ROMs the lookup throws and false comes back, which is how the
                // caller detects a non-Flyme device.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Dark sets the bit and light clears only that bit, leaving other vendor flags
                // alone; the params take effect only once written back through setAttributes.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置MIUI状态栏字体图标颜色
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     *
     */
    public static boolean setMiuiDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                // This class exists only on MIUI; elsewhere forName throws and false is returned.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);

                // setExtraFlags takes a value and a mask: the flag as both turns dark mode on,
                // while 0 with the flag as mask turns only that bit off.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 构造回传回调消息
     *
     * @param state    状态
     * @param retInfo  错误信息
     * @param callback 回调
     */
    static public String buildCallbackJson(int state, String retInfo, String callback) {
        // Produces e.g. {"state":0,"retInfo":"ok","callback":"cb"}; org.json's put removes a key
        // given a null value, so a null retInfo or callback leaves that key out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", state).put("retInfo", retInfo).put("callback", callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    static public void handleLaunchIntent(Intent intent) {
        // Launcher starts carry no deep link and are skipped, as are intents without a data URI.
        if (intent == null || (intent.getCategories() != null && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) ) {
            return;
        }

        Uri data = intent.getData();
        if (data == null) {
            return;
        }

        String szFuncName = data.getQueryParameter("MSGTYPE"); //此处的MSGTYPE表示消息类型

        JSONObject jsonObject = new JSONObject();
        // MSGTYPE picks the action and becomes the web call name; opening a module needs ITEMID,
        // sent on as OpenID.
        if("tdxOpenNativeModule".equals(szFuncName)) {
            String itemID = data.getQueryParameter("ITEMID");

            if (TextUtils.isEmpty(szFuncName) || TextUtils.isEmpty(itemID)) {
                return;
            }

            try {
                jsonObject.put("OpenID", itemID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if("tdxOpenUrl".equals(szFuncName)) {
            String url = data.getQueryParameter("URL");
            if (TextUtils.isEmpty(url)) {
                return;
            }

            String szUrl;
            try {
                // The URL parameter is Base64 text; input that fails to decode drops the request.
                szUrl = new String(Base64.decode(url, Base64.DEFAULT));
            } catch (IllegalArgumentException e) {
                return;
            }
            // 只打开资讯站点的网页
            if (!tdxWebView.originOf(AppManager.getInstance().getZxHttpsSite()).equals(tdxWebView.originOf(szUrl))) {
                return;
            }
            String szTitle = data.getQueryParameter("TITLE");
            try {
                jsonObject.put("OpenName", szTitle);
                jsonObject.put("OpenUrl", szUrl);
                jsonObject.put("OpenType", "native");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Any other MSGTYPE, or none, skips both branches and still posts, with an empty JSON
        // object. The data is cleared afterwards, so handling the same intent again stops at the
        // null-data check.
        AppManager.getInstance().postWebCall("", szFuncName, jsonObject.toString(), null);

        // 使用过后清除intent中的data
        intent.setData(null);
    }

    /**
     * 获取l2剩余天数
     * 返回-1 表示找不到l2用户
     * @return 剩余天数
     */
    static public int getL2RemainingDays(){
        // Uses the first entry whose Limits contain "Z" and whose Expire is "0". An entry whose
        // date fails to parse is skipped and the search goes on, and -1 comes back when the list
        // is null or empty or nothing matches.
        ArrayList<L2UserInfo> szL2UserList =  AppManager.getInstance().getRootView().GetL2UserInfo();
        if(szL2UserList != null && szL2UserList.size() != 0){
            for(int i = 0; i < szL2UserList.size(); i++){
                L2UserInfo szCurL2Info = szL2UserList.get(i);
                //判断Limits是否有Z权限
                if(szCurL2Info != null && szCurL2Info.getLimits().contains("Z") && szCurL2Info.getExpire().equals("0")){
                    //到期日期 yyyyMMdd格式
                    String date = szCurL2Info.getDate();

                    Calendar endCalendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",Locale.CHINA);
                    Calendar startCalendar = Calendar.getInstance();
                    try {
                        //当前时间 毫秒值
                        long startMillis = startCalendar.getTimeInMillis();
                        //截至时间 毫秒值
                        Date d = sdf.parse(date);
                        endCalendar.setTime(d);
                        long endMillis = endCalendar.getTimeInMillis();
                        // Whole days from now to midnight of the end date, truncated toward zero,
                        // plus one. At 15:00 with an end date three days ahead the gap is 2 days 9
                        // hours, giving 3. An end date of today is -15 hours, truncated to 0,
                        // giving 1; yesterday gives 0.
                        long allhours = (endMillis - startMillis) / 1000 / 60 / 60 / 24;
                        //返回l2剩余天数
                        return (int) (allhours + 1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            //找不到l2用户
            return -1;
        }
        //找不到l2用户
        return -1;
    }

    static public String bitmapToBase64(Bitmap bitmap){
        String Base64Str = "";
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            // JPEG at quality 80. ByteArrayOutputStream ignores close, so its bytes can still be
            // read afterwards, and Base64.DEFAULT inserts line breaks into the text. Any
            // exception, such as a null bitmap, gives "".
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);  //80--JPG图片的质量[0-100],
            out.flush();
            out.close();

            byte[] imgbytes = out.toByteArray();
            Base64Str = Base64.encodeToString(imgbytes, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Base64Str;
    }

    /**
     * 设置窗口透明度
     *
     * @param context
     * @param alpha    0.0~1.0
     */
    static public void setWindowAlpha(Context context, float alpha) {
        // Only an Activity context is changed; any other context is ignored. Exactly 1.0 clears
        // the dim-behind flag, any other value sets it, and the alpha takes effect through
        // setAttributes.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            if (alpha == 1.0f) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha; //0.0-1.0
            window.setAttributes(lp);
        }
    }

    /**
     * 根据行情价格获取当前价格应该显示的颜色级别
     * @param dPrice
     * @param dclose
     * @return
     */
    public static int getPriceColorLevel(double dPrice, double dclose) {
        // A price below 0.0001, including 0 and negatives, counts as no data. Otherwise it is
        // compared with dclose: 10.5 against 10.2 gives the Up colour, 10.0 gives Down and an
        // equal price gives Level.
        if (dPrice < 0.0001) {
            return ThemeManager.getInstance().getDefaultColor("Level");   //没有数据
        }

        if (dclose < dPrice) {
            return ThemeManager.getInstance().getDefaultColor("Up");       //价格上涨
        } else if (dPrice < dclose) {
            return ThemeManager.getInstance().getDefaultColor("Down");     //价格下跌
        }

        return ThemeManager.getInstance().getDefaultColor("Level");       //其它
    }
}
