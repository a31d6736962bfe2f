/*
 * Extends GeneralResponse and also implements Serializable, so Java serialization needs the
 * SMImage entries in the list to be serializable as well; the list is null until setImageList is
 * called.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.lookup;

import com.lorsatix.sg.treasures.model.SMImage;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.io.Serializable;
import java.util.List;

/**
 * This response provides the images of a hotel
 * 
 * @see GeneralResponse
 */

public class GetHotelImageResponse extends GeneralResponse implements
		Serializable {

	private List<SMImage> imageList;

	public List<SMImage> getImageList() {
		return imageList;
	}

	public void setImageList(List<SMImage> imageList) {
		this.imageList = imageList;
	}
}
