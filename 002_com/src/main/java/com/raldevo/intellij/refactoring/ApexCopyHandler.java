/*
 * Copies a single Apex class or trigger file under a new name. canCopy accepts either an Apex
 * source file that has a top-level declaration, or an element inside the name identifier of a
 * file's top-level type or trigger declaration. doCopy asks for a validated new name and writes a
 * new .cls or .trigger file. In that file, every whole-word, case-insensitive occurrence of the
 * old name is replaced. doCopy also copies any -meta.xml companion, opens the new file and deploys
 * it. canCopy and doCopy share no state, and doCopy works out the top-level declaration again from
 * the element's containing file.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.filetype.RaldeVoFileTemplateUtil;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidatorEx;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.refactoring.copy.CopyHandlerDelegateBase;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ApexCopyHandler extends CopyHandlerDelegateBase {
    private static final Logger LOG = Logger.getInstance(ApexCopyHandler.class);

    @Override
    public boolean canCopy(PsiElement[] elements, boolean fromUpdate) {
        // While the product is disabled, the handler declines every element before inspecting it.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        // Only one element is supported, so a null array or a multi-element array reaches the
        // false at the end.
        if (elements != null && elements.length == 1) {
            PsiElement element = elements[0];

            if (LOG.isDebugEnabled()) {
                LOG.debug("Checking to see whether a copy was requested for an Apex source file with a top-level type or trigger declaration.");
            }

            // A source file without a top-level declaration does not return here; it still goes
            // through the name-identifier check below.
            if (element instanceof ApexSourceFile) {
                ApexSourceFile sourceFile = (ApexSourceFile) element;
                ApexDeclaration topLevelDeclaration = sourceFile.getTopLevelDeclaration();

                if (topLevelDeclaration != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  It is an Apex source file with a top-level type or trigger declaration: " + sourceFile.getName());
                    }

                    return true;
                }
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug("Checking to see whether a copy was requested for a top-level type or trigger declaration.");
            }

            // Resolves an element on a declaration's name to the declaration that name belongs to.
            ApexNameIdentifier nameIdentifier = ApexPsiUtil.getParentOfType(element, ApexNameIdentifier.class, false);

            if (nameIdentifier != null) {
                ApexDeclaration declaration = nameIdentifier.getDeclaration();

                // Only type and trigger declarations qualify; any other kind of declaration found
                // through its name identifier is rejected.
                if (declaration instanceof ApexTypeDeclaration
                        || declaration instanceof ApexTriggerDeclaration) {
                    ApexSourceFile sourceFile = ApexPsiUtil.getParentOfType(declaration, ApexSourceFile.class);

                    if (sourceFile != null) {
                        ApexDeclaration topLevelDeclaration = sourceFile.getTopLevelDeclaration();

                        // Comparing.equal is null-safe, and this rejects nested types whose
                        // identifier is inside the file but which are not its top-level
                        // declaration.
                        if (Comparing.equal(topLevelDeclaration, declaration)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  It is a top-level type or trigger declaration: " + declaration.getFullName());
                            }

                            return true;
                        }
                    }
                }
            }

            return false;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Copying more than one type/trigger is not currently supported.");
        }

        return false;
    }

    @Override
    public void doCopy(PsiElement[] elements, PsiDirectory defaultTargetDirectory) {
        if (elements != null && elements.length == 1) {
            PsiElement element = elements[0];
            Project project = element.getProject();
            // Working from the containing file lets both accepted forms, the file itself and an
            // identifier inside it, lead to the same top-level declaration.
            PsiFile containingFile = ApexPsiUtil.getContainingFile(element);

            if (containingFile instanceof ApexSourceFile) {
                ApexSourceFile sourceFile = (ApexSourceFile) containingFile;
                ApexDeclaration topLevelDeclaration = sourceFile.getTopLevelDeclaration();

                if (topLevelDeclaration != null) {
                    String declarationName = topLevelDeclaration.getName();
                    String declarationFullName = topLevelDeclaration.getFullName();
                    String declarationTypeName = topLevelDeclaration.getDeclarationTypeName();
                    // The file class, not the declaration kind, decides both the new extension and
                    // which duplicate check the validator runs.
                    boolean isType = sourceFile instanceof ApexClassFile;
                    // The dialog starts with the old name and returns null when cancelled, which
                    // the emptiness check below treats as a cancellation.
                    String newDeclarationName = Messages.showInputDialog(
                            project,
                            "<html>" +
                                    "<b>Copy " + declarationTypeName + " " + declarationFullName + "</b><br/>" +
                                    "</html>",
                            "Copy " + StringUtil.capitalize(declarationTypeName),
                            Messages.getQuestionIcon(),
                            declarationName,
                            new InputValidatorEx() {
                                @Nullable
                                @Override
                                public String getErrorText(String newDeclarationName) {
                                    // The name must start with an underscore or a letter, followed
                                    // by word characters; for example "_Foo1" passes and "1Foo" is
                                    // rejected.
                                    if (StringUtil.isEmpty(newDeclarationName) || !newDeclarationName.matches("(_|\\p{Alpha})\\w*")) {
                                        return "Invalid " + declarationTypeName + " name";
                                    }

                                    // A name equal to the original ignoring case would only find
                                    // the original itself, so the lookup is skipped. checkInput
                                    // still refuses that name, so the dialog cannot close with it.
                                    if (!StringUtil.equalsIgnoreCase(declarationName, newDeclarationName)) {
                                        if (isType) {
                                            // The lookup is resolved relative to the original
                                            // declaration, so a match anywhere it can see blocks
                                            // the name.
                                            ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(newDeclarationName, topLevelDeclaration);

                                            if (typeDeclaration != null) {
                                                return "A type with that name already exists";
                                            }
                                        } else {
                                            GlobalSearchScope searchScope = ApexDeclarationUtil.getSearchScope(topLevelDeclaration);
                                            // Triggers are found by short name in the index within
                                            // the original's search scope. Only a trigger
                                            // candidate blocks the name; a class with the same
                                            // name does not.
                                            List<ApexDeclaration> triggerDeclarationCandidates = ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(
                                                    newDeclarationName,
                                                    project,
                                                    searchScope);

                                            for (ApexDeclaration triggerDeclarationCandidate : triggerDeclarationCandidates) {
                                                if (triggerDeclarationCandidate instanceof ApexTriggerDeclaration) {
                                                    return "A trigger with that name already exists";
                                                }
                                            }
                                        }
                                    }

                                    return null;
                                }

                                @Override
                                public boolean checkInput(String newDeclarationName) {
                                    // Accepts only a name that differs from the original ignoring
                                    // case and has no error text, e.g. "account" for "Account" is
                                    // refused.
                                    return !StringUtil.equalsIgnoreCase(declarationName, newDeclarationName) && StringUtil.isEmpty(getErrorText(newDeclarationName));
                                }

                                @Override
                                public boolean canClose(String newDeclarationName) {
                                    // Closing with OK applies the same test, so the dialog cannot
                                    // return a rejected name.
                                    return checkInput(newDeclarationName);
                                }
                            },
                            // Select only the name
                            TextRange.create(0, declarationName.length())
                    );

                    if (StringUtil.isNotEmpty(newDeclarationName)) {
                        // For example "AccountHelper" in a class file becomes "AccountHelper.cls".
                        String newSourceFileName = newDeclarationName + (isType ? ".cls" : ".trigger");

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("User requested to copy " + declarationName + " into " + newDeclarationName + ".");
                        }

                        // Without a chosen target, the copy goes next to the original file.
                        if (defaultTargetDirectory == null) {
                            defaultTargetDirectory = sourceFile.getContainingDirectory();
                        }

                        VirtualFile targetVirtualDirectory = ApexPsiUtil.getVirtualFile(defaultTargetDirectory);

                        if (targetVirtualDirectory != null) {
                            // The source text is read inside a read action, before the write
                            // action that creates the new file.
                            String sourceFileText = ApplicationManager.getApplication().runReadAction(
                                    (Computable<String>) ((PsiFileImpl) sourceFile)::getText
                            );

                            // Creating, saving and copying virtual files must happen inside a
                            // write action.
                            ApplicationManager.getApplication().runWriteAction((Runnable) () -> {
                                try {
                                    // Failures here, including a name that cannot be created,
                                    // surface as IOException and end the whole write action in the
                                    // catch below.
                                    VirtualFile newSourceVirtualFile = targetVirtualDirectory.createChildData(ApexCopyHandler.class, newSourceFileName);

                                    if (newSourceVirtualFile != null) {
                                        // With old name "Foo" and new name "Bar", "Foo.run()" and
                                        // "new foo()" both become "Bar", while "FooHelper" stays
                                        // unchanged because no word boundary follows "Foo".
                                        String newSourceFileText = sourceFileText.replaceAll(
                                                "(?i)\\b" + declarationName + "\\b",
                                                newDeclarationName
                                        );

                                        // An empty original leaves the new file with no content
                                        // written.
                                        if (StringUtil.isNotEmpty(sourceFileText)) {
                                            VfsUtil.saveText(newSourceVirtualFile, newSourceFileText);
                                        }

                                        LOG.info("Copied " + sourceFile.getName() + " into " + newSourceVirtualFile.getName() + ".");
                                    }

                                    VirtualFile sourceVirtualFile = ApexPsiUtil.getVirtualFile(sourceFile);
                                    // The metadata companion is copied unchanged, under the new
                                    // file's name plus "-meta.xml", e.g. "Bar.cls-meta.xml".
                                    VirtualFile sourceMetaXmlFile = MetaXmlFileType.getMetaXmlFile(sourceVirtualFile);

                                    if (sourceMetaXmlFile != null) {
                                        String newSourceMetaXmlFileName = newSourceVirtualFile.getName() + "-meta.xml";
                                        VirtualFile newSourceMetaXmlFile = VfsUtilCore.copyFile(ApexCopyHandler.class, sourceMetaXmlFile, targetVirtualDirectory, newSourceMetaXmlFileName);

                                        if (newSourceMetaXmlFile != null) {
                                            LOG.info("Copied " + sourceMetaXmlFile.getName() + " into " + newSourceMetaXmlFile.getName() + ".");
                                        } else {
                                            // A failed metadata copy is only logged; opening and
                                            // deploying the new source file still go ahead.
                                            LOG.warn("Failed to copy " + sourceMetaXmlFile.getName() + " into " + newSourceMetaXmlFileName + ".");
                                        }
                                    }

                                    // Passing true opens the new file in the editor and gives it
                                    // focus.
                                    FileEditorManager.getInstance(project).openFile(newSourceVirtualFile, true);

                                    // Deployment takes a PSI file, so the new virtual file is
                                    // looked up in PSI after it has been written.
                                    PsiFile newSourceFile = PsiManager.getInstance(project).findFile(newSourceVirtualFile);

                                    if (newSourceFile != null) {
                                        // Deploy the new file with the Tooling API preference temporarily turned off
                                        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
                                        // The current value is captured first so the finally block
                                        // can restore it even when deployment throws.
                                        boolean preferToolingApiForApex = applicationSettings.isPreferToolingApiForApex();

                                        applicationSettings.setPreferToolingApiForApex(false);

                                        try {
                                            RaldeVoFileTemplateUtil.deployCreatedFile(newSourceFile);
                                        } finally {
                                            // Restore the Tooling API preference
                                            applicationSettings.setPreferToolingApiForApex(preferToolingApiForApex);
                                        }
                                    } else {
                                        LOG.warn("Failed to find the new source file for deployment.");
                                    }
                                } catch (IOException e) {
                                    // An I/O failure skips every remaining step, including opening
                                    // and deploying the file.
                                    RaldeVoExceptionUtil.handleError(e);
                                }
                            });
                        } else {
                            // Without a resolvable target directory, nothing is created.
                            LOG.warn("Failed to find the target directory for the copy.");
                        }
                    } else {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("The user cancelled the copy operation.");
                        }
                    }
                }
            }
        }
    }

    /**
     * Clone requests are accepted but do nothing.
     */
    @Override
    public void doClone(PsiElement element) {
    }
}
