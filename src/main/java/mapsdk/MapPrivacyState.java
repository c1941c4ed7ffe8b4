/*
 * Reports the map SDK's privacy-consent and initialization state by asking Initializer's static
 * queries on each call.
 */
package mapsdk;

import com.baidu.mapsdkplatform.comapi.Initializer;

/**
 * 地图隐私协议工具类
 * */
public class MapPrivacyState {
	/**
	 * 是否同意协议
	 * */
	public static boolean isPrivacyAgreed() {
		return Initializer.isAgreePrivacyMode();
	}

	/**
	 * sdk是否已初始化
	 * */
	public static boolean isSdkInitialized() {
		return Initializer.isInitialized();
	}
}
