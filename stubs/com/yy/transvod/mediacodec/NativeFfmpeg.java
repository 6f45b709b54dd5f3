// Stand-in for TransVod's native ffmpeg decoder (no native code): each packet comes back as one frame.
package com.yy.transvod.mediacodec;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public class NativeFfmpeg {
    private final ArrayDeque<byte[]> mPackets = new ArrayDeque<>();

    /** A null packet flushes, which the stand-in does not need. */
    public synchronized int send_packet(ByteBuffer packet, boolean keyFrame) {
        if (packet != null) {
            byte[] bytes = new byte[packet.remaining()];
            packet.get(bytes);
            mPackets.add(bytes);
        }
        return 0;
    }

    /** Writes the next frame into out and returns its size, or 0 when none is ready or it does not fit. */
    public synchronized int receive_frame(ByteBuffer out) {
        byte[] frame = mPackets.peek();
        if (frame == null || frame.length > out.remaining()) {
            return 0;
        }
        mPackets.poll();
        out.put(frame).flip();
        return frame.length;
    }

    public synchronized void destroy() {
        mPackets.clear();
    }
}
