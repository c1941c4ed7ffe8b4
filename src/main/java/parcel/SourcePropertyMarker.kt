/*
 * Source-only marker for properties, dropped before compiled output.
 */
package parcel

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY)
annotation class SourcePropertyMarker
