package app.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.MeasureController;

/**
 * Plain wrapper, not an Android view itself; every public call forwards to one helper built in the
 * constructor.
 */
public class IndicatorView {
    private MeasureController measurer;
    private com.smarteist.autoimageslider.IndicatorView.draw.data.Indicator data;
    private com.smarteist.autoimageslider.IndicatorView.draw.controller.AttributeController controller;
    private DrawController drawer;

    public IndicatorView() {
        // Data is created first because the drawer and controller are built around this same
        // instance, and measure passes it on as well.
        data = new com.smarteist.autoimageslider.IndicatorView.draw.data.Indicator();
        drawer = new DrawController(data);
        measurer = new MeasureController();
        controller = new com.smarteist.autoimageslider.IndicatorView.draw.controller.AttributeController(data);
    }

    public void draw(@NonNull Canvas canvas) {
        drawer.draw(canvas);
    }

    /**
     * Never returns null; the returned instance is the one the helpers were given.
     */
    @NonNull
    public com.smarteist.autoimageslider.IndicatorView.draw.data.Indicator getData() {
        // lazy init pattern
        if (data == null) {
            data = new com.smarteist.autoimageslider.IndicatorView.draw.data.Indicator();
        }
        return data;
    }

    public void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        controller.init(context, attrs);
    }

    /**
     * Both measure specs are passed on unchanged together with the shared data.
     */
    public Pair<Integer, Integer> measure(int widthMeasureSpec, int heightMeasureSpec) {
        return measurer.measureViewSize(data, widthMeasureSpec, heightMeasureSpec);
    }

    public void setInteractionListener(@Nullable DrawController.ClickListener listener) {
        drawer.setClickListener(listener);
    }

    public void handleTouchEvent(@Nullable MotionEvent motionEvent) {
        drawer.touch(motionEvent);
    }

    public void setDrawListener(@Nullable com.smarteist.autoimageslider.IndicatorView.animation.data.Value listener) {
        drawer.updateValue(listener);
    }
}
