package com.milanix.beltanex.worker

/**
 * 不上传数据则为 -1
 * @param totalDistance 到上次上传的总移动距离
 * @param segmentDistance 最小坐标点与最大坐标点之间的直线距离
 */
class UploadResult(
    val totalDistance: Int,
    val segmentDistance: Int
)
