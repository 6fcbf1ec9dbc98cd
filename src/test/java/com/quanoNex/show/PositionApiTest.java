/*
 * Calls PositionApi, DesCipher and LogFileWriter directly against the local server, without any
 * screen. The tests cover registration and login, photo and position upload with listing, cipher
 * round trips, and log append and clear.
 */
package com.quanoNex.show;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import positionserver.PositionServer;

public class PositionApiTest extends AppTestBase {
	@Test
	public void registerJudgeAndLogin() {
		String me = register("api");
		// A taken name is refused even with a different email.
		assertFalse(PositionApi.register(me, "pw", "other@mail.example", "m", "1"));
		// The second argument chooses the check: u for a name, e for an email. Both are taken
		// here.
		assertFalse(PositionApi.judgeUsername(me, "u"));
		assertFalse(PositionApi.judgeUsername(me + "@mail.example", "e"));
		assertTrue(PositionApi.judgeUsername(me + "new", "u"));
		assertTrue(PositionApi.login(me, "pw", "imei1"));
		synchronized (server) {
			// Login stores the server's numeric id, as a string, in AppConfig.loginId.
			assertEquals(String.valueOf(server.users.get(me).id), AppConfig.loginId);
		}
		assertFalse(AppConfig.isOtherLogin);
		// Logging in from a different device id sets isOtherLogin.
		assertTrue(PositionApi.login(me, "pw", "imei2"));
		assertTrue(AppConfig.isOtherLogin);
		assertFalse(PositionApi.login(me, "wrong", "imei2"));
	}

	@Test
	public void uploadsPhotoAndPositionThenListsIt() throws Exception {
		String me = register("api");
		File photo = File.createTempFile("snap", ".jpg");
		// Six raw bytes that the server must store unchanged as the photo.
		byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 13, 10, 0, 42};
		Files.write(photo.toPath(), bytes);
		assertTrue(PositionApi.uploadFile(photo.getPath(), "f" + me, true));
		assertTrue(PositionApi.uploadPosition(me, "pw", "31.25", "121.5", "上海 人民广场", "f" + me, "0", "", "", "1"));
		// Rejected for the wrong password, so the track keeps one entry.
		assertFalse(PositionApi.uploadPosition(me, "wrong", "1", "2", "", "", "0", "", "", "1"));
		synchronized (server) {
			PositionServer.User user = server.users.get(me);
			assertEquals(1, user.track.size());
			assertArrayEquals(bytes, server.files.get("photo/" + user.photo));
		}
		// The answer is JSON whose C array holds rows with LAT and LC fields.
		JSONObject row = new JSONObject(PositionApi.getPositionListMonitor(me, "pw", "", 1, "0")).getJSONArray("C").getJSONObject(0);
		assertEquals("31.25", row.getString("LAT"));
		assertEquals("上海 人民广场", row.getString("LC"));
		// A rejected request yields an empty string.
		assertEquals("", PositionApi.getPositionListMonitor(me, "wrong", "", 1, "0"));
	}

	@Test
	public void desCipherRoundTripsChinese() {
		String text = "你好,明天见[map]31.25,121.5[/map]";
		String hex = DesCipher.encrypt(text);
		// Lowercase hex in groups of 16 characters, that is, whole 8-byte DES blocks.
		assertTrue(hex.matches("([0-9a-f]{16})+"));
		assertEquals(text, DesCipher.decrypt(hex));
	}

	@Test
	public void logFileAppendsThenClears() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File log = logFile();
		LogFileWriter.clearLogs();
		// appendLog returns an empty string on success.
		assertEquals("", LogFileWriter.appendLog("上传enterfg<font color=red>31.25</font>"));
		assertEquals("", LogFileWriter.appendLog("enterfg"));
		// Per the expected content, the first entry splits into two lines at enterfg and loses its
		// font tags, while the entry holding only enterfg adds nothing.
		assertEquals("上传\r\n31.25\r\n", new String(Files.readAllBytes(log.toPath()), "UTF-8"));
		assertEquals("你的以往数据清除成功!", LogFileWriter.clearLogs());
		// Clearing deletes the log file.
		assertFalse(log.exists());
	}
}
