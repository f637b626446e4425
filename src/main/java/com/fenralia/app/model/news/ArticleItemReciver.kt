package com.fenralia.app.model.news

/** Holder of a loaded article detail, handed to the intro fragment. */
class ArticleItemReciver {
    var articleItem: ArticleItem? = null
}
