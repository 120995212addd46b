/*
 * Unchecked exception for app errors that passes an optional message and cause on to
 * RuntimeException.
 */
package app.core;

public final class AppException extends RuntimeException {
    public AppException() {
    }

    /**
     * message must be non-null, because toString is called on it before it reaches
     * RuntimeException.
     */
    public AppException(String message) {
        super(message.toString());
    }

    public AppException(int i) {
    }

    public AppException(String message, int i) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
