/*
 * Finds the ConfigModule implementations declared in the app's manifest meta-data and instantiates
 * them. Each meta-data entry whose value is the marker string is read as a fully qualified class
 * name, loaded with Class.forName and built through its no-argument constructor.
 */
package com.dalvevex.app.common.base.delegate;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 AndroidManifest 文件中 meta 标签中的 ConfigModule 实现类
 */
public final class ManifestParser {
    private static final String CONFIG_MODULE_KEY = "Architecture_ConfigModule";
    private final Context context;

    public ManifestParser(Context context) {
        this.context = context;
    }

    public List<ConfigModule> parseConfigModules() {
        List<ConfigModule> configs = new ArrayList<>();
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data at all the list stays empty, and AppDelegate then has no
            // delegates.
            if (applicationInfo.metaData != null) {
                // Modules come out in keySet order, not manifest order; for example, key
                // "com.dalvevex.app.common.base.delegate.BaseConfig" with value
                // "Architecture_ConfigModule" yields a BaseConfig instance, and entries with any
                // other value are skipped.
                for (String key : applicationInfo.metaData.keySet()) {
                    if (CONFIG_MODULE_KEY.equals(applicationInfo.metaData.get(key))) {
                        configs.add(parseConfigModule(key));
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Unable to find metadata to parse ConfigModule", e);
        }

        return configs;
    }

    private static ConfigModule parseConfigModule(String className) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find ConfigModule implementation", e);
        }

        Object module;
        try {
            // A class without an accessible no-argument constructor fails here, and one that does
            // not implement ConfigModule fails just below, so a single bad entry aborts startup
            // with a RuntimeException.
            module = clazz.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Unable to instantiate ConfigModule implementation for " + clazz, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to instantiate ConfigModule implementation for " + clazz, e);
        }

        if (!(module instanceof ConfigModule)) {
            throw new RuntimeException("Expected instanceof ConfigModule, but found: " + module);
        }
        return (ConfigModule) module;
    }
}
