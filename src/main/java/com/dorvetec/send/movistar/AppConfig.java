/*
 * Picks server endpoints from the build type, which is fixed when the class loads. The
 * telefonica.server system property overrides every URL at once. The three URL methods share the
 * same switch, and DEBUG and DEVELOP share the dev host.
 */
package com.dorvetec.send.movistar;

public class AppConfig {
    private static final BuildType buildType = BuildType.current();

    /**
     * JVM system property naming a stand-in server's base URL, ending in '/'. When set, every URL
     * below comes from it; unset, the build type's URLs stay.
     */
    private static final String SERVER_PROPERTY = "telefonica.server";

    public static String baseUrl() {
        // The property is read again on each call, so setting or clearing it at runtime takes
        // effect on the next call.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null) return server;
        switch (buildType) {
            case DEBUG:
            case DEVELOP:
                return "https://app-dev.remit.example/";
            case DEMO:
                return "";
            case RELEASE:
                return "https://app.remit.example/";
            default:
                // Reached only if BuildType gains a constant that is not listed here.
                throw new RuntimeException("Config is not implemented for build type: " + buildType);
        }
    }

    public static String apiUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        // The property names the site root, so the API path is appended: a value S gives S +
        // "api/".
        if (server != null) return server + "api/";
        switch (buildType) {
            case DEBUG:
            case DEVELOP:
                return "https://app-dev.remit.example/api/";
            case DEMO:
                return "";
            case RELEASE:
                return "https://app.remit.example/api/";
            default:
                throw new RuntimeException("Config is not implemented for build type: " + buildType);
        }
    }

    public static String vsafeTokenUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        // With the property set, token requests go to the same root as the site, with no suffix
        // added.
        if (server != null) return server;
        switch (buildType) {
            case DEBUG:
            case DEVELOP:
                return "https://vsafesandboxtoken.ecustomersupport.com"; // sandbox
            case DEMO:
                return "";
            case RELEASE:
                return "https://vsafe1token.ecustomerpayments.com"; // production
            default:
                throw new RuntimeException("Config is not implemented for build type: " + buildType);
        }
    }

    public static String appId() {
        return "remit.example";
    }
}
