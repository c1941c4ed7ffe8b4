/*
 * Holds names for stored data. The first group are cache keys, and the .cfg entries are file
 * names.
 */
package com.milanix.beltanex.worker.global

/**
 * 缓存Key与文件名常量。
 */
object CacheKeys {
    const val GET_MY_ORDER_CACHE = "get_my_order_cache"
    /**
     * The numeric suffix is part of the key, so changing it makes data already cached under the
     * old key unreachable.
     */
    const val SELF_INFO_CACHE = "self_info_cache_3036"
    const val PERSON_INFO_CACHE = "person_info_cache"
    const val ORDER_DETAIL_CACHE = "order_detial_cache"
    const val SGB_ORDER_CACHE = "sgb_order_cache"
    const val CONFIG_FILE = "config.cfg"
    const val CITY_LIST_FILE = "city_list.cfg"
    const val URL_FILE = "url.cfg"
    const val ORDER_SEND_TYPE_FILE = "order_send_type.cfg"
    const val ROLE_TYPE_FILE = "role_type.cfg"
}
