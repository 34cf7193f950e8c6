/* Stand-in for the JD JSS storage SDK (not available): a storage bucket (not used by the app). */
package com.jd.jss.sdk.service.model;

public class StorageBucket {
}
