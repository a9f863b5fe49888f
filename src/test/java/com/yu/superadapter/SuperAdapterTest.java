/*
 * Exercises the adapter through the example activity under Robolectric: submitting, clicks,
 * keyword filtering, sorting, state kept across recreation, background loading, slider scrolling
 * and the layout animation. Every test starts from a set-up activity showing Carol, alice, Dave
 * and Bob in that order. Filtering and loading finish only after the main looper runs, so tests
 * call rows, which idles it, or poll with await. Loads and LoadingAdapter record which items were
 * loaded and which rows were refreshed.
 */
package com.yu.superadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.yu.superadapter.example.ExampleActivity;
import com.yu.superadapter.example.NameAdapter;
import com.yu.superadapter.example.NameBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SuperAdapterTest {
    private ActivityController<ExampleActivity> controller;
    private ExampleActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        activity = controller.get();
    }

    /** Idles the main looper until done holds, for at most five seconds. */
    static void await(BooleanSupplier done) {
        // The limit is wall-clock time while each pass advances the looper clock by 10 ms, so a
        // condition that never holds fails with "timed out" instead of hanging.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            layout();
        }
    }

    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** The text of every row, after the pending layout. */
    private List<String> rows() {
        layout();
        // findViewByPosition returns a row only if it is laid out, so this suits lists short
        // enough for every row to be on screen.
        LinearLayoutManager manager = (LinearLayoutManager) activity.recyclerView.getLayoutManager();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < activity.recyclerView.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) manager.findViewByPosition(i)).getText().toString());
        }
        return rows;
    }

    private static List<String> names(int count) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // i / 10 picks the letter and i % 10 the digit, so i = 23 gives "Cname3", and 30 names
            // run from Aname0 to Cname9, ten per letter.
            names.add((char) ('A' + i / 10) + "name" + i % 10);
        }
        return names;
    }

    private void recreate() {
        // recreate yields a new activity, so the field must be reassigned for later steps to reach
        // the new views and adapter.
        activity = controller.recreate().get();
    }

    @Test
    public void submitDataReplacesTheRows() {
        activity.adapter.submitData(Arrays.asList("Eve", "Frank"));
        assertEquals(Arrays.asList("Eve", "Frank"), rows());
    }

    @Test
    public void clicksHandOnTheRowsItem() {
        List<String> clicked = new ArrayList<>();
        // Child 1 holds "alice" because the rows keep the submitted order. Without a long-click
        // listener, performLongClick returns false.
        View row = activity.recyclerView.getChildAt(1);
        assertFalse(row.performLongClick());
        activity.adapter.setOnItemClickListener((v, name) -> clicked.add(name));
        activity.adapter.setOnItemLongClickListener((v, name) -> clicked.add("long " + name));
        row.performClick();
        assertTrue(row.performLongClick());
        assertEquals(Arrays.asList("alice", "long alice"), clicked);
        activity.adapter.submitData(Collections.singletonList("Eve"));
        // With only one item left, no item stands at this row's position, so neither click reaches
        // a listener.
        row.performClick();
        assertFalse(row.performLongClick());
        assertEquals(Arrays.asList("alice", "long alice"), clicked);
    }

    @Test
    public void editTextFiltersAndEmptyTextShowsAllSorted() {
        activity.keyText.setText("A");
        await(() -> activity.adapter.getItemCount() == 3);
        // Matching ignores case, so "A" keeps the three names containing an a and drops Bob, and
        // the filtered rows keep their submitted order. Clearing the keyword shows all four in
        // natural order, with capitals before lowercase.
        assertEquals(Arrays.asList("Carol", "alice", "Dave"), rows());
        activity.keyText.setText("");
        await(() -> activity.adapter.getItemCount() == 4);
        assertEquals(Arrays.asList("Bob", "Carol", "Dave", "alice"), rows());
    }

    @Test
    public void searchViewFiltersAndShowsTheKeywordAfterRecreation() {
        SearchView searchView = new SearchView(activity);
        activity.adapter.bindSearchView(activity, searchView);
        searchView.setQuery("bo", false);
        await(() -> activity.adapter.getItemCount() == 1);
        assertEquals(Collections.singletonList("Bob"), rows());
        recreate();
        searchView = new SearchView(activity);
        activity.adapter.bindSearchView(activity, searchView);
        assertEquals("bo", searchView.getQuery().toString());
    }

    @Test
    public void submitWithFilterKeepsWhatOnFilterKeepsAndRefreshFilterAppliesItAgain() {
        Set<String> gone = new HashSet<>(Collections.singleton("Ben"));
        NameAdapter adapter = new NameAdapter() {
            @Override
            protected boolean onFilter(String data, String keyword) {
                return !gone.contains(data) && super.onFilter(data, keyword);
            }
        };
        activity.recyclerView.setAdapter(adapter);
        // With true the data passes through onFilter on submit, so Ben is dropped. refreshFilter
        // reruns the override over the same data. Submitting with false shows every item, Ben
        // included.
        adapter.submitData(Arrays.asList("Anna", "Otto", "Ben", "Cleo"), true, null);
        assertEquals(Arrays.asList("Anna", "Otto", "Cleo"), rows());
        gone.add("Otto");
        adapter.refreshFilter();
        assertEquals(Arrays.asList("Anna", "Cleo"), rows());
        adapter.submitData(Arrays.asList("Zoe", "Ben"), false, null);
        assertEquals(Arrays.asList("Zoe", "Ben"), rows());
    }

    @Test
    public void sortsOnlyWithASortBy() {
        // With no sort-by set, sortData leaves the submitted order. Setting 0 applies onSort's
        // natural order at once.
        activity.adapter.sortData();
        assertEquals(Arrays.asList("Carol", "alice", "Dave", "Bob"), rows());
        activity.adapter.setSortBy(0);
        assertEquals(0, activity.adapter.getSortBy());
        assertEquals(Arrays.asList("Bob", "Carol", "Dave", "alice"), rows());
    }

    @Test
    public void sortAndKeywordSurviveRecreation() {
        activity.adapter.setSortBy(2);
        activity.keyText.setText("a");
        await(() -> activity.adapter.getItemCount() == 3);
        recreate();
        await(() -> activity.adapter.getItemCount() == 3);
        assertEquals(2, activity.adapter.getSortBy());
        // After recreation, the keyword "a" still drops Bob and sort-by 2 still orders the rest,
        // giving Carol, Dave, alice.
        assertEquals(Arrays.asList("Carol", "Dave", "alice"), rows());
        activity.adapter.setSortBy(-1);
        activity.keyText.setText("");
        await(() -> activity.adapter.getItemCount() == 4);
        // With sort-by -1, a new submission keeps its own order, Eve before Bob.
        activity.adapter.submitData(Arrays.asList("Eve", "Bob"));
        assertEquals(-1, activity.adapter.getSortBy());
        assertEquals(Arrays.asList("Eve", "Bob"), rows());
    }

    /** Records loads on the worker pool; each item loads as true unless it ends with 1. */
    private static class Loads extends LoadDataCallback<String> {
        /**
         * The list is synchronized because loads may add to it off the main thread while await
         * reads it on the test thread.
         */
        final List<String> loaded = Collections.synchronizedList(new ArrayList<>());
        final boolean all;
        /**
         * The field is volatile so the test thread sees a worker's write. The |= keeps it true
         * once any call has run on the main thread.
         */
        volatile boolean onMainThread;

        Loads(boolean all) {
            this.all = all;
        }

        /**
         * enablePreLoad and enablePreLoadAll return opposite values, so each instance turns on
         * exactly one loading mode.
         */
        @Override
        protected boolean enablePreLoad() {
            return !all;
        }

        @Override
        protected boolean onAsyncLoadData(String data) {
            loaded.add(data);
            return !data.endsWith("1");
        }

        @Override
        protected boolean enablePreLoadAll() {
            return all;
        }

        @Override
        protected boolean getAsyncLoadAllData(String data) {
            onMainThread |= Looper.getMainLooper().isCurrentThread();
            return onAsyncLoadData(data);
        }
    }

    /** Skips items that end with 2 and records the refreshed rows. */
    private static class LoadingAdapter extends NameAdapter {
        final List<String> refreshed = new ArrayList<>();

        @Override
        protected String getLoadKey(String data) {
            // A null load key keeps the item from being loaded as a visible row, which is why
            // Aname2 is missing from the preload test.
            return data.endsWith("2") ? null : data;
        }

        @Override
        protected Object getNotifyKey(String data) {
            return "key " + data;
        }

        @Override
        protected void onNotifyView(NameBinding binding, String data, Object notifyKey) {
            // Each entry pairs the notify key with the text the row shows at refresh time, for
            // example "key Aname0 Aname0".
            refreshed.add(notifyKey + " " + binding.name.getText());
        }
    }

    private LoadingAdapter loadingAdapter(int count, Loads loads) {
        LoadingAdapter adapter = new LoadingAdapter();
        activity.recyclerView.setAdapter(adapter);
        adapter.submitData(names(count), loads);
        return adapter;
    }

    @Test
    public void preLoadLoadsEachVisibleKeyOnceAndRefreshesOnTrue() {
        Loads loads = new Loads(false);
        LoadingAdapter adapter = loadingAdapter(30, loads);
        // Aname0 to Aname3 are visible. Aname2 has no load key and Aname1 loads as false, so there
        // are three loads but only two refreshes. Both lists are sorted because worker completion
        // order is not fixed.
        await(() -> loads.loaded.size() == 3 && adapter.refreshed.size() == 2);
        assertEquals(Arrays.asList("Aname0", "Aname1", "Aname3"), sorted(loads.loaded));
        assertEquals(Arrays.asList("key Aname0 Aname0", "key Aname3 Aname3"), sorted(adapter.refreshed));

        activity.recyclerView.smoothScrollBy(0, 300);
        await(() -> loads.loaded.size() == 6);
        // Scrolling 300 px brings three 100 px rows in, adding Aname4 to Aname6. Idling another
        // second and still finding six entries shows that no key loads twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Aname0", "Aname1", "Aname3", "Aname4", "Aname5", "Aname6"),
                sorted(loads.loaded));
    }

    @Test
    public void preLoadAllLoadsEveryItem() {
        Loads loads = new Loads(true);
        LoadingAdapter adapter = loadingAdapter(4, loads);
        // In preload-all mode, every item loads in list order off the main thread, Aname2 included
        // despite its null load key, and each true result refreshes its row.
        await(() -> adapter.refreshed.size() == 3);
        assertEquals(names(4), loads.loaded);
        assertFalse(loads.onMainThread);
        assertEquals(Arrays.asList("key Aname0 Aname0", "key Aname2 Aname2", "key Aname3 Aname3"),
                adapter.refreshed);
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    @Test
    public void sliderScrollsToTheFirstItemOfTheLetterAndLoadsOnLift() {
        Loads loads = new Loads(false);
        activity.adapter.submitData(names(30), loads);
        // The activity's own adapter keeps every load key, so all four visible rows load.
        await(() -> loads.loaded.size() == 4);
        LinearLayoutManager manager = (LinearLayoutManager) activity.recyclerView.getLayoutManager();

        AZSliderTest.touch(activity.slider, MotionEvent.ACTION_DOWN, 3);
        layout();
        assertNotNull(manager.findViewByPosition(20));
        AZSliderTest.touch(activity.slider, MotionEvent.ACTION_UP, 3);
        await(() -> loads.loaded.contains("Cname0"));

        AZSliderTest.touch(activity.slider, MotionEvent.ACTION_DOWN, 27);
        layout();
        assertNotNull(manager.findViewByPosition(29));
        AZSliderTest.touch(activity.slider, MotionEvent.ACTION_UP, 27);
    }

    @Test
    public void animationFadesRowsIn() {
        activity.adapter.setEnableAnimation(true);
        // Turning animation on installs a fade-in layout animation on the RecyclerView, and
        // turning it off removes it.
        assertTrue(activity.recyclerView.getLayoutAnimation().getAnimation() instanceof AlphaAnimation);
        activity.adapter.setEnableAnimation(false);
        assertNull(activity.recyclerView.getLayoutAnimation());
    }
}
