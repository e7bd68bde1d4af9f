// Stand-in for the NokNok FIDO client SDK (com.noknok.android.client.appsdk), which is not
// published on any registry. It holds only what the Gallagher SDK calls. No NokNok authenticator
// is installed on this machine, so every request ends with NOT_INSTALLED.
package com.noknok.android.client.appsdk;

public class FidoOut {
    public ResultType fidoStatus;
    public String fidoResponse;
}
