/*
 * Holds one meeting message's fields and lets Android pass it between components as a Parcelable.
 * The Parcel constructor and writeToParcel must handle the same ten fields in the same order, an
 * Int first and then nine strings. CREATOR rebuilds instances from a parcel through that
 * constructor.
 */
package com.telbefen.editorsdk.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MeetMsgMode(
        var room_id: Int,
        var room_name: String?,
        var action: String?,
        var created_at: String?,
        var nick_name: String?,
        var face_url: String?,
        var create_user_id: String?,
        var system_datetime: String?,
        val call_mode: String?,
        @SerializedName("torvarex_cim_type")
        val cim_type: String?
): Parcelable {
        /**
         * Reads fields in exactly the order writeToParcel writes them, so reordering or adding a
         * field on only one side shifts every later value.
         */
        constructor(source: Parcel): this (
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(room_id)
                dest.writeString(room_name)
                dest.writeString(action)
                dest.writeString(created_at)
                dest.writeString(nick_name)
                dest.writeString(face_url)
                dest.writeString(create_user_id)
                dest.writeString(system_datetime)
                dest.writeString(call_mode)
                dest.writeString(cim_type)
        }
        /**
         * Android looks up a static field named CREATOR, and naming the companion this way exposes
         * it there.
         */
        companion object CREATOR: Parcelable.Creator<MeetMsgMode> {
                override fun createFromParcel(source: Parcel): MeetMsgMode { return MeetMsgMode(source) }
                override fun newArray(size: Int): Array<MeetMsgMode?> { return arrayOfNulls(size) }
        }
        override fun describeContents(): Int { return 0 }
}
