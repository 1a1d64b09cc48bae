// Stand-in for the XYLink/Nemo video SDK (com.ainemo.sdk), a vendor SDK no registry serves: the account a login gave.
package com.ainemo.sdk.otf;

public class LoginResponseData {
    private final String externalUserId;
    private final String displayName;

    public LoginResponseData(String externalUserId, String displayName) {
        this.externalUserId = externalUserId;
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        return "LoginResponseData{externalUserId=" + externalUserId + ", displayName=" + displayName + "}";
    }
}
