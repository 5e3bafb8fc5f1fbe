/*
 * Request and response holders for the config, version and feedback calls. Every field is nullable
 * and most are mutable, so any value may be missing.
 */
package com.core.model

/** One config entry from the config server; status 1 means enabled. */
class ConfigData(var configKey: String? = null, var configValue: String? = null, var status: Int? = null)

class VersionRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}

/** The JSON held in the "version_message_info" config value. */
class VersionInfo(
    var versionId: String? = null,
    var versionBody: String? = null,
    var downloadUrl: String? = null,
    var mustUpdate: Boolean? = null
)

/**
 * The body FeedbackActivity sends, holding text that was already trimmed and checked to be
 * non-empty.
 */
class FeedbackRequest(var content: String? = null)

/** The servers' answer envelope; code 200 means success. */
class ApiResponse<T>(val code: Int, val message: String?, val data: T)
