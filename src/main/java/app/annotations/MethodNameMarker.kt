/*
 * Documented annotation that carries a name, for functions, property accessors or whole files,
 * kept in binaries but hidden from reflection.
 */
package app.annotations

@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.FILE
)
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
public annotation class MethodNameMarker(val name: String)
