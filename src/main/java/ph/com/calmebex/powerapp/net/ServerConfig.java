/*
 * Fills the per-server URL arrays in ServerUrls when the class is first loaded, and can rewrite
 * the origin of every URL from a system property.
 */
package ph.com.calmebex.powerapp.net;

class ServerConfig {

    static final int SERVER_COUNT = 3;

    /**
     * These are non-final, unlike the constant SERVER_COUNT, so reading any of these indices from
     * another class first runs this class's initializer.
     */
    static int INDEX_PROD = 0;
    static int INDEX_TEST = 1;
    static int INDEX_BACKUP = 2;

    // endpoint urls per server index
    static
    {
        ServerUrls.baseUrls[INDEX_PROD] = "https://service.example";
        ServerUrls.packagesUrls[INDEX_PROD] = "http://10.11.3.125:8002";
        ServerUrls.feedbackUrls[INDEX_PROD] = "http://10.11.3.125:8002";
        ServerUrls.phoneUrls[INDEX_PROD] = "https://gateway.example";
        ServerUrls.smsUrls[INDEX_PROD] = "http://203.0.113.20:80";

        ServerUrls.baseUrls[INDEX_TEST] = "http://203.0.113.10:9000";
        ServerUrls.packagesUrls[INDEX_TEST] = "http://203.0.113.10:8009";
        ServerUrls.feedbackUrls[INDEX_TEST] = "http://203.0.113.10:8009";
        ServerUrls.phoneUrls[INDEX_TEST] = "https://gateway.example";
        ServerUrls.smsUrls[INDEX_TEST] = "http://203.0.113.20:80";

        ServerUrls.baseUrls[INDEX_BACKUP] = "https://service.example";
        ServerUrls.packagesUrls[INDEX_BACKUP] = "http://service.example/v2";
        ServerUrls.feedbackUrls[INDEX_BACKUP] = "http://service.example";
        ServerUrls.phoneUrls[INDEX_BACKUP] = "https://gateway.example";
        ServerUrls.smsUrls[INDEX_BACKUP] = "http://203.0.113.20:80";

        // When powerapp.server is set, every URL's scheme and host are replaced and its path is
        // kept. A URL with path /v2 becomes the property value followed by /v2, and a URL with no
        // path becomes the value alone.
        String server = System.getProperty("powerapp.server");
        for (String[] urls : new String[][] {ServerUrls.baseUrls, ServerUrls.packagesUrls, ServerUrls.feedbackUrls, ServerUrls.phoneUrls, ServerUrls.smsUrls}) {
            for (int i = 0; server != null && i < SERVER_COUNT; i++) {
                urls[i] = server + urls[i].replaceFirst("^[a-z]+://[^/]*", "");
            }
        }
    }
}
