package com.dorveria.imagesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;

/** The bottom tabs, each with its own stack; reselect, Back and Up. */
public class TabsTest extends AppTestCase {

    @Test
    public void eachTabKeepsItsStackReselectGoesToItsRootAndUpGoesBack() {
        launch();
        click(R.id.search_by_image);
        assertEquals(R.id.screen_search_by_image, destination(0));

        click(R.id.more);
        click(R.id.settings);
        assertEquals("Settings", activity.binding.toolbar.getTitle().toString());

        click(R.id.test_top); // Search again: its inner screen is still there
        assertEquals(R.id.test_top, activity.binding.navView.getSelectedItemId());
        assertTrue(isShown(R.id.search_by_camera));
        assertEquals("Search by image", activity.binding.toolbar.getTitle().toString());

        click(R.id.more); // More again: Settings is still there
        assertEquals(R.id.navigation_settings, destination(2));
        click(R.id.more); // reselected: back to its root
        assertEquals(R.id.navigation_more, destination(2));
        assertTrue(isShown(R.id.about));

        click(R.id.about);
        assertTrue(texts(activity).contains("v0.3.3"));
        up();
        assertEquals(R.id.navigation_more, destination(2));
        assertTrue(isShown(R.id.about));
    }

    @Test
    public void backOnAnotherTabReturnsToTheSearchTabThenLeaves() {
        launch();
        click(R.id.search_by_image);
        click(R.id.downloads);
        click(R.id.more);
        click(R.id.about);

        back(); // About -> More
        assertEquals(R.id.navigation_more, destination(2));
        back(); // More's root -> the Search tab as it was left (not Downloads)
        assertEquals(R.id.test_top, activity.binding.navView.getSelectedItemId());
        assertTrue(isShown(R.id.search_by_camera));
        assertFalse(isShown(R.id.about));
        back(); // Search's inner screen -> its root
        assertTrue(isShown(R.id.inputbox_container));
        assertFalse(activity.isFinishing());
        back(); // the root of the first tab -> the app closes
        assertTrue(activity.isFinishing());
    }

    private int destination(int tab) {
        return tab(tab).getCurrentDestination().getId();
    }

    private void back() {
        activity.onBackPressed();
        idle();
    }

    /** The toolbar's Up arrow. */
    private void up() {
        Toolbar toolbar = activity.binding.toolbar;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && child.getContentDescription() != null
                    && child.getContentDescription().equals(toolbar.getNavigationContentDescription())) {
                child.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no Up arrow in the toolbar");
    }
}
