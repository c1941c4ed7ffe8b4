package com.dradevio.roadanim

/** Hears the road animation's progress (the animated value, 0..1). */
fun interface OnRoadProgressListener {
    fun onProgress(progress: Float)
}
