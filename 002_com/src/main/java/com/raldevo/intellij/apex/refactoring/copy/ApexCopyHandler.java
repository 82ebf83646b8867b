package com.raldevo.intellij.apex.refactoring.copy;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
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
import java.util.Collection;

import org.jetbrains.annotations.Nullable;

/**
 * {@code ApexCopyHandler} provides a handler for copying top-level type or trigger declarations and the Apex source file in which they
 * reside.
 */
public class ApexCopyHandler
        extends CopyHandlerDelegateBase {

    /** Provides logging for {@code ApexCopyHandler}. */
    private static final Logger LOG = Logger.getInstance(ApexCopyHandler.class);

    /**
     * Returns {@code true} if a top-level type declaration or trigger, or the Apex source file containing it, is being copied and the
     * plugin is enabled; {@code false} otherwise.
     *
     * @param elements           the elements to copy; exactly one top-level type or trigger declaration or an Apex source file containing
     *                           a top-level type or trigger declaration is supported
     * @param canUseSelectedData whether we can use the selected data (ignored)
     * @return {@code true} if the plugin is enabled and an Apex type or trigger declaration, or an Apex source file containing the
     * declaration, is being copied; {@code false} otherwise
     */
    @Override
    public boolean canCopy(PsiElement[] elements,
                           boolean canUseSelectedData) {
        // Check to see if the requested element can be copied.
        if (LicenseValidator.isProductDisabled()) {
            // When the product is disabled this handler declines every copy.
            return false;
        } else if (elements != null && elements.length == 1) {
            PsiElement element = elements[0];
            // If the element is an Apex source file, check to see if it contains a top level type/trigger declaration.
            if (LOG.isDebugEnabled()) {
                LOG.debug("Checking to see whether a copy was requested for an Apex source file with a top-level type or trigger declaration.");
            }
            // A source file with no top-level declaration falls through to the name-identifier
            // check below, which is then tried on the file element itself.
            if (element instanceof ApexSourceFile) {
                ApexSourceFile sourceFile = (ApexSourceFile) element;
                if (sourceFile.getTopLevelDeclaration() != null) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  It is an Apex source file with a top-level type or trigger declaration: " + sourceFile.getName());
                    }
                    return true;
                }
            }

            // Otherwise, check to see if the element is a top-level type declaration or trigger.
            if (LOG.isDebugEnabled()) {
                LOG.debug("Checking to see whether a copy was requested for a top-level type or trigger declaration.");
            }
            // A declaration only qualifies when the selection resolves to its name identifier.
            ApexNameIdentifier nameIdentifier = IcPsiUtil.getParentOfType(element, ApexNameIdentifier.class, false);
            if (nameIdentifier != null) {
                ApexDeclaration declaration = nameIdentifier.getDeclaration();
                if (declaration instanceof ApexTypeDeclaration || declaration instanceof ApexTriggerDeclaration) {
                    ApexSourceFile apexSourceFile = IcPsiUtil.getParentOfType(declaration, ApexSourceFile.class);
                    if (apexSourceFile != null) {
                        // Only the file's top-level declaration qualifies, because the copy is
                        // always of the whole file. A nested type returns false here even though
                        // it is an ApexTypeDeclaration.
                        if (Comparing.equal(apexSourceFile.getTopLevelDeclaration(), declaration)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  It is a top-level type or trigger declaration: " + declaration.getFullName());
                            }
                            return true;
                        }
                    }
                }
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Copying more than one type/trigger is not currently supported.");
            }
        }
        // Reached for null input, more than one element, or a single element that matched neither
        // check.
        return false;
    }

    /**
     * Performs the copy of the requested source file and type/trigger declaration by <ol> <li>Prompting the user for a new name</li>
     * <li>Creating a new Apex source file of the same kind (class or trigger) in the target directory</li> <li>Writing the original source
     * with the name replaced by the new name</li> <li>Copying the metadata file, if there is one</li> <li>Opening an editor for the newly
     * created Apex source file</li> <li>Initiating deployment of the new Apex source file</li> </ol>
     *
     * @param elements               one element-the Apex source file or type/trigger declaration being copied
     * @param defaultTargetDirectory the target directory for the copy; the source file's directory is used if it is {@code null}
     */
    @Override
    public void doCopy(PsiElement[] elements,
                       PsiDirectory defaultTargetDirectory) {
        // Ensure one element was passed for copying.
        if (elements != null && elements.length == 1) {
            PsiElement element = elements[0];
            final Project project = element.getProject();
            // The selection can be either the source file or its top-level declaration. Both end
            // up at the same source file, so what gets copied never depends on which of the two
            // was selected.
            PsiFile file = IcPsiUtil.getContainingFile(element);
            if (file instanceof ApexSourceFile) {
                final ApexSourceFile sourceFile = (ApexSourceFile) file;
                final ApexDeclaration topLevelDeclaration = sourceFile.getTopLevelDeclaration();
                if (topLevelDeclaration != null) {
                    final String name = topLevelDeclaration.getName();
                    final String fullName = topLevelDeclaration.getFullName();
                    final String declarationTypeName = topLevelDeclaration.getDeclarationTypeName();
                    // Every source file that is not an ApexClassFile is treated as a trigger, both
                    // for the new extension and for the duplicate-name check.
                    final boolean isClass = sourceFile instanceof ApexClassFile;
                    // Get a new name for the copy.
                    String newName =
                            Messages.showInputDialog(
                                    project,
                                    "<html><b>Copy " + declarationTypeName + " '" + fullName + "'</b><br/></html>",
                                    "Copy " + StringUtil.capitalize(declarationTypeName),
                                    Messages.getQuestionIcon(),
                                    name, // The initial value is the original name, which is selected and can be overwritten.
                                    new InputValidatorEx() {
                                        @Nullable
                                        @Override
                                        public String getErrorText(String inputString) {
                                            // A name must start with an underscore or a letter,
                                            // followed by word characters only. For example,
                                            // "_Util2" and "My_Class" pass, while "2Util",
                                            // "My-Class" and "" fail.
                                            if (StringUtil.isEmpty(inputString) || !inputString.matches("(_|\\p{Alpha})\\w*")) {
                                                return "Invalid " + declarationTypeName + " name";
                                            }

                                            // Apex names are compared case-insensitively. A name
                                            // that differs from the original only in case skips
                                            // the duplicate search, which would otherwise find the
                                            // original itself; checkInput rejects that name
                                            // anyway.
                                            if (!StringUtil.equalsIgnoreCase(name, inputString)) {
                                                if (isClass) {
                                                    ApexDeclaration existingClassDeclaration =
                                                            ApexDeclarationSearch.findTypeDeclaration(inputString, topLevelDeclaration);
                                                    if (existingClassDeclaration != null) {
                                                        return "A type with that name already exists";
                                                    }
                                                } else {
                                                    // Triggers are checked through the short-name index.
                                                    // Only a trigger declaration counts as a clash, so a
                                                    // trigger may reuse the name of a class.
                                                    GlobalSearchScope searchScope = IcPsiUtil.getSearchScope(topLevelDeclaration);
                                                    Collection<ApexDeclaration> declarations =
                                                            ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(inputString, project, searchScope);
                                                    for (ApexDeclaration declaration : declarations) {
                                                        if (declaration instanceof ApexTriggerDeclaration) {
                                                            return "A trigger with that name already exists";
                                                        }
                                                    }
                                                }
                                            }

                                            return null;
                                        }

                                        @Override
                                        public boolean checkInput(String inputString) {
                                            // OK stays disabled while the input matches the
                                            // original name in any case. For example, "account" is
                                            // refused when copying "Account".
                                            return !StringUtil.equalsIgnoreCase(name, inputString) && StringUtil.isEmpty(getErrorText(inputString));
                                        }

                                        @Override
                                        public boolean canClose(String inputString) {
                                            return checkInput(inputString);
                                        }
                                    }, TextRange.create(0, name.length()));

                    // Copy to the new source file.
                    if (StringUtil.isNotEmpty(newName)) {
                        // For example, "Bar" becomes "Bar.cls" for a class and "Bar.trigger" for a
                        // trigger.
                        final String fileName = newName + (isClass ? ".cls" : ".trigger");
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("User requested to copy " + name + " into " + newName + ".");
                        }
                        // This reassigns the parameter, so the rest of the method always sees a
                        // directory.
                        if (defaultTargetDirectory == null) {
                            defaultTargetDirectory = sourceFile.getContainingDirectory();
                        }
                        final VirtualFile newTargetDirectory = IcPsiUtil.getVirtualFile(defaultTargetDirectory);
                        // If the directory has no virtual file, nothing is created and the copy
                        // ends after a warning.
                        if (newTargetDirectory != null) {
                            // Read the text of the file being copied so that it can be used to write the copy.
                            final String sourceCode = ApplicationManager.getApplication().runReadAction(
                            	    new Computable<String>() {
										@Override
										public String compute() {
	                                        // The text is read inside a read action, before the
	                                        // write action begins, so the write action only works
	                                        // on a plain string.
	                                        return ((PsiFileImpl) sourceFile).getText();
	                            }});

                            // Write the copy in a write action.
                            ApplicationManager.getApplication().runWriteAction(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Create and save the copy of the source file.
                                        VirtualFile newFile = newTargetDirectory.createChildData(ApexCopyHandler.class, fileName);
                                        if (newFile != null) {
                                            // This is a case-insensitive, whole-word replacement
                                            // of every occurrence of the old name, including those
                                            // in comments and string literals. For example, with
                                            // "Foo" renamed to "Bar", "Foo.run(); new foo()"
                                            // becomes "Bar.run(); new Bar()", but "FooHelper" is
                                            // left unchanged. The new name passed the validator's
                                            // pattern, so it contains no "$" or "\" that the
                                            // replacement would interpret.
                                            String newText = sourceCode.replaceAll("(?i)\\b" + name + "\\b", newName);
                                            // An empty source leaves the newly created file empty.
                                            if (StringUtil.isNotEmpty(sourceCode)) {
                                                VfsUtil.saveText(newFile, newText);
                                            }
                                            LOG.info("Copied " + sourceFile.getName() + " into " + newFile.getName() + ".");
                                        }

                                        // Copy the metadata, if it exists.
                                        VirtualFile metadataFile = MetaXmlFileType.getMetaXmlFile(project, IcPsiUtil.getVirtualFile(sourceFile));
                                        if (metadataFile != null) {
                                            // The metadata name is derived from the new file name.
                                            // For example, "Bar.cls" gives "Bar.cls-meta.xml".
                                            String copyName = newFile.getName() + "-meta.xml";
                                            VirtualFile newMetadataFile = VfsUtilCore.copyFile(
                                                    ApexCopyHandler.class,
                                                    metadataFile,
                                                    newTargetDirectory,
                                                    copyName);
                                            // A missing metadata copy only logs a warning; the
                                            // editor still opens and deployment still proceeds.
                                            if (newMetadataFile != null) {
                                                LOG.info("Copied " + metadataFile.getName() + " into " + newMetadataFile.getName() + ".");
                                            } else {
                                                LOG.warn("Failed to copy " + metadataFile.getName() + " into " + copyName + ".");
                                            }
                                        }

                                        // Show the newly created file in an editor.
                                        FileEditorManager.getInstance(project).openFile(newFile, true);

                                        // Deploy the newly created file.
                                        PsiFile newPsiFile = PsiManager.getInstance(project).findFile(newFile);
                                        // Deployment works on the PSI file, so a new file that PSI
                                        // cannot resolve is left open but is not deployed.
                                        if (newPsiFile != null) {
                                            IcFileTemplateUtil.deployCreatedFile(newPsiFile);
                                        } else {
                                            LOG.warn("Failed to find the new source file for deployment.");
                                        }
                                    } catch (IOException e) {
                                        // An IOException from creating, saving or copying skips
                                        // every later step, including opening the editor and
                                        // deploying.
                                        IcExceptionUtil.handleError(e);
                                    }
                                }
                            });
                        } else {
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
     * {@code doClone} does nothing; copying is done through {@code doCopy}.
     *
     * @param element the element to clone (ignored)
     */
    @Override
    public void doClone(PsiElement element) {
        // do nothing
    }
}
