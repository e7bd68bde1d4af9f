// Stand-in for the NAO indoor positioning SDK's com.polestar.naosdk.managers.NaoServiceManager (proprietary, not served).
// There is no positioning engine here: nothing is located, synchronised or reported.
package com.polestar.naosdk.managers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NaoServiceManager extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
