/*
 * Declares an opt-in marker that can only annotate annotation classes; using anything it marks
 * without opting in is a compile error, and it is kept in binaries but hidden from reflection.
 */
package app.util.bits

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(value = AnnotationRetention.BINARY)
@SinceKotlin("1.3")
@MustBeDocumented
@Target(AnnotationTarget.ANNOTATION_CLASS)
@RequiresOptIn(level = RequiresOptIn.Level.ERROR)
public annotation class BinaryOnlyMarker
