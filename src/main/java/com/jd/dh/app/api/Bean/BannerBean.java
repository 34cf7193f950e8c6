/*
 * Plain banner record: title, image, target link, display position and a start/end date pair
 * stored as strings.
 */
package com.jd.dh.app.api.Bean;

public class BannerBean{

	public int id;
	public String title;
	public String imageUrl;
	public int bannerPositionCode;
	public String bannerPositionName;
	public String startDate;
	public String endDate;
	public String targetUrl;
	
}
