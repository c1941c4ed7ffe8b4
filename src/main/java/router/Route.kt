package router

/** Marks an activity with the path under which ActivityRouteRegistry binds it in RouteRegistry. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class Route(val path: String)
