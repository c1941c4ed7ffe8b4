/*
 * Deprecated marker for functions and properties, pointing users to -Xjvm-default modes.
 */
package app.annotations

@Deprecated(message = "Switch to new -Xjvm-default modes: `all` or `all-compatibility`")
@SinceKotlin("1.2")
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
public annotation class DeprecatedJvmDefault
