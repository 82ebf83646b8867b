/*
 * Registers the Apex file-contents check with the inspection framework. It supplies the fixed
 * description text shown for the inspection and, for each inspected file, a new
 * ContentsVerificationVisitor that reports problems into the holder it is given.
 */
package com.raldevo.intellij.apex.inspection.fileContents;

import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexFileContentsVerificationInspection extends AbstractApexLocalInspection {
    
    @Nullable
    @Override
    public String getStaticDescription() {
        return 
                "This inspection reports Apex source files with invalid contents, either where top-level declarations are invalid for the file type or " + 
                "the single top-level declaration name does not match the source file name.\n\n" + 
                "The quick fixes for this inspection assist with resolution of these issues, e.g., renaming top-level declarations to match containing " + 
                "files or renaming/moving containing files to match the top-level declarations.";
    }
    
    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull PsiFile file, @NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        return new ContentsVerificationVisitor(this, holder, isOnTheFly);
    }
}
