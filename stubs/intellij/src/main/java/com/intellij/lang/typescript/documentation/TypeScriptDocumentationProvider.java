// Stand-in for the IntelliJ Platform: quick documentation of TypeScript elements (JavaScript plugin, not present here).
package com.intellij.lang.typescript.documentation;

import com.intellij.lang.documentation.DocumentationProvider;

public class TypeScriptDocumentationProvider implements DocumentationProvider {
}
