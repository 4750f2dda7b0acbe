/*
 * Builds and shows the app's Android dialogs: text message boxes, list and choice pickers, an HTML
 * page and view-hosting panels. Each one pairs a Dialog with a UIDialogBase view from
 * ViewManager.openDialog. Public entry points pass down through size-choosing methods to a few
 * builders. Each builder works in the same order: open the view, give it title, text, buttons,
 * size, owner and the Dialog, call InitView, set the result as content, route cancel to ExitView,
 * then size and place the window and show it. Sizes come from AppManager screen metrics and
 * FontScaleManager font sizes, or from DialogLayout rectangles, depending on the layout mode. The
 * two cached builders keep one view per dialog id in AppManager's object cache, so a repeat call
 * while that dialog is showing only swaps its text.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * The singleton below is the class's only field; per-dialog state lives in the UIDialogBase views
 * and in AppManager's object cache.
 */
public class DialogManager {
    public static DialogManager instance;

    /**
     * Lazy singleton: the first call creates the instance and later calls return that same object.
     */
    public static DialogManager getInstance(){
        if(instance==null)
            instance=new DialogManager();

        return instance;
    }

    /**
     * A text notice with no extra line spacing; see showMessageWithSpacing.
     */
    public void showMessage(Context context, UIViewBase theOwnerView, String szCont){
        showMessageWithSpacing(context, theOwnerView, szCont, 0);
    }

    /**
     * A null text shows nothing at all. Any other text becomes a DIALOG_TYPE_TS dialog with one
     * positive button.
     */
    public void showMessageWithSpacing(Context context, UIViewBase theOwnerView, String szCont, int nSpacingAdd){
        if(szCont!=null){
            // This one exact message text is routed elsewhere when the frame config flag
            // HIDEJOBTIMEOUT is above 0. The default is 0 when the key is unset, so by default it
            // still shows as a dialog.
            if(szCont.equals("作业已超时")){
                int nHideFalg=AppManager.getInstance().getFrameIntConfig("HIDEJOBTIMEOUT", 0);
                if(nHideFalg>0){
                    AppManager.getInstance().ToastTs(szCont);
                    return;
                }
            }

            // The negative label is null, so in OEM mode createDialogViewWithSpacing turns this
            // into a toast instead of a dialog.
            showDialog(context, theOwnerView, UIDialogBase.DIALOG_TYPE_TS,"提示", szCont ,"确定",
                    null, nSpacingAdd);
        }
    }

    /**
     * Same as showDialogFull with no click listener.
     */
    public void showDialog(Context context, UIViewBase theOwnerView, int nDialogId, String szTitle,
                           String szCont, String szPositveBtn, String szNegativeBtn, int nSpacingAdd){
        showDialogFull(context, theOwnerView, nDialogId, szTitle, szCont, szPositveBtn, szNegativeBtn, null, nSpacingAdd);
    }

    /**
     * Same as showDialogFull with the extra line spacing fixed at 0.
     */
    public void showDialogWithListener(Context context, UIViewBase theOwnerView, int nDialogId, String szTitle,
                                       String szCont, String szPositveBtn, String szNegativeBtn, UIDialogBase.DialogClickListener listener){
        showDialogFull(context, theOwnerView, nDialogId,
                szTitle, szCont, szPositveBtn, szNegativeBtn, listener, 0);
    }

    /**
     * Every text dialog entry point above ends here and is sized by showAdaptiveDialog.
     */
    public  void showDialogFull(Context context, UIViewBase theOwnerView, int nDialogId,
                                String szTitle, String szCont, String szPositveBtn,
                                String szNegativeBtn, UIDialogBase.DialogClickListener listener, int nSpacingAdd){
        showAdaptiveDialog(context, theOwnerView, nDialogId, szTitle, szCont,
                szPositveBtn, szNegativeBtn, listener, nSpacingAdd);
    }

    /**
     * Same path as showDialogFull with the spacing fixed at 0.
     */
    protected  void showSizedDialog(Context context, UIViewBase theOwnerView, int nDialogId,
                                    String szTitle, String szCont, String szPositveBtn,
                                    String szNegativeBtn, UIDialogBase.DialogClickListener listener){
        showAdaptiveDialog(context, theOwnerView, nDialogId, szTitle, szCont,
                szPositveBtn, szNegativeBtn, listener, 0);
    }

    /**
     * Picks a size and position for a text dialog, then hands off to createDialogViewWithSpacing.
     * In layout mode one, szCont must not be null, because its length picks the height.
     */
    protected void showAdaptiveDialog(Context context, UIViewBase theOwnerView, int nDialogId,
                                      String szTitle, String szCont, String szPositveBtn,
                                      String szNegativeBtn, UIDialogBase.DialogClickListener listener, int nSpacingAdd){
        int nWidth, nHeight;
        Rect DialogInfo;
        // Layout mode one sizes from screen metrics and leaves the position at -1, -1. Other modes
        // take a fixed rectangle per dialog id.
        if(AppManager.getInstance().isLayoutModeOne()){
            // Height grows with the length of the message text
            nWidth = (int) (AppManager.getInstance().GetWidth() -
                    2 * FontScaleManager.getInstance().getMsgBoxFontSize("Edge") * AppManager.getInstance().getScaleX());
            nHeight = AppManager.getInstance().getTopBarHeight() + AppManager.getInstance().getDlgBottomHeight();
            // Example with top bar 60, bottom 80 and control height 50: a 60-character text falls
            // in the under-80 band, giving 140 + 175 = 315 pixels.
            if (szCont.length() < 20) {
                nHeight += AppManager.getInstance().getCtrlHeight() * 2;
            } else if (szCont.length() < 50) {
                nHeight += AppManager.getInstance().getCtrlHeight() * 3;
            } else if (szCont.length() < 80) {
                nHeight += (int) (3.5 * AppManager.getInstance().getCtrlHeight());
            } else if (szCont.length() < 140) {
                nHeight += (int) (5.5 * AppManager.getInstance().getCtrlHeight());
            } else if (szCont.length() < 200) {
                // From 140 characters up, the height is replaced rather than added to, so the bar
                // heights no longer count. For example, 0.55 of a 1920-pixel screen gives 1056.
                nHeight = (int)(AppManager.getInstance().GetHeight() * 0.55);
            } else {
                nHeight = (int)(AppManager.getInstance().GetHeight() * 0.80);
            }

            // Landscape shrinks both sides to 70%. The height of 315 from the example above
            // becomes 220 after truncation.
            if(!AppManager.getInstance().isPortrait()){
                nWidth = (int)(nWidth * 0.7f);
                nHeight = (int)(nHeight * 0.7f);
            }

            // -1 for x and y leaves the window at the dialog style's default placement.
            createDialogViewWithSpacing(context, theOwnerView, nDialogId, szTitle, szCont,
                    szPositveBtn, szNegativeBtn, Color.WHITE, Color.BLACK,
                    -1, -1, nWidth, nHeight, 1.0f, listener, nSpacingAdd);
        } else {
            // The Rect is read as x, y, width, height, not as corner coordinates. left and top are
            // the offset, right and bottom the size.
            DialogInfo = DialogLayout.getDialogRect(nDialogId);
            createDialogViewWithSpacing(context, theOwnerView, nDialogId, szTitle, szCont,
                    szPositveBtn, szNegativeBtn, Color.WHITE, Color.BLACK,
                    DialogInfo.left, DialogInfo.top, DialogInfo.right, DialogInfo.bottom,
                    1.0f, listener, nSpacingAdd);
        }
    }

    /**
     * Returns the context only when it is an Activity. Any other context makes
     * createDialogViewWithSpacing fall back to a toast.
     */
    protected Activity getActivity(Context context){
        if(context!=null&&context instanceof Activity)
            return (Activity)context;
        else
            return null;
    }

    /**
     * Wrapper with spacing 0, used by showStyledDialog.
     */
    protected UIDialogBase createDialogView(Context context, UIViewBase theOwnerView, int nDialogId, String szTitle,
                                            String szCont, String szPositveBtn, String szNegativeBtn, int titleColor,
                                            int contColor, int xPos, int yPos, int nWidth, int height,
                                            float ftmd, UIDialogBase.DialogClickListener listener){
        return createDialogViewWithSpacing(context, theOwnerView, nDialogId, szTitle, szCont, szPositveBtn,
                szNegativeBtn, titleColor, contColor, xPos, yPos, nWidth, height, ftmd, listener, 0);
    }

    /**
     * Builds, sizes and shows a text dialog and returns its view, or null when a toast was shown
     * instead. The caller reaches the Dialog through the view's GetDialog.
     */
    protected UIDialogBase createDialogViewWithSpacing(Context context, UIViewBase theOwnerView, int nDialogId, String szTitle,
                                                       String szCont, String szPositveBtn, String szNegativeBtn, int titleColor,
                                                       int contColor, int xPos, int yPos, int nWidth, int height,
                                                       float ftmd, UIDialogBase.DialogClickListener listener, int nSpacingAdd){
        UIDialogBase aDialogView = null;

        // In OEM mode, any dialog missing either button label is shown only as a toast of its
        // text, and null is returned.
        if(AppManager.getInstance().isOemMode() && (szNegativeBtn==null ||szPositveBtn==null)) {
            AppManager.getInstance().ToastTs(szCont);
            return null;
        }

        // Without an Activity, no Dialog is built; the text goes to a toast and null is returned.
        Activity BaseActivity = getActivity(context);
        if(BaseActivity==null) {
            AppManager.getInstance().ToastTs(szCont);
            return null;
        }

        // The Dialog is bound to the Activity and uses the "dialog_notice" style resource looked
        // up by name.
        Dialog aDialog = new Dialog(BaseActivity, ResourceIdHelper.getStyleId(context, "dialog_notice"));
        aDialogView = ViewManager.
                openDialog(context, 805371904, nDialogId,0);
        // The spacing bundle is set only for positive values; 0 or a negative value leaves the
        // view's bundle untouched.
        if(nSpacingAdd > 0){
            Bundle bundle=new Bundle();
            bundle.putInt("Spacing_add", nSpacingAdd);
            aDialogView.setBundleData(bundle);
        }
        // All configuration below is handed to the view before InitView builds its content view.
        aDialogView.SetMessageDialog(szTitle, szCont, szPositveBtn, szNegativeBtn);
        // Title height is the TitleHeight font size scaled by scaleY; for example, 40 * 1.5 gives
        // 60 pixels.
        aDialogView.SetTitleHigh((int)(FontScaleManager.getInstance().getMsgBoxFontSize("TitleHeight") * AppManager.getInstance().getScaleY()));
        // SetDialogSize takes height first, then width.
        aDialogView.SetDialogSize(height, nWidth);
        aDialogView.SetOwnerView(theOwnerView);
        aDialogView.SetDialog(aDialog);
        aDialogView.SetFontColor(titleColor, contColor);

        View aView = aDialogView.InitView(AppManager.getInstance().getHandler(), context);
        aDialog.setContentView(aView);
        final UIDialogBase base=aDialogView;

        // Cancelling the dialog, for example by the back key, runs the view's ExitView. A plain
        // dismiss does not pass through this listener.
        aDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                base.ExitView();
            }
        });
        aDialogView.SetDialogClickListener(listener);
        Window dialogWindow = aDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Both coordinates must be 0 or more for the explicit offset to apply; one negative value
        // keeps the default placement.
        if(xPos>=0&&yPos>=0){
            dialogWindow.setGravity(51);
            lp.x = xPos;
            lp.y = yPos;
        }

        // Width and height are in pixels. ftmd becomes the window alpha, where 1.0 is fully
        // opaque.
        lp.width = nWidth;
        lp.height = height;
        lp.alpha = ftmd;
        dialogWindow.setAttributes(lp);

        aDialog.show();
        return aDialogView;
    }

    /**
     * Hosts a view given by nJyViewId in a dialog window. In layout mode one the window covers the
     * whole screen. Otherwise it is a right-hand panel between the top and bottom bars.
     */
    protected Dialog showViewDialog(Context context, UIViewBase theOwnerView, int nDialogId, String szTitle,
                                    int nJyViewId, Bundle paramData){
        int nXPos, nYPos, nWidth, nHeight;
        Dialog aDialog;
        if(AppManager.getInstance().isLayoutModeOne()){
            nXPos=-1;
            nYPos=-1;
            nWidth=AppManager.getInstance().GetWidth();
            nHeight=AppManager.getInstance().GetHeight();
            aDialog=showPositionedDialog(context, theOwnerView, nDialogId, szTitle, nJyViewId,
                    nXPos, nYPos, nWidth, nHeight, 1.0f, paramData);
        } else {
            // Example: screen 1920 x 1080, layout width 600, top bar 80 and bottom bar 60 give a
            // panel at x 1320, y 80, with size 600 x 940.
            nXPos=AppManager.getInstance().GetWidth()-AppManager.getInstance().getLayoutWidth();
            nYPos=AppManager.getInstance().getTopBarHeight();
            nWidth=AppManager.getInstance().getLayoutWidth();
            nHeight=AppManager.getInstance().GetHeight()-
                    AppManager.getInstance().getTopBarHeight()-
                    AppManager.getInstance().getBottomBarHeight();
            aDialog=showPositionedDialog(context, theOwnerView, nDialogId, szTitle, nJyViewId,
                    nXPos, nYPos, nWidth, nHeight, 1.0f, paramData);
        }

        return aDialog;
    }

    /**
     * Shared builder for view-hosting dialogs. theOwnerView must not be null, because its native
     * view pointer is passed to openDialog.
     */
    protected Dialog showPositionedDialog(Context context, UIViewBase theOwnerView, int nDialogId, String szTitle,
                                          int nJyViewId, int xPos, int yPos, int nWidth, int height,
                                          float ftmd, Bundle paramData){
        Dialog aDialog = new Dialog(context, ResourceIdHelper.getStyleId(context, "dialog"));
        UIDialogBase aDialogView = ViewManager.
                openDialog(context, nJyViewId, nDialogId, theOwnerView.GetNativeViewPtr());
        aDialogView.SetMessageDialog(szTitle, null, null,null);
        // The title height is a fixed 60 pixels, not scaled like the text dialogs' title height.
        aDialogView.SetTitleHigh(60);
        aDialogView.SetDialogSize(height, nWidth);
        aDialogView.SetOwnerView(theOwnerView);
        aDialogView.SetDialog(aDialog);
        // paramData is passed on as given, including null.
        aDialogView.setBundleData(paramData);

        View aView = aDialogView.InitView(AppManager.getInstance().getHandler(), context);
        LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The content view is set to fill the dialog window in both directions.
        aDialog.setContentView(aView, LP);
        final UIDialogBase base=aDialogView;
        aDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                base.ExitView();
            }
        });

        Window dialogWindow = aDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if(xPos>=0&&yPos>=0){
            dialogWindow.setGravity(51);
            lp.x = xPos;
            lp.y = yPos;
        }
        lp.width = nWidth;
        lp.height = height;
        lp.alpha = ftmd;

        // For every view id but this one, the window is made non-focusable and non-touch-modal. It
        // then takes no key focus, and touches outside it go to the windows behind.
        if(nJyViewId!=1342242816){
            lp.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }

        dialogWindow.setAttributes(lp);

        aDialog.show();
        return aDialog;
    }

    /**
     * Shows a list picker built from a JSON string. The list listener receives the picks, and the
     * only button is the negative one.
     */
    public Dialog showListDialog(Context context, UIViewBase theOwnerView, int nDialogId, String szTitle,
                                 String szJsonListCont, String szNegativeBtn, UIDialogBase.TdxListViewListener listener){
        // Only left and top of this rectangle are used; width and height are computed below.
        Rect dialogPosInfo = DialogLayout.getDialogRect(UIDialogBase.DIALOG_TYPE_JYVIEWSEL);
        Dialog aDialog = new Dialog(context, ResourceIdHelper.getStyleId(context, "dialog_notice"));
        UIDialogBase aDialogView;
        int nViewType=817889280;
        int xPos=dialogPosInfo.left, yPos=dialogPosInfo.top;
        int height, nWidth;
        float ftmd=1.0f;
        int nTitleHeight,nBtnHeight;

        // Here the Edge size is truncated before doubling. Edge 15 at scaleX 1.5 gives 22 * 2 =
        // 44, where showAdaptiveDialog would subtract 45.
        nWidth=AppManager.getInstance().GetWidth()-
                (int)(FontScaleManager.getInstance().getMsgBoxFontSize("Edge") * AppManager.getInstance().getScaleX())*2;
        nTitleHeight=(int)(FontScaleManager.getInstance().getMsgBoxFontSize("TitleHeight")*AppManager.getInstance().getScaleY());
        nBtnHeight=(int)(FontScaleManager.getInstance().getMsgBoxFontSize("ButtonHeight")*AppManager.getInstance().getScaleY());
        // Example: title 45 and button 50 at scaleY 1.5 give 67 and 75. On a 1920-pixel screen the
        // height is 67 + 75 + 1152 = 1294.
        height=(int)(nTitleHeight+nBtnHeight+AppManager.getInstance().GetHeight()*0.6);

        aDialogView = ViewManager.openDialog(context, nViewType, nDialogId,0);

        aDialogView.SetMessageDialog(szTitle, null, null, szNegativeBtn);
        aDialogView.SetTitleHigh(nTitleHeight);
        aDialogView.SetDialogSize(height, nWidth);

        aDialogView.SetOwnerView(theOwnerView);
        aDialogView.SetDialog(aDialog);
        aDialogView.SetFontColor(ThemeManager.getInstance().getMsgBoxColor("TitleTxtColor"),
                ThemeManager.getInstance().getMsgBoxColor("TxtColor"));

        // The JSON list and its listener are set before InitView, like the other settings.
        aDialogView.SetListCont(szJsonListCont);
        aDialogView.SetTdxListViewListener(listener);
        View aView = aDialogView.InitView(AppManager.getInstance().getHandler(), context);
        aDialog.setContentView(aView);
        final UIDialogBase base=aDialogView;

        aDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                base.ExitView();
            }
        });

        // Lets the back key or an outside touch cancel the list, which then runs ExitView through
        // the listener above.
        aDialog.setCancelable(true);

        Window dialogWindow = aDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if(xPos>=0&&yPos>=0){
            dialogWindow.setGravity(51);
            lp.x = xPos;
            lp.y = yPos;
        }

        lp.width = nWidth;
        lp.height = height;
        lp.alpha = ftmd;
        dialogWindow.setAttributes(lp);

        aDialog.show();

        return aDialog;
    }

    /**
     * Shows a choice dialog with a preselected entry. Outside layout mode one, it uses the shared
     * JYVIEWSEL rectangle for every dialog id. In mode one, it goes through showChoiceDialogOfType
     * with list type 0.
     */
    public Dialog showChoiceDialog(Context context, UIViewBase theOwnerView, int nReqViewPtr, int nDialogId, String szTitle, int ndefaultChoice,
                                   String szPositveBtn, String szNegativeBtn){
        Dialog dialog;
        Rect dialogPosInfo;
        int nViewType=805437440;

        // The 0 after the title color is the list-info type, and the trailing 0 is the list type.
        if (AppManager.getInstance().isLayoutModeNotOne()){
            dialogPosInfo = DialogLayout.getDialogRect(UIDialogBase.DIALOG_TYPE_JYVIEWSEL);
            dialog = buildChoiceDialog(context, theOwnerView, nReqViewPtr, nDialogId, nViewType, szTitle, ndefaultChoice,
                    szPositveBtn, szNegativeBtn, ThemeManager.getInstance().getMsgBoxColor("TitleTxtColor"), 0,
                    dialogPosInfo.left, dialogPosInfo.top, dialogPosInfo.right, dialogPosInfo.bottom, 1.0f, 0);
        } else {
            dialog =  showChoiceDialogOfType(context, theOwnerView, nReqViewPtr, nDialogId, nViewType, szTitle,
                    ndefaultChoice, szPositveBtn, szNegativeBtn, 0);
        }

        return dialog;
    }

    /**
     * Layout mode one centers the dialog at 80% of the screen in each direction. Other modes use
     * the rectangle stored for this dialog id.
     */
    protected Dialog showChoiceDialogOfType(Context context, UIViewBase theOwnerView, int nReqViewPtr, int nDialogId,
                                            int nViewType, String szTitle, int ndefaultChoice, String szPositveBtn,
                                            String szNegativeBtn, int nListType){
        Rect dialogPosInfo;
        Dialog dialog;

        // Looked up in both modes, but only the second branch uses it.
        dialogPosInfo = DialogLayout.getDialogRect(nDialogId);

        if(AppManager.getInstance().isLayoutModeOne()){
            // Example: a 1080 x 1920 screen gives 864 x 1536 at the default placement.
            dialog = buildChoiceDialog(context, theOwnerView, nReqViewPtr, nDialogId,
                    nViewType, szTitle, ndefaultChoice, szPositveBtn, szNegativeBtn,
                    ThemeManager.getInstance().getMsgBoxColor("TitleTxtColor"), 0,
                    -1, -1, (int)(AppManager.getInstance().GetWidth()*0.8), (int)(AppManager.getInstance().GetHeight()*0.8), 1.0f, nListType);
        } else {
            dialog = buildChoiceDialog(context, theOwnerView, nReqViewPtr, nDialogId,
                    nViewType, szTitle, ndefaultChoice, szPositveBtn, szNegativeBtn,
                    ThemeManager.getInstance().getMsgBoxColor("TitleTxtColor"), 0,
                    dialogPosInfo.left, dialogPosInfo.top, dialogPosInfo.right, dialogPosInfo.bottom, 1.0f, nListType);
        }

        return dialog;
    }

    /**
     * Builds the choice dialog. nListType goes to SetListDialInfo with the default choice, and
     * ListType goes separately to SetListType.
     */
    protected Dialog buildChoiceDialog(Context context, UIViewBase theOwnerView, int nReqViewPtr, int nDialogId,
                                       int nViewType, String szTitle, int ndefaultChoice,
                                       String szPositveBtn, String szNegativeBtn, int titleColor,
                                       int nListType, int xPos, int yPos, int nWidth, int height, float ftmd, int ListType){
        Dialog aDialog;
        // These three dialog ids use the "dialog_full" style; every other id uses "dialog_web".
        if(nDialogId==4144||nDialogId==4098||nDialogId==4104){
            aDialog = new Dialog(context, ResourceIdHelper.getStyleId(context, "dialog_full"));
        } else {
            aDialog = new Dialog(context, ResourceIdHelper.getStyleId(context, "dialog_web"));
        }

        // Declared final so the cancel listener can call ExitView on it directly. nReqViewPtr goes
        // to openDialog as its last argument.
        final UIDialogBase aDialogView=ViewManager.openDialog(context, nViewType, nDialogId
                ,nReqViewPtr);
        aDialogView.SetMessageDialog(szTitle, null, szPositveBtn, szNegativeBtn);
        // The title height is a fixed 40 pixels, unscaled.
        aDialogView.SetTitleHigh(40);
        aDialogView.SetDialogSize(height, nWidth);
        aDialogView.SetOwnerView(theOwnerView);
        aDialogView.SetDialog(aDialog);

        aDialogView.SetFontColor(titleColor, ThemeManager.getInstance().getMsgBoxColor("TxtColor"));
        aDialogView.SetListDialInfo(nListType, ndefaultChoice);
        aDialogView.SetListType(ListType);

        // These dialog ids use a multi-choice list
        if(nViewType==805437440){
            // This call comes after the earlier SetListDialInfo, so for these five ids it replaces
            // the nListType value. Both calls happen before InitView.
            switch (nDialogId){
                case 4097:
                case 4102:
                case 4103:
                case 4864:
                case 5120:
                    aDialogView.SetListDialInfo(2097152, ndefaultChoice);
                    break;
            }
        }

        View aView = aDialogView.InitView(AppManager.getInstance().getHandler(), context);


        // Called after InitView and before the view becomes the dialog's content.
        aDialogView.tdxActivity(false);
        aDialog.setContentView(aView);

        aDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                aDialogView.ExitView();
            }
        });

        Window dialogWindow = aDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if(xPos>=0&&yPos>=0){
            dialogWindow.setGravity(51);
            lp.x = xPos;
            lp.y = yPos;
        }

        lp.width = nWidth;
        lp.height = height;
        lp.alpha = ftmd;

        dialogWindow.setAttributes(lp);

        aDialog.show();
        return aDialog;
    }

    /**
     * Shows HTML content in a web-style dialog. A null szHtml shows nothing and returns null.
     * theOwnerView must not be null.
     */
    public Dialog showHtmlDialog(Context context, UIViewBase theOwnerView, int nDialogId, String szTitle, String szHtml){
        if(szHtml==null)
            return null;

        Dialog aDialog = new Dialog(context, ResourceIdHelper.getStyleId(context, "dialog_web"));
        UIDialogBase aDialogView;
        aDialogView = ViewManager.
                openDialog(context, 815792128, nDialogId, theOwnerView.GetNativeViewPtr());
        // The view is given the full screen size, but the window itself is set to a fixed scaled
        // size below.
        aDialogView.SetDialogSize(AppManager.getInstance().GetHeight(), AppManager.getInstance().GetWidth());
        aDialogView.SetOwnerView(theOwnerView);
        aDialogView.SetDialog(aDialog);

        View aView = aDialogView.InitView(AppManager.getInstance().getHandler(), context);
        aDialog.setContentView(aView);
        final UIDialogBase base=aDialogView;

        aDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                base.ExitView();
            }
        });
        // The HTML and title are handed over after InitView, unlike the other dialogs, which set
        // their text before it.
        aDialogView.SetLoadUrl(szHtml);
        aDialogView.SetTitle(szTitle);

        Window dialogWindow = aDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Fixed 400 x 640 design size scaled per axis; at a scale of 2 on both axes the window is
        // 800 x 1280 pixels.
        lp.width = (int) (400*AppManager.getInstance().getScaleX());
        lp.height = (int) (640 *AppManager.getInstance().getScaleY());
        dialogWindow.setAttributes(lp);

        aDialog.show();
        return aDialog;
    }

    /**
     * Shows a two-button text dialog carrying a flag value, or refreshes the one already showing
     * for this dialog id. Null title or text does nothing.
     */
    protected void showFlaggedDialog(Context context, UIViewBase theOwnerView, int nDialogId, int nQxktFlag,
                                     String szTitle, String szCont, int nBtnStyle, int titleColor,
                                     int contColor, int xPos, int yPos, int width, int height, float ftmd){
        if(szTitle==null||szCont==null)
            return;

        // A dialog already showing for this id only gets its text updated
        UIDialogBase theDialogView=(UIDialogBase)
                ((AppManager.getInstance()).getObjectCache()).get(nDialogId);
        if(theDialogView!=null){
            // Only a cached view whose Dialog is still showing is reused. A dismissed one falls
            // through, and a new dialog replaces it.
            Dialog aDialog = theDialogView.GetDialog();
            if(aDialog!=null&&aDialog.isShowing()){
                theDialogView.SetCont(szCont);
                return;
            }
        }

        int nWidth, nHeight;

        // The size is always 80% of the screen; for example, 1080 x 1920 gives 864 x 1536.
        nWidth=(int) (AppManager.getInstance().GetWidth()*0.8);
        nHeight=(int) (AppManager.getInstance().GetHeight()*0.8);

        Dialog aDialog = new Dialog(context, ResourceIdHelper.getStyleId(context, "dialog_web"));
        UIDialogBase aDialogView;

        aDialogView = ViewManager.openDialog(context, 816840704, nDialogId,0);
        // The flag is stored on the view before the rest of its setup.
        aDialogView.SetQxktFlag(nQxktFlag);
        // The two button labels are fixed literals here, whatever the caller asks for.
        aDialogView.SetMessageDialog(szTitle, szCont, "确定", "取消");
        aDialogView.SetTitleHigh(40);
        aDialogView.SetDialogSize(nHeight, nWidth);
        aDialogView.SetOwnerView(theOwnerView);
        aDialogView.SetDialog(aDialog);
        aDialogView.SetFontColor(titleColor, contColor);

        View aView = aDialogView.InitView(AppManager.getInstance().getHandler(), context);
        aDialog.setContentView(aView);
        final UIDialogBase base=aDialogView;
        aDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                base.ExitView();
            }
        });

        Window dialogWindow = aDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The caller's x and y are honored, but the size stays at the 80% computed above.
        if(xPos>=0&&yPos>=0){
            dialogWindow.setGravity(51);
            lp.x = xPos;
            lp.y = yPos;
        }
        lp.width = nWidth;
        lp.height = nHeight;
        lp.alpha = ftmd;

        dialogWindow.setAttributes(lp);

        aDialog.show();
        // The cache is updated only after show. remove then put replaces any stale view stored
        // under the same boxed id.
        AppManager.getInstance().getObjectCache().remove(Integer.valueOf(nDialogId));
        ((AppManager.getInstance()).getObjectCache()).put(nDialogId, aDialogView);
    }

    /**
     * Shows a text dialog whose buttons are chosen by nBtnStyle, or refreshes the one already
     * showing for this dialog id. Null title or text does nothing.
     */
    protected void showStyledDialog(Context context, UIViewBase theOwnerView, int nDialogId, String szTitle,
                                    String szCont, int nBtnStyle, int titleColor, int contColor,
                                    int xPos, int yPos, int width, int height, float ftmd){
        if(szTitle==null||szCont==null)
            return;

        // A dialog already showing for this id only gets its text updated
        UIDialogBase aDialogView=(UIDialogBase)
                ((AppManager.getInstance()).getObjectCache()).get(nDialogId);
        if(aDialogView!=null){
            Dialog aDialog = aDialogView.GetDialog();
            if(aDialog!=null&&aDialog.isShowing()){
                aDialogView.SetCont(szCont);
                return;
            }
        }

        int nWidth, nHeight;

        if(AppManager.getInstance().isLayoutModeOne()){
            // Example on 1080 x 1920: a 50-character text is in the under-80 band, giving 864 x
            // 1152.
            if(szCont.length()<30){
                nWidth=(int) (AppManager.getInstance().GetWidth()*0.8);
                nHeight=(int) (AppManager.getInstance().GetHeight()*0.4);
            } else if(szCont.length() < 80) {
                nWidth=(int) (AppManager.getInstance().GetWidth()*0.8);
                nHeight=(int) (AppManager.getInstance().GetHeight()*0.6);
            } else {
                nWidth=(int) (AppManager.getInstance().GetWidth()*0.8);
                nHeight=(int) (AppManager.getInstance().GetHeight()*0.8);
            }
        } else {
            // Outside layout mode one, text containing a CRLF line break gets the larger fixed 450
            // x 320 design size. Other text gets 380 x 220. Both are scaled per axis.
            if(szCont.contains("\r\n")){
                nWidth=(int) (450* AppManager.getInstance().getScaleX());
                nHeight=(int) (320* AppManager.getInstance().getScaleY());
            } else {
                nWidth=(int) (380* AppManager.getInstance().getScaleX());
                nHeight=(int) (220* AppManager.getInstance().getScaleY());
            }
        }

        // Each style picks a fixed pair of button labels. A style not listed leaves aDialogView as
        // the cached lookup result, which is then stored again.
        switch(nBtnStyle){
            case UIDialogBase.DIALOG_STYLE_OKCANCEL:
                aDialogView=createDialogView(context, theOwnerView, nDialogId, szTitle, szCont,
                        "确定", "取消", titleColor, contColor, xPos, yPos, nWidth, 
                        nHeight, ftmd, null);
                break;
            case UIDialogBase.DIALOG_STYLE_OK:
                aDialogView = createDialogView(context, theOwnerView, nDialogId, szTitle, szCont,
                        "确定", null, titleColor, contColor, xPos, yPos, nWidth,
                        nHeight, ftmd, null);
                break;
            case UIDialogBase.DIALOG_STYLE_YESNO:
                aDialogView=createDialogView(context, theOwnerView, nDialogId, szTitle, szCont,
                        "是","否", titleColor, contColor, xPos, yPos, nWidth,
                        nHeight, ftmd, null);
                break;
            // This style ignores the computed size and fills the whole screen.
            case UIDialogBase.DIALOG_STYLE_OK_FULL:
                aDialogView = createDialogView(context, theOwnerView, nDialogId, szTitle, szCont,
                        "确定", null, titleColor, contColor, xPos, yPos, AppManager.getInstance().GetWidth(),
                        AppManager.getInstance().GetHeight(), ftmd, null);
                break;
            case UIDialogBase.DIALOG_STYLE_QYKT:
                aDialogView = createDialogView(context, theOwnerView, nDialogId, szTitle, szCont,
                        "签约开通","取消", titleColor, contColor, xPos, yPos, nWidth,
                        nHeight, ftmd, null);
                break;
        }

        ((AppManager.getInstance()).getObjectCache()).remove(Integer.valueOf(nDialogId));
        ((AppManager.getInstance()).getObjectCache()).put(nDialogId, aDialogView);
        return;
    }
}
