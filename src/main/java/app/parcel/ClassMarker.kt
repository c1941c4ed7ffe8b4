/*
 * Class-only marker annotation, kept in compiled output but not visible through reflection.
 */
package app.parcel

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ClassMarker
