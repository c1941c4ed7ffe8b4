package com.dradevio.net.driver

/**
 * Plain holder. Strings default to "" and numbers to 0, so unset fields never read as null.
 */
class BaseDriverResponse {

    class DriverItem {
        private var value: String = ""

        private var name: String = ""

        private var label: String = ""

        private var url: String = ""

        /**
         * Each accessor pair shares a field not named after it. getValue and setValue use label,
         * getLabel and setLabel use name, and getName and setName use value. Every pair still
         * round-trips, so keep both sides of a pair in step when editing. Anything that reads
         * these fields by name instead of through the accessors sees the values under different
         * keys.
         */
        fun getValue(): String {
            return label
        }

        fun getLabel(): String {
            return name
        }

        fun getUrl(): String {
            return url
        }

        fun getName(): String {
            return value
        }

        fun setValue(value: String) {
            this.label = value
        }

        fun setLabel(label: String) {
            this.name = label
        }

        fun setUrl(url: String) {
            this.url = url
        }

        fun setName(name: String) {
            this.value = name
        }
    }

    class DriverOption {
        private var text: String = ""

        private var caption: String = ""

        /**
         * Only stored here. Nothing in this class sorts by it.
         */
        private var sortIndex = 0

        private var count = 0

        fun getCaption(): String {
            return caption
        }

        fun getText(): String {
            return text
        }

        fun getSortIndex(): Int {
            return sortIndex
        }

        fun getCount(): Int {
            return count
        }

        fun setCaption(caption: String) {
            this.caption = caption
        }

        fun setText(text: String) {
            this.text = text
        }

        fun setSortIndex(sortIndex: Int) {
            this.sortIndex = sortIndex
        }

        fun setCount(count: Int) {
            this.count = count
        }
    }

    private var title: String = ""

    private var status = 0

    private var description: String = ""

    private var subtitle: String = ""

    private var hint: String = ""

    private var icon: String = ""

    private var iconUrl: String = ""

    private var image: String = ""

    private var buttonText: String = ""

    private var tips: String = ""

    private var remark: String = ""

    /**
     * Both lists start empty and never null. The setters replace them by reference, and the
     * getters return the live list.
     */
    private var items: MutableList<DriverItem> = ArrayList()
    private var options: MutableList<DriverOption> = ArrayList()

    fun getTitle(): String {
        return title
    }

    fun getTips(): String {
        return tips
    }

    fun getItems(): MutableList<DriverItem> {
        return items
    }

    fun getOptions(): MutableList<DriverOption> {
        return options
    }

    fun getDescription(): String {
        return description
    }

    fun getButtonText(): String {
        return buttonText
    }

    fun getSubtitle(): String {
        return subtitle
    }

    fun getHint(): String {
        return hint
    }

    fun getStatus(): Int {
        return status
    }

    fun getImage(): String {
        return image
    }

    fun getIcon(): String {
        return icon
    }

    fun getIconUrl(): String {
        return iconUrl
    }

    fun getRemark(): String {
        return remark
    }

    fun setRemark(remark: String) {
        this.remark = remark
    }

    fun setTips(tips: String) {
        this.tips = tips
    }

    fun setItems(items: MutableList<DriverItem>) {
        this.items = items
    }

    fun setOptions(options: MutableList<DriverOption>) {
        this.options = options
    }

    fun setDescription(description: String) {
        this.description = description
    }

    fun setButtonText(buttonText: String) {
        this.buttonText = buttonText
    }

    fun setSubtitle(subtitle: String) {
        this.subtitle = subtitle
    }

    fun setHint(hint: String) {
        this.hint = hint
    }

    fun setStatus(status: Int) {
        this.status = status
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setIcon(icon: String) {
        this.icon = icon
    }

    fun setIconUrl(iconUrl: String) {
        this.iconUrl = iconUrl
    }

    fun setImage(image: String) {
        this.image = image
    }
}
