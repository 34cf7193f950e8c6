/* Stand-in for the JD Chappie hotfix SDK (Tinker based; not available): restart helper; the watcher waits for the screen to go off, so the restart is not seen. */
package hotfix.sdk.core.service.restart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class RestartUtils {

    public static class RestartWatcher {

        public interface RestartListener {
            void onRestart();
        }

        public RestartWatcher(final Context context, final RestartListener listener) {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    context.unregisterReceiver(this);
                    listener.onRestart();
                }
            }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }
}
