/*
 * Shows one message in full: the body text, its title and time line, any pictures it carries, and
 * the data other screens use to share it. setBundleData must run before InitView, because InitView
 * sends the content query with mSzMsgID at once. The reply to that query comes back through
 * OnRecTqlData to ResolverContent, which fills the texts and then marks the message read. Pictures
 * already on disk are shown at once. Missing ones are downloaded through LoadImage, and the
 * download reply goes through OnTaapiServiceRec to mImageHandler. mImagePath and newImgList are
 * set by ResolverContent and later read on that download path.
 */
package com.syvitix.tdxMsgZx;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxUtil.MarketUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgClickContentView extends UIViewBase {

    /**
     * Root vertical container holding the title, time line, divider and scroll area; it is created
     * only on the first InitView call.
     */
    private LinearLayout mLayout = null;

    /**
     * Message ID sent with the content query and with the read flag. It comes from the bundle key
     * "msgzx_msgid" and can become null when that key is missing, because Bundle.getString returns
     * null then.
     */
    private String mSzMsgID = "";

    private ActionTextView mTitle = null;
    private ActionTextView mTime = null;
    private ActionTextView mFgx = null;
    private ActionTextView mTxtCont = null;

    /**
     * 0 means the body uses the normal font size and 1 means 1.2 times that size.
     */
    private int mTypeface = 0; //字体切换状态

    /**
     * what-codes posted to mImageHandler: 1 means a picture download finished, -1 means it failed.
     */
    private final static int MSGCLICKCONTENTVIEW_UPDATEVIEW_SUC = 1;

    private final static int MSGCLICKCONTENTVIEW_UPDATEVIEW_ERR = -1;

    private LinearLayout mImageLayoutView = null; //显示图片
    private String mImagePath = ""; //存储图片的路径
    /**
     * Width-filling, content-high parameters with 15 scaled units of margin on each side. They are
     * used only to add mImageLayoutView; ResolverContent and mImageHandler create their own locals
     * of the same name.
     */
    private LinearLayout.LayoutParams LP_imgView = null;

    /**
     * Sits inside the scroll view and stacks the picture column above the body text, so both
     * scroll together.
     */
    private LinearLayout contentLayout = null;

    /**
     * Picture list from the last reply with its brackets and quotes removed, for example
     * ["a|b|p.png","c|d|"] becomes a|b|p.png,c|d|; it stays empty until a reply with pictures
     * arrives.
     */
    private String newImgList = "";

    //获得分享内容
    private SharedPreferences sp;

    /**
     * Configures the base class's top bar (class, title text "详细内容" and type 41) before any view
     * exists. It also opens the private "SHARE_CONTENT" preferences file that ResolverContent
     * writes to.
     */
    public MsgClickContentView(Context context) {
        super(context);
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt = "详细内容";
        mPhoneTopbarType = 41;

        sp = mContext.getSharedPreferences("SHARE_CONTENT", Context.MODE_PRIVATE);
    }

    /**
     * Acts only on the reply tagged "SM_Click_Content". The message is marked read with flag "1"
     * even when ResolverContent returned early on an error. Replies to that read request come back
     * tagged SM_SETREADFLAG_MSGCLICKCONTENTVIEW and are deliberately ignored.
     */
    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult,
                             String szSendMark, JIXCommon theJIXComm) {
        super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);
        if (szSendMark.equals("SM_Click_Content")) {
            ResolverContent(szResult);
            try {
                if (AppManager.getInstance().getMsgZxManager() != null) {
                    AppManager.getInstance().getMsgZxManager().setMessageRead(SM_SETREADFLAG_MSGCLICKCONTENTVIEW, mSzMsgID, "1", GenServiceSendID());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (szSendMark.equals(SM_SETREADFLAG_MSGCLICKCONTENTVIEW)) {
        }
    }


    @Override
    public View InitView(Handler ahandler, Context context) {
        super.InitView(ahandler, context);
        mHandler = ahandler;
        if (mLayout == null) {
            mLayout = new LinearLayout(context);
            mLayout.setOrientation(LinearLayout.VERTICAL);
        }
        // 主界面
        SetShowView(mLayout);//设置主界面

        // Row heights follow the top bar height: with a top bar of 80 the title row is 80, the
        // time row is (int)(0.5*80)=40, the divider is 1 pixel, and the content fills the rest.
        LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                AppManager.getInstance().getTopBarHeight());
        LinearLayout.LayoutParams LP_time = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (0.5 * AppManager.getInstance().getTopBarHeight()));
        LinearLayout.LayoutParams LP_Fgx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams LP_cont = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        mTitle = new ActionTextView(context, 0);
        mTitle.setTextSize(AppManager.getInstance().getNormalFontSize());
        // Placeholder title until ResolverContent sets the real one.
        mTitle.setText(AppManager.getInstance().convertToTraditional(""));
        mTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTitle.setTextColor(AppManager.getInstance().getColorByName("HQ_NORMALCOLOR"));
        mLayout.addView(mTitle, LP_title);

        mTime = new ActionTextView(context, 0);
        // Time text is 0.65 of the normal font, truncated: a normal size of 20 gives 13.
        mTime.setTextSize((int) (0.65 * AppManager.getInstance().getNormalFontSize()));
        mTime.setText("");
        mTime.setTextColor(AppManager.getInstance().getColorByName("HQ_NORMALCOLOR"));
        mLayout.addView(mTime, LP_time);

        mFgx = new ActionTextView(context, 0);
        mFgx.setBackgroundColor(AppManager.getInstance().getColorByName("GridLineColor"));
        mLayout.addView(mFgx, LP_Fgx);

        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setHorizontalFadingEdgeEnabled(false);
        LinearLayout.LayoutParams LP_View = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams LP_contentView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LP_imgView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LP_imgView.leftMargin = (int) (15 * AppManager.getInstance().getScaleX());
        LP_imgView.rightMargin = (int) (15 * AppManager.getInstance().getScaleX());

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(LP_contentView);
        scrollView.addView(contentLayout);
        scrollView.setLayoutParams(LP_View);
        mImageLayoutView = new LinearLayout(mContext);
        mImageLayoutView.setOrientation(LinearLayout.VERTICAL);

        mTxtCont = new ActionTextView(context, 0);
        mTxtCont.setTextSize(AppManager.getInstance().getNormalFontSize());
        // Loading text stays visible if no query is sent or the reply is an error, since only a
        // successful parse replaces it.
        mTxtCont.setText("    正在请求数据,请稍后...");
        mTxtCont.setTextColor(AppManager.getInstance().getColorByName("HQ_LABELCOLOR"));
        mTxtCont.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The picture column is added before the body text so pictures appear above it.
        contentLayout.addView(mImageLayoutView, LP_imgView);
        contentLayout.addView(mTxtCont, LP_cont);
        mLayout.addView(scrollView);

        mLayout.setBackgroundColor(AppManager.getInstance().getColorByName("HQ_BACKCOLOR"));


        // Without a manager, or without an active service, no query is sent and the view stays in
        // its loading state.
        if (AppManager.getInstance().getMsgZxManager() == null)
            return mLayout;
        if (AppManager.getInstance().getMsgZxManager().getActiveService() != null) {
            try {
                AppManager.getInstance().getMsgZxManager().queryMessageContent("SM_Click_Content", mSzMsgID, GenServiceSendID());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mLayout;
    }

    /**
     * Expects a JSON array whose element 0 is a header [errNo, errInfo, total] and whose element 3
     * is the message [id, title, source, abstract, content, imglist, sign, type, time, class, sys,
     * stock label]. Elements 1 and 2 are not read. optString returns the nested array's JSON text,
     * so each part parses whether it arrives as an array or as a string. A JSON error, errNo other
     * than 0, or total 0 returns before any view or share data changes.
     */
    public void ResolverContent(String szResult) {
        String szMsgId = "";
        String szTitle = "";
        String szSource = "";
        String szAbstract = "";
        String szContent = "";
        String szMsgSign = "";
        String szTime = "";
        String szimglist = "";
        try {
            JSONArray jsArray = new JSONArray(szResult);
            String szHeadInfo = jsArray.optString(0, "");
            JSONArray jsHeadInfo = new JSONArray(szHeadInfo);
            // A missing error number defaults to -1 and so counts as a failure.
            int nErrNo = jsHeadInfo.optInt(0, -1);
            String szErrInfo = jsHeadInfo.optString(1, "");
            int nTolNums = jsHeadInfo.optInt(2, 0);
            if (nErrNo != 0) {
                // 请求数据失败；
                ToastTs(AppManager.getInstance().convertToTraditional(szErrInfo));
                return;
            }
            if (nTolNums == 0) {
                ToastTs(AppManager.getInstance().convertToTraditional("暂无数据."));
                return;
            }

            String szMsg = jsArray.optString(3, ""); //数组
            JSONArray jsMsg = new JSONArray(szMsg);
            szMsgId = jsMsg.optString(0, "");
            szTitle = jsMsg.optString(1, "");
            szSource = jsMsg.optString(2, "");
            szAbstract = jsMsg.optString(3, "");
            szContent = jsMsg.optString(4, "");
            szimglist = jsMsg.optString(5, "");
            szMsgSign = jsMsg.optString(6, "");
            String szMsgItemType = jsMsg.optString(7, "");
            szTime = jsMsg.optString(8, ""); //发布时间
            String szMsgClassId = jsMsg.optString(9, "");
            String szMsgSysId = jsMsg.optString(10, "");
            String szStkLbl = jsMsg.optString(11, "");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Length above 2 skips both an empty list and "[]". Each entry is an FID whose
        // "|"-separated third field is the file name, and that name decides the local path.
        if (szimglist != null && szimglist.length() > 2) {
            mImagePath = AppManager.getInstance().getUserImagePath();
            newImgList = szimglist.replace("[", "").replace("]", "").replaceAll("\"", "");

            if (newImgList.contains(",")) {
                String filePath = "";
                // Example: a|b|p.png,c|d| splits into two entries. The first maps to mImagePath
                // plus p.png. The second has an empty third field and gets a name made from the
                // current milliseconds. An entry whose file already exists is decoded now; any
                // other is downloaded with the whole entry as its FID.
                String[] ImgListData = newImgList.split("\\,", -1);
                for (int i = 0; i < ImgListData.length; i++) {
                    if (ImgListData[i].contains("|")) {
                        String[] imgData = ImgListData[i].split("\\|", -1);
                        if (imgData[2].length() > 0) {
                            filePath = getImageFilePath(imgData[2]);
                        } else {
                            filePath = mImagePath + System.currentTimeMillis() + ".png";
                        }
                    }
                    if (!MarketUtil.isPathExists(filePath)) {
                        LoadImage(ImgListData[i], filePath);
                    } else {
                        LinearLayout.LayoutParams LP_imgView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        ImageView imageView = new ImageView(mContext);
                        imageView.setId(0);
                        // FIT_XY together with adjustViewBounds and a content-high row scales the
                        // picture to the row width while keeping its aspect ratio.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setAdjustViewBounds(true);
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        imageView.setImageBitmap(bitmap);
                        mImageLayoutView.addView(imageView, LP_imgView);
                    }
                }
            } else {
                String filePath = "";
                if (newImgList.contains("|")) {
                    String[] imgData = newImgList.split("\\|", -1);
                    if (imgData[2].length() > 0) {
                        filePath = getImageFilePath(imgData[2]);
                    } else {
                        filePath = mImagePath + System.currentTimeMillis() + ".png";
                    }
                }

                if (!MarketUtil.isPathExists(filePath)) {
                    LoadImage(newImgList, filePath);
                } else {
                    LinearLayout.LayoutParams LP_imgView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setAdjustViewBounds(true);
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    imageView.setImageBitmap(bitmap);
                    mImageLayoutView.addView(imageView, LP_imgView);
                }
            }

        }
        if (szTitle != null) {
            mTitle.setText(szTitle);
        }
        if (szTime != null) {
            // Time and source share one line with three spaces between, for example "09:30   S".
            mTime.setText(szTime + "   " + szSource);
        }
        if (szContent != null) {
            // The signature follows the body on a new line after "--".
            mTxtCont.setText(szContent + "\r\n--" + szMsgSign);
        } else {
            mTxtCont.setText("暂无内容...");
        }
        //全文及分享链接地址
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("share_url", "http://www.share.example/");
        editor.putString("title", szTitle);
        editor.putString("summary", szAbstract);
        String summaryadd;
        if (szimglist != null && szimglist.length() > 2) {
            // Four "&"-separated parts: title, "time source", picture list, content. With title T,
            // time 09:30, source S, no pictures and content C this gives T&09:30 S&&C, where the
            // picture part is empty.
            summaryadd = szTitle + "&" + szTime + " " + szSource + "&" + newImgList + "&" + szContent;
        } else {
            summaryadd = szTitle + "&" + szTime + " " + szSource + "&&" + szContent;
        }
        editor.putString("summaryadd", summaryadd);
        editor.putString("imageurl", "0");
        editor.putBoolean("share_type", true);
        editor.putString("share_date", szTime);
        editor.putString("msgzx_msgid", szMsgId);
        // commit writes synchronously, so the share data is on disk when this method returns.
        editor.commit();
    }

    /**
     * Each notification of this ID flips the body between the normal size and 1.2 times it. Every
     * notification, handled or not, is still passed to the base class.
     */
    @Override
    public int onNotify(int nMsgID, tdxParam param, int nCtrlPtr) {
        switch (nMsgID) {
            case 1342177395:  //字体设置
                if (mTypeface == 0) {
                    mTypeface = 1;
                    mTxtCont.setTextSize((int) (AppManager.getInstance().getNormalFontSize() * 1.2));
                } else {
                    mTypeface = 0;
                    mTxtCont.setTextSize(AppManager.getInstance().getNormalFontSize());
                }
                break;
        }
        return super.onNotify(nMsgID, param, nCtrlPtr);
    }

    /**
     * Only replies from "tdx_tfsDownLoad" are handled. The FID is read back from the request
     * parameters that LoadImage built, because the handler needs it to rebuild the file path. If
     * that JSON fails to parse, obj stays null.
     */
    @Override
    public void OnTaapiServiceRec(int nErrFlag, String szTaapiServiceName, String szSendJsonParam, String szAnsCont, Object objServiceInfo) {
        Log.d("XXF", "==MsgClickContentView=loadfile=" + nErrFlag + "   szTaapiServiceName:" + szTaapiServiceName);
        if (nErrFlag == 0) {
            if (szTaapiServiceName.equals("tdx_tfsDownLoad")) {
                Message message = new Message();
                message.what = MSGCLICKCONTENTVIEW_UPDATEVIEW_SUC;
                try {
                    JSONObject json = new JSONObject(szSendJsonParam);
                    String szFid = json.optString("FID", "");
                    message.obj = szFid;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sending through the handler moves the view update onto the thread whose looper
                // the handler was created on, the one that built this view.
                mImageHandler.sendMessage(message);
            }
        } else {
            if (szTaapiServiceName.equals("tdx_tfsDownLoad")) {
                mImageHandler.sendEmptyMessage(MSGCLICKCONTENTVIEW_UPDATEVIEW_ERR);
            }
        }
    }


    /**
     * Handler() with no arguments binds to the looper of the thread constructing the view. On
     * success it rebuilds the path from the FID with the same rule ResolverContent used, decodes
     * the file, and appends an image view. Downloaded pictures therefore appear in the order their
     * downloads finish, below those already on disk.
     */
    private Handler mImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSGCLICKCONTENTVIEW_UPDATEVIEW_SUC:
                    if (newImgList.contains(",")) {
                        String filePath = "";
                        String fid = (String) msg.obj;
                        if (fid.contains("|")) {
                            String[] imgData = fid.split("\\|", -1);
                            if (imgData[2].length() > 0) {
                                filePath = getImageFilePath(imgData[2]);
                            } else {
                                filePath = mImagePath + System.currentTimeMillis() + ".png";
                            }
                        }
                        LinearLayout.LayoutParams LP_imgView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        ImageView imageView = new ImageView(mContext);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setAdjustViewBounds(true);
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        imageView.setImageBitmap(bitmap);
                        mImageLayoutView.addView(imageView, LP_imgView);
                    } else {
                        String filePath = "";
                        String fid = (String) msg.obj;
                        if (fid.contains("|")) {
                            String[] imgData = fid.split("\\|", -1);
                            if (imgData[2].length() > 0) {
                                filePath = getImageFilePath(imgData[2]);
                            } else {
                                filePath = mImagePath + System.currentTimeMillis() + ".png";
                            }
                        }
                        LinearLayout.LayoutParams LP_imgView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        ImageView imageView = new ImageView(mContext);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setAdjustViewBounds(true);
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        imageView.setImageBitmap(bitmap);
                        mImageLayoutView.addView(imageView, LP_imgView);
                    }
                    break;
                case MSGCLICKCONTENTVIEW_UPDATEVIEW_ERR:
                    // Shown once for each failed download.
                    ToastTs("下载失败,图片无法显示,请检查网络设置！");
                    break;
            }
        }
    };

    /**
     * Joins mImagePath and the name, and keeps the result only if its canonical path stays inside
     * the image directory. Otherwise, or on an IOException, a name made from the current
     * milliseconds is used. With mImagePath "/data/img/", "a.png" gives "/data/img/a.png", while
     * "../x.png" resolves to "/data/x.png", fails the prefix test and falls back.
     */
    private String getImageFilePath(String szFileName) {
        String filePath = mImagePath + szFileName;
        try {
            // Appending a child name and taking its parent gives the directory itself when
            // mImagePath ends with a separator.
            File baseDir = new File(mImagePath + "x").getAbsoluteFile().getParentFile();
            String basePath = baseDir.getCanonicalPath();
            // The trailing separator keeps a sibling such as "/data/imgother" from passing the
            // prefix test for "/data/img".
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            if (new File(filePath).getCanonicalPath().startsWith(basePath)) {
                return filePath;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mImagePath + System.currentTimeMillis() + ".png";
    }

    /**
     * Packs the FID, the target path and the mark "Load_File" into JSON. It registers this view
     * and "0" with the manager and passes both IDs to "tdx_tfsDownLoad". The answer arrives in
     * OnTaapiServiceRec, and nothing happens without a manager.
     */
    private void LoadImage(String fid, String ImagePath) {
        JSONObject theJson = new JSONObject();
        try {
            theJson.put("FID", fid);
            theJson.put("FilePath", ImagePath);
            theJson.put("SendMark", "Load_File");

            if (AppManager.getInstance().getMsgZxManager() != null) {
                int nObjId = AppManager.getInstance().getMsgZxManager().registerRequest(this);
                int nObjIdReturn = AppManager.getInstance().getMsgZxManager().registerRequest("0");
                AppManager.getInstance().getMsgZxManager().callTaapiService("tdx_tfsDownLoad", theJson.toString(), nObjId, nObjIdReturn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBundleData(Bundle data) {
        super.setBundleData(data);
        if (data != null) {
            // Must happen before InitView, which sends the query with this ID.
            mSzMsgID = data.getString("msgzx_msgid");
        }

    }

    /**
     * Send mark for the read-flag request; OnRecTqlData matches it and ignores the reply.
     */
    public final static String SM_SETREADFLAG_MSGCLICKCONTENTVIEW = "SM_SETREADFLAG_MSGCLICKCONTENTVIEW";

    /**
     * Adds no cleanup of its own beyond the base class.
     */
    @Override
    public void ExitView() {
        super.ExitView();
    }

}
