package garrotor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.naming.ConfigurationException;

/**
 * Holds one lazily created instance built from the classpath resource db.properties.
 */
public class Configuration {

    private static Configuration configuration = null;
    private Properties config = new Properties();
    private String fn = null;

    public static Configuration getInstance() {

        try {
            // Unsynchronized check; if loading throws, the trace is printed, null is returned and
            // the next call tries again.
            if(configuration == null) {
                configuration = new Configuration("db.properties");
            }
        }catch (ConfigurationException e) {
            e.printStackTrace();
        }
        return configuration;
    }

    /**
     * 构造器.
     */
    public Configuration() {

    }

    /**
     * 构造器. 初始化时利用输入的配置文件去读取配置信息.
     *
     * @param fileName
     *            配置文件名称
     * @throws ConfigurationException
     *             如果读取配置文件失败
     */
    private Configuration(String fileName) throws ConfigurationException {
        try {
            // A missing resource gives null here and is reported like an unreadable file.
            final InputStream fin = getClass().getClassLoader()
                    .getResourceAsStream(fileName);
            if (fin == null) {
                throw new IOException(fileName);
            }
            config.load(fin);
            fin.close();
        } catch (final IOException ex) {
            throw new ConfigurationException("无法读取指定的配置文件:" + fileName);
        }
        // Set only after a successful load.
        fn = fileName;
    }

    /**
     * 获取指定配置项名称的配置值.
     *
     * @param itemName
     *            配置项的名称
     * @return 配置项的值。如果指定的配置项不存在,返回null
     */
    public String getValue(final String itemName) {

        return config.getProperty(itemName);
    }

    /**
     * 获取配置项.
     *
     * @param itemName
     *            配置项名称
     * @param defaultValue
     *            如果在配置文件中没有配置该项,返回默认值
     * @return 配置项的值,或者默认值
     */
    public String getValue(final String itemName, final String defaultValue) {

        return config.getProperty(itemName, defaultValue);
    }

    /**
     * 设置配置项的值.
     *
     * @param itemName
     *            配置项名称
     * @param value
     *            配置项的值
     */
    public void setValue(final String itemName, final String value) {
        // Changes only the in-memory properties; nothing is written back to the file.
        config.setProperty(itemName, value);
    }

}
