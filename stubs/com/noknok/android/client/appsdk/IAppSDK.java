// Stand-in for the NokNok FIDO client SDK (com.noknok.android.client.appsdk), which is not
// published on any registry. It holds only what the Gallagher SDK calls. No NokNok authenticator
// is installed on this machine, so every request ends with NOT_INSTALLED.
package com.noknok.android.client.appsdk;

import android.content.Context;

public interface IAppSDK {
    void init(Context context);

    FidoOut process(FidoIn fidoIn);
}
