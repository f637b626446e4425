/*
 * Carries a group's key and name, both as non-null strings.
 */
package com.telbefen.editorsdk.model

class CreateGroupData(val group_key: String, val group_name: String)
