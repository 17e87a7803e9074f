package app.binary;

/**
 * An item carried as a byte array in a terminal IPC request or reply.
 */
public interface BinaryItem {

    byte[] toBinary();

    boolean fromBinary(byte[] bytes);
}
