package com.syvitix.View;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import com.syvitix.AndroidCore.UIViewBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home menu grid: the action of a tapped item (as the engine reports it) opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class UISyMenuViewTest {
    @Test
    public void itemActionOpensItsScreenAndUnknownOnesAreIgnored() throws Exception {
        start();
        UIViewBase v = open(721420288, null);
        assertTrue(v instanceof UISyMenuView);
        engine(v, 3, 0, "HOME_NOSUCH");
        assertSame(v, cur());
        engine(v, 3, 0, "HOME_ZHBK");
        assertTrue(cur() instanceof UIHqBkzsView);
        assertNotNull(text(screen(), "行业分类"));
    }
}
