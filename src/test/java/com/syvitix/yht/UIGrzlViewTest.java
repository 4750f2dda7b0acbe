/*
 * Drives the profile screen of the logged-in test account through its UI under Robolectric. The
 * first test renames the user through a dialog and changes the password through a three-field
 * form. It then checks that the app logs out, logs in with the new password, and logs out from the
 * profile. The second test delivers an album pick and a crop as activity results, then checks the
 * new avatar on screen and again after a restart. Each step that waits on an answer is wrapped in
 * until, with a condition on the screen or on the AppManager singleton, before the next tap.
 */
package com.syvitix.yht;

import static com.syvitix.xxzx.XxzxKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.EditText;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.tdxUtil.CommonHelperScanTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UIGrzlViewTest {
    /** 个人资料 after login: nickname and password changed, log out, log in with the new password. */
    @Test
    public void profileChangesNicknameAndPasswordThenLogsOut() throws Exception {
        Activity a = start();
        logIn(a, "13800138000", "abc123");
        openDrawer(a);
        click(screen(a), "个人资料");
        // The profile's name arrives after the click, so the wait comes before the phone number is
        // checked on the same screen.
        until(() -> text(screen(a), "小明") != null);
        assertNotNull(text(screen(a), "13800138000"));
        host.StartApp.screenshot(screen(a), new File("target/profile.png"));

        click(screen(a), "小明");
        // Tapping the nickname row opens a dialog, which is the latest one shown; its first
        // EditText takes the new name.
        Dialog nick = ShadowDialog.getLatestDialog();
        type(all(nick.getWindow().getDecorView(), EditText.class).get(0), "大明");
        click(nick.getWindow().getDecorView(), "确定");
        until(() -> text(screen(a), "大明") != null);

        click(screen(a), "修改密码");
        // The three fields are the old, new and repeated new password, in screen order; keys types
        // on the keys each field shows, where type at the nickname only sets the text.
        List<EditText> in = edits(screen(a));
        keys(in.get(0), "abc123");
        keys(in.get(1), "new888");
        keys(in.get(2), "new888");
        // The label's inner spaces must match exactly, or the click finds no view.
        click(screen(a), "确   定");
        until(() -> "修改密码成功！".equals(toast()));
        // A successful password change ends the session, so the test waits for the logout before
        // checking the keyboard.
        until(() -> !AppManager.getInstance().getMsgZxManager().isLoggedIn());
        settle();
        assertFalse("the keyboard closes with the password form", AppManager.getInstance().getKeyBoard().IsKeyBoardShow());
        com.syvitix.View.Finger.frames(a);
        host.StartApp.screenshot(screen(a), new File("target/profile-password-after.png"));

        // Logging in with the new password proves the change was stored, and the name check proves
        // the rename was kept.
        logIn(a, "13800138000", "new888");
        assertEquals("大明", AppManager.getInstance().getMsgZxManager().getZhInfo().zhName);
        openDrawer(a);
        click(screen(a), "个人资料");
        click(screen(a), "退出当前一户通账号");
        engineClick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 1);
        until(() -> !AppManager.getInstance().getMsgZxManager().isLoggedIn());
        settle();
        assertFalse(AppManager.getInstance().getMsgZxManager().isLoggedIn());
    }

    /** The colour in the middle of the picture shown in 个人资料's 头像 row (0 when none). */
    private static int avatar(Activity a) {
        // Climbs from the label to the first RelativeLayout holding an ImageView, which is the
        // row; the label must be on screen for the walk to start.
        View row = text(screen(a), "头像");
        while (!(row instanceof RelativeLayout) || all(row, ImageView.class).isEmpty()) row = (View) row.getParent();
        BitmapDrawable d = (BitmapDrawable) ((ImageView) row.findViewById(2)).getDrawable();
        // Reads the centre pixel, for example (60, 60) of a 120×120 crop; with no drawable it
        // returns 0, whose red of 0 keeps the waits below polling.
        return d == null ? 0 : d.getBitmap().getPixel(d.getBitmap().getWidth() / 2, d.getBitmap().getHeight() / 2);
    }

    /** 个人资料 → 头像 → 自定义头像: the album's picture, cropped, is kept by the user centre. */
    @Test
    public void aPictureChosenFromTheAlbumIsShownAndKeptAfterARestart() throws Exception {
        Activity a = start();
        logIn(a, "13800138000", "abc123");
        openDrawer(a);
        click(screen(a), "个人资料");
        click(screen(a), "头像");
        // The 头像 row opens a popup window, and its 自定义头像 item starts the album pick, whose intent
        // is captured next so its result can be delivered.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "自定义头像");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // A 200×200 solid red PNG in the cache directory plays the album's picture.
        Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album provider is pointed at this file and registered under the media authority,
        // which the URI delivered next names.
        CommonHelperScanTest.Album.path = f.getPath();
        Robolectric.setupContentProvider(CommonHelperScanTest.Album.class, "media");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Idling lets the app handle the pick and start the crop request read on the next line.
        idle();
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;   // the picture, cropped as asked
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createScaledBitmap(red, 120, 120, true)));
        // Red above 200 and green below 60 accept the pure red (255, 0) crop after any scaling,
        // and refuse the 0 returned when no picture is shown.
        until(() -> Color.red(avatar(a)) > 200 && Color.green(avatar(a)) < 60);
        com.syvitix.AndroidCore.FrameKit.idle(a);                     // the drawer's closing frames
        host.StartApp.screenshot(screen(a), new File("target/profile-picture.png"));

        // Deleting the local copy before the restart means the red shown afterwards must come back
        // from the user centre.
        new File(AppManager.getInstance().getUserImagePath(), "yhtimage/T13800138000.jpg").delete();
        Activity b = start();                                  // a restart, without the picture's local copy
        openDrawer(b);
        click(screen(b), "个人资料");
        until(() -> Color.red(avatar(b)) > 200 && Color.green(avatar(b)) < 60);
    }
}
