/*
 * Hands over an AndroidLifecycleListener so the receiver can attach it for lifecycle events.
 */
package minetro.minetro_felix.library.interfaces;

public interface ALListenerCallback {

    void onSetAttachLifecycleListener(final AndroidLifecycleListener callback);
}
