package com.telbefen.editorsdk.tuikit.message

import com.tencent.imsdk.TIMMessage

/** An IM message to send, wrapping the SDK's message. */
class MessageInfo(val timMessage: TIMMessage)
