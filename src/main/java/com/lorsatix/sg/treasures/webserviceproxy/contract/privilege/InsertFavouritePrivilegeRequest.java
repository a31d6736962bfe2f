/*
 * Carries a single privilege id string, which is null until set, with no check on its value.
 */
package com.lorsatix.sg.treasures.webserviceproxy.contract.privilege;

public class InsertFavouritePrivilegeRequest {
    private String privilegeId;

    public String getPrivilegeId() {
        return privilegeId;
    }

    public void setPrivilegeId(String privilegeId) {
        this.privilegeId = privilegeId;
    }
}
