package callback

interface BaseCompleteCallBack {
    fun onComplete()
}
