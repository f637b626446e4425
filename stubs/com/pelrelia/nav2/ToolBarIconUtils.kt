/* Stand-in for the nav2 tool bar module (not in this tree): a plain stand-in for its login icon refresh. */
package com.pelrelia.nav2

import com.pelrelia.app.user.model.UserInfo

fun refreshLoginUI(userInfo: UserInfo) {
}

fun noLoginUI() {
}
