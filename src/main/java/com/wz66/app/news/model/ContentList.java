/*
 * Jackson target for a JSON object whose content array holds Content items. Other keys are
 * ignored, and content stays null if the key is missing.
 */
package com.wz66.app.news.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentList {
    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }
}
