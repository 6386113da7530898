// Plain stand-in for React Native's back handler: called when JavaScript leaves the back key to the activity.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
