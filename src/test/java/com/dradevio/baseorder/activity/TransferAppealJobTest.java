package com.dradevio.baseorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.GridView;

import com.dradevio.othersetting.ComposeScreen;
import com.dradevio.util.IntentRouter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

/** The transfer appeal with a chosen reason offers the order to the platform and opens its transfer page. */
public class TransferAppealJobTest extends OrderSidePage {
    @Test
    public void transferAppealWithAReasonOffersTheOrderToThePlatform() throws Exception {
        Intent intent = IntentRouter.createTransferAppeal(app, order.orderId, 2);
        TransferOrderAppealActivity page = Robolectric.buildActivity(TransferOrderAppealActivity.class, intent).setup().get();
        Host.settle(20);
        assertTrue(ComposeScreen.texts(page).toString(), ComposeScreen.click(page, "Vehicle broke down"));
        Host.settle(2);
        assertTrue(ComposeScreen.click(page, "\u8f6c\u5355\u5230\u5e73\u53f0"));
        Host.tap(Host.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u786e\u8ba4"));
        Host.settle(20);
        assertEquals(0, server.backend().transfers.get(order.orderId).type);
        assertEquals(OrderTransferActivity.class.getName(), Host.nextStarted(app).getComponent().getClassName());
    }

    /** A face-to-face transfer is paid from the balance: the chosen fee goes with the transfer and is drawn;
     * its page shows the order's trip with its length. */
    @Test
    public void faceToFaceTransferIsPaidWithTheChosenFee() throws Exception {
        server.backend().balances.put("13900000116", 800);
        order.userFrom = "Gate 2";
        order.userTo = "Floor 3";
        TransferOrderAppealActivity appeal = Robolectric.buildActivity(TransferOrderAppealActivity.class,
                IntentRouter.createTransferAppeal(app, order.orderId, 2)).setup().get();
        Host.settle(20);
        ComposeScreen.click(appeal, "Vehicle broke down");
        Host.settle(2);
        assertTrue(ComposeScreen.click(appeal, "\u9762\u5bf9\u9762\u8f6c\u5355"));
        Intent pay = Host.nextStarted(app);
        assertEquals(OrderTransferPayActivity.class.getName(), pay.getComponent().getClassName());
        OrderTransferPayActivity page = Robolectric.buildActivity(OrderTransferPayActivity.class, pay).setup().get();
        Host.settle(20);
        assertEquals("[]", Host.hidden(page.getWindow().getDecorView()).toString());
        Host.tap(page.findViewById(Host.id(app, "submit")));
        assertFalse("no fee chosen, nothing sent", server.backend().transfers.containsKey(order.orderId));
        GridView fees = page.findViewById(Host.id(app, "transfer_pay_list"));
        fees.performItemClick(fees.getAdapter().getView(1, null, fees), 1, 1);
        Host.tap(page.findViewById(Host.id(app, "submit")));
        Host.settle(20);
        assertEquals("5.00", server.backend().transfers.get(order.orderId).paid);
        assertEquals(1, server.backend().transfers.get(order.orderId).type);
        assertEquals(300, (int) server.backend().balances.get("13900000116"));
        Intent next = Host.nextStarted(app);
        assertEquals(OrderTransferActivity.class.getName(), next.getComponent().getClassName());
        OrderTransferActivity transfer = Robolectric.buildActivity(OrderTransferActivity.class, next).setup().get();
        ImageView qrCode = transfer.findViewById(Host.id(app, "img_transfer_qr_code"));
        Host.settleUntil(() -> qrCode.getDrawable() != null && Host.texts(transfer.getWindow().getDecorView()).contains("Erqi Square"));
        List<String> shown = Host.texts(transfer.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Erqi Square") && shown.contains("13.86\nkm"));
        assertEquals("[]", Host.hidden(transfer.getWindow().getDecorView()).toString()); // every row under the code has its line
        // The page's code, read off its picture, is the order's transfer code; a second driver's scan of it
        // (3133) makes the order his.
        Bitmap qr = ((BitmapDrawable) qrCode.getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals("transfer:" + order.orderId, code);
        server.backend().addDriver("13900000117", "abc12345");
        server.backend().sessions.put("second-driver", "13900000117");
        assertEquals(1, Host.call(server, "13900000117", "3133", code));
        assertEquals(server.backend().drivers.get("13900000117").userId, order.driver);
    }
}
