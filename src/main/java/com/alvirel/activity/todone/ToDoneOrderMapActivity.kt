package com.alvirel.activity.todone

import com.milanix.beltanex.worker.model.DoneModel
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mapapi.model.LatLng
import com.alvirel.common.DensityUtil
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.baseorder.mapview.CustomMapView
import com.dradevio.finalsmaplibs.MapListeners
import com.dradevio.finalsmaplibs.Marker2
import com.dradevio.finalsmaplibs.PolyOverlayOptions
import com.dradevio.huanxin.R
import com.dradevio.nav.LocationProvider
import com.dradevio.nav.NavLocation
import finals.AppBar

@Route(path = "/worker/to_done_order")
class ToDoneOrderMapActivity : BaseActivity(), View.OnClickListener, LocationProvider.LocationCallback {
    var activityContext: Context? = null

    // 定位
    var require_location: View? = null

    var topTipView: TextView? = null

    // 地图布局
    var mapView: CustomMapView? = null

    // viewpager
    var viewPager: ViewPager? = null

    // 所有线和点
    var routeSegments: MutableList<MarkerGroup>? = null

    // 更新图片
    var handler: Handler? = null

    // 逻辑过程
    var process: ToDoneOrderMapActivityProcess? = null

    // 自己头像
    var locationMarker: Marker2<*>? = null

    // 点击地图选中订单时，跳过一次地图聚焦
    var skipNextPageSelect = false

    /** 刷新页的状态（是否选中、颜色等） */
    private fun highlightPage(selectedIndex: Int) {
        // routeSegments and process are set in initMap and initProcess and must exist before this
        // runs.
        val segments = routeSegments!!
        val proc = process!!
        val count = segments.size
        for (i in 0 until count) {
            val marker = segments[i]
            val selected = selectedIndex == i
            // The selected route gets descriptor style 2 and the selected line colour, and every
            // other route gets style 1 and the unselected colour.
            if (selected) {
                marker.applyDescriptors(
                    this,
                    2,
                    proc.buildDescriptors(i, true)
                )
                marker.setPolylineWidth(proc.getLineColor(true))
                // 地图聚焦
                if (skipNextPageSelect) {
                    skipNextPageSelect = false
                } else {
                    // The padding is 40dp left and right, 100dp on top and 256dp at the bottom, so
                    // the route is fitted into the upper part of the map.
                    val padLeft = resources.getDimensionPixelSize(R.dimen.content_40dp)
                    val padTop = resources.getDimensionPixelSize(R.dimen.content_100dp)
                    val padRight = resources.getDimensionPixelSize(R.dimen.content_40dp)
                    val padBottom = resources.getDimensionPixelSize(R.dimen.content_256dp)
                    mapView!!.zoomToBoundsPadded(
                        marker.points,
                        padLeft,
                        padTop,
                        padRight,
                        padBottom,
                        true
                    )
                }
                // Skips the unselected styling below for the selected index.
                continue
            }
            marker.setPolylineWidth(proc.getLineColor(false))
            marker.applyDescriptors(this, 1, proc.buildDescriptors(i, false))
        }
    }

    private fun refreshPage(selectedIndex: Int) {
        highlightPage(selectedIndex)
    }

    /**
     * An index of -1 or any other out-of-range value, for example when a tapped overlay is not
     * found, is ignored.
     */
    private fun selectOrder(markerIndex: Int) {
        val idx = markerIndex
        if (idx < 0 || idx >= process!!.orderCount) {
            return
        }
        // ViewPager fires onPageSelected only when the item changes. If the flag were set on a tap
        // on the current page, it would wrongly cancel the next real zoom. Example: on page 2, a
        // tap on order 2 leaves the flag false and does nothing, while a tap on order 4 sets it
        // and page 4 is highlighted without zooming.
        skipNextPageSelect = viewPager!!.currentItem != idx
        viewPager!!.currentItem = idx
    }

    private fun initProcess() {
        // A missing extra gives an empty list, so the screen opens with no routes or pages.
        var list = intent.getParcelableArrayListExtra<DoneModel>("orders")
        if (list == null) {
            list = ArrayList()
        }
        process = ToDoneOrderMapActivityProcess(activityContext!!, list)
    }

    /** Handler init */
    private fun initHandler() {
        val _ctx = this
        // Posting to the main looper means the marker redraw runs on the UI thread, whatever
        // thread onResult is called from.
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    1 -> {
                        _ctx.refreshLocationMarker()
                        // A location update turns the locate button back on.
                        if (require_location != null) {
                            require_location!!.isEnabled = true
                        }
                    }
                    else -> {
                    }
                }
                super.handleMessage(msg)
            }
        }
        // The activity registers itself for location results and unregisters in onDestroy.
        val provider = getUuApplication().getAppFunction().locationProvider
        provider?.addCallback(_ctx)
    }

    /** 地图 */
    private fun initMap() {
        val proc = process!!
        val map = findViewById<CustomMapView>(R.id.map_view)
        mapView = map
        // 初始化显示点
        val loc = getUuApplication().getLocation()
        val center = LatLng(loc.latitude, loc.longitude)
        // The map starts centred on the current location at zoom 17, until the posted block below
        // takes over.
        map.setCenter(center, 17f)
        map.onCreate(null)
        // 监听地图状态
        val listenerStatus: MapListeners.MapStatusListener = object : MapListeners.MapStatusListener {
            // Any camera movement turns the locate button back on.
            override fun onStatusStart(i: Int) {
                if (require_location != null) {
                    require_location!!.isEnabled = true
                }
            }

            override fun onStatusFinish(i: Int) {}
            override fun onStatusChange() {}
        }
        map.setOnMapStatusChangeListener(listenerStatus)
        // 监听marker
        map.setOnMarkerClickListener { marker ->
            val segments = routeSegments
            if (segments != null) {
                // Maps the tapped marker back to its order index, and selectOrder filters out
                // invalid results.
                val markerIndex = MarkerGroup.indexOfMarker(segments, marker)
                selectOrder(markerIndex)
            }
            false
        }
        map.setOnPolylineClickListener { polyline ->
            val segments = routeSegments
            if (segments != null) {
                val markerIndex = MarkerGroup.indexOfPolyline(segments, polyline)
                selectOrder(markerIndex)
            }
            false
        }

        // 添加订单界面
        routeSegments = ArrayList()
        // Each order adds a polyline in the unselected colour plus its markers. The MarkerGroup at
        // index i therefore matches order i and pager page i.
        val oders = proc.getOrInitOrderInfos()!!
        val size = oders.size
        for (i in 0 until size) {
            val orderInfo = oders[i]
            // 设置线
            val options = PolyOverlayOptions()
            // 设置点
            options.points = proc.getPoints(orderInfo!!)
            options.status = proc.completedStatus
            options.setColor(proc.getLineColor(false))
            val line = map.addPolyline(options)
            // 设置Markers
            val markOptions = proc.buildOptions(orderInfo)
            val markers = map.addMarkers(markOptions)
            routeSegments!!.add(MarkerGroup(markers, line))
        }

        // Posted so it runs after layout, when the map has a real size. Example: a height of
        // 1600px with 150dp = 450px gives an offset of 1150, and setZoomLevels gets (width/2,
        // 575).
        map.post {
            if (mapView != null) {
                // 等待创建视图完成
                val navigationOffset = mapView!!.height - DensityUtil.dipToPx(
                    activityContext,
                    150f
                )

                val w = mapView!!.width
                mapView!!.setZoomLevels(w / 2, navigationOffset / 2)

                // ViewPager does not fire onPageSelected for its initial page, so page 0 is
                // highlighted here, and only when there are orders.
                if (process!!.orderCount > 0) {
                    refreshPage(0)
                }
            }
        }
    }

    /** 其他view */
    private fun initViews() {
        val apptB = findViewById<AppBar>(com.dradevio.pay.R.id.app_bar)
        apptB.setTitle("订单线路")
        apptB.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(orientation: Int, view: View?) {
                // Only a head-view click with orientation 0 closes the screen.
                if (orientation == 0) {
                    finish()
                }
            }
        })
        require_location = findViewById(R.id.require_location)
        require_location!!.setOnClickListener(this)
        topTipView = findViewById(R.id.tv_top_tip)
        topTipView!!.setText(process!!.summaryText)
        val listener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                refreshPage(position)
            }
        }
        // The adapter sizes its view cache from orderCount when it is created, so process must
        // already be set here.
        val adapter = ViewPagerAdapter()
        viewPager = findViewById<ViewPager>(R.id.viewPager).apply {
            setAdapter(adapter)
            pageMargin = DensityUtil.dipToPx(activityContext, 5f)
            addOnPageChangeListener(listener)
        }

    }

    /** 刷新当前位置 */
    override fun onResult(location: NavLocation) {
        // The location argument is unused; refreshLocationMarker reads the application's last
        // location instead.
        handler?.sendEmptyMessage(1)
    }

    override fun onClick(view: View) {
        val map = mapView
        // Moves the camera to the current location only when the map still exists.
        if (view == require_location && map != null) {
            val loc = getUuApplication().getLocation()
            val point = LatLng(loc.latitude, loc.longitude)
            map.moveCamera(point, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.dradevio.freight.R.layout.activity_todone_order_map)
        activityContext = this
        // 1、初始化逻辑控制
        initProcess()
        // 2、初始化地图
        initMap()
        // 3、初始化控件数据
        initViews()
        // 4、初始化handler
        initHandler()
        // 5、刷新头像位置
        refreshLocationMarker()
    }

    override fun onDestroy() {
        // The callback is removed and mapView is cleared, so a later handler message or posted
        // block finds no map and does nothing.
        getUuApplication().getAppFunction().locationProvider?.removeCallback(this)
        mapView?.onDestroy()
        mapView = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    protected fun refreshLocationMarker() {
        val loc = getUuApplication().getLocation()
        val latLng: LatLng = LatLng(loc.latitude, loc.longitude)
        // The old marker is removed first, so at most one position marker is on the map.
        if (locationMarker != null) {
            locationMarker?.remove()
            locationMarker = null
        }
        val map = mapView
        if (map != null) {
            locationMarker = map.addIconMarker(latLng, R.drawable.icon_location_head)
            // zIndex 1 draws the position marker above the order markers.
            locationMarker!!.zIndex = 1
        }
    }

    inner class ViewPagerAdapter() :
        PagerAdapter() {

        /**
         * Caches one card per position, so revisited pages reuse their views instead of binding
         * again.
         */
        var pageViews: Array<ToDoneOrderInfoView?> =
            arrayOfNulls(process!!.orderCount)

        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view === o
        }

        override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
            // Only detaches the view; the card stays in pageViews for reuse.
            container.removeView(o as View)
        }

        override fun getCount(): Int {
            return process!!.orderCount
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var item = pageViews[position]
            if (item == null) {
                val orderList = process!!.getOrInitOrderInfos()!!
                val info = orderList[position]
                item = ToDoneOrderInfoView(activityContext!!).apply {
                    bind(info!!, position)
                }
                pageViews[position] = item
            }
            // 说明已经被添加到viewpager中了，获取父布局指定移除
            if (item.parent != null) {
                val parent = item.parent as ViewGroup
                parent.removeView(item)
            }
            container.addView(item)
            return item
        }


    }
}
