/*
 * Asks the user for one runtime permission at a time and offers a settings dialog.
 * requestPermission checks the permission with PermissionChecker. If it is denied on API 23 or
 * later, it issues the system request under a new code from the static counter. It then stores
 * this requester, plus a list holding a tip message and the permission, in the two static maps
 * under that code. When nothing needs asking, the listener is called at once with granted true.
 * showPermissionDialog builds its view with createDialogView, whose buttons open the app's
 * settings page, dismiss the dialog or finish the Activity.
 */
package com.syvitix.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ResourceIdHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class PermissionRequester {
    /**
     * Shared by all requesters. Each request on API 23 or later with an Activity increments it
     * before the check, so codes start at 1 and also advance when no system request ends up being
     * sent.
     */
    private static int mCount = 0;
    /**
     * Maps each issued request code to the requester that sent it, so the listener can be reached
     * through getCallback when the result comes in.
     */
    public static  HashMap<Integer,PermissionRequester> pendingRequests;//权限请求
    /**
     * For each request code, a two-item list: index 0 is the settings tip message and index 1 is
     * the permission name.
     */
    public static  HashMap<Integer, ArrayList> pendingPermissionInfo;
    private final Context mContext;
    /**
     * Holds only the listener from the most recent issued request, and every map entry pointing at
     * this requester shares it.
     */
    public  PermissionCallback callback;
    /**
     * Null unless the constructor received an Activity; in that case requestPermission returns
     * false without calling back, and the dialog methods need it set.
     */
    private Activity mActivity;
    private  String tipMessage="";
    private String permissionName="";
    public PermissionRequester(Context context) {
        // The application context serves the permission checks, while the Activity itself is
        // needed to issue the request and to show the dialog.
        mContext = context.getApplicationContext();
        if (context instanceof Activity) {
            mActivity = (Activity)context;
        }
        // Both static maps are created once and shared by every requester, so entries stored by
        // earlier requesters stay reachable.
        if (pendingRequests == null)
            pendingRequests = new HashMap<Integer, PermissionRequester>();
        if (pendingPermissionInfo == null)
            pendingPermissionInfo = new HashMap<Integer, ArrayList>();
    }
    //权限请求
    public boolean requestPermission(String permission, PermissionCallback onPermissionResultListener, String szPermissionLabel)
    {
        // Returns true when the permission is usable now, either already granted or below API 23
        // where grants come with installation. In those cases the listener is called synchronously
        // with request code -1 and empty arrays. Returns false when the system prompt was issued
        // or there is no Activity, and then nothing is called here.
        boolean bRequest=false;
        if (android.os.Build.VERSION.SDK_INT >= 23)
        {
            if (mActivity == null)
            {
                return false;
            }
            mCount++;
            PermissionChecker mPermissionsChecker = new PermissionChecker(mContext);
            // checkPermissions returns true when the permission is denied, so this is the branch
            // that asks.
            if(mPermissionsChecker.checkPermissions(permission))
            {
                callback=onPermissionResultListener;
                pendingRequests.put(mCount, this);
                String[] szPerminssionArray=new String[]{permission};
                // The user's answer arrives later through the Activity's
                // onRequestPermissionsResult with this same code, not through the return value.
                ActivityCompat.requestPermissions(mActivity, szPerminssionArray, mCount);
                bRequest = false;
                // Builds a Chinese prompt telling the user to enable the szPermissionLabel
                // permission under Settings, Apps, this app's name, Permissions;
                // getApplicationName needs mActivity, which was checked above.
                tipMessage="去设置-应用-"+getApplicationName()+"-权限中开启"+szPermissionLabel+"权限,以正常使用程序相关功能";
                permissionName=permission;
                ArrayList permissionInfoList=new ArrayList();
                permissionInfoList.add(tipMessage);
                permissionInfoList.add(permissionName);
                pendingPermissionInfo.put(mCount, permissionInfoList);
            }
            else
            {
                bRequest = true;
                if(onPermissionResultListener != null)
                {
                    onPermissionResultListener.onResult(true, -1, new String[0], new int[0]);
                }
            }
        }
        else
        {
            bRequest = true;
            if(onPermissionResultListener != null)
            {
                onPermissionResultListener.onResult(true, -1, new String[0], new int[0]);
            }
        }
        return bRequest;
    }

    /**
     * Gives result handlers the listener stored by requestPermission; it is null until a request
     * has been issued.
     */
    public  PermissionCallback getCallback(){
        return callback;
    }

    /**
     * Shows a modal prompt with strMessage as its body, while szPermission decides what the cancel
     * button does; it needs mActivity for the window service and for the dialog.
     */
    public void showPermissionDialog(final String strMessage,final String szPermission)
    {
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display theDisplay = wm.getDefaultDisplay();
        int nHeight = theDisplay.getHeight();
        int nWidth = theDisplay.getWidth();
        int nMainLinerH = nHeight;
        int nMainLinerW = nWidth;

        // Uses the default display, not the Activity window: a screen 1920 pixels high gives 1920
        // / 4.5 = 426.67, truncated to 426.
        int nDialogH = (int)(nMainLinerH / 4.5);
        // Divides before multiplying, so a width of 1080 gives 216 * 4 = 864, and any remainder
        // from dividing by 5 is dropped first.
        int nDialogW = nMainLinerW / 5 * 4;

        final Dialog mDialog=new Dialog(mActivity, ResourceIdHelper.getStyleId(mActivity, "dialog_notice"));
        View dialogView = createDialogView(mActivity,"权限申请", strMessage, "去设置", "取消", nDialogH,szPermission,mDialog);
        mDialog.setContentView(dialogView);//设置dialogview
        // Touching outside does nothing, but the back key can still cancel the dialog, and the
        // empty listener below adds nothing to that.
        mDialog.setCanceledOnTouchOutside(false);//点击dialog以外的区域,dialog不消失。
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        Window dialogWindow = mDialog.getWindow();
        // Width and height are forced on the window after setContentView, so the rows sized inside
        // createDialogView add up to this same nDialogH.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = nDialogW;// dialog宽度
        lp.height = nDialogH;// dialog高度
        lp.alpha = 1.0f;// 设置窗口透明度
        dialogWindow.setAttributes(lp);
        // A transparent window background leaves only the white child views visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
    }

    /**
     * The height nDialogH is split into units of nDialogH/4. The title gets 1.6 units, the
     * buttons 1.1 units, and the content the rest (nDialogH - 2.7 units). For nDialogH 426 the
     * unit is 106, giving rows of 169, 140 and 116, which is one pixel short of 426 because of
     * truncation.
     */
    public  View createDialogView(Context context, String szTitle,  String szContent, String szPositiveButton ,String szNegativeButton,int nDialogH,final String szPermission,final Dialog theCurDialog)
    {
        int nTxtColor = Color.BLACK;
        int nBackColor = Color.WHITE;
        int nLeftPadding =32;
        int mHeight=nDialogH;
        int nCtrlHeight=mHeight/4;

        // The root is a vertical stack of three rows: the title, a scrollable body and the
        // buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        LinearLayout mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setLayoutParams(params);

        //顶层布局
        LinearLayout.LayoutParams LP_top = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int)(1.6 * nCtrlHeight));
        RelativeLayout topLayout = new RelativeLayout(context);
        topLayout.setLayoutParams(LP_top);
        RelativeLayout.LayoutParams LP_title = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_Ver= new LinearLayout.LayoutParams(1,LayoutParams.MATCH_PARENT);

        //内容布局

        LinearLayout.LayoutParams LP_cont = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                mHeight - (int) (2.7 * nCtrlHeight));
        LinearLayout.LayoutParams LP_Hor= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);

        //添加标题
        TextView mTitle = new TextView(context);
        mTitle.setTextSize(AppManager.getInstance().GetTextSize(48));
        mTitle.setText(szTitle);
        mTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTitle.setTextColor(nTxtColor);
        mTitle.setBackgroundColor(nBackColor);
        mTitle.setPadding(nLeftPadding, 0, 0, 0);
        topLayout.addView(mTitle, LP_title);
        mLayout.addView(topLayout);


        TextView mTxtCont = new TextView(context);
        mTxtCont.setPadding(nLeftPadding, 0, nLeftPadding, 0);
        mTxtCont.setTextSize(AppManager.getInstance().GetTextSize(36));
        mTxtCont.setLineSpacing((int)(5*AppManager.getInstance().getScaleY()),1.0f);
        mTxtCont.setText(szContent);
        mTxtCont.setTextColor(nTxtColor);
        // Lets the body scroll when its text is taller than the fixed row height.
        mTxtCont.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTxtCont.setBackgroundColor(nBackColor);
        mLayout.addView(mTxtCont, LP_cont);

        // Equal weights split this row into an empty white left half and a right half holding both
        // buttons, so each button gets a quarter of the dialog width.
        LinearLayout mBottomLayout = new LinearLayout(context);
        LinearLayout.LayoutParams LP_Bottom = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (1.1 * nCtrlHeight));
        mBottomLayout.setLayoutParams(LP_Bottom);

        LinearLayout mBottomLeftLayout = new LinearLayout(context);
        LinearLayout.LayoutParams LP_BottomLeft = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1);
        mBottomLayout.addView(mBottomLeftLayout, LP_BottomLeft);
        mBottomLeftLayout.setBackgroundColor(nBackColor);

        LinearLayout.LayoutParams LP_BottomRight = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1);
        LinearLayout mBtmLayout = new LinearLayout(context);
        mBtmLayout.setBackgroundColor(nBackColor);
        mBtmLayout.setOrientation(LinearLayout.HORIZONTAL);
        mBtmLayout.setLayoutParams(LP_BottomRight);
        LinearLayout.LayoutParams LP_BtmLeft = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams LP_BtmRight = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1);

        TextView btmLeftTextView = new TextView(context);
        btmLeftTextView.setTextSize(AppManager.getInstance().GetTextSize(40));
        btmLeftTextView.setText(szNegativeButton);
        btmLeftTextView.setGravity(Gravity.CENTER);
        btmLeftTextView.setTextColor(Color.rgb(157, 157, 157));
        btmLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE, cancel finishes the whole
                // Activity; for any other permission, or none, it only dismisses the dialog.
                if(szPermission!=null)
                {
                    if(szPermission.equals("android.permission.WRITE_EXTERNAL_STORAGE") || szPermission.equals("android.permission.READ_PHONE_STATE"))
                    {
                        if(mActivity!=null)
                        {
                            mActivity.finish();
                        }
                    }
                    else
                    {
                        if(theCurDialog!=null)
                            theCurDialog.dismiss();
                    }

                }
                else
                {
                    if(theCurDialog!=null)
                        theCurDialog.dismiss();
                }

            }
        });

        TextView okBtn = new TextView(context);
        okBtn.setTextSize(AppManager.getInstance().GetTextSize(40));
        okBtn.setText(szPositiveButton);
        okBtn.setGravity(Gravity.CENTER);
        okBtn.setTextColor(Color.rgb(26, 173, 25));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings button does not dismiss the dialog, so the dialog stays attached to
                // the Activity while the settings page is in front.
                if(mActivity!=null)
                {
                    Intent intent=new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Opens this app's own details page in the system settings.
                    intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                    mActivity.startActivity(intent);
                }
            }
        });

        mBtmLayout.addView(btmLeftTextView,LP_BtmLeft);
        mBtmLayout.addView(okBtn, LP_BtmRight);
        mBottomLayout.addView(mBtmLayout);
        mLayout.addView(mBottomLayout);


        return mLayout;
    }

    //获取应用名称
    public  String getApplicationName() {
        // Looks up this package's ApplicationInfo and returns its PackageManager label cast to
        // String; it uses mActivity, so the requester must come from an Activity.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = mActivity.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(mActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }


}
