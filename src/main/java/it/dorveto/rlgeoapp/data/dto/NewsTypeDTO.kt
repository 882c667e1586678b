package it.dorveto.rlgeoapp.data.dto

/**
 * Wire strings live in value, so lookups must match value rather than name.
 */
enum class NewsTypeDTO(val value: String) { EXTERNAL_LINK("external"), APP_SECTION("app_section") }
