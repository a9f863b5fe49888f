/*
 * Draws a vertical index of '#', the letters A to Z and '↓', one character per text line, and
 * turns touches on it into index picks. On each down or move the touch height is divided by the
 * line height to pick a character, a popup beside the strip shows it, and every registered
 * listener gets the character and its index. Up or cancel hides the popup and tells listeners the
 * slide ended. The popup is built on the first touch and reused afterwards.
 */
package com.yu.superadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AZSlider extends AppCompatTextView {
    /**
     * Slot order matches the text lines (0 is '#', 1 to 26 are 'A' to 'Z', 27 is '↓'), so a line
     * number from a touch maps straight to a slot.
     */
    private final char[] chars = new char[28];
    private final List<OnSlideListener> onSlideListeners = new ArrayList<>();
    private PopupWindow popupWindow;
    private Drawable mBackground;

    public AZSlider(Context context) {
        this(context, null);
    }

    public AZSlider(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 初始化fast滚动索引
        chars[0] = '#';
        setText(String.valueOf(chars[0]));
        // 初始化26个英文字母
        chars[27] = '↓';
        int j = 1;
        // j and c advance together, so 'A' lands at index 1 and 'Z' at 26, each on its own line
        // after a newline.
        for (char c = 'A'; c <= 'Z'; ++j, ++c) {
            chars[j] = c;
            append("\n");
            append(String.valueOf(c));
        }
        append("\n");
        append(String.valueOf(chars[27]));
    }

    /**
     * 设置popup背景
     * <p>默认使用{@link R.drawable#bg_popup}
     */
    public void setPopupBackground(@NonNull Drawable background) {
        // Read only when the popup is first built, so a background set after the first touch does
        // not reach the existing popup.
        mBackground = background;
    }

    public void addSlideListener(OnSlideListener slideListener) {
        // Registrations equal to an existing one are ignored, so a listener is not called twice
        // per event.
        if (!onSlideListeners.contains(slideListener)) {
            onSlideListeners.add(slideListener);
        }
    }

    /****************************      PopupWindow的控制       ********************************/

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (popupWindow == null) {
                    TextView textView = new TextView(getContext());
                    textView.setGravity(Gravity.CENTER);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    textView.setTextSize(17);
                    textView.setTextColor(Color.WHITE);
                    // 固定的宽高
                    popupWindow = new PopupWindow(textView, 100, 100);
                    Drawable background = mBackground;
                    if (background == null) {
                        background = ContextCompat.getDrawable(getContext(), R.drawable.bg_popup);
                    }
                    popupWindow.setBackgroundDrawable(background);
                }
                // getRight() minus getWidth() is the view's left edge in its parent, so x is that
                // edge minus the popup's 100 width and another 100; a left edge of 900 gives 700.
                int x = getRight() - getWidth() - popupWindow.getWidth() - 100;
                float y = event.getY();
                // Truncating division picks the line: with a line height of 40, y = 85 gives index
                // 2, which is 'B'; results outside 0..27, such as a finger dragged below the last
                // line, are ignored.
                int index = (int) (y / getLineHeight());
                if (index >= 0 && index < chars.length) {
                    char c = chars[index];
                    ((TextView) popupWindow.getContentView()).setText(String.valueOf(c));
                    // A popup already on screen is moved to the finger's raw screen y rather than
                    // shown again.
                    if (popupWindow.isShowing()) {
                        popupWindow.update(x, (int) event.getRawY(), popupWindow.getWidth(), popupWindow.getHeight());
                    } else {
                        popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, x, (int) event.getRawY());
                    }
                    for (OnSlideListener s : onSlideListeners) {
                        s.onSliding(c, index);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                popupWindow.dismiss();
                for (OnSlideListener s : onSlideListeners) {
                    s.onSlideUp();
                }
                break;
        }
        // Every event is consumed, so the view keeps receiving the moves and the up of a gesture
        // it started.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a showing popup is dismissed and dropped; a hidden one is kept for reuse.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public interface OnSlideListener {
        /**
         * 正在滑动
         *
         * @param name  滑动时的值
         * @param index 滑动时的下标
         */
        void onSliding(char name, int index);

        /**
         * 滑动停止
         * <p>{@link MotionEvent#ACTION_UP}和{@link MotionEvent#ACTION_CANCEL}都会触发
         */
        void onSlideUp();
    }
}
