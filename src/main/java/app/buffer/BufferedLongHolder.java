/*
 * Qd.d_2 built with the given mode, plus a mutable long timestamp.
 */
package app.buffer;

public final class BufferedLongHolder extends Qd.d_2 {
    public long timestamp;

    public BufferedLongHolder(int mode) {
        super(mode);
    }
}
