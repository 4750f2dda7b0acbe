/*
 * Runs end-to-end trade jobs against the answering trade server: a login refused and then retried
 * with the picture code, orders checked against funds and holdings, bank transfers, password
 * changes, fund moves, HK withdrawals, and the web page bridges. Static helpers are shared across
 * tests. pick() and order() drive an order form; submit() and change() fill fields and confirm;
 * shown() joins a dialog's texts. pageQuery() replays the query a page's script sends on load and
 * returns the table that cells() and indexOf() read by column name. Steps within a test are
 * chained, so later balances, contract numbers and serials depend on earlier ones.
 */
package com.syvitix.jyframe;

import static com.syvitix.jyframe.TradeKit.*;
import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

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
        // The current view holds the code it drew in the private field mStrYzm; only the edit with
        // id 8197 receives it, and the other edits keep what they hold.
        Object dialog = com.syvitix.AndroidCore.AppManager.getInstance().getViewManager().getCurrentView();
        String code = org.robolectric.util.ReflectionHelpers.getField(dialog, "mStrYzm");
        for (android.widget.EditText e : edits(form)) if (e.getId() == 8197) e.setText(code);
    }

    @Test
    public void loginRefusesAWrongPasswordThenOpensTheItemWithTheAccountMasked() throws Exception {
        Activity a = serve();
        // 999999 is refused. After that refusal the form needs the picture code, so pictureCode
        // fills it before the retry with 111111.
        logIn(a, "银证转账", "123456", "999999");
        View refused = dialogWith("交易密码错误");
        // The screen dump is the assert message, so a missing dialog reports what was on screen
        // instead.
        assertNotNull(dump(screen(a)), refused);
        host.StartApp.screenshot(refused, new File("target/trade-login-refused.png"));
        confirm(refused);
        edits(screen(a)).get(1).setText("111111");
        pictureCode(screen(a));
        tap(screen(a), "交易登录");
        assertEquals("张三", ServiceLocator.sessionManager.getCurrentUser().clientName);
        assertNotNull(dump(screen(a)), find(screen(a), "转账"));
        back(a);
        // Back on the menu the account shows masked: the first four and last four digits of
        // 000100123456.
        assertNotNull(find(screen(a), "0001****3456"));
    }

    /** Picks a code on an order form through its code row's search, as a user types it. */
    static void pick(View form, String code) {
        // The code row opens a search dialog; the code is typed into its first edit, and 进入 loads
        // that code into the form.
        tap(form.findViewById(14));
        View search = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        edits(search).get(0).setText(code);
        tap(search, "进入");
    }

    /** Fills price and quantity, taps the side's button and confirms; returns the dialog that answers. */
    static View order(View form, String side, String price, String qty) {
        // The first two edits are price and then quantity. The side button raises a question that
        // is accepted, and the latest dialog after that is the answer.
        edits(form).get(0).setText(price);
        edits(form).get(1).setText(qty);
        tap(form, side);
        confirm(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The dialog is looked up a second time because confirming the question leaves the
        // answer's box as the latest dialog.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String shown(View box) {
        // Concatenates every TextView's text in the box with no separator, so contains() matches
        // across the title and the message.
        String s = "";
        for (android.widget.TextView t : all(box, android.widget.TextView.class, new java.util.ArrayList<>())) s += t.getText();
        return s;
    }

    @Test
    public void ordersAreCheckedAgainstFundsAndHoldingsAndListedInTheTradeDetails() throws Exception {
        Activity a = serve();
        logIn(a, "沪港通买入", "123456", "111111");
        View form = screen(a);
        pick(form, "600036");
        assertNotNull(dump(form), find(form, "招商银行"));
        assertNotNull(find(form, "100000.00"));                        // the funds
        // 100000 / 34.12 ≈ 2930.8 shares, rounded down to whole lots of 100, gives 2900.
        assertNotNull(find(form, "2900"));                             // what they buy at 34.12 in lots
        host.StartApp.screenshot(form, new File("target/trade-order-form.png"));
        // 5000 × 34.12 = 170600, above the 100000 in funds, so it is refused; 1000 × 34.12 = 34120
        // passes and takes contract 1.
        assertTrue(shown(order(form, "买入", "34.12", "5000")).contains("可用资金不足"));
        View done = order(form, "买入", "34.12", "1000");
        host.StartApp.screenshot(done, new File("target/trade-order-done.png"));
        assertTrue(shown(done), shown(done).contains("您的申请已提交，合同号是:1"));
        back(a);

        tap(a, "沪港通卖出");                                          // sell part of the holding, not more
        form = screen(a);
        pick(form, "600036");
        assertNotNull(find(form, "3000"));                             // 2000 held and 1000 bought
        // 4000 exceeds the 3000 sellable and is refused; 500 passes as contract 2, since contract
        // numbers count up across forms.
        assertTrue(shown(order(form, "卖出", "34.50", "4000")).contains("可卖股份不足"));
        assertTrue(shown(order(form, "卖出", "34.50", "500")).contains("合同号是:2"));
        back(a);

        tap(a, "港股通买入");                                          // a second form: Hong Kong shares
        form = screen(a);
        pick(form, "00700");
        assertNotNull(find(form, "腾讯控股"));
        // The third accepted order of the session takes contract 3.
        assertTrue(shown(order(form, "买入", "388.600", "100")).contains("合同号是:3"));
        back(a);

        tap(a, "交易明细");                                             // the orders, counted by side
        host.StartApp.screenshot(screen(a), new File("target/trade-details.png"));
        // Each count sits in the child after its label: two buys (600036 and 00700) and one sell.
        assertEquals("2", text(((android.view.ViewGroup) find(screen(a), "买入次数").getParent()).getChildAt(1)));
        assertEquals("1", text(((android.view.ViewGroup) find(screen(a), "卖出次数").getParent()).getChildAt(1)));
        // The details page's URL carries the date range and product code, and these are passed
        // back as the query condition the page would send.
        android.net.Uri url = android.net.Uri.parse(org.robolectric.Shadows.shadowOf(       // and its list, the orders:
                all(screen(a), android.webkit.WebView.class, new java.util.ArrayList<>()).get(0)).getLastLoadedUrl());
        assertTrue(url.getPath().endsWith("assetanalysis/tradedetails.html"));
        org.json.JSONArray t = pageQuery(a, "assetanalysis/tradedetails.html", "AAS.UserJourGet", new org.json.JSONArray()
                .put(new org.json.JSONObject().put("date_start", url.getQueryParameter("startdate"))
                        .put("date_end", url.getQueryParameter("enddate")).put("product_code", url.getQueryParameter("product_code"))).toString());
        assertEquals(t.toString(), 6, t.length());                   // header, names, infos and the three orders
        // bs_flag 0 is a buy and 1 a sell, matching the counts above; the prices match the typed
        // strings, 388.600 included.
        assertEquals("0 600036 招商银行 34.12 1000 1", cells(t, 3, "bs_flag", "product_code", "product_name", "price", "qty", "contract"));
        assertEquals("1 600036 招商银行 34.50 500 2", cells(t, 4, "bs_flag", "product_code", "product_name", "price", "qty", "contract"));
        assertEquals("0 00700 腾讯控股 388.600 100 3", cells(t, 5, "bs_flag", "product_code", "product_name", "price", "qty", "contract"));
    }

    /** Types the texts into the shown fields in order ("" leaves one as it is), taps the button and confirms the question; returns the answer's dialog. */
    static View submit(Activity a, View page, String button, String... texts) {
        // Field i gets texts[i]; an empty string skips that field, so whatever it holds stays.
        for (int i = 0; i < texts.length; i++) if (!texts[i].isEmpty()) type(a, edits(page).get(i), texts[i]);
        tap(page, button);
        confirm(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * A trade page's query as its script sends it on load (Robolectric's WebView runs no script):
     * the call, checked in the page's file (under webApp/app/), goes through the bridge object that
     * the shown WebView holds; gives the table that the answer handed to the page's callback holds in
     * 1227 ([[0,0,rows],[names],[],row...]).
     */
    static org.json.JSONArray pageQuery(Activity a, String page, String func, String cond) throws Exception {
        java.util.List<android.webkit.WebView> shown = all(screen(a), android.webkit.WebView.class, new java.util.ArrayList<>());
        // Exactly one WebView must be on screen; otherwise the dump shows what was there.
        assertEquals(dump(screen(a)), 1, shown.size());
        // The file name without .html is the id the script passes last, for example zzcx for
        // jyhtml/works/yzyw/zzcx.html.
        String id = new File(page).getName().replace(".html", "");
        host.StartApp.screenshot(screen(a), new File("target/trade-" + id + ".png"));
        String html = new String(java.nio.file.Files.readAllBytes(new File(com.syvitix.AndroidCore.tdxAndroidCore.GetUserPath()
                + "webApp/app/" + page).toPath()), "UTF-8");
        // The page source must contain the same call, the function name and the session and
        // callback arguments, so the replay matches what the page sends.
        assertTrue(html.contains("tdxWebView.TdxSendData('FuncID:5010'") && html.contains(func)
                && html.contains("'{\"SendSession\":\"JYSession\"}', 'onList', '" + id + "'"));
        // The request data is [{F1202: func}, {F1227: cond}], the function name followed by its
        // condition JSON.
        String data = new org.json.JSONArray().put(new org.json.JSONObject().put("F1202", func))
                .put(new org.json.JSONObject().put("F1227", cond)).toString();
        // The bridge registered as tdxWebView is taken from the WebView's shadow and called by
        // reflection with the same five strings the script passes.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(org.robolectric.Shadows.shadowOf(shown.get(0)).getJavascriptInterface("tdxWebView"),
                "TdxSendData", from(String.class, "FuncID:5010"), from(String.class, data),
                from(String.class, "{\"SendSession\":\"JYSession\"}"), from(String.class, "onList"), from(String.class, id));
        idle();
        // The answer comes back as a loaded javascript: URL, onList(id, funcId, 0, answer);
        // removing the head and the closing parenthesis leaves the answer array.
        String call = org.robolectric.Shadows.shadowOf(shown.get(0)).getLastLoadedUrl(), head = "javascript:onList('" + id + "','FuncID:5010',0,";
        assertTrue(call, call.startsWith(head));
        org.json.JSONArray answer = new org.json.JSONArray(call.substring(head.length(), call.length() - 1));
        // The answer's element 1 lists field names; the position of F1227 among them indexes
        // element 3, a JSON string that is parsed into the table.
        return new org.json.JSONArray(answer.getJSONArray(3).getString(indexOf(answer.getJSONArray(1), "F1227")));
    }

    /** A row's values under the names, as the page reads them. */
    static String cells(org.json.JSONArray table, int row, String... names) throws Exception {
        String s = "";
        // Joins the values with single spaces in the order of names; row 1 holds the column names,
        // so cells(t, 3, "direction", "amount") gives "0 500.00".
        for (String n : names) s += (s.isEmpty() ? "" : " ") + table.getJSONArray(row).get(indexOf(table.getJSONArray(1), n));
        return s;
    }

    static int indexOf(org.json.JSONArray names, String name) throws Exception {
        // Linear search; a missing name fails the test and lists the names that were searched.
        for (int i = 0; i < names.length(); i++) if (name.equals(names.getString(i))) return i;
        throw new AssertionError(name + " not in " + names);
    }

    @Test
    public void bankTransfersBothWaysCheckTheBankPasswordAndMoveTheBalances() throws Exception {
        Activity a = serve();
        logIn(a, "银证转账", "123456", "111111");
        View page = screen(a);
        assertNotNull(find(page, "01工商银行"));
        // The fields are amount, fund password and bank password; the wrong bank password 999999
        // is refused.
        assertTrue(shown(submit(a, page, "转账", "500", "222222", "999999")).contains("银行密码错误"));
        // The amount field still holds 500, so only the two passwords are typed again; this
        // transfer takes serial 1.
        assertTrue(shown(submit(a, page, "转账", "", "222222", "333333")).contains("转账已报，流水号:1!"));  // the refusal emptied the passwords

        com.syvitix.View.Finger.tap(a, find(screen(a), "证券转银行"));   // the tab, as a finger taps it
        // The second ScrollView holds the fields of the securities-to-bank tab.
        page = all(screen(a), android.widget.ScrollView.class, new java.util.ArrayList<>()).get(1);
        assertTrue(shown(submit(a, page, "转账", "300", "222222")).contains("转账已报，流水号:2!"));
        assertNotNull(find(page, "100200.00"));                        // 100000.00, 500 in, 300 out
        com.syvitix.View.Finger.tap(a, find(screen(a), "转账查询"));    // the tab, as a finger taps it: both
        idle();                                                        // transfers, with direction and amount
        org.json.JSONArray t = pageQuery(a, "jyhtml/works/yzyw/zzcx.html", "AAS.UserTransferGet", "[{}]");
        assertEquals(t.toString(), 5, t.length());                   // header, names, infos and two rows
        assertEquals("0 500.00", cells(t, 3, "direction", "amount"));  // 0 bank to account, 1 back
        assertEquals("1 300.00", cells(t, 4, "direction", "amount"));
        back(a);

        tap(a, "银行余额");                                             // 80000.00 less 500, plus 300
        // The balance query needs the bank password, the same 333333 accepted for the transfer.
        type(a, edits(screen(a)).get(0), "333333");
        tap(screen(a), "查询");
        // 80000 - 500 + 300 = 79800, the bank balance after both transfers.
        assertNotNull(dump(screen(a)), find(screen(a), "79800.00"));
    }

    @Test
    public void aSecondBankListQueryReplacesTheAccountsOfTheFirst() throws Exception {
        Activity a = serve();
        logIn(a, "银行余额", "123456", "111111");
        // The balance view's controller is a private field; calling its bank list request directly
        // repeats the query the screen made when it opened.
        Object ctrl = org.robolectric.util.ReflectionHelpers.getField(
                com.syvitix.AndroidCore.AppManager.getInstance().getViewManager().getCurrentView(), "mV2JyYhyeCtroller");
        ((com.syvitix.jyViewV2.V2JyYhyeCtroller) ctrl).ReqYhyeCx_908();   // the bank list asked for again
        idle();
        org.json.JSONArray accounts = org.robolectric.util.ReflectionHelpers.getField(ctrl, "yhmcJsonArray");
        assertEquals(1, accounts.length());                             // the one bank the server has
    }

    /** Types old, new and again into a password screen (after its first fields) and taps 确认修改. */
    static void change(Activity a, String old, String nw) {
        // Keeps the last three edits, so screens with extra leading fields still get old, new and
        // again; the new password goes into both new fields.
        java.util.List<android.widget.EditText> e = edits(screen(a));
        e = e.subList(e.size() - 3, e.size());
        e.get(0).setText(old);
        e.get(1).setText(nw);
        e.get(2).setText(nw);
        tap(screen(a), "确认修改");
    }

    @Test
    public void changedPasswordsAreTheOnesTheNextLoginAndTransferNeed() throws Exception {
        Activity a = serve();
        logIn(a, "交易密码修改", "123456", "111111");
        change(a, "111111", "666666");
        confirm(dialogWith("交易密码修改成功"));                        // logged out, to log in anew
        // Once the trade password has changed, the session list is empty.
        assertTrue(ServiceLocator.sessionManager.getUserList().isEmpty());
        View form = screen(a);
        // The login form comes back with the account already filled in.
        assertNotNull(find(form, "000100123456"));
        edits(form).get(1).setText("111111");                         // the old one is refused
        tap(form, "交易登录");
        confirm(dialogWith("交易密码错误"));
        edits(form).get(1).setText("666666");
        // The refusal just before means the picture code is now required.
        pictureCode(form);
        tap(form, "交易登录");
        assertNotNull(ServiceLocator.sessionManager.getCurrentUser());
        back(a);

        tap(a, "资金密码修改");
        change(a, "999999", "777777");
        confirm(dialogWith("原资金密码错误"));
        change(a, "222222", "777777");
        assertNotNull(dialogWith("资金密码修改成功"));

        a = serve();                                                   // the server keeps them across a restart
        // Login now takes 666666, and the fund password change accepts 777777 as the old one, so
        // both changes held across a new serve().
        logIn(a, "资金密码修改", "123456", "666666");
        change(a, "777777", "888888");
        assertNotNull(dialogWith("资金密码修改成功"));
    }

    @Test
    public void fundsMoveBetweenTheCustomersAccountsAndAreCollectedBack() throws Exception {
        Activity a = serve();
        logIn(a, "资金调拨", "123456", "111111");
        View page = screen(a);
        tap(page.findViewById(5));                                    // to the second fund account
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "辅-000100123457工商银行");
        type(a, edits(page).get(0), "1000");
        tap(page, "确     定");
        confirm(dialogWith("您确定将000100123456的资金1000元转移到000100123457吗?"));
        // Moving 1000 leaves the main account at 99000, the figure the collect screen shows next.
        assertNotNull(dialogWith("划转成功，1000.00元已转入000100123457"));
        back(a);

        tap(a, "资金归集");                                             // and all of it back to the main one
        page = screen(a);
        assertNotNull(find(page, "99000.00"));
        type(a, edits(page).get(0), "222222");
        tap(page, "资金归集");
        confirm(dialogWith("您确定将所有资金账号上的资金转移到账号000100123456吗?"));
        confirm(dialogWith("资金归集已完成！"));
        // After the collection the main account's figure has risen from 99000.00 to 120000.00.
        assertNotNull(dump(page), find(page, "120000.00"));
    }

    @Test
    public void hkFundsAreWithdrawnWithinWhatIsThere() throws Exception {
        Activity a = serve();
        logIn(a, "港股资金存取", "123456", "111111");
        View page = screen(a);
        tap(page, "存款");                                             // the operation: withdraw
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取款");
        assertNotNull(find(page, "50000.00"));
        type(a, edits(page).get(0), "60000");
        tap(page, "提交");
        // 60000 exceeds the 50000.00 shown as withdrawable.
        confirm(dialogWith("操作金额大于可取金额！"));
        type(a, edits(page).get(0), "3000");
        tap(page, "提交");
        // The confirmation question comes first; accepting it brings the answer with serial 1.
        confirm(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertNotNull(dialogWith("取款申请已受理，流水号:1"));
        tap(page, "取款");                                             // asked again: 3000 less
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取款");
        // 50000 - 3000 = 47000 once the operation is picked again and the amount is queried anew.
        assertNotNull(dump(page), find(page, "47000.00"));
    }

    @Test
    public void aWithdrawalAskedBeforeTheBalanceArrivesWaitsForIt() throws Exception {
        Activity a = start();                                          // no server answers: the balance stays unknown
        login(a, "港股资金存取", "123456", "111111");
        View page = screen(a);
        tap(page, "存款");
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取款");
        type(a, edits(page).get(0), "3000");
        tap(page, "提交");
        // Without a balance answer, the submit is held back with a wait message instead of
        // comparing the amount to an unknown limit.
        assertNotNull(dialogWith("可取金额查询中，请稍后再试！"));
    }

    @Test
    public void tradeDataTooShortForARequestIsAnsweredWithAnError() throws Exception {
        start();
        String[] got = new String[1];
        // Only the function id is sent, with no request data; the callback still receives an
        // answer.
        com.syvitix.AndroidCore.AppManager.getInstance().requestFromModules("SendJyData", "[\"FuncID:922\"]",
                (com.syvitix.AndroidCore.DataService.MessageCallback) (r, p1, p2) -> got[0] = r);
        assertNotNull(got[0]);
        assertEquals(-1, new org.json.JSONArray(got[0]).getInt(0));   // [errflag, content], as the pages read it
    }

    @Test
    public void aLoginListenerThatRemovesItselfLeavesTheNextOneItsAnswer() throws Exception {
        start();
        java.util.List<String> heard = new java.util.ArrayList<>();
        // The session manager singleton is used directly, so listeners can be added and removed
        // around one injected reply.
        com.syvitix.jylogin.SessionManager sm = com.syvitix.jylogin.SessionHolder.instance;
        sm.addLoginListener(new com.syvitix.jylogin.RecCallback.LoginListener() {
            @Override
            public void onTdxJyLoginResult(int err, String info, int type, String session, com.syvitix.tdxJniBridge.JIXCommon rec) {
                heard.add("once");
                // Removing itself during dispatch must not make the manager skip the listener
                // added after it.
                sm.removeLoginListener(this);
            }
        });
        sm.addLoginListener((err, info, type, session, rec) -> heard.add("next"));
        // One failed reply for an unrelated session reaches both listeners, in the order they were
        // added.
        loginReply(-1, "", "other_1", record());
        assertEquals(java.util.List.of("once", "next"), heard);
    }

    /** A trade page's query, from a page that asks for Base64 answers, is answered to the pages' callback Ret_Query. */
    @Test
    public void aTradePagesQueryIsAnsweredToItsCallbackInBase64() throws Exception {
        Activity a = serve();
        logIn(a, "银证转账", "123456", "111111");
        // The web view is built with the current view as its owner; its private handler receives
        // the message the page's query call would post.
        com.syvitix.webview.JyWebView web = new com.syvitix.webview.JyWebView(null, a,
                com.syvitix.AndroidCore.AppManager.getInstance().getViewManager().getCurrentView(), 0, 1);
        android.os.Message m = android.os.Message.obtain(null, 1342177440);   // the page's query call
        m.getData().putString("id", "q1_Base64");
        m.getData().putString("funcid", "tdxqq.query");
        m.getData().putString("data", "[]");
        m.getData().putString("callback", "Ret_Query");
        ((android.os.Handler) org.robolectric.util.ReflectionHelpers.getField(web, "mHandler")).sendMessage(m);
        // The answer is posted asynchronously, so until() waits for the first javascript: URL.
        until(() -> String.valueOf(org.robolectric.Shadows.shadowOf(web.GetWebView()).getLastLoadedUrl()).startsWith("javascript:"));
        String call = org.robolectric.Shadows.shadowOf(web.GetWebView()).getLastLoadedUrl();
        // The id comes back first in the callback, followed by the function id.
        assertTrue(call, call.startsWith("javascript:Ret_Query('q1_Base64','FuncID:"));
        // The answer is the last quoted argument: what lies between the final ,' and the closing
        // ').
        String answer = call.substring(call.lastIndexOf(",'") + 2, call.length() - 2);
        // Decoding with flags 0 must give a JSON array whose first inner array begins with the
        // string "0".
        assertTrue(call, new String(android.util.Base64.decode(answer, 0), "UTF-8").startsWith("[[\"0\""));
    }

    /**
     * With the trade password on, a trade page asks for it (tdxOpenPwdDialog) and its next
     * request carries what the user typed; the password is not written to the preferences.
     */
    @Test
    public void theTradePasswordAPageAsksForIsWhatItsRequestCarries() throws Exception {
        Activity a = serve();
        logIn(a, "修改港股密码", "123456", "111111");
        assertNotNull(find(screen(a), "停用交易密码"));                  // the trade password is on
        // A bridge built from the activity and the app handler is enough to call handleWebFunc
        // directly.
        com.syvitix.Control.WebCallBridge page = new com.syvitix.Control.WebCallBridge(a,
                com.syvitix.AndroidCore.AppManager.getInstance().getHandler(), null);
        page.handleWebFunc("tdxOpenPwdDialog", "{}", "", "", null);
        idle();
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        edits(ask.getWindow().getDecorView()).get(0).setText("111111");
        // The positive button accepts the typed password; the FuncID:106 request that follows must
        // be answered with error flag 0.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String[] got = new String[1];
        String data = new org.json.JSONArray().put(new org.json.JSONObject().put("F134", "passwordstr").put("F136", "654321")).toString();
        com.syvitix.AndroidCore.AppManager.getInstance().requestFromModules("SendJyData",
                new org.json.JSONArray().put("FuncID:106").put(data).put("").put("Ret").put("p1").put("").toString(),
                (com.syvitix.AndroidCore.DataService.MessageCallback) (r, p1, p2) -> got[0] = r);
        until(() -> got[0] != null);
        assertTrue(got[0], got[0].startsWith("[0"));
        // The ZSHKJYMM preferences hold no JYPassword after the dialog has been used.
        assertEquals("", a.getSharedPreferences("ZSHKJYMM", 0).getString("JYPassword", ""));
    }

    /** A web page's message box (tdxOpenDialog) is drawn with its title and its one, two or three buttons. */
    @Test
    public void aPagesMessageBoxIsDrawnWithItsButtons() throws Exception {
        Activity main = serve();
        com.syvitix.Control.WebCallBridge page = new com.syvitix.Control.WebCallBridge(main, com.syvitix.AndroidCore.AppManager.getInstance().getHandler(), null);
        org.json.JSONArray buttons = new org.json.JSONArray();
        // The buttons array grows by one on each pass, so boxes with one, two and three buttons
        // are drawn, each screenshot named by the count.
        for (String name : new String[] {"取消", "稍后", "确定"}) {
            buttons.put(new org.json.JSONObject().put("value", name));
            String box = new org.json.JSONObject().put("title", "提示").put("content", "确认提交?").put("buttons", buttons.toString()).toString();
            // The box goes in as a one-element JSON array, with buttons as a JSON string inside
            // the object.
            page.handleWebFunc("tdxOpenDialog", "[" + box + "]", "", "", null);
            idle();
            android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            host.StartApp.screenshot(shown.getWindow().getDecorView(), new java.io.File("target/message-box-" + buttons.length() + ".png"));
            // Each box is dismissed so only one is showing when the next is drawn.
            shown.dismiss();
        }
    }
}
