/*
 * Abstract base for the Lightning file types. It fixes the shared name Lightning for every
 * subclass and offers static checks that tell whether a PSI or virtual file belongs to any of the
 * seven Lightning kinds.
 */
package com.raldevo.intellij.filetype;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public abstract class LightningFileType extends EmbeddedMarkupFileType {

    public static final String AURA_DIRECTORY_NAME = "aura";

    @NotNull
    @Override
    public String getName() {
        String ret = "Lightning";
        if (ret == null)
            $$$reportNull$$$0(0);
        return ret;
    }

    /**
     * Delegates to the per-kind checks in the order written and returns true at the first one that
     * accepts the file, so later checks are skipped; false only when all seven reject it.
     */
    public static boolean isInstance(PsiFile file) {
        return LightningApplicationFileType.isInstance(file) || LightningComponentFileType.isInstance(file) ||
                LightningEventFileType.isInstance(file) || LightningInterfaceFileType.isInstance(file) ||
                LightningTokensFileType.isInstance(file) || LightningDesignFileType.isInstance(file) ||
                LightningAuraDocFileType.isInstance(file);
    }

    /**
     * Same chain and order as the PSI variant, applied to a virtual file.
     */
    public static boolean isInstance(final VirtualFile virtualFile) {
        return LightningApplicationFileType.isInstance(virtualFile) || LightningComponentFileType.isInstance(virtualFile) ||
                LightningEventFileType.isInstance(virtualFile) || LightningInterfaceFileType.isInstance(virtualFile) ||
                LightningTokensFileType.isInstance(virtualFile) || LightningDesignFileType.isInstance(virtualFile) ||
                LightningAuraDocFileType.isInstance(virtualFile);
    }

    /**
     * Throws IllegalStateException naming getName.
     */
    private static void $$$reportNull$$$0(int index) {
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/filetype/LightningFileType", "getName"));
    }
}
