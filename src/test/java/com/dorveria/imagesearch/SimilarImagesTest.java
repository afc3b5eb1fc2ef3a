/*
 * Opens the detail of the first "cat" result and switches it to its grid of similar images. It
 * then checks the header, paging on drag, the detail of one similar image, and that Back returns
 * to the grid with its loaded pages kept. similarGrid waits for a first item before it returns the
 * grid, and each step on the grid after a screen change goes through it. The list from
 * wrongInserts must still be empty once the next page has loaded.
 */
package com.dorveria.imagesearch;

import static org.junit.Assert.*;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.imagesearch.imagesearchman.adapter.GoogleSearchResultRecyclerAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The similar images of a result, below it in the detail. */
public class SimilarImagesTest extends AppTestCase {

    private RecyclerView similarGrid() {
        // Both conditions are needed: the view can be shown before its adapter has laid out any
        // item, and item 0 is clicked later.
        waitUntil("similar images", () -> isShown(R.id.detail_recyclerview)
                && DetailTest.item(shown(R.id.detail_recyclerview), 0) != null);
        return shown(R.id.detail_recyclerview);
    }

    private String text(int id) {
        return ((TextView) shown(id)).getText().toString();
    }

    @Test
    public void similarImagesOfAResult() {
        DetailTest.openResult(this, "cat", 0);
        click(R.id.textview_similar_image_here);
        RecyclerView grid = similarGrid();
        // With similar images shown, the main image is hidden while the title keeps the opened
        // result's size, weight and caption.
        assertFalse(isShown(R.id.detail_image_view));
        assertEquals("1200x900  |  182KB\nRed cat on a sofa", text(R.id.title));
        assertEquals("800x600", text(R.id.txt_resolution)); // the first similar image, Red tabby kitten

        GoogleSearchResultRecyclerAdapter similar = (GoogleSearchResultRecyclerAdapter) grid.getAdapter();
        List<String> wrongInserts = wrongInserts(similar);
        // The size is taken before the drag so the wait can tell a new page from the first one;
        // loadingMore must also be clear, so a page still on its way is not counted as loaded.
        int before = similar.dataList.size();
        DetailTest.drag(grid, 0, -600);
        waitUntil("the next page", () -> similar.dataList.size() > before && !similar.loadingMore);
        assertEquals(new ArrayList<>(), wrongInserts);
        int loaded = similar.dataList.size();

        // The grid goes back to its top and gets 100 ms, so item 0 is laid out again before it is
        // clicked.
        grid.scrollToPosition(0);
        DetailTest.idleFor(100);
        DetailTest.item(grid, 0).performClick();
        waitUntil("its detail", () -> isShown(R.id.detail_image_view) && !isShown(R.id.detail_main_image_progressbar));
        assertEquals("800x600  |  96KB\nRed tabby kitten", text(R.id.image_info));

        activity.onBackPressed();
        RecyclerView again = similarGrid();
        assertEquals("1200x900  |  182KB\nRed cat on a sofa", text(R.id.title));
        // A second of waiting gives any repeated page request time to land, so an equal size shows
        // that none was made.
        waitMillis(1000); // the pages loaded stay, and are not asked for again
        assertEquals(loaded, ((GoogleSearchResultRecyclerAdapter) again.getAdapter()).dataList.size());
        click(R.id.btn_back); // "Back to image"
        waitUntil("the image again", () -> isShown(R.id.detail_image_view));
        // "Back to image" returns to the main image, whose info names the first cat result again.
        assertEquals("1200x900  |  182KB\nRed cat on a sofa", text(R.id.image_info));
    }
}
