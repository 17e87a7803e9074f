/*
 * Holds one protocol packet's command byte and data, and rebuilds its wire bytes through
 * PrinterCommands.packet. parse splits a received buffer into packets by finding the two-byte
 * header and reading the length byte.
 */
package com.melbebex.www.jcprintersdk.data;

import com.melbebex.www.jcprintersdk.PrinterCommands;

import java.util.ArrayList;
import java.util.List;

/**
 * One packet of the label printer protocol as received: 55 55 | command | len | data | xor | AA AA.
 */
public class NiimbotSppPacket {
    public final byte command;
    /**
     * Stored as passed, not copied; parse gives each packet its own array.
     */
    public final byte[] data;

    public NiimbotSppPacket(byte command, byte[] data) {
        this.command = command;
        this.data = data;
    }

    public byte getCommandWord() {
        return command;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * The & 0xff turns command bytes above 0x7F into 128-255 rather than negatives.
     */
    public byte[] toBytes() {
        return PrinterCommands.packet(command & 0xff, data);
    }

    /** The whole packets in bytes, in order; bytes between packets are skipped. */
    public static NiimbotSppPacket[] parse(byte[] bytes) {
        List<NiimbotSppPacket> packets = new ArrayList<>();
        int i = 0;
        // A null buffer, or fewer than four bytes left (header, command, length), ends the scan.
        while (bytes != null && i + 4 <= bytes.length) {
            if (bytes[i] == PrinterCommands.HEAD && bytes[i + 1] == PrinterCommands.HEAD) {
                int len = bytes[i + 3] & 0xff;
                // A packet spans 7 + len bytes (header 2, command, length, xor, tail 2), so len 3
                // needs 10; a packet cut short stops the scan and drops the rest.
                if (i + 7 + len > bytes.length) {
                    break;
                }
                byte[] d = new byte[len];
                System.arraycopy(bytes, i + 4, d, 0, len);
                packets.add(new NiimbotSppPacket(bytes[i + 2], d));
                i += 7 + len;
            } else {
                // Bytes outside a header are passed over one at a time.
                i++;
            }
        }
        return packets.toArray(new NiimbotSppPacket[0]);
    }
}
