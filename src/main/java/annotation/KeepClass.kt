package annotation

/** Marks a model class whose members are read by name (JSON, Parcel) and must be kept as written. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class KeepClass
