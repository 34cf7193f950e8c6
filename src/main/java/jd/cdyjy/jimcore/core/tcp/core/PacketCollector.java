package jd.cdyjy.jimcore.core.tcp.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Collects the received packets its filter accepts, so a sender can wait for the answer to a
 * request (e.g. auth_result to auth).
 */
public class PacketCollector {

    private final IPacketFilter mFilter;
    private final NetCoreConnection mConnection;
    /**
     * Unbounded, so offering a packet never blocks or drops it.
     */
    private final LinkedBlockingQueue<Object> mResults = new LinkedBlockingQueue<>();
    private volatile boolean mCancelled = false;

    PacketCollector(NetCoreConnection connection, IPacketFilter filter) {
        mConnection = connection;
        mFilter = filter;
    }

    void processPacket(Object packet) {
        // A null filter takes every packet; after cancel nothing more is kept.
        if (!mCancelled && packet != null && (mFilter == null || mFilter.accept(packet))) {
            mResults.offer(packet);
        }
    }

    /**
     * Waits up to timeout ms; null when nothing came.
     */
    public Object nextResult(long timeout) throws InterruptedException {
        // Takes one result per call; results that came earlier are still waiting.
        return mResults.poll(timeout, TimeUnit.MILLISECONDS);
    }

    public void cancel() {
        // Only the first call unregisters.
        if (!mCancelled) {
            mCancelled = true;
            mConnection.removePacketCollector(this);
        }
    }
}
