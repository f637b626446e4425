package com.gardavia.bean

/** The live detail as the server and the socket's type 7 send it: {"data": ListData}. */
class HeBeiLiveDetail {
    var data: ListData = ListData()
}
