package unnamed;

/**
 * Base URL of the app's API server. The system property "api.baseUrl" points it elsewhere (the
 * replacement server of stubs/ on this machine); otherwise it is the app's own server.
 */
public class ApiConfig {
    public static final ApiConfig instance = new ApiConfig();

    public static String getBaseUrl() {
        return System.getProperty("api.baseUrl", "https://api.example/app/");
    }
}
