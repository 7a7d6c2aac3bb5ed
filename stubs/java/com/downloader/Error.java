// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which the registry does not serve.
// A server error carries the HTTP response code and message; anything else is a connection error.
package com.downloader;

public class Error {
    private final boolean serverError;
    private final int responseCode;
    private final String message;

    public Error(int responseCode, String message) {
        this.serverError = true;
        this.responseCode = responseCode;
        this.message = message;
    }

    public Error(Exception connectionError) {
        this.serverError = false;
        this.responseCode = 0;
        this.message = connectionError.toString();
    }

    @Override
    public String toString() {
        return serverError ? "Server error " + responseCode + " " + message : "Connection error " + message;
    }
}
