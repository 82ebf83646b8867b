/*
 * Common base for the Aura file types, all reporting the name "Aura" while each subclass supplies
 * its own display name, icon and extension. The static isInstance overloads OR together each
 * concrete type's check in the listed order. They stop at the first type that claims the file.
 */
package com.raldevo.intellij.aura.fileType;

import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract Aura file type
 */
public abstract class AuraFileType extends EmbeddedMarkupFileType {

    /**
     * Bare folder name with no slashes.
     */
    public static final String AURA_DIRECTORY_NAME = "aura";

    @NotNull
    @Override
    public String getName() {
        // The subclasses shown do not override this, so the name does not tell them apart.
        return "Aura";
    }

    public static boolean isInstance(@Nullable PsiFile file) {
        // Order only affects how many checks run, not the result.
        return AuraApplicationFileType.isInstance(file) ||
               AuraComponentFileType.isInstance(file)   ||
               AuraEventFileType.isInstance(file)       ||
               AuraInterfaceFileType.isInstance(file)   ||
               AuraTokensFileType.isInstance(file)      ||
               AuraDesignFileType.isInstance(file)      ||
               AuraAuraDocFileType.isInstance(file);
    }

    public static boolean isInstance(@Nullable VirtualFile file) {
        return AuraApplicationFileType.isInstance(file) ||
               AuraComponentFileType.isInstance(file)   ||
               AuraEventFileType.isInstance(file)       ||
               AuraInterfaceFileType.isInstance(file)   ||
               AuraTokensFileType.isInstance(file)      ||
               AuraDesignFileType.isInstance(file)      ||
               AuraAuraDocFileType.isInstance(file);
    }
}
