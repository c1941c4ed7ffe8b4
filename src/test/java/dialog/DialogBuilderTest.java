package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Host.tap;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradevio.driver.dialog.process.TitleDialogProcess;
import com.dradevio.driverdialog.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogBuilderTest {

    private Activity activity;
    private final List<Integer> actions = new ArrayList<>();
    private final List<String> data = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private DialogBuilder<String> build(boolean closeOnClick) {
        DialogBuilder<String> builder = new DialogBuilder<>(activity);
        TitleDialogProcess<String> process = builder.getTitleProcess();
        process.setTitle("提示");
        process.setSubTitle("确认退出该账户吗?");
        process.setSureText("确定");
        process.setCancelText("取消");
        process.setData("order-1");
        process.setClickListener((p, action, d) -> {
            actions.add(action);
            data.add(d);
            return closeOnClick;
        });
        return builder;
    }

    private void click(DialogBuilder<?> builder, int id) {
        tap(builder.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheProcessTextsAndSureClickReportsActionOneThenCloses() {
        DialogBuilder<String> builder = build(true);
        builder.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(builder.isShowing());
        assertEquals("提示", ((TextView) builder.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("确认退出该账户吗?", ((TextView) builder.findViewById(R.id.dialog_sub_title)).getText().toString());
        assertEquals("确定", ((TextView) builder.findViewById(R.id.dialog_btn_sure)).getText().toString());

        click(builder, R.id.dialog_btn_sure);

        assertEquals(List.of(1), actions);
        assertEquals(List.of("order-1"), data);
        assertFalse(builder.isShowing());
    }

    @Test
    public void listenerReturningFalseKeepsTheDialogOpenOnCancel() {
        DialogBuilder<String> builder = build(false);
        builder.show();
        click(builder, R.id.dialog_btn_cancel);

        assertEquals(List.of(0), actions);
        assertTrue(builder.isShowing());
        builder.dismiss();
        assertFalse(builder.isShowing());
    }

    @Test
    public void withoutListenerAButtonCloses() {
        DialogBuilder<Object> builder = new DialogBuilder<>(activity);
        builder.show();
        click(builder, R.id.dialog_btn_sure);
        assertFalse(builder.isShowing());
    }

    @Test
    public void buttonTypeZeroHidesCancelAndEmptySubtitleHidesIt() {
        DialogBuilder<String> builder = build(true);
        builder.getDialogProcess().setButtonType(0);
        builder.getProcess().setSubTitle("");
        assertEquals(View.GONE, builder.findViewById(R.id.dialog_btn_cancel).getVisibility());
        assertEquals(View.VISIBLE, builder.findViewById(R.id.dialog_btn_sure).getVisibility());
        assertEquals(View.GONE, builder.findViewById(R.id.dialog_sub_title).getVisibility());
    }
}
