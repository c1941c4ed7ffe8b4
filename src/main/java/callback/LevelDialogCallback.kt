package callback

/** A page that shows the driver level dialog when the level card asks for it. */
interface LevelDialogCallback {
    fun showLevelDialog()
}
