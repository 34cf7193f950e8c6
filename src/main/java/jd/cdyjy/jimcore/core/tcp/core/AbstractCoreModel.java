package jd.cdyjy.jimcore.core.tcp.core;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;

/**
 * The protocol side of the core: how packets are framed and (de)serialized, what is sent before
 * and after the login, the heartbeat, the send timeouts and resend queue, and the queue of income
 * messages. The connection ({@link NetCoreConnection}) moves the bytes.
 */
public abstract class AbstractCoreModel {
    private static final String TAG = "AbstractCoreModel";

    /**
     * When the last heartbeat ack came.
     */
    public static volatile long RECV_HEARTBEAT_ACK_TIME = 0;

    /** charset of a packet's text */
    protected String CHARSET = "utf-8";
    /** read buffer of the connection */
    protected int BUFFER_SIZE = 4096;
    /** byte before each packet; 0 means none */
    protected int PACKET_BEGIN = 0x00;
    /** byte after each packet */
    protected int PACKET_END = 0x0A;

    protected final ICoreContext mCoreContext;
    protected Object mHeartbeatObject;
    protected final UtilsIncomePacket mUtilsIncomePacket = new UtilsIncomePacket();

    /**
     * Packets kept back before the login, in arrival order; addResendPacket keeps each id at most
     * once.
     */
    private final LinkedList<Packet> mResendPackets = new LinkedList<>();
    /**
     * One pending timeout per packet id. Concurrent because timeouts remove themselves on the work
     * thread while senders add from other threads.
     */
    private final Map<String, Runnable> mTimeouts = new ConcurrentHashMap<>();
    private HandlerThread mWorkThread;
    private Handler mWorkHandler;
    private long mStartTimeStamp;

    public AbstractCoreModel(ICoreContext ctx) {
        mCoreContext = ctx;
    }

    public ICoreContext getCoreContext() {
        return mCoreContext;
    }

    /**
     * A second start keeps the running thread and only resets the start time stamp.
     */
    public synchronized void start() {
        if (mWorkThread == null) {
            mWorkThread = new HandlerThread("jimcore-model");
            mWorkThread.start();
            mWorkHandler = new Handler(mWorkThread.getLooper());
        }
        resetStartTimeStamp();
    }

    /**
     * Drops every pending timeout and queued income run. While stopped, nothing is posted, since
     * mWorkHandler is null.
     */
    public synchronized void stop() {
        if (mWorkThread != null) {
            mWorkHandler.removeCallbacksAndMessages(null);
            mWorkThread.quit();
            mWorkThread = null;
            mWorkHandler = null;
        }
        mTimeouts.clear();
    }

    public void resetStartTimeStamp() {
        mStartTimeStamp = System.currentTimeMillis();
    }

    public long getStartTimeStamp() {
        return mStartTimeStamp;
    }

    /* ---------------- framing ---------------- */

    public String getCharset() {
        return CHARSET;
    }

    public int getBufferSize() {
        return BUFFER_SIZE;
    }

    public int getPacketBegin() {
        return PACKET_BEGIN;
    }

    public int getPacketEnd() {
        return PACKET_END;
    }

    /* ---------------- send timeouts and resends ---------------- */

    /**
     * After a packet went out: if this kind waits for an answer, the timeout event fires unless an
     * answer with the same id removes it first.
     */
    public void addTimeoutHandleMessage(final Packet packet) {
        if (packet == null || packet.id == null || !acceptTimeoutPacket(packet)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Fires only if this runnable is still the one mapped to the id. An answer that
                // removed it, or a later send with the same id that replaced it, keeps it silent.
                if (mTimeouts.remove(packet.id) == this) {
                    onTimeoutEvent(packet);
                }
            }
        };
        // The older runnable for the same id is cancelled, so only the newest timeout per id can
        // fire.
        Runnable old = mTimeouts.put(packet.id, r);
        synchronized (this) {
            if (mWorkHandler != null) {
                if (old != null) mWorkHandler.removeCallbacks(old);
                mWorkHandler.postDelayed(r, NetworkConstantEvn.TCP_PROTOCOL_REQUEST_TIMEOUT);
            }
        }
    }

    public void removeTimeoutHandleMessage(String id) {
        if (id == null) {
            return;
        }
        // Removing it from the map already silences the runnable; removeCallbacks only drops the
        // queued post.
        Runnable r = mTimeouts.remove(id);
        if (r != null) {
            synchronized (this) {
                if (mWorkHandler != null) mWorkHandler.removeCallbacks(r);
            }
        }
    }

    public void addResendPacket(Packet packet) {
        // packet.id is dereferenced below, so accepted packets need a non-null id.
        if (!acceptResendPacket(packet)) {
            return;
        }
        synchronized (mResendPackets) {
            // A packet whose id is already queued is dropped, and the first copy keeps its place.
            for (Packet p : mResendPackets) {
                if (packet.id.equals(p.id)) {
                    return;
                }
            }
            mResendPackets.add(packet);
        }
    }

    /**
     * Sends again, in order, what could not go out before the login.
     */
    public void sendResendPackets() {
        List<Packet> packets;
        // Snapshot and clear under the lock, then send outside it. A packet that sendPacket queues
        // again lands in the next round instead of looping here.
        synchronized (mResendPackets) {
            packets = new ArrayList<>(mResendPackets);
            mResendPackets.clear();
        }
        for (Packet p : packets) {
            LogUtils.d(TAG, "sendResendPackets.id=" + p.id + " # type=" + p.type);
            mCoreContext.sendPacket(p);
        }
    }

    /**
     * Called by the connection once a packet was written.
     */
    public void onPacketSent(Packet packet) {
        // The timeout starts only once the bytes are written, so time spent in the send queue does
        // not count.
        addTimeoutHandleMessage(packet);
        try {
            processSendPacket(packet);
        } catch (ClassCastException e) {
            // packets that are not protocol messages (e.g. a revoke) have no send processing
            LogUtils.d(TAG, "onPacketSent.skip type=" + packet.type);
        }
    }

    /* ---------------- income messages ---------------- */

    /**
     * The queue of received messages on their way to the store and the UI: a message that waits
     * for an action (e.g. its thumbnail) holds back those behind it until the action ends.
     */
    public class UtilsIncomePacket {
        private final LinkedList<Object> mQueue = new LinkedList<>();
        private final Map<String, Object> mGlobalMsgs = new HashMap<>();
        private final Runnable mProcess = new Runnable() {
            @Override
            public void run() {
                process();
            }
        };

        /**
         * The message's action starts before it joins the queue.
         */
        public void putMsg(String msgType, Object msg) {
            if (checkWaitForAction(msg)) {
                doWaitForAction(msg);
            }
            synchronized (mQueue) {
                mQueue.add(msg);
            }
            notifyStart();
        }

        /**
         * Global messages are kept per type, so a newer message of the same msgType replaces an
         * unprocessed older one. They are guarded by mQueue's lock too.
         */
        public void putGlobalMsg(String msgType, Object msg) {
            synchronized (mQueue) {
                mGlobalMsgs.put(msgType, msg);
            }
            notifyStart();
        }

        /**
         * Remove-then-post folds many calls into one pending run of process(). Does nothing while
         * stopped.
         */
        public void notifyStart() {
            synchronized (AbstractCoreModel.this) {
                if (mWorkHandler != null) {
                    mWorkHandler.removeCallbacks(mProcess);
                    mWorkHandler.post(mProcess);
                }
            }
        }

        /**
         * Runs on the work thread, on a snapshot, so producers are not blocked while messages are
         * handled.
         */
        private void process() {
            Queue<Object> src;
            Map<String, Object> globals;
            synchronized (mQueue) {
                src = new LinkedList<>(mQueue);
                mQueue.clear();
                globals = new HashMap<>(mGlobalMsgs);
                mGlobalMsgs.clear();
            }
            List<Object> next = new ArrayList<>();
            try {
                if (!src.isEmpty()) {
                    // Whatever is still in src or next afterwards goes back to the front of the
                    // queue.
                    processIncomeMsg(src, next);
                }
                if (!globals.isEmpty()) {
                    processIncomeGlobalMsg(globals);
                }
            } catch (Exception e) {
                // A failing batch is logged, not rethrown; its leftover messages are still put
                // back below.
                LogUtils.e(TAG, "processIncomeMsg.Exception=" + e.toString());
            }
            if (!next.isEmpty() || !src.isEmpty()) {
                synchronized (mQueue) {
                    // next first, then the rest of src, all ahead of messages that arrived
                    // meanwhile. E.g. held A, unhandled B and new C give A, B, C.
                    LinkedList<Object> back = new LinkedList<>(next);
                    back.addAll(src);
                    mQueue.addAll(0, back);
                }
                // a held message that is already done lets the rest pass now; otherwise its
                // action's end calls notifyStart
                if (!next.isEmpty() && isWaitForActionEnd(next.get(0))) {
                    notifyStart();
                }
            }
        }
    }

    /* ---------------- protocol ---------------- */

    public abstract boolean checkBeforeSendPacketAuthority(Packet packet);

    public abstract boolean acceptProcessSendFailedPacket(Packet packet);

    /**
     * A null or throwing result drops the received packet; the connection stays up.
     */
    public abstract Object castToLocalObject(String obj);

    /**
     * A null result makes the writer skip the packet without sending it.
     */
    public abstract String castToSocketStream(Object obj);

    public abstract Object createHeartbeatObject(UserInfo uinfo);

    public abstract Object getHeartbeatObject();

    /**
     * Only packets accepted here get a timeout; onTimeoutEvent then runs on the work thread.
     */
    public abstract boolean acceptTimeoutPacket(Packet packet);

    public abstract void onTimeoutEvent(Packet packet);

    /**
     * Picks messages that hold the queue; doWaitForAction starts their action and
     * isWaitForActionEnd tells when they may pass.
     */
    public abstract boolean checkWaitForAction(Object obj);

    public abstract void doWaitForAction(Object obj);

    public abstract boolean isWaitForActionEnd(Object object);

    public abstract int incomeMsgType(String msgType);

    public abstract void putIncomeMsg(String msgType, Object msg);

    /**
     * src holds queued messages in order; what goes into next is held back.
     */
    public abstract void processIncomeMsg(Queue<Object> src, List<Object> next);

    public abstract void processIncomeGlobalMsg(Map<String, Object> msgs);

    public abstract boolean acceptResendPacket(Packet packet);

    public abstract void processSendPacket(Object sendMsg);

    public abstract void processReceivedPacket(Object recvMsg);

    public abstract boolean doActionCheckAuthResult(UserInfo userInfo, Object object);

    public abstract Object doActionAuth(UserInfo uinfo, int timeout) throws InterruptedException;
}
