/*
 * Shows a profile screen with the avatar, nickname, phone number, a password row and an optional
 * sign-out button, and keeps it in step with a remote service through queryTql requests. Each
 * request carries a send-mark string, and OnRecTqlData uses that mark to pick the matching reply
 * handler. tdxActivity starts the avatar fetch. Changing the avatar goes from gallery pick to
 * onActivityResult, then to a crop activity, back to onActivityResult, and on to a Base64 upload;
 * the cropped bitmap waits in mCurBitmap until the upload reply writes it to mPath. The nickname
 * dialog content is built once, before ShowViewEditNcDialog. Sign-out goes from a confirm dialog
 * to onNotify, then to a device-offline request whose reply clears the session and the stored
 * login data.
 */
package com.syvitix.yht;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.ThemeManager;
import com.syvitix.javaControl.ActionTextView;
import com.syvitix.javaControl.TextButton;
import com.syvitix.javaControlV2.ImageTextItemView;
import com.syvitix.javaControlV2.TextNoteItemView;
import com.syvitix.javaControlV2.PopupListWindow;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxMsgZx.LoginManager;
import com.syvitix.tdxUtil.JsonObjectWrapper;
import com.syvitix.tdxUtil.MarketUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class UIGrzlView extends UIViewBase {
    /**
     * Row backgrounds for the normal and pressed states, filled from theme colors by
     * LoadXtColorSet in the constructor so they exist before InitView uses them.
     */
    private Drawable mNormalDrawable, mPressedDrawable;
    /**
     * Set in the constructor to the user image path plus "yhtimage/" plus the account tdxId plus
     * ".jpg". This is the same file that saveBitmap(Bitmap,String) writes when given tdxId+".jpg",
     * so the avatar cached from a server reply is the one InitView reads back.
     */
    private String mPath = null; //头像缓存位置
    private LinearLayout mLayout = null; //主布局
    /**
     * Stays null until the first nickname edit; the nickname row's click handler treats null as
     * "dialog content not built yet" and calls InitViewDialog.
     */
    private LinearLayout mNcLayout = null; //编辑昵称的显示View

    /**
     * Nickname row; its text is replaced by the NICK value from a profile query reply and by
     * mUploadName after a successful nickname update.
     */
    private TextNoteItemView mDyIndicate = null;
    /**
     * Avatar row; its image comes from the cached file, a server reply or the freshly cropped
     * bitmap.
     */
    private ImageTextItemView mTxIndicate = null;//头像

    /**
     * Cast to Activity to start the gallery and crop activities, so InitView must receive an
     * Activity context.
     */
    private Context mGrzlContext=null;//上下文变量，用于跳转到系统相册内

    /**
     * Send marks passed as the third argument of queryTql; the service echoes them back as
     * szSendMark, and OnRecTqlData compares them to route each reply.
     */
    private static final String UIGRZLVIEW_GETTX = "UIGRZLVIEW_GETTX";//获取个人头像
    private static final String UIGRZLVIEW_UPLOADING_TX = "UIGRZLVIEW_UPLOADING_TX";//上传头像
    private static final String UIGRZLVIEW_UPLOADING_NC = "UIGRZLVIEW_UPLOADING_NC";//上传昵称
    private static final String UIGRZLVIEW_QUERY_GRZL = "UIGRZLVIEW_QUERY_GRZL";//查询个人资料
    private static final String DEVICE_OFFLINE = "device_offline";//设备下线（退出账号）


    /**
     * Dialog id given to tdxMessageBox for the sign-out confirmation; onNotify compares the first
     * parameter of the dialog-result message against it.
     */
    private static final int DIALOG_ZHTC = 16;//退出账号对话框
    /**
     * Request code for the crop activity started by startPhotoZoom.
     */
    private static final int  CUTTING_REQUESTCODE=200;//裁剪完成返回码
    /**
     * GRZL_IMAGE and GRZL_UIIMAGE hold the same value: the picker is started with GRZL_UIIMAGE
     * while onActivityResult switches on GRZL_IMAGE, and the gallery result reaches its branch
     * only because the two are equal.
     */
    private static final int  GRZL_IMAGE=20;
    private static final int  GRZL_UIIMAGE=20;//跳转系统相册返回

    /**
     * Used both as the popup menu labels and as the values the popup listener compares szMenuName
     * against to choose an action.
     */
    private static final String ZYD_HEAD="自定义头像";
    private static final String  SYS_HEAD="系统头像";

    /**
     * Holds the cropped bitmap from ImgToBase64 until the upload reply arrives; saveBitmap() then
     * writes it, recycles it and sets it back to null.
     */
    private Bitmap mCurBitmap=null; //临时Bitmap变量
    /**
     * Nickname taken from the edit box when an update succeeds; it is shown in mDyIndicate and
     * written into the account info and the shared preferences.
     */
    private String mUploadName="";//上传昵称成功的临时缓存

    private LinearLayout mLayoutDialog=null;
    private Dialog mDialog=null;//Dialog
    /**
     * Computed in InitViewDialog as 30% of screen height; it sizes both the dialog window and the
     * rows inside it.
     */
    private int   mHeight =0;	//模态框高度
    /**
     * Handler received in InitView; the row click handlers post their navigation messages to it.
     */
    private Handler mHandler =null;

    /**
     * Created in InitViewDialog and null before that, which is why the reply handlers check it
     * before use.
     */
    private EditText mTxtCont =null;
    /**
     * Items of the avatar popup, filled in the constructor.
     */
    private ArrayList<String> mArrayList = null;

	/**
	 * Set by setBundleData when a non-empty Funid run parameter is present; InitView adds the
	 * sign-out button only when this is true, so setBundleData must run before InitView for the
	 * button to appear.
	 */
	private boolean mSourceView =false;// 是否带Funid参数进入
    /**
     * From the LOGINVIEWMODE frame config; the value 2 keeps the password row out of the layout.
     */
    private int  mLoginViewMode=0;//登陆界面版式设置 2时不显示修改密码

    /**
     * Builds both row-background drawables from the theme keys BackColor1 and BackColor1_sel.
     */
    protected void LoadXtColorSet(){
        mNormalDrawable  = new ColorDrawable(ThemeManager.getInstance().getSettingColor("BackColor1"));// 默认时
        mPressedDrawable = new ColorDrawable(ThemeManager.getInstance().getSettingColor("BackColor1_sel")); //点击时

    }
    /**
     * Sets the top-bar class, title and type read by the base view, derives mPath from the current
     * account, and fills the avatar popup items. getZhInfo must already return the account at
     * construction time.
     */
    public UIGrzlView(Context context){
        super(context);
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTobBarTxt="个人资料";

        mPhoneTopbarType= 23;
        mPath= AppManager.getInstance().getUserImagePath()+"yhtimage/"+AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId+".jpg";

        mDoToggle = true;
        LoadXtColorSet();
        // SYS_HEAD is always the first item; ZYD_HEAD is added only when YHTZDYTX is 0 or below.
        // With the default of 0 both items appear.
        mArrayList=new ArrayList<String>();
        mArrayList.add(SYS_HEAD);

		//系统配置支持自定义头像时才显示
        if(AppManager.getInstance().getFrameIntConfig("YHTZDYTX",0)<=0){
            mArrayList.add(ZYD_HEAD);
        }

        mLoginViewMode =AppManager.getInstance().getFrameIntConfig("LOGINVIEWMODE",0);
    }


    /**
     * Creates the yhtimage directory if it is missing, then writes bm as a quality-100 JPEG to
     * that directory under fileName. Any IOException is thrown on to the caller.
     */
    private void saveBitmap(Bitmap bm,String fileName) throws IOException {
        String szUserImagePath=AppManager.getInstance().getUserImagePath() + "yhtimage/" ;
        File dirFile = new File(szUserImagePath);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
        File myCaptureFile = new File(szUserImagePath+fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile) );
        bm.compress(Bitmap.CompressFormat.JPEG,100,bos);
        bos.flush();
        bos.close();

    }

    /**
     * Replies are handled only when nErrFlag is 0; any other value shows a toast plus the raw
     * result text. The base handler is called afterwards in both cases.
     */
    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName, int nErrFlag, String szResult, String szSendMark,  JIXCommon theJIXComm) {
        Log.d("XXF", "OnRecTqlData:szSendMark"+szSendMark+"  nErrFlag: "+ nErrFlag +"   "+szResult);
        if (nErrFlag == 0){
            // The reply to a profile query carries the nickname under the key NICK.
            if(szSendMark.equals(UIGRZLVIEW_QUERY_GRZL)){
                String szNick=theJIXComm.getItemValueFromKey("NICK");
                mDyIndicate.setSmText(szNick);

            }else if(szSendMark.equals(UIGRZLVIEW_GETTX)){
                // The result is a JSON array whose element 3 is itself a JSON array string holding
                // the image info and a type. Type 0 means the info is a drawable resource name
                // loaded through AppManager. Any other type means the info is Base64 image data,
                // decoded by StringToBitmap.
                try {
                    JSONArray jsonArray=new JSONArray(szResult);
                    String nSzImageInfo=new JSONArray (jsonArray.getString(3)).getString(0);
                    int   nSysImageType=new JSONArray(jsonArray.getString(3)).getInt(1);
                    Log.d("XXF","nSzImageInfo:"+nSzImageInfo.length());
                    Bitmap dBitmap=null;
                    if(nSysImageType==0){
                        String  sysTxPath=nSzImageInfo;
                        // An empty resource name leaves dBitmap null, so the row keeps the image
                        // it already has.
                        if(sysTxPath!=null && !sysTxPath.isEmpty()){
                            dBitmap=drawableToBitmap(AppManager.getInstance().getDrawable(sysTxPath));
                        }
                    }else{
                        dBitmap=StringToBitmap(nSzImageInfo);
                    }
                    if(dBitmap != null){
                        mTxIndicate.setRoundImage(dBitmap);
                    }
                    // Only a decoded bitmap with positive size is cached, under tdxId+".jpg" (that
                    // is, mPath), so the next InitView shows it without waiting for the server.
                    if( dBitmap != null && dBitmap.getWidth()>0 && dBitmap.getHeight()>0 ){//服务器有图 保存
                        saveBitmap(dBitmap,AppManager.getInstance().getMsgZxManager().getZhInfo().tdxId+".jpg");
                    }
                } catch (Exception e1) {
                    // Any failure, whether JSON parsing, decoding or the file write, is only
                    // printed; the row may already show the new image by then.
                    e1.printStackTrace();
                }


            }else if(szSendMark.equals(UIGRZLVIEW_UPLOADING_TX)){
                try {

                    // The message to show sits at element 1 of the JSON array string found at
                    // element 0 of the result.
                    JSONArray jsonArray=new JSONArray(szResult);
                    String nSzResult=jsonArray.getString(0);

                    JSONArray Result=new JSONArray(nSzResult);
                    String info=Result.getString(1);
                    tdxMessageBox(info);

                    // The row is set from the bitmap kept by ImgToBase64, whatever the message
                    // says; saveBitmap() then writes it to mPath and releases it. A JSONException
                    // skips both steps.
                    mTxIndicate.setRoundImage(mCurBitmap);//设置头像
                    saveBitmap();

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }else if(szSendMark.equals(UIGRZLVIEW_UPLOADING_NC)){
                JIXCommon theJIXCommon = theJIXComm;
                try {
                    // A return number of 0 from the JIX object means the nickname update
                    // succeeded.
                    int nErrNo = theJIXCommon.getReturnNo();
                    if(nErrNo == 0){
                        // The name is read from the edit box at reply time rather than when it was
                        // sent: the OK handler dismisses the dialog without clearing the box, so
                        // it still holds the submitted text. If the box does not exist,
                        // mUploadName keeps its previous value.
                        if(mTxtCont !=null){
                            String inputName = mTxtCont.getText().toString();//获取输入框内文字
                            mUploadName=inputName;
                            mTxtCont.setText("");
                        }
                        JSONArray jsonArray=new JSONArray(szResult);
                        // As with the avatar upload, the message sits at element 1 of the array
                        // string at element 0.
                        String nSzResult = new JSONArray(jsonArray.getString(0)).getString(1);
                        tdxMessageBox(nSzResult);
                        mDyIndicate.setSmText(mUploadName);

                        LoginManager.ZhInfo info= AppManager.getInstance().getMsgZxManager().getZhInfo();
                        info.zhName=mUploadName;
                        AppManager.getInstance().getMsgZxManager().setZhInfo(info);

                        //重新设置临时共享文件
                        SharedPreferences sharedPref = mContext.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE);
                        // The stored login info is two parallel JSON arrays, one of keys and one
                        // of values; the index of the key ZHMC locates the value to replace.
                        // Example: keys ["A","ZHMC"] and values ["x","old"] give i=1 and values
                        // ["x","new"]. If either string is empty nothing is written; if ZHMC is
                        // absent the values are written back unchanged.
                        String SzKeyJson = sharedPref.getString("YhtLoginInfoKey", "");
                        String SzValueJson = sharedPref.getString("YhtLoginInfoValue", "");
                        if(!TextUtils.isEmpty(SzKeyJson) && !TextUtils.isEmpty(SzValueJson)) {
                            JSONArray keyJson = new JSONArray(SzKeyJson);
                            JSONArray valueJson = new JSONArray(SzValueJson);
                            for(int i =0; i<keyJson.length(); i++) {
                                if(TextUtils.equals(keyJson.getString(i), "ZHMC")) {
                                    valueJson.put(i, info.zhName);
                                    break;
                                }
                            }
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString("YhtLoginInfoValue", valueJson.toString());
                            // commit writes synchronously, so the new name is on disk before the
                            // handler returns.
                            editor.commit();
                        }

                    }else{
                        // On failure the server's error text is converted by convertToTraditional
                        // and toasted, and the box is cleared so the dialog opens empty next time.
                        String szErr =theJIXCommon.getErrmsg();
                        AppManager.getInstance().ToastTs(AppManager.getInstance().convertToTraditional(szErr));
                        if(mTxtCont !=null){
                            mTxtCont.setText("");
                        }
                    }
                } catch (JSONException e1) {
                    // Depending on where parsing failed, the row and the in-memory account name
                    // may already hold the new name; the box is cleared either way.
                    if(mTxtCont !=null){
                        mTxtCont.setText("");
                    }
                    e1.printStackTrace();
                }

            }
            // A separate if rather than part of the else-if chain, but all the marks differ, so
            // only one branch acts on a reply.
            if(szSendMark.equals(DEVICE_OFFLINE)){//退出登陆
                //通知一户通状态变化
                SharedPreferences sharedPrefs = mContext.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE);
                // The root view is told the account has logged out only when a stored token exists
                // and account info is present; it receives rightEx and that token.
                String theToken = sharedPrefs.getString("KEY_SMTOKEN", "");
                if(theToken != null && !theToken.isEmpty()){
                    if(AppManager.getInstance().getMsgZxManager()!=null&& AppManager.getInstance().getMsgZxManager().getZhInfo()!=null){
                        AppManager.getInstance().getRootView().OnYhtStateChange(false, AppManager.getInstance().getMsgZxManager().getZhInfo().rightEx, theToken, "");
                    }
                }
                //调用注销交易会话
                String session = AppManager.getInstance().getFrameStringConfig("query_jysessionbytype", "99");
                // The trade session type comes from config with a default of "99"; a quit request
                // goes out only if the value is non-empty.
                if(!session.isEmpty()) {
                    AppManager.getInstance().requestFromModules("QuitTradeSession", session, this);
                }
                //退出会话
                AppManager.getInstance().getMsgZxManager().logoutSession(szSessionName);
                //登录参数清空
                AppManager.getInstance().getMsgZxManager().setLoginState(false, "");
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("KEY_SMTOKEN", "");
                editor.putString("YhtLoginInfoValue", "");
                editor.putString("YhtLoginInfoKey", "");
                editor.commit();
                //数据清空
                if(AppManager.getInstance().getRootView().GetL2UserInfo() != null)
                {
                    AppManager.getInstance().getRootView().GetL2UserInfo().clear();
                }
                // Undoes the true set in the constructor before leaving through ExitByGoBack.
                mDoToggle=false;
                ExitByGoBack();
            }
        }else{
            // Error replies of every mark end up here.
            ToastTs(AppManager.getInstance().convertToTraditional("返回错误."));
            tdxMessageBox(szResult);
        }

        // Called for every reply, on both the success and error paths.
        super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark, theJIXComm);
    }

    /**
     * Replaces the file at mPath with mCurBitmap as a quality-100 JPEG, then recycles the bitmap
     * and clears the field. It does not create the directory, so it depends on yhtimage already
     * existing; if opening the file fails, the exception is printed and mCurBitmap is kept.
     */
    private void saveBitmap() {
        if(MarketUtil.isPathExists(mPath)){
            File File1 = new File(mPath);
            File1.delete();
        }
        File myCaptureFile = new File(mPath);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile) );
            if( mCurBitmap != null)
                mCurBitmap.compress(Bitmap.CompressFormat.JPEG,100,bos);
            bos.flush();
            bos.close();
            mCurBitmap.recycle();
            mCurBitmap =null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the handler and context, then builds the rows top to bottom: avatar, nickname, phone,
     * password (unless mode 2) and sign-out (only when mSourceView is set). It returns mLayout,
     * which is also set as the show view.
     */
    @Override
    public View InitView(Handler ahandler, Context context)
    {
    	super.InitView(ahandler, context);

        mHandler =ahandler;
        mGrzlContext=context;
        // Multiplying by 0 makes the horizontal margin 0 on every screen, so rows span the full
        // width.
        int nHMargin = (int)(0*AppManager.getInstance().getScaleX());

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        SetShowView(mLayout);

        // The avatar row is 1.5 control heights tall with a scaled top gap of 30; the other rows
        // are one control height. The 1-unit scaled margins leave gaps where mLayout's own
        // BackColor background shows between rows.
        LinearLayout.LayoutParams LP_Txchildlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int)(AppManager.getInstance().getCtrlHeight()*1.5f));
        LP_Txchildlayout.setMargins(nHMargin, (int)(30* AppManager.getInstance().getScaleY()), nHMargin, (int)(1* AppManager.getInstance().getScaleY()));


        LinearLayout.LayoutParams LP_Firstchildlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int)(AppManager.getInstance().getCtrlHeight()*1.0f));
        LP_Firstchildlayout.setMargins(nHMargin, (int)(0* AppManager.getInstance().getScaleY()), nHMargin, (int)(1* AppManager.getInstance().getScaleY()));


        LinearLayout.LayoutParams LP_childlayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int)(AppManager.getInstance().getCtrlHeight()*1.0f));
        LP_childlayout.setMargins(nHMargin, (int)(1* AppManager.getInstance().getScaleY()), nHMargin, (int)(1* AppManager.getInstance().getScaleY()));



        mTxIndicate=new ImageTextItemView(context,this);
        mTxIndicate.setTitleText("头像");
        // A cached file is decoded at reduced size by loadImageFromUrl; if decoding gives null or
        // zero width, the yht_txydl drawable is used, as it is when no file exists.
        if(MarketUtil.isPathExists(mPath)){//存在路径
            Bitmap bitmap=loadImageFromUrl(mPath);
            if(bitmap==null || (bitmap.getWidth() <=0 || bitmap.getWidth() <=0)){
                bitmap=drawableToBitmap(AppManager.getInstance().getDrawable("yht_txydl"));
            }
            mTxIndicate.setRoundImage(bitmap);
        }else{
            mTxIndicate.setRoundImage(drawableToBitmap(AppManager.getInstance().getDrawable("yht_txydl")));
        }

        // When YHTJJB is 0 (the default) the avatar row opens the change popup; any other value
        // calls setImgVisiblity(INVISIBLE) and attaches no listener.
        if(AppManager.getInstance().getFrameIntConfig("YHTJJB",0)==0){
            mTxIndicate.setOnArrowClickListener(new ImageTextItemView.OnArrowClickListener()
            {
                @Override
                public void onArrowClick(View arg0) {

                    // Popup rows are 80 scaled units tall, and the popup is anchored to the bottom
                    // centre of the view currently shown by the view manager.
                    PopupListWindow popupWindow = new PopupListWindow(mContext, (int)(80* AppManager.getInstance().getScaleY()),true);
                    popupWindow.setItems(mArrayList);
                    popupWindow.showAtLocation(AppManager.getInstance().getViewManager().getCurrentView().GetShowView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    popupWindow.setListener(new PopupListWindow.OptionListener() {
                        @Override
                        public void onItemSelected(int nNo, String szNodeName,  String szMenuName) {
                            if(szMenuName.equals(ZYD_HEAD))
                            {//自定义头像
                                // Opens the media picker; its result returns through
                                // onActivityResult with request code 20.
                                Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                ((Activity) mGrzlContext).startActivityForResult(intent,GRZL_UIIMAGE);
                            }else if(szMenuName.equals(SYS_HEAD)){//系统头像
                                // The system-avatar choice posts a message with fixed what, arg1
                                // and arg2 codes and a bundle; the receiver of mHandler decides
                                // what those codes open.
                                Bundle data = new Bundle();
                                data.putBoolean("SlidingMenuToggle", false);
                                Message msg = new Message();
                                msg.what = 1342177281;
                                msg.arg1 = 1896087552;
                                msg.arg2 = 2;
                                msg.setData(data);
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onClick(View arg0) {
                        }
                    });
                }
            });
        }else{//不支持点击
            mTxIndicate.setImgVisiblity(View.INVISIBLE);
        }


        mLayout.addView(mTxIndicate.GetShowView(),LP_Txchildlayout);
        mTxIndicate.GetShowView().setBackgroundDrawable(MarketUtil.createPressedDrawable(new ColorDrawable(ThemeManager.getInstance().getSettingColor("BackColor1")),mPressedDrawable));


        // Tapping the nickname row builds the dialog content the first time, then shows the
        // dialog.
        mDyIndicate=new TextNoteItemView(context, this);
        mDyIndicate.setTitleText("昵称");
        mDyIndicate.setSmHint("点击编辑昵称");
        mDyIndicate.setArrowVisibility(View.INVISIBLE);
        mDyIndicate.setSmText(AppManager.getInstance().getMsgZxManager().getZhInfo().zhName);
        mDyIndicate.setOnArrowClickListener(new TextNoteItemView.OnArrowClickListener() {
            @Override
            public void onArrowClick(View arg0) {

                // Building happens only once; after that the same mNcLayout, mTxtCont and Dialog
                // are reused on every edit.
                if(mNcLayout ==null){

                    InitViewDialog(mContext);
                }
                ShowViewEditNcDialog();

            }
        });
        mLayout.addView(mDyIndicate.GetShowView(),LP_Firstchildlayout);
        mDyIndicate.GetShowView().setBackgroundDrawable(MarketUtil.createPressedDrawable(mNormalDrawable,mPressedDrawable));




        // The phone row shows the account field; its click listener, attached when YHTJJB is 0,
        // has an empty body.
        TextNoteItemView ggtxIndicate=new TextNoteItemView(context, this);;
        ggtxIndicate.setTitleText("手机号码");
        ggtxIndicate.setSmText(AppManager.getInstance().getMsgZxManager().getZhInfo().account);
        ggtxIndicate.setArrowVisibility(View.INVISIBLE);

        if(AppManager.getInstance().getFrameIntConfig("YHTJJB",0)==0){
            ggtxIndicate.setOnArrowClickListener(new TextNoteItemView.OnArrowClickListener() {
                @Override
                public void onArrowClick(View arg0) {


                }
            });
        }
        mLayout.addView(ggtxIndicate.GetShowView(),LP_childlayout);


        TextNoteItemView xgmmIndicate=new TextNoteItemView(context, this);
        // When the service is active and the account's havePwd is 0, the row title is for setting
        // an initial password; otherwise it is for changing the password.
        if(AppManager.getInstance().getMsgZxManager().getActiveService()!=null&&AppManager.getInstance().getMsgZxManager().getZhInfo()!=null
                && AppManager.getInstance().getMsgZxManager().getZhInfo().havePwd ==0){
            xgmmIndicate.setTitleText("设置初始密码");
        }else{
            xgmmIndicate.setTitleText("修改密码");
        }

        xgmmIndicate.setSmText("");
        xgmmIndicate.setOnArrowClickListener(new TextNoteItemView.OnArrowClickListener() {
            @Override
            public void onArrowClick(View arg0) {
                Bundle data = new Bundle();
                data.putBoolean("SlidingMenuToggle", false);
                data.putString("tdxItemInfo", "GRZL");
                // The target view receives the same havePwd flag through XGMMFLAG, plus
                // tdxItemInfo "GRZL" to name the caller.
                data.putInt("XGMMFLAG", AppManager.getInstance().getMsgZxManager().getZhInfo().havePwd);
                Message msg = new Message();
                msg.what = 1342177281;
                msg.arg1 = 1661337600;
                msg.arg2 = 2;
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        });
        if(mLoginViewMode !=2){//版式2不显示修改密码
            mLayout.addView(xgmmIndicate.GetShowView(),LP_Firstchildlayout);
        }



        // Red sign-out text. A click opens the confirmation only when the service is active and
        // logged in; otherwise the click does nothing.
        ActionTextView mJyLoginBtn=new ActionTextView(mContext,1);//具备单击点击事件

        mJyLoginBtn.setTextSize(AppManager.getInstance().getNormalFontSize()* (float)0.85);//文字大小
        mJyLoginBtn.setGravity(Gravity.CENTER);//居中
        mJyLoginBtn.setTextColor(0xffff0000);//字体颜色
        mJyLoginBtn.setBackgroundDisabled(true);
        mJyLoginBtn.setText("退出当前一户通账号");

        mJyLoginBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(AppManager.getInstance().getMsgZxManager().getActiveService()!=null&& AppManager.getInstance().getMsgZxManager().isLoggedIn()){
                    // Passing DIALOG_ZHTC makes the dialog result come back to onNotify with that
                    // id.
                    tdxMessageBox(DIALOG_ZHTC,"提示","是否退出账号?","确定","取消");
                }
            };
        });
        LinearLayout.LayoutParams LP_JyLoginBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int)(AppManager.getInstance().getCtrlHeight()*1.0f));
        LP_JyLoginBtn.setMargins(nHMargin, (int)(20* AppManager.getInstance().getScaleY()), nHMargin, (int)(1* AppManager.getInstance().getScaleY()));
        mJyLoginBtn.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor1"));//背景颜色

        // The button is built in every case but added only when the view was opened with a Funid
        // parameter.
        if(mSourceView){
            mLayout.addView(mJyLoginBtn,LP_JyLoginBtn);
        }
        xgmmIndicate.GetShowView().setBackgroundDrawable(MarketUtil.createPressedDrawable(mNormalDrawable,mPressedDrawable));

        mLayout.setBackgroundColor(ThemeManager.getInstance().getSettingColor("BackColor"));

        return mLayout;
    }

    /**
     * For message 1342177297, parameter 0 is parsed as a dialog id, and DIALOG_ZHTC starts the
     * device-offline request. The code looks only at the id, not at which button was pressed.
     * Every path ends in the base onNotify, and a non-numeric parameter makes parseInt throw.
     */
    @Override
    public int onNotify(int nMsgID, tdxParam wParam, int msgSrcPer) {
        switch(nMsgID){
            case  1342177297:
                int nDlgID = Integer.parseInt(wParam.getParamByNo(0));
                switch(nDlgID){
                    case DIALOG_ZHTC:
                        ExitDeviceOffline();
                        return  super.onNotify(nMsgID,wParam, msgSrcPer);
                    default:
                        return  super.onNotify(nMsgID,wParam, msgSrcPer);
                }
        }
        return super.onNotify(nMsgID, wParam, msgSrcPer);
    }

    private void ExitDeviceOffline() {
        // With no active service nothing is sent. Otherwise the device id goes out as
        // DEVICE_TOKEN, and the reply marked DEVICE_OFFLINE runs the logout steps in OnRecTqlData.
        if( AppManager.getInstance().getMsgZxManager().getActiveService()!=null){
            String szDevId =AppManager.getInstance().getAndroidCore().getDevId();
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
            try {
                theJsonIXComm.putObject("DEVICE_TOKEN",szDevId);
                AppManager.getInstance().getMsgZxManager().queryTql("PUL.device_offline",
                        theJsonIXComm.toJsonArrayString(), DEVICE_OFFLINE, GenServiceSendID());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //获取头像
    private void GetGrzlTx(){
        // Sends an empty parameter object; the reply marked UIGRZLVIEW_GETTX updates and caches
        // the avatar. tdxActivity calls this on each activation.
        if(AppManager.getInstance().getMsgZxManager().getActiveService()!=null){
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
            try {

                AppManager.getInstance().getMsgZxManager().queryTql("PUL:get_user_image",
                        theJsonIXComm.toJsonArrayString(), UIGRZLVIEW_GETTX, GenServiceSendID());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //获取详细信息
    private void QueryGrzlInfo(){
        // Queries by the account number as AID, with the fixed BTYPE and ATYPE codes; the reply's
        // NICK value fills the nickname row.
        if(AppManager.getInstance().getMsgZxManager().getActiveService()!=null){
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
            try {
                theJsonIXComm.putObject("BTYPE","300");
                theJsonIXComm.putObject("ATYPE","340");
                theJsonIXComm.putObject("AID", AppManager.getInstance().getMsgZxManager().getZhInfo().account);
                AppManager.getInstance().getMsgZxManager().queryTql("PUL.select_message",
                        theJsonIXComm.toJsonArrayString(), UIGRZLVIEW_QUERY_GRZL, GenServiceSendID());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setBundleData(Bundle data) {
        // The base class fills mTdxBaseItemInfo first, so the Funid check must follow the super
        // call.
        super.setBundleData(data);

        if(mTdxBaseItemInfo!=null){
            String szFunid = mTdxBaseItemInfo.getRunParam("Funid");
            if(szFunid != null && !szFunid.isEmpty()){
                mSourceView = true;// 带Funid参数进入
            }
        }
    }

    @Override
    public void ExitView(){

        super.ExitView();
    }


    //读取头像路径
    private Bitmap loadImageFromUrl(String url){
        // Decodes in two passes: the first reads only the bounds, the second decodes with a sample
        // size of the height divided by 120, truncated. Example: a 1000-pixel-tall image gives 8,
        // so it decodes to about 125 pixels tall. Images under 120 pixels, or a failed bounds
        // read, give 0 or less, which falls back to 1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        options.inJustDecodeBounds = false;
        int nSampleSize = (int)(options.outHeight / (float)120);
        if(nSampleSize <= 0){
            nSampleSize = 1;
        }
        options.inSampleSize = nSampleSize;
        return BitmapFactory.decodeFile(url, options);
    }

    //Drawable转Bitmap
    private Bitmap drawableToBitmap(Drawable drawable) {
        // Draws the drawable at its intrinsic size onto a new bitmap, using ARGB_8888 unless it
        // reports OPAQUE, in which case RGB_565 is used. A null drawable gives null. The intrinsic
        // width and height must be positive, because createBitmap rejects sizes of zero or less.
        Bitmap bitmap = null;
        if (drawable == null) {
            bitmap = null;
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Handles both stages of the avatar change. The gallery result starts the crop, and the crop
     * result is encoded and uploaded.
     */
    @Override
    public int onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("XXF","requestCode:"+requestCode);
        switch (requestCode) {
            case GRZL_IMAGE:// 系统相册结果回调处理
                // Only a successful pick with data continues; a cancelled pick falls through to
                // the base call.
                if(resultCode==Activity.RESULT_OK && data!=null) {
                    Uri selectedImage =data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor= mContext.getContentResolver().query(selectedImage,filePathColumn, null, null,null);
                    String picturePath;
                    if(cursor!=null && cursor.getCount()>=1){
                        cursor.moveToFirst();
                        int columnIndex=cursor.getColumnIndex(filePathColumn[0]);
                        picturePath=cursor.getString(columnIndex);
                        cursor.close();
                    }else{
                        if(cursor!=null){
                            cursor.close();
                        }
                        String str=selectedImage.toString();//解析图片地址
                        if(!str.contains("file:///")){
                            ToastTs(AppManager.getInstance().convertToTraditional("处理媒体库异常"));
                            return 0;
                        }else{
                            picturePath=str.replaceAll("file://","");
                        }
                    }
                    // The crop starts only if InitView has created the avatar row.
                    if(mTxIndicate != null){
                        File file = new File(picturePath);
                        startPhotoZoom(Uri.fromFile(file));
                    }
                }
                break;
            case CUTTING_REQUESTCODE:
                // The result code is not checked here; any crop result with data is encoded. The
                // log line calls ImgToBase64 a second time, which repeats the compression and the
                // mCurBitmap assignment.
                if(data != null){
                    String nSendBase64Data =ImgToBase64(data);
                    Log.d("XXF","解析成base64上传："+ImgToBase64(data));
                    if(nSendBase64Data != null){
                        UploadingGrzlTx(nSendBase64Data);
                    }
                }

                break;
            default:
                break;
        }
        // Reached for every request code except the gallery path that returns 0 early.
        return super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the crop activity for a 120 by 120 square and sets return-data, so the cropped bitmap
     * comes back in the result extras under "data", where ImgToBase64 reads it.
     */
    private void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");

        // aspectX,aspectY 是宽高的比例，这里设置正方形(这里设置裁剪框的宽高比例)
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // 设置保存图片的宽和高
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);

        // 裁剪之后直接返回Bitmap
        intent.putExtra("return-data", true);
        //裁剪时是否保留图片的比例，这里的比例是1：1
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        ((Activity)mGrzlContext ).startActivityForResult(intent, CUTTING_REQUESTCODE);
    }

    // 将截取的图片转换base64格式
    private String ImgToBase64(Intent picdata){
        // Reads the "data" bitmap from the crop result and keeps it in mCurBitmap for saving after
        // the upload. It compresses the bitmap to a quality-80 JPEG and returns the Base64 string;
        // Base64.DEFAULT inserts line breaks. With no extras, or if compression throws, null is
        // returned. Closing a ByteArrayOutputStream has no effect, so the repeated flush and close
        // calls change nothing.
        String szBase64 = null;
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            //get bitmap
            Bitmap photo = extras.getParcelable("data");
            mCurBitmap  =photo;

            ByteArrayOutputStream out=null;
            try {
                out=new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();
                byte[] imgBytes=out.toByteArray();
                szBase64 = Base64.encodeToString(imgBytes, Base64.DEFAULT);//返回Base64编码过的字节数组字符串

            } catch (Exception e) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }finally{
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return szBase64;
    }

    //上传个人头像
    private void UploadingGrzlTx(String nTxinfo){

        // Sends the Base64 image with custom set to "1" and an empty image_id. The serialized
        // parameter's length in characters divided by 1024 must be 8 or less. Example: 9000
        // characters gives about 8.79, which is over the limit, so a message box is shown and
        // nothing is sent.
        if(AppManager.getInstance().getMsgZxManager().getActiveService()!=null){
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
            try {
                theJsonIXComm.putObject("image_info",nTxinfo);
                theJsonIXComm.putObject("custom","1");
                theJsonIXComm.putObject("image_id","");
                String szJsonParam = theJsonIXComm.toJsonArrayString();
                Log.d("XXF", "发送包大小:" + szJsonParam.length()+"   "+(float) szJsonParam.length() / (float) 1024);
                if ((float) szJsonParam.length() / (float) 1024 > 8) {
                    tdxMessageBox("头像截取异常！");
                } else {
                    AppManager.getInstance().getMsgZxManager().queryTql("PUL:upload_user_image",
                            theJsonIXComm.toJsonArrayString(), UIGRZLVIEW_UPLOADING_TX, GenServiceSendID());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void tdxActivity()
    {
        // The avatar fetch is sent on every activation, before the base class handles it.
        GetGrzlTx();
        super.tdxActivity();
    }


    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
    }

    //编码转BitMap
    private Bitmap StringToBitmap(String base64Data) {
        // DEFAULT decoding accepts the line breaks that DEFAULT encoding adds. Bytes that are not
        // an image make decodeByteArray return null, and malformed Base64 throws
        // IllegalArgumentException, which the GETTX handler's catch absorbs.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    //上传昵称
    private void UploadingGrzlNc(String nNcTxt){

        // Sends the new nickname; the row and stored names change only when the reply arrives, in
        // OnRecTqlData.
        if(AppManager.getInstance().getMsgZxManager().getActiveService()!=null){
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
            try {
                theJsonIXComm.putObject("NICK",nNcTxt);
                AppManager.getInstance().getMsgZxManager().queryTql("PUL.update_individual",
                        theJsonIXComm.toJsonArrayString(), UIGRZLVIEW_UPLOADING_NC, GenServiceSendID());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    //编辑昵称Dialog
    public View InitViewDialog(Context context){
        // Builds the title, divider, input and button rows, with heights derived from mHeight.
        // Example: a screen 2000 pixels tall gives mHeight 600, a title of 171, an input of 240
        // and buttons of 150, so 562 with the 1-pixel divider, which fits the 600-pixel window. It
        // also sets mTxtCont and mNcLayout, which later code relies on.
        mNcLayout = new LinearLayout(context);//标题+ 取消+确定 按钮
        mNcLayout.setOrientation(LinearLayout.VERTICAL);

        final int nTxtColor =Color.BLACK;

        mHeight=(int) ( 0.3*AppManager.getInstance().GetHeight());

        LinearLayout.LayoutParams LP_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mHeight /3.5));//标题信息
        LinearLayout.LayoutParams LP_Fgx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);//分隔线信息
        LinearLayout.LayoutParams LP_cont = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mHeight /2.5));//主要内容
        LinearLayout.LayoutParams LP_OK = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight /4, 1);//按钮

        ActionTextView mTitle = new ActionTextView(context,0);
        mTitle.setTextSize(AppManager.getInstance().getNormalFontSize());//字体大小
        mTitle.setText(AppManager.getInstance().convertToTraditional("编辑昵称"));//标题
        mTitle.setGravity(Gravity.CENTER);//居中
        mTitle.setTextColor(nTxtColor);

        mNcLayout.addView(mTitle,LP_title);

        ActionTextView mFgxNc = new ActionTextView(context,0);
        mFgxNc.setBackgroundColor(Color.GRAY);//分隔横线
        mNcLayout.addView(mFgxNc,LP_Fgx);

        mTxtCont=new EditText(context);//主题内容 输入框
        mTxtCont.setTextSize((int) ( 0.3*AppManager.getInstance().getNormalFontSize()));//字体大小
        mTxtCont.setText("");
        mTxtCont.setTextColor(nTxtColor);
        mTxtCont.setHint("请输入昵称");
        mTxtCont.setBackgroundColor(Color.WHITE);
        mTxtCont.setSingleLine(true);
        mNcLayout.addView(mTxtCont,LP_cont);

        LinearLayout nButLayout = new LinearLayout(context);//创建按钮布局
        nButLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams LP_Btn=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LP_Btn.gravity= Gravity.CENTER_VERTICAL;

        TextButton CancelButton =  new TextButton(context);
        CancelButton.setText("取消");
        CancelButton.setGravity(Gravity.CENTER);
        // Cancel empties the box and dismisses the dialog, so a later reply cannot pick up
        // abandoned text.
        CancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(mDialog !=null){
                    mTxtCont.setText("");
                    mDialog.dismiss();
                }

            }
        });
        CancelButton.setImages("btn_dialog_left","btn_dialog_left");
        CancelButton.setButtonTextColor(nTxtColor);
        CancelButton.setTextSize(AppManager.getInstance().getNormalFontSize());
        nButLayout.addView(CancelButton,LP_Btn);

        TextButton OkButton = new TextButton(context);
        OkButton.setText("确定");
        OkButton.setGravity(Gravity.CENTER);
        OkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(mDialog !=null){
                    String inputName = mTxtCont.getText().toString();//获取输入框内文字
                    if( inputName.length()>10){
                        mTxtCont.setText("");
                        ToastTs("昵称名称过长,请重新输入");
                    }else{
                        if(inputName.length()<1){
                            mTxtCont.setText("");
                            ToastTs("昵称不能为空,请重新输入");
                        }else{
                            if(inputName.length()>0){
                                UploadingGrzlNc(inputName);
                            }
                            mDialog.dismiss();
                        }
                    }

                }


            }
        });

        OkButton.setImages("btn_dialog_right","btn_dialog_right");
        OkButton.setButtonTextColor(nTxtColor);
        OkButton.setTextSize(AppManager.getInstance().getNormalFontSize());
        nButLayout.addView(OkButton,LP_Btn);

        mNcLayout.addView(nButLayout,LP_OK);

        mNcLayout.setBackgroundDrawable(AppManager.getInstance().getDrawable("bkg_dialog"));
        return  mNcLayout;

    }


    /**
     * Creates the Dialog on the first call with the dialog_web style and mNcLayout as content, so
     * InitViewDialog must have run first. The window is 75% of screen width and mHeight tall.
     * Touching outside does not close it, and its cancel listener does nothing extra.
     */
    public void ShowViewEditNcDialog(){
        if(mDialog ==null) {
            mDialog = new Dialog(mContext, ResourceIdHelper.getStyleId(mContext,"dialog_web"));
            mDialog.setContentView(mNcLayout);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setOnCancelListener( new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                }
            });

            Window dialogWindow = mDialog.getWindow();

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (0.75*AppManager.getInstance().GetWidth());//宽
            lp.height = mHeight;//高
            lp.alpha = 1;

            dialogWindow.setAttributes(lp);
        }
        mDialog.show();//显示
    }
}
