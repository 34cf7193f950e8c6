/*
 * A bounded collector that can be shared between threads. processPacket, holding the object's
 * lock, drops null packets and any the optional filter rejects. It adds accepted packets at the
 * head of a linked list and wakes waiting threads. Readers take from the tail, so results come out
 * oldest first. They can poll without waiting, wait indefinitely, or wait with a timeout.
 */
package jd.cdyjy.inquire.util;

import java.util.LinkedList;

import jd.cdyjy.jimcore.core.tcp.core.IPacketFilter;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

public class UIPacketCollectorUtil {

    /**
     * Capacity of the queue; once reached, the oldest packet is dropped for each new one.
     */
    protected int mMaxPackets = 1000;
    protected boolean mCancelled = false;
    protected LinkedList<BaseMessage> mResultQueue = new LinkedList<>();
    protected IPacketFilter mPacketFilter;

    public UIPacketCollectorUtil() {
    }

    protected UIPacketCollectorUtil(IPacketFilter packetFilter) {
        this();
        this.mPacketFilter = packetFilter;
    }

    protected UIPacketCollectorUtil(IPacketFilter packetFilter, int maxPackets) {
        this(packetFilter);
        this.mMaxPackets = maxPackets;
    }

    public void addPacketFilter(IPacketFilter packetFilter) {
        this.mPacketFilter = packetFilter;
    }

    public void cancel() {
        if (!this.mCancelled) {
            this.mCancelled = true;
        }
    }

    public IPacketFilter getPacketFilter() {
        return this.mPacketFilter;
    }

    public synchronized BaseMessage pollResult() {
        if (this.mResultQueue.isEmpty()) {
            return null;
        } else {
            // removeLast takes the oldest packet, since new ones are added at the head.
            return this.mResultQueue.removeLast();
        }
    }

    public BaseMessage nextResult() {
        synchronized (this) {
            while (this.mResultQueue.isEmpty()) {
                try {
                    // Interrupts are swallowed and the wait resumes, so this returns only once a
                    // packet is queued.
                    this.wait();
                } catch (InterruptedException ex) {

                }
            }
            return this.mResultQueue.removeLast();
        }
    }

    /**
     * Returns at once if a packet is queued; otherwise waits up to timeoutMS in total, subtracting
     * elapsed time after each wakeup, e.g. 500 with an empty wakeup at 200 waits 300 more. Returns
     * null on timeout, and immediately when timeoutMS is 0 or less.
     */
    public BaseMessage nextResult(int timeoutMS) throws InterruptedException {
        synchronized (this) {
            if (!this.mResultQueue.isEmpty()) {
                return this.mResultQueue.removeLast();
            }

            long now = System.currentTimeMillis();
            long waitTime = timeoutMS;

            while (this.mResultQueue.isEmpty() && waitTime > 0L) {
                this.wait(waitTime);
                long ts = System.currentTimeMillis();
                waitTime -= ts - now;
                now = ts;
            }

            if (!this.mResultQueue.isEmpty()) {
                return this.mResultQueue.removeLast();
            }
        }
        return null;
    }

    public synchronized void processPacket(BaseMessage packet) {
        if (packet == null) {
            return;
        }
        if (this.mPacketFilter != null && !this.mPacketFilter.accept(packet)) {
            return;
        }
        // At capacity the oldest packet is removed first, so 1000 queued plus one new keeps 1000.
        if (this.mResultQueue.size() == this.mMaxPackets) {
            this.mResultQueue.removeLast();
        }
        this.mResultQueue.addFirst(packet);
        this.notifyAll();
    }

}
