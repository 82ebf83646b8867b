/*
 * Parses the header line of an Apex debug log, an API version then a space and a list of category
 * and level pairs, into a version string and an ordered map of levels. toString writes them back
 * in the same shape. A header that does not split into exactly two parts throws. Pairs whose names
 * match no enum constant are logged and skipped.
 */
package com.raldevo.log;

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

    private final String apiVersion;
    private final Map<LogCategory, LogCategoryLevel> logLevels;

    @NotNull
    public static ApexLogHeader parse(@NotNull String logHeaderLine) {
        // E.g. 46.0 A,B;C,D splits into the version 46.0 and the pair list A,B;C,D.
        List<String> headerParts = StringUtil.split(logHeaderLine, " ");

        // if there are no headerParts or headerParts.length is not 2, then this is not a valid log header
        if (ContainerUtil.isEmpty(headerParts) || headerParts.size() != 2) {
            // Unlike entry parsing, a bad header throws rather than returning null, so callers
            // must catch IllegalArgumentException.
            throw new IllegalArgumentException("Invalid Apex log header: " + logHeaderLine);
        }

        String apiVersion = headerParts.get(0);
        // LinkedHashMap keeps the order in which pairs are read, so toString writes them back in
        // that order; a repeated category keeps its first position but takes the last level.
        Map<LogCategory, LogCategoryLevel> logLevels = new LinkedHashMap<>();

        String levelDescriptorString = headerParts.get(1);
        List<String> levelDescriptors = StringUtil.split(levelDescriptorString, ";");
        if (!ContainerUtil.isEmpty(levelDescriptors)) {
            for (String levelDescriptor: levelDescriptors) {
                List<String> levelElements = StringUtil.split(levelDescriptor, ",");
                // Pairs without exactly two comma-separated parts are skipped without logging.
                if (!ContainerUtil.isEmpty(levelElements) && levelElements.size() == 2) {
                    String logCategoryName = levelElements.get(0);
                    String logCategoryLevelName = levelElements.get(1);
                    // Both names must equal enum constants exactly; if either lookup fails,
                    // valueOf throws and the whole pair is dropped.
                    try {
                        logLevels.put(
                                LogCategory.valueOf(logCategoryName),
                                LogCategoryLevel.valueOf(logCategoryLevelName)
                        );

                    } catch (IllegalArgumentException e) {
                        LOG.warn("Failed to find log category = " + logCategoryName +
                                ", log category level = " + logCategoryLevelName + ".");
                    }
                }
            }
        }


        return new ApexLogHeader(apiVersion, logLevels);
    }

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

        return logLevels;
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        // The space is written even when no levels follow, so a header whose pairs were all
        // skipped prints as the version plus a trailing space.
        builder.append(apiVersion).append(" ");

        if (logLevels != null && !logLevels.isEmpty()) {
            // Each pair is written as category name, comma, level name, and pairs are joined with
            // semicolons, the same shape that parse reads.
            String logLevelsString = StringUtil.join(logLevels.entrySet(), entry -> {
                LogCategory logCategory = entry.getKey();
                LogCategoryLevel logCategoryLevel = entry.getValue();

                return logCategory.name() + "," + logCategoryLevel.name();
            }, ";");
            builder.append(logLevelsString);
        }

        return builder.toString();
    }
}
