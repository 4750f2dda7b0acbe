/*
 * Shows a searchable, letter-indexed list of brokers, usually inside a full-height dialog, and
 * reports the one the user taps. showDialog builds the view once through InitView, which starts
 * QsParseTask to read chooseqsinfo.xml off the UI thread into mParsedList; onPostExecute then
 * copies and sorts it into mQsInfoList on the UI thread. QsListAdapter draws either mQsInfoList or
 * mFilterList depending on mbFilterType, which the search box's text watcher switches and which
 * the item click handler also reads to resolve the tapped position. For an entry whose app is not
 * installed, a tap opens a matching package file from the tmp folder or starts and binds
 * DownloadService, whose connection callback reads mszCurUrl; a creator listener, when set, then
 * receives the chosen name.
 */
package com.syvitix.JyViewV3;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.FontScaleManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.BadgeImageButton;
import com.syvitix.javaControl.LetterSideBar;
import com.syvitix.qsinfo.QsTradeInfo;
import com.syvitix.qsinfo.QsTradeManager;
import com.syvitix.tdxUtil.DownloadService;
import com.syvitix.tdxUtil.MarketUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Builds its own view tree in code and relies on UIViewBase for mContext, mHandler,
 * mCreatorListener and the title fields set in the constructor.
 */
public class ChooseQSView extends UIViewBase {

    private EditText mEditName;
    private ListView mListView;
    private LetterSideBar mSideBar;
    /**
     * Full, sorted broker list, filled only in onPostExecute; the section headers and the letter
     * jump both assume entries with equal index values sit next to each other.
     */
    private List<QsTradeInfo> mQsInfoList;
    /**
     * Rebuilt by getFilterList on every non-empty text change; while mbFilterType is true, list
     * positions refer to this list.
     */
    private List<QsTradeInfo> mFilterList;
    private ActionTextView mTip;
    /**
     * True while the search box holds text; getCount, getView and onItemClick all branch on it, so
     * every change must be followed by notifyDataSetChanged.
     */
    private boolean mbFilterType = false;
    private ActionTextView mHintText;
    private LinearLayout mHintLayout;
    private QsParseTask mTask;
    private QsListAdapter mAdapter;

    /**
     * Created lazily by showDialog; stays null when the view is embedded through InitView
     * directly, in which case the click and back handlers skip dismissing.
     */
    private Dialog mDialog;
    private InputMethodManager mImm;

    /**
     * Any other value, including the 0 passed by the one-argument constructor, leaves the title
     * bar out.
     */
    private int mFlag; // 1: show title bar

    /**
     * Colours and pixel sizes below are read once in the constructor, so InitView and the adapter
     * can use them without querying the theme per row.
     */
    private int mQsNameColor;
    private int mItemHeight;
    private int mBackColor;
    private float mQsNameSize;
    private int mIconWidth;
    private int mIconHeight;
    private int mIconLeftMargin;
    private int mTxtLeftMargin;
    private int mIndexColor;
    private float mIndexTxtSize;
    private int mIndexHeight;

    private int mItemColorNormal;
    private int mItemColorPress;

    /**
     * Null until onServiceConnected runs; the click handler consults its state before opening an
     * already downloaded file.
     */
    private DownloadService.DownloadBinder mBinder;

    /**
     * Written only by the background parse and read in onPostExecute, so the list the adapter
     * draws is never changed off the UI thread.
     */
    private final List<QsTradeInfo> mParsedList = new ArrayList<>();

    /**
     * Fixed view ids; ID_ICON matters because each row's name label is placed RIGHT_OF the icon
     * within the same RelativeLayout.
     */
    private static final int ID_EDIT = 1;
    private static final int ID_TOPBARTITLE = 2;
    private static final int ID_LIST = 3;
    private static final int ID_ICON = 4;
    private static final int ID_QSNAME = 5;
    private static final int ID_Index = 6;

    private String[] mIndexArr = { "↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    /**
     * Set on every tap before the service is bound, and read when the connection arrives, so the
     * service gets the URL of the entry tapped most recently.
     */
    private String mszCurUrl = "";

    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        // Runs asynchronously after bindService; hands over the current URL and calls resetState
        // and setClickDisabled before start, so these settings are in place when start runs.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = (DownloadService.DownloadBinder) service;
            if (null != mBinder) {
                mBinder.SetUrl(mszCurUrl);
                mBinder.resetState();
                mBinder.setClickDisabled(true);
                mBinder.start(false);
            }
        }
    };


    /**
     * Loads colours and sizes here because InitView and the adapter read those fields; calling
     * InitView before construction finishes is not possible, so the order holds.
     */
    public ChooseQSView(Context context, int inflag) {
        super(context);
        mFlag = inflag;
        mbUseZdyTitle = true;
        mPhoneTobBarTxt = "选择券商";
        mQsInfoList = new ArrayList<>();
        mFilterList = new ArrayList<>();
        // Kept for hiding the soft keyboard from the scroll and side-bar touch handlers.
        mImm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        LoadXtColorSet();
        LoadXtFontAndEdgeSet();
    }


    /**
     * Passes flag 0, so no title bar is added.
     */
    public ChooseQSView(Context context) {
        this(context, 0);
    }

    //加载系统颜色配置
    private void LoadXtColorSet() {
        // Every value comes from the select-broker section of the theme, looked up by key.
        mQsNameColor = ThemeManager.getInstance().getSelectBrokerColor("NameTxtColor");
        mBackColor = ThemeManager.getInstance().getSelectBrokerColor("BackColor");
        mIndexColor = ThemeManager.getInstance().getSelectBrokerColor("LetterTxtColor");
        mItemColorNormal = ThemeManager.getInstance().getSelectBrokerColor("BackColor1");
        mItemColorPress = ThemeManager.getInstance().getSelectBrokerColor("BackColor1_sel");
    }

    //加载系统字体和边距配置
    private void LoadXtFontAndEdgeSet() {
        // Text sizes go through scaleFontSize43Info while heights, icon sizes and margins go
        // through toScaledPixel, so the latter are in pixels.
        mQsNameSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSelectBrokerFontInfo("Font"));
        mIndexTxtSize = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getSelectBrokerFontInfo("Font3"));
        mItemHeight = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getSelectBrokerFontSize("Height"));
        mIconWidth = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getSelectBrokerFontSize("IconX"));
        mIconHeight = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getSelectBrokerFontSize("IconY"));
        mIconLeftMargin = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getSelectBrokerFontSize("Edge2"));
        mTxtLeftMargin = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getSelectBrokerFontSize("Edge"));
        mIndexHeight = AppManager.getInstance().toScaledPixel(FontScaleManager.getInstance().getSelectBrokerFontSize("Space"));
    }

    /**
     * Stacks an optional title bar, the search row, the hint row and the list area vertically,
     * then starts a new parse task; the task fills the list after this method has returned the
     * root layout.
     */
    @Override
    public View InitView(Handler ahandler, Context context) {
        LinearLayout itemLayout = new LinearLayout(context);
        SetShowView(itemLayout);
        itemLayout.setOrientation(LinearLayout.VERTICAL);

        // Both heights are reused further down to size the letter side bar.
        int toptbarHeight = (int)(FontScaleManager.getInstance().getTopBarFontSize("Height") * AppManager.getInstance().getScaleY());
        int searchHeight = (int)(AppManager.getInstance().getDlgTopHeight() * 1.1f);
        LinearLayout.LayoutParams lp_titleBar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, toptbarHeight);
        LinearLayout.LayoutParams lp_input = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, searchHeight);
        LinearLayout.LayoutParams lp_listlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The hint row uses the same height as the per-letter section headers in the list rows.
        LinearLayout.LayoutParams lp_hintLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mIndexHeight);

        RelativeLayout inputLayout = new RelativeLayout(context);
        inputLayout.setBackgroundColor(ThemeManager.getInstance().getSelectBrokerColor("SearchBackColor"));

        int searchEdge = (int)(FontScaleManager.getInstance().getSearchFontSize("Edge") * AppManager.getInstance().getScaleX());
        inputLayout.setPadding(searchEdge,0, searchEdge, 0);
        inputLayout.setLayoutParams(lp_input);

        RelativeLayout.LayoutParams lp_edit = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(FontScaleManager.getInstance().getSearchFontSize("Height") * AppManager.getInstance().getScaleY()));
        lp_edit.addRule(RelativeLayout.CENTER_VERTICAL);

        mEditName = new EditText(context);
        mEditName.setId(ID_EDIT);
        mEditName.setTextSize(AppManager.getInstance().GetTextSize(AppManager.getInstance().scaleFontSize52(FontScaleManager.getInstance().getSearchFontSize("Font"))));
        mEditName.setBackgroundDrawable(AppManager.getInstance().getDrawable("search_edit"));
        // Leaves a fixed left gap of 60 scaled units before the typed text.
        mEditName.setPadding(AppManager.getInstance().toScaledPixel(60.0f), 0,0,0);
        mEditName.setHint(AppManager.getInstance().convertToTraditional(" 请输入券商名称或首字母"));
        mEditName.setHintTextColor(ThemeManager.getInstance().getSelectBrokerColor("NoteTxtColor"));
        mEditName.setTextColor(ThemeManager.getInstance().getSelectBrokerColor("TxtColor"));
        mEditName.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditName.setGravity(Gravity.CENTER_VERTICAL);
        mEditName.setLayoutParams(lp_edit);

        mEditName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            // Only the final text is used; the other two callbacks are intentionally empty.
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text returns to the full list: headers come back through getView and the
                // letter side bar is shown again.
                if(TextUtils.isEmpty(s)) {
                    mbFilterType = false;
                    mHintLayout.setVisibility(View.GONE);
                    mSideBar.setVisibility(View.VISIBLE);
                } else {
                    mSideBar.setVisibility(View.GONE);
                    mbFilterType = true;
                    // The text is trimmed before filtering, so whitespace-only input such as "  "
                    // still enters filter mode, but getFilterList gets an empty string, clears the
                    // list and returns, and the hint shows the no-match text.
                    getFilterList(s.toString().trim());
                    mHintLayout.setVisibility(View.VISIBLE);
                    if (0 == mFilterList.size()) {
                        mHintText.setText(AppManager.getInstance().convertToTraditional("没有相应券商"));
                    } else {
                        mHintText.setText(AppManager.getInstance().convertToTraditional("全部查询结果"));
                    }
                }
                // Needed in both branches because getCount depends on mbFilterType.
                mAdapter.notifyDataSetChanged();
            }
        });

        inputLayout.addView(mEditName);

        mHintLayout = new LinearLayout(context);
        mHintLayout.setBackgroundColor(mBackColor);
        mHintLayout.setLayoutParams(lp_hintLayout);
        // init hint layout
        mHintLayout.setVisibility(View.GONE);
        mHintText = new ActionTextView(context, Typeface.BOLD);
        LinearLayout.LayoutParams lp_hint = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        mHintText.setTextColor(mIndexColor);
        mHintText.setGravity(Gravity.CENTER);
        mHintText.setTextSize(mIndexTxtSize);
        mHintText.setTypeface(AppManager.getInstance().getTypeface(9));
        mHintText.setLayoutParams(lp_hint);
        mHintLayout.addView(mHintText);

        RelativeLayout listLayout = new RelativeLayout(context);
        listLayout.setLayoutParams(lp_listlayout);
        listLayout.setBackgroundColor(mBackColor);

        mListView = new ListView(context);
        mListView.setId(ID_LIST);
        mListView.setDivider(new ColorDrawable(ThemeManager.getInstance().getSelectBrokerColor("DivideColor")));
        mListView.setDividerHeight(AppManager.getInstance().toScaledPixel(1.0f));
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setVerticalFadingEdgeEnabled(false);
        mAdapter = new QsListAdapter();
        mListView.setAdapter(mAdapter);

        // Hides the keyboard only when the user starts dragging the list, not on fling or idle.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && mImm.isActive()) {
                    mImm.hideSoftInputFromWindow(mEditName.getWindowToken(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first also triggers ExitView through the dismiss listener set in
                // showDialog.
                if (mDialog != null) {
                    mDialog.dismiss();
                }

                QsTradeInfo itemInfo;
                Bundle data = new Bundle();
                // The position belongs to whichever list the adapter is currently showing, so the
                // same flag must select the source here.
                if (mbFilterType) {
                    itemInfo = mFilterList.get(position);
                } else {
                    itemInfo = mQsInfoList.get(position);
                }

                data.putString("picName", itemInfo.picName);
                data.putString("qsName", itemInfo.mStrQsName);
                data.putString("qsRes", itemInfo.res);
                data.putString("qsid",itemInfo.qsId);

                // Stored before the service is bound, because onServiceConnected reads this field
                // rather than the item.
                mszCurUrl = itemInfo.downloadPath;

                // The download path is only taken for entries whose package is not installed;
                // installed entries go straight to the listener below.
                if (!MarketUtil.isAppInstalled(mContext, itemInfo.packageName)) {
                    String url = itemInfo.downloadPath;
                    // An empty or one-character URL returns here, so the listener is not notified
                    // for that tap.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    if (url.length() <= 1) {
                        return;
                    }
                    // The file name is the text after the last slash, e.g. "a/b/app.apk" gives
                    // "app.apk"; a URL without a slash yields itself, since lastIndexOf returns -1
                    // and the substring starts at 0.
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    String path = Environment.getExternalStorageDirectory()
                            + "/Android/" + mContext.getPackageName() + "/tmp/";
                    File file = new File(path);
                    // listFiles returns null when the folder does not exist, in which case the
                    // loop is skipped and the service is started.
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            if (f.getName().equals(fileName)) {
                                // When the binder reports state 1 the tap does nothing further;
                                // otherwise the found file is offered for installation and the
                                // method returns without notifying the listener.
                                if (null != mBinder && mBinder.getState() == 1) {
                                    return;
                                }
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                // NEW_TASK is required when starting an activity from a context
                                // that is not an Activity.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.setDataAndType(Uri.parse("file://" + f.toString()),
                                        "application/vnd.android.package-archive");
                                mContext.startActivity(i);
                                return;
                            }
                        }
                    }

                    // Starting the service before binding keeps it running independently of this
                    // binding; the binding then delivers the binder to mConn.
                    Intent it = new Intent(mContext, DownloadService.class);
                    mContext.startService(it);
                    mContext.bindService(it, mConn, Context.BIND_AUTO_CREATE);
                }

                // Reached when the app is installed or after the service was started; sends a JSON
                // object with the key tradeqsname under the tag ChooseQSResult, records the chosen
                // broker and posts a fixed message code to mHandler.
                if (mCreatorListener != null) {
                    JSONObject theJson = new JSONObject();
                    try {
                        theJson.put("tradeqsname",itemInfo.mStrQsName);
                        mCreatorListener.onData("ChooseQSResult",theJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    QsTradeManager.getInstance(mContext).setCurrentTradeInfo(itemInfo);
                    mHandler.sendEmptyMessage(1342177300);
                }
            }
        });

        mSideBar = new LetterSideBar(context);
        // Returning false leaves the touch unconsumed, so the side bar still handles it after the
        // keyboard is hidden.
        mSideBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mImm.isActive()) {
                    mImm.hideSoftInputFromWindow(mEditName.getWindowToken(), 0);
                }
                return false;
            }
        });

        // Each letter event jumps the list to the first entry whose index equals the letter; when
        // getIndexPosition returns -1 the list stays where it is.
        mSideBar.setOnLetterSelectListen(new LetterSideBar.LetterSelectListener() {
            @Override
            public void onLetterStart(String letter) {
                mTip.setVisibility(View.VISIBLE);
                mTip.setText(letter);
                int position = getIndexPosition(letter);
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }

            @Override
            public void onLetterChanged(String letter) {
                mTip.setText(letter);
                int position = getIndexPosition(letter);
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }

            @Override
            public void onLetterEnd(String letter) {
                // The tip is only visible between start and end of a side-bar gesture.
                mTip.setVisibility(View.GONE);
            }
        });

        int btMargin = AppManager.getInstance().toScaledPixel(20.0f); // 上下边距
        RelativeLayout.LayoutParams lp_list = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Side bar height is the screen height minus the title bar, the search row and both
        // margins, e.g. 1920 - 120 - 110 - 2 * 20 = 1650 pixels; the title bar height is
        // subtracted whatever mFlag is.
        RelativeLayout.LayoutParams lp_index = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(40.0f), AppManager.getInstance().GetHeight() - toptbarHeight - searchHeight - btMargin * 2);
        RelativeLayout.LayoutParams lp_tip = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(100.0f), AppManager.getInstance().toScaledPixel(100.0f));

        lp_index.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_index.setMargins(0, btMargin, 0, btMargin);

        lp_tip.addRule(RelativeLayout.CENTER_IN_PARENT);

        mListView.setLayoutParams(lp_list);
        mSideBar.setLayoutParams(lp_index);

        mTip = new ActionTextView(mContext, Typeface.BOLD);

        // Eight radii give each of the four corners an x and y radius of 8 scaled units.
        RectF rectF = new RectF(0, 0, 0, 0);
        int rad = AppManager.getInstance().toScaledPixel(8.0f);
        float[] radArr = new float[] {rad,rad,rad,rad,rad,rad,rad,rad};
        Shape shape = new RoundRectShape(radArr, rectF, radArr);

        ShapeDrawable bkgDrawable = new ShapeDrawable(shape);
        bkgDrawable.getPaint().setColor(Color.DKGRAY);
        // Alpha 0x85 is 133 of 255, so the gray tip is roughly half transparent over the list.
        bkgDrawable.getPaint().setAlpha(0x85);
        mTip.setBackgroundDrawable(bkgDrawable);
        mTip.setTextColor(Color.WHITE);
        mTip.setTextSize(AppManager.getInstance().scaleFontSize52(100.0f));
        mTip.setVisibility(View.GONE);
        mTip.setLayoutParams(lp_tip);

        // The tip is added last so it draws on top of the list and side bar.
        listLayout.addView(mListView);
        listLayout.addView(mSideBar);
        listLayout.addView(mTip);

        if (mFlag == 1) {
            itemLayout.addView(initTitleBar(), lp_titleBar);
        }
        itemLayout.addView(inputLayout);
        itemLayout.addView(mHintLayout);
        itemLayout.addView(listLayout);

        // Each call parses again; showDialog calls InitView only once because it keeps the dialog.
        mTask = new QsParseTask();
        mTask.execute();
        return itemLayout;
    }

    /**
     * Builds a bar with a back button on the left, which only dismisses the dialog, and the title
     * text centred.
     */
    private View initTitleBar() {
        RelativeLayout.LayoutParams lp_back, lp_title;
        BadgeImageButton imgBack;
        ActionTextView title;

        float fontSzie = AppManager.getInstance().scaleFontSize43Info(FontScaleManager.getInstance().getTopBarFontInfo("Font"));

        int iconWidth = (int)(FontScaleManager.getInstance().getTopBarFontSize("IconX") * AppManager.getInstance().getScaleX());
        int iconHeight = (int)(FontScaleManager.getInstance().getTopBarFontSize("IconY") * AppManager.getInstance().getScaleY());

        int titlebarEdge = (int)(FontScaleManager.getInstance().getTopBarFontSize("Edge") * AppManager.getInstance().getScaleX());

        RelativeLayout topBarLayout = new RelativeLayout(mContext);
        topBarLayout.setBackgroundColor(ThemeManager.getInstance().getTopBarColor("BackColor"));

        lp_back = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        lp_back.leftMargin = titlebarEdge;
        lp_back.addRule(RelativeLayout.CENTER_VERTICAL);

        imgBack = new BadgeImageButton(mContext);
        imgBack.setStateImage("img_back", "img_back");
        imgBack.setPaddings(0,AppManager.getInstance().toScaledPixel(20.0f),AppManager.getInstance().toScaledPixel(20.0f),AppManager.getInstance().toScaledPixel(20.0f));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the view is not shown in a dialog, mDialog is null and the back button has
                // no effect.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        topBarLayout.addView(imgBack, lp_back);

        lp_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp_title.addRule(RelativeLayout.CENTER_IN_PARENT);

        title = new ActionTextView(mContext, Typeface.BOLD);
        title.setId(ID_TOPBARTITLE);
        title.setText(AppManager.getInstance().convertToTraditional(mPhoneTobBarTxt));
        title.setTextSize(fontSzie);
        title.setTextColor(ThemeManager.getInstance().getTopBarColor("TxtColor"));
        title.setLayoutParams(lp_title);
        topBarLayout.addView(title, lp_title);

        return topBarLayout;

    }

    /**
     * The first call builds the dialog from InitView, wires dismissal to ExitView and sizes the
     * window to full width and the app's height; later calls reuse the same dialog and list
     * without parsing again.
     */
    public void showDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(mContext, ResourceIdHelper.getStyleId(mContext, "dialog_jylogin"));
            mDialog.setContentView(InitView(mHandler,mContext));
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    ExitView();
                }
            });
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = AppManager.getInstance().GetHeight();// 高度
            lp.alpha = 1.0f; // 透明度
            dialogWindow.setAttributes(lp);
        }

        // The isShowing check keeps a repeated call from showing the same dialog twice.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }

    }


    /**
     * Reads every Item element of syscfg/chooseqsinfo.xml under the user path into mParsedList,
     * one QsTradeInfo per element; attributes that are absent come back as null from
     * getAttributeValue. Any exception stops parsing, keeping the items already added, and the
     * stream is closed in finally.
     */
    private void parseQsInfoXml() {
        InputStream is = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser pullParser = factory.newPullParser();
            String szFileName = AppManager.getInstance().getAndroidCore().GetUserPath() + "syscfg" + File.separator
                    + "chooseqsinfo.xml";
            is = new FileInputStream(szFileName);
            pullParser.setInput(is, "utf-8");
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG
                        && pullParser.getName().equals("Item")) {
                    QsTradeInfo itemInfo = new QsTradeInfo();
                    itemInfo.mStrQsName = pullParser.getAttributeValue(null,
                            "name");
                    itemInfo.index = pullParser.getAttributeValue(null, "index");
                    itemInfo.picName = pullParser.getAttributeValue(null, "img");
                    itemInfo.shortName = pullParser.getAttributeValue(null, "qsjc");
                    itemInfo.res = pullParser.getAttributeValue(null,"res");
                    itemInfo.qsId = pullParser.getAttributeValue(null,"qsid");
                    itemInfo.packageName = pullParser
                            .getAttributeValue(null, "packageName");
                    itemInfo.activityName = pullParser.getAttributeValue(null, "ActivityName");
                    // Missing or empty ActivityName falls back to a fixed activity class name.
                    if (itemInfo.activityName == null || itemInfo.activityName.isEmpty()) {
                        itemInfo.activityName = "com.syvitix.Android.TdxAndroidActivity";
                    }
                    itemInfo.downloadPath = pullParser.getAttributeValue(null, "ADownLoadPath");
                    mParsedList.add(itemInfo);
                }
                // next advances through every event, so Item elements are picked up wherever they
                // nest in the document.
                eventType = pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs parseQsInfoXml on a background thread and merges the result on the UI thread; the
     * returned value is not used.
     */
    class QsParseTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... arg0) {
            parseQsInfoXml();
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // addAll appends, so the list only ever grows from parsed results.
            mQsInfoList.addAll(mParsedList);
            //排序
            Collections.sort(mQsInfoList);
            mAdapter.notifyDataSetChanged();
        }
    }

    class QsListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows the same flag that onItemClick and getView use, keeping positions
            // consistent across them.
            return mbFilterType ? mFilterList.size() : mQsInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a row (header strip above an info row with icon, name and trailing icon) only
         * when there is no view to reuse, keeps its parts in a holder, then binds data from the
         * list selected by mbFilterType.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iconImg;
            TextView qsName, indexText;
            LinearLayout indexLayout;
            ImageView suffixIcon;
            String szPackageName = "";

            // Taken from the full list in both modes; it only affects the result in list mode,
            // because headers are hidden while filtering.
            String szIndexStr = mQsInfoList.get(position).index;
            if (convertView == null) {

                LinearLayout.LayoutParams lp_index, lp_qsinfo,lp_intext;
                RelativeLayout.LayoutParams lp_name, lp_icon,lp_suffic;
                LinearLayout itemlayout = new LinearLayout(mContext);
                itemlayout.setOrientation(LinearLayout.VERTICAL);
                itemlayout.setBackgroundColor(mBackColor);

                indexLayout = new LinearLayout(mContext);
                indexLayout.setOrientation(LinearLayout.HORIZONTAL);

                lp_index = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mIndexHeight);
                lp_intext =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp_intext.leftMargin = mTxtLeftMargin;

                indexText = new TextView(mContext);
                indexText.setId(ID_Index);
                indexText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                indexText.setTextColor(mIndexColor);
                indexText.setTextSize(AppManager.getInstance().GetTextSize(mIndexTxtSize));
                indexLayout.addView(indexText, lp_intext);

                // Only the info row has a pressed-state background, so the header strip does not
                // react to taps.
                lp_qsinfo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);

                lp_icon = new RelativeLayout.LayoutParams(mIconWidth, mIconHeight);
                lp_icon.leftMargin = mIconLeftMargin;
                lp_icon.addRule(RelativeLayout.CENTER_VERTICAL);
                lp_icon.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                lp_name = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lp_name.leftMargin = mTxtLeftMargin;
                lp_name.addRule(RelativeLayout.CENTER_VERTICAL);
                lp_name.addRule(RelativeLayout.RIGHT_OF, ID_ICON);

                RelativeLayout qsinfoLayout = new RelativeLayout(mContext);
                qsinfoLayout.setBackgroundDrawable(MarketUtil.createPressedDrawable(new ColorDrawable(mItemColorNormal), new ColorDrawable(mItemColorPress)));

                iconImg = new ImageView(mContext);
                iconImg.setId(ID_ICON);

                qsName = new ActionTextView(mContext, Typeface.BOLD);
                qsName.setId(ID_QSNAME);
                qsName.setTextSize(mQsNameSize);
                qsName.setTextColor(mQsNameColor);

                qsinfoLayout.addView(iconImg, lp_icon);
                qsinfoLayout.addView(qsName, lp_name);

                lp_suffic = new RelativeLayout.LayoutParams(AppManager.getInstance().toScaledPixel(25.0f), AppManager.getInstance().toScaledPixel(25.0f));
                lp_suffic.rightMargin = AppManager.getInstance().toScaledPixel(20.0f);
                lp_suffic.addRule(RelativeLayout.CENTER_VERTICAL);
                lp_suffic.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                suffixIcon = new ImageView(mContext);
                qsinfoLayout.addView(suffixIcon, lp_suffic);

                itemlayout.addView(indexLayout, lp_index);
                itemlayout.addView(qsinfoLayout, lp_qsinfo);
                convertView = itemlayout;

                // The header strip is set after construction because the holder constructor does
                // not take it.
                QsItemViewHolder holder = new QsItemViewHolder(qsName, iconImg, indexText, suffixIcon);
                holder.indexLayout = indexLayout;
                convertView.setTag(holder);
            }

            QsItemViewHolder holder = (QsItemViewHolder) convertView.getTag();

            if (mbFilterType) {
                szPackageName = mFilterList.get(position).packageName;
                holder.mIconView.setImageDrawable(AppManager.getInstance().getDrawable(mFilterList.get(position).picName));
                holder.qsNameText.setText(AppManager.getInstance().convertToTraditional(mFilterList.get(position).mStrQsName));
            } else {
                szPackageName = mQsInfoList.get(position).packageName;
                holder.mIconView.setImageDrawable(AppManager.getInstance().getDrawable(mQsInfoList.get(position).picName));
                holder.qsNameText.setText(AppManager.getInstance().convertToTraditional(mQsInfoList.get(position).mStrQsName));
            }

            // Installed apps show an arrow icon, others a download icon, matching the two paths of
            // the click handler.
            if (MarketUtil.isAppInstalled(mContext, szPackageName)) {
                holder.suffixIcon.setImageDrawable(AppManager.getInstance().getDrawable("img_arrow_left"));
            } else {
                holder.suffixIcon.setImageDrawable(AppManager.getInstance().getDrawable("img_download"));
            }

            // The first row compares against an empty string, so it gets a header whenever its
            // index is non-empty; e.g. indexes A, A, B show headers at rows 0 and 2 and hide it at
            // row 1.
            String szLastIndex = "";
            if (position > 0) {
                szLastIndex = mQsInfoList.get(position - 1).index;
            }
            if (!szIndexStr.equals(szLastIndex) && !mbFilterType) {
                holder.indexText.setText(szIndexStr);
                holder.indexLayout.setVisibility(View.VISIBLE);
            } else {
                holder.indexLayout.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Linear scan of the full list returning the first row whose index equals the letter, or -1
     * when none does.
     */
    private int getIndexPosition(String letter) {
        int position = -1;
        for (int i = 0; i < mQsInfoList.size(); i++) {
            if (mQsInfoList.get(i).index.equals(letter)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * If the first character is an ASCII letter, matches case-insensitively on the start of
     * shortName; otherwise matches the full name anywhere and case-sensitively. For example "ab"
     * keeps a short name "ABCD" but not "XABC", and "a1" still takes the prefix branch because
     * only the first character is checked.
     */
    private void getFilterList(String s) {
        mFilterList.clear();
        if (TextUtils.isEmpty(s)) {
            return;
        }
        char c = s.charAt(0);
        if (('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z')) {
            for (int i = 0; i < mQsInfoList.size(); i++) {
                if (mQsInfoList.get(i).shortName.toLowerCase().startsWith(s.toLowerCase())) {
                    mFilterList.add(mQsInfoList.get(i));
                }
            }
        } else {
            for (int i = 0; i < mQsInfoList.size(); i++) {
                if (mQsInfoList.get(i).mStrQsName.contains(s)) {
                    mFilterList.add(mQsInfoList.get(i));
                }
            }
        }
    }

    /**
     * Caches the views of one reusable row so getView can rebind without searching the tree.
     */
    private static class QsItemViewHolder {
        private TextView qsNameText;
        private ImageView mIconView;
        private TextView indexText;
        private LinearLayout indexLayout;
        private ImageView suffixIcon;

        public QsItemViewHolder(TextView qsnameTxt, ImageView icon, TextView index, ImageView suffixImg) {
            qsNameText = qsnameTxt;
            mIconView = icon;
            indexText = index;
            suffixIcon = suffixImg;
        }
    }

}
