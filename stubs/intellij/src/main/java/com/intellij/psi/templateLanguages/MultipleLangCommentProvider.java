// Stand-in for the IntelliJ Platform: picks the commenter in files with several languages.
package com.intellij.psi.templateLanguages;

import com.intellij.lang.Commenter;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;

public interface MultipleLangCommentProvider {
    boolean canProcess(PsiFile file, FileViewProvider viewProvider);

    Commenter getLineCommenter(PsiFile file, Editor editor, Language lineStartLanguage, Language lineEndLanguage);
}
