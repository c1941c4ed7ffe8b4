/*
 * Documented class-level marker retained at runtime so that reflection can read it.
 */
package app.annotations

@SinceKotlin("1.5")
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
@MustBeDocumented
public annotation class RuntimeTypeMarker
