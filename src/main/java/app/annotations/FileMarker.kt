/*
 * Documented file-level marker that exists only in source and is dropped at compilation.
 */
package app.annotations

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FILE)
@MustBeDocumented
public annotation class FileMarker
