// Stand-in for the XYLink/Nemo video SDK (com.ainemo.sdk), a vendor SDK no registry serves: the SDK's start-up settings; video is a plain stand-in.
package com.ainemo.sdk.otf;

public class Settings {
    private final String extID;

    public Settings(String extID) {
        this.extID = extID;
    }
}
