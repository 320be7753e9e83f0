// Stand-in for Fast Android Networking (not served by any registry here): the error handed to
// onError. errorCode is the HTTP status (0 when no response came back), errorBody the response body.
package com.androidnetworking.error;

public class ANError extends Exception {

    private static final String CONNECTION_ERROR = "connectionError";
    private static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";

    private final int errorCode;
    private final String errorDetail;
    private final String errorBody;

    /** The server answered with an error status. */
    public ANError(int errorCode, String errorBody) {
        super(RESPONSE_FROM_SERVER_ERROR + " " + errorCode);
        this.errorCode = errorCode;
        this.errorDetail = RESPONSE_FROM_SERVER_ERROR;
        this.errorBody = errorBody;
    }

    /** The request never got a response (unknown host, refused, reset, ...). */
    public ANError(Throwable cause) {
        super(cause);
        this.errorCode = 0;
        this.errorDetail = CONNECTION_ERROR;
        this.errorBody = null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
