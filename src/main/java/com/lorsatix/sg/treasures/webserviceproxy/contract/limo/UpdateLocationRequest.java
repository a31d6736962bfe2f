/*
 * Request bean holding one boolean like flag, which is false until setLike changes it.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

public class UpdateLocationRequest {
	private boolean like;

	public boolean getLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}
}
