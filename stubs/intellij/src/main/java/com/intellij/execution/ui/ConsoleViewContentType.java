// Stand-in for the IntelliJ Platform: the kind of text printed to a console.
package com.intellij.execution.ui;

/**
 * Carries only a name here, with no text attributes or colours.
 */
public final class ConsoleViewContentType {
    public static final ConsoleViewContentType NORMAL_OUTPUT = new ConsoleViewContentType("NORMAL_OUTPUT");
    public static final ConsoleViewContentType ERROR_OUTPUT = new ConsoleViewContentType("ERROR_OUTPUT");
    public static final ConsoleViewContentType SYSTEM_OUTPUT = new ConsoleViewContentType("SYSTEM_OUTPUT");
    public static final ConsoleViewContentType LOG_WARNING_OUTPUT = new ConsoleViewContentType("LOG_WARNING_OUTPUT");
    private final String name;

    private ConsoleViewContentType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
