// Stand-in for skin-support (skin.support), which no registry serves: the skin manager. The app ships no skin
// package and only ever loads the default skin, whose resources are the app's own; so this keeps the inflaters
// it is given and records that the default skin is in use.
package skin.support;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;

public class SkinCompatManager {

    private static volatile SkinCompatManager sInstance;

    private final Application mApplication;
    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    private String mSkinName;

    private SkinCompatManager(Application application) {
        mApplication = application;
    }

    public static SkinCompatManager withoutActivity(Application application) {
        if (sInstance == null) {
            synchronized (SkinCompatManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinCompatManager(application);
                }
            }
        }
        return sInstance;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        mInflaters.add(inflater);
        return this;
    }

    /** Loads the default skin (the app's own resources). */
    public void loadSkin() {
        mSkinName = "";
    }
}
