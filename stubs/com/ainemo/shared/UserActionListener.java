// Stand-in for the XYLink/Nemo video SDK (com.ainemo.shared), a vendor SDK no registry serves: a user action with its
// arguments.
package com.ainemo.shared;

import android.os.Bundle;

public interface UserActionListener {
    void onUserAction(int action, Bundle args);
}
