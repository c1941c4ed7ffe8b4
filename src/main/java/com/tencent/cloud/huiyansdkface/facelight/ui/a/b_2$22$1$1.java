/*
 * Callback whose a logs "restart will" and passes 2 to b on the outer b_2 instance's g field. Its
 * b passes the captured val$a to b_2.access$14600 on that same instance.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.a;

import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

class b_2$22$1$1 implements com.tencent.cloud.huiyansdkface.facelight.ui.widget.a_2.a_3 {

    final b_2$22$1 this$2;

    b_2$22$1$1(b_2$22$1 outer) {
        this$2 = outer;
    }

    @Override
    public void a() {
        WLogger.d(b_2.a, "restart will");
        this$2.this$1.this$0.g.b(2);
    }

    @Override
    public void b() {
        b_2.access$14600(this$2.this$1.this$0, this$2.val$a);
    }

}
