/*
 * Holds a user's profile text fields plus several lists of display entries: style groups, VIP info
 * items, gift items and top items. Each list property creates an empty list on first read when its
 * stored value is null, so reading through these getters never yields null even though the types
 * are nullable. The vipInfos, giftItems and topItems setters can store null, which the next read
 * replaces with a new empty list; styles has no setter. Nested data classes describe real-name
 * styling, top entries and VIP details.
 */
package app.profile

class UserProfile {
    var signature: String? = null

    var nickname: String? = null
    var phone: String? = null
    var birthday: String? = null
    var email: String? = null
    var avatarUrl: String? = null
    var subtitle: String? = null
    var background: String? = null
    var city: String? = null
    var occupation: String? = null
    var name: String? = null
    private var styleList: MutableList<ItemGroup>? = null

    private var _vipInfoList: MutableList<InfoItem>? = null
    private var _realNameStyleItemList: MutableList<GiftItem>? = null

    val styles: MutableList<ItemGroup>?
        get() {
            // Created lazily so callers can add groups straight away without a null check.
            if (styleList == null) {
                styleList = mutableListOf<ItemGroup>()
            }
            return styleList
        }

    var vipInfos: MutableList<InfoItem>?
        get() {
            if (_vipInfoList == null) {
                _vipInfoList = mutableListOf<InfoItem>()
            }
            return _vipInfoList
        }
        set(value) {
            _vipInfoList = value
        }

    var giftItems: MutableList<GiftItem>?
        get() {
            if (_realNameStyleItemList == null) {
                _realNameStyleItemList = mutableListOf<GiftItem>()
            }
            return _realNameStyleItemList
        }
        set(value) {
            _realNameStyleItemList = value
        }

    /**
     * This one keeps its list in the property's own backing field rather than a separate private
     * variable.
     */
    var topItems: MutableList<TopItem>? = null
        get() {
            if (field == null) {
                field = mutableListOf<TopItem>()
            }
            return field
        }

    var realNameStyle: RealNameStyle? = null

    /**
     * VIP 名称、图标、链接、字体颜色及到期时间
     */
    var vipInfo: VipInfo? = null

    /**
     * 实名相关的样式：颜色与图标列表
     */
    data class RealNameStyle(val color: String, val icons: MutableList<StyleIcon>) {
        override fun toString(): String {
            return "RealNameStyle(color=$color, icons=$icons)"
        }
    }

    data class StyleIcon(val iconTitle: String, val iconUrl: String, val url: String) {
        override fun toString(): String {
            return "RealNameStyleItem(iconTitle=$iconTitle, iconUrl=$iconUrl, url=$url)"
        }
    }

    data class TopItem(val name: String, val value: String, val url: String) {
        override fun toString(): String {
            return "TopItemVO(name=$name, value=$value, url=$url)"
        }
    }

    data class VipInfo(val IconUrl: String,
                       val url: String,
                       val name: String,
                       val fontColor: Int,
                       val expireTime: String,
                       val color: IntArray) {

        /**
         * color is printed with contentToString because an IntArray's own toString shows only its
         * type and identity hash, not the values.
         */
        override fun toString(): String {
            return "DriverVipInfo(IconUrl=$IconUrl, url=$url, name=" +
                    "$name, fontColor=$fontColor, expireTime=$expireTime, color=${color.contentToString()})"
        }
    }

    /**
     * A mutable holder: count starts at 0, and the secondary constructor sets only the title and
     * icon URL, leaving description null.
     */
    class GiftItem() {
        var iconTitle: String? = null
        var iconUrl: String? = null
        var count = 0
        var description: String? = null

        constructor(title: String?, url: String?) : this() {
            iconTitle = title
            iconUrl = url
        }
    }
}
