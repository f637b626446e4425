package com.ixnevex.appfactory.activity.pay

/** One page of the user's purchases, as the server sends it: data.meta is the page's rows. */
data class MyBuyContent(var data: Data? = null) {

    data class Data(var meta: List<PayItemMeta>? = null) {

        /** One purchase: when, for how much, and the content bought (billSource.meta). */
        data class PayItemMeta(
            var payment_time_format: String? = null,
            var trade_price: String? = null,
            var billSource: BillSource? = null
        )
    }

    data class BillSource(var meta: Meta? = null)

    data class Meta(
        var id: Long = 0,
        var type: Int = 0,
        var title: String? = null,
        var logo: String? = null,
        var url: String? = null,
        var summary: String? = null
    )
}
