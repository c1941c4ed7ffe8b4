package com.milanix.beltanex.lib.util.map

/**
 * 城市修正信息
 */
class CityFixInfo(
    var city: String,
    var county: String,
    var fixCity: String,
    var fixCounty: String
)
