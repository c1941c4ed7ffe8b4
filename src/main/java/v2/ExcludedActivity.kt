package v2

/** A screen on which the tips dialogs are not shown. */
interface ExcludedActivity
