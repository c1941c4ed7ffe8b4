/*
 * Source-only, documented file annotation that carries a single name string.
 */
package app.annotations

@SinceKotlin("1.2")
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FILE)
@MustBeDocumented
public annotation class FileNameMarker(val name: String)
