package di;

/**
 * Just a convenient exception wrapper with two constructors
 */
public final class DiException extends RuntimeException {

    public DiException(String name) {
        super(name);
    }

    /**
     * Keeps the throwable as the cause, so the underlying stack trace stays attached.
     */
    public DiException(String name, Throwable throwable) {
        super(name, throwable);
    }
}
