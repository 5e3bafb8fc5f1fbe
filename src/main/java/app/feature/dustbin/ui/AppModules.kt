package app.feature.dustbin.ui

/**
 * App Module
 */
class AppModules(
    var id: Int = 0,
    var name: String? = ""
)
