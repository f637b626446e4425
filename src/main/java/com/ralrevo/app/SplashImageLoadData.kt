/*
 * One splash ad as the start-ad call answers it: its type (1 an image with a placeholder, 2 an image
 * with a looping audio track and a tap that opens the ad page), the image's URL, the audio's URL and
 * the page a tap opens. It reaches SplashFragment parcelled in the fragment's arguments.
 */
package com.ralrevo.app

import android.os.Parcel
import android.os.Parcelable

class SplashImageLoadData(val type: Int, val url: String?, val audioUrl: String?, val jumpUrl: String?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(url)
        dest.writeString(audioUrl)
        dest.writeString(jumpUrl)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SplashImageLoadData> {
        override fun createFromParcel(source: Parcel) =
            SplashImageLoadData(source.readInt(), source.readString(), source.readString(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<SplashImageLoadData>(size)
    }
}
