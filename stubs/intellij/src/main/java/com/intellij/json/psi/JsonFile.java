// Stand-in for the IntelliJ Platform: a JSON file.
package com.intellij.json.psi;

import com.intellij.psi.PsiFile;

public interface JsonFile extends PsiFile {
    JsonValue getTopLevelValue();
}
