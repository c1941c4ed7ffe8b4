package h7

/** The keep-model marker under another name: the same as [annotation.KeepClass]. */
typealias c_2 = annotation.KeepClass
