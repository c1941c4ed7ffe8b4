/*
 * Documented flag for classes, functions, properties and type uses, kept in binaries; suppress
 * defaults to true.
 */
package app.annotations

@MustBeDocumented
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.TYPE
)
@Retention(AnnotationRetention.BINARY)
public annotation class SuppressMarker(val suppress: Boolean = true)
