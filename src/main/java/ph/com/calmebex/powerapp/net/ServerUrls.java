package ph.com.calmebex.powerapp.net;

class ServerUrls {
    static String[] baseUrls = new String[ServerConfig.SERVER_COUNT];

    static String[] packagesUrls = new String[ServerConfig.SERVER_COUNT];

    static String[] feedbackUrls = new String[ServerConfig.SERVER_COUNT];

    static String[] phoneUrls = new String[ServerConfig.SERVER_COUNT];

    static String[] smsUrls = new String[ServerConfig.SERVER_COUNT];

    // ServerConfig fills the arrays; reading it here runs that once they exist, whichever class comes first
    static int defaultIndex = ServerConfig.INDEX_PROD;

}
