// Stand-in for the app's backend (part of the local replacement server, see StandInServer):
// parses a multipart/form-data request body into fields and files, JDK only.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class Multipart {
    /** One part: a form field (filename == null) or an uploaded file. */
    public static final class Part {
        public final String name, filename, contentType;
        public final byte[] data;
        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name; this.filename = filename; this.contentType = contentType; this.data = data;
        }
        public String text() { return new String(data, StandardCharsets.UTF_8); }
        public boolean isFile() { return filename != null; }
    }

    private Multipart() {}

    /** The boundary parameter of a multipart Content-Type, or null when the type is not multipart. */
    public static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) return null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring(9).trim();
                if (b.length() > 1 && b.startsWith("\"") && b.endsWith("\"")) b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        return null;
    }

    /** Splits body at "--boundary" lines; each part has headers, a blank line, then its bytes. */
    public static List<Part> parse(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start = skipLineEnd(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            else if (end >= 1 && body[end - 1] == '\n') end -= 1;
            Part p = part(Arrays.copyOfRange(body, start, Math.max(start, end)));
            if (p != null) parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static Part part(byte[] raw) {
        int sep = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        int skip = 4;
        if (sep < 0) { sep = indexOf(raw, "\n\n".getBytes(StandardCharsets.ISO_8859_1), 0); skip = 2; }
        if (sep < 0) return null;
        String head = new String(raw, 0, sep, StandardCharsets.UTF_8);
        String name = null, filename = null, type = null;
        for (String line : head.split("\r?\n")) {
            int c = line.indexOf(':');
            if (c < 0) continue;
            String key = line.substring(0, c).trim().toLowerCase(Locale.ROOT);
            String val = line.substring(c + 1).trim();
            if (key.equals("content-disposition")) {
                name = param(val, "name");
                filename = param(val, "filename");
            } else if (key.equals("content-type")) type = val;
        }
        if (name == null) return null;
        return new Part(name, filename, type, Arrays.copyOfRange(raw, sep + skip, raw.length));
    }

    private static String param(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') i++;
        if (i < b.length && b[i] == '\n') i++;
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
