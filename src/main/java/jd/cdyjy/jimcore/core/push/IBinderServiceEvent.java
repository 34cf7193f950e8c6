package jd.cdyjy.jimcore.core.push;

import android.content.Context;
import android.os.IBinder;

/**
 * The core service as seen by its binder: the binder clients bind to, and the client's death.
 */
public interface IBinderServiceEvent {

    IBinder asBinder();

    Context context();

    /**
     * Called when the client bound through asBinder() has died.
     */
    void onClientDied();
}
