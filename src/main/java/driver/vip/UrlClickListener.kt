package driver.vip

fun interface UrlClickListener {
    fun onUrlClick(url: String)
}
