package dialog;

import android.content.Context;

import com.dradevio.driver.dialog.process.BaseDialogProcess;
import com.dradevio.driver.dialog.process.TitleDialogProcess;
import com.dradevio.driver.dialog.view.DialogView;
import com.dradevio.driverdialog.R;

/**
 * The app's dialog builder: a dialog showing a TitleDialogProcess (title, subtitle, one or two
 * buttons). T is the data handed back to the process's click listener.
 */
public class DialogBuilder<T> extends DialogView implements BaseDialogProcess.DialogWindow {

    private final TitleDialogProcess<T> titleProcess;

    public DialogBuilder(Context context) {
        this(context, R.style.FDialog);
    }

    public DialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        titleProcess = new TitleDialogProcess<>(context, this);
        titleProcess.setupView();
    }

    public TitleDialogProcess<T> getTitleProcess() {
        return titleProcess;
    }

    public TitleDialogProcess<T> getDialogProcess() {
        return titleProcess;
    }

    public TitleDialogProcess<T> getProcess() {
        return titleProcess;
    }
}
