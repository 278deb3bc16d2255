/*
 * Loads key-value settings once from the classpath resource db.properties and shares that one
 * Configuration through getInstance. getValue and setValue act only on the in-memory Properties,
 * so a setValue made through the shared instance is seen by every later getValue, and nothing is
 * written back to the resource.
 */
package jaldeRio.timestamp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.naming.ConfigurationException;

public class Configuration {
	private static Configuration configuration = null;
	private Properties config = new Properties();
	private String fn = null;
	
	public static Configuration getInstance(){
		try {
			// If loading threw, the field stays null, so this call returns null and the next call
			// tries the load again.
			if(configuration==null)
				configuration = new Configuration("db.properties");
			
		} catch (ConfigurationException e) {
			e.printStackTrace();
		}
		return configuration;
	}

	/**
	 * An object built here has an empty Properties, so every getValue returns null or its default.
	 */
	public Configuration() {
	}

	private Configuration(String fileName) throws ConfigurationException {

		try {
			InputStream fin = this.getClass().getClassLoader()
					.getResourceAsStream(fileName);
			// getResourceAsStream gives null for a resource that cannot be found, and turning that
			// into an IOException sends it down the same ConfigurationException path as a read
			// failure.
			if (fin == null)
				throw new IOException(fileName);
			config.load(fin);
			fin.close();
		} catch (IOException ex) {
			throw new ConfigurationException("无法读取指定的配置文件:" + fileName);
		}

		fn = fileName;

	}

	public String getValue(String itemName) {
		return config.getProperty(itemName);
	}

	public String getValue(String itemName, String defaultValue) {
		return config.getProperty(itemName, defaultValue);
	}

	public void setValue(String itemName, String value) {
		config.setProperty(itemName, value);
	}

}
