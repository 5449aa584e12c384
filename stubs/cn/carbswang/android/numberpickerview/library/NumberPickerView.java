/*
 * A View that keeps a fractional scroll position over value indexes: touch moves it, settle
 * animates it to a whole row, and commit turns that row into value and calls the listener.
 * setValue and the refresh methods cancel any running animation first, so the cancelled animation
 * never commits over them. The constructor's attributes go only to View, and the row count,
 * colours and text sizes are fixed constants here, whereas the library reads them from its own XML
 * attributes.
 */
package cn.carbswang.android.numberpickerview.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

/**
 * Stand-in for NumberPickerView, written from this app's calls: a vertical wheel of three rows
 * showing the displayed values of minValue..maxValue, the middle row being the current value.
 * Dragging or flinging scrolls it and it settles on the nearest row; tapping the upper / lower row
 * moves one step. The listener hears about changes made by the user, and by smoothScrollToValue
 * when asked to respond; setValue and the refresh methods change the value silently.
 */
public class NumberPickerView extends View {

    private static final int SHOW_COUNT = 3;
    private static final int SELECTED_COLOR = 0xff333333;
    private static final int NORMAL_COLOR = 0xff999999;
    private static final int DIVIDER_COLOR = 0xffdddddd;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float selectedTextSize;
    private final float normalTextSize;
    private final int touchSlop;

    private String[] displayedValues;
    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private boolean wrapSelectorWheel = true;
    private OnValueChangeListener listener;

    /** Index (0 = minValue) at the middle row; fractional while scrolling. */
    private float position;
    private ValueAnimator animator;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastY;
    private boolean moved;

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics);
        normalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        invalidate();
    }

    /** New values with the range reset to 0..length-1; the value is kept inside the range. */
    public void refreshByNewDisplayedValues(String[] values) {
        stopAnimation();
        displayedValues = values;
        minValue = 0;
        maxValue = Math.max(0, values.length - 1);
        setValue(value);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public void setWrapSelectorWheel(boolean wrap) {
        wrapSelectorWheel = wrap;
        invalidate();
    }

    public void setValue(int value) {
        stopAnimation();
        this.value = Math.max(minValue, Math.min(value, Math.max(minValue, maxValue)));
        position = this.value - minValue;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public String getContentByCurrValue() {
        return textAt(value - minValue);
    }

    public void smoothScrollToValue(int toValue, boolean needRespond) {
        settle(toValue - minValue, needRespond);
    }

    private int count() {
        return Math.max(1, maxValue - minValue + 1);
    }

    private boolean wraps() {
        return wrapSelectorWheel && count() > SHOW_COUNT;
    }

    private String textAt(int index) {
        if (displayedValues != null) {
            return index >= 0 && index < displayedValues.length ? displayedValues[index] : "";
        }
        return String.valueOf(minValue + index);
    }

    private float itemHeight() {
        return getHeight() / (float) SHOW_COUNT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (80 * density), widthMeasureSpec),
                resolveSize((int) (SHOW_COUNT * 40 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        int n = count();
        int first = (int) Math.floor(position) - SHOW_COUNT / 2 - 1;
        int last = (int) Math.ceil(position) + SHOW_COUNT / 2 + 1;
        for (int i = first; i <= last; i++) {
            int index = i;
            if (wraps()) {
                index = ((i % n) + n) % n;
            } else if (i < 0 || i >= n) {
                continue;
            }
            float fraction = Math.max(0f, 1f - Math.abs(i - position));
            paint.setTextSize(normalTextSize + (selectedTextSize - normalTextSize) * fraction);
            paint.setColor(fraction > 0.5f ? SELECTED_COLOR : NORMAL_COLOR);
            float y = centerY + (i - position) * itemHeight;
            canvas.drawText(textAt(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(DIVIDER_COLOR);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getHeight() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                downY = event.getY();
                lastY = downY;
                moved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                position -= (event.getY() - lastY) / itemHeight;
                lastY = event.getY();
                if (!wraps()) {
                    position = Math.max(0, Math.min(position, count() - 1));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                float target;
                if (moved) {
                    velocityTracker.computeCurrentVelocity(1000);
                    target = Math.round(position - velocityTracker.getYVelocity() * 0.25f / itemHeight);
                } else {
                    target = Math.round(position);
                    float centerY = getHeight() / 2f;
                    if (event.getY() < centerY - itemHeight / 2) {
                        target -= 1;
                    } else if (event.getY() > centerY + itemHeight / 2) {
                        target += 1;
                    }
                }
                recycleTracker();
                settle((int) target, true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                settle(Math.round(position), true);
                return true;
            default:
                return true;
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** Scrolls to the row of this index (0 = minValue), then makes it the value. */
    private void settle(int index, final boolean respond) {
        stopAnimation();
        final int target = wraps() ? index : Math.max(0, Math.min(index, count() - 1));
        animator = ValueAnimator.ofFloat(position, target);
        animator.setDuration(Math.min(600, 150 + (long) (60 * Math.abs(target - position))));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            position = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    commit(target, respond);
                }
            }
        });
        animator.start();
    }

    private void commit(int index, boolean respond) {
        int n = count();
        int normalized = wraps() ? ((index % n) + n) % n : Math.max(0, Math.min(index, n - 1));
        int oldValue = value;
        value = minValue + normalized;
        position = normalized;
        invalidate();
        if (respond && oldValue != value && listener != null) {
            listener.onValueChange(this, oldValue, value);
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
