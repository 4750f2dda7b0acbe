/*
 * Picks an image through the system gallery and hands the caller a local copy plus a thumbnail.
 * The single shared instance keeps the callback, flag and folder between open and the gallery's
 * answer, which reaches it later through getInstance. pick must come before open, or the answer is
 * dropped. The copy runs on the calling thread; only the thumbnail is made by ImageThumbTask.
 */
package com.syvitix.tdxUtil;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a picture from the gallery. pick sets who gets the answer, open shows the
 * gallery. The picture is copied into the given folder and a thumbnail is made of it there
 * (ImageThumbTask); the callback gets both paths. The gallery answers to a fragment without view
 * that open adds to the activity, so the activity's own results are left alone.
 */
public class ImagePicker {

    public interface PickCallback {
        void onPicked(int result, String originalContentPath, String newContentPath, int flag);

        void onCancelled(String originalContentPath, int flag);
    }

    /**
     * Only results carrying this request code reach onPickResult; ResultFragment ignores every
     * other code.
     */
    private static final int REQUEST_PICK_IMAGE = 0x1A01;
    private static final String FRAGMENT_TAG = "tdxImagePicker";
    private static ImagePicker instance = null;

    private PickCallback mCallback = null;
    private int mFlag = 0;
    private String mTmpPath = "";

    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    /**
     * A later call replaces the callback and flag, so only the most recent caller hears about the
     * next pick.
     */
    public void pick(PickCallback callback, int nFlag) {
        mCallback = callback;
        mFlag = nFlag;
    }

    public void open(Context context, String szTmpPath) {
        // With a context that is not an activity nothing is shown and no callback ever fires.
        if (!(context instanceof Activity)) {
            return;
        }
        mTmpPath = szTmpPath;
        Activity theActivity = (Activity) context;
        Fragment theFragment = theActivity.getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        // The fragment is reused by tag; commitNow attaches it before startActivityForResult is
        // called on it.
        if (theFragment == null) {
            theFragment = new ResultFragment();
            theActivity.getFragmentManager().beginTransaction().add(theFragment, FRAGMENT_TAG).commitNow();
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        theFragment.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    protected void onPickResult(Context context, int resultCode, Intent data) {
        // A local copy keeps the thumbnail listener bound to this callback even if pick is called
        // again meanwhile.
        final PickCallback callback = mCallback;
        if (callback == null) {
            return;
        }
        Uri theUri = (data != null) ? data.getData() : null;
        if (resultCode != Activity.RESULT_OK || theUri == null) {
            // A cancelled pick reports an empty path.
            callback.onCancelled("", mFlag);
            return;
        }
        // One timestamp names both files, so they pair up: nNow 42 gives pick_42.jpg and
        // thumb_42.jpg.
        long nNow = System.currentTimeMillis();
        String szImagePath = new File(mTmpPath, "pick_" + nNow + ".jpg").getAbsolutePath();
        if (!copyContent(context, theUri, szImagePath)) {
            // On a failed copy the callback gets the intended image path and an empty thumbnail
            // path.
            callback.onPicked(ImageThumbTask.RESULT_FAILED, szImagePath, "", mFlag);
            return;
        }
        String szThumbPath = new File(mTmpPath, "thumb_" + nNow + ".jpg").getAbsolutePath();
        ImageThumbTask theTask = new ImageThumbTask();
        theTask.setResultListener(new ImageThumbTask.ThumbResultListener() {
            @Override
            public void onResult(int result, String image, String thumb, int flag) {
                callback.onPicked(result, image, thumb, flag);
            }
        });
        theTask.execute(szThumbPath, mFlag, szImagePath, 1);
    }

    private static boolean copyContent(Context context, Uri theUri, String szPath) {
        File theFile = new File(szPath);
        if (theFile.getParentFile() != null) {
            theFile.getParentFile().mkdirs();
        }
        try (InputStream in = context.getContentResolver().openInputStream(theUri);
             OutputStream out = new FileOutputStream(theFile)) {
            // By this point the output file is already created, so a null stream leaves an empty
            // file behind.
            if (in == null) {
                return false;
            }
            byte[] buf = new byte[8192];
            int n;
            // The loop stops when read returns -1 at end of stream, and also on a zero-length
            // read.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static class ResultFragment extends Fragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                ImagePicker.getInstance().onPickResult(getActivity(), resultCode, data);
            }
        }
    }
}
