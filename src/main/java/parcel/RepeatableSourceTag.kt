/*
 * Source-only marker for classes and properties, and it may appear more than once on a
 * declaration.
 */
package parcel

@Repeatable
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class RepeatableSourceTag
