/*
 * Keeps a plain-text log file in a findPosition folder on external storage. appendLog replaces the
 * enterfg marker with CR LF, strips font tags and appends the text. It returns an empty string on
 * success or when storage isn't mounted, and a short error message when the write fails. clearLogs
 * deletes the file and always returns its success message.
 */
package com.quanoNex.show;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class LogFileWriter {
	private static String logDir = Environment.getExternalStorageDirectory() + "/findPosition";
	private static File logFile = new File(logDir, "findPLog.txt");

	public static String clearLogs() {
		new File(logDir).mkdir();
		try {
			logFile.delete();
		} catch (Exception exception) {
		}
		return "你的以往数据清除成功!";
	}

	public static String appendLog(String message) {
		try {
			if (!Environment.getExternalStorageState().equals("mounted")) {
				return "";
			}
			new File(logDir).mkdirs();
			// CR LF as raw bytes 13 and 10, substituted for every enterfg marker.
			byte[] lineEnd = {13, 10};
			String content = message.replaceAll("enterfg", new String(lineEnd));
			content = content.replaceAll("<font color=red>", "");
			content = content.replaceAll("</font>", "");
			content = content.replaceAll("<font color=blue>", "");
			// Append mode creates the file when it is absent and keeps earlier entries.
			// Try-with-resources closes the stream even when the write throws.
			try (FileOutputStream outputStream = new FileOutputStream(logFile, true)) {
				outputStream.write(content.getBytes());
			}
			return "";
		} catch (FileNotFoundException exception) {
			exception.printStackTrace();
			return "Error1:文件不存在!";
		} catch (UnsupportedEncodingException exception) {
			exception.printStackTrace();
			return "Error2:编码不支持!";
		} catch (IOException exception) {
			exception.printStackTrace();
			return "Error3:文件写入错误!";
		}
	}
}
