/*
 * Exercises the trade account menu through the TradeKit helpers. After a login the menu row shows
 * the masked account, and its popup adds accounts, switches between them and logs them all out;
 * the account management screen then deletes saved records or logs one in again. popup() reads the
 * latest popup window from the application shadow. row() climbs from a masked-account text to its
 * enclosing ItemMenuView, so a button is found within that one account's row. Assertions read
 * sessions from ServiceLocator's session manager and saved records from a freshly loaded
 * UserRecordStore.
 */
package com.syvitix.jyView;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.javaList.ItemMenuView;
import com.syvitix.jyuser.ServiceLocator;
import com.syvitix.jyuser.UserRecordStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** Trade accounts: the menu's account row and its list, switching, logging out, saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchPopupTest {

    private static View popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The saved-account row showing this account. */
    private static View row(Activity a, String account) {
        // Every row holds the same buttons, so scoping a tap to the row keeps 删除 or 登录 tied to the
        // named account.
        View v = find(screen(a), account);
        while (!(v instanceof ItemMenuView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void accountsSwitchLogOutAndStaySavedMasked() throws Exception {
        Activity a = serve();
        logIn(a, "银证转账", "123456", "111111");
        back(a);
        // The mask keeps the first four and last four digits of 000100123456, giving 0001****3456.
        tap(a, "0001****3456");                  // the menu's account row lists the accounts
        tap(popup(), "添加新账户");
        logIn(screen(a), "654321", "222222");
        assertNotNull(find(screen(a), "0001****4321"));
        tap(a, "0001****4321");
        tap(popup(), "0001****3456");           // switch back to the first
        assertNotNull(find(screen(a), "0001****3456"));
        // The session key begins with the full account, which shows the first account is current
        // again after the switch back.
        assertEquals("000100123456_115_1_0", ServiceLocator.sessionManager.getCurrentSession());

        tap(a, "0001****3456");
        tap(popup(), "退出所有账户");
        confirm(dialogWith("确定要退出所有登录账户？"));
        assertNotNull(find(screen(a), "交易未登录"));
        assertTrue(ServiceLocator.sessionManager.getUserList().isEmpty());

        tap(a, "账户管理");                       // both stay saved, masked, logged out
        tap(row(a, "0001****4321"), "删除");
        confirm(dialogWith("是否删除账号:000100654321"));
        assertNull(find(screen(a), "0001****4321"));
        // A new store that loads its records shows what was kept apart from the screen: after one
        // delete, only the first account remains.
        UserRecordStore saved = new UserRecordStore();
        saved.loadRecords();
        assertEquals(1, saved.getRecordList().size());
        assertEquals("000100123456", saved.getRecordList().get(0).loginAccount);

        tap(row(a, "0001****3456"), "登录");       // a saved account logs in again with its branch
        View form = dialogWith("交易登录");
        // The login form comes pre-filled with the saved full account, so only the password is
        // typed.
        assertEquals("000100123456", edits(form).get(0).getText().toString());
        edits(form).get(1).setText("111111");
        tap(form, "交易登录");
        assertEquals("000100123456_115_1_0", ServiceLocator.sessionManager.getCurrentSession());
    }

    /** The trade title's account list: the account picked is the line the title then shows. */
    @Test
    public void pickedAccountStaysUnderTheTitle() throws Exception {
        Activity a = serve();
        logIn(a, "银证转账", "123456", "111111");
        AppManager.getInstance().requestFromModules("openjydroplist", "", null);
        idle();
        // The popup's list is looked up by its id, and tapping row 0 picks the first account. The
        // top bar's private title field is then read by reflection; it holds the name, the masked
        // account, a CRLF and the account kind.
        ListView list = popup().findViewById(12);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("张三(0001****3456)\r\n普通交易账号",
                ReflectionHelpers.getField(AppManager.getInstance().getViewManager().getTopBar(), "mstrDropTitle"));
    }
}
