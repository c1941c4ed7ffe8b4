/*
 * Opt-in marker: any use without opting in is a compile error. It is kept in binaries and
 * documented.
 */
package optin

@RequiresOptIn(
    message = "This is an internal Coil API that should not be used from outside of the `coil` package. " +
            "No compatibility guarantees are provided.",
    level = RequiresOptIn.Level.ERROR,
)
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
public annotation class InternalCoilApi
