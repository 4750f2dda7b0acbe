/*
 * Drives a full app start under Robolectric and checks what it leaves behind: the config files
 * under the user path, the init view, and the main frame. The init view is read by reflection from
 * tdxMainActivity's private field mInitView. The main frame is checked through the ViewManager and
 * by finding views by their text. The second test starts three times in a row and shows that
 * whether a start counts as first run depends on TdxPad.bj in the user path. While that file
 * exists the user's edited UIConfig.xml is read; once it is deleted the next start copies the
 * shipped files over the edits.
 */
package com.syvitix.AndroidCore;

import static com.syvitix.AndroidCore.FrameKit.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.syvitix.View.UIInitView;
import com.syvitix.drawer.DrawerContainer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: config data copied on the first run only, the init view, then the main frame. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Resolves a name against tdxAndroidCore's user path, so every check reads the copies the
     * start made rather than the shipped data.
     */
    private static File user(String name) {
        return new File(tdxAndroidCore.GetUserPath(), name);
    }

    @Test
    public void firstRunCopiesConfigThenInitViewThenMainFrame() throws Exception {
        Activity a = start();
        // A fresh start has no TdxPad.bj in the user path yet, so it counts as first run.
        assertTrue(AppManager.getInstance().getAndroidCore().IsFisrtRun());
        assertFalse("every prompt answered, none cancelled", a.isFinishing());
        for (String f : new String[] {"TdxPad.bj", "syscfg/UIConfig.xml", "syscfg/qscfg.ini", "skin/skin.ini", "syscfg.json"})
            assertTrue(f, user(f).isFile());

        // mInitView is private, so it is read through getDeclaredField and setAccessible; the
        // field still holds the instance after the frame is built, which lets the test see that it
        // is no longer initialized.
        Field f = tdxMainActivity.class.getDeclaredField("mInitView");
        f.setAccessible(true);
        UIViewBase init = (UIViewBase) f.get(a);
        assertTrue(init instanceof UIInitView);
        assertEquals(0x10010000, init.mViewType);
        assertFalse("the frame replaced the init view", init.IsInitialized());

        // The frame: the first tab's screen under the top bar, the bottom bar, the drawer.
        ViewManager vm = AppManager.getInstance().getViewManager();
        assertEquals(0x2F220000, current().mViewType);
        assertNotNull(vm.getTopBar());
        assertNotNull(find(a, "我的自选"));
        for (String tab : new String[] {"行情", "自选", "排名", "交易", "消息"})
            assertTrue(tab, find(a, tab).getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue("the watchlist page first", find(a, "现价").getGlobalVisibleRect(new android.graphics.Rect()));
        DrawerContainer drawer = TradeSessionManager.getInstance().getSlidingMenu();
        // The drawer is the first child of the activity's content view, so the whole frame sits
        // inside it.
        assertSame(drawer, ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
        // goBack answers 2 when the first screen has nothing under it.
        assertEquals("no screen under the first one", 2, vm.goBack());
    }

    @Test
    public void laterStartKeepsTheUserCopyUntilTheMarkerIsGone() throws Exception {
        start();
        File ui = user("syscfg/UIConfig.xml");
        String shipped = new String(Files.readAllBytes(ui.toPath()), StandardCharsets.UTF_8);
        // Renames the 排名 tab title only in the user's copy; the next start reads this copy, so 榜单
        // shows and 排名 is gone.
        Files.write(ui.toPath(), shipped.replace("Title=\"排名\"", "Title=\"榜单\"").getBytes(StandardCharsets.UTF_8));

        Activity a = start();
        assertFalse(AppManager.getInstance().getAndroidCore().IsFisrtRun());
        assertFalse(a.isFinishing());
        assertNotNull("the user's menu is read", find(a, "榜单"));
        assertNull(find(a, "排名"));

        // Removing TdxPad.bj makes the next start a first run again, which copies the shipped
        // UIConfig.xml over the edited one and restores 排名.
        assertTrue(user("TdxPad.bj").delete());
        a = start();
        assertTrue(AppManager.getInstance().getAndroidCore().IsFisrtRun());
        assertNotNull("copied again", find(a, "排名"));
        assertTrue(user("TdxPad.bj").isFile());
    }
}
