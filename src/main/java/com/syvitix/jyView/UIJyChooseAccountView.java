/*
 * Builds a modal account picker dialog on top of UIViewBase. The constructor reads sizes from
 * FontScaleManager and colours from ThemeManager once. SetUserRecoredList fills the shared
 * TextListAdapter with one display string per element. showDialog creates the Dialog, builds its
 * content through InitView, sizes the window and shows it. Tapping a row passes the original list
 * element at that index to the registered OnChooseListener and dismisses the dialog, and any
 * dismissal runs ExitView. setTitle, SetUserRecoredList and SetOnChooseDlzhListener must be called
 * before showDialog, because the title and rows are read while the view is built.
 */
package com.syvitix.jyView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControl.TextListAdapter;
import com.syvitix.tdxUtil.AccountMasker;

import java.util.ArrayList;

public class UIJyChooseAccountView<T> extends UIViewBase {
    private Dialog mDialog = null;
    private OnChooseListener mOnChooseDlzhListener = null;
    /**
     * Holds the caller's elements. Index i here matches row i in the adapter's items, which
     * ChooseOver relies on to map a tapped row back to its element.
     */
    private ArrayList<T> mUserRecoredList = null;
    private TextListAdapter mTdxListAdapter;
    private ListView    mListView;
    /**
     * All colours below are filled once by LoadXtColorSet in the constructor, so later theme
     * changes are not picked up by an existing instance.
     */
    private int mTitleColor = 0;		//标题颜色
    private int mBackColor  = 0;		//背景颜色
    private int mConfirmTxtColor = 0;	//确定字体颜色
    private int mContentColor = 0;		//内容颜色
    private int mDivideColor = 0;		//分割线颜色
    private int mHintColor = 0;			//灰度字颜色

    /**
     * Font sizes and heights are filled once by LoadXtFontAndEdgeSet. Title and button heights are
     * multiplied by AppManager's vertical scale factor.
     */
    private float mTitleSize = 0;		//标题字体大小
    private float mBottomTxtSize = 0;
    private float mContentSize = 0;

    private int mTitleHeight = 0;		//标题高度
    private int mBottomHeight = 0;      //按钮高度
    private int mCellHeight = 0;        //选择列表每一行的高度

    /**
     * Both loaders run in the constructor so that InitView and SetDialogHeight always see final
     * sizes and colours. The default title can be replaced through setTitle.
     */
    public UIJyChooseAccountView(Context aContext) {
        super(aContext);
        mPhoneTobBarTxt = "选择账号";
        mPhoneTopbarType = 23;
        mTdxListAdapter = new TextListAdapter(aContext);
        LoadXtFontAndEdgeSet();
        LoadXtColorSet();
    }

    //加载系统字体和边沿设置
    private void LoadXtFontAndEdgeSet(){
        //选择列表每一行的高度
        mCellHeight = AppManager.getInstance().toScaledPixel(50);
        //字体大小
        mTitleSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTitle"));
        // mBottomTxtSize and mBottomHeight are loaded here, but this class does not read them when
        // building its views.
        mBottomTxtSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontBottonTxt"));
        //标题高度
        mTitleHeight = (int) (FontScaleManager.getInstance().getMsgBoxFontSize("TitleHeight") * AppManager.getInstance().getScaleY());
        //按钮高度
        mBottomHeight = (int) (FontScaleManager.getInstance().getMsgBoxFontSize("ButtonHeight") * AppManager.getInstance().getScaleY());
        // 内容文本的大小
        mContentSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getMsgBoxFontInfo("FontTxt"));
    }

    // 加载系统颜色设置
    private void LoadXtColorSet(){
        ThemeManager sys_config_manager = ThemeManager.getInstance();
        mTitleColor = sys_config_manager.getMsgBoxColor("TxtTitleColor");
        mBackColor = sys_config_manager.getMsgBoxColor("BackColor");
        mConfirmTxtColor = sys_config_manager.getMsgBoxColor("TxtOKColor");
        mContentColor = sys_config_manager.getMsgBoxColor("TxtColor");
        mDivideColor = sys_config_manager.getMsgBoxColor("DivideColor");
        mHintColor = sys_config_manager.getMsgBoxColor("TxtNoteColor");
    }

    //设置标题与取消按钮
    private View InitTopView(){
        //标题宽度
        int nWidth = AppManager.getInstance().toScaledPixel(200);
        //相对布局，作为标题的容器
        RelativeLayout topLayout = new RelativeLayout(mContext);

        //-----标题、mTitleHeight标题实际高度
        RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(nWidth, mTitleHeight);
        // The title gets a fixed width of 200 scaled pixels and the full title height, centred in
        // the top bar.
        lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);

        //标题的内容
        tdxZdyTextView textView = new tdxZdyTextView(mContext);
        // The title text is set from mPhoneTobBarTxt at build time, so a later setTitle call only
        // affects the next showDialog.
        textView.setTextAlign(4352);
        textView.setSkipClickStyle(true);
        textView.setText(mPhoneTobBarTxt);
        textView.setTextSize(mTitleSize);
        textView.setTextColor(mTitleColor);
        textView.setBackgroundColor(mBackColor);
        topLayout.addView(textView, lp_title);

        //--------------关闭按钮
        RelativeLayout.LayoutParams lp_close = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);
        lp_close.rightMargin = AppManager.getInstance().toScaledPixel(20);
        lp_close.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ImageView closeBtn = new ImageView(mContext);
        closeBtn.setImageDrawable(AppManager.getInstance().getDrawable("close_dialog"));
        // The close image sits inside a square container mTitleHeight wide, right-aligned. The
        // click listener is on the container, so the whole square reacts, not just the icon.
        RelativeLayout layoutClose = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(mTitleHeight, mTitleHeight);
        lpView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutClose.addView(closeBtn, lp_close);
        layoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CloseDialog();
            }
        });
        topLayout.addView(layoutClose, lpView);

        return topLayout;
    }

    /**
     * Returns a divider one scaled pixel high, filled with the theme's divide colour. InitView
     * places it between the title bar and the list.
     */
    public View GetBorderView(){//分割线
        RelativeLayout layout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams lp_border = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppManager.getInstance().toScaledPixel(1));	//边界的高度
        View border = new TextView(mContext);
        border.setBackgroundColor(mDivideColor);
        layout.addView(border, lp_border);
        return layout;
    }

    /**
     * Returns a full-width filler of nSpace scaled pixels, painted with the dialog background
     * colour.
     */
    public View GetSpaceView(int nSpace){//间隔
        RelativeLayout layout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams lp_space = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppManager.getInstance().toScaledPixel(nSpace));	//间隔的高度
        layout.setLayoutParams(lp_space);
        layout.setBackgroundColor(mBackColor);
        return layout;
    }

    @Override
    public View InitView(Handler ahandler, Context context) {
        // Each call builds a new view tree: a vertical layout holding the title bar, a divider and
        // the ListView. showDialog calls this for every new dialog.
        super.InitView(ahandler, context);
        mHandler = ahandler;
        LinearLayout layout = new LinearLayout(mContext);//主界面    布局
        /*
        将LinearLayout中的子布局item按纵向排列
         */
        layout.setOrientation(LinearLayout.VERTICAL);
        SetShowView(layout);//更新View
        RelativeLayout.LayoutParams LP_View = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // Adapter styling is applied before the ListView is attached, so rows are created with
        // these colours, sizes and cell height.
        mTdxListAdapter.SetBackColor(mBackColor);
        mTdxListAdapter.setTextColor(mContentColor);
        mTdxListAdapter.SetTextSize(mContentSize);
        mTdxListAdapter.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTdxListAdapter.setCellHeight(mCellHeight);
        mTdxListAdapter.setPadding(AppManager.getInstance().toScaledPixel(22));
        // Row taps reach ChooseOver with the adapter position. That position indexes
        // mUserRecoredList directly.
        mTdxListAdapter.SetTdxListViewListener(new UIDialogBase.TdxListViewListener() {
            @Override
            public void onItemSelected(int index) {
                ChooseOver(index);
            }
        });
        mListView = new ListView(context);
        mListView.setAdapter(mTdxListAdapter);
        mListView.setLayoutParams(LP_View);
        mListView.setFadingEdgeLength(0);//去掉滑动时边界渐淡
        mListView.setDivider(new ColorDrawable(mDivideColor));//设置分割线,使用颜色作为分割线
        // The divider height is one raw pixel, not scaled, unlike the border from GetBorderView.
        mListView.setDividerHeight(1);//分割线高度  单位像素
        layout.addView(InitTopView());//设置标题与叉号
        layout.addView(GetBorderView());

        layout.addView(mListView);//设置ListView选择项的文本
        layout.setBackgroundColor(mBackColor);//设置背景颜色
        return layout;
    }

    /**
     * The listener receives the caller's element, not the masked text shown in the row. The dialog
     * closes whether or not a listener is set.
     */
    private void ChooseOver(int index){
        if (mOnChooseDlzhListener != null){
            mOnChooseDlzhListener.onChoose(mUserRecoredList.get(index));
        }
        CloseDialog();
    }

    public void setTitle(String text){
        mPhoneTobBarTxt = text;
    }

    //设置账号列表
    public void SetUserRecoredList(ArrayList<T> userInfoList){
        // The list reference is stored as given, not copied. Calling with null clears the rows, so
        // the dialog shows an empty list.
        mUserRecoredList = userInfoList;
        //将账号显示为掩码
        mTdxListAdapter.items.clear();
        if (mUserRecoredList != null) {
            for (int i = 0; i < mUserRecoredList.size(); ++i) {
                T element = mUserRecoredList.get(i);
                // String elements are shown through AccountMasker's maskText; any other element is
                // shown via String.valueOf (for null, the text "null"). Example: a list of two
                // Strings yields two masked rows at indices 0 and 1.
                if (element instanceof String) {
                    String item = AccountMasker.getInstance(mContext).maskText((String) element);
                    mTdxListAdapter.items.add(item);
                } else {
                    mTdxListAdapter.items.add(String.valueOf(element));
                }
            }
        }
    }

    //最多显示7个账号
    private int GetShowHeight(){
        // The height is always seven cells, regardless of how many accounts are listed. With
        // fewer, the rest stays blank; with more, the ListView scrolls. Example: if
        // toScaledPixel(50) returns 100, this is 700.
        return mCellHeight * 7;
    }

    //Dialog显示
    public void showDialog(){
        // A new Dialog is created on every call, replacing the previous reference in mDialog.
        mDialog = new Dialog(mContext, ResourceIdHelper.getStyleId(mContext, "dialog_notice"));
        mDialog.setContentView(InitView(mHandler, mContext));//设置视图.包括标题，内容
        mDialog.setCanceledOnTouchOutside(false);//点击窗体外面，不销毁Dialog,单击无效
        // The dismiss listener ties ExitView to every way the dialog closes: the close button, a
        // chosen row, or the back key.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ExitView();
            }
        });
        //设置Dilaog的高度
        SetDialogHeight();
        mDialog.show();//显示Dialog
    }

    public void SetDialogHeight(){
        if (mDialog != null){
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取对话框当前的参数值
            /*
                85%的屏幕宽度
                标题高度+内容显示高度（最多显示7个账号）
             */
            lp.width = (int)((double)AppManager.getInstance().GetWidth() * 0.85);//宽度为屏幕的85%
            // The height is 3 scaled pixels, plus the title height, plus the seven-row list
            // height.
            lp.height = AppManager.getInstance().toScaledPixel(3)
                    + mTitleHeight + GetShowHeight();

            lp.alpha = 1.0f;//设置对话框透明度
            dialogWindow.setAttributes(lp);
        }
    }

    //点击叉号取消
    public void CloseDialog(){
        // Dismissing fires the listener registered in showDialog, which calls ExitView.
        mDialog.dismiss();
    }

    public void SetOnChooseDlzhListener(OnChooseListener listener){
        mOnChooseDlzhListener = listener;
    }

    /**
     * The listener is stored untyped, so onChoose receives the element exactly as it sits in
     * mUserRecoredList.
     */
    public interface OnChooseListener<T>{
        void onChoose(T item);
    }

}
