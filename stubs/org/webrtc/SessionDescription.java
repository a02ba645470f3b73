// Stand-in for the WebRTC media engine's Java API (old libjingle peerconnection build), which no
// registry serves: a plain in-process engine that makes SDP, ICE candidates and state changes
// without sending any media.
package org.webrtc;

import java.util.Locale;

/**
 * An SDP offer or answer: its type and its text.
 */
public class SessionDescription {

    /**
     * Kind of description.
     */
    public enum Type {
        OFFER, PRANSWER, ANSWER;

        /** The lower-case name used on the wire, such as "offer". */
        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }

        public static Type fromCanonicalForm(String canonical) {
            return Type.valueOf(Type.class, canonical.toUpperCase(Locale.US));
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
