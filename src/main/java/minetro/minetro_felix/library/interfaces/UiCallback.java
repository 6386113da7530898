/*
 * Toggles status-bar visibility; BridgeActivity passes false after showing the React or download
 * fragment.
 */
package minetro.minetro_felix.library.interfaces;

public interface UiCallback {

    void StatusBarCallBack(Boolean showSBar);
}
