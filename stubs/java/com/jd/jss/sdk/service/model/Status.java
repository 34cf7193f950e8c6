/* Stand-in for the JD JSS storage SDK (not available): progress of a resumed upload (not used by the app). */
package com.jd.jss.sdk.service.model;

public class Status {
}
