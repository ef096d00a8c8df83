/*
 * Wraps one data instance that the constructor gives to both the drawer and the controller, and
 * measure passes that same instance to the measurer on each call. Drawing, attribute setup, touch
 * events and listeners are forwarded to those helpers, and getData exposes the shared instance.
 */
package app.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smarteist.autoimageslider.IndicatorView.draw.controller.b_2;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.c_2;

public class IndicatorView {
    private c_2 measurer;
    private com.smarteist.autoimageslider.IndicatorView.draw.data.a_2 data;
    private com.smarteist.autoimageslider.IndicatorView.draw.controller.a_2 controller;
    private b_2 drawer;

    /**
     * Data is created first because the drawer and controller take it in their constructors.
     */
    public IndicatorView() {
        data = new com.smarteist.autoimageslider.IndicatorView.draw.data.a_2();
        drawer = new b_2(data);
        measurer = new c_2();
        controller = new com.smarteist.autoimageslider.IndicatorView.draw.controller.a_2(data);
    }

    public void draw(@NonNull Canvas canvas) {
        drawer.a(canvas);
    }

    @NonNull
    public com.smarteist.autoimageslider.IndicatorView.draw.data.a_2 getData() {
        // lazy init pattern
        if (data == null) {
            // The constructor already sets data, so this branch runs only if the field has become
            // null, and an instance made here is not the one the drawer and controller hold.
            data = new com.smarteist.autoimageslider.IndicatorView.draw.data.a_2();
        }
        return data;
    }

    public void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        controller.c(context, attrs);
    }

    public Pair<Integer, Integer> measure(int widthMeasureSpec, int heightMeasureSpec) {
        return measurer.a(data, widthMeasureSpec, heightMeasureSpec);
    }

    public void setInteractionListener(@Nullable b_2.b_3 listener) {
        drawer.e(listener);
    }

    public void handleTouchEvent(@Nullable MotionEvent motionEvent) {
        drawer.f(motionEvent);
    }

    public void setDrawListener(@Nullable k0.b_2 listener) {
        drawer.g(listener);
    }
}
