/*
 * Parses an Apex log header string of the form version, one space, then semicolon-separated
 * CATEGORY,LEVEL pairs into an object holding the version and an ordered category-to-level map,
 * and toString writes the same layout back. The static parse method is the only way to build one,
 * since the constructor is private.
 */
package com.raldevo.client;

import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.LogCategoryLevel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ApexLogHeader
{
    @NotNull private final String apiVersion;
    @NotNull private final Map<LogCategory, LogCategoryLevel> logLevels;

    @NotNull
    public static ApexLogHeader parse(@NotNull String headerString)
    {
        // 29.0 APEX_CODE,FINEST;APEX_PROFILING,INFO;CALLOUT,INFO;DB,INFO;SYSTEM,DEBUG;VALIDATION,INFO;VISUALFORCE,INFO;WORKFLOW,INFO
        List<String> headerParts = StringUtil.split(headerString, " ");
        // Exactly two space-separated parts are required, the version and the level list: "29.0
        // APEX_CODE,FINEST" passes, while a header with no space or with an extra space-separated
        // word is rejected.
        if (ContainerUtil.isEmpty(headerParts) || headerParts.size() != 2)
        {
            throw new IllegalArgumentException("Invalid Apex log header: " + headerString);
        }

        String apiVersion = headerParts.get(0);

        // LinkedHashMap keeps the pairs in header order, which toString relies on to reproduce
        // that order.
        Map<LogCategory, LogCategoryLevel> logLevels = new LinkedHashMap<LogCategory, LogCategoryLevel>();

        String logLevelsString = headerParts.get(1);
        List<String> logLevelChunks = StringUtil.split(logLevelsString, ";");
        if (!ContainerUtil.isEmpty(logLevelChunks))
        {
            for (String logLevelChunk : logLevelChunks)
            {
                // [CALLOUT,INFO]
                List<String> logLevelParts = StringUtil.split(logLevelChunk, ",");
                // A chunk without exactly one comma, such as "DB" or "DB,INFO,X", is skipped
                // silently rather than failing the parse.
                if (ContainerUtil.isEmpty(logLevelParts) || logLevelParts.size() != 2)
                {
                    continue;
                }
                String logCategoryName = logLevelParts.get(0);
                String logLevelName = logLevelParts.get(1);
                // Unlike a malformed chunk, an unrecognized category or level name makes
                // Enum.valueOf throw IllegalArgumentException and aborts the whole parse; a
                // repeated category overwrites its earlier level but keeps its first position in
                // the map.
                logLevels.put(LogCategory.valueOf(logCategoryName), LogCategoryLevel.valueOf(logLevelName));
            }
        }
        return new ApexLogHeader(apiVersion, logLevels);
    }

    private ApexLogHeader(@NotNull String apiVersion, @NotNull Map<LogCategory, LogCategoryLevel> logLevels)
    {
        this.apiVersion = apiVersion;
        this.logLevels = logLevels;
    }

    @NotNull
    public String getApiVersion()
    {
        return apiVersion;
    }

    @NotNull
    public Map<LogCategory, LogCategoryLevel> getLogLevels()
    {
        // The map itself is returned, so changes made through it are seen by this header and by
        // its toString.
        return logLevels;
    }

    @Override
    public String toString()
    {
        StringBuilder representation = new StringBuilder();
        // The space after the version is always appended, so an empty map renders as "29.0 ".
        representation.append(apiVersion).append(" ");
        if (logLevels != null && !logLevels.isEmpty())
        {
            // For example, a map parsed from "APEX_CODE,FINEST;DB,INFO" joins back to "29.0
            // APEX_CODE,FINEST;DB,INFO", each entry written as category name, comma, level name.
            representation.append(StringUtil.join(logLevels.entrySet(), new Function<Map.Entry<LogCategory, LogCategoryLevel>, String>()
                    {
                        @Override
                        public String fun(Map.Entry<LogCategory, LogCategoryLevel> entry)
                        {
                            @NotNull LogCategory logCategory = entry.getKey();
                            @NotNull LogCategoryLevel level = entry.getValue();
                            return logCategory.name() + "," + level.name();
                        }
                    }, ";"));
        }
        return representation.toString();
    }
}
