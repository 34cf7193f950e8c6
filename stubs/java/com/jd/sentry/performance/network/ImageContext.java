/* Stand-in for the JD Sentry ("Shooter") APM SDK (not available): settings of the image-load monitor (none used). */
package com.jd.sentry.performance.network;

public class ImageContext {
}
