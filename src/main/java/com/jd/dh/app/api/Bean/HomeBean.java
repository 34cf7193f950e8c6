/*
 * Home page payload: a list of icon numbers to show plus top, middle and bottom banner lists.
 */
package com.jd.dh.app.api.Bean;

import java.util.List;

public class HomeBean{
	public List<Integer> showIconList;
	public List<BannerBean> topBannerVOs;
	public List<BannerBean> middleBannerVOs;
	public List<BannerBean> bottomBannerVOs;
}
