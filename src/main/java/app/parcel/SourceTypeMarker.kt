/*
 * Type-use marker annotation with SOURCE retention, so it exists only in source code.
 */
package app.parcel

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class SourceTypeMarker
