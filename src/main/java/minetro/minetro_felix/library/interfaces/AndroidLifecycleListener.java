/*
 * Receives the host activity's display-change, pause, resume and activity-result events.
 */
package minetro.minetro_felix.library.interfaces;

import android.content.Intent;

public interface AndroidLifecycleListener {

    void onDisplayChanged();
    void onPause();
    void onResume();

    void onActivityResult(int Request, int Result, Intent data);
}
