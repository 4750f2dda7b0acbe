package com.syvitix.tdxUtil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture of what an activity shows, and its saving as a PNG file (for sharing).
 */
public class ScreenCapture {

    /**
     * Draws the activity's window content into a new bitmap; null when the window has no size yet.
     */
    public static Bitmap capture(Activity activity) {
        if (activity == null) {
            return null;
        }
        View theView = activity.getWindow().getDecorView();
        if (theView.getWidth() <= 0 || theView.getHeight() <= 0) {
            return null;
        }
        Bitmap theBitmap = Bitmap.createBitmap(theView.getWidth(), theView.getHeight(), Bitmap.Config.ARGB_8888);
        theView.draw(new Canvas(theBitmap));
        return theBitmap;
    }

    /**
     * Returns false when there is no bitmap or the file cannot be written.
     */
    public static boolean saveToFile(Bitmap theBitmap, String szPath) {
        if (theBitmap == null || szPath == null || szPath.isEmpty()) {
            return false;
        }
        File theFile = new File(szPath);
        if (theFile.getParentFile() != null) {
            theFile.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(theFile);
            return theBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
