// Stand-in for the launcher SDK's request result: code 1 for a new account, 0 otherwise.
package com.alvelix.network;

public class RequestResult {

    public final int code;

    public RequestResult(int code) {
        this.code = code;
    }
}
