// Stand-in for AgentWeb's AgentWebConfig (com.just.agentweb), which no registry serves: clears the disk
// cache the web views keep (the "agentweb-cache" folder under the app's cache directory).
package com.just.agentweb;

import android.content.Context;

import java.io.File;

public class AgentWebConfig {

    private AgentWebConfig() {
    }

    public static void clearDiskCache(Context context) {
        if (context != null) {
            delete(new File(context.getCacheDir(), "agentweb-cache"));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
