/*
 * Documented class-level marker that lives only in source code.
 */
package app.annotations

@SinceKotlin("1.5")
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
@MustBeDocumented
public annotation class TypeSourceMarker
