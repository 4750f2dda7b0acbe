/*
 * Shows the PNG images found in the user headphotos folder as a four-column grid. When one is
 * tapped, its key is sent as the image id of an upload request through the message service. The
 * constructor scans the folder into mTxDrawableList before InitView runs, so the adapter and the
 * click handler read a list that is already filled. The request carries UIGRZLVIEW_DEFAULT_TX as
 * its send mark. OnRecTqlData uses that mark to pick out the reply, show its message text and post
 * a message to the handler given to InitView.
 */
package com.syvitix.yht;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.JsonObjectWrapper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class tdxSystemTxView extends com.syvitix.AndroidCore.UIViewBase{

    /**
     * Send mark attached to the upload request and compared with szSendMark in OnRecTqlData to
     * recognise the reply.
     */
    private static final String UIGRZLVIEW_DEFAULT_TX = "UIGRZLVIEW_DEFAULT_TX";
    private LinearLayout mLayout = null;
    private GridView mSysTxGridView = null;
    private TxGridAdapter mSystemTxAdapter = null;
    /**
     * One key per PNG file, in the order the folder listing returns them; a grid position equals
     * the list index, and a key can be empty.
     */
    private ArrayList<String> mTxDrawableList = null;

    public tdxSystemTxView(Context context) {
        super(context);
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt = "系统头像";
        mPhoneTopbarType = 23;
        mDoToggle = true;

        mTxDrawableList = new ArrayList<String>();
        // The folder is scanned once here, so images added later appear only in a newly built
        // view.
        String sysTx = AppManager.getInstance().GetUserDataPath() + "user" + "/headphotos/";
        GetLoadPicName(sysTx);
    }

    @Override
    public View InitView(Handler ahandler, Context context) {
        mHandler = ahandler;
        int nHMargin = (int) (0 * AppManager.getInstance().getScaleX());
        mLayout = new LinearLayout(context);
        // 设置界面显示 UI
        mLayout.setOrientation(LinearLayout.VERTICAL);
        SetShowView(mLayout);
        LinearLayout.LayoutParams LP_Txchildlayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (AppManager.getInstance()
                .getCtrlHeight() * 1.5f));
        LP_Txchildlayout.setMargins(nHMargin, (int) (30 * AppManager.getInstance().getScaleY()), nHMargin,
                (int) (1 * AppManager.getInstance().getScaleY()));
        LinearLayout.LayoutParams LP_Firstchildlayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (AppManager.getInstance()
                .getCtrlHeight() * 1.0f));
        LP_Firstchildlayout.setMargins(nHMargin, (int) (0 * AppManager.getInstance().getScaleY()), nHMargin,
                (int) (1 * AppManager.getInstance().getScaleY()));
        LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (AppManager.getInstance()
                .getCtrlHeight() * 1.0f));
        LP_childlayout.setMargins(nHMargin, (int) (1 * AppManager.getInstance().getScaleY()), nHMargin,
                (int) (1 * AppManager.getInstance().getScaleY()));

        // The grid sits in a full-size relative layout with 14-unit left, top and right margins,
        // scaled by the screen factors.
        RelativeLayout GridLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams Lp_GridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        Lp_GridParams.leftMargin = (int)(14 * AppManager.getInstance().getScaleX());
        Lp_GridParams.topMargin = (int)(14 * AppManager.getInstance().getScaleY());
        Lp_GridParams.rightMargin = (int)(14 * AppManager.getInstance().getScaleX());
        GridLayout.setLayoutParams(Lp_GridParams);
        mLayout.addView(GridLayout);

        RelativeLayout.LayoutParams Lp_GridViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mSysTxGridView = new GridView(mContext);
        mSysTxGridView.setGravity(Gravity.CENTER);
        mSysTxGridView.setClickable(true);
        mSysTxGridView.setHorizontalSpacing((int)(14 * AppManager.getInstance().getScaleX()));
        mSysTxGridView.setLongClickable(true);
        // Four columns stretch to share the width, with scaled 14-unit gaps; the transparent
        // selector hides the default tap highlight.
        mSysTxGridView.setNumColumns(4);
        mSysTxGridView.setSelector(android.R.color.transparent);
        mSysTxGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mSysTxGridView.setVerticalSpacing((int)(14 * AppManager.getInstance().getScaleY()));
        mSysTxGridView.setLayoutParams(Lp_GridViewParams);

        mSystemTxAdapter = new TxGridAdapter();
        mSysTxGridView.setAdapter(mSystemTxAdapter);
        mSysTxGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                boolean bExcept = false;
                // The tapped position indexes mTxDrawableList directly. An empty key, as from a
                // file named only ".png", is not uploaded; a toast is shown instead.
                if(mTxDrawableList != null && mTxDrawableList.get(arg2).length() > 0 )
                {
                    UploadingGrzlTx(mTxDrawableList.get(arg2));
                }else
                    bExcept = true;

                if(bExcept)
                {
                    ToastTs("获取系统图片异常");
                }
            }
        });

        GridLayout.addView(mSysTxGridView,Lp_GridViewParams);
        mLayout.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor"));

        // The base class result is returned, and mLayout reaches it through the earlier
        // SetShowView call.
        return super.InitView(ahandler,context);
    }
    /**
     * On error the raw result text is shown. On success only replies carrying
     * UIGRZLVIEW_DEFAULT_TX are parsed, and every reply still goes on to the base class.
     */
    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName,
                             int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {

        if(nErrFlag == 0){

            if (szSendMark.equals(UIGRZLVIEW_DEFAULT_TX)){
                try {
                    // The reply is an array whose first element holds another JSON array as text,
                    // and the second element of that inner array is the message shown; an inner
                    // array [0,"done"] gives info "done".
                    JSONArray js = new JSONArray(szResult);
                    String nSzResult = js.getString(0);
                    JSONArray jsArray = new JSONArray(nSzResult);
                    String info =jsArray.getString(1);
                    tdxMessageBox(info);
                    // The message is posted only after the text is shown; a parse failure at any
                    // step skips both and just prints the stack trace.
                    Message msg = new Message();
                    msg.what = 1342177300;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else
            tdxMessageBox(szResult);
        super.OnRecTqlData(szSessionName, szTqlName,
                nErrFlag, szResult, szSendMark, theJIXComm);
    }
    /**
     * Builds the upload body with an empty image_info, custom set to "0" and the chosen key as
     * image_id, then queues it through the active service. With no active service it returns
     * without a request or any notice to the user.
     */
    private void UploadingGrzlTx(String imageId) {
        if (AppManager.getInstance().getMsgZxManager().getActiveService() == null)
        {
            return;
        }

        JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
        try {
            theJsonIXComm.putObject("image_info", "");
            theJsonIXComm.putObject("custom", "0");
            theJsonIXComm.putObject("image_id", imageId);
            // GenServiceSendID gives the request its id, while the send mark ties the reply back
            // to this view.
            AppManager.getInstance().getMsgZxManager().queryTql("PUL:upload_user_image",
                    theJsonIXComm.toJsonArrayString(), UIGRZLVIEW_DEFAULT_TX,
                    GenServiceSendID()
            );
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds one key per file whose name contains ".png", taking the text before the first dot:
     * "face07.png" gives "face07" and "a.b.png" gives "a". A missing or unreadable folder makes
     * listFiles return null, which leaves the list empty.
     */
    private void GetLoadPicName(String szFolder) {
        if (szFolder != null) {
            File file = new File(szFolder);
            File[] childFiles = file.listFiles();

            if (childFiles != null){
                for (File files : childFiles) {
                    if (files != null ){
                        String myfilename = files.getName();
                        if (myfilename != null){
                            if (myfilename.contains(".png")){
                                String[] namearray = myfilename.split( "\\." ,2);
                                String PicKeyString = namearray[0];
                                mTxDrawableList.add(PicKeyString);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Feeds the grid from mTxDrawableList; getItem and getItemId return fixed values, so the
     * position is the only link between a cell and its key.
     */
    class TxGridAdapter extends BaseAdapter
    {

        @Override
        public int getCount() {
            return mTxDrawableList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // A new cell is built on every call; arg1 is not reused.
            LinearLayout layout = new LinearLayout(mContext);
            layout.setGravity(Gravity.CENTER);
            // Cells are 80 scaled units wide. The height splits the screen height, less twelve
            // scaled 14-unit gaps, into six rows: with GetHeight 1920 and scale 1.0, (1920 - 14 *
            // 12) / 6 = 292.
            layout.setLayoutParams(new AbsListView.LayoutParams(((int) (80 * AppManager.getInstance().getScaleX())),
                    ((AppManager.getInstance().GetHeight() - (int)(14 * AppManager.getInstance().getScaleY()) * 12)/6)));
            LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams(((int) (80 * AppManager.getInstance().getScaleX())), ((int)(80 * AppManager.getInstance().getScaleY())));
            com.syvitix.javaControl.PressStateImageView imageView = new com.syvitix.javaControl.PressStateImageView(mContext);
            imageView.setLayoutParams(image_params);
            // An empty key leaves the image view without a drawable; any other key is passed to
            // AppManager.getDrawable.
            if (mTxDrawableList.get(arg0).length() > 0){
                imageView.setImageDrawable(AppManager.getInstance().getDrawable(mTxDrawableList.get(arg0)));
            }

            layout.addView(imageView);
            return layout;
        }

    }
}
