/*
 * Contract for reporting a caught exception together with a message describing it.
 */
package app.reactive;

public interface ErrorHandler {

    void report(Exception exception, String message);
}
