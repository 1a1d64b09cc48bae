package com.dalvevex.face.callback;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * What FaceCameraController hands on from its camera: preview frames, the faces found in them
 * and the pictures taken.
 */
public interface FrameCallback {

    /**
     * A preview frame in NV21, with whether the last face detection found a face.
     */
    void onFrame(byte[] data, boolean faceDetected, int width, int height);

    /**
     * The faces found, in the coordinates of the preview view.
     */
    void onFacesDetected(ArrayList<RectF> faces);

    /**
     * A picture taken (JPEG), the preview size and the facing of the camera that took it.
     */
    void onRawFrame(byte[] data, int width, int height, int cameraFacing);
}
