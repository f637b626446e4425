/*
 * Wraps a single non-null sign string in a plain holder.
 */
package com.telbefen.editorsdk.model

class IMData(val sign: String)
