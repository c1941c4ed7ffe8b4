/*
 * Creates a PoiSearch and, when useUuImpl is true, sets its declared field "a" to a new
 * UuBaiduPoiImpl through reflection; a failure is printed and the instance is returned as created.
 */
package mapsdk;

import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.platform.core.poi.UuBaiduPoiImpl;

import java.lang.reflect.Field;

/**
 * poi工厂类
 * */
public class PoiSearchFactory {
	/**
	 * new 一个poi类
	 * */
	public static PoiSearch newPoiSearch(boolean useUuImpl) {
		PoiSearch newInstance = PoiSearch.newInstance();
		if (useUuImpl) {
			try {
				Field declaredField = PoiSearch.class.getDeclaredField("a");
				declaredField.setAccessible(true);
				declaredField.set(newInstance, new UuBaiduPoiImpl());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return newInstance;
	}
}
