/*
 * Builds a MessageInfo around a new TIMMessage that carries exactly one TIMTextElem holding the
 * given text.
 */
package com.telbefen.editorsdk.tuikit.message

import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem

object MessageInfoUtil {

    /** A message holding one text element. */
    fun buildTextMessage(text: String): MessageInfo {
        val message = TIMMessage()
        message.addElement(TIMTextElem().apply { this.text = text })
        return MessageInfo(message)
    }
}
