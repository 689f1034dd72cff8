/*
 * One story read by Jackson. NewsDetailActivity escapes the title and time but inserts the body
 * into its WebView as HTML. Unknown JSON fields are ignored.
 */
package com.wz66.app.news.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class News {
    private String title;
    private String time;
    private String body;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getBody() {
        return body;
    }
}
