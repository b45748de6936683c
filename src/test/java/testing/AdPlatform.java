/*
 * Starts the strategy HTTP server once per JVM on a free port and points SdkConfig's strategy URL
 * at it. It then initialises the PublishAdManager singleton with StrategyServer's app id and key
 * and returns it. The server is held in a static field, so later calls and later test classes
 * reuse it; only the URL setting and init run again.
 */
package testing;

import com.anythink.publish.core.ad.PublishAdApi;
import com.anythink.publish.core.loader.PublishAdManager;
import com.anythink.publish.core.loader.config.SdkConfig;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import server.StrategyServer;

/**
 * The publishing layer, initialised against the strategy service's stand-in.
 */
public final class AdPlatform {

    private static HttpServer server;

    private AdPlatform() {
    }

    public static PublishAdApi init() throws Exception {
        if (server == null) {
            server = StrategyServer.start(0, StrategyServer.APP_ID, StrategyServer.APP_KEY, StrategyServer.STRATEGY_FILE);
        }
        // The strategy URL is set ahead of init on every call, so the init always sees the local
        // server's address.
        SdkConfig.getInstance().setStrategyUrl("http://127.0.0.1:" + server.getAddress().getPort() + StrategyServer.PATH);
        PublishAdApi api = PublishAdManager.getInstance();
        api.init(RuntimeEnvironment.getApplication(), StrategyServer.APP_ID, StrategyServer.APP_KEY);
        return api;
    }
}
