/*
 * Documented marker for functions, properties and their accessors, readable through reflection at
 * runtime.
 */
package app.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER
)
@MustBeDocumented
public annotation class RuntimeMethodMarker
