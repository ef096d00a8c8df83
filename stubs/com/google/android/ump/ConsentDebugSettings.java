// Stand-in for the User Messaging Platform SDK (com.google.android.ump:user-messaging-platform), which is not served here.
// Debug settings matter only to the real service; they are accepted and not used.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {

    private ConsentDebugSettings() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
