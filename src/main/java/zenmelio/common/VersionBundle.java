/*
 * Serves version strings from the "version" resource bundle, which is loaded once when the class
 * initializes.
 */
package zenmelio.common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class VersionBundle{
	private static final String BUNDLE_NAME="version";
	
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	
	private VersionBundle(){		
	}
	
	public static String getString(String key){
		try{
			return RESOURCE_BUNDLE.getString(key);
		}catch(MissingResourceException e){
			// A missing key such as build.number comes back as !build.number!.
			return '!'+key+'!';	
		}
	}
}
