/*
 * Response holder for airline images, adding to GeneralResponse a single list of SMImage entries
 * that stays null until setImageList is called.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMImage;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetAirlineImageResponse extends GeneralResponse {
	private List<SMImage> imageList;

	public List<SMImage> getImageList() {
		return imageList;
	}

	public void setImageList(List<SMImage> imageList) {
		this.imageList = imageList;
	}
}
