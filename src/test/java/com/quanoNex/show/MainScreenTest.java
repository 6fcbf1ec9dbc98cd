package com.quanoNex.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTestBase {
	@Test
	public void splashCountsUnreadAndOpensMain() {
		String me = register("start");
		String friend = register("start");
		sendMessage(friend, me, "你好");
		sendMessage(friend, me, "在吗");
		login(me);
		FirstActivity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
		waitUntil(() -> splash.isFinishing());
		assertEquals(2, AppConfig.screenWidth);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(mainActivity.class.getName(), next.getComponent().getClassName());
	}
}
