package com.dradevio.httpdns;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

/**
 * The clients' DNS: answers from its cache of earlier lookups while they are fresh (ttlMillis), otherwise asks
 * the system resolver.
 */
public class HttpDnsResolver implements Dns {
    private static HttpDnsResolver instance;
    private final Map<String, List<InetAddress>> cache = new ConcurrentHashMap<>();
    private final Map<String, Long> resolvedAt = new ConcurrentHashMap<>();
    private final long ttlMillis;

    private HttpDnsResolver(long ttlMillis) {
        this.ttlMillis = ttlMillis;
    }

    /** One resolver for the app; the first call's ttl (ms) holds. The account, log flag and hosts are unused. */
    public static synchronized HttpDnsResolver getInstance(Context context, String accountId, boolean logEnabled,
            List<String> preResolveHosts, long ttlMillis) {
        if (instance == null) {
            instance = new HttpDnsResolver(ttlMillis);
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        Long at = resolvedAt.get(hostname);
        List<InetAddress> cached = cache.get(hostname);
        if (cached != null && at != null && System.currentTimeMillis() - at < ttlMillis) {
            return cached;
        }
        List<InetAddress> addresses = Dns.SYSTEM.lookup(hostname);
        cache.put(hostname, addresses);
        resolvedAt.put(hostname, System.currentTimeMillis());
        return addresses;
    }
}
