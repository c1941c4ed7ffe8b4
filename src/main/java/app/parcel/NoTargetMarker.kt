/*
 * Property-only marker annotation, discarded after compilation because of its SOURCE retention.
 */
package app.parcel

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class NoTargetMarker
