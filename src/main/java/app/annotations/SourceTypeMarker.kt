/*
 * Class-level marker kept only in source, available since Kotlin 1.4.
 */
package app.annotations

@SinceKotlin("1.4")
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS)
public annotation class SourceTypeMarker
