/*
 * One item of a news list, read from JSON by Jackson. Unknown fields are skipped, and fields
 * missing from the JSON keep 0 or null.
 */
package com.wz66.app.news.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Content {
    /**
     * The story id that MainRecyclerAdapter passes to NewsDetailActivity when the item is tapped.
     */
    private int id;
    private String title;
    private String time;
    private String image;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getImage() {
        return image;
    }
}
