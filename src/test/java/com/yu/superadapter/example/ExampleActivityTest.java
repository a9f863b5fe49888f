/*
 * Checks that the example activity shows all four names as rows, in the order submitted rather
 * than sorted. Each row is a TextView holding one name.
 */
package com.yu.superadapter.example;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {
    @Test
    public void showsTheNames() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        String[] names = {"Carol", "alice", "Dave", "Bob"};
        // All four rows fit on screen, so the child count equals the item count.
        assertEquals(names.length, activity.recyclerView.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) activity.recyclerView.getChildAt(i)).getText().toString());
        }
    }
}
