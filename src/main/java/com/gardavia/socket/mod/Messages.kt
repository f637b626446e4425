package com.gardavia.socket.mod

/** Socket type 1: comments open (1) or closed (0). */
class MSG_CommentFlag {
    var commentFlag = 1
}

/** Socket type 2: bullet comments on (1) or off. */
class MSG_BulletScreenFlag {
    var bulletscreenFlag = 0
}

/** Socket type 3: this user muted (1) or not. */
class MSG_UserInfo {
    var forbidden = 0
}

/** Socket type 5: a new comment; also an item of the comment list. */
class MSG_Comment {
    var id: Long = 0
    var content: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var time: String? = null
}
