/*
 * Holds the address-picker state; Compose can observe the MutableState fields, while
 * ComposeMapView.bindChooseAddress reads rangValue, mCurrentLatLng and centerLatLng only once,
 * when binding.
 */
package com.dradevio.homecompose.bean

import androidx.compose.runtime.MutableState

import com.baidu.mapapi.model.LatLng

data class ChooseAddressBean(
    var mCurrentLatLng: LatLng,//人的当前位置
    var locationState: MutableState<Boolean>,//定位状态
    var centerLatLng: LatLng,//地图中心点
    var centerAddress: MutableState<String>,//地图中心点地址
    var mapUpdateType: Int,//更新类型
    var rangValue: MutableState<Int>,//范围大小
    var isUpdate: MutableState<Boolean>,//是否更新
    var stateBarHeight: Int,//状态栏高度
    var directedOrderDayModifyNums: Int,//指定时间单修改最大次数
)
