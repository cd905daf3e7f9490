/*
 * Loads xmlutil.properties once, at class initialization, through the thread's context class
 * loader, and answers XMLUtil's lookups of pool limits from it.
 */
package com.talrolin.util.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

class XMLUtilProperties
{
    private static final String PROPERTIES_FILE_NAME = "xmlutil.properties";
    private static Properties properties = new Properties();
            
	static
	{
		// A missing file or a load error is only printed, which leaves properties empty so every
		// getProperty returns null.
		try (InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(PROPERTIES_FILE_NAME))
		{
			if (inputStream != null)
			{
				properties.load(inputStream);
			}
			else
			{
				System.err.println("not found " + PROPERTIES_FILE_NAME + " file! "
						+ "please make sure the properties file is in classpath");
			}
		} 
		catch (IOException e)
		{
			System.err.println("Exception happens when loading xml util properties file:" + e);
		} 
	}
	
	public static String getProperty(String name)
	{
		return properties.getProperty(name);
	}
}
