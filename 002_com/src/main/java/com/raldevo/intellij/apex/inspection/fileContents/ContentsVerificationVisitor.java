/*
 * Checks the contents of Apex class and trigger files and reports mismatches as problems, most of
 * them with quick fixes. visitElement first keeps only source files that have a virtual file and
 * are neither injected nor scratch. It then checks the file's top-level declarations: a lone
 * declaration is compared with the file type, the file name and a length limit, while each of
 * several declarations is flagged. Every class declaration in the file then has its constructor
 * names compared with the class name. All descriptors come from the holder's InspectionManager and
 * are registered on that same holder; real mismatches are errors and case-only differences are
 * warnings.
 */
package com.raldevo.intellij.apex.inspection.fileContents;

import com.raldevo.intellij.apex.fileType.AnonymousApexFileType;
import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.fileType.ApexTriggerFileType;
import com.raldevo.intellij.apex.fileType.SoqlQueryFileType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.common.intention.CompositeLocalQuickFix;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

class ContentsVerificationVisitor extends PsiElementVisitor {
    
    /**
     * Receives every problem descriptor, and its InspectionManager also creates them.
     */
    final ProblemsHolder holder;
    /**
     * Passed into each descriptor so the framework knows whether results are for live editor
     * highlighting or a batch run.
     */
    final boolean isOnTheFly;
    final ApexFileContentsVerificationInspection inspection;

    ContentsVerificationVisitor(ApexFileContentsVerificationInspection inspection, ProblemsHolder holder, boolean isOnTheFly) {
        super();
        this.inspection = inspection;
        this.holder = holder;
        this.isOnTheFly = isOnTheFly;
    }
    
    @Override
    public void visitElement(@NotNull PsiElement element) {
        // Only the file element is examined; its declarations are reached through PSI queries
        // below rather than by visiting child elements.
        if (!(element instanceof ApexSourceFile))
            return;
        
        ApexSourceFile sourceFile = (ApexSourceFile)element;

        // Don't check injected fragments
        if (InjectedLanguageManager.getInstance(sourceFile.getProject()).isInjectedFragment(sourceFile))
            return;

        // Skip files without a backing virtual file
        VirtualFile sourceVirtualFile = IcPsiUtil.getVirtualFile(sourceFile);
        // Without a virtual file there is no file name, extension or parent directory to compare
        // the declarations with.
        if (sourceVirtualFile == null)
            return;
        
        // Don't bother checking scratch files for the inspection
        if (ScratchUtil.isScratch(sourceVirtualFile))
            return;

        // One manager builds all descriptors below.
        InspectionManager manager = this.holder.getManager();
        
        // Only class and trigger files that are neither anonymous Apex nor SOQL query files are verified
        if ((ApexClassFileType.isInstance(sourceFile) || ApexTriggerFileType.isInstance(sourceFile)) && !AnonymousApexFileType.isInstance(sourceVirtualFile) &&
                !SoqlQueryFileType.isInstance(sourceVirtualFile)) {
            
            // findChildrenByClass looks only at direct children of the file, so these are the
            // top-level declarations; nested types are not counted in this array.
            ApexDeclaration[] declarations = sourceFile.findChildrenByClass(ApexDeclaration.class);
            if (declarations.length == 0) {
            }
            else if (declarations.length == 1) {
                ApexDeclaration declaration = declarations[0];
                ApexNameIdentifier nameIdentifier = declaration.getNameIdentifier();
                // A declaration without a name identifier has nothing to highlight, so no problem
                // is reported for it.
                if (nameIdentifier != null) {
                    String fileNameWithoutExtension = sourceVirtualFile.getNameWithoutExtension();
                    String declarationName = declaration.getName();
                    // Capitalized because it starts the problem messages built below.
                    String declarationTypeName = StringUtil.capitalize(declaration.getDeclarationTypeName());
                    // The current extension is kept so the name-mismatch fix changes only the base
                    // name, e.g. Foo.cls holding class Bar gets the target name Bar.cls.
                    String fileExtensionWithDot = "." + sourceVirtualFile.getExtension();
                    VirtualFile parentVirtualFile = sourceVirtualFile.getParent();
                    // Empty when there is no parent, which never matches the directory names
                    // tested below, so only the rename fix is offered.
                    String parentDirectoryName = parentVirtualFile != null ? parentVirtualFile.getName() : "";
                    
                    // These four checks form an else-if chain, so at most one of them reports, and
                    // a file-type mismatch takes precedence over a name mismatch. A trigger in a
                    // class file must go to a .trigger file; when the file sits in a directory
                    // named 'classes' (any case), the rename is bundled with a move into a sibling
                    // 'triggers' directory in one composite fix.
                    if (ApexClassFileType.isInstance(sourceFile) && declaration instanceof ApexTriggerDeclaration) {
                        // The range is relative to the name identifier, so 0 to its length
                        // highlights the whole declared name; the same range is used for every
                        // problem here.
                        ProblemDescriptor descriptor = manager.createProblemDescriptor(
                                nameIdentifier,
                                TextRange.create(0, nameIdentifier.getTextLength()),
                                declarationTypeName + " '" + declarationName + "' should be declared in a file named '" +
                                        declarationName + ".trigger'",
                                ProblemHighlightType.GENERIC_ERROR,
                                this.isOnTheFly,
                                StringUtil.equalsIgnoreCase("classes", parentDirectoryName) ? new CompositeLocalQuickFix(new RenameFileQuickFix(sourceFile, declarationName + ".trigger"),
                                        new MoveFileQuickFix(sourceFile, declarationName + ".trigger", "triggers")) :
                                        new RenameFileQuickFix(sourceFile, declarationName + ".trigger"));
                        this.holder.registerProblem(descriptor);
                    }
                    else if (ApexTriggerFileType.isInstance(sourceFile) && !(declaration instanceof ApexTriggerDeclaration)) {
                        ProblemDescriptor descriptor = manager.createProblemDescriptor(
                                nameIdentifier,
                                TextRange.create(0, nameIdentifier.getTextLength()),
                                declarationTypeName + " '" + declarationName + "' should be declared in a file named '" +
                                        declarationName + ".cls'",
                                ProblemHighlightType.GENERIC_ERROR,
                                this.isOnTheFly,
                                StringUtil.equalsIgnoreCase("triggers", parentDirectoryName) ? new CompositeLocalQuickFix(new RenameFileQuickFix(sourceFile, declarationName + ".cls"),
                                        new MoveFileQuickFix(sourceFile, declarationName + ".cls", "classes")) :
                                        new RenameFileQuickFix(sourceFile, declarationName + ".cls"));
                        this.holder.registerProblem(descriptor);
                    }
                    else if (!StringUtil.equalsIgnoreCase(fileNameWithoutExtension, declarationName)) {
                        ProblemDescriptor descriptor = manager.createProblemDescriptor(
                                nameIdentifier, 
                                TextRange.create(0, nameIdentifier.getTextLength()),
                                declarationTypeName + " '" + declarationName + "' should be declared in a file named '" +
                                        declarationName + fileExtensionWithDot + '\'',
                                ProblemHighlightType.GENERIC_ERROR,
                                this.isOnTheFly,
                                new RenameFileQuickFix(sourceFile, declarationName + fileExtensionWithDot), 
                                new RenameDeclarationQuickFix(declaration, fileNameWithoutExtension));
                        this.holder.registerProblem(descriptor);
                    }
                    else if (!StringUtil.equals(fileNameWithoutExtension, declarationName)) {
                        ProblemDescriptor descriptor = manager.createProblemDescriptor(
                                nameIdentifier, 
                                TextRange.create(0, nameIdentifier.getTextLength()),
                                "Declaration name case does not match file name case: " + declarationName + " != " + fileNameWithoutExtension,
                                ProblemHighlightType.WARNING,
                                this.isOnTheFly,
                                new RenameFileQuickFix(sourceFile, declarationName + fileExtensionWithDot),
                                new RenameDeclarationQuickFix(declaration, fileNameWithoutExtension));
                        this.holder.registerProblem(descriptor);
                    }
                    
                    // Runs independently of the chain above, so one declaration can get both a
                    // name problem and this one. Non-trigger names longer than 40 characters are
                    // errors: a 41-character class name is flagged, and a 40-character one is not.
                    // The fix starts an in-place rename instead of proposing a name.
                    if (!(declaration instanceof ApexTriggerDeclaration) && declarationName.length() > 40) {
                        ProblemDescriptor descriptor = manager.createProblemDescriptor(
                                nameIdentifier,
                                TextRange.create(0, nameIdentifier.getTextLength()),
                                "Identifier name is too long",
                                ProblemHighlightType.GENERIC_ERROR,
                                this.isOnTheFly,
                                new StartInplaceRenameQuickFix(declaration));
                        this.holder.registerProblem(descriptor);
                    }
                }
            }
            else {
                // With two or more top-level declarations no single name can match the file, so
                // each named declaration is flagged and no fix is offered.
                for (ApexDeclaration declaration : declarations) {
                    ApexNameIdentifier nameIdentifier = declaration.getNameIdentifier();
                    if (nameIdentifier != null) {
                        ProblemDescriptor descriptor = manager.createProblemDescriptor(
                                nameIdentifier,
                                TextRange.create(0, nameIdentifier.getTextLength()),
                                "Apex source file must have exactly one top-level declaration.",
                                ProblemHighlightType.GENERIC_ERROR,
                                this.isOnTheFly);
                        this.holder.registerProblem(descriptor);
                    }
                }
            }

            // Runs for every verified file whatever the top-level declaration count;
            // collectElementsOfType searches the whole tree, so inner classes have their
            // constructors checked too.
            Collection<ApexClassDeclaration> classDeclarations = PsiTreeUtil.collectElementsOfType(sourceFile, ApexClassDeclaration.class);
            for (ApexClassDeclaration classDeclaration : classDeclarations) {
                String className = classDeclaration.getName();
                for (ApexConstructorDeclaration constructorDeclaration : classDeclaration.getConstructorDeclarations()) {
                    String constructorName = constructorDeclaration.getName();
                    ApexNameIdentifier nameIdentifier = constructorDeclaration.getNameIdentifier();
                    // Same two-level comparison as for file names: a constructor Bar in class Foo
                    // is an error, while foo in class Foo is only a case warning. Both fixes are
                    // offered, renaming either the constructor to the class name or the class to
                    // the constructor name.
                    if (!StringUtil.equalsIgnoreCase(className, constructorName)) {
                        ProblemDescriptor descriptor = manager.createProblemDescriptor(
                                nameIdentifier,
                                TextRange.create(0, nameIdentifier.getTextLength()),
                                "Constructor name does not match class name: " + constructorName + " != " + className,
                                ProblemHighlightType.GENERIC_ERROR,
                                this.isOnTheFly,
                                new RenameDeclarationQuickFix(constructorDeclaration, className),
                                new RenameDeclarationQuickFix(classDeclaration, constructorName));
                        this.holder.registerProblem(descriptor);
                    }
                    else if (!StringUtil.equals(className, constructorName)) {
                        ProblemDescriptor descriptor = manager.createProblemDescriptor(
                                nameIdentifier,
                                TextRange.create(0, nameIdentifier.getTextLength()),
                                "Constructor name case does not match class name case: " + constructorName + " != " + className,
                                ProblemHighlightType.WARNING,
                                this.isOnTheFly,
                                new RenameDeclarationQuickFix(constructorDeclaration, className),
                                new RenameDeclarationQuickFix(classDeclaration, constructorName));
                        this.holder.registerProblem(descriptor);
                    }
                }
            }
        }
        else if (SoqlQueryFileType.isInstance(sourceVirtualFile)) {
            // findChildrenOfType collects queries at any depth in the file, not only direct
            // children.
            Collection<ApexSoqlQuery> queries = PsiTreeUtil.findChildrenOfType(sourceFile, ApexSoqlQuery.class);
            if (queries.size() != 1) {

            }
        }
    }    
}
