// Stands in for the native messaging engine's embedded third-party file storage: the root folder that
// a session's files go to, fetched once and then cached.
package com.belrozo.videobox.ptapp.mm;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EmbeddedFileIntegrationMgr {
    private final Map<String, String> rootNodes = new HashMap<>();

    /** The session's root folder id, or null until getRootNodeInfo has fetched it. */
    public String getRootNodeInfoFromCache(String sessionId) {
        return rootNodes.get(sessionId);
    }

    public void getRootNodeInfo(String sessionId) {
        if (!rootNodes.containsKey(sessionId)) {
            rootNodes.put(sessionId, UUID.randomUUID().toString());
        }
    }
}
