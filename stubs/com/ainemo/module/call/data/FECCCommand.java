// Stand-in for the XYLink/Nemo video SDK (com.ainemo.module), a vendor SDK no registry serves: the far-end camera
// commands.
package com.ainemo.module.call.data;

public enum FECCCommand {
    FECC_TURN_LEFT, FECC_STEP_LEFT, FECC_TURN_RIGHT, FECC_STEP_RIGHT, FECC_TURN_STOP,
    TILT_CAMERA_TURN_UP, TILT_CAMERA_STEP_UP, TILT_CAMERA_TURN_DOWN, TILT_CAMERA_STEP_DOWN, TILT_CAMERA_TURN_STOP,
    FECC_ZOOM_IN, FECC_ZOOM_OUT, FECC_STEP_ZOOM_IN, FECC_STEP_ZOOM_OUT, FECC_ZOOM_TURN_STOP
}
