/*
 * Compares dotted version names part by part as numbers.
 */
package util;

/** 比较 "1.2.10" 式的版本名：逐段按数字比，缺的段当 0；返回正数表示 a 较新。 */
public final class VersionUtils {

    private VersionUtils() {
    }

    public static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Only the leading digits of a part count: "10-beta" gives 10 and "rc1" gives 0. So
        // comparing "1.2.10" with "1.2.9" compares 10 with 9 and returns a positive value.
        String digits = parts[i].replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
