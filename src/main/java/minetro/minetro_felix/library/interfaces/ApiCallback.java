/*
 * Delivers an action code plus description; BridgeActivity sends "showStatusBar" and
 * "popOutDownloadPage".
 */
package minetro.minetro_felix.library.interfaces;

public interface ApiCallback {

    void RNActionCallback(String actCode, String actContent);
}
