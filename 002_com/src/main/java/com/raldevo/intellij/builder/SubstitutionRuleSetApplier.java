/*
 * Wraps content substitution as a function from a (file, content) pair to new content, so it can
 * be passed to code that transforms file bytes; the module and rule set are fixed at construction.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.builder.util.ForceComBuilderUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Function;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class SubstitutionRuleSetApplier implements Function<Pair<File, byte[]>, byte[]> {
    private final Module module;
    private final SubstitutionRuleSet substitutionRuleSet;

    public SubstitutionRuleSetApplier(@NotNull Module module, @NotNull SubstitutionRuleSet substitutionRuleSet) {
        this.module = module;
        this.substitutionRuleSet = substitutionRuleSet;
    }

    @Override
    public byte[] fun(Pair<File, byte[]> pair) {
        File file = pair.getFirst();
        byte[] currentContent = pair.getSecond();
        VirtualFile virtualFile = VfsUtil.findFileByIoFile(file, true);

        return virtualFile != null ? ForceComBuilderUtil.getFileContents(module, virtualFile, currentContent,
                substitutionRuleSet) : currentContent;
    }
}
