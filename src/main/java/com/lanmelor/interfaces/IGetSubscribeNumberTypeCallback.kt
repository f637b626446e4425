package com.lanmelor.interfaces

import com.lanmelor.model.attentionlist.PublicNumberType

/** The answer of a subscription-tag load, on the main thread. */
interface IGetSubscribeNumberTypeCallback {

    fun updateNumberTypeError()

    fun updateNumberType(numberType: PublicNumberType?)
}
