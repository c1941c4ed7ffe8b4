/*
 * Opt-in requirement: using marked APIs without opting in raises a compiler warning.
 */
package app.marker

@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@SinceKotlin("1.4")
public annotation class ApiMarker
