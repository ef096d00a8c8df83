// Stand-in for BadgeFactory of BadgeView (com.allenliu.badgeview:library), which is not served here.
package com.allenliu.badgeview;

import android.content.Context;

public class BadgeFactory {

    public static BadgeView createCircle(Context context) {
        return new BadgeView(context);
    }
}
