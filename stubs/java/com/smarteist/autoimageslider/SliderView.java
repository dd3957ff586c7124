// Stand-in for the autoimageslider library (com.github.smarteist:autoimageslider), which no
// registry here serves: shows one slide of its adapter at a time (the only child view) with a row
// of indicator dots; once startAutoCycle() is called it moves on every scroll time, wrapping at the
// end, forwards unless the auto-cycle direction is View.LAYOUT_DIRECTION_RTL.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one freshly bound slide at a time and draws its indicator dots itself; the auto-cycle
 * runnable reposts itself on the main looper, stops on detach and restarts on reattach only once
 * startAutoCycle has been called. The library keeps its slides in a swipeable pager, but this stub
 * handles no touch, so slides change only by auto-cycling.
 */
public class SliderView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            boolean back = direction == LAYOUT_DIRECTION_RTL;
            if (count > 0) show((position + (back ? -1 : 1) + count) % count, back);
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };
    private SliderViewAdapter<?> adapter;
    private SliderAnimations animation;
    private int position, direction = LAYOUT_DIRECTION_LTR, scrollTimeInSec = 2;
    private int selectedColor = Color.WHITE, unselectedColor = Color.GRAY;
    private boolean cycling;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = adapter;
        show(0, false);
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        this.animation = animation;
    }

    public void setAutoCycleDirection(int direction) {
        this.direction = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = Math.max(1, seconds);
        if (cycling) startAutoCycle();
    }

    public void startAutoCycle() {
        cycling = true;
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    private void show(int newPosition, boolean back) {
        position = newPosition;
        removeAllViews();
        if (adapter != null && position < adapter.getCount()) {
            View slide = bind(adapter, position);
            addView(slide);
            if (animation == SliderAnimations.SIMPLETRANSFORMATION && getWidth() > 0) {
                slide.setTranslationX(back ? -getWidth() : getWidth());
                slide.animate().translationX(0).setDuration(300);
            }
        }
        invalidate();
    }

    private <VH extends SliderViewAdapter.ViewHolder> View bind(SliderViewAdapter<VH> a, int pos) {
        VH holder = a.onCreateViewHolder(this);
        a.onBindViewHolder(holder, pos);
        return holder.itemView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getCount();
        float d = getResources().getDisplayMetrics().density, gap = 12 * d;
        float x = getWidth() / 2f - (count - 1) * gap / 2f, y = getHeight() - 10 * d;
        for (int i = 0; i < count; i++) {
            dot.setColor(i == position ? selectedColor : unselectedColor);
            canvas.drawCircle(x + i * gap, y, 3 * d, dot);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) startAutoCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
