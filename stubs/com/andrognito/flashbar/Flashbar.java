// Stand-in for Flashbar (com.andrognito.flashbar:flashbar), which is not served here.
// show() lays the message over the activity's content for the given duration.
package com.andrognito.flashbar;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.andrognito.flashbar.anim.FlashAnimBarBuilder;

public class Flashbar {

    public enum Gravity {
        TOP,
        BOTTOM
    }

    private final Builder builder;

    private Flashbar(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final ViewGroup content = builder.activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        final TextView bar = new TextView(builder.activity);
        bar.setText(builder.message);
        bar.setTextSize(builder.messageSizeInSp);
        bar.setBackgroundColor(builder.backgroundColor);
        bar.setTextColor(builder.activity.getResources().getColor(builder.messageColorRes));
        int padding = (int) (16 * builder.activity.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                builder.gravity == Gravity.TOP ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM);
        content.addView(bar, params);
        if (builder.enterAnimation != null) {
            bar.setAlpha(0f);
            bar.animate().alpha(1f).setDuration(builder.enterAnimation.getDuration());
        }
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(bar);
            }
        }, builder.duration);
    }

    public static class Builder {
        private final Activity activity;
        private Gravity gravity = Gravity.BOTTOM;
        /**
         * Left at 0 when duration() is never called, so this stub removes the bar on the next pass
         * of the main looper. The library, by contrast, keeps a bar with no duration set on screen
         * until it is dismissed.
         */
        private long duration;
        private float messageSizeInSp = 14f;
        private int backgroundColor;
        private int messageColorRes = android.R.color.white;
        private FlashAnimBarBuilder enterAnimation;
        private String message;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder gravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder messageSizeInSp(float size) {
            this.messageSizeInSp = size;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder messageColorRes(int colorRes) {
            this.messageColorRes = colorRes;
            return this;
        }

        public Builder enterAnimation(FlashAnimBarBuilder animation) {
            this.enterAnimation = animation;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Flashbar build() {
            return new Flashbar(this);
        }
    }
}
