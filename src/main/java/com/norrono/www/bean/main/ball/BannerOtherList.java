/*
 * Groups a single Banner with a list of further Banner entries. The list starts empty, while
 * bannerVo stays null until set.
 */
package com.norrono.www.bean.main.ball;

import java.util.ArrayList;

public class BannerOtherList {

	Banner bannerVo;
	/**
	 * Its getter returns this live list, so edits through it change this object.
	 */
	ArrayList<Banner> bannerVoList = new ArrayList<Banner>();

	public ArrayList<Banner> getBannerVoList() {
		return bannerVoList;
	}

	public void setBannerVoList(ArrayList<Banner> bannerVoList) {
		this.bannerVoList = bannerVoList;
	}

	public Banner getBannerVo() {
		return bannerVo;
	}

	public void setBannerVo(Banner bannerVo) {
		this.bannerVo = bannerVo;
	}

}
