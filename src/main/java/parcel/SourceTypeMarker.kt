/*
 * Source-only marker for type usages, dropped before compiled output.
 */
package parcel

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class SourceTypeMarker
