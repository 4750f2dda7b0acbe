/*
 * Shares content to Weibo from values in the launching intent, then reports the outcome and
 * closes. shareToWB registers the app and builds either a picture-only message or a
 * text-plus-webpage message. It sends the message with the token left by WBAuthActivity, if there
 * is one. The Weibo app's reply arrives through onNewIntent and goes to onResponse, which shows a
 * toast, deletes the shared picture file, notifies ShareHelper.sResultListener and finishes.
 */
package com.syvitix.AndroidNew.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaControlV2.ShareHelper;

import java.io.File;

public class WBShareActivity extends FragmentActivity implements IWeiboHandler.Response {
    private IWeiboShareAPI mWeiboShareAPI;
    /**
     * Path of the picture to share; deleteImg removes this same file once the share ends.
     */
    private String mszPicPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareToWB();
    }

    protected void shareToWB() {
        String szAppidWB = AppManager.getInstance().getFrameStringConfig("APPIDXLWB", "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, szAppidWB);
        mWeiboShareAPI.registerApp();

        Intent intent = getIntent();
        String mUrl = intent.getStringExtra("Url");
        String mTitle = intent.getStringExtra("Title");
        String mSummary = intent.getStringExtra("Summary");
        // getDoubleExtra returns -1 when GGType is absent, so only an explicit 1 selects the
        // picture-only branch. For example, a missing extra gives -1, and the text and webpage
        // objects are sent.
        Double isGGType = intent.getDoubleExtra("GGType", -1);
        mszPicPath = intent.getStringExtra("PicPath");

        //text data.
        TextObject textObject = new TextObject();
        textObject.text = mTitle;

        //webpage data.
        WebpageObject webpageObject = new WebpageObject();
        webpageObject.identify = Utility.generateGUID();
        webpageObject.actionUrl = mUrl;
        webpageObject.description = mSummary;
        // The app icon is cast to BitmapDrawable to serve as the webpage thumbnail, so the
        // drawable must be bitmap-backed.
        BitmapDrawable bd = (BitmapDrawable)AppManager.getInstance().getDrawable("icon");
        Bitmap bitmap = bd.getBitmap();
        if (bitmap != null)
            webpageObject.setThumbImage(bitmap);
        webpageObject.title = mTitle;

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (isGGType == 1) { // share the picture only
            ImageObject imageObject = new ImageObject();
            imageObject.imagePath = mszPicPath;
            weiboMessage.imageObject = imageObject;
        } else {
            weiboMessage.textObject = textObject;
            weiboMessage.mediaObject = webpageObject;
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds becomes the transaction id of this request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        AuthInfo authInfo = new AuthInfo(this, szAppidWB, WBAuthActivity.REDIRECT_URL, WBAuthActivity.SCOPE);
        // If WBAuthActivity has not logged in during this process, the static token is null and an
        // empty token string is sent.
        Oauth2AccessToken accessToken = WBAuthActivity.mAccessToken;
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException arg0) {
            }

            @Override
            public void onComplete(Bundle bundle) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mWeiboShareAPI != null) {
            // Weibo's reply comes back as a new intent; handleWeiboResponse parses it and calls
            // onResponse on this activity.
            mWeiboShareAPI.handleWeiboResponse(intent, this);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            switch (baseResponse.errCode) {
                case 0: // ok
                    Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                    // On success the file is deleted after a 500 ms delay rather than at once,
                    // through a Handler bound to the calling thread's looper.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            deleteImg();
                        }
                    }, 500);
                    break;
                case 1: // cancelled
                    Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
                    deleteImg();
                    break;
                case 2: // failed
                    Toast.makeText(this, "Error Message: " + baseResponse.errMsg, Toast.LENGTH_LONG).show();
                    deleteImg();
                    break;
            }

            if (ShareHelper.sResultListener != null){
                // The error code is negated before it is reported, so errCode 1 becomes -1 and 2
                // becomes -2. Codes outside 0 to 2 get no toast and no deletion, but they are
                // still reported.
                ShareHelper.sResultListener.onShareFinished(5, -baseResponse.errCode, baseResponse.errMsg);
            }
        }
       // The activity finishes even when the response is null.
       finish();
    }

    private void deleteImg() {
        // Nothing is deleted when the path is null or empty or the file no longer exists.
        if (!TextUtils.isEmpty(mszPicPath)) {
            File file = new File(mszPicPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause ends the activity, including switching to another app.
        finish();
    }
}
