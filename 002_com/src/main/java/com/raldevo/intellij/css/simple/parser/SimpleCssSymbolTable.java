package com.raldevo.intellij.css.simple.parser;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.util.IcKeyUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contains the CSS classes found in a stylesheet.
 */
public class SimpleCssSymbolTable {
  private static final Logger LOG = Logger.getInstance(SimpleCssSymbolTable.class);
  private static final String FILE_PROTOCOL = "file";
  private static final String CSS_NON_ASCII = "[\\u00F0-\\u0179]";
  private static final String CSS_UNICODE = "(?:\\\\[0-9a-f]{1,6}(?:\\r\\n|[ \\t\\r\\n\\f])?)";
  private static final String CSS_ESCAPE = "(?:" + CSS_UNICODE + "|\\\\[^\\r\\n\\f0-9a-f])";
  private static final String CSS_NM_START = "(?:[_a-z]|" + CSS_NON_ASCII + "|" + CSS_ESCAPE + ")";
  private static final String CSS_NM_CHAR = "(?:[_a-z0-9-]|" + CSS_NON_ASCII + "|" + CSS_ESCAPE + ")";
  /**
   * An identifier may begin with one hyphen, then a start character and any name characters. For
   * example, "-btn-primary" matches but "2col" does not.
   */
  private static final String CSS_IDENT = "-?" + CSS_NM_START + CSS_NM_CHAR + "*";
  // Matches a class selector and captures the class name
  private static final String CSS_CLASS = "(?i)\\.(" + CSS_IDENT + ")";
  /**
   * The pattern is compiled once and shared. Each call creates its own Matcher.
   */
  private static final Pattern CSS_CLASS_PATTERN = Pattern.compile(CSS_CLASS);
  /**
   * This is a per-project cache, keyed by the URL in its external form.
   */
  private static final Key<Map<String /* <fileUrl> */, SimpleCssSymbolTable>> CSS_SYMBOL_TABLE_CACHE_KEY =
      IcKeyUtil.createProjectKey("CSS_SYMBOL_TABLE_CACHE");

  @NotNull
  private static Map<String /* <fileUrl> */, SimpleCssSymbolTable> getSymbolTableCache(@NotNull Project project) {
    Map<String /* <fileUrl> */, SimpleCssSymbolTable> cssSymbolTableCache = project.getUserData(CSS_SYMBOL_TABLE_CACHE_KEY);
    if (cssSymbolTableCache == null) {
      synchronized (SimpleCssSymbolTable.class) {
        // The map is checked again under the lock so that two threads cannot each install a
        // different map for the same project.
        cssSymbolTableCache = project.getUserData(CSS_SYMBOL_TABLE_CACHE_KEY);
        if (cssSymbolTableCache == null) {
          cssSymbolTableCache = new HashMap<>();
          project.putUserData(CSS_SYMBOL_TABLE_CACHE_KEY, cssSymbolTableCache);
        }
      }
    }

    return cssSymbolTableCache;
  }

  private final Set<SimpleCssStyle> styles;

  private SimpleCssSymbolTable(@NotNull Set<SimpleCssStyle> styles) {
    // The styles are copied into a fresh set and null entries are dropped.
    this.styles = new HashSet<>();
    ContainerUtil.addAllNotNull(this.styles, styles);
  }

  @NotNull
  public Set<SimpleCssStyle> getStyles() {
    return styles;
  }

  /**
   * Gets the symbol table for a file at a particular URL.
   *
   * @param project  The project
   * @param fileUrl  The URL of the document to find symbols
   * @param useCache {@code true} to update or load from the cache; {@code false} to always reload
   * @return A {@link SimpleCssSymbolTable} for the URL; otherwise {@code null} if the symbol table is not available
   */
  @Nullable
  public static SimpleCssSymbolTable getSymbolTableForUrl(@NotNull Project project, @NotNull String fileUrl, boolean useCache) {
    SimpleCssSymbolTable cssSymbolTable = null;

    try {
      URL url = new URL(fileUrl);
      fileUrl = url.toExternalForm(); // for caching
      Map<String /* <fileUrl> */, SimpleCssSymbolTable> cssSymbolTableCache = getSymbolTableCache(project);
      // With useCache false the file is always reloaded, and the cache is neither read nor
      // updated.
      if (!useCache || !cssSymbolTableCache.containsKey(fileUrl)) {
        // load the CSS contents and scan them for styles
        String cssBody = null;
        // "file" URLs are read from disk by path. Other protocols are read through the URL stream
        // and decoded with the default encoding.
        if (FILE_PROTOCOL.equals(url.getProtocol())) {
          String path = VfsUtil.urlToPath(fileUrl);
          File file = new File(path);
          cssBody = FileUtil.loadFile(file);
        } else {
          InputStream inputStream = url.openStream();
          if (inputStream != null) {
            try {
              byte[] bytes = FileUtil.loadBytes(inputStream);
              if (bytes != null) {
                cssBody = new String(bytes, RaldeVoConstants.DEFAULT_ENCODING);
              }
            } finally {
              // Closing in finally releases the stream even if loading throws.
              inputStream.close();
            }
          }
        }

        cssSymbolTable = getSymbolTableForStylesheet(fileUrl, 0, cssBody);
        if (useCache) {
          cssSymbolTableCache.put(fileUrl, cssSymbolTable);
        }
      } else {
        // we already have a symbol table for the file, so get it from the cache
        cssSymbolTable = cssSymbolTableCache.get(fileUrl);
      }
    } catch (IOException e) {
      // A malformed URL also ends here, since MalformedURLException is an IOException. Nothing is
      // cached, so a later call retries.
      LOG.warn("Failed to load styles from CSS file " + fileUrl);
    }

    return cssSymbolTable;
  }

  @NotNull
  public static SimpleCssSymbolTable getSymbolTableForStylesheet(@Nullable String fileUrl, int startLineNumber, @NotNull String stylesheet) {
    // scan the stylesheet line by line for class selectors
    Set<SimpleCssStyle> simpleCssStyles = new HashSet<>();
    String[] lines = StringUtil.splitByLinesKeepSeparators(stylesheet);
    // Line i is reported as i + startLineNumber. For example, start 10 and the third line give 12.
    for (int i = 0; i < lines.length; i++) {
      String line = lines[i];
      Matcher matcher = CSS_CLASS_PATTERN.matcher(line);
      // Every class selector on a line is recorded, so ".a, .b {" yields both a and b.
      while (matcher.find()) {
        String styleName = matcher.group(1);
        SimpleCssStyle simpleCssStyle = new SimpleCssStyle(fileUrl, i + startLineNumber, styleName);
        simpleCssStyles.add(simpleCssStyle);
      }
    }

    return new SimpleCssSymbolTable(simpleCssStyles);
  }
}
