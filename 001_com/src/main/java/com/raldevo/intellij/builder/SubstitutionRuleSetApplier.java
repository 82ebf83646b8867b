/*
 * Maps a file and its byte contents to the bytes produced by applying one module's substitution
 * rule set through ForceComBuilderUtil.getFileContents. Files the virtual file system cannot find
 * are returned unchanged.
 */
package com.raldevo.intellij.builder;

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
    
    public SubstitutionRuleSetApplier(
            @NotNull Module module, @NotNull SubstitutionRuleSet substitutionRuleSet) {
        this.module = module;
        this.substitutionRuleSet = substitutionRuleSet;
    }

    @Override
    public byte[] fun(Pair<File, byte[]> fileAndContents) {
        byte[] result;
        File file = fileAndContents.getFirst();
        byte[] contents = fileAndContents.getSecond();
        // Looking the file up with refresh on lets files written outside the IDE be found. If the
        // lookup still fails, the original contents are returned as they are.
        VirtualFile virtualFile = VfsUtil.findFileByIoFile(file, true);
        if (virtualFile != null) {
            result = ForceComBuilderUtil.getFileContents(module, virtualFile, contents, substitutionRuleSet);
        } else {
            result = contents;
        }
        return result;
    }
    
}
