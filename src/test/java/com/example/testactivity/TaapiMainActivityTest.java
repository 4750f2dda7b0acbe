/*
 * Robolectric tests that drive the server host editor, which is started from the app's search
 * dialog. The first test edits, adds and deletes hosts across two save cycles. It checks the
 * toasts, the list rows after each resume, the bytes written to taapi.xml, and a reload through
 * TaapiConfigLoader. The second test turns logging on and checks both the stored config value and
 * the editor's result text. The helpers look up views by resource name, build whichever activity
 * the previous one last started, and advance the main looper after each click so that posted work
 * has run before the assertions.
 */
package com.example.testactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.ResourceIdHelper;
import com.syvitix.config.TaapiCluster;
import com.syvitix.config.TaapiConfigLoader;
import com.syvitix.javaControl.InputEditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The server host editor, opened from the search dialog with the taapi.xml text. */
@RunWith(RobolectricTestRunner.class)
public class TaapiMainActivityTest {
    /**
     * Runs every main-looper task that is due within the next half second, including delayed ones,
     * so dialogs, toasts and started intents are in place before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Depth-first search that returns the first view, in child order, that is an instance of c and
     * whose text equals text; a null text matches any view of that class. When text is given, the
     * cast expects c to be a TextView type.
     */
    static View find(View v, Class<?> c, String text) {
        if (c.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = find(g.getChildAt(i), c, text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Takes the intent that from started last (Robolectric removes it from the queue), asserts
     * that it targets cls, and builds the target through setup with that intent. If no activity
     * was started, next is null and the test fails with a NullPointerException rather than an
     * assertion.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> cls, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    private static <T extends Activity> T open(Class<T> cls, Activity from) {
        return start(cls, from).get();
    }

    /**
     * Resolves the id from its resource name through ResourceIdHelper; the result is cast to
     * whatever type the caller assigns it to.
     */
    private static <T extends View> T view(Activity a, String id) {
        return a.findViewById(ResourceIdHelper.getViewId(a, id));
    }

    private static void click(Activity a, String id) {
        view(a, id).performClick();
        idle();
    }

    private static void type(Activity a, String id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    private static SenondActivity openHost(TaapiMainActivity editor, int row) {
        ListView list = view(editor, "listview");
        // Builds the row's view through the adapter and clicks it as a list item, which makes the
        // editor start the host screen that open then picks up.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        return open(SenondActivity.class, editor);
    }

    /** Opens the stock search dialog (as the watchlist's add button does) and types the editor's code. */
    static ActivityController<TaapiMainActivity> openEditor(Activity main) {
        // Typing the code into the dialog's input field is what starts the editor, so the editor
        // is taken from main's started intents.
        AppManager.getInstance().requestFromModules("openpyxgdialog", "", null);
        idle();
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) find(search.getWindow().getDecorView(), InputEditText.class, null)).setText("05550123456");
        idle();
        return start(TaapiMainActivity.class, main);
    }

    /**
     * Reads the name label from a freshly built row, so the value reflects the adapter's current
     * data.
     */
    private static String name(TaapiMainActivity editor, int row) {
        ListView list = view(editor, "listview");
        View v = list.getAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(ResourceIdHelper.getViewId(editor, "name"))).getText().toString();
    }

    @Test
    public void hostsEditedAddedAndDeletedAreSavedAndReopenedIntact() throws Exception {
        Activity main = host.StartApp.launch();
        ActivityController<TaapiMainActivity> shown = openEditor(main);
        TaapiMainActivity editor = shown.get();
        ListView list = view(editor, "listview");
        // The starting file yields nine rows; the later checks rely on the names at fixed rows.
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("行情主站2", name(editor, 1));

        SenondActivity host = openHost(editor, 1);
        // An amend with unchanged fields is refused with the no-change toast.
        click(host, "amend"); // nothing changed yet
        assertEquals("没有修改不能提交！请做出修改后提交修改", ShadowToast.getTextOfLatestToast());
        type(host, "Addr", "10.0.0.8");
        type(host, "Port", "7711");
        click(host, "amend");
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // A successful amend finishes the host screen.
        assertTrue(host.isFinishing());

        // The editor is cycled through pause and resume before the host is reopened, so the list
        // shows the amended state.
        shown.pause().resume();
        host = openHost(editor, 1);
        assertEquals("10.0.0.8", ((TextView) view(host, "Addr")).getText().toString());
        click(host, "add");
        ThreeActivity add = open(ThreeActivity.class, host);
        // The add screen is labelled with the cluster of the host it was opened from.
        assertEquals("(100)行情主站", ((TextView) view(add, "threeCluster")).getText().toString());
        type(add, "threeid", "3");
        // An id alone is rejected because the name is still empty.
        click(add, "amendAdd");
        assertEquals("name不能为空！", ShadowToast.getTextOfLatestToast());
        type(add, "threename", "行情主站5");
        type(add, "threeidAddr", "hq5.example.com");
        type(add, "threeidPort", "7709");
        type(add, "threeWeightFactor", "2");
        click(add, "amendAdd");
        assertEquals("添加成功！添加点位于：(100)行情主站", ShadowToast.getTextOfLatestToast());

        shown.pause().resume();
        // The addition raises the count from nine to ten. Row 9 is identified by its CN field
        // before being deleted.
        assertEquals(10, ((ListView) view(editor, "listview")).getAdapter().getCount());
        host = openHost(editor, 9);
        assertEquals("xy2.example.com", ((TextView) view(host, "CN")).getText().toString());
        click(host, "delete");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除此服务器?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        shown.pause().resume();
        // The file is read only after main has received the editor's result intent from the back
        // key.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(main).receiveResult(new Intent(main, TaapiMainActivity.class), Activity.RESULT_OK,
                shadowOf(editor).getResultIntent());
        idle();

        byte[] saved = java.nio.file.Files.readAllBytes(new java.io.File(AppManager.getInstance().GetUserDataPath(), "taapi.xml").toPath());
        String text = new String(saved, "GBK");                // written in the code page it names
        // The file's text serves as the assertion message, so a failure shows what was written.
        assertTrue(text, text.contains("encoding=\"GB2312\"") && text.contains("信用交易主站1") && text.contains("行情主站5"));
        TaapiConfigLoader loader = new TaapiConfigLoader(main);
        assertEquals(0, loader.load());
        TaapiCluster hq = loader.getClusters().get(0);
        // The first cluster has five hosts. The edited host at index 1 keeps its new address and
        // its port as the string "7711", and the added host is last at index 4.
        assertEquals(5, hq.hosts.size());
        assertEquals("10.0.0.8", hq.hosts.get(1).addr);
        assertEquals("7711", hq.hosts.get(1).port);
        assertEquals("行情主站5", hq.hosts.get(4).mstrName);

        shown = openEditor(main);                             // reopened: names intact
        editor = shown.get();
        // One host added and one deleted brings the list back from ten rows to nine.
        assertEquals(9, ((ListView) view(editor, "listview")).getAdapter().getCount());
        assertEquals("行情主站2", name(editor, 1));
        // The added host sits at row 4, ahead of rows from later clusters, rather than at the end
        // of the list.
        assertEquals("行情主站5", name(editor, 4));
        assertEquals("信用交易主站1", name(editor, 8));

        host = openHost(editor, 1);                           // edited again after the save
        type(host, "Port", "7712");
        click(host, "amend");
        shown.pause().resume();
        assertEquals("行情主站2", name(editor, 1));
        assertEquals("信用交易主站1", name(editor, 8));
        host = openHost(editor, 1);
        click(host, "add");
        add = open(ThreeActivity.class, host);
        type(add, "threeid", "6");
        type(add, "threename", "行情主站6");
        type(add, "threeidAddr", "hq6.example.com");
        type(add, "threeidPort", "7709");
        type(add, "threeWeightFactor", "2");
        click(add, "amendAdd");
        shown.pause().resume();
        // Deleting row 0 moves every later row up by one, so the host that was in row 1 ends up in
        // row 0.
        host = openHost(editor, 0);
        click(host, "delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shown.pause().resume();
        assertEquals("行情主站2", name(editor, 0));
        assertEquals("行情主站6", name(editor, 4));
        assertEquals("信用交易主站1", name(editor, 8));
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(main).receiveResult(new Intent(main, TaapiMainActivity.class), Activity.RESULT_OK,
                shadowOf(editor).getResultIntent());
        idle();
        text = new String(java.nio.file.Files.readAllBytes(new java.io.File(AppManager.getInstance().GetUserDataPath(), "taapi.xml").toPath()), "GBK");
        // The absence of "??" shows that every name could be encoded in the file's code page.
        assertTrue(text, text.contains("行情主站6") && text.contains("信用交易主站1") && !text.contains("??"));
        editor = openEditor(main).get();
        // The reopened list shows the second save: because of the row-0 deletion, the first added
        // host moved from row 4 to row 3.
        assertEquals("行情主站5", name(editor, 3));
        assertEquals("行情主站6", name(editor, 4));
        assertEquals("信用交易主站1", name(editor, 8));
    }

    @Test
    public void logSettingsGoIntoTheXml() throws Exception {
        Activity main = host.StartApp.launch();
        TaapiMainActivity editor = openEditor(main).get();
        click(editor, "log_button");
        LogSetActivity log = open(LogSetActivity.class, editor);
        CheckBox on = view(log, "log_checkbox");
        // Logging starts off. Ticking the box writes level 4 to syscfg.json straight away, before
        // the save button is pressed.
        assertFalse(on.isChecked());
        on.performClick();
        assertEquals("4", AppManager.getInstance().getRootView().GetLocalCfg("syscfg.json", "0", "Public", "LogLevel"));
        type(log, "log_edittext", "/sdcard/tdxlog");
        click(log, "log_button");
        assertEquals("LOG设置保存成功！", ShadowToast.getTextOfLatestToast());
        // After the save, the editor's static result text holds a Log element with On set to 1 and
        // the typed path.
        assertTrue(TaapiMainActivity.mResult.contains("<Log On=\"1\" Path=\"/sdcard/tdxlog\"/>"));
    }
}
