package com.mellarel.security.mobileaccess;

/** One connection attempt: the reader it goes to and the request it carries. */
class BluetoothConnectionTransaction {
    private final PeripheralHandle mHandle;
    private final AuthenticationRequest mRequest;

    BluetoothConnectionTransaction(PeripheralHandle handle, AuthenticationRequest request) {
        mHandle = handle;
        mRequest = request;
    }

    PeripheralHandle getHandle() {
        return mHandle;
    }

    AuthenticationRequest getRequest() {
        return mRequest;
    }

    ConnectReason getConnectReason() {
        return mRequest.getConnectReason();
    }
}
