/*
 * Mutable holder that pairs a numeric error code with a message.
 */
package app.core;

public final class ErrorInfo {
    public int errorCode;
    public String errorMessage;
}
