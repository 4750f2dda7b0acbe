/*
 * Opens the system settings list and clicks rows by position to check three reactions. A group
 * heading leaves the screen as it is and shows no dialog, the phone row raises a confirm dialog,
 * and the network-status row makes an info dialog screen current. Positions index visible
 * children, so reordering the list shifts them.
 */
package com.syvitix.View;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.ListView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.DialogView.XtInfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** System settings list: a row opens its page or asks first; a group heading does nothing. */
@RunWith(RobolectricTestRunner.class)
public class UISysSetViewTest {
    @Test
    public void rowsOpenTheirPagesAndTheCallIsConfirmedFirst() throws Exception {
        start();
        UIViewBase v = open(789315584, null);
        assertTrue(v instanceof UISysSetView);
        assertNotNull(text(screen(), "查看当前网络及主站类型"));
        ListView rows = all(v.GetShowView(), ListView.class).get(0);
        rows.performItemClick(rows.getChildAt(0), 0, 0);              // the heading 网络设置
        idle();
        assertSame(v, cur());
        assertNull(ShadowDialog.getLatestDialog());
        rows.performItemClick(rows.getChildAt(6), 6, 6);              // 公司电话
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(text(d.getWindow().getDecorView(), "确定拨打客服电话:"));
        // Dismissed so that the next click is checked on its own.
        d.dismiss();
        rows.performItemClick(rows.getChildAt(1), 1, 1);              // 网络状态
        idle();
        assertTrue(cur() instanceof XtInfoDialog);
    }
}
