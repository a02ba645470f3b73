/*
 * Builds the JSON text of WebRTC signaling messages (ICE candidates, session descriptions and a
 * bye) and wraps any of them in an account-tagged rtc_signaling envelope. Each builder fills a
 * JSONObject through putJsonField, which turns the checked JSONException into an unchecked
 * RuntimeException.
 */
package com.selrelor.redmond.rtc.util;

import android.support.annotation.NonNull;

import com.selrelor.redmond.configs.TApplication;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class SignalingJson {

    public static String toCandidateJson(IceCandidate candidate) {
        final JSONObject json = new JSONObject();
        putJsonField(json, "type", "candidate");
        // label carries the m-line index and id the media stream id, beside the candidate's SDP
        // line.
        putJsonField(json, "label", candidate.sdpMLineIndex);
        putJsonField(json, "id", candidate.sdpMid);
        putJsonField(json, "candidate", candidate.sdp);

        return json.toString();
    }

    public static String toSdpJson(SessionDescription sdp, String formatAnswer) {
        final JSONObject json = new JSONObject();
        putJsonField(json, "sdp", sdp.description);
        // The type value is whatever string the caller passes; the description's own type is not
        // used.
        putJsonField(json, "type", formatAnswer);

        return json.toString();
    }

    public static String byeJson() {
        final JSONObject json = new JSONObject();
        putJsonField(json, "type", "bye");
        return json.toString();
    }

    private static void putJsonField(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @NonNull
    public static String wrapSignaling(String canJson) {
        String userAccount = TApplication.getAccountKey();
        // canJson is inserted raw, not quoted, so it must already be a JSON value;
        // wrapSignaling(byeJson()) gives {"Notify_Info":"rtc_signaling","User_Account":"<account
        // key>","Signaling":{"type":"bye"}}.
        return "{\"Notify_Info\":\"rtc_signaling\",\"User_Account\":\"" + userAccount + "\",\"Signaling\":" + canJson + "}";
    }
}
