/*
 * Class-only marker, kept in compiled output but not visible to reflection.
 */
package parcel

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class BinaryClassMarker
