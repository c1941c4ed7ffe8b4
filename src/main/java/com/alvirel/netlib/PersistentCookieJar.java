package com.alvirel.netlib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * A cookie jar that keeps the cookies the servers set until they expire or clear() runs.
 */
public class PersistentCookieJar implements CookieJar {
    private final List<Cookie> cookies = new ArrayList<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        for (Cookie cookie : received) {
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            cookies.add(cookie);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return loadCookies(url, false);
    }

    /** The cookies that match url; expired ones only when includeExpired. */
    public synchronized List<Cookie> loadCookies(HttpUrl url, boolean includeExpired) {
        List<Cookie> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies) {
            if (cookie.matches(url) && (includeExpired || cookie.expiresAt() > now)) {
                list.add(cookie);
            }
        }
        return list;
    }

    public synchronized void clear() {
        cookies.clear();
    }
}
