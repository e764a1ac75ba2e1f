package com.bellerio.home.model

/** 服务器时间，毫秒 */
class SystemTimeModel(val time: Long?)
