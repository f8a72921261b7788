/*
 * Loads /globals.properties from the classpath once, when the class is first initialized, and
 * answers every lookup from that one shared Properties; a read error stops class initialization
 * with IllegalStateException.
 */
package kr.co.elvora.lib;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 클래스패스의 globals.properties 를 한번 읽어 값을 돌려준다.
 */
public class GlobalProperties {

	private static final Properties properties = new Properties();

	static {
		try (InputStream in = GlobalProperties.class.getResourceAsStream("/globals.properties")) {
			properties.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("globals.properties 를 읽을 수 없습니다.", e);
		}
	}

	public static String getProperty(String key) {
		// Gives null for a key the file does not define.
		return properties.getProperty(key);
	}
}
