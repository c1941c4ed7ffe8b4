package n0

/** The route annotation under another name: the same as [router.Route]. */
typealias Route = router.Route
