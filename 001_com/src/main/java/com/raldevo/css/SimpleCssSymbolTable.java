/*
 * Extracts CSS class selector names from stylesheet text with a regular expression and records
 * each one with its source URL and line number. getSymbolTableForUrl loads a stylesheet from a URL
 * and passes the text to getSymbolTableForStylesheet, which scans it line by line. Tables built
 * from URLs can be kept in a per-project map stored as project user data, keyed by the URL's
 * re-serialized form, so later lookups can skip reloading and rescanning.
 */
package com.raldevo.css;

import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoStringUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.util.containers.HashSet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Simple implementation of a CSS style class extractor.  Style class names are found with a regular expression
 * rather than a real CSS parser; contextual style information is irrelevant for this class.
 */
public class SimpleCssSymbolTable {


    private static final Logger LOG = Logger.getInstance(SimpleCssSymbolTable.class);

    private static final String FILE_PROTOCOL = "file";

    private static final String CSS_NON_ASCII = "[\\u00F0-\\u0179]";
    private static final String CSS_UNICODE = "(?:\\\\[0-9a-f]{1,6}(?:\\r\\n|[ \\t\\r\\n\\f])?)";
    private static final String CSS_ESCAPE = "(?:(?:\\\\[0-9a-f]{1,6}(?:\\r\\n|[ \\t\\r\\n\\f])?)|\\\\[^\\r\\n\\f0-9a-f])";
    private static final String CSS_NM_START = "(?:[_a-z]|" + CSS_NON_ASCII + "|" + CSS_ESCAPE + ")";
    private static final String CSS_NM_CHAR = "(?:[_a-z0-9-]|" + CSS_NON_ASCII + "|" + CSS_ESCAPE + ")";
    /**
     * An identifier is an optional leading hyphen, one start character, then any number of name
     * characters; for example ".-my_btn2" yields "-my_btn2".
     */
    private static final String CSS_IDENT = "-?" + CSS_NM_START + CSS_NM_CHAR + "*";
    /**
     * The (?i) flag lets the lowercase letter ranges also match uppercase letters, and group 1
     * captures the name without its leading dot.
     */
    private static final String CSS_CLASS = "(?i)\\.(" + CSS_IDENT + ")";

    private static final Pattern CSS_CLASS_PATTERN = Pattern.compile(CSS_CLASS);

    private static final Key<Map<String, SimpleCssSymbolTable>> CSS_SYMBOL_TABLE_CACHE_KEY =
            RaldeVoKeyUtil.createProjectKey("CSS_SYMBOL_TABLE_CACHE");

    @NotNull
    private static Map<String, SimpleCssSymbolTable> getSymbolTableCache(@NotNull Project project) {
        Map<String, SimpleCssSymbolTable> cache = project.getUserData(CSS_SYMBOL_TABLE_CACHE_KEY);
        if (cache == null) {
            synchronized (SimpleCssSymbolTable.class) {
                // The map is read again under the class lock so that two threads that both saw no
                // map cannot each install a separate one and lose entries.
                cache = project.getUserData(CSS_SYMBOL_TABLE_CACHE_KEY);
                if (cache == null) {
                    cache = new HashMap<String, SimpleCssSymbolTable>();
                    project.putUserData(CSS_SYMBOL_TABLE_CACHE_KEY, cache);
                }
            }
        }
        return cache;
    }

    @NotNull
    private final Set<SimpleCssStyle> styles;

    private SimpleCssSymbolTable(@NotNull Set<SimpleCssStyle> styles) {
        // The table keeps its own set, filled from the argument with null entries left out.
        this.styles = new HashSet<SimpleCssStyle>();
        ContainerUtil.addAllNotNull(this.styles, styles);
    }

    @NotNull
    public Set<SimpleCssStyle> getStyles() {
        return styles;
    }

    @Nullable
    public static SimpleCssSymbolTable getSymbolTableForUrl(
            @NotNull Project project,
            @NotNull String fileUrl,
            boolean useCache) {
        SimpleCssSymbolTable resultTable = null;
        try {
            URL url = new URL(fileUrl);
            // The URL is parsed and re-serialized so that the cache key is the string form the URL
            // class produces.
            fileUrl = url.toExternalForm();

            Map<String, SimpleCssSymbolTable> cache = getSymbolTableCache(project);

            // When useCache is false the stylesheet is always reloaded, and the cache is neither
            // read nor updated.
            if (useCache && cache.containsKey(fileUrl)) {
                resultTable = cache.get(fileUrl);
            }
            else {
                String content = null;
                // File URLs are read straight from the local path; any other protocol is read
                // through a URL stream decoded as UTF-8, which the finally block closes even if
                // reading fails.
                if (FILE_PROTOCOL.equals(url.getProtocol())) {
                    String path = VfsUtil.urlToPath(fileUrl);
                    File file = new File(path);
                    content = FileUtil.loadFile(file);
                }
                else {
                    InputStream stream = url.openStream();
                    if (stream != null) {
                        try {
                            byte[] bytes = FileUtil.loadBytes(stream);
                            if (bytes != null) {
                                content = new String(bytes, "UTF-8");
                            }
                        }
                        finally {
                            stream.close();
                        }
                    }
                }
                // Offset 0 is passed because the whole stylesheet is scanned, so line numbers
                // start at the top of the file.
                resultTable = getSymbolTableForStylesheet(fileUrl, 0, content);
                if (useCache) {
                    cache.put(fileUrl, resultTable);
                }
            }
        }
        catch (IOException e) {
            // Any IOException, including a malformed URL rejected by the URL constructor, is
            // logged, and null is returned with nothing cached.
            LOG.warn("Failed to load styles from CSS file " + fileUrl);
        }
        return resultTable;
    }

    @NotNull
    public static SimpleCssSymbolTable getSymbolTableForStylesheet(
            @Nullable String url,
            int lineOffset,
            @NotNull String cssBody) {
        final Set<SimpleCssStyle> styles = new java.util.HashSet<SimpleCssStyle>();


        // Each element of the array is one source line, so the array index serves as that line's
        // number.
        final String[] lines = RaldeVoStringUtil.splitByLinesKeepSeparators(cssBody);
        for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
            final String line = lines[lineIndex];

            final Matcher matcher = CSS_CLASS_PATTERN.matcher(line);
            while (matcher.find()) {
                final String fullStyleClassName = matcher.group(1);
                styles.add(new SimpleCssStyle(url, lineIndex + lineOffset, fullStyleClassName));
            }
        }


        return new SimpleCssSymbolTable(styles);
    }
}
