/*
 * Parses the problem text of a Lightning deploy failure into namespace, file name, line, column
 * and message. Four regular expressions are tried in order, and the first that finds a match fills
 * the fields. If none matches, only the message is set, to the whole text. Line and column are
 * stored as strings and converted when read.
 */
package com.raldevo.intellij.lightning;

import com.raldevo.intellij.filetype.LightningBundleContentType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningDeployResult {
  private static final Logger LOG = Logger.getInstance(LightningDeployResult.class);

  private static final Pattern LIGHTNING_ERROR_PATTERN1 = Pattern.compile("(.*\\s*markup://(\\w+):\\s*(\\w+).*)");
  private static final Pattern LIGHTNING_ERROR_PATTERN2 = Pattern.compile("markup://(\\w+):(\\w+)(?::(\\d+),(\\d+))?:\\s*(.*)");
  private static final Pattern LIGHTNING_ERROR_PATTERN3 = Pattern.compile("(.*?)\\s+:\\s+\\[markup://(\\w+):(\\w+)\\]");
  private static final Pattern LIGHTNING_ERROR_PATTERN4 = Pattern.compile("(.*)?:\\s*\\{([^:]+):(\\w+)\\s*-\\s*([^}]+)\\}\\s*line:col\\s*\\[(\\d+):(\\d+)\\]\\s*(.*)");

  private String namespace;
  private String filename;
  private String lineNumberAsString;
  private String columnNumberAsString;
  private String message;

  public static LightningDeployResult create(@NotNull String problem) {
    return new LightningDeployResult(problem);
  }

  /**
   * Fields left unmatched stay null; only the message is assigned on every path.
   */
  private LightningDeployResult(@NotNull String problem) {
    Matcher pattern1Matcher = LIGHTNING_ERROR_PATTERN1.matcher(problem);
    if (pattern1Matcher.find()) {
      namespace = pattern1Matcher.group(2);
      filename = pattern1Matcher.group(3);
      message = pattern1Matcher.group(1);
    } else {
      Matcher pattern2Matcher = LIGHTNING_ERROR_PATTERN2.matcher(problem);
      if (pattern2Matcher.find()) {
        namespace = pattern2Matcher.group(1);
        filename = pattern2Matcher.group(2);
        lineNumberAsString = pattern2Matcher.group(3);
        columnNumberAsString = pattern2Matcher.group(4);
        message = pattern2Matcher.group(5);
      } else {
        Matcher pattern3Matcher = LIGHTNING_ERROR_PATTERN3.matcher(problem);
        if (pattern3Matcher.find()) {
          message = pattern3Matcher.group(1);
          namespace = pattern3Matcher.group(2);
          filename = pattern3Matcher.group(3);
        } else {
          Matcher pattern4Matcher = LIGHTNING_ERROR_PATTERN4.matcher(problem);
          if (pattern4Matcher.find()) {
            namespace = pattern4Matcher.group(2);
            filename = pattern4Matcher.group(3);
            String bundleType = pattern4Matcher.group(4);
            try {
              // The captured type is upper-cased before valueOf, so "component" maps to COMPONENT.
              // An unknown type throws, the warning is logged, and the filename stays bare.
              // adaptLightningFailure then searches every markup extension for it.
              LightningBundleContentType lightningBundleContentType = LightningBundleContentType.valueOf(bundleType.toUpperCase());
              filename += lightningBundleContentType.getSuffix() + "." + lightningBundleContentType.getExtension();
            } catch (Exception e) {
              LOG.warn("Failed to find a Lightning bundle content type for " + bundleType + ".");
            }
            lineNumberAsString = pattern4Matcher.group(5);
            columnNumberAsString = pattern4Matcher.group(6);
            message = pattern4Matcher.group(1) + " " + pattern4Matcher.group(7);
          } else {
            message = problem;
          }
        }
      }
    }
  }

  @Nullable
  public String getNamespace() {
    return namespace;
  }

  @Nullable
  public String getFilename() {
    return filename;
  }

  /**
   * The strings hold only digits captured by \d+. A missing position, including text that matched
   * no pattern with one, reads as 1.
   */
  public int getLineNumber() {
    return StringUtil.isNotEmpty(lineNumberAsString) ? Integer.valueOf(lineNumberAsString) : 1;
  }

  public int getColumnNumber() {
    return StringUtil.isNotEmpty(columnNumberAsString) ? Integer.valueOf(columnNumberAsString) : 1;
  }

  @NotNull
  public String getMessage() {
    return message;
  }
}
