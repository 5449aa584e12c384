/*
 * Draws a two-state switch from the single status flag. setStatus stores the flag and calls
 * invalidate, and each onDraw paints the track colour and the knob position from the current flag.
 * The Paint and RectF fields are reused by every draw instead of being created per frame.
 */
package com.eb.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawing: a rounded track with a white knob, red and knob right when on, grey and
 * knob left when off. It does not toggle itself; the owner calls setStatus.
 */
public class SwitchXView extends View {
    /**
     * Shared by the track and the knob, so onDraw sets style and colour again before each shape;
     * drawing them in the other order would hide the knob.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean status;

    public SwitchXView(Context context) {
        this(context, null);
    }

    public SwitchXView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(boolean on) {
        status = on;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or when padding exceeds the view size, the content area is empty and
        // nothing is drawn.
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the content height as corner radius makes both track ends full semicircles; a
        // 24px-high track gets 12px corners.
        float radius = h / 2;
        rect.set(left, top, left + w, top + h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(status ? Color.parseColor("#FF4444") : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(rect, radius, radius, paint);

        // For h = 24: inset 2 and knobRadius 10. With left 0 and w 48, the knob centre is 12 when
        // off and 36 when on, centred in the rounded end.
        float inset = h / 12;
        float knobRadius = radius - inset;
        float cx = status ? left + w - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, knobRadius, paint);
    }
}
