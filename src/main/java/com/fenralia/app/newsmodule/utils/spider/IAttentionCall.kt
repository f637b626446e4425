package com.fenralia.app.newsmodule.utils.spider

/** Answer of a follow query or toggle. */
interface IAttentionCall {
    fun onAttentionResult(attention: Boolean)
    fun onAttentionFail()
}
