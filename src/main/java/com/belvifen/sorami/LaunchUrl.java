/*
 * Turns shared text or an incoming deep link into the address the web app is launched with, and
 * falls back to HOME whenever no valid YouTube video id can be found. fromShare scans text for
 * http(s) URLs. fromLink checks that a link targets the web app root and reads its url parameter.
 * Both pass candidates to videoId, which accepts only listed YouTube hosts and paths and an
 * 11-character id, and forVideo rebuilds a watch address from that id. The class holds no state.
 */
package com.belvifen.sorami;

import java.net.URI;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LaunchUrl {
    static final String HOME = "https://webapp.example/";

    private static final Pattern URL = Pattern.compile(
            "https?://[^\\s<>\\\"\\u00a0]+", Pattern.CASE_INSENSITIVE);
    private static final Pattern ID = Pattern.compile("[A-Za-z0-9_-]{11}");

    /**
     * Returns the decoded value of the first pair whose decoded name equals name, "" for a bare
     * name, or null when q is null or nothing matches; pairs that fail to decode are skipped. For
     * example, "a=1&v=abc" with "v" gives "abc".
     */
    static String query(String q, String name) {
        if (q == null) return null;
        for (String part : q.split("&")) {
            String[] kv = part.split("=", 2);
            try {
                if (URLDecoder.decode(kv[0], "UTF-8").equals(name)) {
                    return kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
                }
            } catch (Exception ignored) {}
        }
        return null;
    }

    static String videoId(String raw) {
        try {
            URI u = new URI(raw);
            String host = u.getHost(), scheme = u.getScheme(), p = u.getPath();
            // User info or an explicit port rejects the link, so only default-port hosts can
            // match.
            if (host == null || u.getUserInfo() != null || u.getPort() != -1) return null;
            if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) return null;
            String id = null;
            host = host.toLowerCase(Locale.ROOT);
            if (host.equals("youtu.be")) {
                // The first path segment is the id, so "/abc/x" gives "abc"; an empty path throws
                // and ends in null.
                id = p.substring(1).split("/", 2)[0];
            } else if (host.equals("youtube.com") || host.equals("www.youtube.com")
                    || host.equals("music.youtube.com") || host.equals("m.youtube.com")) {
                if (p.equals("/watch")) id = query(u.getRawQuery(), "v");
                else if (p.matches("/(shorts|live|embed)/.*")) id = p.split("/", 4)[2];
            }
            // The ID pattern is the final gate for every host branch, including a null or mistyped
            // query value.
            return id != null && ID.matcher(id).matches() ? id : null;
        } catch (Exception e) {
            return null;
        }
    }

    static String fromShare(String text) {
        if (text != null && text.length() <= 20000) {
            Matcher m = URL.matcher(text);
            // The first URL that yields a valid id wins; text over 20000 characters is not scanned
            // at all.
            while (m.find()) {
                // Strip trailing punctuation that is usually part of the surrounding sentence
                String id = videoId(m.group().replaceAll("[)\\]},.!?;]+$", ""));
                if (id != null) return forVideo(id);
            }
        }
        return HOME;
    }

    static String fromLink(String raw) {
        if (raw == null || raw.length() > 20000) return HOME;
        try {
            URI u = new URI(raw);
            // Only https links to the app host with an empty or "/" path go on; anything else
            // launches HOME.
            if (!"https".equalsIgnoreCase(u.getScheme()) || !"webapp.example".equalsIgnoreCase(u.getHost())
                    || u.getUserInfo() != null || u.getPort() != -1
                    || !(u.getPath().isEmpty() || u.getPath().equals("/"))) return HOME;
            // A missing url parameter reaches videoId as null, which fails inside it and yields
            // HOME.
            String id = videoId(query(u.getRawQuery(), "url"));
            return id == null ? HOME : forVideo(id);
        } catch (Exception e) {
            return HOME;
        }
    }

    private static String forVideo(String id) {
        // The id is appended unescaped, which holds only because ID admits just letters, digits,
        // "_" and "-".
        return HOME + "?url=https%3A%2F%2Fwww.youtube.com%2Fwatch%3Fv%3D" + id;
    }
}
