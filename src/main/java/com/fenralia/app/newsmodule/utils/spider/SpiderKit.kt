/*
 * Queries or toggles whether the current user follows an author. Both go through one private
 * invoke, which sends the author's id and the user's id and reports back through IAttentionCall.
 * The toggle checks login first and only then posts.
 */
package com.fenralia.app.newsmodule.utils.spider

import android.content.Context
import com.ixnevex.model.interfaces.DataInvokeCallBack
import com.ixnevex.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.ixnevex.reslib.util.DataInvokeUtil
import com.pelrelia.app.user.model.UserInfo

/** Following an author: the status query and the toggle. */
object SpiderKit {

    @JvmStatic
    fun getAttentionStatus(context: Context, authorId: String, call: IAttentionCall) {
        invoke(context, "GET", "api/live/attention/status", authorId, call)
    }

    /** Without a logged-in user this opens the login screen and sends nothing. */
    @JvmStatic
    fun attention(context: Context, authorId: String, call: IAttentionCall) {
        if (!UserInfo.isLogin(context)) {
            LoginUtils.invokeLogin(context)
            return
        }
        invoke(context, "POST", "api/live/attention", authorId, call)
    }

    private fun invoke(context: Context, method: String, path: String, authorId: String, call: IAttentionCall) {
        val params = mapOf("author_id" to authorId, "uid" to UserInfo.getUserInfo(context).userid)
        DataInvokeUtil.invoke(method, path, params, object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(t: BaseMessageReciver) {
                // A call that succeeds with state true gives the server's data.attention flag,
                // read as false when data or the flag is absent. State false and a failed call
                // both end in onAttentionFail.
                if (t.state) call.onAttentionResult(t.orginData.optJSONObject("data")?.optBoolean("attention") == true)
                else call.onAttentionFail()
            }

            override fun fault(o: Any?) {
                call.onAttentionFail()
            }
        })
    }
}
