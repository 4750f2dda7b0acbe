package com.syvitix.DialogViewV2;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.Control.WebCallBridge;
import com.syvitix.jyuser.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Silent login (host type 99), as a web page's login call (tdxLoginTrade) opens it: no form, the
 * login goes out at once and its result goes to the listener the bridge sets after opening it.
 */
@RunWith(RobolectricTestRunner.class)
public class V2JyLoginSilenceTest {

    @Test
    public void aPagesSilentLoginGetsItsAnswerAfterTheListenerIsSet() throws Exception {
        serve();
        List<String> answers = new ArrayList<>();
        WebCallBridge.WebCallback page = (id, func, err, result) -> answers.add(err + ":" + result);
        // a page's re-login of a saved account (host type 99): it carries no password, and the
        // brokers' server (the replacement) refuses it; the refusal reaches the page
        AppManager.getInstance().postWebCall("page1", "tdxLoginTrade", "{\"yhxxdlfs\":99,\"yhxxdlzh\":\"000100123456\","
                + "\"yhxxqsid\":115,\"yhxxyybid\":1,\"yhxxdllx\":8}", page);
        idle();
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("-1:") && answers.get(0).contains("log_err"));
        assertNull(ServiceLocator.sessionManager.findUser("000100123456_115_1_99"));
    }
}
