package com.dallanex.kastlesdk.services.api.common;

/**
 * Base URL of the SDK's server. KSConfigurationManager sets it from the chosen environment; until
 * then it is the system property "dallanex.baseUrl", else the UAT URL that KSBLEUtil falls back to.
 */
public class KSNetworkConfig {

    public static String BASE_URL = System.getProperty("dallanex.baseUrl", "https://www.access-portal.example/Sdk/api/");
}
