package com.dradevio.uunetagent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The hosts the network agent trusts (a host matches a domain or any of its subdomains).
 */
public class AgentConfig {
    private final List<String> trustedDomains;

    public AgentConfig(String... trustedDomains) {
        this.trustedDomains = trustedDomains == null ? Collections.<String>emptyList() : Arrays.asList(trustedDomains);
    }

    public boolean isTrusted(String host) {
        for (String domain : trustedDomains) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }
}
