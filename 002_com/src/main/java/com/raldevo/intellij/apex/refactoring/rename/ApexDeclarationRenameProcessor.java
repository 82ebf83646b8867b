/*
 * Handles renaming of Apex declarations and Apex source files, turning one requested rename into a
 * set of linked renames in the shared allRenames map before the platform applies them.
 * prepareRenaming picks a branch by element kind and adds entries: constructors follow their
 * class, overriding methods follow the base method, accessors and same-named parameters follow a
 * field, a top-level declaration follows its file, and a file's -meta.xml follows the file. The
 * calls recurse into each other, and each one stops when an element is already mapped or already
 * has the target name. After the map is built, registerPostRenameCallback stores a callback in
 * postRenameCallback, and only when some renamed source file can be sent to the org. renameElement
 * adds the files it touches to that callback, and getPostRenameCallback hands it back, so
 * prepareRenaming has to run before both of them.
 */
package com.raldevo.intellij.apex.refactoring.rename;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.stub.StubApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.stub.StubApexDeclaration;
import com.raldevo.intellij.apex.refactoring.ApexDeclarationPostRefactoringCallback;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDeclarationRenameProcessor extends RenamePsiElementProcessor {
    /**
     * The org-update callback built by the most recent prepareRenaming. It is reset to null at the
     * start of each registration and stays null when no renamed file resolves to deployable
     * metadata.
     */
    private ApexDeclarationPostRefactoringCallback postRenameCallback = null;

    /**
     * Accepts any Apex declaration or Apex source file, but only while LicenseValidator reports
     * the product as enabled, so with the product disabled this processor never takes part.
     */
    public boolean canProcessElement(@NotNull PsiElement element) {
        // reportNullArgument always throws, so a null element never reaches the instanceof checks
        // below.
        if (element == null) {
            reportNullArgument(0);
        }

        return LicenseValidator.isProductEnabled() && (element instanceof ApexDeclaration || element instanceof ApexSourceFile);
    }

    @Nullable
    @Override
    public PsiElement substituteElementToRename(@NotNull PsiElement element, @Nullable Editor editor) {
        if (element == null) {
            reportNullArgument(1);
        }

        if (element instanceof ApexInvokableDeclaration) {
            ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) element;
            ApexInvokableDeclaration checkedDeclaration = ApexDeclarationUtil.checkForInvocationOnOverriddenDeclaration(invokableDeclaration, "Method Overrides", "rename");
            if (checkedDeclaration != null && !CommonRefactoringUtil.checkReadOnlyStatus(checkedDeclaration.getProject(), checkedDeclaration)) {
                return null;
            }

            return checkedDeclaration;
        } else {
            return super.substituteElementToRename(element, editor);
        }
    }

    @Override
    public void substituteElementToRename(@NotNull PsiElement element, @NotNull Editor editor, @NotNull final Pass<? super PsiElement> pass) {
        if (element == null) {
            reportNullArgument(2);
        }

        if (editor == null) {
            reportNullArgument(3);
        }

        if (pass == null) {
            reportNullArgument(4);
        }

        if (element instanceof ApexInvokableDeclaration) {
            ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) element;
            ApexDeclarationUtil.checkForInvocationOnOverriddenDeclaration(invokableDeclaration, "Rename", editor, new PsiElementProcessor<ApexInvokableDeclaration>() {

                @Override
                public boolean execute(@NotNull ApexInvokableDeclaration apexDeclaration) {
                    ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) apexDeclaration;
                    if (invokableDeclaration == null || !CommonRefactoringUtil.checkReadOnlyStatus(invokableDeclaration.getProject(), invokableDeclaration)) {
                        return false;
                    }

                    pass.pass(invokableDeclaration);
                    return true;
                }
            });

        } else {
            super.substituteElementToRename(element, editor, pass);
        }
    }

    @Override
    public void prepareRenaming(@NotNull PsiElement element, @NotNull String newName, @NotNull Map<PsiElement, String> allRenames) {
        if (element == null) {
            reportNullArgument(5);
        }

        if (newName == null) {
            reportNullArgument(6);
        }

        if (allRenames == null) {
            reportNullArgument(7);
        }

        if (LicenseValidator.isProductEnabled()) {
            if (element instanceof ApexDeclaration) {
                ApexDeclaration apexDeclaration = (ApexDeclaration) element;
                // The old name is read before any renaming happens. Parameters are matched against
                // it further down.
                String existingName = apexDeclaration.getName();

                if (apexDeclaration instanceof ApexClassDeclaration) {
                    prepareRenamingForClassDeclaration((ApexClassDeclaration) apexDeclaration, newName, allRenames);
                } else if (apexDeclaration instanceof ApexConstructorDeclaration) {
                    prepareRenamingForConstructorDeclaration((ApexConstructorDeclaration) apexDeclaration, newName, allRenames);
                } else if (apexDeclaration instanceof ApexInvokableDeclaration) {
                    prepareRenamingForInvokableDeclaration((ApexInvokableDeclaration) apexDeclaration, newName, allRenames);
                } else if (ApexDeclarationUtil.isFieldVariableDeclaration(apexDeclaration)) {
                    ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration) apexDeclaration;
                    Pair<ApexMethodDeclaration, Set<ApexMethodDeclaration>> accessors = ApexDeclarationUtil.getFieldAccessors(variableDeclaration);
                    if (accessors != null) {
                        ApexMethodDeclaration getterDeclaration = accessors.getFirst();
                        if (getterDeclaration != null) {
                            ApexExpressionType expressionType = variableDeclaration.getExpressionType();
                            // The getter name depends on the field being boolean. An unknown
                            // expression type counts as not boolean.
                            boolean returnsBoolean = expressionType != null && expressionType.getDataType() == ApexDataType.BOOLEAN;
                            String newAccessorName = ApexNameUtil.getGetterMethodName(newName, returnsBoolean);
                            allRenames.put(getterDeclaration, newAccessorName);
                            prepareRenamingForInvokableDeclaration(getterDeclaration, newAccessorName, allRenames);
                        }

                        for (ApexMethodDeclaration setterDeclaration : accessors.getSecond()) {
                            // The setter keeps its prefix style, and the prefix check ignores
                            // case. For example, withCount or WithCount keeps "with", while
                            // setCount, or any other name, gets "set".
                            String keyword = StringUtil.startsWithIgnoreCase(setterDeclaration.getName(), "with") ? "with" : "set";
                            String newAccessorName = ApexNameUtil.getSetterMethodName(newName, keyword);
                            allRenames.put(setterDeclaration, newAccessorName);
                            prepareRenamingForInvokableDeclaration(setterDeclaration, newAccessorName, allRenames);

                            List<ApexFormalParameter> formalParameters = setterDeclaration.getParameters();
                            // Only a setter with exactly one parameter can have that parameter
                            // renamed, and only when the parameter's name equals the old field
                            // name ignoring case. For example, renaming field count to total turns
                            // setCount(Integer count) into a parameter named total, while
                            // setCount(Integer c) is left as it is.
                            ApexFormalParameter formalParameter = formalParameters != null && formalParameters.size() == 1 ? ContainerUtil.getFirstItem(formalParameters) : null;
                            if (formalParameter != null && existingName.equalsIgnoreCase(formalParameter.getName())) {
                                allRenames.put(formalParameter, newName);
                            }
                        }
                    }

                    // In every constructor of the enclosing class, parameters whose names match
                    // the old field name ignoring case get the new name. For example, Foo(Integer
                    // count) becomes Foo(Integer total).
                    ApexClassDeclaration classDeclaration = IcPsiUtil.getParentOfType(variableDeclaration, ApexClassDeclaration.class);
                    if (classDeclaration != null) {
                        for (ApexConstructorDeclaration constructorDeclaration : classDeclaration.getConstructorDeclarations()) {
                            for (ApexFormalParameter formalParameter : constructorDeclaration.getParameters()) {
                                if (existingName.equalsIgnoreCase(formalParameter.getName())) {
                                    allRenames.put(formalParameter, newName);
                                }
                            }
                        }
                    }
                } else if (apexDeclaration instanceof ApexPropertyDeclaration) {
                    // Properties do not get the accessor handling. Only constructor parameters
                    // with the same name are renamed.
                    ApexPropertyDeclaration propertyDeclaration = (ApexPropertyDeclaration) apexDeclaration;

                    ApexClassDeclaration classDeclaration = IcPsiUtil.getParentOfType(propertyDeclaration, ApexClassDeclaration.class);
                    if (classDeclaration != null) {
                        for (ApexConstructorDeclaration constructorDeclaration : classDeclaration.getConstructorDeclarations()) {
                            for (ApexFormalParameter formalParameter : constructorDeclaration.getParameters()) {
                                if (existingName.equalsIgnoreCase(formalParameter.getName())) {
                                    allRenames.put(formalParameter, newName);
                                }
                            }
                        }
                    }
                }

                // Runs for every declaration branch. It looks for top-level types or triggers now
                // in the map, so that their files, and those files' -meta.xml, are renamed with
                // them.
                prepareRenamingForTopLevelDeclarations(allRenames);

            } else if (element instanceof ApexSourceFile) {
                ApexSourceFile sourceFile = (ApexSourceFile) element;
                prepareRenamingForSourceFile(sourceFile, newName, allRenames);
            }

            // register the post rename callback
            registerPostRenameCallback(element, allRenames);
        }
    }

    /**
     * Adds each constructor of the class under the new class name. It then recurses into
     * prepareRenamingForConstructorDeclaration, which finds the class already mapped by its caller
     * and stops, so the mutual recursion ends.
     */
    private void prepareRenamingForClassDeclaration(@NotNull ApexClassDeclaration classDeclaration, @NotNull String newName, @NotNull Map<PsiElement, String> allRenames) {
        if (classDeclaration == null) {
            reportNullArgument(8);
        }

        if (newName == null) {
            reportNullArgument(9);
        }

        if (allRenames == null) {
            reportNullArgument(10);
        }

        // prepare renaming for all constructors of a class
        for (ApexConstructorDeclaration constructorDeclaration : classDeclaration.getConstructorDeclarations()) {
            // Skips stub constructors, constructors already in the map, and constructors already
            // named newName. Each is added before recursing, so that later visits see it and stop.
            if (!(constructorDeclaration instanceof StubApexConstructorDeclaration) && !allRenames.containsKey(constructorDeclaration) && !StringUtil.equals(constructorDeclaration.getName(), newName)) {
                allRenames.put(constructorDeclaration, newName);

                prepareRenamingForConstructorDeclaration(constructorDeclaration, newName, allRenames);
            }
        }
    }

    /**
     * A constructor rename also renames its containing class. The class is put into the map first,
     * and prepareRenamingForClassDeclaration then renames the other constructors and skips this
     * one's class because it is already mapped.
     */
    private void prepareRenamingForConstructorDeclaration(@NotNull ApexConstructorDeclaration constructorDeclaration, @NotNull String newName, @NotNull Map<PsiElement, String> allRenames) {
        if (constructorDeclaration == null) {
            reportNullArgument(11);
        }

        if (newName == null) {
            reportNullArgument(12);
        }

        if (allRenames == null) {
            reportNullArgument(13);
        }

        // prepare renaming for class declaration if it hasn't already been added
        ApexClassDeclaration classDeclaration = constructorDeclaration.getContainingTypeDeclaration();
        if (classDeclaration != null && !allRenames.containsKey(classDeclaration) && !StringUtil.equals(classDeclaration.getName(), newName)) {
            allRenames.put(classDeclaration, newName);

            prepareRenamingForClassDeclaration(classDeclaration, newName, allRenames);
        }
    }

    /**
     * newName is a file name with extension, and the declaration gets its base name. For example,
     * renaming Foo.cls to Bar.cls gives the base name Bar.
     */
    private void prepareRenamingForSourceFile(@NotNull ApexSourceFile sourceFile, @NotNull String newName, @NotNull Map<PsiElement, String> allRenames) {
        if (sourceFile == null) {
            reportNullArgument(14);
        }

        if (newName == null) {
            reportNullArgument(15);
        }

        if (allRenames == null) {
            reportNullArgument(16);
        }

        ApexDeclaration topLevelDeclaration = sourceFile.getTopLevelDeclaration();
        if (topLevelDeclaration != null) {
            String declarationName = topLevelDeclaration.getName();
            String sourceFileName = IcMetadataUtil.getMetadataName(sourceFile);
            String newNameWithoutExtension = FileUtilRt.getNameWithoutExtension(newName);

            // The top-level declaration is renamed only when its name matches, ignoring case,
            // either the file's current metadata name or the new base name. A class whose name
            // differs from its file is left as it is.
            if (StringUtil.equalsIgnoreCase(declarationName, sourceFileName) || StringUtil.equalsIgnoreCase(declarationName, newNameWithoutExtension)) {
                // The equality check here is case-sensitive, so a case-only change still applies.
                // For example, file Foo.cls renamed to FOO.cls matches on both tests, the class
                // name "Foo" differs from "FOO", and the class becomes FOO.
                if (!allRenames.containsKey(topLevelDeclaration) && !StringUtil.equals(topLevelDeclaration.getName(), newNameWithoutExtension)) {
                    allRenames.put(topLevelDeclaration, newNameWithoutExtension);

                    if (topLevelDeclaration instanceof ApexClassDeclaration) {
                        prepareRenamingForClassDeclaration((ApexClassDeclaration) topLevelDeclaration, newNameWithoutExtension, allRenames);
                    }
                }
            }
        }

        // The -meta.xml companion is considered even when the file has no top-level declaration,
        // or the declaration was not renamed.
        prepareRenamingForMetaXmlFile(sourceFile, newName, allRenames);
    }

    /**
     * Finds the companion -meta.xml of the source file and maps it to the new file name plus
     * "-meta.xml". Nothing is added when there is no virtual file, no companion, no PSI for it, or
     * when it already has that name.
     */
    private void prepareRenamingForMetaXmlFile(@NotNull ApexSourceFile sourceFile, @NotNull String newFilename, @NotNull Map<PsiElement, String> allRenames) {
        if (sourceFile == null) {
            reportNullArgument(17);
        }

        if (newFilename == null) {
            reportNullArgument(18);
        }

        if (allRenames == null) {
            reportNullArgument(19);
        }

        VirtualFile sourceVirtualFile = IcPsiUtil.getVirtualFile(sourceFile);
        if (sourceVirtualFile != null) {
            Project project = sourceFile.getProject();
            VirtualFile metaXmlFile = MetaXmlFileType.getMetaXmlFile(project, sourceVirtualFile);
            if (metaXmlFile != null) {
                PsiFile psiFile = PsiManager.getInstance(project).findFile(metaXmlFile);
                if (psiFile != null) {
                    // For example, a new file name of Bar.cls gives Bar.cls-meta.xml.
                    String newMetaXmlName = newFilename + "-meta.xml";
                    if (!StringUtil.equals(psiFile.getName(), newMetaXmlName)) {
                        allRenames.put(psiFile, newMetaXmlName);
                    }
                }
            }
        }
    }

    /**
     * Loops over a copy because prepareRenamingForTopLevelDeclaration adds entries to allRenames,
     * and changing the map while iterating it directly would fail. Entries added during the loop
     * are handled by the nested calls, not by this loop.
     */
    private void prepareRenamingForTopLevelDeclarations(@NotNull Map<PsiElement, String> allRenames) {
        if (allRenames == null) {
            reportNullArgument(20);
        }

        for (Map.Entry<PsiElement, String> entry : new HashMap<>(allRenames).entrySet()) {
            PsiElement element = entry.getKey();
            String newName = entry.getValue();

            if (element instanceof ApexTypeDeclaration || element instanceof ApexTriggerDeclaration) {
                ApexDeclaration declaration = (ApexDeclaration) element;
                // Only declarations with no containing type count as top-level. Nested classes do
                // not rename files.
                if (declaration.getContainingTypeDeclaration() == null) {
                    prepareRenamingForTopLevelDeclaration(declaration, newName, allRenames);
                }
            }
        }
    }

    /**
     * Renames the declaration's source file to the new name with the file's current extension,
     * when the declaration name matches the file's metadata name ignoring case and the file is not
     * mapped yet. It then runs the source-file preparation so that the -meta.xml follows.
     */
    private void prepareRenamingForTopLevelDeclaration(@NotNull ApexDeclaration topLevelDeclaration, @NotNull String newName, @NotNull Map<PsiElement, String> allRenames) {
        if (topLevelDeclaration == null) {
            reportNullArgument(21);
        }

        if (newName == null) {
            reportNullArgument(22);
        }

        if (allRenames == null) {
            reportNullArgument(23);
        }

        PsiFile containingFile = IcPsiUtil.getContainingFile(topLevelDeclaration);
        if (containingFile instanceof ApexSourceFile) {
            ApexSourceFile containingSourceFile = (ApexSourceFile) containingFile;
            String declarationName = topLevelDeclaration.getName();
            String sourceFileName = IcMetadataUtil.getMetadataName(containingSourceFile);

            if (StringUtil.equalsIgnoreCase(declarationName, sourceFileName) && !allRenames.containsKey(containingSourceFile)) {
                String extension = FileUtilRt.getExtension(containingSourceFile.getName());
                // For example, renaming class Foo in Foo.cls to Bar gives extension "cls" and the
                // file name Bar.cls.
                String newFileName = newName + "." + extension;
                if (!StringUtil.equals(containingSourceFile.getName(), newFileName)) {
                    allRenames.put(containingSourceFile, newFileName);

                    // The file entry is added before this call, and the declaration is already in
                    // the map, so prepareRenamingForSourceFile does not add the declaration again
                    // or loop back.
                    prepareRenamingForSourceFile(containingSourceFile, newFileName, allRenames);
                }
            }
        }
    }

    /**
     * Maps every derived declaration that is itself invokable to the same new name, skipping those
     * already named newName. Existing entries are overwritten, and the derived declarations' own
     * derived declarations are not visited from here.
     */
    private void prepareRenamingForInvokableDeclaration(@NotNull ApexInvokableDeclaration invokableDeclaration, @NotNull String newName, @NotNull Map<PsiElement, String> allRenames) {
        if (invokableDeclaration == null) {
            reportNullArgument(24);
        }

        if (newName == null) {
            reportNullArgument(25);
        }

        if (allRenames == null) {
            reportNullArgument(26);
        }

        // prepare renaming for all methods that override this method
        List<? extends ApexDeclaration> invokableDerivedDeclarations = invokableDeclaration.getDerivedDeclarations();
        if (!ContainerUtil.isEmpty(invokableDerivedDeclarations)) {
            for (ApexDeclaration apexDeclaration : invokableDerivedDeclarations) {
                if (apexDeclaration instanceof ApexInvokableDeclaration) {
                    ApexInvokableDeclaration invokableDerivedDeclaration = (ApexInvokableDeclaration) apexDeclaration;
                    if (!StringUtil.equals(invokableDerivedDeclaration.getName(), newName)) {
                        allRenames.put(invokableDerivedDeclaration, newName);
                    }
                }
            }
        }
    }

    @Override
    public void renameElement(@NotNull PsiElement element, @NotNull String newName, @NotNull UsageInfo[] usages, @Nullable RefactoringElementListener listener) {
        if (element == null) {
            reportNullArgument(27);
        }

        if (newName == null) {
            reportNullArgument(28);
        }

        if (usages == null) {
            reportNullArgument(29);
        }

        // skip stub declarations
        if (element instanceof StubApexDeclaration) {
            return;
        }

        // add the affected usages to the post refactoring callback
        if (postRenameCallback != null) {
            for (UsageInfo usage : usages) {
                if (usage != null) {
                    postRenameCallback.addAffectedFile(usage.getFile());
                }
            }
        }

        // Does the actual rename of the element and its usages.
        super.renameElement(element, newName, usages, listener);

        if (postRenameCallback != null) {
            // The source file is recorded only after it has been renamed.
            if (element instanceof ApexSourceFile) {
                ApexSourceFile sourceFile = (ApexSourceFile) element;
                postRenameCallback.addAffectedFile(sourceFile);
            }
        }
    }

    @Nullable
    @Override
    public Runnable getPostRenameCallback(@NotNull PsiElement element, @NotNull String newName, @NotNull RefactoringElementListener elementListener) {
        if (element == null) {
            reportNullArgument(30);
        }

        if (newName == null) {
            reportNullArgument(31);
        }

        if (elementListener == null) {
            reportNullArgument(32);
        }

        return postRenameCallback;
    }

    /**
     * Builds the org-update callback from the source files in allRenames, with build selections
     * grouped per module. A linked set keeps insertion order and drops duplicate selections. A
     * file is included only when its module is found and a builder exists for it. Scratch-org
     * modules are included only when the application setting for pushing on rename or move is on.
     */
    private void registerPostRenameCallback(@NotNull PsiElement element, @NotNull Map<PsiElement, String> allRenames) {
        if (element == null) {
            reportNullArgument(33);
        }

        if (allRenames == null) {
            reportNullArgument(34);
        }

        postRenameCallback = null;
        Project project = element.getProject();
        final MultiMap<Module, BuildSelection> buildSelectionsByModule = MultiMap.createLinkedSet();

        for (PsiElement psiElement : allRenames.keySet()) {
            if (psiElement instanceof ApexSourceFile) {
                ApexSourceFile sourceFile = (ApexSourceFile) psiElement;
                final Module module = IcPsiUtil.findModuleForPsiElement(sourceFile);
                if (module != null && (!SfdxUtil.isSfdxScratchOrgModule(module, true) || RaldeVoApplicationSettings.getInstance().isSfdxPushOnRenameMove())) {
                    final ForceComBuilder builder = ForceComBuilderManager.getForceComBuilder(sourceFile);
                    if (builder != null) {
                        final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(sourceFile);
                        if (virtualFile != null) {
                            // Fetches the metadata describe for each file inside a modal progress
                            // task that cannot be cancelled. Any exception goes to IcExceptionUtil
                            // and leaves that file out of the build selections.
                            ProgressManager.getInstance().run(new Task.Modal(project, "Loading Metadata Details", false) {

                                @Override
                                public void run(@NotNull ProgressIndicator progressIndicator) {
                                    if (progressIndicator == null) {
                                        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "progressIndicator", "com/raldevo/intellij/apex/refactoring/rename/ApexDeclarationRenameProcessor$1", "run"));
                                    }

                                    progressIndicator.setIndeterminate(true);
                                    progressIndicator.setText("Loading metadata details for " + builder.getConnection().getConnectionName());

                                    try {
                                        DescribeMetadataObject describeMetadataObject = builder.getMetadataDescribe(module, virtualFile);
                                        if (describeMetadataObject != null) {
                                            // The metadata name is read here, during preparation,
                                            // while the file still has its pre-rename name.
                                            final String lastPathElement = IcMetadataUtil.getMetadataName(sourceFile);
                                            BuildSelection buildSelection = new BuildSelection(describeMetadataObject, null, lastPathElement, null, virtualFile);
                                            buildSelectionsByModule.putValue(module, buildSelection);
                                        }
                                    } catch (Exception e) {
                                        IcExceptionUtil.handleError(project, e);
                                    }

                                    progressIndicator.setIndeterminate(false);
                                    progressIndicator.setFraction(1.0);
                                }
                            });
                        }
                    }
                }
            }
        }

        // A callback, and so a confirmation prompt, is created only if at least one file produced
        // a build selection.
        if (!buildSelectionsByModule.isEmpty()) {
            String confirmationMessage = "Top-level class and/or trigger names have changed. Would you like to update the organization now?" + RaldeVoConstants.LINE_SEPARATOR + "Note that this operation will not be included if you undo the rename refactoring.";
            postRenameCallback = new ApexDeclarationPostRefactoringCallback(project, buildSelectionsByModule, confirmationMessage);
        }
    }

    /**
     * Turns an argument index into a parameter name and a method name, formats the not-null
     * message from them, and always throws IllegalArgumentException. For example, index 25 gives
     * "newName" of prepareRenamingForInvokableDeclaration.
     */
    private static void reportNullArgument(int i) {
        Object[] objects = new Object[3];
        // Indices not listed here, such as 0, 1, 2, 5, 27, 30 and 33, name the parameter
        // "element".
        switch (i) {
            case 3:
                objects[0] = "editor";
                break;
            case 4:
                objects[0] = "renameCallback";
                break;
            case 6:
            case 9:
            case 12:
            case 15:
            case 22:
            case 25:
            case 28:
            case 31:
                objects[0] = "newName";
                break;
            case 7:
            case 10:
            case 13:
            case 16:
            case 19:
            case 20:
            case 23:
            case 26:
            case 34:
                objects[0] = "allRenames";
                break;
            case 8:
                objects[0] = "classDeclaration";
                break;
            case 11:
                objects[0] = "constructorDeclaration";
                break;
            case 14:
            case 17:
                objects[0] = "sourceFile";
                break;
            case 18:
                objects[0] = "newFilename";
                break;
            case 21:
                objects[0] = "topLevelDeclaration";
                break;
            case 24:
                objects[0] = "invokableDeclaration";
                break;
            case 29:
                objects[0] = "usages";
                break;
            case 32:
                objects[0] = "elementListener";
                break;
            default:
                objects[0] = "element";
        }
        objects[1] = "com/raldevo/intellij/apex/refactoring/rename/ApexDeclarationRenameProcessor";
        // Index 0 is not listed here, so it falls through to canProcessElement.
        switch (i) {
            case 1:
            case 2:
            case 3:
            case 4:
                objects[2] = "substituteElementToRename";
                break;
            case 5:
            case 6:
            case 7:
                objects[2] = "prepareRenaming";
                break;
            case 8:
            case 9:
            case 10:
                objects[2] = "prepareRenamingForClassDeclaration";
                break;
            case 11:
            case 12:
            case 13:
                objects[2] = "prepareRenamingForConstructorDeclaration";
                break;
            case 14:
            case 15:
            case 16:
                objects[2] = "prepareRenamingForSourceFile";
                break;
            case 17:
            case 18:
            case 19:
                objects[2] = "prepareRenamingForMetaXmlFile";
                break;
            case 20:
                objects[2] = "prepareRenamingForTopLevelDeclarations";
                break;
            case 21:
            case 22:
            case 23:
                objects[2] = "prepareRenamingForTopLevelDeclaration";
                break;
            case 24:
            case 25:
            case 26:
                objects[2] = "prepareRenamingForInvokableDeclaration";
                break;
            case 27:
            case 28:
            case 29:
                objects[2] = "renameElement";
                break;
            case 30:
            case 31:
            case 32:
                objects[2] = "getPostRenameCallback";
                break;
            case 33:
            case 34:
                objects[2] = "registerPostRenameCallback";
                break;
            default:
                objects[2] = "canProcessElement";
        }
        String exceptionMessage = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", objects);
        throw new IllegalArgumentException(exceptionMessage);
    }
}
