package com.dradevio.webview.function

import android.annotation.SuppressLint
import android.app.Activity
import android.database.Cursor
import android.provider.CallLog
import com.alvirel.common.web.JsBridge
import com.milanix.beltanex.worker.global.DateFormats
import com.dradevio.permission.PermissionUtils
import com.dradevio.system.activity.PermissionRequester
import com.dradevio.system.activity.PermissionResultListener
import com.dradevio.util.GsonUtil
import com.dradevio.util.StringUtils
import com.dradevio.webview.bean.CallRecord
import java.text.SimpleDateFormat
import org.json.JSONObject

/**
 * 通话记录查询处理器。
 *
 * 根据 JS 传入的手机号列表和时间范围查询系统通话记录，
 * 需 READ_CALL_LOG 权限，返回结构化的通话记录 JSON。
 *
 * @param activity 持有 ContentResolver
 */
class CallLogHandler(val activity: Activity) {

    /** 持有查询结果 Cursor，在 [closeCursor] 中关闭。 */
    var cursor: Cursor? = null

    /**
     * 构造查询结果 JSON 字符串。
     *
     * @param state 状态码
     * @param msg 提示信息
     * @param body 数据 JSON 字符串
     * @return 序列化后的 JSON 字符串，异常时返回空字符串
     */
    private fun buildResponse(state: Int, msg: String, body: String): String {
        val result = JSONObject()
        try {
            result.put("State", state)
            result.put("Body", body)
            result.put("Msg", msg)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return result.toString()
    }

    /**
     * 执行通话记录查询并将结果通过回调返回。
     *
     * @param phones 逗号分隔的手机号列表
     * @param time 起始时间字符串
     * @param callback JS 异步回调
     */
    @SuppressLint("Range")
    private fun queryCallLogs(phones: String, time: String, callback: JsBridge.JsCallback?) {
        val phonCollection = StringUtils.splitSafe(phones, ",")
        val phoneLen = phones.length
        if (phoneLen == 0) {
            callback?.onResult(buildResponse(0, "需要查询的手机号码为空", ""))
            return
        }
        val soc: MutableList<String> = ArrayList()
        val selectionSql = StringBuffer()
        selectionSql.append("(")
        for (i in phonCollection.indices) {
            soc.add(phonCollection[i])
            if (i == 0) {
                selectionSql.append(" ").append(CallLog.Calls.NUMBER).append(" = ? ")
            } else {
                selectionSql.append(" OR ")
                selectionSql.append(" ").append(CallLog.Calls.NUMBER).append(" = ? ")
            }
        }
        selectionSql.append(")")
        selectionSql.append(" AND ").append("date >= ?")
        val simpleDateFormat = SimpleDateFormat(DateFormats.dateFormats[0])
        val date = simpleDateFormat.parse(time)
        soc.add(date?.time.toString())
        selectionSql.append(" AND ").append(CallLog.Calls.TYPE + " = ?")
        soc.add(CallLog.Calls.OUTGOING_TYPE.toString())
        val projection = arrayOf(
            CallLog.Calls.NUMBER,
            CallLog.Calls.DATE,
            CallLog.Calls.DURATION,
            CallLog.Calls.TYPE
        )
        val cr = activity.contentResolver
        try {
            this.cursor = cr.query(
                CallLog.Calls.CONTENT_URI, projection,
                selectionSql.toString(), soc.toTypedArray(), "date DESC"
            )
            if (cursor == null) {
                callback?.onResult(buildResponse(-1, "查询记录出错", ""))
            } else {
                val list: MutableList<CallRecord> = ArrayList()
                while (cursor!!.moveToNext()) {
                    val number = cursor!!.getString(cursor!!.getColumnIndex(CallLog.Calls.NUMBER))
                    val callTime = cursor!!.getLong(cursor!!.getColumnIndex(CallLog.Calls.DATE))
                    val duration = cursor!!.getInt(cursor!!.getColumnIndex(CallLog.Calls.DURATION))
                    val callLog = CallRecord()
                    callLog.callPhone = number
                    callLog.callTime = callTime
                    callLog.duration = duration
                    list.add(callLog)
                }
                if (callback != null) {
                    val responseData = GsonUtil.toJson(list)
                    callback.onResult(buildResponse(1, "获取成功", responseData ?: ""))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onResult(buildResponse(-2, "查询记录出错", ""))
        } finally {
            if (cursor != null) {
                cursor!!.close()
            }
        }
    }

    /**
     * 处理 JS 端的通话记录查询调用。
     *
     * @param callback JS 异步回调
     * @param method 方法名（getCallLog）
     * @param mJsonObject 方法参数 JSON
     */
    fun handleJsCall(callback: JsBridge.JsCallback?, method: String, mJsonObject: JSONObject) {
        if ("getCallLog" == method) {
            val params = mJsonObject.optJSONObject("params")
            if (params != null) {
                val phones = params.optString("phones", "")
                val time = params.optString("time", "")
                getCallLog(phones, time, callback)
            } else {
                callback?.onResult(buildResponse(0, "参数为空", ""))
            }
        }
    }

    /**
     * 查询通话记录，需 READ_CALL_LOG 权限。
     *
     * 已授予权限时直接查询，否则先请求权限再执行。
     *
     * @param phones 逗号分隔的手机号列表
     * @param time 起始时间字符串
     * @param callback JS 异步回调
     */
    fun getCallLog(phones: String, time: String, callback: JsBridge.JsCallback?) {
        if (PermissionUtils.hasPermission(activity, android.Manifest.permission.READ_CALL_LOG)) {
            queryCallLogs(phones, time, callback)
        } else {
            val requester = PermissionRequester(activity)
            requester.requestCallLogPermission(object : PermissionResultListener {
                override fun onResult(granted: Boolean) {
                    if (granted) {
                        queryCallLogs(phones, time, callback)
                    } else {
                        callback?.onResult(buildResponse(-1, "无读取通话记录权限", ""))
                    }
                }
            })
        }
    }

    /**
     * 关闭持有的 Cursor 资源。
     */
    fun closeCursor() {
        cursor?.close()
    }
}
