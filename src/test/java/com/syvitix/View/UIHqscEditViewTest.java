package com.syvitix.View;

import static com.syvitix.View.QKit.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.javaControl.ButtonGridLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Market zones edit: a tap moves a zone between shown and hidden, cancel drops the edit, OK goes back to the market. */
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
        engine(v, 2, 1, "沪深");
        engine(v, 2, 2, "港股");
        engine(v, 5, 3, "美股");
        List<ButtonGridLayout> grids = all(v.GetShowView(), ButtonGridLayout.class);
        ViewGroup shown = grids.get(0), hidden = grids.get(1);
        assertEquals(List.of(1, 2), ids(shown));
        touch(hidden, hidden.getChildAt(0));                    // 美股 is chosen
        assertEquals(List.of(1, 2, 3), ids(shown));
        touch(shown, shown.getChildAt(0));                     // 沪深 is dropped
        assertEquals(List.of(2, 3), ids(shown));
        assertEquals(List.of(1), ids(hidden));
        click(v.GetShowView(), "取消");
        assertEquals(0, shown.getChildCount() + hidden.getChildCount());
        engine(v, 2, 1, "沪深");
        click(v.GetShowView(), "确定");
        assertTrue(cur() instanceof UIHqscScrollView);
    }
}
