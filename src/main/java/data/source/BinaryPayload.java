/*
 * A ValueSource whose content can also be produced as a byte array.
 */
package data.source;

public abstract class BinaryPayload extends ValueSource {
    public abstract byte[] toBytes();
}
