// Stand-in for the IntelliJ Platform: the JavaScript settings of a project.
package com.intellij.lang.javascript.settings;

import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.openapi.project.Project;

public class JSRootConfiguration {
    private static final JSRootConfiguration DEFAULT = new JSRootConfiguration();

    public static JSRootConfiguration getInstance(Project project) { return DEFAULT; }

    public JSLanguageLevel getLanguageLevel() { return JSLanguageLevel.ES6; }
}
