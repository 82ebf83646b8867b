/*
 * The abstract base for template-language file types of the embedded markup language. The static
 * isInstance overloads accept a file when either the Visualforce check or the Lightning file type
 * check accepts it.
 */
package com.raldevo.intellij.filetype;

import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.TemplateLanguageFileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

public abstract class EmbeddedMarkupFileType extends LanguageFileType implements TemplateLanguageFileType {
    protected EmbeddedMarkupFileType() {
        super(EmbeddedMarkupLanguage.getInstance());
    }

    public static boolean isInstance(PsiFile file) {
        return VisualforceFileType.isInstance(file) || LightningFileType.isInstance(file);
    }

    public static boolean isInstance(VirtualFile virtualFile) {
        return VisualforceFileType.isInstance(virtualFile) || LightningFileType.isInstance(virtualFile);
    }
}
