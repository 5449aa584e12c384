/*
 * Draws a filled five-pointed star that scales to the view's own width and height. setCheck
 * chooses one of two fill colors and requests a redraw. onDraw rebuilds the path on every pass
 * from fractions of the cached size and fills it with the shared paint.
 */
package com.eb.baselibrary.widget.startView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 五角星view
 */

public class StartView extends View {

    private Paint paint;
    private Path path;
    //是否选中
    private boolean isCheck;
    private int width;
    private int height;

    public StartView(Context context) {
        this(context, null);
    }

    public StartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Creates the paint and path once, and onDraw reuses both. Every constructor chains into the
     * three-argument one, so this always runs before the first draw.
     */
    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        path = new Path();
    }

    public void setCheck(boolean check) {
        isCheck = check;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The size is stored on the first draw that sees a non-zero value and is not read again
        // after that.
        if (width == 0) {
            width = getWidth();
        }
        if (height == 0) {
            height = getHeight();
        }
        if (isCheck) {
            paint.setColor(Color.parseColor("#FF4444"));
        } else {
            paint.setColor(Color.parseColor("#999999"));
        }
        path.reset();
        // The ten corners alternate between outer points and inner notches, given as fractions in
        // 1/112 steps with integer division. For a 112 by 112 view the path visits (56,0),
        // (39,38), (0,41), (30,71), (22,112), (56,90), (90,112), (82,71), (112,41), (73,38).
        path.moveTo(width / 2, 0);
        path.lineTo(width * 39 / 112, height * 19 / 56);
        path.lineTo(0, height * 41 / 112);
        path.lineTo(width * 15 / 56, height * 71 / 112);
        path.lineTo(width * 11 / 56, height);
        path.lineTo(width / 2, height * 45 / 56);
        path.lineTo(width * 45 / 56, height);
        path.lineTo(width * 41 / 56, height * 71 / 112);
        path.lineTo(width, height * 41 / 112);
        path.lineTo(width * 73 / 112, height * 19 / 56);
        path.close();
        canvas.drawPath(path, paint);
    }
}
