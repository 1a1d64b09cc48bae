// Stand-in for zhy okhttputils (com.zhy:okhttputils), which no registry serves: keeps cookies per host in memory and in SharedPreferences, so they outlive the process.
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {
    private static final String PREFS_NAME = "CookiePrefsFile";
    private static final String HOST_PREFIX = "host_";

    private final SharedPreferences prefs;
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!entry.getKey().startsWith(HOST_PREFIX) || !(entry.getValue() instanceof String)) {
                continue;
            }
            String host = entry.getKey().substring(HOST_PREFIX.length());
            HttpUrl url = HttpUrl.parse("http://" + host + "/");
            if (url == null) {
                continue;
            }
            Map<String, Cookie> hostCookies = new LinkedHashMap<>();
            for (String line : ((String) entry.getValue()).split("\n")) {
                Cookie cookie = line.isEmpty() ? null : Cookie.parse(url, line);
                if (cookie != null) {
                    hostCookies.put(keyOf(cookie), cookie);
                }
            }
            cookies.put(host, hostCookies);
        }
    }

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> newCookies) {
        Map<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies == null) {
            hostCookies = new LinkedHashMap<>();
            cookies.put(url.host(), hostCookies);
        }
        for (Cookie cookie : newCookies) {
            if (isExpired(cookie)) {
                hostCookies.remove(keyOf(cookie));
            } else {
                hostCookies.put(keyOf(cookie), cookie);
            }
        }
        StringBuilder lines = new StringBuilder();
        for (Cookie cookie : hostCookies.values()) {
            lines.append(cookie.toString()).append('\n');
        }
        prefs.edit().putString(HOST_PREFIX + url.host(), lines.toString()).apply();
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        // This stub searches the cookies of every host and returns those that are unexpired and
        // match the URL, while okhttputils returns every cookie stored under the URL's own host.
        for (Map<String, Cookie> hostCookies : cookies.values()) {
            for (Cookie cookie : hostCookies.values()) {
                if (!isExpired(cookie) && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    private static String keyOf(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain() + cookie.path();
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }
}
