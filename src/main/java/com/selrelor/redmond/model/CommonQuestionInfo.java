package com.selrelor.redmond.model;

/**
 * A common question shown after a failed set-up: its title and the page that answers it.
 */
public class CommonQuestionInfo {
    private String title;
    private String url;

    public CommonQuestionInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }
}
