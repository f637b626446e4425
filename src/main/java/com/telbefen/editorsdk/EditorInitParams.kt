/*
 * Holds the editor's process-wide string settings in one singleton, which Builder fills. The
 * Builder setters each return the builder for chaining, and build copies every builder field into
 * the singleton and returns the same object. Any code reading the singleton before build sees its
 * initial values, and after build it sees whatever the latest build wrote. Every setting, flags
 * included, is stored as a String.
 */
package com.telbefen.editorsdk

/**
 * The fields are global mutable state shared by every reader, and they change whenever any Builder
 * calls build.
 */
object EditorInitParams {
     var baseHost: String = ""
     var paramApiVersion: String = ""
     var privateKey: String = ""
     var publicKey: String = ""
     var rdAppKey: String = ""
     var rdAppSecret: String = ""
     var shareUmKey: String = ""
     var shareWeChatId: String = ""
     var shareWeChatKey: String = ""
     var shareQqId: String = ""
     var shareQqKey: String = ""
     var ugcKey: String = ""
     var ugcLicenceUrl: String = ""
     /**
      * The singleton starts this flag empty, while the Builder defaults it to "1", so the two
      * agree only after build runs.
      */
     var isTencentAvSdk: String = ""
     var isShowDesktopBadge: String = ""
     var versionName: String = ""
     var appName: String = ""

    /**
     * The Builder keeps its own copy of every field so that settings can be gathered without
     * touching the singleton until build.
     */
    class Builder {
         var baseHost: String = ""
         var paramApiVersion: String = ""
         var privateKey: String = ""
         var publicKey: String = ""
         var rdAppKey: String = ""
         var rdAppSecret: String = ""
         var shareUmKey: String = ""
         var shareWeChatId: String = ""
         var shareWeChatKey: String = ""
         var shareQqId: String = ""
         var shareQqKey: String = ""
         var ugcKey: String = ""
         var ugcLicenceUrl: String = ""
         var isTencentAvSdk: String = "1"
         var isShowDesktopBadge: String = ""
         var versionName: String = ""
         var appName: String = ""

        /**
         * Each setter uses apply, so it stores the value and returns this builder for chaining.
         */
        fun baseHost(baseHost: String) = apply { this.baseHost = baseHost }
        fun paramApiVersion(paramApiVersion: String) = apply { this.paramApiVersion = paramApiVersion }
        fun privateKey(privateKey: String) = apply { this.privateKey = privateKey }
        fun publicKey(publicKey: String) = apply { this.publicKey = publicKey }
        fun rdAppKey(rdAppKey: String) = apply { this.rdAppKey = rdAppKey }
        fun rdAppSecret(rdAppSecret: String) = apply { this.rdAppSecret = rdAppSecret }
        fun shareUmKey(shareUmKey: String) = apply { this.shareUmKey = shareUmKey }
        fun shareWeChatId(shareWeChatId: String) = apply { this.shareWeChatId = shareWeChatId }
        fun shareWeChatKey(shareWeChatKey: String) = apply { this.shareWeChatKey = shareWeChatKey }
        fun shareQqId(shareQqId: String) = apply { this.shareQqId = shareQqId }
        fun shareQqKey(shareQqKey: String) = apply { this.shareQqKey = shareQqKey }
        fun ugcKey(ugcKey: String) = apply { this.ugcKey = ugcKey }
        fun ugcLicenceUrl(ugcLicenceUrl: String) = apply { this.ugcLicenceUrl = ugcLicenceUrl }
        fun isTencentAvSdk(isTencentAvSdk: String) = apply { this.isTencentAvSdk = isTencentAvSdk }
        fun isShowDesktopBadge(isShowDesktopBadge: String) = apply { this.isShowDesktopBadge = isShowDesktopBadge }
        fun versionName(versionName: String) = apply { this.versionName = versionName }
        fun appName(appName: String) = apply { this.appName = appName }

        /**
         * All seventeen fields are copied, including ones never set, so a later build overwrites
         * earlier values with this builder's defaults. It returns the singleton object itself, not
         * a new instance.
         */
        fun build(): EditorInitParams {
             EditorInitParams.baseHost = baseHost
             EditorInitParams.paramApiVersion = paramApiVersion
             EditorInitParams.privateKey = privateKey
             EditorInitParams.publicKey = publicKey
             EditorInitParams.rdAppKey = rdAppKey
             EditorInitParams.rdAppSecret = rdAppSecret
             EditorInitParams.shareUmKey = shareUmKey
             EditorInitParams.shareWeChatId = shareWeChatId
             EditorInitParams.shareWeChatKey = shareWeChatKey
             EditorInitParams.shareQqId = shareQqId
             EditorInitParams.shareQqKey = shareQqKey
             EditorInitParams.ugcKey = ugcKey
             EditorInitParams.ugcLicenceUrl = ugcLicenceUrl
             EditorInitParams.isTencentAvSdk = isTencentAvSdk
             EditorInitParams.isShowDesktopBadge = isShowDesktopBadge
             EditorInitParams.versionName = versionName
             EditorInitParams.appName = appName
            return EditorInitParams
        }
    }
}
