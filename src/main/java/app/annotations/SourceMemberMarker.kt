/*
 * Source-only marker for files, functions, property accessors and fields; none of it reaches
 * compiled output.
 */
package app.annotations

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.FILE,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.FIELD
)
public annotation class SourceMemberMarker
