/*
 * Tests the trade login screen's checks and the session handling behind them, using the TradeKit
 * helpers. With serve() a trade server answers. With start() no server answers, so the test
 * injects replies through loginReply and reply and reads the requests that went out through
 * sent(). The shareholder re-fetch tests post the tdxReFetchGDDM web call through AppManager and
 * collect each callback result; the first number of the result's first array is the error code.
 * The last test opens the two-factor page, checks the URL it loads, and checks that each opening
 * reports exactly one verdict.
 */
package com.syvitix.jyViewV2;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.Control.WebCallBridge;
import com.syvitix.Control.tdxWebView;
import com.syvitix.DialogViewV2.V2JyLoginDialog;
import com.syvitix.jyframe.TradeKit.Sent;
import com.syvitix.jyuser.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Trade login from the trade menu: the form's checks, the brokers' server's answers and failures; the holder re-fetch and two-factor page. */
@RunWith(RobolectricTestRunner.class)
public class V2JyLoginViewCtrollerTest {

    @Test
    public void loginChecksTheFormAndAsksForThePictureCodeAfterARefusal() throws Exception {
        Activity a = serve();
        tap(a, "交易");
        tap(a, "银证转账");
        List<EditText> e = edits(screen(a));
        tap(a, "交易登录");
        // Empty fields are reported one at a time in order: the name first, so the password
        // message only appears once a name is set.
        assertEquals("请输入用户名.", ShadowToast.getTextOfLatestToast());
        e.get(0).setText("123456");
        tap(a, "交易登录");
        assertEquals("请输入用户密码.", ShadowToast.getTextOfLatestToast());
        e.get(1).setText("999999");
        tap(a, "交易登录");
        confirm(dialogWith("交易密码错误"));                  // refused by the brokers' server
        e.get(1).setText("111111");                          // from then on the picture code is asked for
        e.get(2).setText("x");
        tap(a, "交易登录");
        // With the picture code field filled wrongly, the login is refused with a toast and no
        // current user exists afterwards.
        assertEquals("验证码不正确.", ShadowToast.getTextOfLatestToast());
        assertNull(ServiceLocator.sessionManager.getCurrentUser());
    }

    @Test
    public void aLoggedInAccountOpensTheOtherTradeFunctionsWithoutAskingAgain() throws Exception {
        Activity a = serve();
        logIn(a, "银证转账", "123456", "111111");
        back(a);
        tap(a, "银行余额");
        assertNotNull(find(screen(a), "人民币"));
        assertNull(find(screen(a), "交易登录"));
    }

    @Test
    public void loginRepliesForOtherSessionsOrFailedQueriesDoNotLogIn() throws Exception {
        Activity a = start();
        tap(a, "交易");
        tap(a, "银证转账");
        List<EditText> e = edits(screen(a));
        e.get(0).setText("123456");
        e.get(1).setText("111111");
        tap(a, "交易登录");
        // The login request just sent; its session is the one a reply must carry to count for this
        // login.
        Sent login = sent().last("");
        // a reply for some other login is not this one's
        loginReply(0, "", "999_115_1_0", record(new Object[] {120, "1"}));
        // No shareholder query follows, which shows that the reply for session 999_115_1_0 was
        // ignored.
        assertNull(sent().last("gdcx"));
        // the shareholder query fails: the session is dropped and the reason shown
        loginReply(0, "", login.session, record(new Object[] {120, "88001"}, new Object[] {120, "000100123456", 125, 8}));
        // Error flag 1 on the shareholder query ends the half-made login: a box shows the reason
        // and no user is kept under that session.
        reply(sent().last("gdcx"), 1, "股东查询失败", record());
        assertNotNull(dialogWith("股东查询失败"));
        assertNull(ServiceLocator.sessionManager.findUser(login.session));
    }

    @Test
    public void anAccountAlreadyLoggedInIsNotLoggedInTwice() throws Exception {
        Activity a = serve();
        logIn(a, "银证转账", "123456", "111111");
        back(a);
        tap(a, "0001****3456");
        tap(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), "添加新账户");
        logIn(screen(a), "123456", "111111");
        // The second login of the same account is refused by its account number, leaving one user
        // in the session list.
        assertNotNull(dialogWith("用户：000100123456已登录！"));
        assertEquals(1, ServiceLocator.sessionManager.getUserList().size());
    }

    @Test
    public void shareholderRefetchKeepsTheServersHolders() throws Exception {
        Activity a = serve();
        logIn(a, "银证转账", "123456", "111111");
        String session = ServiceLocator.sessionManager.getCurrentSession();
        List<String> answers = new ArrayList<>();
        WebCallBridge.WebCallback page = (id, func, err, result) -> answers.add(result);
        // The argument is a JSON object that names the session; the answer arrives through the
        // callback once idle() has run the posted work.
        AppManager.getInstance().postWebCall("page1", "tdxReFetchGDDM", "{\"SessionID\":\"" + session + "\"}", page);
        idle();
        assertEquals(1, answers.size());
        // An error code of 0 in the first inner array means the re-fetch succeeded.
        assertEquals(0, new JSONArray(answers.get(0)).getJSONArray(0).getInt(0));
        JyUserInfo user = ServiceLocator.sessionManager.findUser(session);
        // After the re-fetch the user holds two shareholder records, and findMainGdInfo(1) gives
        // the account the server sent.
        assertEquals(2, user.getGdInfoCount());
        assertEquals("A123456789", user.findMainGdInfo(1).gdAccount);
    }

    @Test
    public void aShareholderRefetchForASessionNotLoggedInIsAnswered() throws Exception {
        start();
        List<String> answers = new ArrayList<>();
        WebCallBridge.WebCallback page = (id, func, err, result) -> answers.add(result);
        AppManager.getInstance().postWebCall("page1", "tdxReFetchGDDM", "{\"SessionID\":\"none\"}", page);
        idle();
        assertEquals(1, answers.size());
        // An unknown session is still answered: exactly one callback, carrying error code -10001.
        assertEquals(-10001, new JSONArray(answers.get(0)).getJSONArray(0).getInt(0));
    }

    @Test
    public void aFailedShareholderRefetchKeepsTheHolders() throws Exception {
        Activity a = start();                                  // a failure the brokers' replacement never gives
        String session = login(a, "银证转账", "123456", "111111");
        List<String> answers = new ArrayList<>();
        WebCallBridge.WebCallback page = (id, func, err, result) -> answers.add(result);
        AppManager.getInstance().postWebCall("page1", "tdxReFetchGDDM", "{\"SessionID\":\"" + session + "\"}", page);
        idle();
        // The re-fetch request is answered by hand with error flag 1; the callback then carries
        // -10001 and the message text, while the two earlier records remain.
        reply(sent().last("gdcx_1122"), 1, "股东查询失败", record());
        JSONArray failed = new JSONArray(answers.get(0)).getJSONArray(0);
        assertEquals(-10001, failed.getInt(0));
        assertEquals("股东查询失败", failed.getString(1));
        assertEquals(2, ServiceLocator.sessionManager.findUser(session).getGdInfoCount());   // as they were
    }

    @Test
    public void twoFactorPageShowsTheBrokersCheckAndReportsItsVerdictOnce() throws Exception {
        Activity a = start();
        Bundle data = new Bundle();
        data.putString("username", "000100123456");
        data.putString("mfaurl", "https://mfa.example/check");
        data.putString("mfadecodekey", "k1");
        List<String> verdicts = new ArrayList<>();
        // The callback records each verdict as id:msg. The bundle's user name and decode key
        // become query parameters of the check URL loaded below.
        AppManager.getInstance().sendOpenView(0x53550000, 2, data, (id, msg) -> verdicts.add(id + ":" + msg));
        idle();
        UIViewBase page = AppManager.getInstance().getViewManager().getCurrentView();
        // The web view is a private field of the page, reached by reflection; its shadow gives the
        // last URL loaded.
        android.webkit.WebView web = ((tdxWebView) ReflectionHelpers.getField(page, "mWebView")).GetWebView();
        assertEquals("https://mfa.example/check?username=000100123456&decodekey=k1",
                Shadows.shadowOf(web).getLastLoadedUrl());
        // A success message from the page produces the verdict, and leaving afterwards adds
        // nothing, so the list holds one entry.
        page.SendCallBackMsg(new JSONObject("{\"MSGTYPE\":\"ZTMFAYZSUC\",\"PARAM0\":\"ok\"}"));
        back(a);
        assertEquals("[ZTMFAYZSUC:ok]", verdicts.toString());

        AppManager.getInstance().sendOpenView(0x53550000, 2, data, (id, msg) -> verdicts.add(id + ":" + msg));
        idle();
        back(a);                                              // left without a verdict
        // Leaving without a verdict reports ZTMFAYZFAILED with an empty message, so each opening
        // reports once.
        assertEquals("[ZTMFAYZSUC:ok, ZTMFAYZFAILED:]", verdicts.toString());
    }
}
