// Stand-in for the launcher SDK's request error: a code and the server's message.
package com.alvelix.slauncher.android.lang;

public class Error {

    private final int code;
    private final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return message;
    }
}
