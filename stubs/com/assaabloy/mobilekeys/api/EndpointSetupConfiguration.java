// Stand-in for the mobile keys engine's endpoint setup configuration (proprietary, not served).
package com.assaabloy.mobilekeys.api;

public class EndpointSetupConfiguration {
    private final Region region;
    private final ApplicationProperty[] applicationProperties;

    private EndpointSetupConfiguration(Region region, ApplicationProperty[] applicationProperties) {
        this.region = region;
        this.applicationProperties = applicationProperties;
    }

    public Region getRegion() {
        return region;
    }

    public static class Builder {
        private Region region = Region.US;
        private ApplicationProperty[] applicationProperties = new ApplicationProperty[0];

        public Builder setRegion(Region region) {
            this.region = region;
            return this;
        }

        public Builder setApplicationProperties(ApplicationProperty[] applicationProperties) {
            this.applicationProperties = applicationProperties;
            return this;
        }

        public EndpointSetupConfiguration build() {
            return new EndpointSetupConfiguration(region, applicationProperties);
        }
    }
}
