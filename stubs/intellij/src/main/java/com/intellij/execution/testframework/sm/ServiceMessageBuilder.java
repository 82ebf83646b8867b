// Stand-in for the IntelliJ Platform: builds ##teamcity service messages that drive the test tree.
package com.intellij.execution.testframework.sm;

import org.jetbrains.annotations.NotNull;

public class ServiceMessageBuilder {
    private final StringBuilder text = new StringBuilder("##teamcity[");

    public ServiceMessageBuilder(@NotNull String command) { text.append(command); }

    public @NotNull ServiceMessageBuilder addAttribute(@NotNull String name, @NotNull String value) {
        text.append(' ').append(name).append("='").append(escape(value)).append('\'');
        return this;
    }

    /**
     * Escapes only these six characters; the platform's escaping also covers the next-line and
     * Unicode line and paragraph separators.
     */
    private static String escape(String s) {
        return s.replace("|", "||").replace("'", "|'").replace("\n", "|n").replace("\r", "|r").replace("[", "|[").replace("]", "|]");
    }

    @Override
    public String toString() { return text + "]"; }

    public static @NotNull ServiceMessageBuilder testSuiteStarted(@NotNull String name) { return new ServiceMessageBuilder("testSuiteStarted").addAttribute("name", name); }

    public static @NotNull ServiceMessageBuilder testSuiteFinished(@NotNull String name) { return new ServiceMessageBuilder("testSuiteFinished").addAttribute("name", name); }

    public static @NotNull ServiceMessageBuilder testStarted(@NotNull String name) { return new ServiceMessageBuilder("testStarted").addAttribute("name", name); }

    public static @NotNull ServiceMessageBuilder testFinished(@NotNull String name) { return new ServiceMessageBuilder("testFinished").addAttribute("name", name); }

    public static @NotNull ServiceMessageBuilder testFailed(@NotNull String name) { return new ServiceMessageBuilder("testFailed").addAttribute("name", name); }

    public static @NotNull ServiceMessageBuilder testIgnored(@NotNull String name) { return new ServiceMessageBuilder("testIgnored").addAttribute("name", name); }

    public static @NotNull ServiceMessageBuilder testStdOut(@NotNull String name) { return new ServiceMessageBuilder("testStdOut").addAttribute("name", name); }
}
