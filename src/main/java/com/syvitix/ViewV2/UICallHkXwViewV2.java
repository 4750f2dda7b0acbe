/*
 * Builds a seat-detail panel for one security and shows it in either a Dialog or a PopupWindow.
 * The constructor reads the theme colours and parses the security's set code, code and name from a
 * JSON string stored under PARAM0. InitView stacks a title bar above a BuySellPanelView. The title
 * bar has a button that switches the panel between two labelling modes and a close area.
 * ShowDialog and ShowPopView each call InitView again, so every display builds a fresh view tree
 * and panel. Dismissing either container calls the optional close listener and then ExitView, and
 * CloseDialog dismisses whichever containers exist.
 */
package com.syvitix.ViewV2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.BuySellPanelView;
import com.syvitix.menu.MenuConfigManager;

import org.json.JSONObject;

//港股打开小窗
public class UICallHkXwViewV2 extends UIViewBase {

    /**
     * Called when either container is dismissed, just before ExitView.
     */
    public interface OnDialogCloseListener {
        public void onClose();
    }

    private LinearLayout mShowLayout;
    /**
     * Chooses the geometry in GetWidth/GetHeight and the dialog gravity: false gives a full-width
     * bottom window 34.5% of screen height, true gives a right-aligned window 34.5% of screen
     * width and full height.
     */
    private boolean mbHp = false;

    /**
     * Created in CreateContentView, which InitView calls after CreateTitleView; the toggle
     * button's click reaches it only once both exist.
     */
    private BuySellPanelView mHkXwView;
    /**
     * Filled by InitZqInfo; stays 0 (code and name stay null) if the JSON is absent or cannot be
     * parsed.
     */
    private int mSetcode;
    private String mszCode;
    private String mszName;
    private Button mHkXwBtn;

    private int mBackColor;
    private int mTitleBackColor;
    private int mTitleTextColor;
    private int mBtnTxtColor;
    private int mBtnBackColor;
    private int mBtnFrameColor;
    private int mBtnTxtColor_Sel;
    private int mBtnBackColor_Sel;
    private int mBtnFrameColor_Sel;
    private OnDialogCloseListener mOnDialogCloseListener = null;
    /**
     * Shared height for the title row, the toggle button and the square close area.
     */
    private int  mTitleHeight;

    /**
     * Both containers are replaced on each show call; CloseDialog dismisses each one that is
     * non-null.
     */
    private Dialog mDialog;
    private PopupWindow mPopupWindow;

    public UICallHkXwViewV2(Context context, JSONObject theJsonObj)
    {
        super(context);
        mPhoneTobBarTxt = "席位";
        mPhoneTopbarType = 23;
        mbUseZdyTitle = true;
        mTitleHeight = AppManager.getInstance().toScaledPixel(47);
        if (MenuConfigManager.getInstance() != null)
        {
            mTdxBaseItemInfo = MenuConfigManager.getInstance().findItemById("GGMore");
        }

        //初始化颜色;
        InitColor();
        // Parsing runs after colours are read; it only fills the three security fields.
        InitZqInfo(theJsonObj);
    }

    private void InitZqInfo(JSONObject theJsonObj)
    {
        if(theJsonObj != null)
        {
            // optString yields "" when PARAM0 is missing, and parsing "" throws, so any failure is
            // swallowed and the fields keep their defaults.
            try {
                String theParam = theJsonObj.optString("PARAM0");
                JSONObject theJsonParam = new JSONObject(theParam);
                // Missing keys fall back to 0 or an empty string instead of failing.
                mSetcode = theJsonParam.optInt("ZQSETCODE", 0);
                mszCode = theJsonParam.optString("ZQCODE","");
                mszName = theJsonParam.optString("ZQNAME","");
            }
            catch (Exception e)
            {

            }
        }
    }

    //初始化颜色
    private void InitColor()
    {
        mBackColor = ThemeManager.getInstance().getGgjjxwColor("BackColor");
        mTitleBackColor = ThemeManager.getInstance().getGgjjxwColor("TitleBackColor");
        mTitleTextColor = ThemeManager.getInstance().getGgjjxwColor("TitleTextColor");
        mBtnTxtColor = ThemeManager.getInstance().getGgjjxwColor("BtnTxtColor");
        mBtnBackColor = ThemeManager.getInstance().getGgjjxwColor("BtnBackColor");
        mBtnFrameColor = ThemeManager.getInstance().getGgjjxwColor("BtnFrameColor");
        mBtnTxtColor_Sel = ThemeManager.getInstance().getGgjjxwColor("BtnTxtColor_Sel");
        mBtnBackColor_Sel = ThemeManager.getInstance().getGgjjxwColor("BtnBackColor_Sel");
        mBtnFrameColor_Sel = ThemeManager.getInstance().getGgjjxwColor("BtnFrameColor_Sel");
    }

    //根据席位显示来设置按钮
    private void SetXwBtnState()
    {
        // The button exists only after CreateTitleView; before that the call does nothing.
        if(mHkXwBtn != null)
        {
            // The label follows the static flag shared with BuySellPanelView, so it tracks the
            // panel's current mode rather than a field of this view.
            if(!BuySellPanelView.showNameFlag)
            {
                mHkXwBtn.setText(AppManager.getInstance().convertToTraditional("编号"));
            }
            else
            {
                mHkXwBtn.setText(AppManager.getInstance().convertToTraditional("简称"));
            }
        }
    }

    //创建标题
    private View CreateTitleView()
    {
        RelativeLayout  titleLayout = new RelativeLayout(mContext);
        titleLayout.removeAllViews();
        titleLayout.setBackgroundColor(mTitleBackColor);
        RelativeLayout.LayoutParams lp_sw = new RelativeLayout.LayoutParams(
                AppManager.getInstance().toScaledPixel(50), mTitleHeight);
        // 15 scaled px from the left and 8 above and below, so the button sits inside the title
        // row height.
        lp_sw.setMargins(AppManager.getInstance().toScaledPixel(15), AppManager.getInstance().toScaledPixel(8), AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(8));
        lp_sw.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mHkXwBtn = new Button(mContext);
        mHkXwBtn.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(35)));
        mHkXwBtn.setTextColor(mBtnTxtColor);
        // Initial label only; SetXwBtnState further down replaces it from the shared flag.
        mHkXwBtn.setText(AppManager.getInstance().convertToTraditional("编号"));
        mHkXwBtn.setPadding(0,0,0,0);
        mHkXwBtn.setBackgroundDrawable(AppManager.getInstance().createRoundRectDrawableInset(mBtnFrameColor,1));
        mHkXwBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the negation of the current flag to the panel, then re-reads the flag to
                // relabel the button.
                mHkXwView.setShowName(!BuySellPanelView.showNameFlag);
                SetXwBtnState();
            }
        });
        titleLayout.addView(mHkXwBtn,lp_sw);

        RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, mTitleHeight);
        lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView title = new TextView(mContext);
        title.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(42)));
        title.setTextColor(mTitleTextColor);
        title.setText(AppManager.getInstance().convertToTraditional("席位详情"));
        title.setPadding(AppManager.getInstance().toScaledPixel(10), 0, 0, 0);
        title.setBackgroundColor(mTitleBackColor);
        title.setGravity(Gravity.CENTER);
        titleLayout.addView(title,lp_title);

        RelativeLayout.LayoutParams lp_close = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, mTitleHeight);
        lp_close.setMargins( AppManager.getInstance().toScaledPixel(0), AppManager.getInstance().toScaledPixel(8),
                AppManager.getInstance().toScaledPixel(20), AppManager.getInstance().toScaledPixel(8));
        lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView closeBtn = new ImageView(mContext);
        closeBtn.setImageDrawable(AppManager.getInstance().getDrawable("zb_close"));
        // The close icon sits in a square region of title height, and the click is on that region,
        // so the whole square is tappable.
        RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(
                mTitleHeight, mTitleHeight);
        lpView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RelativeLayout layoutClose = new RelativeLayout(mContext);
        layoutClose.addView(closeBtn, lp_close);
        layoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭窗口;
                CloseDialog();
            }
        });

        //初始化切换按钮文字;
        SetXwBtnState();


        titleLayout.addView(layoutClose,lpView);

        return titleLayout;
    }

    //创建内容
    private View CreateContentView()
    {
        //主体部分
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(mBackColor);

        mHkXwView = new BuySellPanelView(mContext);
        // Links the panel to this view's native pointer and handler, passing this view itself as
        // the last argument.
        mHkXwView.InitControl(1, nNativeViewPtr, mHandler, mContext, this);
        mHkXwView.setVisibility(View.VISIBLE);
        // Uses the values parsed in InitZqInfo, which may be the defaults if parsing failed.
        mHkXwView.SetZqInfo(mSetcode, mszCode, mszName);
        LinearLayout.LayoutParams lp_xw = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(mHkXwView.GetAddView(), lp_xw);
        return layout;
    }

    @Override
    public View InitView(Handler theHandler, final Context theContext)
    {
        // Base initialisation runs before the layout is built on mContext.
        super.InitView(theHandler, theContext);

        mShowLayout = new LinearLayout(mContext);
        mShowLayout.setOrientation(LinearLayout.VERTICAL);
        mShowLayout.setBackgroundColor(mBackColor);
        // The outer layout is handed to the base view before its title and content children are
        // added.
        SetShowView(mShowLayout);
        LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mTitleHeight);
        mShowLayout.addView(CreateTitleView(), lp_title);
        mShowLayout.addView(CreateContentView());

        return mShowLayout;
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
    }

    @Override
    public int onNotify(int nMsgID, tdxParam thePtrParam, int nCtrlPtr) {
        return super.onNotify(nMsgID, thePtrParam, nCtrlPtr);
    }

    private int GetHeight()
    {
        // 34.5% of screen height, e.g. 2000 px gives 690; when mbHp is true MATCH_PARENT (-1) is
        // returned instead, so the window fills the height.
        int top = (int) (AppManager.getInstance().GetHeight() * 0.345f);
        return mbHp?(ViewGroup.LayoutParams.MATCH_PARENT):top;
    }

    public int GetWidth()
    {
        // In the right-hand mode the width is 34.5% of the screen, e.g. 1080 gives 372; otherwise
        // it is the full width.
        return mbHp?(int)(AppManager.getInstance().GetWidth()*0.345):AppManager.getInstance().GetWidth();
    }

    public void ShowDialog(){
        // A new Dialog each call; an earlier reference is dropped without being dismissed here.
        mDialog = new Dialog(mContext);

        // Must come before setContentView, which Android requires for window features.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(InitView(mHandler, mContext));
        // Touching outside dismisses, which runs the close listener and ExitView.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(mOnDialogCloseListener != null)
                {
                    mOnDialogCloseListener.onClose();
                }
                ExitView();
            }
        }) ;
        Window dialogWindow = mDialog.getWindow();
        if(mbHp)
        {
            dialogWindow.setGravity(Gravity.RIGHT);
        }
        else
        {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        // Window background matches the panel so no default frame colour shows around it.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(mBackColor));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = GetWidth();
        lp.height = GetHeight();
        lp.alpha = 1f;
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    public void ShowPopView(View theParent)
    {
        // With no parent nothing is shown and mPopupWindow keeps its previous value.
        if(theParent != null)
        {
            mPopupWindow = new PopupWindow(GetWidth(),GetHeight());
            // A focusable popup with a background drawable takes key input and closes on back or
            // an outside touch, which fires the dismiss listener.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(mOnDialogCloseListener != null)
                    {
                        mOnDialogCloseListener.onClose();
                    }
                    ExitView();
                }
            });
            ColorDrawable dw = new ColorDrawable(mBackColor);
            mPopupWindow.setBackgroundDrawable(dw);
            mPopupWindow.setContentView(InitView(mHandler, mContext));
            // Anchored to the bottom of the parent's window with no offset, whatever mbHp says.
            mPopupWindow.showAtLocation(theParent,Gravity.BOTTOM,0,0);
        }
    }

    /**
     * Dismisses whichever containers have been created; the dismiss listeners then run the close
     * callback and ExitView.
     */
    public void CloseDialog()
    {
        if(mDialog != null)
        {
            mDialog.dismiss();
        }
        if(mPopupWindow != null)
        {
            mPopupWindow.dismiss();
        }
    }

    /**
     * May be null, in which case dismissal only calls ExitView; set it before showing to receive
     * onClose.
     */
    public void SetOnDialogCloseListener(OnDialogCloseListener theListener)
    {
        mOnDialogCloseListener = theListener;
    }
}
