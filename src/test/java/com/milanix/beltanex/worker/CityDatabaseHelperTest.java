package com.milanix.beltanex.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CityDatabaseHelperTest {

    private static CityDatabaseHelper.CityBean city(int id, String name, int pid) {
        CityDatabaseHelper.CityBean bean = new CityDatabaseHelper.CityBean();
        bean.setCityId(id);
        bean.setCityName(name);
        bean.setPid(pid);
        return bean;
    }

    @Test
    public void districtIsFoundUnderItsOwnCity() {
        CityDatabaseHelper db = new CityDatabaseHelper(RuntimeEnvironment.getApplication());
        assertTrue(db.saveCities(Arrays.asList(
                city(1, "北京市", 0), city(11, "朝阳区", 1),
                city(2, "长春市", 0), city(21, "朝阳区", 2))));

        CityDatabaseHelper.CityBean district = db.findCityByName("长春市", "朝阳区");
        assertEquals(21, district.getCityId());
        assertEquals("长春市", district.getParentCityName());

        assertEquals("北京市", db.findCityById(1).getCityName());
        // A saved city is updated in place, not added twice.
        assertTrue(db.saveCity(city(1, "北京", 0)));
        assertEquals("北京", db.findCityById(1).getCityName());
        assertNull(db.findCityByName("", "上海市"));
    }
}
