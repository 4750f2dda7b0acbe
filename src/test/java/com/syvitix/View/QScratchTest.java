package com.syvitix.View;

import static com.syvitix.View.QKit.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import com.syvitix.AndroidCore.AppManager;
import com.syvitix.AndroidCore.UIViewBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QScratchTest {
    @Test
    public void scratch() throws Exception {
        start();
        Engine e = new Engine().install();
        AppManager.getInstance().requestFromModules("openpyxgdialog", "", null);
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        View dv = d.getWindow().getDecorView();
        System.out.println("T0 " + texts(dv));
        EditText ed = all(dv, EditText.class).get(0);
        ed.setText("60");
        idle();
        for (String[] s : e.sent) System.out.println("SENT " + String.join(" | ", s));
        ((UIViewBase) e.rec.get(e.sent.size() - 1)).OnHqRec(0, "HQREQ_MPFINDSYMBOL", "[\"[1,\\\"600000\\\",\\\"浦发银行\\\"]\",\"[0,\\\"000001\\\",\\\"平安银行\\\"]\"]", "", null);
        idle();
        System.out.println("T1 " + texts(dv));
        click(dv, "平安银行");
        idle();
        System.out.println("SHOW " + d.isShowing() + " CUR " + cur() + " " + texts(screen()));
        System.out.println("PREF " + act.getSharedPreferences("SEARCH_RECORD", 0).getAll());
    }
}
