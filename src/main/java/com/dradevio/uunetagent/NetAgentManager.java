package com.dradevio.uunetagent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Holds the installed agent config. While NetAgentSwitch.enabled, requests to hosts the config does not trust
 * are refused.
 */
public final class NetAgentManager {
    private static volatile AgentConfig config;

    private NetAgentManager() {
    }

    public static void install(AgentConfig agentConfig) {
        config = agentConfig;
    }

    static Response proceed(Interceptor.Chain chain) throws IOException {
        AgentConfig current = config;
        String host = chain.request().url().host();
        if (NetAgentSwitch.enabled && current != null && !current.isTrusted(host)) {
            throw new IOException("host not trusted by the network agent: " + host);
        }
        return chain.proceed(chain.request());
    }
}
