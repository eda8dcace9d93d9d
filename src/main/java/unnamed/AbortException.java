/*
 * Unchecked exception with no message or cause, thrown to abort an operation.
 */
package unnamed;

public final class AbortException extends RuntimeException {

    public AbortException() {
    }
}
