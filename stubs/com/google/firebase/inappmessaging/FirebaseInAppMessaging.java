// Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging), which is not served here.
// No campaign exists, so a triggered event shows nothing.
package com.google.firebase.inappmessaging;

public class FirebaseInAppMessaging {

    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();

    private FirebaseInAppMessaging() {
    }

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public void triggerEvent(String eventName) {
    }
}
