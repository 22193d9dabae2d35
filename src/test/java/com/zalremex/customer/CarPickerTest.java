/*
 * Shared view helpers for the Robolectric tests, plus tests of the car-model picker. find searches
 * the view tree depth-first for an exact text, click finds the view that would take a user's tap,
 * and waitForText polls find through waitFor, which runs the main looper in between. The tests
 * walk the picker from brand to series to model, or open it with a preset brand_id argument.
 */
package com.zalremex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zalremex.customer.client.R;
import com.zalremex.customer.ui.addcar.CMAddcarFragment;
import com.zalremex.customer.ui.addquestion.CMAddquestionFragment;

import org.junit.Test;

public class CarPickerTest extends AppTestBase {

    /** The shown view under root with text, or null. */
    static View find(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so the search does not descend into
        // it.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        } else if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Non-groups skip the loop. Children are searched in order, so the first match depth-first
        // wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks what shows text as a user would: its clickable row, or its item of a list. */
    static void click(View root, String text) {
        View view = find(root, text);
        // Climbs from the text to the nearest ancestor with a click listener or to a list row,
        // meaning a view whose parent is an AdapterView. If the text is not shown, find returns
        // null and this line throws NullPointerException.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        // A click listener wins over list membership. Otherwise the row is clicked as an item,
        // with the position and id the list reports for it.
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        // Runs the work the click posted, so its effects are visible to the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until root shows text. */
    static void waitForText(View root, String text) {
        waitFor(() -> find(root, text) != null);
    }

    @Test
    public void theChosenModelReachesTheHomeScreen() {
        MainActivity main = launch(MainActivity.class);
        View root = main.findViewById(R.id.content_frame);
        main.findViewById(R.id.tvCar).performClick();
        waitForText(root, "奥迪");
        click(root, "奥迪");
        waitForText(root, "A4L");
        click(root, "一汽-大众奥迪"); // a maker's title row has no models
        // The series list stays on screen after the title-row click, so Q5 is found straight away.
        click(root, "Q5");
        waitForText(root, "Q5  2015款 40 TFSI 技术型");
        click(root, "Q5  2015款 40 TFSI 技术型");
        assertEquals("奥迪Q5", ((TextView) main.findViewById(R.id.tvCar)).getText().toString());
    }

    @Test
    public void aPreselectedBrandOpensWithItsFirstSeriesExpandedAndAnUnknownOneIsRefused() {
        MainActivity main = launch(MainActivity.class);
        View root = main.findViewById(R.id.content_frame);
        CMAddcarFragment picker = CMAddcarFragment.getInstance(CMAddquestionFragment.getInstance());
        Bundle bundle = new Bundle();
        // With brand_id "1" (奥迪) the picker skips the brand list and opens that brand's series.
        bundle.putString("brand_id", "1");
        picker.setArguments(bundle);
        main.switchContent(picker, true);
        waitForText(root, "A4L");
        ExpandableListView series = (ExpandableListView) main.findViewById(R.id.elvSeries);
        assertTrue(series.isGroupExpanded(1)); // 0 is the maker's title row
        assertTrue(find(root, "A4L  2015款 35 TFSI 自动标准型") != null);
        // With a preset brand, the brand list is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.lvBrand).getVisibility());

        // A new picker reuses the same bundle with brand_id changed to 99, an id that has no
        // brand.
        picker = CMAddcarFragment.getInstance(CMAddquestionFragment.getInstance());
        bundle.putString("brand_id", "99");
        picker.setArguments(bundle);
        main.switchContent(picker, true);
        // waitFor runs the main looper, which lets the refusal's toast appear before the check.
        waitFor(() -> "品牌不存在".equals(toast()));
    }
}
