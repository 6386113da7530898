// Plain stand-in for React Native's root view, which can't render here: shows nothing and starts the application.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        // Nothing is mounted or rendered here, unlike React Native's root view.
        reactInstanceManager.startApplication(moduleName);
    }
}
