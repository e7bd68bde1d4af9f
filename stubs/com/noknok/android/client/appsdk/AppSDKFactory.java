// Stand-in for the NokNok FIDO client SDK (com.noknok.android.client.appsdk), which is not
// published on any registry. It holds only what the Gallagher SDK calls. No NokNok authenticator
// is installed on this machine, so every request ends with NOT_INSTALLED.
package com.noknok.android.client.appsdk;

public final class AppSDKFactory {
    private AppSDKFactory() {
    }

    public static IAppSDK createInstance(ProtocolType protocolType) {
        return new IAppSDK() {
            @Override
            public void init(android.content.Context context) {
            }

            @Override
            public FidoOut process(FidoIn fidoIn) {
                FidoOut out = new FidoOut();
                out.fidoStatus = ResultType.NOT_INSTALLED;
                return out;
            }
        };
    }
}
