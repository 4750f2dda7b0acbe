package com.syvitix.jyframe;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.syvitix.jyuser.ServiceLocator;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trade jobs from the start, with the brokers' trade servers' replacement (stubs/native/jysrv.c) answering. */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {

    /** Types the picture code the form shows (asked for after a refused login; a picture the test can't read). */
    static void pictureCode(View form) throws Exception {
        Object dialog = com.syvitix.AndroidCore.AppManager.getInstance().getViewManager().getCurrentView();
        String code = org.robolectric.util.ReflectionHelpers.getField(dialog, "mStrYzm");
        for (android.widget.EditText e : edits(form)) if (e.getId() == 8197) e.setText(code);
    }

    @Test
    public void loginRefusesAWrongPasswordThenOpensTheItemWithTheAccountMasked() throws Exception {
        Activity a = serve();
        logIn(a, "银证转账", "123456", "999999");
        View refused = dialogWith("交易密码错误");
        assertNotNull(dump(screen(a)), refused);
        host.StartApp.screenshot(refused, new File("target/trade-login-refused.png"));
        confirm(refused);
        edits(screen(a)).get(1).setText("111111");
        pictureCode(screen(a));
        tap(screen(a), "交易登录");
        assertEquals("张三", ServiceLocator.sessionManager.getCurrentUser().clientName);
        assertNotNull(dump(screen(a)), find(screen(a), "转账"));
        back(a);
        assertNotNull(find(screen(a), "0001****3456"));
    }
}
