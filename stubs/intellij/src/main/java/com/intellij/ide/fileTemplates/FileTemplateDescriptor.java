// Stand-in for the IntelliJ Platform: names a file template and its icon.
package com.intellij.ide.fileTemplates;

public class FileTemplateDescriptor {
}
