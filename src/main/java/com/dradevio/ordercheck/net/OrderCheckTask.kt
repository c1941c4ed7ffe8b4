/*
 * Runs a timed series of eleven device and network checks on a background thread and reports each
 * one through publishProgress as a (row index, state) pair, where 2 is a pass and 3 is a failure.
 * onProgressUpdate turns each pair into an adapter row update and a seek bar position. On a
 * failure it switches the bar to an orange style and notifies the slide view. One check fetches a
 * pipe-separated PushPlat list and clears the two stepResults flags, which markResult may set
 * later for the matching request tag; onPostExecute then hands the entries whose flag is still
 * false to NormalJobLauncher. Once an adapter is attached, a failing step dereferences slideView,
 * so slideView must be set before startTests.
 */
package com.dradevio.ordercheck.net

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.milanix.beltanex.lib.util.RouteWaiter
import com.dradevio.net.base.CurrentTimeRequest
import com.dradevio.net.utils.ActionUrlResolver
import com.dradevio.orderdetection.R
import com.dradevio.ordercheck.adapter.OrderTestAdapter
import com.dradevio.ordercheck.utils.PermissionChecker
import com.dradevio.ordercheck.view.OrderTestSlideView
import com.dradevio.permission.PermissionUtils
import com.dradevio.service.normal.NormalJobLauncher
import com.dradevio.support.lib.ColorUtil
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.SystemConfigAccessor
import com.dradevio.util.StringUtils
import app.tree.TreeNode
import org.json.JSONException
import org.json.JSONObject

class OrderCheckTask : NetConnection {
    var testBeans: List<TreeNode>? = null

    var progressBar: SeekBar? = null

    var slideView: OrderTestSlideView? = null

    var pushPlat: String? = null

    var httpClient: NetConnection

    /**
     * Denominator for the seek bar percentage, set in startTests to the row count plus two.
     */
    var progressTotal = 0

    var errorMessage: String? = null

    /**
     * Optional route waiter used by the third check; when it is null that check fails.
     */
    var checker: RouteWaiter? = null

    var requestTag: String? = null

    /**
     * Pause in seconds before each check. longDelaySeconds is used only once, before row 9, and
     * the constructor replaces it from system config.
     */
    var delaySeconds = 2

    var longDelaySeconds = 12

    /**
     * Counts every update that carries both values, whichever row it names, so it drives the bar
     * independently of row order.
     */
    var progressStep = 0

    /**
     * Two flags, indexed by markResult type: index 1 for type 1 and index 0 for any other type.
     * They are cleared before each config request and read by hasAnyFailure and onPostExecute.
     */
    var stepResults = booleanArrayOf(false, false)

    var adapter: OrderTestAdapter? = null

    var helper: PermissionChecker

    fun startTests(testBeanList: List<TreeNode>) {
        val progressDrawable = ColorUtil.getDrawable(
            context, R.drawable.test_seekbak_blue_style
        )
        progressBar?.progressDrawable = progressDrawable
        progressBar?.progress = 0
        progressBar?.visibility = View.VISIBLE
        testBeans = testBeanList
        val testCount = testBeanList.size
        // Example: nine rows give progressTotal 11, which matches the eleven updates
        // doInBackground publishes for rows 0 to 10, so a full run ends at 11*100/11 = 100.
        progressTotal = testCount + 2
        // 自动开始
        super.startRequest("", 1, ArrayList())
    }

    override fun onProgressUpdate(vararg values: Int?) {
        super.onProgressUpdate(*values)
        // Updates with fewer than two values are ignored entirely and do not advance the progress
        // count.
        if (adapter != null && values.size > 1) {
            progressStep++
            values.getOrNull(0)?.let { token ->
                values.getOrNull(1)?.let { step ->
                    adapter!!.updateItemState(token, step, errorMessage)
                }
            }
            // Integer division: with progressTotal 11, the first update sets 1*100/11 = 9.
            progressBar?.progress = progressStep * 100 / progressTotal
            // State 2 leaves the bar style alone, so once the bar turns orange it stays orange for
            // the rest of the run.
            when(values.getOrNull(1)) {
                3 -> {
                    slideView!!.onErrorFound()
                    val progressDrawable = ColorUtil.getDrawable(
                        context, R.drawable.test_seekbar_orange_style
                    )
                    progressBar!!.progressDrawable = progressDrawable
                }
            }
        }
    }

    override fun onPostExecute(responseCode: NetResult) {
        var newFailItem = ""
        if (!TextUtils.isEmpty(pushPlat)) {
            // Entries are split on a literal pipe. Example: pushPlat "0|1|5" with stepResults
            // [true, false] skips 0 because its flag is set, appends "1|", and skips 5 as out of
            // range, so "1" is launched once the trailing pipe is removed.
            val array = StringUtils.splitSafe(pushPlat, "\\|")
            val sBuilder = StringBuilder()
            for (plat in array) {
                try {
                    val parseInt = plat.toInt()
                    if (parseInt < stepResults.size && !stepResults[parseInt]) {
                        sBuilder.append(parseInt)
                        sBuilder.append("|")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            newFailItem = sBuilder.toString()
            // The trailing separator is dropped, and nothing is launched when every entry was
            // skipped.
            if (!TextUtils.isEmpty(newFailItem)) {
                newFailItem = newFailItem.substring(0, newFailItem.length - 1)
                NormalJobLauncher.startPushRegister(
                    context, newFailItem, requestTag
                )
            }
        }
        super.onPostExecute(responseCode)
    }

    fun attachAdapter(a: OrderTestAdapter?) {
        adapter = a
    }

    /**
     * Each check follows one pattern: sleep delaySeconds, evaluate, publish (row, 2 or 3), then
     * return the unknown-error result if cancelled. Only a run that reaches the end sets state and
     * status to 1.
     */
    override fun doInBackground(vararg args: String): NetResult {
        val result = NetResult.UnKnownError()
        try {
            Thread.sleep((delaySeconds * 1000).toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A cancellation during the first sleep is reported as a failure of row 0, not a pass.
        if (helper.isSystemFeatureEnabled() && !isCancelled) {
            publishProgress(0, 2)
        } else {
            publishProgress(0, 3)
        }
        if (isCancelled) {
            return result
        }
        try {
            Thread.sleep((delaySeconds * 1000).toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var hasPermission = helper.isBackgroundRunAllowed()
        // On Android 10 (API 29) and later, this check also requires background location to be
        // granted.
        if (hasPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hasPermission = PermissionUtils.hasPermission(
                context, "android.permission.ACCESS_BACKGROUND_LOCATION"
            )
        }
        if (hasPermission) {
            publishProgress(1, 2)
        } else {
            publishProgress(1, 3)
        }
        if (isCancelled) {
            return result
        }
        try {
            Thread.sleep((delaySeconds * 1000).toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Blocks on the route waiter; see checkCondition.
        if (checkCondition()) {
            publishProgress(2, 2)
        } else {
            publishProgress(2, 3)
        }
        if (isCancelled) {
            return result
        }
        try {
            Thread.sleep((delaySeconds * 1000).toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (helper.isIgnoringBatteryOptimization()) {
            publishProgress(3, 2)
        } else {
            publishProgress(3, 3)
        }
        if (isCancelled) {
            return result
        }
        try {
            Thread.sleep((delaySeconds * 1000).toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (helper.hasOverlayPermission()) {
            publishProgress(4, 2)
        } else {
            publishProgress(4, 3)
        }
        if (isCancelled) {
            return result
        }
        try {
            Thread.sleep((delaySeconds * 1000).toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (helper.checkNotificationPermission()) {
            publishProgress(5, 2)
        } else {
            publishProgress(5, 3)
        }
        if (isCancelled) {
            return result
        }
        try {
            Thread.sleep((delaySeconds * 1000).toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Rows 7 and 8 run only when auto-start passes. Otherwise they are published as failures
        // without any request being made.
        if (helper.isAutoStartEnabled()) {
            publishProgress(6, 2)
            if (isCancelled) {
                return result
            }
            try {
                Thread.sleep((delaySeconds * 1000).toLong())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // 访问百度
            val callBack = httpClient.requestSync(ActionUrlResolver.backendHost("https://www.baidu.com"), 0, null, 1)
            // A successful request that finishes after cancellation still counts as a failure. On
            // failure, the connection's message is kept for the adapter.
            if (NetConnectionHelper.isSuccess(callBack) && !isCancelled) {
                publishProgress(7, 2)
            } else {
                errorMessage = callBack.getMessage()
                publishProgress(7, 3)
            }
            if (isCancelled) {
                return result
            }
            try {
                Thread.sleep((delaySeconds * 1000).toLong())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // loadPushPlat also clears stepResults and replaces requestTag, so markResult calls
            // that carry an earlier non-empty tag are ignored from this point on.
            if (loadPushPlat()) {
                publishProgress(8, 2)
            } else {
                publishProgress(8, 3)
            }
        } else {
            // The same message goes with the failed auto-start row and with the two skipped rows
            // that follow.
            errorMessage = "无法连接到服务器，请重试或检查网络是否有问题！"
            publishProgress(6, 3)
            if (isCancelled) {
                return result
            }
            try {
                Thread.sleep((delaySeconds * 1000).toLong())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            publishProgress(7, 3)
            if (isCancelled) {
                return result
            }
            try {
                Thread.sleep((delaySeconds * 1000).toLong())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            publishProgress(8, 3)
        }
        if (isCancelled) {
            return result
        }
        try {
            // The longer pause comes before row 9, which reads the flags that markResult may set
            // in the meantime.
            Thread.sleep((longDelaySeconds * 1000).toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Row 9 is published as passing when at least one flag is set, and as failing when neither
        // is.
        if (hasAnyFailure()) {
            publishProgress(9, 2)
        } else {
            publishProgress(9, 3)
        }
        if (isCancelled) {
            return result
        }
        try {
            Thread.sleep((delaySeconds * 1000).toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (helper.checkAlarmPermission()) {
            publishProgress(10, 2)
        } else {
            publishProgress(10, 3)
        }
        result.setState(1)
        result.setStatus(1)
        return result
    }

    /**
     * Returns false when there is no waiter. When waitForRoute returns false, the waiter's eta is
     * stored as text in errorMessage for the adapter.
     */
    private fun checkCondition(): Boolean {
        var result = false
        val checker = checker
        if (checker != null) {
            result = checker.waitForRoute()
            if (!result) {
                errorMessage = "" + checker.eta
            }
        }
        return result
    }

    /**
     * Fetches system config under a fresh millisecond-stamped requestTag and stores the PushPlat
     * value from the response Body. Returns false when buildParams yields null, or when the
     * request fails with a state other than 200. A non-success with state 200 sets both flags and
     * returns true. A JSON parse error leaves pushPlat empty and still returns true.
     */
    private fun loadPushPlat(vararg args: String?): Boolean {
        resetResults()
        pushPlat = ""
        requestTag = System.currentTimeMillis().toString()
        val header = CurrentTimeRequest(requestTag).toString()
        // 其实是去获取推送参数
        val data = buildParams(header, 1)
            ?: return false
        replaceResults(data)
        val connection = httpClient.requestSync(
            SystemConfigAccessor.getSystemConfigUrl(), 1, paramList, 0
        )
        if (NetConnectionHelper.isSuccess(connection)) {
           try {
               val json = connection.json
               if (!json.isNull("Body")) {
                   // Body holds JSON as a string, so it is parsed a second time.
                   val jsonBody = JSONObject(json.getString("Body"))
                   pushPlat = jsonBody.optString("PushPlat")
               }
           }catch (e: JSONException) {
               e.printStackTrace()
           }
        } else {
            if (connection.getState() != 200) {
                errorMessage = connection.getMessage()
                return false
            }
            setAllFailed()
        }
        return true
    }

    /**
     * True when either flag is set; after resetResults, with no markResult call since, it returns
     * false.
     */
    private fun hasAnyFailure(): Boolean {
        for (element in stepResults) if (element) return true
        return false
    }

    fun markResult(tag: String?, type: Int) {
        // A null or empty tag matches any request. Otherwise the tag must equal the one set by the
        // latest loadPushPlat.
        if (TextUtils.equals(requestTag, tag) || TextUtils.isEmpty(tag)) {
            if (type == 1) {
                stepResults[1] = true
            } else {
                stepResults[0] = true
            }
        }
    }

    private fun setAllFailed() {
        stepResults[0] = true
        stepResults[1] = true
    }

    private fun resetResults() {
        stepResults[0] = false
        stepResults[1] = false
    }

    /**
     * context must be non-null, because the !! throws otherwise. httpClient is a separate
     * connection with no callback, used for the synchronous requests in doInBackground.
     */
    constructor(context: Context?, checker: RouteWaiter?, callback: NetConnectionHelper.NetCallback?) : super(
        context, false, false, "", callback
    ) {
        this.checker = checker
        helper = PermissionChecker(context!!)
        // Replaces the default of 12 seconds with the configured push check wait time.
        longDelaySeconds = AppServices.getBaseSystemConfigAlt().pushCheckWaitTime
        httpClient = NetConnection(context, false, false, "", null)
    }
}
