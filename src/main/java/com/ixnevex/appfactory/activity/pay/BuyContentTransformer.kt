/*
 * Applied with compose, each JSONObject is turned back into text and parsed by one shared Gson; a
 * parse failure inside map reaches subscribers as an error.
 */
package com.ixnevex.appfactory.activity.pay

import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import org.json.JSONObject

/** Turns the server's answer to the purchases call into MyBuyContent. */
object BuyContentTransformer : ObservableTransformer<JSONObject, MyBuyContent> {
    private val gson = Gson()

    override fun apply(upstream: Observable<JSONObject>): ObservableSource<MyBuyContent> =
        upstream.map { gson.fromJson(it.toString(), MyBuyContent::class.java) }
}
