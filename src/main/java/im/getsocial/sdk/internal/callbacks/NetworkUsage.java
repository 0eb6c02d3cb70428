/*
 * Holds an upload budget: the total limit and, under each network type name, a limit added one at
 * a time through add.
 */
package im.getsocial.sdk.internal.callbacks;

import java.util.HashMap;
import java.util.Map;

/** How much the SDK may upload: a total limit and, when limited per network, one limit per network type (bytes). */
public final class NetworkUsage {
    public final boolean limitedPerNetwork;
    public final long totalLimit;
    public final Map<String, Integer> networkLimits = new HashMap<>();

    public NetworkUsage(Boolean limitedPerNetwork, long totalLimit) {
        // Null counts as false, so per-network limits apply only when true is passed explicitly.
        this.limitedPerNetwork = Boolean.TRUE.equals(limitedPerNetwork);
        this.totalLimit = totalLimit;
    }

    public void add(String networkType, int limit) {
        // A repeated network type replaces its earlier limit.
        networkLimits.put(networkType, limit);
    }
}
