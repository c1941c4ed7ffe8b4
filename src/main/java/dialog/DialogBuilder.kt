package dialog

import android.content.Context
import com.dradevio.driver.dialog.process.BaseDialogProcess
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.driver.dialog.view.DialogView
import com.dradevio.driverdialog.R

/**
 * The app's dialog builder: a dialog showing a TitleDialogProcess (title, subtitle, one or two
 * buttons). T is the data handed back to the process's click listener.
 */
open class DialogBuilder<T> @JvmOverloads constructor(
    context: Context?,
    themeResId: Int = R.style.FDialog
) : DialogView(context!!, themeResId), BaseDialogProcess.DialogWindow {

    val titleProcess: TitleDialogProcess<T> = TitleDialogProcess<T>(context, this).also { it.setupView() }

    val dialogProcess: TitleDialogProcess<T> get() = titleProcess

    val process: TitleDialogProcess<T> get() = titleProcess
}
