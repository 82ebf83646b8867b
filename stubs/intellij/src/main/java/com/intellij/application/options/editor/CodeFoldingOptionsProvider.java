// Stand-in for the IntelliJ Platform: a language's options on the code folding settings page.
package com.intellij.application.options.editor;

import com.intellij.openapi.options.UnnamedConfigurable;

public interface CodeFoldingOptionsProvider extends UnnamedConfigurable {
}
