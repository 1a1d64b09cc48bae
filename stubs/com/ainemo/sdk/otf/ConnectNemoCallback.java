// Stand-in for the XYLink/Nemo video SDK (com.ainemo.sdk), a vendor SDK no registry serves: the answer to an account login.
package com.ainemo.sdk.otf;

public interface ConnectNemoCallback {
    void onNetworkTopologyDetectionFinished(LoginResponseData data);

    void onSuccess(LoginResponseData data, boolean isRegister);

    void onFailed(int errorCode);
}
