/*
 * Lists other lives of the same catalogue under the live page and opens the tapped one in
 * HeBeiXMLDetailActivity. onViewCreated wires an ArrayAdapter over a title list and asks the
 * server for the recommendations, and the reply fills lives and the titles side by side.
 */
package com.gardavia

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.fenralia.app.newsmodule.R
import com.gardavia.bean.ListData
import com.google.gson.Gson
import com.ixnevex.model.interfaces.DataInvokeCallBack
import com.ixnevex.model.news.BaseMessageReciver
import com.ixnevex.reslib.util.DataInvokeUtil

/** The live page's recommend tab: other lives of the catalogue; a tap opens one. */
class HeBeiRecommedFragment : Fragment() {

    private val lives = ArrayList<ListData>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.hebei_fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val titles = ArrayList<String>()
        val adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, titles)
        val list = view.findViewById<ListView>(R.id.liveList)
        list.adapter = adapter
        // position indexes lives directly, which holds because titles is a new list per view,
        // filled from every item of lives in the same order.
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(context, HeBeiXMLDetailActivity::class.java)
                .putExtra("article_id", lives[position].articleId.toString())
                .putExtra("title", lives[position].title))
        }
        // A missing articleItemID argument is sent as an empty string and a missing catalogID as
        // 0.
        val params = mapOf("article_id" to (arguments?.getString("articleItemID") ?: ""), "catalog_id" to (arguments?.getInt("catalogID") ?: 0).toString())
        DataInvokeUtil.invoke("GET", "api/live/recommend", params, object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(t: BaseMessageReciver) {
                // A reply without a data array leaves the list empty; fault also does nothing.
                val data = t.orginData.optJSONArray("data") ?: return
                lives.addAll(Gson().fromJson(data.toString(), Array<ListData>::class.java))
                lives.forEach { titles.add(it.title ?: "") }
                adapter.notifyDataSetChanged()
            }

            override fun fault(data: Any?) {}
        })
    }
}
