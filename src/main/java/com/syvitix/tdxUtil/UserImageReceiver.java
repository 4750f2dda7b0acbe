/*
 * Fetches the user's avatar image through the messaging manager and keeps the latest one in a
 * preference store, so it can still be delivered when a later request fails. requestUserImage
 * sends a query tagged "GETYHTTX" and registers this receiver. OnRecTqlData later matches that
 * tag, extracts the image, saves it and passes it to the listener set by setListener.
 */
package com.syvitix.tdxUtil;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.jylogin.RecCallback;
import com.syvitix.tdxJniBridge.JIXCommon;

import org.json.JSONArray;

public class UserImageReceiver extends RecCallback {
    public interface OnImageReadyListener {
        void onImageReady(String info);
    }
    private OnImageReadyListener mListener;
    private PreferenceStore mTxStorage;

    public UserImageReceiver(Context context) {
        // The store name and the key inside it are both "YhtTx".
        mTxStorage = new PreferenceStore(context, "YhtTx");
    }

    @Override
    public void OnRecTqlData(String szSessionName, String szTqlName,
                             int nErrFlag, String szResult, String szSendMark, JIXCommon theJIXComm) {
        if (nErrFlag == 0) {
            // Only responses carrying the mark that requestUserImage sends are handled here. Other
            // successful responses go straight to the superclass.
            if (szSendMark.equals("GETYHTTX")) {
                try {
                    JSONArray jsonArray = new JSONArray(szResult);
                    // Element 3 of the result is itself a JSON array string: its element 0 holds
                    // the image data and its element 1 holds the type.
                    String szRawImageInfo = new JSONArray(jsonArray.getString(3))
                            .getString(0);
                    int nImageType = new JSONArray(jsonArray.getString(3))
                            .getInt(1);
                    // Type 0 means the data names a drawable, which is loaded from AppManager and
                    // converted to Base64. Any other type is stored and passed on as given.
                    if (nImageType == 0) {
                        if (szRawImageInfo != null && !szRawImageInfo.isEmpty()) {
                            BitmapDrawable dBitmap = (BitmapDrawable) AppManager.getInstance().getDrawable(szRawImageInfo);
                            String szImageInfo = CommonHelper.bitmapToBase64(dBitmap.getBitmap());
                            mTxStorage.setString("YhtTx", szImageInfo);
                            if (mListener != null) {
                                mListener.onImageReady(szImageInfo);
                            }
                        }
                    } else {
                        mTxStorage.setString("YhtTx", szRawImageInfo);
                        if (mListener != null) {
                            mListener.onImageReady(szRawImageInfo);
                        }
                    }
                } catch (Exception e) {
                    // If parsing or conversion fails, the error is logged, nothing is stored and
                    // the listener is not called.
                    e.printStackTrace();
                }
            }
        } else {
            // On an error response, the cached image is delivered instead, but only if one exists.
            String szTxInfo = mTxStorage.getString("YhtTx");
            if (mListener != null && !szTxInfo.isEmpty()) {
                mListener.onImageReady(szTxInfo);
            }
        }
        // The superclass always receives the response afterwards, whichever branch ran.
        super.OnRecTqlData(szSessionName, szTqlName, nErrFlag, szResult, szSendMark,
                theJIXComm);
    }

    public void requestUserImage() {
        // Without an active service nothing is sent, so the listener is never called.
        if (AppManager.getInstance().getMsgZxManager().getActiveService() != null) {
            JsonObjectWrapper theJsonIXComm = new JsonObjectWrapper();
            try {
                // The parameters come from a newly created JsonObjectWrapper. The "GETYHTTX" mark
                // is what OnRecTqlData checks to recognize the reply.
                AppManager.getInstance().getMsgZxManager().queryTql("PUL:get_user_image", theJsonIXComm.toJsonArrayString(),
                        "GETYHTTX", AppManager.getInstance().getMsgZxManager().registerRequest(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(OnImageReadyListener listener) {
        mListener = listener;
    }
}
