/*
 * Abstract file type that ties markup files to the embedded markup language and marks them as
 * template-language files. The static checks accept a file that either the Visualforce or the Aura
 * file type recognizes.
 */
package com.raldevo.intellij.embeddedMarkup.fileType;

import com.raldevo.intellij.aura.fileType.AuraFileType;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguage;
import com.raldevo.intellij.visualforce.fileType.VisualforceFileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.TemplateLanguageFileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

public abstract class EmbeddedMarkupFileType extends LanguageFileType implements TemplateLanguageFileType {
    protected EmbeddedMarkupFileType() {
        super(EmbeddedMarkupLanguage.INSTANCE);
    }

    /**
     * Overloads for PSI files and virtual files; both test Visualforce first, then Aura.
     */
    public static boolean isInstance(PsiFile file) {
        return VisualforceFileType.isInstance(file) || AuraFileType.isInstance(file);
    }

    public static boolean isInstance(VirtualFile file) {
        return VisualforceFileType.isInstance(file) || AuraFileType.isInstance(file);
    }
}
