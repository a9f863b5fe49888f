/*
 * Drives the A–Z slider with synthetic touch events under Robolectric and checks the popup it
 * shows and the listener calls it makes. touch turns a row number into a y coordinate so a test
 * can aim at one letter. popup fetches the latest popup window from the application's shadow,
 * which is how the tests reach the popup the slider opens.
 */
package com.yu.superadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yu.superadapter.example.ExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AZSliderTest {
    static void touch(AZSlider slider, int action, int line) {
        float y = slider.getLineHeight() * line + 1;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, y, 0));
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void slidingShowsTheLetterAndCallsEachListenerOnce() {
        AZSlider slider = Robolectric.buildActivity(ExampleActivity.class).setup().get().slider;
        assertEquals("#\nA\nB\nC\nD\nE\nF\nG\nH\nI\nJ\nK\nL\nM\nN\nO\nP\nQ\nR\nS\nT\nU\nV\nW\nX\nY\nZ\n↓",
                slider.getText().toString());
        List<String> calls = new ArrayList<>();
        AZSlider.OnSlideListener listener = new AZSlider.OnSlideListener() {
            @Override
            public void onSliding(char name, int index) {
                calls.add(name + "" + index);
            }

            @Override
            public void onSlideUp() {
                calls.add("up");
            }
        };
        // The listener is registered twice, yet the expected calls show each event once, so the
        // second add has no effect.
        slider.addSlideListener(listener);
        slider.addSlideListener(listener);

        touch(slider, MotionEvent.ACTION_DOWN, 2);
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        assertEquals("B", ((TextView) popup.getContentView()).getText().toString());
        assertEquals(R.drawable.bg_popup, shadowOf(popup.getBackground()).getCreatedFromResId());
        touch(slider, MotionEvent.ACTION_MOVE, 27);
        touch(slider, MotionEvent.ACTION_MOVE, 28);
        assertEquals("↓", ((TextView) popup.getContentView()).getText().toString());
        touch(slider, MotionEvent.ACTION_UP, 28);
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList("B2", "↓27", "up"), calls);
    }

    @Test
    public void popupTakesTheGivenBackground() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // A second slider, placed beside the activity's own so it sits in the activity's window,
        // checks that setPopupBackground replaces the default background.
        AZSlider slider = new AZSlider(activity);
        ((ViewGroup) activity.slider.getParent()).addView(slider);
        ColorDrawable background = new ColorDrawable(0xff000080);
        slider.setPopupBackground(background);
        touch(slider, MotionEvent.ACTION_DOWN, 0);
        assertSame(background, popup().getBackground());
        assertEquals("#", ((TextView) popup().getContentView()).getText().toString());
    }
}
