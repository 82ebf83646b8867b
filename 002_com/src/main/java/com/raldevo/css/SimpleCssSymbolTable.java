/*
 * Collects the names that follow a dot in CSS text into a set of SimpleCssStyle entries, each
 * tagged with its source URL and line. A table is built either straight from a text body or from a
 * URL, whose content is read from disk for file URLs and from a stream otherwise. Tables read by
 * URL can be kept in a per-project map held as user data on the Project, keyed by the URL's
 * external form, so later lookups with caching allowed skip reading and parsing.
 */
package com.raldevo.css;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.util.containers.ContainerUtil;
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

public class SimpleCssSymbolTable
{
    private static final Logger LOG = Logger.getInstance(SimpleCssSymbolTable.class);
    private static final String FILE_PROTOCOL = "file";
    /**
     * The constants below build a case-insensitive CSS identifier grammar piece by piece:
     * characters in the range U+00F0 to U+0179, hex escapes of one to six digits with optional
     * trailing whitespace, other single-character escapes, a name start, name characters, and an
     * identifier with an optional leading hyphen.
     */
    private static final String CSS_NON_ASCII = "[\\u00F0-\\u0179]";
    private static final String CSS_UNICODE = "(?:\\\\[0-9a-f]{1,6}(?:\\r\\n|[ \\t\\r\\n\\f])?)";
    private static final String CSS_ESCAPE = "(?:(?:\\\\[0-9a-f]{1,6}(?:\\r\\n|[ \\t\\r\\n\\f])?)|\\\\[^\\r\\n\\f0-9a-f])";
    private static final String CSS_NM_START = "(?:[_a-z]|[\\u00F0-\\u0179]|(?:(?:\\\\[0-9a-f]{1,6}(?:\\r\\n|[ \\t\\r\\n\\f])?)|\\\\[^\\r\\n\\f0-9a-f]))";
    private static final String CSS_NM_CHAR = "(?:[_a-z0-9-]|[\\u00F0-\\u0179]|(?:(?:\\\\[0-9a-f]{1,6}(?:\\r\\n|[ \\t\\r\\n\\f])?)|\\\\[^\\r\\n\\f0-9a-f]))";
    private static final String CSS_IDENT = "-?(?:[_a-z]|[\\u00F0-\\u0179]|(?:(?:\\\\[0-9a-f]{1,6}(?:\\r\\n|[ \\t\\r\\n\\f])?)|\\\\[^\\r\\n\\f0-9a-f]))(?:[_a-z0-9-]|[\\u00F0-\\u0179]|(?:(?:\\\\[0-9a-f]{1,6}(?:\\r\\n|[ \\t\\r\\n\\f])?)|\\\\[^\\r\\n\\f0-9a-f]))*";
    /**
     * Group 1 captures the identifier without its dot, and (?i) lets a-z and 0-9a-f match either
     * case; in ".Header .nav-item {" the matches are Header and nav-item.
     */
    private static final String CSS_CLASS = "(?i)\\.(-?(?:[_a-z]|[\\u00F0-\\u0179]|(?:(?:\\\\[0-9a-f]{1,6}(?:\\r\\n|[ \\t\\r\\n\\f])?)|\\\\[^\\r\\n\\f0-9a-f]))(?:[_a-z0-9-]|[\\u00F0-\\u0179]|(?:(?:\\\\[0-9a-f]{1,6}(?:\\r\\n|[ \\t\\r\\n\\f])?)|\\\\[^\\r\\n\\f0-9a-f]))*)";
    /**
     * Same expression as CSS_CLASS, compiled once and shared by every parse.
     */
    private static final Pattern CSS_CLASS_PATTERN = Pattern.compile("(?i)\\.(-?(?:[_a-z]|[\\u00F0-\\u0179]|(?:(?:\\\\[0-9a-f]{1,6}(?:\\r\\n|[ \\t\\r\\n\\f])?)|\\\\[^\\r\\n\\f0-9a-f]))(?:[_a-z0-9-]|[\\u00F0-\\u0179]|(?:(?:\\\\[0-9a-f]{1,6}(?:\\r\\n|[ \\t\\r\\n\\f])?)|\\\\[^\\r\\n\\f0-9a-f]))*)");

    /**
     * Key for the user-data slot on a Project that holds that project's URL-to-table map.
     */
    private static final Key<Map<String, SimpleCssSymbolTable>> CSS_SYMBOL_TABLE_CACHE_KEY = RaldeVoKeyUtil.createProjectKey("CSS_SYMBOL_TABLE_CACHE");
    private final Set<SimpleCssStyle> styles;

    private SimpleCssSymbolTable(@NotNull Set<SimpleCssStyle> styles)
    {
        if (styles == null) {
            $$$reportNull$$$0(0);
        }
        // Copies into a fresh set instead of keeping the caller's set, dropping any null elements.
        this.styles = new HashSet();
        ContainerUtil.addAllNotNull(this.styles, styles);
    }

    @NotNull
    private static Map<String, SimpleCssSymbolTable> getSymbolTableCache(@NotNull Project project)
    {
        if (project == null) {
            $$$reportNull$$$0(1);
        }
        // Double-checked creation: the unlocked read is the fast path, and the second read under
        // the class lock keeps two threads from each installing a separate map and losing entries
        // stored in the first.
        Map<String, SimpleCssSymbolTable> symbolTableCache = (Map)project.getUserData(CSS_SYMBOL_TABLE_CACHE_KEY);
        if (symbolTableCache == null) {
            synchronized (SimpleCssSymbolTable.class)
            {
                symbolTableCache = (Map)project.getUserData(CSS_SYMBOL_TABLE_CACHE_KEY);
                if (symbolTableCache == null) {
                    symbolTableCache = new HashMap<>();
                    project.putUserData(CSS_SYMBOL_TABLE_CACHE_KEY, symbolTableCache);
                }
            }
        }
        if (symbolTableCache == null) {
            $$$reportNull$$$0(2);
        }
        return symbolTableCache;
    }

    @NotNull
    public Set<SimpleCssStyle> getStyles()
    {
        // Returns the table's own set rather than a copy, so a cached table shares this set with
        // every caller.
        Set result = this.styles;
        if (result == null) {
            $$$reportNull$$$0(3);
        }
        return result;
    }

    @Nullable
    public static SimpleCssSymbolTable getSymbolTableForUrl(@NotNull Project project, @NotNull String fileUrl, boolean allowCaching)
    {
        if (project == null) {
            $$$reportNull$$$0(4);
        }
        if (fileUrl == null) {
            $$$reportNull$$$0(5);
        }
        SimpleCssSymbolTable symbolTable = null;
        try
        {
            String cssBody = null;
            // Parsing through URL rejects malformed strings, whose MalformedURLException lands in
            // the IOException handler below, and toExternalForm gives the key form used for both
            // cache lookup and store.
            URL fileURL = new URL(fileUrl);
            fileUrl = fileURL.toExternalForm();
            Map<String, SimpleCssSymbolTable> symbolTableCache = getSymbolTableCache(project);
            // With caching off the map is neither read nor written, so the resource is read and
            // parsed again on every call.
            if ((allowCaching) && (symbolTableCache.containsKey(fileUrl)))
            {
                symbolTable = symbolTableCache.get(fileUrl);
            }
            else
            {
                // file URLs go through VfsUtil.urlToPath and are read as a local File; every other
                // protocol is read from the URL's stream and decoded with
                // RaldeVoConstants.DEFAULT_ENCODING.
                if ("file".equals(fileURL.getProtocol()))
                {
                    String filePath = VfsUtil.urlToPath(fileUrl);
                    File file = new File(filePath);
                    cssBody = FileUtil.loadFile(file);
                }
                else
                {
                    InputStream inputStream = fileURL.openStream();
                    if (inputStream != null)
                    {
                        try
                        {
                            byte[] cssBytes = FileUtil.loadBytes(inputStream);
                            if (cssBytes != null) {
                                cssBody = new String(cssBytes, RaldeVoConstants.DEFAULT_ENCODING);
                            }
                        }
                        finally
                        {
                            // Closing in finally releases the stream even when reading throws.
                            inputStream.close();
                        }
                    }
                }
                // Line numbers start from 0 here because the whole resource is parsed.
                symbolTable = getSymbolTableForStylesheet(fileUrl, 0, cssBody);

                if (allowCaching) {
                    symbolTableCache.put(fileUrl, symbolTable);
                }
            }
        }
        catch (IOException e)
        {
            // A read or URL failure is only logged; the method then returns null and nothing is
            // cached for that URL.
            LOG.warn("Failed to load styles from CSS file " + fileUrl);
        }
        return symbolTable;
    }

    @NotNull
    public static SimpleCssSymbolTable getSymbolTableForStylesheet(@Nullable String fileUrl, int baseLineNumber, @NotNull String cssBody)
    {
        if (cssBody == null) {
            $$$reportNull$$$0(6);
        }
        Set<SimpleCssStyle> styles = new java.util.HashSet<>();
        // Each line is matched on its own, so every name is recorded with the index of the line it
        // sits on.
        String[] cssBodyLines = StringUtil.splitByLinesKeepSeparators(cssBody);
        for (int lineNumber = 0; lineNumber < cssBodyLines.length; lineNumber++)
        {
            String cssBodyLine = cssBodyLines[lineNumber];
            Matcher matcher = CSS_CLASS_PATTERN.matcher(cssBodyLine);
            while (matcher.find())
            {
                String value = matcher.group(1);
                SimpleCssStyle style = new SimpleCssStyle(fileUrl, lineNumber + baseLineNumber, value);
                styles.add(style);
            }
        }
        SimpleCssSymbolTable symbolTable = new SimpleCssSymbolTable(styles);
        if (symbolTable == null) {
            $$$reportNull$$$0(7);
        }
        return symbolTable;
    }

    private static void $$$reportNull$$$0(int code)
    {
        String format;
        int argCount;
        switch (code)
        {
            case 2:
            case 3:
            case 7:
                format = "@NotNull method %s.%s must not return null";
                argCount = 2;
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                argCount = 3;
        }
        Object[] args = new Object[argCount];
        // For return codes slot 0 holds the class and slot 1 the method, one place left of where
        // argument codes put them.
        switch (code)
        {
        case 2:
        case 3:
        case 7:
        default:
            args[0] = "com/raldevo/css/SimpleCssSymbolTable";
            break;
        case 1:
        case 4:
            args[0] = "project";
            break;
        case 5:
            args[0] = "fileUrl";
            break;
        case 6:
            args[0] = "cssBody";
            break;
        case 0:
            args[0] = "styles";
        }
        switch (code)
        {
            default:
                args[1] = "com/raldevo/css/SimpleCssSymbolTable";
                break;
            case 2:
                args[1] = "getSymbolTableCache";
                break;
            case 3:
                args[1] = "getStyles";
                break;
            case 7:
                args[1] = "getSymbolTableForStylesheet";
        }
        switch (code)
        {
            case 2:
            case 3:
            case 7:
                break;
            case 1:
                args[2] = "getSymbolTableCache";
                break;
            case 4:
            case 5:
                args[2] = "getSymbolTableForUrl";
                break;
            case 6:
                args[2] = "getSymbolTableForStylesheet";
                break;
            case 0:
            default:
                args[2] = "<init>";
                break;
        }
        String message = String.format(format, args);
        switch (code)
        {
            case 2:
            case 3:
            case 7:
                throw new IllegalStateException(message);
        }
        throw new IllegalArgumentException(message);
    }
}
