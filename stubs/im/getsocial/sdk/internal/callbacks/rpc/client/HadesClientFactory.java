// Stand-in for the connection to the SDK's backend server, which can't be had here: every client it
// hands out is the in-memory server of this machine (HadesServer), so no address is named or dialled.
package im.getsocial.sdk.internal.callbacks.rpc.client;

import im.getsocial.sdk.internal.api.model.HadesService;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.rpc.server.HadesServer;

import java.io.IOException;

public class HadesClientFactory {
    private final HadesServer server;

    @Inject
    public HadesClientFactory(HadesServer server) {
        this.server = server;
    }

    /** A client for one call. */
    public HadesService createClient(String methodName) throws IOException {
        return server;
    }
}
