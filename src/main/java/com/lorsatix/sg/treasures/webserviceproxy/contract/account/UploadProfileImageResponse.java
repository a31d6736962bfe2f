/*
 * Profile-image upload response that adds an SMImage reference and a long lastModifiedAt to
 * GeneralResponse and declares Serializable.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.account;

import com.lorsatix.sg.treasures.model.SMImage;
import com.alteria.mobilebase.api.wsclient.GeneralResponse;

import java.io.Serializable;

public class UploadProfileImageResponse extends GeneralResponse implements Serializable {

    private SMImage image;
    /**
     * Primitive long, so it reads 0 when not set, while image reads null.
     */
    private long lastModifiedAt;

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public SMImage getImage() {
        return image;
    }

    public void setImage(SMImage image) {
        this.image = image;
    }
}
