// Stand-in for the XYLink/Nemo video SDK (com.ainemo.sdk), a vendor SDK no registry serves: a plain stand-in that keeps its start-up settings and reaches no video service.
package com.ainemo.sdk.otf;

import android.content.Context;

public class NemoSDK {
    private static final NemoSDK INSTANCE = new NemoSDK();

    private Context context;
    private Settings settings;

    private NemoSDK() {
    }

    public static NemoSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Settings settings) {
        this.context = context.getApplicationContext();
        this.settings = settings;
    }
}
