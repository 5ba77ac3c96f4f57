// Stand-in for the Play billing library under its short names (billing services are not rebuilt here):
// a billing result, its response code (0 OK, 1 user cancelled, ...) and debug message.
package com.android.billingclient.api;

public class d_2 {
    private final int responseCode;
    private final String debugMessage;

    d_2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int b() {
        return responseCode;
    }

    public String a() {
        return debugMessage;
    }
}
