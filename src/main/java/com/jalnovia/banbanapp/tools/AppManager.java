package com.jalnovia.banbanapp.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The older screens' stack of open activities: they add themselves, and are found and closed by class. */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
        activities.remove(activity);
        activities.add(activity);
    }

    /** The last added activity still open, or null. */
    public synchronized Activity currentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** Closes and forgets every added activity of that class. */
    public synchronized void finishActivity(Class<?> cls) {
        for (Activity a : new ArrayList<>(activities)) {
            if (a.getClass().equals(cls)) {
                activities.remove(a);
                a.finish();
            }
        }
    }
}
