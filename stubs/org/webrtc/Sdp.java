// Stand-in for the WebRTC media engine's Java API (old libjingle peerconnection build), which no
// registry serves: a plain in-process engine that makes SDP, ICE candidates and state changes
// without sending any media.
package org.webrtc;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes and reads the SDP text of the engine's offers and answers.
 */
final class Sdp {

    static final String AUDIO = "audio";
    static final String VIDEO = "video";
    static final String DATA = "application";

    /** Audio codecs offered: payload type and rtpmap. */
    private static final String[][] AUDIO_CODECS = {
            {"111", "opus/48000/2"}, {"103", "ISAC/16000"}, {"104", "ISAC/32000"},
            {"9", "G722/8000"}, {"0", "PCMU/8000"}, {"8", "PCMA/8000"},
            {"126", "telephone-event/8000"}};
    /** Video codecs offered: payload type and rtpmap. */
    private static final String[][] VIDEO_CODECS = {
            {"100", "VP8/90000"}, {"101", "VP9/90000"}, {"107", "H264/90000"},
            {"116", "red/90000"}, {"117", "ulpfec/90000"}};

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ICE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private Sdp() {
    }

    static String randomIceString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(ICE_CHARS.charAt(RANDOM.nextInt(ICE_CHARS.length())));
        }
        return builder.toString();
    }

    static long randomSsrc() {
        return (RANDOM.nextInt() & 0xffffffffL) | 1L;
    }

    /** A sha-256 fingerprint in SDP form, for a certificate made up per connection. */
    static String randomFingerprint() {
        // Unlike the native engine, whose fingerprint is the sha-256 digest of a real DTLS
        // certificate, this stub fills the 32 bytes at random, so no certificate matches the
        // fingerprint. Each byte is written as two upper-case hex digits, with colons between the
        // bytes.
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                builder.append(':');
            }
            builder.append(String.format("%02X", bytes[i] & 0xff));
        }
        return builder.toString();
    }

    static long randomSessionId() {
        return RANDOM.nextLong() & Long.MAX_VALUE;
    }

    /**
     * One media section to write.
     */
    static final class Section {
        final String kind;
        final String mid;
        String direction = "sendrecv";
        boolean rejected;
        /** Payload types in order of preference; the rtpmap of each comes from the tables. */
        final List<String> payloadTypes = new ArrayList<String>();
        /** Local tracks sent in this section: ssrc, stream label, track id. */
        final List<Object[]> sources = new ArrayList<Object[]>();

        Section(String kind, String mid) {
            this.kind = kind;
            this.mid = mid;
        }
    }

    static Section newSection(String kind, String mid) {
        Section section = new Section(kind, mid);
        String[][] codecs = codecsOf(kind);
        if (codecs != null) {
            for (String[] codec : codecs) {
                section.payloadTypes.add(codec[0]);
            }
        }
        return section;
    }

    private static String[][] codecsOf(String kind) {
        if (AUDIO.equals(kind)) {
            return AUDIO_CODECS;
        }
        if (VIDEO.equals(kind)) {
            return VIDEO_CODECS;
        }
        return null;
    }

    private static String rtpmapOf(String kind, String payloadType) {
        String[][] codecs = codecsOf(kind);
        if (codecs != null) {
            for (String[] codec : codecs) {
                if (codec[0].equals(payloadType)) {
                    return codec[1];
                }
            }
        }
        return null;
    }

    /** The payload type of our codec with that rtpmap (matched without case), or null. */
    static String payloadTypeOf(String kind, String rtpmap) {
        String[][] codecs = codecsOf(kind);
        if (codecs != null) {
            for (String[] codec : codecs) {
                if (codec[1].equalsIgnoreCase(rtpmap)) {
                    return codec[0];
                }
            }
        }
        return null;
    }

    /**
     * Writes a whole description. setup is "actpass" for an offer and "active" for an answer.
     */
    static String write(long sessionId, long version, List<Section> sections, String ufrag, String pwd,
                        String fingerprint, String setup, String cname, boolean bundle) {
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n");
        sdp.append("o=- ").append(sessionId).append(' ').append(version).append(" IN IP4 127.0.0.1\r\n");
        sdp.append("s=-\r\n");
        sdp.append("t=0 0\r\n");
        if (bundle && !sections.isEmpty()) {
            sdp.append("a=group:BUNDLE");
            for (Section section : sections) {
                if (!section.rejected) {
                    sdp.append(' ').append(section.mid);
                }
            }
            sdp.append("\r\n");
        }
        List<String> labels = new ArrayList<String>();
        for (Section section : sections) {
            for (Object[] source : section.sources) {
                if (!labels.contains((String) source[1])) {
                    labels.add((String) source[1]);
                }
            }
        }
        sdp.append("a=msid-semantic: WMS");
        for (String label : labels) {
            sdp.append(' ').append(label);
        }
        sdp.append("\r\n");

        for (Section section : sections) {
            int port = section.rejected ? 0 : 9;
            if (DATA.equals(section.kind)) {
                sdp.append("m=application ").append(port).append(" DTLS/SCTP 5000\r\n");
            } else {
                sdp.append("m=").append(section.kind).append(' ').append(port).append(" UDP/TLS/RTP/SAVPF");
                for (String pt : section.payloadTypes) {
                    sdp.append(' ').append(pt);
                }
                sdp.append("\r\n");
            }
            sdp.append("c=IN IP4 0.0.0.0\r\n");
            if (!DATA.equals(section.kind)) {
                sdp.append("a=rtcp:9 IN IP4 0.0.0.0\r\n");
            }
            sdp.append("a=ice-ufrag:").append(ufrag).append("\r\n");
            sdp.append("a=ice-pwd:").append(pwd).append("\r\n");
            sdp.append("a=fingerprint:sha-256 ").append(fingerprint).append("\r\n");
            sdp.append("a=setup:").append(setup).append("\r\n");
            sdp.append("a=mid:").append(section.mid).append("\r\n");
            if (DATA.equals(section.kind)) {
                sdp.append("a=sctpmap:5000 webrtc-datachannel 1024\r\n");
                continue;
            }
            sdp.append("a=").append(section.direction).append("\r\n");
            sdp.append("a=rtcp-mux\r\n");
            // Only the a=rtpmap lines and the single opus fmtp line are written here, while the
            // native engine's offers also carry other per-codec and per-section lines such as
            // a=rtcp-fb and a=extmap.
            for (String pt : section.payloadTypes) {
                sdp.append("a=rtpmap:").append(pt).append(' ').append(rtpmapOf(section.kind, pt)).append("\r\n");
                if ("111".equals(pt) && AUDIO.equals(section.kind)) {
                    sdp.append("a=fmtp:111 minptime=10;useinbandfec=1\r\n");
                }
            }
            for (Object[] source : section.sources) {
                long ssrc = (Long) source[0];
                sdp.append("a=ssrc:").append(ssrc).append(" cname:").append(cname).append("\r\n");
                sdp.append("a=ssrc:").append(ssrc).append(" msid:").append(source[1]).append(' ').append(source[2]).append("\r\n");
                sdp.append("a=ssrc:").append(ssrc).append(" mslabel:").append(source[1]).append("\r\n");
                sdp.append("a=ssrc:").append(ssrc).append(" label:").append(source[2]).append("\r\n");
            }
        }
        return sdp.toString();
    }

    /**
     * One media section read from a description.
     */
    static final class ParsedSection {
        String kind;
        String mid;
        int port;
        String direction = "sendrecv";
        /** rtpmap of each payload type, in the order of the m= line. */
        final Map<String, String> rtpmaps = new LinkedHashMap<String, String>();
        final List<String> formats = new ArrayList<String>();
        /** Sent tracks: stream label to track ids. */
        final Map<String, List<String>> tracks = new LinkedHashMap<String, List<String>>();
        final List<String> candidates = new ArrayList<String>();

        boolean sends() {
            return port != 0 && ("sendrecv".equals(direction) || "sendonly".equals(direction));
        }

        boolean receives() {
            return port != 0 && ("sendrecv".equals(direction) || "recvonly".equals(direction));
        }
    }

    /**
     * A description read back: its session lines and media sections.
     */
    static final class Parsed {
        final List<ParsedSection> sections = new ArrayList<ParsedSection>();
        boolean bundle;
        String ufrag;
    }

    /**
     * Reads a description. Throws IllegalArgumentException, with the reason, when it is not SDP.
     */
    static Parsed parse(String text) {
        if (text == null) {
            throw new IllegalArgumentException("SessionDescription is NULL.");
        }
        String[] lines = text.split("\r?\n");
        if (lines.length == 0 || !lines[0].trim().equals("v=0")) {
            throw new IllegalArgumentException("Expect line: v=0");
        }
        Parsed parsed = new Parsed();
        ParsedSection current = null;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.length() < 2 || line.charAt(1) != '=') {
                throw new IllegalArgumentException("Invalid SDP line: " + line);
            }
            if (line.startsWith("m=")) {
                String[] parts = line.substring(2).split(" ");
                if (parts.length < 3) {
                    throw new IllegalArgumentException("Invalid SDP line: " + line);
                }
                current = new ParsedSection();
                current.kind = parts[0];
                try {
                    current.port = Integer.parseInt(parts[1]);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Invalid port in: " + line);
                }
                for (int i = 3; i < parts.length; i++) {
                    current.formats.add(parts[i]);
                }
                current.mid = String.valueOf(parsed.sections.size());
                parsed.sections.add(current);
            } else if (line.startsWith("a=group:BUNDLE")) {
                parsed.bundle = true;
            } else if (line.startsWith("a=ice-ufrag:")) {
                if (parsed.ufrag == null) {
                    parsed.ufrag = line.substring("a=ice-ufrag:".length());
                }
            } else if (current != null) {
                readAttribute(current, line);
            }
        }
        return parsed;
    }

    private static void readAttribute(ParsedSection section, String line) {
        if (line.startsWith("a=mid:")) {
            section.mid = line.substring("a=mid:".length());
        } else if (line.equals("a=sendrecv") || line.equals("a=sendonly")
                || line.equals("a=recvonly") || line.equals("a=inactive")) {
            section.direction = line.substring(2);
        } else if (line.startsWith("a=rtpmap:")) {
            String rest = line.substring("a=rtpmap:".length());
            int space = rest.indexOf(' ');
            if (space > 0) {
                section.rtpmaps.put(rest.substring(0, space), rest.substring(space + 1));
            }
        } else if (line.startsWith("a=candidate:")) {
            section.candidates.add(line.substring(2));
        } else if (line.startsWith("a=msid:")) {
            String[] parts = line.substring("a=msid:".length()).split(" ");
            if (parts.length >= 2) {
                addTrack(section, parts[0], parts[1]);
            }
        } else if (line.startsWith("a=ssrc:") && line.contains(" msid:")) {
            String[] parts = line.substring(line.indexOf(" msid:") + " msid:".length()).split(" ");
            if (parts.length >= 2) {
                addTrack(section, parts[0], parts[1]);
            }
        }
    }

    private static void addTrack(ParsedSection section, String label, String trackId) {
        List<String> ids = section.tracks.get(label);
        if (ids == null) {
            ids = new ArrayList<String>();
            section.tracks.put(label, ids);
        }
        if (!ids.contains(trackId)) {
            ids.add(trackId);
        }
    }

    /**
     * Builds an ICE candidate line for this machine.
     */
    static String hostCandidate(int foundation, int component, String protocol, String address, int port,
                                String ufrag) {
        // The priority here depends only on the protocol and ignores the component. In the ICE
        // priority formula of RFC 5245, which the native engine follows, the component is
        // subtracted at the end, so component 2 would get a priority one lower than component 1.
        long priority = "udp".equals(protocol) ? 2122260223L : 1518280447L;
        StringBuilder builder = new StringBuilder();
        builder.append("candidate:").append(foundation).append(' ').append(component).append(' ')
                .append(protocol).append(' ').append(priority).append(' ').append(address).append(' ')
                .append(port).append(" typ host");
        if ("tcp".equals(protocol)) {
            builder.append(" tcptype passive");
        }
        builder.append(" generation 0 ufrag ").append(ufrag);
        return builder.toString();
    }

    /** The connection address of a candidate line, or null when it has none. */
    static String candidateAddress(String candidate) {
        String[] parts = candidate.split(" ");
        return parts.length >= 6 ? parts[4] + ":" + parts[5] : null;
    }
}
