/*
 * Parses one deploy problem string into a namespace, a file name, a line, a column and a message.
 * It tries six regular expressions in a fixed order, and the first one whose find() succeeds
 * decides which fields get set; no later pattern is tried. Callers build instances only through
 * create and then read the parsed parts through the getters. Text that matches none of the
 * patterns is kept whole as the message.
 */
package com.raldevo.intellij.lightning.util;

import com.raldevo.intellij.aura.fileType.AuraBundleContentType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightningDeployResult {
    private static final Logger LOG = Logger.getInstance(LightningDeployResult.class);

    /**
     * Group 1 spans the whole matched line, so a match here keeps the full text around the markup
     * reference as the message rather than only the part after the file name.
     */
    private static final Pattern LIGHTNING_ERROR_PATTERN1 = Pattern.compile("(.*\\s*markup://(\\w+):\\s*(\\w+).*)");
    private static final Pattern LIGHTNING_ERROR_PATTERN2 = Pattern.compile("markup://(\\w+):(\\w+)(?::(\\d+),(\\d+))?:\\s*(.*)");
    private static final Pattern LIGHTNING_ERROR_PATTERN3 = Pattern.compile("(.*?)\\s+:\\s+\\[markup://(\\w+):(\\w+)\\]");
    /**
     * The third brace field names a bundle content type, which the constructor turns into a file
     * suffix and extension; the bracketed pair after "line:col" gives the position.
     */
    private static final Pattern LIGHTNING_ERROR_PATTERN4 = Pattern.compile("(.*)?:\\s*\\{([^:]+):(\\w+)\\s*-\\s*([^}]+)\\}\\s*line:col\\s*\\[(\\d+):(\\d+)\\]\\s*(.*)");
    private static final Pattern LIGHTNING_ERROR_PATTERN_5 = Pattern.compile("(\\w+):(\\w+):(\\d+),(\\d+):\\s*(.*)");
    private static final Pattern LIGHTNING_ERROR_PATTERN_6 = Pattern.compile("\\[Line:\\s+(\\d+),\\s+Col:\\s+(\\d+)\\]\\s+(.*)");

    /**
     * Namespace and filename stay null when pattern 6 or the fallback is used.
     */
    private String namespace;
    private String filename;
    /**
     * These hold digit-only captures, or null when the matching pattern had no position or its
     * optional position group did not take part.
     */
    private String lineNumberAsString;
    private String columnNumberAsString;
    private String message;

    public static LightningDeployResult create(@NotNull String problem) {
        return new LightningDeployResult(problem);
    }

    private LightningDeployResult(@NotNull String problem) {
        // The patterns are nested so that each is tried only when every earlier one found nothing.
        Matcher m = LIGHTNING_ERROR_PATTERN1.matcher(problem);
        if (m.find()) {
            namespace = m.group(2);
            filename = m.group(3);
            message = m.group(1);
        } else {
            m = LIGHTNING_ERROR_PATTERN2.matcher(problem);
            if (m.find()) {
                namespace = m.group(1);
                filename = m.group(2);
                lineNumberAsString = m.group(3);
                columnNumberAsString = m.group(4);
                message = m.group(5);
            } else {
                m = LIGHTNING_ERROR_PATTERN3.matcher(problem);
                if (m.find()) {
                    message = m.group(1);
                    namespace = m.group(2);
                    filename = m.group(3);
                } else {
                    m = LIGHTNING_ERROR_PATTERN4.matcher(problem);
                    if (m.find()) {
                        namespace = m.group(2);
                        filename = m.group(3);
                        String fileType = m.group(4);
                        try {
                            // For input "Bad value: {c:myCmp - controller} line:col [12:5]
                            // unexpected token", fileType is "controller" and is upper-cased
                            // before the enum lookup, so the lookup does not depend on the case
                            // the server used.
                            AuraBundleContentType type = AuraBundleContentType.valueOf(fileType.toUpperCase());
                            filename += type.getSuffix() + "." + type.getExtension();
                        } catch (Exception e) {
                            LOG.warn("Failed to find a Lightning bundle content type for " + fileType + ".");
                        }
                        lineNumberAsString = m.group(5);
                        columnNumberAsString = m.group(6);
                        // The message joins the text before the brace with the text after the
                        // position, which in the example above gives "Bad value unexpected token".
                        message = m.group(1) + " " + m.group(7);
                    } else {
                        m = LIGHTNING_ERROR_PATTERN_5.matcher(problem);
                        if (m.find()) {
                            namespace = m.group(1);
                            filename = m.group(2);
                            lineNumberAsString = m.group(3);
                            columnNumberAsString = m.group(4);
                            message = m.group(5);
                        } else {
                            m = LIGHTNING_ERROR_PATTERN_6.matcher(problem);
                            // For "[Line: 3, Col: 7] Unexpected token" only the position and the
                            // message "Unexpected token" are set.
                            if (m.find()) {
                                lineNumberAsString = m.group(1);
                                columnNumberAsString = m.group(2);
                                message = m.group(3);
                            } else {
                                // This fallback keeps message non-null, matching the @NotNull
                                // contract of getMessage.
                                message = problem;
                            }
                        }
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

    public int getLineNumber() {
        // An uncaptured position reads as 1, the first line. Because the capture holds only
        // digits, parseInt can fail only when the number is too large for an int, and it then
        // throws NumberFormatException.
        return StringUtil.isNotEmpty(lineNumberAsString) ? Integer.parseInt(lineNumberAsString) : 1;
    }

    public int getColumnNumber() {
        return StringUtil.isNotEmpty(columnNumberAsString) ? Integer.parseInt(columnNumberAsString) : 1;
    }

    @NotNull
    public String getMessage() {
        return message;
    }
}
