/*
 * Holds a user's profile fields and makes them Parcelable for passing between Android components.
 * Equality and the hash code use only chat ids. The Parcel constructor and writeToParcel handle
 * twelve nullable strings in one shared order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.telbefen.editorsdk.model

import android.os.Parcel
import android.os.Parcelable

data class UserListMeta(
    val id: String?,
    val login_name: String?,
    val user_token: String?,
    val user_nick: String?,
    val user_pic: String?,
    val user_mobile: String?,
    val user_email: String?,
    val user_sex: String?,
    val user_chat_id: String?,
    val user_birthday: String?,
    val user_type: String?,
    val is_open: String?
) : Parcelable {
    // Two users are the same when they are one instance, or both have a chat id and the ids match
    override fun equals(other: Any?): Boolean {
        // For any other type, super.equals compares references, and the argument here is not a
        // UserListMeta, so this branch returns false.
        return if (other is UserListMeta) {
            if (this.user_chat_id != null && other.user_chat_id != null) {
                this.user_chat_id == other.user_chat_id
            } else {
                // If either chat id is null, no other field is compared, so only the same
                // instance is equal; matching fields are not enough.
                this === other
            }
        } else {
            super.equals(other)
        }
    }

    // Follows equals: only the chat id counts.
    override fun hashCode(): Int = user_chat_id?.hashCode() ?: 0

    /**
     * Reads the twelve strings in the order writeToParcel writes them, so a mismatch shifts every
     * later field.
     */
    constructor(source: Parcel): this(
        source.readString(),
        source.readString(),
        source.readString(),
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
        dest.writeString(id)
        dest.writeString(login_name)
        dest.writeString(user_token)
        dest.writeString(user_nick)
        dest.writeString(user_pic)
        dest.writeString(user_mobile)
        dest.writeString(user_email)
        dest.writeString(user_sex)
        dest.writeString(user_chat_id)
        dest.writeString(user_birthday)
        dest.writeString(user_type)
        dest.writeString(is_open)
    }
    companion object CREATOR: Parcelable.Creator<UserListMeta> {
        override fun createFromParcel(source: Parcel): UserListMeta { return UserListMeta(source) }
        override fun newArray(size: Int): Array<UserListMeta?> { return arrayOfNulls(size) }
    }
    override fun describeContents(): Int { return 0 }
}
