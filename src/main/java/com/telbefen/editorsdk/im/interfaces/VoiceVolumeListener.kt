/*
 * Callback receiving a whole list of TRTC volume entries in one call.
 */
package com.telbefen.editorsdk.im.interfaces

import com.tencent.trtc.TRTCCloudDef

import java.util.ArrayList

interface VoiceVolumeListener {
    fun onUserVoiceVolume(volumeInfos: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?)
}
