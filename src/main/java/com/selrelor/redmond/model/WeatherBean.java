package com.selrelor.redmond.model;

/**
 * Weather text shown on the home screen.
 */
public class WeatherBean {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
