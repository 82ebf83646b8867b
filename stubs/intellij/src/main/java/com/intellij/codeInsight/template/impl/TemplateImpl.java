// Stand-in for the IntelliJ Platform: a working live template: segments, variables and their values.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Variable values sit in a name-keyed map rather than the platform's list of Variable objects, and
 * segment names are found by rescanning the text for $name$.
 */
public class TemplateImpl extends Template {
    public static final String END = "END";
    public static final String SELECTION = "SELECTION";
    public static final Set<String> INTERNAL_VARS_SET = Set.of(END, SELECTION);
    private static final Pattern VARIABLE = Pattern.compile("\\$([A-Za-z_][A-Za-z0-9_]*)\\$");

    private final String key;
    private final String group;
    private final StringBuilder text = new StringBuilder();
    private final Map<String, Object> variables = new LinkedHashMap<>();
    private boolean toReformat;
    private boolean inline;

    public TemplateImpl(@NotNull String key, @Nullable String string, @NotNull String group) {
        this.key = key;
        this.group = group;
        if (string != null) text.append(string);
    }

    @Override
    public void addTextSegment(@NotNull String text) { this.text.append(text.replace("$", "$$")); }

    @Override
    public void addVariable(@NotNull String name, @Nullable Expression expression, boolean isAlwaysStopAt) {
        variables.put(name, expression);
        text.append('$').append(name).append('$');
    }

    @Override
    public void addVariable(@NotNull String name, Expression expression, Expression defaultValueExpression, boolean isAlwaysStopAt) {
        // Only one of the two expressions is kept and isAlwaysStopAt is dropped, unlike the
        // platform, which stores all three.
        addVariable(name, defaultValueExpression != null ? defaultValueExpression : expression, isAlwaysStopAt);
    }

    public void addVariable(@NotNull String name, @Nullable String expression, @Nullable String defaultValue, boolean isAlwaysStopAt) {
        variables.put(name, defaultValue != null ? defaultValue.replaceAll("^\"|\"$", "") : expression);
    }

    @Override
    public void addEndVariable() { text.append('$').append(END).append('$'); }

    @Override
    public void setToReformat(boolean toReformat) { this.toReformat = toReformat; }

    @Override
    public void setInline(boolean isInline) { this.inline = isInline; }

    @Override
    public @NotNull String getTemplateText() { return text.toString(); }

    public int getSegmentsCount() { return segmentNames().size(); }

    public @NotNull String getSegmentName(int i) { return segmentNames().get(i); }

    private List<String> segmentNames() {
        List<String> names = new ArrayList<>();
        Matcher m = VARIABLE.matcher(text);
        while (m.find()) names.add(m.group(1));
        return names;
    }

    public @NotNull Map<String, Object> getVariables() { return variables; }
}
