/*
 * Creates a SuggestionSearch and sets its declared field "a" to a new UuBaiduSugImpl through
 * reflection; if that fails, the error is printed and the plain instance is returned.
 */
package mapsdk;

import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.platform.core.sug.UuBaiduSugImpl;

import java.lang.reflect.Field;

public class SuggestionSearchFactory {
	/**
	 * new一个sug搜索，参数暂时无逻辑
	 * */
	public static SuggestionSearch newSuggestionSearch(boolean useUuImpl) {
		SuggestionSearch newInstance = SuggestionSearch.newInstance();
		try {
			Field declaredField = SuggestionSearch.class.getDeclaredField("a");
			declaredField.setAccessible(true);
			declaredField.set(newInstance, new UuBaiduSugImpl());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newInstance;
	}
}
