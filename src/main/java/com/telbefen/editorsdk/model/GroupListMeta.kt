/*
 * Describes a group by nullable key and name plus a numeric creation time.
 */
package com.telbefen.editorsdk.model

class GroupListMeta(val group_key: String?, val group_name: String?, val create_time: Long)
