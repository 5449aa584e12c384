package com.eb.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.eb.baselibrary.R;

/**
 * A small line sign drawn in the middle of the view: an arrow (left, the default, right, up or
 * down), a plus, a minus or a close cross. The sign is chosen in the layout with
 * app:base_sign="left|right|up|down|plus|minus|close" and its colour with app:base_signColor
 * (default #333333). The sign fills the area inside the padding; with no padding at all it
 * keeps a quarter of the view free on each side. When disabled the sign is drawn faded.
 */
public class SignView extends View {
    /**
     * Values read from app:base_sign; they must match that attribute's values.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int UP = 2;
    private static final int DOWN = 3;
    private static final int PLUS = 4;
    private static final int MINUS = 5;
    private static final int CLOSE = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int sign = LEFT;
    private int color = Color.parseColor("#333333");

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.base_SignView);
            // A value outside these constants draws the left arrow through onDraw's default
            // branch.
            sign = a.getInt(R.styleable.base_SignView_base_sign, LEFT);
            color = a.getColor(R.styleable.base_SignView_base_signColor, color);
            a.recycle();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // A 1.5dp stroke, for example 4.5px at density 3.
        paint.setStrokeWidth(1.5f * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Redraws so that the faded or normal alpha follows the enabled state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding that takes the whole view leaves nothing to draw.
        if (w <= 0 || h <= 0) {
            return;
        }
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            // Without padding the sign keeps a quarter of the smaller side free on each side.
            float inset = Math.min(w, h) / 4;
            // Example: 40x24 with no padding gives an inset of 6 and a sign area of 28x12.
            left += inset;
            top += inset;
            w -= 2 * inset;
            h -= 2 * inset;
        }
        paint.setColor(color);
        // Disabled draws at 2/5 of the colour's alpha, so 255 becomes 102. setColor must come
        // first because it also sets alpha.
        paint.setAlpha(isEnabled() ? Color.alpha(color) : Color.alpha(color) * 2 / 5);
        float cx = left + w / 2;
        float cy = top + h / 2;
        // Arrows are a chevron half as deep as they are tall, so they look like a back arrow.
        float r = Math.min(w, h) / 2;
        // r is half the shorter side. Plus, minus and close span 2r and fill the square inside the
        // area. Arrows span 2r along their axis and r across it.
        switch (sign) {
            case RIGHT:
                // Tip at (cx + r/2, cy), arms back to (cx - r/2, cy ± r). For example, r = 10
                // gives 10 wide and 20 tall.
                canvas.drawLine(cx - r / 2, cy - r, cx + r / 2, cy, paint);
                canvas.drawLine(cx + r / 2, cy, cx - r / 2, cy + r, paint);
                break;
            case UP:
                // Up and down swap the axes: 2r wide, r deep, tip at cy ∓ r/2.
                canvas.drawLine(cx - r, cy + r / 2, cx, cy - r / 2, paint);
                canvas.drawLine(cx, cy - r / 2, cx + r, cy + r / 2, paint);
                break;
            case DOWN:
                canvas.drawLine(cx - r, cy - r / 2, cx, cy + r / 2, paint);
                canvas.drawLine(cx, cy + r / 2, cx + r, cy - r / 2, paint);
                break;
            case PLUS:
                canvas.drawLine(cx - r, cy, cx + r, cy, paint);
                canvas.drawLine(cx, cy - r, cx, cy + r, paint);
                break;
            case MINUS:
                canvas.drawLine(cx - r, cy, cx + r, cy, paint);
                break;
            case CLOSE:
                // The diagonals of the 2r square, so the cross reaches the corners and looks
                // larger than the plus.
                canvas.drawLine(cx - r, cy - r, cx + r, cy + r, paint);
                canvas.drawLine(cx + r, cy - r, cx - r, cy + r, paint);
                break;
            case LEFT:
            // Any value not matched above also draws the left arrow.
            default:
                canvas.drawLine(cx + r / 2, cy - r, cx - r / 2, cy, paint);
                canvas.drawLine(cx - r / 2, cy, cx + r / 2, cy + r, paint);
                break;
        }
    }
}
