/*
 * Callbacks for a user joining, a user id leaving, and time text.
 */
package com.telbefen.editorsdk.im.interfaces

import com.telbefen.editorsdk.im.trtc.ILiveUser

interface ILiveListener {
    fun onUserEnter(user: ILiveUser)

    fun onUserExit(userId: String)

    fun onTime(timeStr: String)
}
