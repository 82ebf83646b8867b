// Stand-in for the IntelliJ Platform: a JavaScript library known to a project.
package com.intellij.webcore.libraries;

public class ScriptingLibraryModel {
    private final String name;

    public ScriptingLibraryModel(String name) { this.name = name; }

    public String getName() { return name; }
}
