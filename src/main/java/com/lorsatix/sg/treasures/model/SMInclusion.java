/*
 * Serializable record of one inclusion, with its id, name and description held as strings that the
 * accessors pass through unchanged.
 */
package com.lorsatix.sg.treasures.model;

import java.io.Serializable;

public class SMInclusion implements Serializable {

    /**
     * All three fields start null, and nothing ensures that inclusionId is set or unique within a
     * hotel's list.
     */
    private String inclusionId;
    private String inclusionNm;
    private String inclusionDesc;

    public String getInclusionNm() {
        return inclusionNm;
    }

    public void setInclusionNm(String inclusionNm) {
        this.inclusionNm = inclusionNm;
    }

    public String getInclusionId() {
        return inclusionId;
    }

    public void setInclusionId(String inclusionId) {
        this.inclusionId = inclusionId;
    }

    public String getInclusionDesc() {
        return inclusionDesc;
    }

    public void setInclusionDesc(String inclusionDesc) {
        this.inclusionDesc = inclusionDesc;
    }

}
