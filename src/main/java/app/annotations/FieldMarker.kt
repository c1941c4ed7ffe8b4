/*
 * Documented field marker, kept in compiled classes but invisible to reflection.
 */
package app.annotations

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FIELD)
@MustBeDocumented
public annotation class FieldMarker
