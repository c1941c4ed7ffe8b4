/*
 * Reports the device's travel distances to the server, either asynchronously through
 * uploadLocation or blocking through submitLocation. Both take a fresh snapshot from
 * LocationTracker, wrap its two distances in an UploadLocationRequest and post it to the
 * configured location-update URL. When a response arrives, ParseJson first hands its JSON to
 * PushOrderParser, then records the current position as the last coordinate, and finally defers to
 * the base parser.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import com.baidu.mapapi.model.LatLng
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.lib.util.PushOrderParser
import com.milanix.beltanex.worker.LocationTracker
import com.milanix.beltanex.worker.UploadResult
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil

/**
 * 位置上传
 */
@StabilityInferred(parameters = 0)
class LocationUploadTask(pContext: Context?, pCallback: NetCallback?) :
    NetConnection(pContext, false, false, "", pCallback) {
    var payload: Any? = null

    //更新位置信息
    private fun updateLocation() {
        val mLocalBean = mApplication.localBean
        val mRefCoord = mApplication.lastLocalBean
        // Copies the current latitude and longitude into lastLocalBean's latLng, so the position
        // current at response time is kept as the last coordinate.
        mRefCoord.latLng = LatLng(mLocalBean.latitude, mLocalBean.longitude)
    }

    /**
     * 获取位置上传数据
     */
    private fun getLocationInfo(): UploadResult {
        return LocationTracker.getInstance().takeUploadSnapshot(mContext)
    }

    /**
     * 上传位置信息
     */
    fun uploadLocation(uploadType: Int) {
        // totalDistance goes into the request's abnormalDistance field and segmentDistance into
        // abnormalRect.
        val mUploadResult = getLocationInfo()
        val mRequest = UploadLocationRequest(
            uploadType, mUploadResult.totalDistance,
            mUploadResult.segmentDistance
        )
        val mParams = buildParamsWithJson(
            mRequest.toString(), 1,
            GsonUtil.toJson(mRequest)
        )
        // A null parameter list means the request could not be built; the callback, if any, gets
        // the encrypt-error result and nothing is sent.
        if (mParams != null) {
            super.sendRequest(mApplication.baseSystemConfig.driverUpdateLocUrl, 1, mParams)
        } else {
            if (callback != null) {
                callback!!.onFailure(
                    this,
                    NetResult.getEncryptError()
                )
            }
        }
    }

    /**
     * 同步提交定位信息
     */
    fun submitLocation(): NetResult {
        // Without a stored token nothing is sent; the caller gets an unknown-error result whose
        // message says the client token is empty.
        if (!TextUtils.isEmpty(BaseUserInfoAccessor.getToken())) {
            val mUploadResult = getLocationInfo()
            val mRequest = UploadLocationRequest(
                1, mUploadResult.totalDistance,
                mUploadResult.segmentDistance
            )
            val mParams = buildParamsWithJson(
                mRequest.toString(), 1,
                GsonUtil.toJson(mRequest)
            )
            return if (mParams != null) {
                super.requestSync(mApplication.baseSystemConfig.driverUpdateLocUrl, 1, mParams)
            } else {
                NetResult.getEncryptError()
            }
        } else {
            val mNetResult = NetResult.unknownError()
            mNetResult.setMessage("客户端Token为空")
            return mNetResult
        }
    }

    override fun ParseJson(pCode: NetResult): NetResult {

        // Each step has its own try, so a failure while parsing orders still lets the position
        // update run, and neither failure stops the base parser.
        try {
            val mJsonObject = pCode.json
            PushOrderParser.parseOrders(mApplication, mJsonObject);
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            updateLocation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.ParseJson(pCode)
    }
}
