package com.dradevio.uunetagent;

/**
 * Whether the network agent checks requests.
 */
public final class NetAgentSwitch {
    public static volatile boolean enabled;

    private NetAgentSwitch() {
    }
}
