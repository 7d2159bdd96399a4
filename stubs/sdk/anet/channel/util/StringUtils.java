// Stand-in for the Alibaba anet networking SDK (not served by any registry): string helper.
package anet.channel.util;

public class StringUtils {
    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }
}
