/*
 * Holds a work state and action type and renders them as a command line whose prefix depends on a
 * feature check.
 */
package com.milanix.beltanex.worker.req

import com.google.gson.annotations.SerializedName
import com.milanix.beltanex.worker.utils.FeatureAvailability

class WorkStateSetRequest(state: Int, type: Int) {

    @SerializedName("state")
    var state: Int = 0

    @SerializedName("actionType")
    var type: Int = 0

    override fun toString(): String {
        // With the feature on and type 1, state 2 gives uu_freight_work_state_set,2,1; otherwise,
        // such as state 2 with type 0, it gives 3012,2,0.
        if (FeatureAvailability.isAvailable() && type == 1) {
            return "uu_freight_work_state_set,$state,$type"
        }
        return "3012,$state,$type"
    }

    init {
        this.state = state
        this.type = type
    }
}
