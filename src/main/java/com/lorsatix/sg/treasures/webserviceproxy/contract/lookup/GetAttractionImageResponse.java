/*
 * Response holder for attraction images, adding to GeneralResponse one list of SMImage entries,
 * null until setImageList assigns it.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMImage;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.util.List;

public class GetAttractionImageResponse extends GeneralResponse {
	private List<SMImage> imageList;

	public List<SMImage> getImageList() {
		return imageList;
	}

	public void setImageList(List<SMImage> imageList) {
		this.imageList = imageList;
	}
}
