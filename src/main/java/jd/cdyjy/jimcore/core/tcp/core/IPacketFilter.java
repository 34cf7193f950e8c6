package jd.cdyjy.jimcore.core.tcp.core;

/**
 * Chooses the received packets a {@link PacketCollector} collects.
 */
public interface IPacketFilter {
    /**
     * Gets whatever castToLocalObject produced, which need not be a Packet.
     */
    boolean accept(Object packet);
}
