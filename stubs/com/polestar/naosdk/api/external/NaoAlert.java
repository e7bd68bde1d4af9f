// Stand-in for the NAO indoor positioning SDK's com.polestar.naosdk.api.external.NaoAlert (proprietary, not served).
// There is no positioning engine here: nothing is located, synchronised or reported.
package com.polestar.naosdk.api.external;

public class NaoAlert {
    public String name;
}
