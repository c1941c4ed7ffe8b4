package callback

interface ClickCallback {
    fun onClick()
}
