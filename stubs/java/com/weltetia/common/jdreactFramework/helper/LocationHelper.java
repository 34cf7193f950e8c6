/* Stand-in for the JD React framework host (not available): the location helper an app may hand the framework. */
package com.weltetia.common.jdreactFramework.helper;

public class LocationHelper {
}
