package router

/** The route annotation under another name: the same as [Route]. */
typealias RoutePath = Route
