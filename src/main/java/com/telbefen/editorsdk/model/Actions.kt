/*
 * Holds two integer counts, create and delete, with value-based equality.
 */
package com.telbefen.editorsdk.model

data class Actions(val create: Int, val delete: Int)
