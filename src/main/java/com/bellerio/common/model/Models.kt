package com.bellerio.common.model

class PageModel<T>(val count: Int, val list: List<T>)

/**
 * authStatus 认证状态：1 未认证，2 审核中，3 已认证，4 认证失败；userType 1 个人，0 待选择，其余为企业
 */
class UserInfoModel(
    val userId: String?,
    val userType: String?,
    val authStatus: String?,
    val points: String?,
    val token: String?,
)

class VersionInfoModel(
    val current_version: String,
    val update_content: String?,
    val updateForce: Boolean,
    val address: String,
)
