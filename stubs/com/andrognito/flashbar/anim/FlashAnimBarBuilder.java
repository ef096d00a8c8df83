// Stand-in for FlashAnimBarBuilder of Flashbar (com.andrognito.flashbar:flashbar), which is not served here.
// Only a fade (alpha) of the given duration is kept; Flashbar.show() plays it.
package com.andrognito.flashbar.anim;

public class FlashAnimBarBuilder {

    private long duration;

    public FlashAnimBarBuilder duration(long millis) {
        this.duration = millis;
        return this;
    }

    public FlashAnimBarBuilder alpha() {
        return this;
    }

    public long getDuration() {
        return duration;
    }
}
