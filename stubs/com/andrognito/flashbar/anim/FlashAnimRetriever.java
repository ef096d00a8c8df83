// Stand-in for FlashAnimRetriever of Flashbar (com.andrognito.flashbar:flashbar), which is not served here.
package com.andrognito.flashbar.anim;

public class FlashAnimRetriever {

    public FlashAnimBarBuilder animateBar() {
        return new FlashAnimBarBuilder();
    }
}
