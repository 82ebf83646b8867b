package com.raldevo.intellij.lightning;

import com.intellij.openapi.util.text.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class LightningDeployResult {

  private static final Pattern LIGHTNING_ERROR_PATTERN1 = Pattern.compile("markup://(\\w+):(\\w+)(?::(\\d+),(\\d+))?:\\s*(.*)");
  private static final Pattern LIGHTNING_ERROR_PATTERN2 = Pattern.compile("(.*?)\\s+:\\s+\\[markup://(\\w+):(\\w+)\\]");

  public static LightningDeployResult create(@NotNull final String problem) {
    return new LightningDeployResult(problem);
  }

  private LightningDeployResult(@NotNull final String problem) {
    Matcher matcher = LIGHTNING_ERROR_PATTERN1.matcher(problem);
    if (matcher.find()) {
      namespace  = matcher.group(1);
      filename   = matcher.group(2);
      lineNumberAsString   = matcher.group(3);
      columnNumberAsString = matcher.group(4);
      message    = matcher.group(5);
    } else {
      matcher = LIGHTNING_ERROR_PATTERN2.matcher(problem);
      if (matcher.find()) {
        message    = matcher.group(1);
        namespace  = matcher.group(2);
        filename   = matcher.group(3);
      }
    }
  }

  private String namespace;

  public String getNamespace() {
    return namespace;
  }


  private String filename;

  public String getFilename() {
    return filename;
  }

  private String lineNumberAsString;

  public int getLineNumber() {
    // The group holds only digits when present, and a missing position falls back to 1.
    return StringUtil.isNotEmpty(lineNumberAsString) ? Integer.valueOf(lineNumberAsString) : 1;
  }


  private String columnNumberAsString;

  public int getColumnNumber() {
    return StringUtil.isNotEmpty(columnNumberAsString) ? Integer.valueOf(columnNumberAsString) : 1;
  }


  private String message;

  public String getMessage() {
    return message;
  }
}
