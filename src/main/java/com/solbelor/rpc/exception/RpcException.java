package com.solbelor.rpc.exception;

/**
 * A call to the ad server failed: no answer, a status other than 200, or an answer that is not the
 * expected JSON.
 */
public class RpcException extends Exception {

    /**
     * cause keeps the underlying failure for its stack trace.
     */
    public RpcException(String message, Throwable cause) {
        super(message, cause);
    }
}
