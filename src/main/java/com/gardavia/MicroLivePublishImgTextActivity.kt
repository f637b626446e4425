/*
 * Lets the host post a trimmed text to the live's feed. publish checks the field, then sends the
 * catalogue, the live, the user id, the nickname and the text, and the screen closes only when the
 * server accepts the post.
 */
package com.gardavia

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.newsmodule.R
import com.ixnevex.model.interfaces.DataInvokeCallBack
import com.ixnevex.model.news.BaseMessageReciver
import com.ixnevex.reslib.util.DataInvokeUtil
import com.pelrelia.app.user.model.UserInfo

/** The host posts a text to the live's feed (extras CATALOG_ID and ARTICLE_ID). */
class MicroLivePublishImgTextActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hebei_publish)
        findViewById<TextView>(R.id.publishSend).setOnClickListener { publish() }
    }

    private fun publish() {
        val content = findViewById<EditText>(R.id.publishContent).text.toString().trim()
        // Blank or whitespace-only input is stopped here with a notice, and no request is sent.
        if (content.isEmpty()) {
            Toast.makeText(this, R.string.live_publish_empty, Toast.LENGTH_SHORT).show()
            return
        }
        val user = UserInfo.getUserInfo(this)
        // A missing CATALOG_ID or ARTICLE_ID extra is sent as an empty string; uid and nickname
        // come from the stored user.
        val params = mapOf("catalog_id" to (intent.getStringExtra("CATALOG_ID") ?: ""), "article_id" to (intent.getStringExtra("ARTICLE_ID") ?: ""),
            "uid" to user.userid, "nickname" to user.nickname, "content" to content)
        DataInvokeUtil.invoke("POST", "api/live/publish", params, object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(t: BaseMessageReciver) {
                if (t.state) finish() else Toast.makeText(this@MicroLivePublishImgTextActivity, t.message, Toast.LENGTH_SHORT).show()
            }

            // data is nullable, and its toString then gives the text null.
            override fun fault(data: Any?) {
                Toast.makeText(this@MicroLivePublishImgTextActivity, data.toString(), Toast.LENGTH_SHORT).show()
            }
        })
    }
}
