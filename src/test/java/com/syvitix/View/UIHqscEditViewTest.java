package com.syvitix.View;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControl.ButtonGridLayout;
import com.syvitix.javaControl.ScTabListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Market zones edit: a tap moves a tab between shown and hidden, cancel drops the edit, OK shows the market with the new tabs. */
@RunWith(RobolectricTestRunner.class)
public class UIHqscEditViewTest {
    private static List<Object> ids(ViewGroup grid) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) out.add(grid.getChildAt(i).getTag());
        return out;
    }

    @Test
    public void zonesMoveBetweenShownAndHiddenAndOkReturnsToTheMarket() throws Exception {
        start();
        UIViewBase v = open(789708800, null);
        assertTrue(v instanceof UIHqscEditView);
        List<ButtonGridLayout> grids = all(v.GetShowView(), ButtonGridLayout.class);
        ViewGroup shown = grids.get(0), hidden = grids.get(1);
        assertEquals(List.of(1, 2, 3), ids(shown));             // the market tabs of hqscxx.xml
        touch(shown, shown.getChildAt(0));                     // 沪深 is dropped
        assertEquals(List.of(2, 3), ids(shown));
        assertEquals(List.of(1), ids(hidden));
        touch(hidden, hidden.getChildAt(0));                    // and chosen again, last
        assertEquals(List.of(2, 3, 1), ids(shown));
        click(v.GetShowView(), "取消");
        assertEquals(0, shown.getChildCount() + hidden.getChildCount());
        v = open(789708800, null);                               // the kept choice again
        shown = all(v.GetShowView(), ButtonGridLayout.class).get(0);
        assertEquals(List.of(1, 2, 3), ids(shown));
        touch(shown, shown.getChildAt(0));
        click(v.GetShowView(), "确定");
        assertTrue(cur() instanceof UIHqscScrollView);
        assertEquals(List.of("港股", "美股"), texts(all(cur().GetShowView(), ScTabListView.class).get(0)));
    }
}
