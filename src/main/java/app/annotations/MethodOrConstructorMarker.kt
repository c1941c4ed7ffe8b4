/*
 * Documented marker for functions and constructors, kept in binaries but invisible to reflection.
 */
package app.annotations

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR)
@MustBeDocumented
public annotation class MethodOrConstructorMarker
