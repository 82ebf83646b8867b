/*
 * Adds a smart pointer to the file being fixed, from which subclasses get the file and a display
 * name for it; both yield null once the file no longer exists.
 */
package com.raldevo.intellij.metadata.inspection.apiVersion;

import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractInconsistentFileApiVersionQuickFix extends AbstractInconsistentApiVersionQuickFix {
    private final SmartPsiElementPointer<PsiFile> filePtr;

    protected AbstractInconsistentFileApiVersionQuickFix(@NotNull PsiFile file) {
        super(file.getProject());
        // A smart pointer keeps tracking the file across PSI changes, unlike a direct reference.
        this.filePtr = SmartPointerManager.getInstance(file.getProject()).createSmartPsiElementPointer(file);
    }

    @Nullable
    protected PsiFile getFile() {
        return (PsiFile)this.filePtr.getElement();
    }

    // Prefers the metadata name, except for package.xml and sfdx-project.json which use the plain file name
    @Nullable
    protected String getFileName() {
        PsiFile file = this.getFile();
        String fileName = file != null ? file.getName() : null;
        // If the metadata name comes back null the file name is used instead, so null is returned
        // only when the file is gone.
        String name = file != null && !IcMetadataUtil.isPackageXmlFile(fileName) && !"sfdx-project.json".equals(fileName) ? IcMetadataUtil.getMetadataName(file) : null;
        return name != null ? name : (file != null ? fileName : null);
    }
}
