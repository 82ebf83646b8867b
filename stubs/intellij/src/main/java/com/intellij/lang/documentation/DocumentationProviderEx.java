// Stand-in for the IntelliJ Platform: the base class of documentation providers.
package com.intellij.lang.documentation;

public class DocumentationProviderEx implements DocumentationProvider {
}
