package com.fenralia.app.model.interfaces

/** A screen whose start needs permissions (PermissionUtil.invokeStartPermission). */
interface IPermissionsAction {
    /** Without these the screen can't go on. */
    val mustPermissions: Array<String>

    /** Asked for as well, but the screen goes on without them. */
    val normalPermissions: Array<String>

    fun afterCreateView()

    fun initView()

    fun someOnePermissionDenied()
}
