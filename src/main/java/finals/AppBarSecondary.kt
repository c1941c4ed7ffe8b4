package finals

import android.content.Context
import com.dradevio.ui.R

/**
 * 标题栏二(标准):  返回按钮 标题文字
 * @param context
 * @param appBar
 */
class AppBarSecondary(context: Context, appBar: AppBar) : AppBarStandard(context, appBar) {
    /**
     * Views and behaviour are the same as in the standard bar. Only the inflated layout differs.
     */
    override val layoutResId: Int
        /**
         * 布局ID
         *
         * @return
         */
        get() = R.layout.include_appbar2
}
