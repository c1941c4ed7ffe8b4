package app.regex

/**
 * Throws UnsupportedOperationException when the collection cannot look up groups by name.
 */
@SinceKotlin("1.2")
public inline operator fun MatchGroupCollection.get(name: String): MatchGroup? {
    // Named lookup needs a collection that supports group names
    val namedGroups = this as? MatchNamedGroupCollection
        ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
    return namedGroups[name]
}
