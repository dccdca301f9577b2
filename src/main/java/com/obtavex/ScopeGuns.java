/*
 * Turns raw gun list strings into Entry objects and finds the first Entry matching a gun id. parse
 * runs parseOne on each string. parseOne lowercases the string, skips blank and "#"-led lines, and
 * strips suffixes from the end in a fixed order: &bolt, %, ~, #, @. The remaining glob becomes a
 * whole-string regex. find walks the list in order, so an earlier entry wins over any later, more
 * specific one.
 */
package com.obtavex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/** Pure (Forge-free) parsing + matching of the scope gun list. */
public final class ScopeGuns {

    private ScopeGuns() {
    }

    /**
     * One parsed list line: its trimmed original text, the compiled pattern, and the suffix
     * settings, with defaults filled in where the line gave none.
     */
    public static final class Entry {
        public final String raw;
        private final Pattern pattern;
        /** true = match "ns:path" (contains ':'), false = match path only. */
        private final boolean full;
        /** TACZ zoom indices for scope level 1 and 2. */
        private final int[] zoom;
        public final String profile;
        /** Delay in ms after taking the gun into the hand (0 = none). */
        public final int delayMs;
        /** Refocus-blur multiplier ("%4"). */
        public final double refocusMul;
        /** Bolt cycle mode ("&bolt"). */
        public final boolean bolt;
        /** Bolt cycle time in ms ("&bolt1.5" -> 1500); 0 when no time is given. */
        public final int boltMs;

        private Entry(String raw, Pattern pattern, boolean full, int[] zoom, String profile, int delayMs,
                double refocusMul, boolean bolt, int boltMs) {
            this.raw = raw;
            this.pattern = pattern;
            this.full = full;
            this.zoom = zoom;
            this.profile = profile;
            this.delayMs = delayMs;
            this.refocusMul = refocusMul;
            this.bolt = bolt;
            this.boltMs = boltMs;
        }

        /**
         * A path-only entry drops the namespace first, so "*awp*" tested against "mcs2:cs_awp" is
         * compared with "cs_awp". matches() requires the whole target to fit the pattern.
         */
        public boolean matches(String gunId) {
            String target = full ? gunId : pathOf(gunId);
            return pattern.matcher(target).matches();
        }

        /** TACZ zoom index for scope level 1..2; level 3+ reuses the last one. */
        public int zoomIndex(int level) {
            // Levels below 1 clamp to index 0, and levels beyond the array reuse its last slot.
            // For example, level 2 with zoom {3} gives min(1, 0) = 0, so index 3. The array is
            // never empty, because parseZoom returns null rather than an empty array.
            int i = Math.min(Math.max(level, 1) - 1, zoom.length - 1);
            return zoom[i];
        }

        /**
         * Joins the indices with commas, so {0,2} becomes "0,2".
         */
        public String describeZoom() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < zoom.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(zoom[i]);
            }
            return sb.toString();
        }

    }

    /**
     * A null collection gives an empty list. Lines that parseOne rejects are dropped, and the rest
     * keep their order.
     */
    public static List<Entry> parse(Collection<? extends String> raw) {
        List<Entry> out = new ArrayList<>();
        if (raw == null) {
            return out;
        }
        for (String s : raw) {
            Entry e = parseOne(s);
            if (e != null) {
                out.add(e);
            }
        }
        return out;
    }

    /**
     * Returns null for a null id or when no entry matches.
     */
    public static Entry find(List<Entry> list, String gunId) {
        if (gunId == null) {
            return null;
        }
        for (Entry e : list) {
            if (e.matches(gunId)) {
                return e;
            }
        }
        return null;
    }

    private static Entry parseOne(String s) {
        if (s == null) {
            return null;
        }
        // Matching text is lowercased, while the Entry keeps the original case of the trimmed line
        // as raw.
        String t = s.trim().toLowerCase(Locale.ROOT);
        if (t.isEmpty() || t.startsWith("#")) {
            return null;
        }

        int[] zoom = {0, 1};
        String profile = "awp";
        int delayMs = 0;
        double refocusMul = 1.0;
        boolean bolt = false;
        int boltMs = 0;
        // &bolt[seconds] = bolt cycle mode with optional cycle time
        int amp = t.lastIndexOf("&bolt");
        // A value at index 0 is not treated as a suffix, so some name must come before it.
        if (amp > 0) {
            bolt = true;
            String num = t.substring(amp + 5).trim().replace(',', '.');
            if (!num.isEmpty()) {
                try {
                    // Negative times clamp to 0, and a comma is accepted as the decimal point. For
                    // example, "1,5" becomes 1500 ms.
                    boltMs = (int) Math.round(Math.max(0.0, Double.parseDouble(num)) * 1000.0);
                } catch (NumberFormatException ignored) {
                }
            }
            t = t.substring(0, amp).trim();
        }
        int pct = t.lastIndexOf('%');
        if (pct > 0) {
            try {
                // "%0" becomes 0.05. Malformed text keeps 1.0, but the suffix is still removed.
                refocusMul = Math.max(0.05, Double.parseDouble(t.substring(pct + 1).trim().replace(',', '.')));
            } catch (NumberFormatException ignored) {
            }
            t = t.substring(0, pct).trim();
        }
        int tilde = t.lastIndexOf('~');
        if (tilde > 0) {
            try {
                // "~1.12" gives Math.round(1.12 * 1000) = 1120 ms.
                delayMs = (int) Math.round(
                        Math.max(0.0, Double.parseDouble(t.substring(tilde + 1).trim().replace(',', '.'))) * 1000.0);
            } catch (NumberFormatException ignored) {
                // malformed -> no delay
            }
            t = t.substring(0, tilde).trim();
        }
        int hash = t.lastIndexOf('#');
        if (hash > 0) {
            String pr = t.substring(hash + 1).trim();
            // A bare "#" keeps the "awp" profile. The name is not checked against known profiles
            // here.
            if (!pr.isEmpty()) {
                profile = pr;
            }
            t = t.substring(0, hash).trim();
        }
        // split off "@a,b"; an invalid zoom list keeps the default indices
        String spec = t;
        int at = t.lastIndexOf('@');
        // Unlike the other suffixes, this one is found at index 0 too, so a line like "@0,2"
        // leaves an empty name and is dropped below.
        if (at >= 0) {
            spec = t.substring(0, at).trim();
            int[] parsed = parseZoom(t.substring(at + 1));
            if (parsed != null) {
                zoom = parsed;
            }
        }
        if (spec.isEmpty()) {
            return null;
        }

        // "*" becomes ".*" and "?" becomes ".". Every other character is quoted, so a "." or "+"
        // in an id only matches itself.
        StringBuilder rx = new StringBuilder();
        for (int i = 0; i < spec.length(); i++) {
            char c = spec.charAt(i);
            if (c == '*') {
                rx.append(".*");
            } else if (c == '?') {
                rx.append('.');
            } else {
                rx.append(Pattern.quote(String.valueOf(c)));
            }
        }
        // Full-id matching is chosen when the name part contains ":".
        return new Entry(s.trim(), Pattern.compile(rx.toString()), spec.indexOf(':') >= 0, zoom, profile, delayMs,
                refocusMul, bolt, boltMs);
    }

    /** "0,1" -> {0,1}; any non-integer token -> null. */
    private static int[] parseZoom(String s) {
        // Empty tokens are skipped, so "0,,2" becomes {0,2}. Negatives clamp to 0, "1" becomes
        // {1}, and only the first two numbers are kept.
        String[] parts = s.split(",");
        List<Integer> nums = new ArrayList<>();
        for (String p : parts) {
            String q = p.trim();
            if (q.isEmpty()) {
                continue;
            }
            try {
                nums.add(Math.max(0, Integer.parseInt(q)));
            } catch (NumberFormatException ex) {
                return null;
            }
        }
        if (nums.isEmpty()) {
            return null;
        }
        int[] arr = new int[Math.min(nums.size(), 2)];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = nums.get(i);
        }
        return arr;
    }

    private static String pathOf(String id) {
        int i = id.indexOf(':');
        // Returns the text after the first colon, or the whole id when there is none.
        return i >= 0 ? id.substring(i + 1) : id;
    }

}
