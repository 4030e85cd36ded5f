// Stand-in for xUtils 2's HttpException (xUtils is not served by any registry): an HTTP status or I/O failure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    /** The HTTP status code, or 0 for an I/O failure. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
