// Stand-in for FlashAnim of Flashbar (com.andrognito.flashbar:flashbar), which is not served here.
package com.andrognito.flashbar.anim;

import android.content.Context;

public class FlashAnim {

    public static FlashAnimRetriever with(Context context) {
        return new FlashAnimRetriever();
    }
}
