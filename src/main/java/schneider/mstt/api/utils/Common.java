package schneider.mstt.api.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Helpers shared by the services.
 */
public class Common {

	/**
	 * Reads a properties resource from the classpath, e.g. "/psconnect.properties".
	 */
	public static Properties readProperties(String resourceName) throws IOException {
		// A name starting with "/" is resolved from the classpath root; without it, relative to
		// this class's package.
		InputStream input = Common.class.getResourceAsStream(resourceName);
		if (input == null) {
			throw new FileNotFoundException("No resource " + resourceName + " on the classpath");
		}
		try {
			Properties properties = new Properties();
			properties.load(input);
			return properties;
		} finally {
			// Closed also when load throws.
			input.close();
		}
	}
}
