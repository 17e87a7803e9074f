package codec;

/**
 * A value that is written to and read from the terminal as bytes.
 */
public interface BinarySerializable {

    /** Reads the value from bytes; false when they cannot be read. */
    boolean fromBinary(byte[] bytes);

    byte[] toBinary();
}
