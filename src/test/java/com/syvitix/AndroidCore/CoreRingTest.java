/*
 * Exercises core pieces on their own: the view registry, typed parameter lists, line-based
 * records, and local config and file storage reached through the root view. Only the registry and
 * storage tests call startCore, which builds a core and hands it to the AppManager singleton
 * before reading the root view.
 */
package com.syvitix.AndroidCore;

import static org.junit.Assert.*;

import android.app.Application;

import com.syvitix.tdxJniBridge.JIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The core rules later jobs rest on, through the program's own classes and the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreRingTest {

    private RootView startCore() {
        Application app = RuntimeEnvironment.getApplication();
        tdxAndroidCore core = new tdxAndroidCore(app, 1, 0, 0, false);
        AppManager.getInstance().setAndroidCore(core);
        return AppManager.getInstance().getRootView();
    }

    @Test
    public void viewRegistryBuildsTheRegisteredClass() {
        Application app = RuntimeEnvironment.getApplication();
        startCore();
        AppManager.getInstance().initScreen();
        int id = 0x7A010000;
        // A null class is refused, and an id never registered builds nothing, so createView
        // returns null.
        assertTrue(ViewManager.registerView(id, UIDialogBase.class));
        assertFalse(ViewManager.registerView(id, null));
        assertTrue(ViewManager.createView(app, id, null) instanceof UIDialogBase);
        assertNull(ViewManager.createView(app, 0x7A020000, null));
        // openDialog copies its two numbers into the dialog's id and requesting-view fields and
        // sets the registered id as its view type.
        UIDialogBase dialog = ViewManager.openDialog(app, id, 5, 9);
        assertEquals(5, dialog.mDialogId);
        assertEquals(9, dialog.mReqViewPtr);
        assertEquals(id, dialog.mViewType);
    }

    @Test
    public void typedParamsKeepTypeAndValueAndFillGaps() {
        tdxParam param = new tdxParam();
        // Setting index 2 grows the list to three entries, with indexes 0 and 1 left null. An
        // index past the end reports type -1.
        param.setTdxParam(2, 1, "1.5");
        assertEquals(3, param.getParamNum());
        assertEquals(1, param.getParamTypeByNo(2));
        assertEquals("1.5", param.getParamByNo(2));
        assertNull(param.getParamByNo(0));
        assertEquals(-1, param.getParamTypeByNo(3));
    }

    @Test
    public void recordFieldsAndLinesReadBack() {
        JIXCommon rec = new JIXCommon();
        assertTrue(rec.createStructToNodeWriteById(104));
        rec.initBuffer();
        rec.setItemValueById(120, "600000");
        rec.setItemValueById(121, "100");
        // Fields set before addEol form one line. setEor closes the record, and moveToFirst and
        // moveNext then walk the lines in order, here 600000/100 and then 000001.
        rec.addEol();
        rec.setItemValueById(120, "000001");
        rec.addEol();
        rec.setEor();
        assertTrue(rec.moveToFirst());
        assertEquals("600000", rec.getItemValueFromId(120));
        assertEquals("100", rec.getItemValueFromId(121));
        assertTrue(rec.moveNext());
        assertEquals("000001", rec.getItemValueFromId(120));
        rec.delete();
    }

    @Test
    public void localConfigAndFilesReadBackThroughTheRootView() {
        RootView root = startCore();
        assertNotNull(root);
        // The integer 1 reads back as the string "1". A null file name reads as an empty string.
        root.SetLocalCfg("syscfg", "json", "GphoneCfg", "UseFt", 1);
        assertEquals("1", root.GetLocalCfg("syscfg", "json", "GphoneCfg", "UseFt"));
        root.SetLocalFile("zxg", "dat", "600000,000001");
        assertEquals("600000,000001", root.GetLocalFile("zxg", "dat"));
        assertEquals("", root.GetLocalFile(null, "dat"));
    }
}
