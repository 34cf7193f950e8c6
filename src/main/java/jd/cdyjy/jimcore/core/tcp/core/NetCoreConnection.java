/*
 * Keeps one socket to a tracker-chosen host. connect opens it, runs a TLS handshake and host-name
 * check when both SSL switches are on, and then starts a reader thread and a writer thread on its
 * streams. send only enqueues. The writer frames each packet with the model's begin and end bytes.
 * The reader splits incoming bytes at the end byte and passes each decoded message to every
 * collector, then to the model. A failed read or write, or the end of the stream, goes through
 * onBroken. That closes everything once, and the manager is told only if the connection was still
 * open at that point.
 */
package jd.cdyjy.jimcore.core.tcp.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.tracker.TbTracker;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;

/**
 * One TCP (or TLS) long connection to an access point: a writer thread sends the queued packets,
 * a reader thread cuts the stream into packets at the model's end byte and hands them on, and a
 * timer sends the heartbeat once logged in.
 */
public class NetCoreConnection {
    private static final String TAG = "NetCoreConnection";

    private final NetCoreManager mManager;
    private final AbstractCoreModel mModel;
    private final TbTracker mTracker;
    /**
     * Copy-on-write so the reader thread can iterate while other threads add or remove collectors.
     */
    private final List<PacketCollector> mCollectors = new CopyOnWriteArrayList<>();
    /**
     * Unbounded, so offer only fails if the queue cannot grow; packets still queued at close are
     * never sent.
     */
    private final LinkedBlockingQueue<Packet> mSendQueue = new LinkedBlockingQueue<>();

    private Socket mSocket;
    /**
     * Volatile so both loops and the heartbeat timer see close() from other threads.
     */
    private volatile boolean mClosed = false;
    private Thread mReader;
    private Thread mWriter;
    private Timer mKeepAlive;

    NetCoreConnection(NetCoreManager manager, TbTracker tracker) {
        mManager = manager;
        mModel = manager.getCoreModel();
        mTracker = tracker;
    }

    public TbTracker getTracker() {
        return mTracker;
    }

    void connect(int timeout) throws IOException {
        Socket socket;
        // TLS is used only when the tracker asks for it (ssl == 1) and TcpConstant.TCP_SSL is on.
        boolean ssl = mTracker.ssl == 1 && TcpConstant.TCP_SSL;
        if (ssl) {
            // The socket is created unconnected so the connect timeout below applies to TLS too.
            socket = DefaultSSLSocketFactory.getSocketFactory().createSocket();
        } else {
            socket = new Socket();
        }
        try {
            socket.connect(new InetSocketAddress(mTracker.host, mTracker.port), timeout);
            // From here every read is bounded by this timeout. A read that gets nothing in time
            // throws an IOException in readLoop, which ends the connection through onBroken.
            socket.setSoTimeout(NetworkConstantEvn.TCP_SOCKET_SO_TIMEOUT);
            socket.setKeepAlive(true);
            socket.setTcpNoDelay(true);
            if (ssl) {
                ((SSLSocket) socket).startHandshake();
                // The handshake alone does not compare the certificate with the host name; the
                // default verifier does that against the tracker host.
                if (!HttpsURLConnection.getDefaultHostnameVerifier()
                        .verify(mTracker.host, ((SSLSocket) socket).getSession())) {
                    throw new SSLPeerUnverifiedException("host name mismatch: " + mTracker.host);
                }
            }
        } catch (IOException e) {
            // Any failure closes the socket and rethrows, leaving mSocket unset so isConnected
            // stays false.
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        // mSocket is published only after the connection and any TLS checks succeed.
        mSocket = socket;
        final InputStream in = socket.getInputStream();
        final OutputStream out = socket.getOutputStream();
        mReader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(in);
            }
        }, "jimcore-reader");
        mWriter = new Thread(new Runnable() {
            @Override
            public void run() {
                writeLoop(out);
            }
        }, "jimcore-writer");
        mReader.start();
        mWriter.start();
        LogUtils.i(TAG, "connected to " + mTracker.host + ":" + mTracker.port + " ssl=" + ssl);
    }

    public boolean isConnected() {
        // isClosed is checked as well because isConnected on a Socket stays true after it is
        // closed.
        return !mClosed && mSocket != null && mSocket.isConnected() && !mSocket.isClosed();
    }

    /**
     * A true result only means the packet was queued, not that it was written; false is returned
     * once closed or before connect.
     */
    boolean send(Packet packet) {
        if (!isConnected()) {
            return false;
        }
        return mSendQueue.offer(packet);
    }

    /**
     * The collector gets every decoded message until it is removed or close() clears the list.
     */
    public PacketCollector createPacketCollector(IPacketFilter filter) {
        PacketCollector collector = new PacketCollector(this, filter);
        mCollectors.add(collector);
        return collector;
    }

    void removePacketCollector(PacketCollector collector) {
        mCollectors.remove(collector);
    }

    /**
     * Sends the heartbeat every HEARTBEAT_INTERVAL_SEND ms while the connection lives.
     */
    public synchronized void startKeepAlive() {
        // Synchronized with close(), so no timer can start after close; it returns early if a
        // timer runs already or the model's heartbeat is not a Packet.
        if (mKeepAlive != null || mClosed) {
            return;
        }
        final Object heartbeat = mModel.createHeartbeatObject(mManager.getMyInfo());
        if (!(heartbeat instanceof Packet)) {
            return;
        }
        // A daemon timer, so it does not keep the JVM alive; the first beat comes one interval
        // after the start.
        mKeepAlive = new Timer("jimcore-heartbeat", true);
        long interval = NetworkConstantEvn.HEARTBEAT_INTERVAL_SEND;
        mKeepAlive.schedule(new TimerTask() {
            @Override
            public void run() {
                // The beat is skipped while the socket is down and is routed through the core
                // context instead of calling send() directly.
                if (isConnected()) {
                    mManager.getCoreContext().sendPacket(heartbeat);
                }
            }
        }, interval, interval);
    }

    void disconnect() {
        close();
    }

    /**
     * Idempotent because only the first call passes the mClosed check. Closing the socket makes
     * the reader's blocked read throw, and the interrupt breaks the writer out of take().
     */
    private synchronized void close() {
        if (mClosed) {
            return;
        }
        mClosed = true;
        if (mKeepAlive != null) {
            mKeepAlive.cancel();
            mKeepAlive = null;
        }
        try {
            if (mSocket != null) mSocket.close();
        } catch (IOException ignored) {
        }
        if (mWriter != null) mWriter.interrupt();
        mCollectors.clear();
    }

    private void writeLoop(OutputStream out) {
        try {
            while (!mClosed) {
                // Blocks until a packet arrives or the thread is interrupted by close().
                Packet packet = mSendQueue.take();
                String text = mModel.castToSocketStream(packet);
                // A null result from the model drops that packet without ending the loop.
                if (text == null) {
                    continue;
                }
                byte[] body = text.getBytes(mModel.getCharset());
                synchronized (out) {
                    // A begin byte of 0 means no begin marker, so the frame is just the body and
                    // the end byte.
                    if (mModel.getPacketBegin() != 0) {
                        out.write(mModel.getPacketBegin());
                    }
                    out.write(body);
                    out.write(mModel.getPacketEnd());
                    out.flush();
                }
                LogUtils.d(TAG, "send:" + text);
                // Called only after the frame was flushed.
                mModel.onPacketSent(packet);
            }
        } catch (InterruptedException e) {
            // closed
        } catch (IOException e) {
            LogUtils.e(TAG, "write failed:" + e.toString());
            // A write error breaks the whole connection, not just this packet.
            onBroken();
        }
    }

    private void readLoop(InputStream in) {
        byte[] buffer = new byte[mModel.getBufferSize()];
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        int end = mModel.getPacketEnd();
        int begin = mModel.getPacketBegin();
        try {
            int n;
            // Stops on end of stream (-1), on close, or through an IOException from a read timeout
            // or a closed socket.
            while (!mClosed && (n = in.read(buffer)) != -1) {
                for (int i = 0; i < n; i++) {
                    // Masked to 0..255 so it compares with the int markers; a raw negative byte
                    // would never match.
                    int b = buffer[i] & 0xff;
                    // For the input begin, 'a', 'b', end, end, the packet "ab" is passed on once,
                    // and the second end byte yields nothing because the buffer is empty. Text is
                    // decoded only per whole packet, so a multi-byte character split across two
                    // reads still decodes.
                    if (b == end) {
                        if (packet.size() > 0) {
                            onPacketText(packet.toString(mModel.getCharset()));
                        }
                        packet.reset();
                    } else if (b == begin && packet.size() == 0) {
                        // start of a packet
                    } else {
                        // A begin byte that is not first in a packet is kept as data.
                        packet.write(b);
                    }
                }
            }
        } catch (IOException e) {
            if (!mClosed) {
                LogUtils.e(TAG, "read failed:" + e.toString());
            }
        }
        // Reached on every exit, including a deliberate close; onBroken decides whether the
        // manager is told.
        onBroken();
    }

    private void onPacketText(String text) {
        LogUtils.d(TAG, "recv:" + text);
        Object msg;
        try {
            // Unparsable text and null results drop only this packet, so the read loop keeps
            // going.
            msg = mModel.castToLocalObject(text);
        } catch (Exception e) {
            LogUtils.e(TAG, "unreadable packet:" + e.toString());
            return;
        }
        if (msg == null) {
            return;
        }
        // Collectors see the message before the model processes it.
        for (PacketCollector collector : mCollectors) {
            collector.processPacket(msg);
        }
        try {
            // Model exceptions are logged and swallowed so one bad message cannot stop the reader
            // thread.
            mModel.processReceivedPacket(msg);
        } catch (Exception e) {
            LogUtils.e(TAG, "processReceivedPacket.Exception=" + e.toString());
        }
    }

    private void onBroken() {
        boolean wasOpen;
        synchronized (this) {
            // Checked under the lock before closing, so a connection already ended by disconnect()
            // does not report itself to the manager.
            wasOpen = !mClosed;
        }
        close();
        if (wasOpen) {
            mManager.onConnectionClosed(this);
        }
    }
}
