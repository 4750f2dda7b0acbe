package com.syvitix.tdxUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.syvitix.AndroidCore.ActivityResultHost;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;

/**
 * Picks one picture from the system album. The picked image is scaled by ImageThumbTask into the
 * given folder, and the callback set by pick gets the original and the new path.
 */
public class ImagePicker {
    public interface PickCallback {
        void onPicked(int result, String originalContentPath, String newContentPath, int flag);

        void onCancelled(String originalContentPath, int flag);
    }

    private static final int REQUEST_PICK_IMAGE = 0x0033;
    private static ImagePicker instance = null;

    private PickCallback callback = null;
    private int flag = 0;

    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void pick(PickCallback theCallback, int nFlag) {
        callback = theCallback;
        flag = nFlag;
    }

    /**
     * The album answers through the main activity, which hands the result to the current view.
     */
    public void open(final Context context, final String szTmpPath) {
        if (!(context instanceof Activity)) {
            return;
        }
        UIViewBase theCurView = AppManager.getInstance().getViewManager().getCurrentView();
        if (theCurView != null) {
            theCurView.SetTdxUIViewBaseActivityResultListener(new ActivityResultHost.ActivityResultListener() {
                @Override
                public int onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode != REQUEST_PICK_IMAGE) {
                        return 1;
                    }
                    onPickResult(context, szTmpPath, resultCode, data);
                    return 0;
                }
            });
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) context).startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private void onPickResult(Context context, String szTmpPath, int resultCode, Intent data) {
        if (callback == null) {
            return;
        }
        String szImagePath = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri theUri = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = context.getContentResolver().query(theUri, filePathColumns, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    szImagePath = c.getString(c.getColumnIndex(filePathColumns[0]));
                }
                c.close();
            } else if ("file".equals(theUri.getScheme())) {
                szImagePath = theUri.getPath();
            }
        }
        if (szImagePath == null || szImagePath.isEmpty()) {
            callback.onCancelled(szImagePath, flag);
            return;
        }
        final PickCallback theCallback = callback;
        String szThumbPath = szTmpPath + "/pick_" + System.currentTimeMillis() + ".jpg";
        ImageThumbTask task = new ImageThumbTask();
        task.setResultListener(new ImageThumbTask.ThumbResultListener() {
            @Override
            public void onResult(int result, String image, String thumb, int nFlag) {
                theCallback.onPicked(result, image, thumb, nFlag);
            }
        });
        task.execute(szThumbPath, flag, szImagePath, 1);
    }
}
