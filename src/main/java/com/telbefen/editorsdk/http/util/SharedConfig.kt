/*
 * Defines string key constants for shared configuration values: a wifi-only flag, an answer sound,
 * camera types and location.
 */
package com.telbefen.editorsdk.http.util

object SharedConfig {
    //只在wifi下
    const val ONLY_WFFI = "onlyWifi"
    const val IM_ANSWER_SOUND = "im_answer_sound"
    const val IM_CAMERA_TYPE = "im_camera"
    const val VIDEO_CAMERA_TYPE = "video_camera"
    const val PHOTO_CAMERA_TYPE = "photo_camera"

    const val LOCATION = "appLocation"
}
