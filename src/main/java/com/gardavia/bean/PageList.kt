package com.gardavia.bean

/** One page of the host's live-feed posts (socket type 6 and the feed call). */
class PageList {
    var page = 1
    var list: MutableList<Post> = ArrayList()

    class Post {
        var id: Long = 0
        var content: String? = null
        var userNick: String? = null
        var addTime: String? = null
    }
}
