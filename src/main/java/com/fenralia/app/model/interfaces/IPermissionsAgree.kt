package com.fenralia.app.model.interfaces

/** The outcome of a permission request made through PermissionUtil. */
interface IPermissionsAgree {
    /** The user granted the permissions just now. */
    fun onAgree()

    /** The permissions were already held; nothing was asked. */
    fun hasPermissions()

    /** The user refused, and may be asked again. */
    fun onRefuse()
}
