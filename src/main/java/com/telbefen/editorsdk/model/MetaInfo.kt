/*
 * Wraps a Meta that is created eagerly, so the field starts non-null.
 */
package com.telbefen.editorsdk.model

class MetaInfo {
    var meta: Meta = Meta()
}
