package com.lanmelor.controler

import com.google.gson.Gson
import com.ixnevex.model.interfaces.DataInvokeCallBack
import com.ixnevex.model.news.BaseMessageReciver
import com.ixnevex.reslib.util.DataInvokeUtil
import com.lanmelor.interfaces.IGetSubscribeNumberTypeCallback
import com.lanmelor.model.attentionlist.PublicNumberType
import org.json.JSONObject

/**
 * Loads the subscription tags and accounts from the app server; after destory() answers still on
 * the way are dropped.
 */
class LanmeLorDetailController {
    private var destroyed = false

    /** The tags of one navigation entry. */
    fun getPublicNumberTypeWithNavigate(navigateId: String, callback: IGetSubscribeNumberTypeCallback) =
        loadNumberType(mapOf("navigate_id" to navigateId), callback)

    fun getPublicNumberType(accessToken: String?, userId: String?, callback: IGetSubscribeNumberTypeCallback) =
        loadNumberType(mapOf("access_token" to accessToken.orEmpty(), "userid" to userId.orEmpty()), callback)

    private fun loadNumberType(params: Map<String, String>, callback: IGetSubscribeNumberTypeCallback) =
        call("api/subscribe/tags", params, { callback.updateNumberType(Gson().fromJson(it.toString(), PublicNumberType::class.java)) },
            { callback.updateNumberTypeError() })

    /** The names of the accounts under a tag, or of those the user follows when tagId is null. */
    fun getSubscribeList(tagId: String?, userId: String?, result: (List<String>) -> Unit) =
        call("api/subscribe/list", mapOf("tag_id" to tagId.orEmpty(), "userid" to userId.orEmpty()), { json ->
            val meta = json.optJSONObject("data")?.optJSONArray("meta")
            result(List(meta?.length() ?: 0) { meta!!.getJSONObject(it).optString("name") })
        }, {})

    private fun call(path: String, params: Map<String, String>, success: (JSONObject) -> Unit, fault: () -> Unit) {
        DataInvokeUtil.invoke("GET", path, params, object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(reciver: BaseMessageReciver) {
                if (!destroyed) {
                    if (reciver.state) success(reciver.orginData) else fault()
                }
            }

            override fun fault(data: Any?) {
                if (!destroyed) fault()
            }
        })
    }

    fun destory() {
        destroyed = true
    }
}
