/*
 * Carries one order's fields as nullable strings and writes them out as a single comma-separated
 * line through toString.
 */
package order2

import com.alvirel.common.CommonUtils

class OrderRecord {
    var orderNo: String? = null
    var passengerName: String? = null
    var passengerPhone: String? = null
    var pickupAddress: String? = null
    var dropAddress: String? = null
    var carType: String? = null
    var departTime: String? = null
    var pickupCity: String? = null
    var dropCity: String? = null
    var distanceKm: String? = null
    var fee: String? = null
    var serviceType: String? = null
    var remarks: String? = null
    var price: String? = null
    var tip: String? = null
    var payAmount: String? = null
    var extraInfo: String? = null
    var state: String? = null

    override fun toString(): String {
        // The line starts with a constant 0 field and writes state before extraInfo, unlike the
        // declaration order. passengerName, passengerPhone, pickupAddress, dropAddress and
        // departTime are joined raw, so a null one prints as the text null. The other fields go
        // through CommonUtils.formatField.
        return "0," + CommonUtils.formatField(orderNo) + "," + passengerName + "," + passengerPhone + "," + pickupAddress + "," + dropAddress + "," + CommonUtils.formatField(carType) + "," + departTime + "," + CommonUtils.formatField(pickupCity) + "," + CommonUtils.formatField(
            dropCity
        ) + "," + CommonUtils.formatField(distanceKm) + "," + CommonUtils.formatField(
            fee
        ) + "," + CommonUtils.formatField(serviceType) + "," + CommonUtils.formatField(remarks) + "," + CommonUtils.formatField(
            price
        ) + "," + CommonUtils.formatField(tip) + "," + CommonUtils.formatField(payAmount) + "," + CommonUtils.formatField(
            state
        ) + "," + CommonUtils.formatField(extraInfo)
    }
}
