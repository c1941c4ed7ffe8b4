package com.dradevio.push.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules push intake rests on: the two payload layouts the vendors deliver, and duplicates across channels. */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

    @Test
    public void nestedAndFlatPayloadsReadTheSameFields() {
        PushInfo nested = PushInfo.Companion.parse(
                "{\"msginfo\":{\"InfoType\":3,\"OrderID\":\"1001\",\"NotifyID\":\"1\",\"UuMessageId\":\"u1\"}}", "t", "c", "j1");
        PushInfo flat = PushInfo.Companion.parse(
                "{\"infotype\":3,\"ordercode\":\"1001\",\"NotifyId\":\"1\",\"UuMessageId\":\"u1\"}", "t", "c", "j1");
        for (PushInfo info : new PushInfo[] {nested, flat}) {
            assertEquals(3, info.getInfoType());
            assertEquals("1001", info.getOrderID());
            assertEquals("1", info.getNotifyID());
            assertEquals(3, info.getAssignType());
            assertEquals(10, info.getBType());
            assertEquals("u1", info.getExtraData());
        }
        // An unreadable payload keeps the caller's title and content and reads as type 0.
        PushInfo broken = PushInfo.Companion.parse("not json", "title", "content", "j2");
        assertEquals(0, broken.getInfoType());
        assertEquals("title", broken.getMsgTitle());
        assertEquals("content", broken.getMsgContent());
    }

    @Test
    public void aMessageSeenOnAnotherChannelIsDroppedButNotOnTheSameOne() {
        PushInfo info = PushInfo.Companion.parse("{\"msginfo\":{\"InfoType\":0,\"UuMessageId\":\"dup-1\"}}", "", "", "j");
        assertFalse(PushDeduplicator.INSTANCE.checkDuplicate(info, 0));
        assertFalse(PushDeduplicator.INSTANCE.checkDuplicate(info, 0));
        assertTrue(PushDeduplicator.INSTANCE.checkDuplicate(info, 1));
        // Without a message id nothing is compared.
        PushInfo anonymous = PushInfo.Companion.parse("{\"msginfo\":{\"InfoType\":0}}", "", "", "j");
        assertFalse(PushDeduplicator.INSTANCE.checkDuplicate(anonymous, 0));
        assertFalse(PushDeduplicator.INSTANCE.checkDuplicate(anonymous, 1));
    }
}
