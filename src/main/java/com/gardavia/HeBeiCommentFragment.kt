/*
 * Shows a live's comments as text lines in a ListView backed by comments, loads the existing ones
 * once the view exists, and posts the user's new comment. Whether the input can be used depends on
 * two server-set values, commentFlag and forbidden. The host pushes them in through setCommentFalg
 * and disCommont, and each change reruns refreshInput. Socket comments and a sent comment go to
 * the top through setComment, while the first load appends in the server's order.
 */
package com.gardavia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.gardavia.socket.mod.MSG_Comment
import com.google.gson.Gson
import com.ixnevex.model.interfaces.DataInvokeCallBack
import com.ixnevex.model.news.BaseMessageReciver
import com.ixnevex.reslib.util.DataInvokeUtil
import com.pelrelia.app.user.model.UserInfo

/**
 * The live page's comment tab: the live's notice, its comments (newest first; new ones come by
 * the socket) and the input. The server can close the comments or mute this user.
 */
class HeBeiCommentFragment : Fragment() {

    private val comments = ArrayList<String>()
    private var adapter: ArrayAdapter<String>? = null
    private var input: EditText? = null
    private var send: TextView? = null
    /**
     * 1 means comments are open; any other value closes them.
     */
    private var commentFlag = 1
    private var forbidden = 0

    private val articleId get() = arguments?.getString("ARTICLE_ID") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.hebei_fragment_comment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments, or a missing CommentFlag, leave comments open.
        commentFlag = arguments?.getInt("CommentFlag", 1) ?: 1
        val notice = view.findViewById<TextView>(R.id.commentNotice)
        notice.text = arguments?.getString("LiveNotice")
        notice.visibility = if (notice.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, comments)
        view.findViewById<ListView>(R.id.commentList).adapter = adapter
        input = view.findViewById(R.id.commentInput)
        send = view.findViewById(R.id.commentSend)
        send?.setOnClickListener { sendComment() }
        // Runs after the views are found, so the flags set above reach the input at once; before
        // that, refreshInput's safe calls touch no view.
        refreshInput()
        DataInvokeUtil.invoke("GET", "api/live/comments", mapOf("article_id" to articleId), object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(t: BaseMessageReciver) {
                val list = t.orginData.optJSONArray("data") ?: return
                // Each entry is reparsed through Gson into MSG_Comment and appended as a
                // "nickname：content" line.
                for (i in 0 until list.length()) comments.add(line(Gson().fromJson(list.get(i).toString(), MSG_Comment::class.java)))
                adapter?.notifyDataSetChanged()
            }

            override fun fault(data: Any?) {}
        })
    }

    /**
     * A missing nickname or content becomes empty, so a comment with neither shows only the
     * full-width colon.
     */
    private fun line(msg: MSG_Comment) = (msg.nickname ?: "") + "：" + (msg.content ?: "")

    /** Comments opened (1) or closed by the server. */
    fun setCommentFalg(flag: Int) {
        commentFlag = flag
        refreshInput()
    }

    /** This user muted (1) or not by the server. */
    fun disCommont(forbidden: Int) {
        this.forbidden = forbidden
        refreshInput()
    }

    /** A new comment of the live, from the socket. */
    fun setComment(msg: MSG_Comment) {
        comments.add(0, line(msg))
        adapter?.notifyDataSetChanged()
    }

    private fun refreshInput() {
        val open = commentFlag == 1 && forbidden != 1
        input?.isEnabled = open
        send?.isEnabled = open
        // Closed comments come first in the hint: with commentFlag 0 and forbidden 1 the hint says
        // closed, not muted.
        input?.hint = getString(if (commentFlag != 1) R.string.live_comment_closed else if (forbidden == 1) R.string.live_comment_forbidden else R.string.live_comment_hint)
    }

    private fun sendComment() {
        val context = context ?: return
        // Whitespace-only input trims to empty and is refused before any login check or request.
        val text = input?.text?.toString()?.trim() ?: ""
        if (text.isEmpty()) {
            Toast.makeText(context, R.string.live_comment_empty, Toast.LENGTH_SHORT).show()
            return
        }
        if (!UserInfo.isLogin(context)) {
            Toast.makeText(context, R.string.live_please_login, Toast.LENGTH_SHORT).show()
            LoginUtils.invokeLogin(context)
            return
        }
        val user = UserInfo.getUserInfo(context)
        val params = mapOf("article_id" to articleId, "uid" to user.userid, "nickname" to user.nickname, "avatar" to user.avatar, "content" to text)
        DataInvokeUtil.invoke("POST", "api/live/comment", params, object : DataInvokeCallBack<BaseMessageReciver> {
            override fun success(t: BaseMessageReciver) {
                // When the reply has state false, the server's message is shown and the input
                // keeps its text for another try.
                if (!t.state) {
                    Toast.makeText(context, t.message, Toast.LENGTH_SHORT).show()
                    return
                }
                input?.setText("")
                // The list line comes from the comment the server returns in data, and the input
                // clears only after the server accepts it. The sent text also goes to the detail
                // activity as a danmu when that activity is the host.
                setComment(Gson().fromJson(t.orginData.optJSONObject("data").toString(), MSG_Comment::class.java))
                (activity as? HeBeiXMLDetailActivity)?.addDanmu(text, true)
            }

            override fun fault(data: Any?) {
                Toast.makeText(context, data.toString(), Toast.LENGTH_SHORT).show()
            }
        })
    }
}
