package com.gardavia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.fenralia.app.newsmodule.R
import com.gardavia.bean.PageList
import com.google.gson.Gson
import com.ixnevex.model.interfaces.DataInvokeCallBack
import com.ixnevex.model.news.BaseMessageReciver
import com.ixnevex.reslib.util.DataInvokeUtil

/**
 * The live page's feed tab: the host's posts, newest first ("desc") or oldest first ("asc").
 * The socket brings the feed again when the host posts.
 */
class HeBeiLiveFragment : Fragment() {

    private val posts = ArrayList<String>()
    private var adapter: ArrayAdapter<String>? = null
    private var order = "desc"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.hebei_fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, posts)
        view.findViewById<ListView>(R.id.liveList).adapter = adapter
        fresh(arguments?.getLong("aid"), arguments?.getString("order") ?: order)
    }

    /** Loads the feed of live aid in order. */
    fun fresh(aid: Long?, order: String) {
        this.order = order
        val params = mapOf("aid" to aid.toString(), "order" to order)
        DataInvokeUtil.invoke("GET", "api/live/feed", params, object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(t: BaseMessageReciver) {
                if (t.state) show(Gson().fromJson(t.orginData.optJSONObject("data").toString(), PageList::class.java))
            }

            override fun fault(data: Any?) {}
        })
    }

    /** The feed as the socket pushes it, shown in this tab's order. */
    fun onMessageFresh(feed: PageList) {
        show(feed)
    }

    private fun show(feed: PageList) {
        val list = if (order == "asc") feed.list.sortedBy { it.id } else feed.list.sortedByDescending { it.id }
        posts.clear()
        list.forEach { posts.add((it.addTime ?: "") + " " + (it.userNick ?: "") + "\n" + (it.content ?: "")) }
        adapter?.notifyDataSetChanged()
    }

    /** The page's player started: this tab's posts play no media of their own here. */
    fun stopPlay() {
    }
}
