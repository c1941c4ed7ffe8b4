/*
 * Marker for type usages, kept in compiled output but not visible to reflection.
 */
package parcel

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE)
annotation class BinaryTypeMarker
