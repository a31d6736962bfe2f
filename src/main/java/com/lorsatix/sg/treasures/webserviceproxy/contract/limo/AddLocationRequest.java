/*
 * Request sending an SMLocation together with a like flag; the flag is a primitive boolean read
 * through getLike, and it is false until set.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.limo;

import com.lorsatix.sg.treasures.model.SMLocation;

public class AddLocationRequest {
    private boolean like;
    private SMLocation loc;

    public boolean getLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public SMLocation getLoc() {
        return loc;
    }

    public void setLoc(SMLocation loc) {
        this.loc = loc;
    }
}
