/*
 * Response payloads: a page with its total count, user info whose token feeds Config.token, and
 * version info for update checks.
 */
package com.bellerio.common.model

class PageModel<T>(val count: Int, val list: List<T>)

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
