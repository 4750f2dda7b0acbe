/*
 * Opens the stock detail pager with a three-stock list and a starting row in the Bundle. It then
 * moves the pager and checks which stock's name and code the screen shows. The adapter's page
 * count and each page's text come from the scrolldata JSON, one page per entry.
 */
package com.syvitix.View;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A quote list's row opens the stock with the list beside it: a swipe goes to the next one. */
@RunWith(RobolectricTestRunner.class)
public class UIHqScrollViewTest {
    @Test
    public void openedStockSwipesThroughTheListItCameFrom() throws Exception {
        start();
        Bundle b = new Bundle();                     // what the lists hand over (GGVIEW)
        b.putInt("scrollview", 738197504);
        // Row 1 is the second entry, 000001, so that stock is shown first; pages 2 and 0 then give
        // the last and the first entries.
        b.putInt("currow", 1);
        b.putString("scrolldata", "[{\"zqdm\":\"600000\",\"ZQNAME\":\"浦发银行\",\"setcode\":1},"
                + "{\"zqdm\":\"000001\",\"ZQNAME\":\"平安银行\",\"setcode\":0},{\"zqdm\":\"000002\",\"ZQNAME\":\"万科A\",\"setcode\":0}]");
        open(788987904, b);
        assertTrue(cur() instanceof UIHqScrollView);
        assertTrue(texts(screen()).contains("平安银行\r\n000001"));
        ViewPager pages = all(screen(), ViewPager.class).get(0);
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        idle();
        assertTrue(texts(screen()).contains("万科A\r\n000002"));
        pages.setCurrentItem(0);
        idle();
        assertTrue(texts(screen()).contains("浦发银行\r\n600000"));
    }
}
