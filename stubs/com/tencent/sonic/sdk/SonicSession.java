// Stand-in for VasSonic (com.tencent.sonic:sdk), which no registry serves: a page session that holds its client and caches nothing.
package com.tencent.sonic.sdk;

public class SonicSession {
    private SonicSessionClient sessionClient;

    public SonicSessionClient getSessionClient() {
        return sessionClient;
    }

    public void destroy() {
        sessionClient = null;
    }
}
