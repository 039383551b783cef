// Stand-in for the server's API.
package org.bukkit.util;

import java.util.Collection;

public final class StringUtil {
    // Adds those that start with token, ignoring case
    public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
        originals.forEach(s -> {
            if (s.regionMatches(true, 0, token, 0, token.length())) collection.add(s);
        });
        return collection;
    }
}
