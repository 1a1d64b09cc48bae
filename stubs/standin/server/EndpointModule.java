/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the shared interface through which each module of endpoints registers its paths.
 */
package standin.server;

/**
 * One module of endpoints (AccountEndpoints, UploadEndpoints, ...). ApiServer creates one instance
 * of each module per server and calls register once; a module keeps its state in the Store.
 */
public interface EndpointModule {

    void register(ApiServer.Routes routes, Store store);

    /** Answers one POST /banbanbao-api/&lt;path&gt; call. Runs while holding the Store's lock. */
    interface Handler {
        Reply handle(ApiCall call);
    }
}
