/*
 * Parses the first line of an Apex debug log: an API version, one space, then semicolon-separated
 * "category,level" pairs. These become a version string and an ordered map from LogCategory to
 * LogCategoryLevel. toString writes the same layout back from the map.
 */
package com.raldevo.intellij.log.model;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.LogCategoryLevel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ApexLogHeader {
    private static final Logger LOG = Logger.getInstance(ApexLogHeader.class);

    @NotNull
    public static ApexLogHeader parse(@NotNull String headerString) {
        List<String> parts = StringUtil.split(headerString, " ");
        // The line must have exactly two space-separated parts, or parse throws instead of
        // returning a partial header.
        if (!ContainerUtil.isEmpty(parts) && parts.size() == 2) {
            String apiVersion = parts.get(0);
            // A LinkedHashMap keeps the pairs in header order for toString. If a category appears
            // twice, the later level wins but the category keeps the place where it first
            // appeared.
            Map<LogCategory, LogCategoryLevel> logLevels = new LinkedHashMap<>();
            List<String> logLevelList = StringUtil.split(parts.get(1), ";");
            if (!ContainerUtil.isEmpty(logLevelList)) {
                for (String logLevel : logLevelList) {
                    List<String> logLevelParts = StringUtil.split(logLevel, ",");
                    // For "52.0 X,Y;Z", apiVersion is "52.0"; "X,Y" goes on to the enum lookup,
                    // and "Z" has no comma, so it is dropped without a log message.
                    if (!ContainerUtil.isEmpty(logLevelParts) && logLevelParts.size() == 2) {
                        String logCategory = logLevelParts.get(0);
                        String logCategoryLevel = logLevelParts.get(1);
                        try {
                            // valueOf needs exact constant names. If either name is unknown the
                            // pair is logged and skipped, and the rest of the header still parses.
                            LogCategory category = LogCategory.valueOf(logCategory);
                            LogCategoryLevel level = LogCategoryLevel.valueOf(logCategoryLevel);
                            logLevels.put(category, level);
                        } catch (IllegalArgumentException e) {
                            LOG.warn("Failed to find log category = " + logCategory +
                                    ", log category level = " + logCategoryLevel + ".");
                        }
                    }
                }
            }
            return new ApexLogHeader(apiVersion, logLevels);

        } else {
            throw new IllegalArgumentException("Invalid Apex log header: " + headerString);
        }
    }

    private final String apiVersion;
    private final Map<LogCategory, LogCategoryLevel> logLevels;

    private ApexLogHeader(@NotNull String apiVersion, @NotNull Map<LogCategory, LogCategoryLevel> logLevels) {
        this.apiVersion = apiVersion;
        this.logLevels = logLevels;
    }

    @NotNull
    public String getApiVersion() {
        return apiVersion;
    }

    @NotNull
    public Map<LogCategory, LogCategoryLevel> getLogLevels() {
        // The map is returned live, so edits made through it change what toString prints.
        return logLevels;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(apiVersion)
                .append(" ");
        // With no levels the result is the version followed by a single trailing space.
        if (logLevels != null && !logLevels.isEmpty()) {
            builder.append(StringUtil.join(logLevels.entrySet(),
                    entry -> {
                        LogCategory category = entry.getKey();
                        LogCategoryLevel level = entry.getValue();
                        return category.name() + "," + level.name();
                    }, ";"));
        }
        return builder.toString();
    }
}
