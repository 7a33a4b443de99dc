package com.zalreren.camera;

import android.hardware.Camera;
import android.widget.RelativeLayout;

/**
 * Class that works alongside CameraPreview to process frames with the camera.
 * This class can execute code which runs both on changes to the layout of the preview,
 * and on every camera frame.
 */
public interface PreviewListener {
    /**
     * Method that is called whenever we receive a frame
     *
     * @param frameData
     * @param cameraDevice
     * @return - whether or not the focus should try to be invoked again
     */
    boolean processFrame(byte[] frameData, Camera cameraDevice);

    /**
     * Method that is called when the layout is applied to the current preview.
     * This method is called with the new layout and may attempt to change the layout further;
     * however care should be taken to not mess up the layout to avoid distortion of the image.
     *
     * @param layout
     */
    void applyLayout(RelativeLayout.LayoutParams layout);

    /**
     * Method that is called when the camera preview starts
     */
    void onPreviewStarted();

    /**
     * Method that is called when the camera preview stops
     */
    void onPreviewStopped();
}
