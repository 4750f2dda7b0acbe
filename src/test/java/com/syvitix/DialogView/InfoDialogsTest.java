/*
 * Opens several dialogs from the drawer or by view type, and checks their titles and controls,
 * their input rules, and what they hand back. Owner is a minimal UIViewBase that records each
 * onNotify as the id followed by its parameters. The web-page and choice tests compare that record
 * with the expected messages. Server state, feedback storage and list sizing are checked through
 * rendered text, a file under the user path's parent, and layout params.
 */
package com.syvitix.DialogView;

import static com.syvitix.hqgg.DetailDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.DialogManager;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.DialogTitleView;
import com.syvitix.Control.ListBoxView;
import com.syvitix.Control.MobileInfoAltView;
import com.syvitix.Control.MobileInfoLiteView;
import com.syvitix.Control.MobileInfoView;
import com.syvitix.Control.MobileSetNetView;
import com.syvitix.View.QKit;
import com.syvitix.javaControl.TextButton;

import host.StartApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** System information, feedback, server, web page, list choice and date dialogs. */
@RunWith(RobolectricTestRunner.class)
public class InfoDialogsTest {

    /** A screen that opens a dialog and hears what it hands back (its onNotify). */
    static class Owner extends UIViewBase {
        /**
         * Messages in arrival order, each as id followed by its parameters, joined by commas.
         */
        final List<String> heard = new ArrayList<>();

        Owner(Activity act) {
            super(act);
        }

        @Override public int onNotify(int id, tdxParam p, int ptr) {
            // For example, id 1342177405 with parameters 1 and 0 becomes "1342177405,1,0".
            StringBuilder b = new StringBuilder("" + id);
            for (int i = 0; i < p.getParamNum(); i++) b.append(',').append(p.getParamByNo(i));
            heard.add(b.toString());
            return 0;
        }
    }

    private static View shown(Dialog d) {
        return d.getWindow().getDecorView();
    }

    @Test
    public void systemInfoPagesShowTheirOwnTitleAndControl() throws Exception {
        Activity act = StartApp.launchFresh();
        assertTrue(drawerItem(act, "网络状态") instanceof XtInfoDialog);
        // Exactly one MobileInfoLiteView in the window tells this page apart from the two opened
        // by view type below.
        assertEquals(1, all(act.getWindow().getDecorView(), MobileInfoLiteView.class).size());
        back(act);
        open(811597824);
        assertNotNull(text(act, "流量信息"));
        assertEquals(1, all(act.getWindow().getDecorView(), MobileInfoAltView.class).size());
        back(act);
        open(812646400);
        assertNotNull(text(act, "版本信息"));
        assertEquals(1, all(act.getWindow().getDecorView(), MobileInfoView.class).size());
    }

    /** 网络状态: the network type, then the servers the session manager hands to, each with its state and host. */
    @Test
    public void networkStateShowsTheNetworkTypeAndTheServersWithTheirState() throws Exception {
        Activity act = StartApp.launchFresh();
        drawerItem(act, "网络状态");
        // SettingsDialogsTest.drawn gives the control's rows joined by |, which lets the whole
        // state be compared as one string.
        String shown = SettingsDialogsTest.drawn(all(current().GetShowView(), MobileInfoLiteView.class).get(0));
        assertEquals("网络类型  移动网络|行情主站  未连接|    行情主站1 hq1.example.com:7709|交易主站  未连接|"
                + "    交易主站1 jy1.example.com:7708|用户中心  已连接|", shown);   // the user centre took the device's login
        back(act);
        ((android.view.ViewGroup) text(act, "暂无自选,点击添加").getParent()).getChildAt(0).performClick();   // the search
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Typing a code fragment makes the search query the quote server; once 浦发银行 appears the
        // quote master is connected, so the next 网络状态 shows 已连接 for it.
        all(search, EditText.class).get(0).setText("60");
        com.syvitix.xxzx.XxzxKit.until(() -> text(search, "浦发银行") != null);     // the quote server answered
        ShadowDialog.getLatestDialog().dismiss();
        drawerItem(act, "网络状态");
        StartApp.screenshot(current().GetShowView(), new java.io.File("target/network-state.png"));
        shown = SettingsDialogsTest.drawn(all(current().GetShowView(), MobileInfoLiteView.class).get(0));
        assertTrue(shown, shown.startsWith("网络类型  移动网络|行情主站  已连接|"));
    }

    @Test
    public void feedbackNeedsTextAndAnElevenDigitPhoneThenGoesToTheServer() throws Exception {
        Activity act = StartApp.launchFresh();
        UIViewBase page = drawerItem(act, "用户反馈");
        assertTrue(page instanceof YhfkDialog);
        List<EditText> edits = all(page.GetShowView(), EditText.class);
        // The checks run in order: empty content, then empty phone, then a phone that is not 11
        // digits (the 10-digit 1380013800), and only then the submit.
        tap(act, "提交");
        assertEquals("请输入反馈内容", toast());
        type(edits.get(0), "分时图卡顿");
        // 分时图卡顿 is five characters, so the counter reads 5 of 200.
        assertNotNull(text(act, "5/200"));
        tap(act, "提交");
        assertEquals("请输入手机号", toast());
        type(edits.get(1), "1380013800");
        tap(act, "提交");
        assertEquals("请输入正确的手机号", toast());
        type(edits.get(1), "13800138000");
        tap(act, "提交");                                  // the message server's replacement keeps it and thanks
        // A successful submit clears the content field, while the dialog stays open.
        com.syvitix.xxzx.XxzxKit.until(() -> edits.get(0).getText().length() == 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        File kept = new File(new File(com.syvitix.AndroidCore.tdxAndroidCore.GetUserPath()).getParentFile(), "servers/yht_feedback.txt");
        // The stored line is the contact JSON (phone set, QQ and WeChat empty), then |, then the
        // content, ending in a newline.
        assertEquals("{\"Phone\":\"13800138000\",\"QQ\":\"\",\"Wexin\":\"\"}|分时图卡顿\n", new String(java.nio.file.Files.readAllBytes(kept.toPath()), "UTF-8"));
    }

    @Test
    public void serverSettingsShowTheHostKindsAndTheEngineSizesTheList() throws Exception {
        Activity act = StartApp.launchFresh();
        UIViewBase before = current();
        UIViewBase page = open(805961728);              // 设置 of the settings page (0x300A0000)
        assertTrue(page instanceof SetNetDialog);
        assertNotNull(text(act, "行情主站"));
        assertNotNull(text(act, "交易主站"));
        assertNotNull(text(act, "信用主站"));
        View list = all(page.GetShowView(), MobileSetNetView.class).get(0);
        tdxParam one = new tdxParam();
        one.setTdxParam(0, 0, "321");
        // With only parameter 0 set the message is ignored; once parameter 1 is also present,
        // parameter 0 (321) becomes the list's height.
        page.onNotify(268488723, one, 0);                // one value only: not a size message
        assertNotEquals(321, list.getLayoutParams().height);
        one.setTdxParam(1, 0, "0");
        page.onNotify(268488723, one, 0);
        assertEquals(321, list.getLayoutParams().height);
        // engineClick index 1 is 确定, which closes the dialog and returns to the screen that was
        // current before.
        QKit.engineClick(page.GetShowView(), 1);         // 确定
        assertSame(before, current());
    }

    @Test
    public void webPageDialogLoadsALocalPageAndTellsItsOwnerHowItClosed() throws Exception {
        Activity act = StartApp.launchFresh();
        Owner owner = new Owner(act);
        String page = "file:///" + AppManager.getInstance().GetUserDataPath() + "webApp/app/mainhtml/lccp.html";
        Dialog d = owner.OpenWebViewDialog(7168, "理财产品", page);
        idle();
        WebView web = all(shown(d), WebView.class).get(0);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Closing through the TextButton sends the owner one message whose parameters are 1 and 0.
        all(shown(d), TextButton.class).get(0).performClick();   // the close button
        idle();
        assertFalse(d.isShowing());
        assertEquals(List.of("1342177405,1,0"), owner.heard);
        owner.heard.clear();
        d = owner.OpenWebViewDialog(7424, "L2权限开通", page);  // the titled kind, closed without a result
        idle();
        assertNotNull(text(shown(d), "L2权限开通"));
        // Cancelling the titled kind sends its owner nothing.
        d.cancel();
        idle();
        assertTrue(owner.heard.isEmpty());
    }

    @Test
    public void listChoiceHandsThePickedRowToItsOwnerAndDateChoiceTheDate() throws Exception {
        Activity act = StartApp.launchFresh();
        Owner owner = new Owner(act);
        Dialog d = DialogManager.getInstance().showChoiceDialog(act, owner, 0, 2, "转账方式", 0, null, "取消");
        idle();
        assertEquals(1, all(shown(d), DialogTitleView.class).size());   // the engine draws 转账方式
        // The ListBoxView keeps the dialog that owns it in its private mOwnerView, so it is read
        // by reflection.
        UIViewBase choice = ReflectionHelpers.getField(all(shown(d), ListBoxView.class).get(0), "mOwnerView");
        assertTrue(choice instanceof SingleSelDialog);
        tdxParam bad = new tdxParam();
        bad.setTdxParam(0, 3, "银证转账");
        // The message id matches but the parameters are not a row pair, so onNotify returns 0 and
        // the dialog stays open.
        assertEquals(0, choice.onNotify(268451841, bad, 0));   // not a row and dialog id: ignored
        assertTrue(d.isShowing());
        tdxParam row = new tdxParam();
        row.setTdxParam(0, 0, "1");
        row.setTdxParam(1, 0, "2");
        choice.onNotify(268451841, row, 0);              // the engine's list: row 1 picked
        idle();
        assertFalse(d.isShowing());
        // The picked row goes to the owner with the same id and the same two parameters, 1 and 2.
        assertEquals(List.of("268451841,1,2"), owner.heard);
        owner.heard.clear();

        // No screen opens the date dialog: it is built as the dialog manager builds a choice dialog, with its view type.
        d = ReflectionHelpers.callInstanceMethod(DialogManager.getInstance(), "showChoiceDialogOfType",
                ClassParameter.from(android.content.Context.class, act), ClassParameter.from(UIViewBase.class, owner),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 9), ClassParameter.from(int.class, 805765120),
                ClassParameter.from(String.class, "起始日期"), ClassParameter.from(int.class, 0),
                ClassParameter.from(String.class, "确定"), ClassParameter.from(String.class, "取消"), ClassParameter.from(int.class, 0));
        idle();
        // DatePicker months start at 0, so this is 5 January 2024; the owner receives year, month
        // and day as set.
        all(shown(d), DatePicker.class).get(0).updateDate(2024, 0, 5);
        QKit.engineClick(shown(d), 1);                   // 确定
        assertFalse(d.isShowing());
        // The 9 is the id passed as the fourth argument to showChoiceDialogOfType, followed by
        // 2024, 0 and 5.
        assertEquals("1342177301,9,2024,0,5", owner.heard.get(0));      // then the base tells it closed by a button
    }
}
