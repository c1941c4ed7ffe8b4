/*
 * Compose screen, reached through its router path, where the user searches for a place and returns
 * the pick to the caller. A lazily created process object holds the list and query state that
 * `AddressSearchScreen` reads, and it is registered as a lifecycle observer. Picking a place packs
 * it into result extras and finishes with `RESULT_OK`; the back action finishes with no result
 * set.
 */
package com.milanix.beltanex.worker.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.dradevio.login.view.AddressSearchScreen
import com.dradevio.poi.NearbyPlace
import com.dradevio.worklib.glide.impl.BaseWithParaCallBack
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/login/choose_always_address")
class ChooseAlwaysAddressActivity : BaseActivity() {

    /**
     * The process is created on the first `getProcess()` call in `onCreate`; its init then reads
     * the intent and observes the query with this activity as owner.
     */
    private val processLazy = lazy { ChooseAlwaysAddressProcess(this) }

    private fun getProcess(): ChooseAlwaysAddressProcess {
        return processLazy.value
    }

    private fun returnAddress(place: NearbyPlace) {
        val intent = Intent()
        intent.putExtra("addressName", place.name)
        // Fields are joined with a literal '$': province A, city B, name C give "A$B$C".
        intent.putExtra(
            "permanentAddress",
            "${place.province}\$${place.city}\$${place.name}"
        )
        // Longitude comes first, for example "120.1$30.2".
        intent.putExtra(
            "permanentAddressLocation",
            "${place.location.longitude}\$${place.location.latitude}"
        )
        this.setResult(Activity.RESULT_OK, intent)
        this.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(getProcess())
        setContent {
            // A missing "city" extra becomes an empty string.
            AddressSearchScreen(
                { this.finish() },
                intent.getStringExtra("city") ?: "",
                getProcess().addressList,
                getProcess().searchText,
                object : BaseWithParaCallBack<NearbyPlace> {
                    override fun WithParaCallBack(t: NearbyPlace) {
                        returnAddress(t)
                    }
                }
            )
        }
    }
}
