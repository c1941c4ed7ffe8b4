/*
 * Class-level marker kept only in source; compilation discards it.
 */
package app.annotations

@SinceKotlin("1.6")
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
public annotation class SourceClassMarker
