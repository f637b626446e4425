package com.telbefen.editorsdk.im.utils

import android.app.Activity
import android.hardware.Camera
import android.view.Surface

object CameraUtils {

    /** The rotation, in degrees, that shows the front camera's frames upright on this screen. */
    @Suppress("DEPRECATION")
    fun calculateCameraPreviewOrientation(activity: Activity): Int {
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) break
        }
        val degrees = when (activity.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) (360 - (info.orientation + degrees) % 360) % 360
        else (info.orientation - degrees + 360) % 360
    }

    /** The answer screen's camera picture is TRTC's local preview, so there is no camera of its own to start. */
    fun startPreview() {
    }
}
