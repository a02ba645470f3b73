package com.selrelor.redmond.model;

/**
 * A message that arrived on a thing's topic: the thing and the decoded payload.
 */
public class TopicData {
    public String thingName;
    public String result;

    public TopicData(String thingName, String result) {
        this.thingName = thingName;
        this.result = result;
    }
}
