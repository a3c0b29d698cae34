/*
 * Turns HTML text into plain text with three precompiled regex passes. Script and style blocks are
 * removed first, so the generic tag pass cannot leave their bodies behind as visible text.
 */
package com.calrovel.live.utils;

import java.util.regex.Pattern;

/**
 * 去掉用户输入中的 HTML 标签。
 */
public class DelHtml {

    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
    private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
    /**
     * Matches any run from '<' to the next '>'. A lone '<' with no later '>' therefore stays in
     * the text.
     */
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    /**
     * Removes script and style blocks with their content, then every other tag; the text between
     * tags stays. For example "<b>Tom</b>" gives "Tom".
     */
    public static String stripHtml(String html) {
        String text = SCRIPT.matcher(html).replaceAll("");
        text = STYLE.matcher(text).replaceAll("");
        text = TAG.matcher(text).replaceAll("");
        return text.trim();
    }
}
