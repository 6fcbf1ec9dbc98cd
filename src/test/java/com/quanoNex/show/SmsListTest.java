package com.quanoNex.show;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmsListTest extends AppTestBase {
	@Test
	public void opensAndFetches() {
		String me = register("sms");
		String friend = register("sms");
		sendMessage(friend, me, "你好");
		login(me);
		SmsList list = Robolectric.buildActivity(SmsList.class).setup().get();
		waitUntil(() -> list.dataList.size() == 1);
		assertEquals("你好", ((java.util.Map) list.dataList.get(0)).get("ItemSubject1"));
	}
}
