package com.lanmelor.model.attentionlist

/** The subscription tags the server gives: {"data":{"meta":[{"authorTagId","authorTagName"}]}} (read with Gson). */
class PublicNumberType {
    var data: Data? = null

    class Data {
        var meta: List<Tag>? = null
    }

    class Tag {
        var authorTagId: String = ""
        var authorTagName: String = ""
    }
}
