/*
 * Holds the state and search logic for the address picker. `searchText` is observed with the
 * activity as lifecycle owner, and each new value calls `searchAddress`. That method resolves the
 * city from the intent's `cityId` or `cityName`, fills the shared nearby request, cancels any
 * previous search and starts a new one. Results arrive in `onSearchResult` and replace
 * `addressList`, which the Compose screen reads. `onDestroy` cancels any pending search.
 */
package com.milanix.beltanex.worker.activity

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.dradevio.finalsmaplibs.MapTypeInfo
import com.dradevio.poi.AddressResult
import com.dradevio.poi.NearbyPlace
import com.dradevio.poi.PoiSearchBase
import com.dradevio.poi.PoiSearchCallback
import com.dradevio.poi.PoiSearchRequest
import com.dradevio.system.app.AppServices
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.MapSearchHelper

class ChooseAlwaysAddressProcess(private val activity: ChooseAlwaysAddressActivity) :
    DefaultLifecycleObserver, PoiSearchCallback {

    /**
     * Only the most recent search is kept; it is cancelled on each new query and on destroy.
     */
    var poiSearch: PoiSearchBase? = null
    /**
     * The whole list is replaced rather than mutated, so assigning a new value is what tells
     * Compose to redraw.
     */
    var addressList =
        mutableStateOf<List<NearbyPlace>>(ArrayList())

    /**
     * LiveData gives an observer the current value once the owner is active, so the initial ""
     * runs `searchAddress("")`, which clears the list.
     */
    var searchText = MutableLiveData("")
    var cityId: String = ""
    var cityName: String = ""
    /**
     * One request object is reused; each search overwrites its city and keyword.
     */
    private val searchOptionLazy = lazy {
        PoiSearchRequest().apply {
            isNearby = true
            pageSize = 50
        }
    }


    private fun getSearchOption(): PoiSearchRequest {
        return searchOptionLazy.value
    }

    /**
     * Address lookups are ignored here; only search results update state.
     */
    override fun onAddressResult(result: AddressResult?, mapType: MapTypeInfo?) {
    }

    /**
     * Null places become an empty list; message, code and page are ignored, so a failed search
     * also shows an empty list.
     */
    override fun onSearchResult(places: List<NearbyPlace>?, message: String?, code: Int, page: Int, mapType: MapTypeInfo?) {
        addressList.value = places ?: mutableStateListOf()
    }


    fun searchAddress(tempWords: String) {
        var words = tempWords
        // An empty query clears the list without searching; a query of only spaces is not empty
        // and is searched.
        if (words.isEmpty()) {
            addressList.value = ArrayList()
            return
        }
        val cityDb =
            AppServices.getInstance().getCityDatabaseHelper()
        //优先使用cityId，只有在cityId为空的时候使用cityName
        val city =
            if (cityId.isEmpty()) cityDb.findCityByName(cityName, "") else cityDb.findCityById(
                cityId.toInt()
            )
        // An unknown city is only reported; the search still runs with `cityName` as its scope.
        if (city == null) {
            AnalyticsUtil.reportPage(
                activity,
                "无法通过web返回的cityId查询到对应的openCity，cityId" + "==" + cityId
            )
        }

        val searchOption = getSearchOption()
        if (city != null) {
            val parentCityName = city.parentCityName
            // With a parent city, the search is scoped to the parent and the keyword gets
            // `cityName` in front: city "X", parent "Y", typed "Park" gives keyword "XPark" in
            // "Y".
            if (!parentCityName.isNullOrEmpty()) {
                words = cityName + words
                searchOption.setCity(parentCityName)
            } else {
                searchOption.setCity(cityName)
            }
        } else {
            searchOption.setCity(cityName)
        }
        searchOption.setKeyword(words)
        // The old search is cancelled before the field is replaced.
        this.poiSearch?.cancel()
        val poiSearch = MapSearchHelper.createMapSearch(activity, 1)
        poiSearch.setCallback(this)
        poiSearch.search(searchOption)
        this.poiSearch = poiSearch
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        poiSearch?.cancel()
    }

    /**
     * Runs when the process is constructed in the activity's `onCreate`; the intent extras are
     * read once, and missing ones become "".
     */
    init {
        cityName = activity.intent.getStringExtra("city") ?: ""
        cityId = activity.intent.getStringExtra("cityId") ?: ""
        searchText.observe(activity) { searchAddress(it ?: "") }
    }
}
