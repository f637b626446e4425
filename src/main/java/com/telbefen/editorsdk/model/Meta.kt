/*
 * Holds a request id that starts out as an empty string.
 */
package com.telbefen.editorsdk.model

class Meta {
    var request_id: String = ""
}
