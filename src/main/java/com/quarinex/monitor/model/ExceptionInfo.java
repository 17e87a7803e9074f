/*
 * Holds what a remote-exception report carries: the Throwable, a message string and the catch line
 * number. Monitor.onMonitorRemoteException builds one and attaches it to a MethodInfo.
 */
package com.quarinex.monitor.model;

public class ExceptionInfo {

    private Throwable exception;
    private String exceptionMessage;
    /**
     * Stored as given; no range check is made.
     */
    private int catchLineNumber;

    public ExceptionInfo(Throwable exception, String exceptionMessage, int catchLineNumber) {
        this.exception = exception;
        this.exceptionMessage = exceptionMessage;
        this.catchLineNumber = catchLineNumber;
    }

    public int getCatchLineNumber() {
        return catchLineNumber;
    }

    public Throwable getException() {
        return exception;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setCatchLineNumber(int catchLineNumber) {
        this.catchLineNumber = catchLineNumber;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    @Override
    public String toString() {
        // exception is written through its own toString, or "null" when absent. exceptionMessage
        // is quoted, and the line number is printed bare.
        return "ExceptionInfo = {" + '\n' +
          "       exception=" + exception + ',' + '\n' +
          "       exceptionMessage='" + exceptionMessage + '\'' + ',' + '\n' +
          "       catchLineNumber=" + catchLineNumber + '\n' +
          "  }";
    }
}
