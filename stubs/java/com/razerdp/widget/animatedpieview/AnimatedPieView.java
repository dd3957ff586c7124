// Stand-in for the AnimatedPieView library, which no registry here serves: a pie chart view.
// start() draws the configured slices clockwise from 12 o'clock, each taking a share of the circle
// proportional to its value (slices of value 0 or less take no room); lifting a finger on a slice
// reports it to the config's select listener and raises it (a second tap lowers it again).
package com.razerdp.widget.animatedpieview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

public class AnimatedPieView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private AnimatedPieViewConfig config;
    private boolean started;
    private IPieInfo raised;

    public AnimatedPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyConfig(AnimatedPieViewConfig config) {
        this.config = config;
        raised = null;
        started = false;
        invalidate();
    }

    /**
     * Slices appear all at once here once start() is called, while the library's view animates
     * them in.
     */
    public void start() {
        started = config != null;
        invalidate();
    }

    private double total() {
        double sum = 0;
        for (IPieInfo info : config.data) if (info.getValue() > 0) sum += info.getValue();
        return sum;
    }

    private float radius() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(w, h) / 2f * 0.9f; // leaves room for a raised slice
    }

    private float cx() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float cy() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double total;
        if (!started || (total = total()) <= 0) return;
        float r = radius(), lift = r / 9f, start = -90f;
        for (IPieInfo info : config.data) {
            if (info.getValue() <= 0) continue;
            float sweep = (float) (info.getValue() / total * 360.0);
            float dx = 0, dy = 0;
            if (info == raised) {
                double mid = Math.toRadians(start + sweep / 2f);
                dx = (float) (Math.cos(mid) * lift);
                dy = (float) (Math.sin(mid) * lift);
            }
            oval.set(cx() - r + dx, cy() - r + dy, cx() + r + dx, cy() + r + dy);
            paint.setColor(info.getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }

    /** The slice under (x, y), or null when the point is off the pie. */
    private IPieInfo sliceAt(float x, float y) {
        double total = total();
        float dx = x - cx(), dy = y - cy(), r = radius();
        if (total <= 0 || dx * dx + dy * dy > r * r * 1.25f) return null; // a raised slice sticks out
        // Degrees clockwise from 12 o'clock, in [0, 360).
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90.0 + 360.0) % 360.0, end = 0;
        IPieInfo last = null;
        for (IPieInfo info : config.data) {
            if (info.getValue() <= 0) continue;
            end += info.getValue() / total * 360.0;
            last = info;
            if (angle < end) return info;
        }
        return last; // rounding at the very end of the circle
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!started) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            IPieInfo info = sliceAt(event.getX(), event.getY());
            if (info != null) {
                boolean floatUp = info != raised;
                raised = floatUp ? info : null;
                invalidate();
                if (config.selectListener != null) config.selectListener.onSelectPie(info, floatUp);
            }
        }
        return true;
    }
}
