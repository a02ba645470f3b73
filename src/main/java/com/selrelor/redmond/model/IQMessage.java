/*
 * Builds the child XML of a Smack IQ packet from a two-level map. Each outer key becomes an
 * element that wraps one child element per inner entry, with the inner values XML-escaped.
 */
package com.selrelor.redmond.model;

import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class IQMessage extends IQ {
    private Map<String, Map<String, String>> mElementMap;

    public IQMessage(Map<String, Map<String, String>> mElementMap) {
        this.mElementMap = mElementMap;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder stringBuilder = new StringBuilder();
        Set<Map.Entry<String, Map<String, String>>> entrySet =
                mElementMap.entrySet();
        // Elements appear in the map's iteration order, so a fixed layout needs an ordered map;
        // inner keys are written unescaped. Example: {query={a=x<y}} gives
        // <query><a>x&lt;y</a></query>.
        for (Map.Entry<String, Map<String, String>> entry : entrySet) {
            stringBuilder.append("<").append(entry.getKey()).append(">");
            Map<String, String> subMap = entry.getValue();
            Set<Map.Entry<String, String>> subEntrySet = subMap.entrySet();
            for (Map.Entry<String, String> subE : subEntrySet) {
                stringBuilder.append("<").append(subE.getKey()).append(">")
                        .append(StringUtils.escapeForXML(subE.getValue()))
                        .append("</").append(subE.getKey()).append(">");
            }
            // the key may carry attributes; the closing tag uses only the element name
            stringBuilder.append("</").append(entry.getKey().split(" ")[0]).append(">");
        }
        return stringBuilder.toString();
    }
}
