/*
 * Jackson-read record of the values vcode, vinfo and vurl. Unknown fields are ignored, and missing
 * ones keep 0 or null.
 */
package com.wz66.app.news.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Version {
    private int vcode;
    private String vinfo;
    private String vurl;

    public int getVcode() {
        return vcode;
    }

    public String getVinfo() {
        return vinfo;
    }

    public String getVurl() {
        return vurl;
    }
}
