/*
 * When run, this Runnable calls stopWill on the current face mode with the outer b_2 fragment's
 * child fragment manager. It then clears that fragment's aQ field and calls its ab method. Finally
 * it passes the captured WbFaceInnerError to b_2.access$14600.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.a;

import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceModeProviders;

class b_2$22$2 implements Runnable{

	final b_2$22 this$1;

	final WbFaceInnerError val$a;

	b_2$22$2(b_2$22 outer, WbFaceInnerError err) {
		this$1 = outer;
		val$a = err;
	}

	@Override
	public void run() {
		WbFaceModeProviders.faceMode().stopWill(this$1.this$0.getChildFragmentManager());
		if (this$1.this$0.aQ != null) {
			this$1.this$0.aQ = null;
		}

		this$1.this$0.ab();

		b_2.access$14600(this$1.this$0, val$a);
	}

}
