package com.syvitix.View;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.syvitix.AndroidCore.AppManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class QProbeTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> ids() {
        ArrayList<Object[]> l = new ArrayList<>();
        for (String s : System.getenv().getOrDefault("QIDS", "790429696").split(",")) l.add(new Object[]{Integer.parseInt(s.trim())});
        return l;
    }
    private final int id;
    public QProbeTest(int id) { this.id = id; }

    @Test
    public void probe() throws Exception {
        ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(AppManager.getInstance().getEventBean(), "mListeners")).clear();
        Activity a;
        try { a = host.StartApp.launch(); } catch (Throwable t) {
            Object cur = AppManager.getInstance().getViewManager().getCurrentView();
            System.out.println("LAUNCHFAIL cur=" + cur + " show=" + ((com.syvitix.AndroidCore.UIViewBase) cur).GetShowView() + " parent=" + ((com.syvitix.AndroidCore.UIViewBase) cur).GetShowView().getParent()+ " lm=" + AppManager.getInstance().getLayoutManager());
            throw t;
        }
        System.out.println("LM=" + AppManager.getInstance().getLayoutManager());
        StringBuilder out = new StringBuilder();
        try {
            AppManager.getInstance().openView(id, 2, null);
            for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Object cur = AppManager.getInstance().getViewManager().getCurrentView();
            out.append("CUR=").append(cur == null ? null : cur.getClass().getName()).append('\n');
            host.StartApp.print(a.getWindow().getDecorView(), 0, out);
            if (System.getenv("QSHOT") != null) host.StartApp.screenshot(a.getWindow().getDecorView(), new java.io.File("/tmp/Q2-shot-" + id + ".png"));
        } catch (Throwable t) {
            java.io.StringWriter sw = new java.io.StringWriter();
            t.printStackTrace(new java.io.PrintWriter(sw));
            out.append("FAIL ").append(sw.toString(), 0, Math.min(3000, sw.toString().length()));
        }
        System.out.println("=== ID " + id + "\n" + out);
    }
}
