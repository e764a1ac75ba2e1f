/*
 * Server envelope: result code, optional message and optional payload of type T.
 */
package com.bellerio.common.http.repository

class ApiResponse<T>(val code: Int, val msg: String?, val data: T?)
