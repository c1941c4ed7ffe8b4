/*
 * Holds the driver's dispatch permissions and the current task in the "dispatch" store. Scalar
 * properties reread the store on every get. The task boundary is kept as one "lat,lng|lat,lng"
 * string, parsed into LatLng points once, then served from an in-memory cache until the setter
 * clears it. resetTask returns all task fields to their empty defaults.
 */
package com.milanix.beltanex.worker.acom

import android.content.Context
import com.baidu.mapapi.model.LatLng
import storage.kv.KvStore

class DispatchPrefs(context: Context?) : KvStore(context, "dispatch") {

    /**
     * Parsed boundary; null means the next read must parse the stored string again.
     */
    private var hexBoundaryCache: List<LatLng>? = null

    /**
     * 是否允许接收派单
     */
    var driverDispatchEnabled: Int = 0
        get() {
            field = getInt("DriverDispatchEnabled", 0)
            return field
        }
        set(driverDispatchEnabled) {
            field = driverDispatchEnabled
            putInt("DriverDispatchEnabled", driverDispatchEnabled)
        }

    /**
     * 是否允许上报报名
     */
    var driverApplyEnabled: Int = 0
        get() {
            field = getInt("DriverApplyEnabled", 0)
            return field
        }
        set(driverApplyEnabled) {
            field = driverApplyEnabled
            putInt("DriverApplyEnabled", driverApplyEnabled)
        }

    var taskId: String = ""
        get() {
            field = getString("TaskId", "")
            return field
        }
        set(taskId) {
            field = taskId
            putString("TaskId", taskId)
        }

    /**
     * -1 marks no task state, both as the read default and as the value resetTask writes.
     */
    var taskState: Int = -1
        get() {
            field = getInt("TaskState", -1)
            return field
        }
        set(taskState) {
            field = taskState
            putInt("TaskState", taskState)
        }

    var taskTitle: String = ""
        get() {
            field = getString("TaskTitle", "")
            return field
        }
        set(taskTitle) {
            field = taskTitle
            putString("TaskTitle", taskTitle)
        }

    /**
     * 地图边界坐标描点 (以 | 隔开)
     */
    var hexBoundary: List<LatLng>
        get() {
            if (hexBoundaryCache == null) {
                val h3String: String = getString("H3HexBoundary", "")
                // For "30.1,120.2|30.3,120.4" this yields two points; a segment that fails to
                // split or parse becomes LatLng(0.0, 0.0), and an empty stored string gives one
                // such point.
                hexBoundaryCache = h3String.split("|")
                    .toTypedArray().map {
                        try {
                            val latLng = it.split(",")
                            LatLng(latLng[0].toDouble(), latLng[1].toDouble())
                        } catch (e: Exception) {
                            LatLng(0.0,0.0)
                        }
                    }
            }
            return hexBoundaryCache!!
        }
        set(hexBoundary) {
            // The cache is dropped before writing so the next get parses the newly stored string.
            hexBoundaryCache = null
            putString("H3HexBoundary", hexBoundary.joinToString("|") {
                "${it.latitude},${it.longitude}"
            })
        }

    var requestDispatchDeadline: String?
        get() = getString("RequestDispatchDeadline", "")
        set(dateTime) {
            putString("RequestDispatchDeadline", dateTime)
        }

    fun resetTask() {
        taskId = ""
        taskState = -1
        taskTitle = ""
        hexBoundary = listOf()
    }

}
