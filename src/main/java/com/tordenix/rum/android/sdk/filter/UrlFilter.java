package com.tordenix.rum.android.sdk.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * URLs that are not tracked, given as regular expressions.
 */
public class UrlFilter {
    private final List<Pattern> patterns = new ArrayList<>();

    public UrlFilter(String... regexes) {
        for (String regex : regexes) {
            patterns.add(Pattern.compile(regex));
        }
    }

    /**
     * True when one expression finds a match in the url.
     */
    public boolean matches(String url) {
        for (Pattern pattern : patterns) {
            if (pattern.matcher(url).find()) {
                return true;
            }
        }
        return false;
    }
}
