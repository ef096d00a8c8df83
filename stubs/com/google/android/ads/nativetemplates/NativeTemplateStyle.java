// Stand-in for NativeTemplateStyle of Google's native-templates sample module (not published).
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {

    public static class Builder {
        public Builder withCallToActionTypefaceColor(int color) {
            return this;
        }

        public Builder withCallToActionBackgroundColor(ColorDrawable background) {
            return this;
        }

        /**
         * Both colors are dropped, so the built style carries no styling.
         */
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
