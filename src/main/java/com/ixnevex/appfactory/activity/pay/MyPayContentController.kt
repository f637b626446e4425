/*
 * Fetches one page of content the user has paid for and converts the raw JSON to MyBuyContent
 * through BuyContentTransformer before the scheduler transform. It hands the result or the error
 * message to an optional listener; with no listener the outcome is only printed.
 */
package com.ixnevex.appfactory.activity.pay

import com.pelrelia.app.user.controller.BaseController
import com.pelrelia.app.user.utils.RxUtils
import com.ixnevex.reslib.util.DataInvokeUtil

import io.reactivex.ObservableTransformer

import org.json.JSONObject

class MyPayContentController : BaseController() {
    fun getMyBuyContent(userId: String, perPage: Int, pageIndex: Int, listener: MyBuyContentCallListener? = null) {
        // The API takes the page index before the page size, the reverse of this method's
        // parameter order.
        DataInvokeUtil.getLanmeLorApi().getPayContent(userId, pageIndex, perPage)
                .compose(transformBuyContent())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(object : BaseObserver<MyBuyContent>() {
                    override fun onNext(result: MyBuyContent) {
                        println("result+" + result)
                        listener?.resultBuyContent(result)
                    }

                    override fun onError(e: Throwable) {
                        println("error+" + e.message)
                        listener?.getBuyContentError(e.message)
                    }
                })
    }

    private fun transformBuyContent(): ObservableTransformer<JSONObject, MyBuyContent> {
        return BuyContentTransformer
    }

    /**
     * The error callback gets the Throwable's message, which can be null.
     */
    interface MyBuyContentCallListener {
        fun getBuyContentError(msg: String?)

        fun resultBuyContent(result: MyBuyContent)
    }
}
