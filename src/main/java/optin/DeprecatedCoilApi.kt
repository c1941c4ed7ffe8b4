package optin

/**
 * Opt-in marker; using annotated declarations produces a warning.
 */
@RequiresOptIn(level = 
RequiresOptIn.Level.WARNING 
)
/**
 * Binary retention lets callers in other modules see the opt-in warning.
 */
@Retention(AnnotationRetention.BINARY)
@MustBeDocumented
public annotation class DeprecatedCoilApi
