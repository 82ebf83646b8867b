package com.raldevo.intellij.apex.refactoring.changeSignature;

import com.raldevo.intellij.apex.editor.commenter.ApexCommenter;
import com.raldevo.intellij.apex.editor.documentation.ApexDocumentationProvider;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexClassBody;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration.Visibility;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvocation;
import com.raldevo.intellij.apex.psi.ApexInvocationSelector;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.reference.ApexDerivedDeclarationReference;
import com.raldevo.intellij.apex.refactoring.rename.ApexResolveSnapshotProvider;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.TokenSet;
import com.intellij.refactoring.changeSignature.ChangeInfo;
import com.intellij.refactoring.changeSignature.ChangeSignatureUsageProcessor;
import com.intellij.refactoring.changeSignature.ParameterInfo;
import com.intellij.refactoring.rename.ResolveSnapshotProvider;
import com.intellij.refactoring.rename.ResolveSnapshotProvider.ResolveSnapshot;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import static com.raldevo.intellij.apex.lang.ApexDataType.VOID;
import static com.raldevo.intellij.apex.psi.ApexTypes.CONSTRUCTOR_DECLARATION;
import static com.raldevo.intellij.apex.psi.ApexTypes.DOC_COMMENT;
import static com.raldevo.intellij.apex.psi.ApexTypes.LBRACE;
import static com.raldevo.intellij.apex.psi.ApexTypes.LPAREN;
import static com.raldevo.intellij.apex.psi.ApexTypes.METHOD_DECLARATION;
import static com.raldevo.intellij.apex.psi.ApexTypes.RPAREN;
import static com.raldevo.intellij.apex.psi.ApexTypes.THIS;
import static com.raldevo.intellij.apex.util.ApexUtil.createApexFile;
import static com.raldevo.intellij.util.IcPsiUtil.getContainingFile;
import static com.raldevo.intellij.util.IcPsiUtil.getElementType;
import static com.raldevo.intellij.util.IcPsiUtil.getLocation;
import static com.raldevo.intellij.util.IcPsiUtil.getParentOfType;
import static com.intellij.openapi.util.text.StringUtil.join;
import static com.intellij.psi.TokenType.WHITE_SPACE;
import static com.intellij.psi.util.PsiTreeUtil.collectElements;
import static com.intellij.psi.util.PsiTreeUtil.collectElementsOfType;
import static com.intellij.psi.util.PsiTreeUtil.getNextSiblingOfType;
import static com.intellij.psi.util.PsiTreeUtil.skipWhitespacesBackward;
import static com.intellij.util.ArrayUtil.getFirstElement;
import static com.intellij.util.ArrayUtil.getLastElement;
import static com.intellij.util.ArrayUtil.isEmpty;
import static com.intellij.util.containers.ContainerUtil.addAllNotNull;
import static com.intellij.util.containers.ContainerUtil.getFirstItem;
import static com.intellij.util.containers.ContainerUtil.getLastItem;
import static com.intellij.util.containers.ContainerUtil.isEmpty;

/**
 * Processor for change signature usages.
 */
public class ApexChangeSignatureUsageProcessor implements ChangeSignatureUsageProcessor {

    private final static Logger LOG = Logger.getInstance(ApexChangeSignatureUsageProcessor.class);

    /**
     * Usages are collected in a fixed order: derived declaration names, references to the method
     * and its derived declarations, parameter references, then the ApexDoc comment. A change info
     * of another type yields an empty array.
     */
    @Override
    public UsageInfo[] findUsages(ChangeInfo info) {

        // Container for the usage info collection.
        List<UsageInfo> usageInfos = new LinkedList<>();

        if (info instanceof ApexChangeInfo) {
            ApexChangeInfo apexChangeInfo = (ApexChangeInfo) info;

            if (LOG.isDebugEnabled()) {
                LOG.debug("Finding usages for change info: " + apexChangeInfo.toMultilineString());
            }

            // Primary method being refactored.
            ApexInvokableDeclaration method = apexChangeInfo.getMethod();

            // Collect all derived declarations.
            Set<? extends ApexDeclaration> derivedDeclarations = ApexDeclarationUtil.getAllDerivedDeclarations(method);

            if (!isEmpty(derivedDeclarations)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Derived declarations: { " + join(derivedDeclarations, ApexDeclaration::getUniqueFullName, ", ") + " }");
                }
            }

            //////////////////////////////////////////////////////////////////////////////////
            // Derived declarations
            //////////////////////////////////////////////////////////////////////////////////
            //
            // If we're *not* generating a delegate and there are any derived declarations,
            // then generate usages for them.
            //

            if (!apexChangeInfo.isGenerateDelegate() && !isEmpty(derivedDeclarations)) {

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Not generating a delegate. Adding derived declaration usages.");
                }

                for (ApexDeclaration derivedDeclaration : derivedDeclarations) {

                    if (derivedDeclaration instanceof ApexInvokableDeclaration) {
                        ApexInvokableDeclaration derivedMethodDeclaration = (ApexInvokableDeclaration) derivedDeclaration;

                        ApexNameIdentifier nameIdentifier = derivedMethodDeclaration.getNameIdentifier();

                        // A derived declaration without a name identifier contributes no usages.
                        for (PsiReference psiReference : (nameIdentifier!= null ? nameIdentifier.getReferences() : PsiReference.EMPTY_ARRAY)) {

                            // Only derived declaration references are taken from the name.
                            // processUsage routes them to processDerivedDeclarationUsage after the
                            // primary method has changed.
                            if (psiReference instanceof ApexDerivedDeclarationReference) {
                                ApexDerivedDeclarationReference derivedDeclarationReference = (ApexDerivedDeclarationReference) psiReference;

                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Adding derived declaration usage info for " + derivedDeclaration.getUniqueFullName() + " at " + getLocation(derivedDeclarationReference.getElement()) + ".");
                                }

                                usageInfos.add(new ApexMethodUsageInfo(derivedDeclarationReference));
                            }
                        }
                    }
                }
            }

            //////////////////////////////////////////////////////////////////////////////////
            // Method usages
            //////////////////////////////////////////////////////////////////////////////////
            //
            // Find usages if visibility is changing or the signature is changing
            // and we're not going to create a new delegate method.
            //

            if (!apexChangeInfo.isGenerateDelegate() && (apexChangeInfo.isVisibilityChanged() || apexChangeInfo.isSignatureChanged())) {

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Not generating a delegate, and visibility and/or signature changed. Finding usages.");
                }

                // Collect declarations to search for references.
                Set<ApexDeclaration> declarations = new LinkedHashSet<>();
                // The LinkedHashSet searches the primary method first, then each derived
                // declaration once, in their set order. addAllNotNull skips null entries.
                declarations.add(method);
                ContainerUtil.addAllNotNull(declarations, derivedDeclarations);

                for (ApexDeclaration apexDeclaration : declarations) {

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    Finding usages for " + apexDeclaration.getUniqueFullName() + ".");
                    }

                    Processor<PsiReference> referenceProcessor = new Processor<PsiReference>() {

                        @Override
                        public boolean process(PsiReference reference) {
                            // Derived declaration references are collected above from the derived
                            // declarations' names. Skipping them here keeps them from being added
                            // a second time as ordinary method usages.
                            if (!(reference instanceof ApexDerivedDeclarationReference)) {

                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("      Adding method usage info for reference '" + reference.getCanonicalText() + "' at " + getLocation(reference.getElement()) + ".");
                                }

                                // If this isn't a derived declaration reference, then handle it as
                                // a usage of the method.
                                usageInfos.add(new ApexMethodUsageInfo(reference));
                            }
                            // Returning true lets the search continue through all references.
                            return true;
                        }
                    };

                    // The search is bounded by the declaration's own use scope.
                    ReferencesSearch.search(apexDeclaration, apexDeclaration.getUseScope()).forEach(referenceProcessor);
                }
            } else {

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Generating a delegate or neither visibility nor signature changed. Skipping method usages.");
                }
            }

            //////////////////////////////////////////////////////////////////////////////////
            // Method parameter usages
            //////////////////////////////////////////////////////////////////////////////////
            //
            // Find usages if any method parameters have changed.
            //

            if (apexChangeInfo.isParameterTypesChanged() ||
                apexChangeInfo.isParameterNamesChanged() ||
                apexChangeInfo.isParameterSetOrOrderChanged()) {

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Method parameters have changed. Finding parameter usages.");
                }

                // Collect change info objects for processing references to method parameters.
                List<ApexChangeInfo> changeInfos = new LinkedList<>();
                // The primary change info comes first, then a copy for each derived invokable.
                // Each derived declaration declares its own parameter elements, whose references
                // must be found separately. Unlike the two blocks above, this block runs even when
                // a delegate is generated.
                changeInfos.add(apexChangeInfo);

                for (ApexDeclaration derivedDeclaration : derivedDeclarations) {

                    if (derivedDeclaration instanceof ApexInvokableDeclaration) {
                        ApexInvokableDeclaration derivedInvokable = (ApexInvokableDeclaration) derivedDeclaration;

                        ApexChangeInfo derivedChangeInfo = apexChangeInfo.cloneForDerivedDeclaration(derivedInvokable);
                        changeInfos.add(derivedChangeInfo);
                    }
                }

                for (ApexChangeInfo changeInfo : changeInfos) {

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Finding parameter usages for change info: " + changeInfo);
                    }

                    // Add renamed method parameter usages.
                    for (Pair<ApexFormalParameter, ApexParameterInfo> pair : ApexMethodParameterUsageInfo.getRenamedParameters(changeInfo)) {
                        ApexFormalParameter formalParameter = pair.getFirst();
                        ApexParameterInfo parameterInfo = pair.getSecond();

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("    Finding usages of renamed parameter '" + formalParameter.getName() + "' => '" + parameterInfo.getName() + "'.");
                        }

                        Processor<PsiReference> referenceProcessor = reference -> {

                            if (LOG.isDebugEnabled()) {
                                LOG.debug("      Adding parameter usage info for reference '" + reference.getCanonicalText() + "' at " + getLocation(reference.getElement()) + ".");
                            }

                            // A renamed-parameter usage keeps the new parameter info, which
                            // processMethodParameterUsage reads to rewrite the reference.
                            usageInfos.add(new ApexMethodParameterUsageInfo(reference, formalParameter, parameterInfo));
                            return true;
                        };

                        ReferencesSearch.search(formalParameter, formalParameter.getUseScope()).forEach(referenceProcessor);
                    }

                    // Add removed method parameter usages.
                    for (ApexFormalParameter parameter : ApexMethodParameterUsageInfo.getRemovedParameters(changeInfo)) {

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("    Finding usages of removed parameter '" + parameter.getName() + "'.");
                        }

                        Processor<PsiReference> referenceProcessor = reference -> {

                            if (LOG.isDebugEnabled()) {
                                LOG.debug("      Adding parameter usage info for reference '" + reference.getCanonicalText() + "' at " + getLocation(reference.getElement()) + ".");
                            }

                            // Removed-parameter usages carry no new parameter.
                            // processMethodParameterUsage only rewrites renamed parameters, so
                            // these references are listed as usages but not edited there.
                            usageInfos.add(new ApexMethodParameterUsageInfo(reference, parameter));
                            return true;
                        };

                        ReferencesSearch.search(parameter, parameter.getUseScope()).forEach(referenceProcessor);
                    }
                }

            } else {

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Method parameters have not changed. Skipping parameter usages.");
                }
            }

            //////////////////////////////////////////////////////////////////////////////////
            // ApexDoc comment usages
            //////////////////////////////////////////////////////////////////////////////////
            //
            // Find usages if any method parameters have changed or the return type changed.
            //

            if (apexChangeInfo.isParameterTypesChanged() ||
                apexChangeInfo.isParameterNamesChanged() ||
                apexChangeInfo.isParameterSetOrOrderChanged() ||
                apexChangeInfo.isReturnTypeChanged()) {

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Method parameters and/or return type have changed. Checking to see if the method has an ApexDoc comment.");
                }

                // Find the ApexDoc comment.
                PsiElement docCommentElement = ApexDocumentationProvider.getDocumentationCommentElement(method);

                // isApexDocComment also guards the cast below: a null element or an ordinary
                // comment takes the else branch. Only the primary method's comment is added as a
                // usage, not the comments of derived declarations.
                if (ApexCommenter.isApexDocComment(docCommentElement)) {

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    There is an ApexDoc comment for the method. Adding a usage.");
                    }

                    PsiComment comment = (PsiComment) docCommentElement;

                    usageInfos.add(new ApexDocCommentUsageInfo(comment));

                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    There is no ApexDoc comment for the method.");
                    }
                }

            } else {

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Method parameters and return type have not changed. Skipping ApexDoc comment usage.");
                }
            }
        }

        // Return all collected usage infos.
        return usageInfos.toArray(new UsageInfo[0]);
    }

    /**
     * Only Apex change info is processed; any other kind returns false without touching the code.
     */
    @Override
    public boolean processPrimaryMethod(ChangeInfo changeInfo) {

        boolean success = false;

        if (changeInfo instanceof ApexChangeInfo) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("Processing the primary method.");
            }

            // Process the main method declaration for the change info.
            success = processMethod((ApexChangeInfo) changeInfo);
        }

        return success;
    }

    /**
     * Processes the method declaration changes described by the change info instance.
     * @param changeInfo Change information for the method declaration.
     * @return True if the method was changed, false otherwise.
     */
    private static boolean processMethod(@NotNull ApexChangeInfo changeInfo) {

        boolean changed = false;

        if (LOG.isDebugEnabled()) {
            LOG.debug("Processing method: " + changeInfo.toMultilineString());
        }

        // Determine whether a suite of delegate-related conditions are met.
        boolean isGenerateDelegate = changeInfo.isGenerateDelegate();
        boolean isSignatureChanged = changeInfo.isSignatureChanged();

        String originalInvokableDeclarationText = null;
        List<String> originalParameterNames = new LinkedList<>();

        // The original text and parameter names must be captured before any of the steps below
        // rewrite the declaration, because the delegate is built from them at the end. They stay
        // null and empty unless a delegate is requested and the signature changes. That is also
        // the only case in which generateDelegate is called.
        if (isGenerateDelegate && isSignatureChanged) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("  Asked to generate a delegate and the signature has changed. Storing original details for delegate generation.");
            }

            // Primary method being refactored.
            ApexInvokableDeclaration method = changeInfo.getMethod();
            Project project = method.getProject();

            PsiFile psiFile = getContainingFile(method);

            // Store original text for the method, including any ApexDoc comment (will be assigned
            // to the new delegate). Generation happens later in processing.
            if (psiFile != null) {
                PsiElement docCommentElement = ApexDocumentationProvider.getDocumentationCommentElement(method);

                int startOffset;
                int endOffset;

                // The range starts at the doc comment when there is one, so that the delegate
                // carries the old ApexDoc along with the old signature.
                if (docCommentElement != null) {
                    startOffset = docCommentElement.getTextRange().getStartOffset();
                    endOffset = method.getTextRange().getEndOffset();

                } else {
                    startOffset = method.getTextRange().getStartOffset();
                    endOffset = method.getTextRange().getEndOffset();
                }

                // Expand offsets to cover whole lines.
                Document fileDocument = PsiDocumentManager.getInstance(project).getDocument(psiFile);

                // Widening to whole lines keeps the indentation in front of the declaration, and
                // any text after its closing brace on the same line. For example, a method
                // starting at offset 104 on a line that begins at offset 100 is captured from 100.
                // Without a document, the exact element offsets are used.
                if (fileDocument != null) {
                    startOffset = fileDocument.getLineStartOffset(fileDocument.getLineNumber(startOffset));
                    endOffset = fileDocument.getLineEndOffset(fileDocument.getLineNumber(endOffset));
                }

                // Retain the original text to use for the delegate.
                originalInvokableDeclarationText = TextRange.create(startOffset, endOffset).substring(psiFile.getText());

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  The original declaration text is:\n" + originalInvokableDeclarationText);
                }
            }

            // Retain the original parameter names.
            for (ApexFormalParameter parameter : method.getParameters()) {
                // These names are read before processMethodParameters replaces the list.
                // generateDelegate maps each new parameter's old index to one of these names to
                // forward the delegate's own parameters.
                originalParameterNames.add(parameter.getName());
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug("  The original parameter names are { " + StringUtil.join(originalParameterNames, ", ") + " }.");
            }
        }

        // Process the change info into actual refactoring changes in children elements of the method.
        changed |= processMethodVisibility(changeInfo);
        // These steps use |= rather than ||, so every step runs even after an earlier one reports
        // a change. The order is visibility, return type, name, parameters, then body
        // initializations.
        changed |= processMethodReturnType(changeInfo);
        changed |= processMethodName(changeInfo);
        changed |= processMethodParameters(changeInfo);

        // Add member variable initializations to the body.
        changed |= processMemberVariableInitializations(changeInfo);

        if (changed && isGenerateDelegate && isSignatureChanged) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("  The declaration was processed, we're supposed to generate a delegate, and the signature changed. Generating the delegate.");
            }

            // Generate the delegate.
            changed |= generateDelegate(changeInfo, originalInvokableDeclarationText, originalParameterNames);
        }

        // Return true if the method has changed, false otherwise.
        return changed;
    }

    /**
     * Processes the visibility modifier for the method declaration.
     * @param changeInfo Change information for the method declaration.
     * @return True if the visibility was processed, false otherwise.
     */
    private static boolean processMethodVisibility(@NotNull ApexChangeInfo changeInfo) {

        boolean changed = false;

        if (changeInfo.isVisibilityChanged()) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("    The visibility has changed.");
            }

            // Primary method being refactored.
            ApexInvokableDeclaration method = changeInfo.getMethod();
            Project project = method.getProject();

            // Attempt to locate the visibility modifier element.
            PsiElement visibilityModifierElement = method.getVisibilityModifierElement();

            if (visibilityModifierElement != null) {

                // The method has a visibility modifier.
                Visibility newVisibility = changeInfo.getNewVisibility();

                if (newVisibility != null) {

                    // There is a new visibility. Replace the existing modifier with it.
                    String newVisibilityApexForm = newVisibility.getApexForm(project);

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("      Changing '" + visibilityModifierElement.getText() + "' to '" + newVisibilityApexForm + "'.");
                    }

                    // Collect visibility elements from a new method.
                    PsiFile newMethodFile = createApexFile(project, newVisibilityApexForm + " void dummy() {}");
                    // The modifier is taken from a parsed dummy declaration so that the
                    // replacement is a modifier element rather than raw text. The first element
                    // whose type is a visibility modifier is used. If the dummy yields none, the
                    // existing modifier stays in place and a warning is logged.
                    PsiElement[] newMethodVisibilityElements = collectElements(newMethodFile, element -> ApexDeclaration.VISIBILITY_MODIFIER_ELEMENT_TYPES.contains(getElementType(element)));
                    PsiElement newVisibilityElement = getFirstElement(newMethodVisibilityElements);

                    if (newVisibilityElement != null) {

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("      Replacing the visibility modifier element.");
                        }

                        // Replace existing visibility modifier element with a new one.
                        visibilityModifierElement.replace(newVisibilityElement);

                        // The method has changed.
                        changed = true;

                    } else {
                        LOG.warn("New visibility modifier element not found.");
                    }

                } else {
                    // There is no new visibility. Delete the visibility modifier element.

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("      Removing visibility modifier element '" + visibilityModifierElement.getText() + "'.");
                    }

                    visibilityModifierElement.delete();
                }

            } else {
                // There is no visibility modifier element on the method. Add one as the first element.

                Visibility newVisibility = changeInfo.getNewVisibility();

                if (newVisibility != null) {

                    String newVisibilityApexForm = newVisibility.getApexForm(project);

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("      Adding a '" + newVisibilityApexForm + "' visibility modifier.");
                    }

                    PsiElement existingModifiersElement = method.getModifiersElement();

                    if (existingModifiersElement != null) {

                        // Collect visibility elements from a new method.
                        PsiFile dummyFile = createApexFile(project, newVisibilityApexForm + " void dummy() {}");
                        PsiElement[] dummyVisibilityElements = collectElements(dummyFile, element -> ApexDeclaration.VISIBILITY_MODIFIER_ELEMENT_TYPES.contains(getElementType(element)));
                        PsiElement dummyVisibilityElement = getFirstElement(dummyVisibilityElements);

                        if (dummyVisibilityElement != null) {

                            // Add the dummy visibility modifier element and a whitespace element after it.
                            PsiWhiteSpace whiteSpaceAfter = getNextSiblingOfType(dummyVisibilityElement.getParent(), PsiWhiteSpace.class);

                            // The whitespace is the one following the modifier's parent in the
                            // dummy declaration, so its copy supplies the separator between the
                            // new modifier and what follows. If the dummy has no such whitespace,
                            // nothing is added.
                            if (whiteSpaceAfter != null) {

                                // Try to add the visibility modifier before all other existing elements.
                                PsiElement existingModifiedFirstElement = getFirstElement(collectElements(existingModifiersElement, element -> element != existingModifiersElement));

                                if (existingModifiedFirstElement != null) {
                                    // Both are added before the same anchor, so they end up as
                                    // modifier, whitespace, then the existing first modifier. For
                                    // example, "static void foo()" with new visibility public
                                    // becomes "public static void foo()".
                                    existingModifiersElement.addBefore(dummyVisibilityElement, existingModifiedFirstElement);
                                    existingModifiersElement.addBefore(whiteSpaceAfter, existingModifiedFirstElement);
                                } else {

                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("      Adding the new visibility modifier as the only modifier.");
                                    }

                                    existingModifiersElement.add(dummyVisibilityElement);
                                    existingModifiersElement.add(whiteSpaceAfter);
                                }
                            }
                        }

                    } else {
                        LOG.warn("Failed to find the existing modifiers element.");
                    }
                }
            }

        } else {

            if (LOG.isDebugEnabled()) {
                LOG.debug("    The visibility did not change.");
            }
        }

        // Return true if the method has changed, false otherwise.
        return changed;
    }

    /**
     * Processes the return type for the method declaration.
     * @param changeInfo Change information for the method declaration.
     * @return True if the return type was processed, false otherwise.
     */
    private static boolean processMethodReturnType(@NotNull ApexChangeInfo changeInfo) {

        boolean changed = false;

        if (changeInfo.isReturnTypeChanged()) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("    The return type has changed.");
            }

            // Primary method being refactored.
            ApexInvokableDeclaration method = changeInfo.getMethod();
            Project project = method.getProject();

            // Get the type and void elements of the method.
            //
            PsiElement typeElement = null;
            PsiElement voidElement = null;

            // Only methods and interface methods carry a type or void element. For any other
            // invokable, such as a constructor, both stay null and the warning below is logged.
            if (method instanceof ApexMethodDeclaration) {
                ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) method;
                typeElement = methodDeclaration.getType();
                voidElement = methodDeclaration.getVoid();
            } else if (method instanceof ApexInterfaceMethodDeclaration) {
                ApexInterfaceMethodDeclaration interfaceMethodDeclaration = (ApexInterfaceMethodDeclaration) method;
                typeElement = interfaceMethodDeclaration.getType();
                voidElement = interfaceMethodDeclaration.getVoid();
            }

            // Locate the existing method return type element or void element.
            PsiElement existingTypeAnchor = typeElement != null ? typeElement : voidElement;

            if (existingTypeAnchor != null) {

                // Get the new return type and compose it into a dummy method declaration. Collect elements
                // from the method.
                String newReturnTypeName = changeInfo.getNewReturnTypeName();

                if (LOG.isDebugEnabled()) {
                    LOG.debug("      Changing the return type from '" + existingTypeAnchor.getText() + "' to '" + newReturnTypeName + "'.");
                }

                // A dummy method with the new return type is parsed so that either a type or
                // "void" comes out as an element. On each side the anchor is the type element, or
                // else the void element, which lets a void method gain a type and the reverse.
                PsiFile dummyMethodFile = createApexFile(project, newReturnTypeName + " dummy() {}");
                Collection<ApexMethodDeclaration> methodDeclarations = collectElementsOfType(dummyMethodFile, ApexMethodDeclaration.class);
                ApexMethodDeclaration newMethodDeclaration = getFirstItem(methodDeclarations);

                if (newMethodDeclaration != null) {

                    // Get the new return type element or the new void element.
                    PsiElement newTypeElement = newMethodDeclaration.getType();
                    PsiElement newVoidElement = newMethodDeclaration.getVoid();

                    PsiElement newTypeAnchor = newTypeElement != null ? newTypeElement : newVoidElement;

                    if (newTypeAnchor != null) {

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("      Replacing the return type element.");
                        }

                        // Replace the return type element.
                        existingTypeAnchor.replace(newTypeAnchor);

                        // Note that the method has changed.
                        changed = true;

                    } else {
                        LOG.warn("New return type element not found.");
                    }

                } else {
                    LOG.warn("New method declaration not found.");
                }

            } else {
                LOG.warn("No existing return type element found.");
            }

        } else {

            if (LOG.isDebugEnabled()) {
                LOG.debug("    The return type did not change.");
            }
        }

        // Return true if the method has changed, false otherwise.
        return changed;
    }

    /**
     * Processes the name for the method declaration.
     * @param changeInfo Change information for the method declaration.
     * @return True if the name was processed, false otherwise.
     */
    private static boolean processMethodName(@NotNull ApexChangeInfo changeInfo) {

        boolean changed = false;

        if (changeInfo.isNameChanged()) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("    The name has changed.");
            }

            // Primary method being refactored.
            ApexInvokableDeclaration method = changeInfo.getMethod();
            Project project = method.getProject();

            // Locate the existing method name element.
            ApexNameIdentifier existingNameElement = method.getNameIdentifier();

            if (existingNameElement != null) {

                // Get and output the new name.
                String newName = changeInfo.getNewName();

                if (LOG.isDebugEnabled()) {
                    LOG.debug("      Changing the name from '" + existingNameElement.getText() + "' to '" + newName + "'.");
                }

                // Collect name elements from a new dummy method.
                PsiFile dummyMethodFile = createApexFile(project, "void " + newName + "() {}");
                // The dummy "void newName() {}" declares only the method, so the first name
                // identifier in it is the new method name.
                Collection<ApexNameIdentifier> nameIdentifiers = collectElementsOfType(dummyMethodFile, ApexNameIdentifier.class);
                ApexNameIdentifier newNameIdentifier = getFirstItem(nameIdentifiers);

                if (newNameIdentifier != null) {

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("      Replacing the name element.");
                    }

                    // Replace the name element.
                    existingNameElement.replace(newNameIdentifier);

                    // Note that the method has changed.
                    changed = true;

                } else {
                    LOG.warn("New name element not found.");
                }

            } else {
                LOG.warn("No existing name element found.");
            }

        } else {

            if (LOG.isDebugEnabled()) {
                LOG.debug("    The name did not change.");
            }
        }

        // Return true if the method has changed, false otherwise.
        return changed;
    }

    /**
     * Processes the parameters for the method declaration.
     * @param changeInfo Change information for the method declaration.
     * @return True if the parameters were processed, false otherwise.
     */
    private static boolean processMethodParameters(@NotNull ApexChangeInfo changeInfo) {

        boolean changed = false;

        // Process parameter changes.
        if (changeInfo.isParameterTypesChanged() || changeInfo.isParameterNamesChanged() || changeInfo.isParameterSetOrOrderChanged()) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("    The parameters have changed.");
            }

            // Primary method being refactored.
            ApexInvokableDeclaration method = changeInfo.getMethod();
            Project project = method.getProject();

            // Locate the existing method parameters.
            ApexFormalParameters existingFormalParametersElement = method.getFormalParameters();

            if (existingFormalParametersElement != null) {

                //
                // Look for opportunities to retain existing formatting.
                // In particular the following constructs are worth honoring:
                //
                // - Open paren should be on its own line.
                // - Close paren should be on its own line.
                // - Each parameter should be on its own line.
                //
                // Detect all of those conditions, if they exist, and use that
                // information to determine line separation.
                //

                if (LOG.isDebugEnabled()) {
                    LOG.debug("      Trying to determine the current parameter formatting style so that it can be preserved.");
                }

                // Determine formatting options.
                boolean openParenOwnLine = false;
                boolean closeParenOwnLine = false;
                boolean eachParamOwnLine = false;

                List<ApexFormalParameter> parameters = existingFormalParametersElement.getFormalParameterList();

                // With no existing parameters, all three flags stay false and the new list is
                // written on one line.
                if (!isEmpty(parameters)) {

                    // Locate the parameter formatting options.
                    PsiFile containingFile = getContainingFile(method);
                    Document document = (containingFile != null ? PsiDocumentManager.getInstance(project).getDocument(containingFile) : null);

                    if (document != null) {

                        // Collect the open and close paren elements from the parent, if there are any.
                        PsiElement[] openAndCloseParenElements = collectElements(existingFormalParametersElement, e -> getElementType(e) == LPAREN || getElementType(e) == RPAREN);
                        // A paren is only recognized as the first or last collected element. If
                        // the first is not LPAREN or the last is not RPAREN, that paren counts as
                        // missing and its line number is -1.
                        PsiElement openParenElement = (getElementType(getFirstElement(openAndCloseParenElements)) == LPAREN ? getFirstElement(openAndCloseParenElements) : null);
                        PsiElement closeParenElement = (getElementType(getLastElement(openAndCloseParenElements)) == RPAREN ? getLastElement(openAndCloseParenElements) : null);

                        // Determine the line numbers.
                        int openParenLineNumber = (openParenElement != null ? document.getLineNumber(openParenElement.getTextOffset()) : -1);
                        int closeParenLineNumber = (closeParenElement != null ? document.getLineNumber(closeParenElement.getTextOffset()) : -1);

                        // If both parens are present and they're on different lines, see if they should retain that relationship.
                        if (openParenLineNumber < closeParenLineNumber) {

                            // Handle the open paren case.
                            //

                            // Get the line number of the first parameter.
                            ApexFormalParameter firstParameter = getFirstItem(parameters);
                            int firstParameterLineNumber = (firstParameter != null ? document.getLineNumber(firstParameter.getTextOffset()) : -1);

                            // A first parameter starting on a later line than the open paren is
                            // read as a line break after "(", and the new list then starts with a
                            // newline.
                            if (firstParameterLineNumber > openParenLineNumber) {

                                // The open paren and first parameter are on different lines. Doesn't mean that they're
                                // intentionally on different lines, but it's a reasonable assumption. Note the fact and move along.

                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("      The open paren should be on its own line.");
                                }

                                openParenOwnLine = true;
                            }

                            // Handle the close paren case.
                            //

                            // Get the line number of the last parameter.
                            ApexFormalParameter lastParameter = getLastItem(parameters);
                            int lastParameterLineNumber = (lastParameter != null ? document.getLineNumber(lastParameter.getTextOffset()) : -1);

                            // The comparison uses the start of the last parameter. So a parameter
                            // that spans lines and ends on the close paren's line also sets this
                            // flag.
                            if (closeParenLineNumber > lastParameterLineNumber) {

                                // The close paren and last parameter are on different lines. Doesn't mean that they're
                                // intentionally on different lines, but it's a reasonable assumption. Note the fact and move along.

                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("      The close paren should be on its own line.");
                                }

                                closeParenOwnLine = true;
                            }
                        }

                        // If the method has more than one parameter, see if each parameter is on its own line, which is likely intentional.
                        if (parameters.size() > 1) {

                            // Collect all of the parameter line numbers.
                            Set<Integer> parameterLineNumbers = new HashSet<>();
                            // For example, three parameters starting on lines 10, 11 and 12 give
                            // three distinct lines, so one per line is kept. Three starting on
                            // lines 10, 10 and 11 give only two, so the new list is joined with ",
                            // " instead.
                            for (ApexFormalParameter parameter : parameters) {
                                parameterLineNumbers.add(document.getLineNumber(parameter.getTextOffset()));
                            }

                            // If parameters are unique to lines and there are as many lines as parameters,
                            // then assume that the intention is to retain the 'one per line' formatting.
                            eachParamOwnLine = (parameterLineNumbers.size() == parameters.size());

                            if (LOG.isDebugEnabled() && eachParamOwnLine) {
                                LOG.debug("      Each parameter should be on its own line.");
                            }
                        }
                    } else {
                        LOG.warn("The document could not be found.");
                    }

                } else {

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("      No parameters in the current signature.");
                    }
                }

                //
                // Compose the new parameter list and create a dummy method to host it.
                //

                // Compose the type and name of each new parameter.
                List<String> parentParameterStrings = new LinkedList<>();

                // Each entry is "type name", with the type name taken relative to this method. For
                // example, new parameters String a and Integer b give "(String a, Integer b)" with
                // no flag set, and "(\nString a,\nInteger b\n)" with all three set. An empty new
                // list with no flag set gives "()". The dummy method lets the whole parameter list
                // be parsed as one element and swapped in.
                for (ApexParameterInfo newParameter : changeInfo.getNewParameters()) {
                    parentParameterStrings.add(newParameter.getTypeName(method) + " " + newParameter.getName());
                }

                // Compose the new parameter list string.
                String newParameterListString = "(" + (openParenOwnLine ? "\n" : "") + StringUtil.join(parentParameterStrings, "," + (eachParamOwnLine ? "\n" : " ")) + (closeParenOwnLine ? "\n" : "") + ")";

                if (LOG.isDebugEnabled()) {
                    LOG.debug("      Formatted the new parameter list:\n" + newParameterListString);
                }

                // Collect parameters from the new method and replace all of the existing parameters in the method being refactored.
                PsiFile dummyMethodFile = createApexFile(project, "void dummy" + newParameterListString + " {}");
                Collection<ApexFormalParameters> psiFormalParameters = collectElementsOfType(dummyMethodFile, ApexFormalParameters.class);
                ApexFormalParameters newParametersElement = getFirstItem(psiFormalParameters);

                if (newParametersElement != null) {

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("      Replacing the parameters element.");
                    }

                    // Replace the parameters with the new parameters.
                    existingFormalParametersElement.replace(newParametersElement);

                    // Note that the method has changed.
                    changed = true;

                } else {
                    LOG.warn("New parameters element not found.");
                }

            } else {
                LOG.warn("No existing parameters element found.");
            }

        } else {

            if (LOG.isDebugEnabled()) {
                LOG.debug("    The parameters did not change.");
            }
        }

        // Return true if the method has changed, false otherwise.
        return changed;
    }

    /**
     * Processes the member variable initializations for the method declaration.
     * @param changeInfo Change information for the method declaration.
     * @return True if one or more member variable initializations were performed, false otherwise.
     */
    private static boolean processMemberVariableInitializations(@NotNull ApexChangeInfo changeInfo) {

        boolean changed = false;

        // Process member variable initializations.
        Map<ApexParameterInfo, ApexDeclaration> memberVariableInitializations = changeInfo.getMemberVariableInitializations();

        if (!memberVariableInitializations.isEmpty()) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("    Adding member variable initializations.");
            }

            // Primary method being refactored.
            ApexInvokableDeclaration method = changeInfo.getMethod();
            Project project = method.getProject();

            for (Map.Entry<ApexParameterInfo, ApexDeclaration> entry : memberVariableInitializations.entrySet()) {
                ApexParameterInfo parameterInfo = entry.getKey();
                ApexDeclaration variable = entry.getValue();

                // Compose a new statement.
                PsiFile statementFile = createApexFile(project, ApexLanguageElement.getApexForm(project, THIS) + "." + variable.getName() + " = " + parameterInfo.getName() + ";\n");
                // Every top-level child of the parsed file is inserted, not only the expression
                // statement, so any whitespace parsed from the trailing newline is inserted as
                // well.
                PsiElement[] statements = statementFile.getChildren();

                // Add the statement to the body.
                if (!isEmpty(statements)) {

                    // Locate the constructor or method code block.
                    ApexCodeBlock codeBlock = method instanceof ApexConstructorDeclaration ? ((ApexConstructorDeclaration) method).getCodeBlock() : (method instanceof ApexMethodDeclaration ? ((ApexMethodDeclaration) method).getCodeBlock() : null);
                    // The last child of the code block is taken as its closing brace, and
                    // inserting before it appends the statement after the existing body. An
                    // invokable without a code block, such as an interface method, gets a warning
                    // instead.
                    PsiElement codeBlockRBraceElement = (codeBlock != null ? codeBlock.getLastChild() : null);

                    if (codeBlockRBraceElement != null) {

                        // Add the statement to the code block.
                        for (PsiElement statement : statements) {

                            if (statement instanceof ApexExpressionStatement) {

                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Adding member initialization statement: " + statement.getText());
                                }
                            }

                            codeBlock.addBefore(statement, codeBlockRBraceElement);
                        }

                        // The method declaration has been changed.
                        changed = true;

                    } else {
                        LOG.warn("Failed to find the close brace for the body of " + method.getUniqueFullName() + ".");
                    }

                } else {
                    LOG.warn("Failed to find the created initialization statement in file:\n" + statementFile.getText());
                }
            }

        } else {

            if (LOG.isDebugEnabled()) {
                LOG.debug("    No member variable initializations to add.");
            }
        }

        // Return true if the method has changed, false otherwise.
        return changed;
    }

    /**
     * Generates a delegate definition for the method declaration as it was prior to changes being applied. It is assumed that the
     * delegate is to be used when the signature changes but backward compatibility is needed.
     * @param changeInfo Change information for the method declaration.
     * @param originalInvokableDeclarationText The text of the method declaration before any refactoring changes are applied. Used to create the
     *                                         signature for the delegate.
     * @param originalParameterNames Original parameter names. Used to compose the delegate invocation.
     * @return True if the delegate was created or changed, false otherwise.
     */
    private static boolean generateDelegate(@NotNull ApexChangeInfo changeInfo, @NotNull String originalInvokableDeclarationText, @NotNull List<String> originalParameterNames) {

        boolean changed = false;

        if (LOG.isDebugEnabled()) {
            LOG.debug("    Generating a backward-compatible delegate.");
        }

        // Primary method being refactored.
        ApexInvokableDeclaration method = changeInfo.getMethod();
        Project project = method.getProject();

        // Locate the ApexDoc comment, if there is one.
        PsiElement docCommentElement = ApexDocumentationProvider.getDocumentationCommentElement(method);

        // Establish the element to add after. Ensures that the delegate is added before the method and its (optional) ApexDoc comment.
        PsiElement anchorElement = skipWhitespacesBackward(docCommentElement != null ? docCommentElement : method);

        // The anchor is the nearest non-whitespace element before the doc comment, or before the
        // method when there is no comment. Everything is added after it, so the delegate ends up
        // above the refactored method and its doc comment. When the anchor is the class body's
        // opening brace, the delegate becomes the first member. In that case the leading blank
        // line is omitted and a trailing newline is added instead, which keeps it separated from
        // the refactored method. With no anchor there is nothing to insert after, so no delegate
        // is added and false is returned.
        if (anchorElement == null) {
            LOG.warn("Failed to determine the element after which the delegate should be added.");
            return changed;
        }

        // Determine whether the delegate is being added as the first declaration, which affects the extra line.
        boolean addsAsFirst = getElementType(anchorElement) == LBRACE;

        if (LOG.isDebugEnabled() && addsAsFirst) {
            LOG.debug("      Adding as the first declaration.");
        }

        // Compose the delegate method invocation.
        //

        // Compose method prefix.
        String prefix = "";

        // Only methods whose type is not void get "return " in front of the call. Constructors
        // forward with "this(...)" and never return. For example, original parameters (a, b), new
        // parameters [b with old index 1, c added with default "0"], new name bar and an Integer
        // return type give "return bar(b, 0);". A new parameter with old index -1, or with an
        // index past the stored names, takes its default value, or "null" when the default is null
        // or empty.
        ApexExpressionType methodReturnType = method.getExpressionType();
        if (method instanceof ApexMethodDeclaration && methodReturnType != null && methodReturnType.getDataType() != VOID) {
            prefix += "return ";
        }

        // Compose method invocation.
        String delegateMethodInvocation = prefix + (method instanceof ApexMethodDeclaration ?
                changeInfo.getNewName() :
                "this") + "(" +
                StringUtil.join(changeInfo.getNewParameters(), parameterInfo ->
                        parameterInfo.getOldIndex() > -1 && parameterInfo.getOldIndex() < originalParameterNames.size() ?
                                originalParameterNames.get(parameterInfo.getOldIndex()) :
                                StringUtil.isNotEmpty(parameterInfo.getDefaultValue()) ?
                                        parameterInfo.getDefaultValue() :
                                        "null", ", ")
                +");";

        if (LOG.isDebugEnabled()) {
            LOG.debug("      Generated delegate invocation:\n" + delegateMethodInvocation);
        }

        // Add the delegate.
        //

        // Compose a dummy class that will host the new delegate declaration.
        String declarationBase =
                "class Dummy {\n" +
                        (addsAsFirst ? "" : "\n") +
                        StringUtil.substringBefore(originalInvokableDeclarationText, "{") +
                        StringUtil.substringAfterLast(originalInvokableDeclarationText, "}");

        String delegateDeclaration =
                declarationBase +
                        "{\n" + delegateMethodInvocation + "\n}" +
                        (addsAsFirst ? "\n" : "") +
                        "}";

        if (LOG.isDebugEnabled()) {
            LOG.debug("      Generated delegate declaration:\n" + delegateDeclaration);
        }

        // Locate the new class body element.
        PsiFile newClassFile = createApexFile(project, delegateDeclaration);
        ApexClassBody newClassBodyElement = getFirstItem(collectElementsOfType(newClassFile, ApexClassBody.class));

        if (newClassBodyElement != null) {

            // Locate the class body element for the class in which the method resides.
            ApexClassBody existingClassBodyElement = getParentOfType(method, ApexClassBody.class);

            if (existingClassBodyElement != null) {

                if (LOG.isDebugEnabled()) {
                    LOG.debug("      Transferring the delegate declaration elements into the existing method's class body.");
                }

                // Collect whitespace, doc comments and declarations for transfer.
                List<ASTNode> elementsToTransfer = new LinkedList<>();
                // Only whitespace, doc comment, constructor and method declaration children are
                // taken, so the braces of the dummy class body are left behind. addAllNotNull
                // skips null entries.
                addAllNotNull(elementsToTransfer, newClassBodyElement.getNode().getChildren(
                        TokenSet.create(WHITE_SPACE,
                                DOC_COMMENT,
                                CONSTRUCTOR_DECLARATION,
                                METHOD_DECLARATION)));

                // The anchor element needs to be added after the last other inserted element. Reverse the
                // elements to transfer and insert each one after the anchor element. This ensures that the elements appear
                // in their natural order.

                Collections.reverse(elementsToTransfer);

                // The reversed list is inserted one element at a time directly after the same
                // anchor, so each insertion pushes the earlier ones down. For example,
                // [whitespace, doc comment, method] is reversed to [method, doc comment,
                // whitespace], and the result reads anchor, whitespace, doc comment, method, which
                // is the natural order. Inserting without the reversal would leave the delegate's
                // pieces backwards.
                for (ASTNode elementToCopy : elementsToTransfer) {
                    PsiElement psiElementToCopy = elementToCopy.getPsi();

                    if (psiElementToCopy != null) {

                        // Insert the element to the existing class body after the anchor element.
                        existingClassBodyElement.addAfter(psiElementToCopy, anchorElement);
                    }
                }

                // Declare that the method has changed because a new delegate has been created.
                changed = true;

            } else {
                LOG.warn("Failed to find the existing method's class body.");
            }

        } else {
            LOG.warn("Failed to find the new delegate class body.");
        }

        // Return true if a delegate was created, false otherwise.
        return changed;
    }

    /**
     * Each usage is handled in one phase only. Invocations, plain renames and parameter references
     * are rewritten before the primary method changes. Derived declarations and the ApexDoc
     * comment are processed afterwards, so a derived declaration goes through the same steps as
     * the primary method, and the comment is reformatted after the declaration text has been
     * replaced. A change info of another type yields false.
     */
    @Override
    public boolean processUsage(ChangeInfo changeInfo, UsageInfo usageInfo, boolean beforeMethodChange, UsageInfo[] existingUsages) {

        boolean processed = false;

        if (changeInfo instanceof ApexChangeInfo) {
            ApexChangeInfo apexChangeInfo = (ApexChangeInfo) changeInfo;

            PsiReference reference = usageInfo.getReference();
            PsiElement referenceElement = usageInfo.getElement();

            if (LOG.isDebugEnabled()) {
                LOG.debug(
                        "Processing usage:\n" +
                        "  changeInfo = " + apexChangeInfo.toMultilineString() + "\n" +
                        "  usageInfo = " + (reference != null ? "'" + reference.getCanonicalText() + "'" : "<unknown>") + " at " + getLocation(referenceElement) + "\n" +
                        "  beforeMethodChange = " + beforeMethodChange);
            }

            // The branches are checked in order: first a derived declaration reference after the
            // change, then an invocation element before it, and only then a plain name rename. A
            // method usage that matches none of these is left unprocessed, for example a reference
            // that is not an invocation when the name is unchanged.
            if (usageInfo instanceof ApexMethodUsageInfo) {
                //
                // Handle usages of the method.
                //

                if (reference instanceof ApexDerivedDeclarationReference && !beforeMethodChange) {
                    // Derived declaration reference

                    // Process the derived declaration.
                    ApexDerivedDeclarationReference derivedDeclarationReference = (ApexDerivedDeclarationReference) reference;
                    processed = processDerivedDeclarationUsage(apexChangeInfo, derivedDeclarationReference);

                } else if (referenceElement instanceof ApexInvocation && beforeMethodChange) {
                    // Method invocation

                    // Process the method or derived declaration invocation.
                    ApexInvocation apexInvocation = (ApexInvocation) referenceElement;
                    processed = processInvocationUsage(apexChangeInfo, apexInvocation);

                } else if (changeInfo.isNameChanged() && beforeMethodChange && reference != null) {

                    // Rename usage.
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Processing name change for reference '" + reference + "'.");
                    }

                    reference.handleElementRename(changeInfo.getNewName());

                    processed = true;
                }

            } else if (usageInfo instanceof ApexMethodParameterUsageInfo && beforeMethodChange) {

                // Usage of a method parameter.
                processed = processMethodParameterUsage((ApexMethodParameterUsageInfo) usageInfo);

            } else if (usageInfo instanceof ApexDocCommentUsageInfo && !beforeMethodChange) {

                // ApexDoc comment usage.
                processed = processDocCommentUsage((ApexDocCommentUsageInfo) usageInfo);
            }

        } else {

            if (LOG.isDebugEnabled()) {
                LOG.debug("Skipping unknown usage type " + changeInfo.getClass().getName() + ".");
            }
        }

        return processed;
    }

    /**
     * Processes usage of a derived declaration, applying the change info.
     * @param changeInfo Change information.
     * @param derivedDeclarationReference Derived declaration reference.
     * @return True if the invocation was processed, false otherwise.
     */
    private static boolean processDerivedDeclarationUsage(@NotNull final ApexChangeInfo changeInfo, @NotNull final ApexDerivedDeclarationReference derivedDeclarationReference) {
        boolean processed = false;

        // Get the reference element.
        PsiElement referenceElement = derivedDeclarationReference.getReferenceElement();

        // The non-strict lookup accepts the reference element itself when it is the invokable
        // declaration.
        ApexInvokableDeclaration derivedInvokableDeclaration = getParentOfType(referenceElement, ApexInvokableDeclaration.class, false);

        if (derivedInvokableDeclaration != null) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("  Processing derived declaration " + derivedInvokableDeclaration.getUniqueFullName() + ".");
            }

            ApexChangeInfo derivedInvokableChangeInfo = changeInfo.cloneForDerivedDeclaration(derivedInvokableDeclaration);

            // The derived declaration goes through the same processMethod steps as the primary
            // method, using a change info cloned for it.
            processed = processMethod(derivedInvokableChangeInfo);

        } else {
            LOG.warn("Failed to find the derived declaration in reference '" + derivedDeclarationReference.getCanonicalText() + "' at " + getLocation(referenceElement) + ".");
        }

        return processed;
    }

    /**
     * Processes usage of a method or derived declaration as an invocation.
     * @param changeInfo Change information.
     * @param invocationUsage Method invocation usage.
     * @return True if the invocation was processed, false otherwise.
     */
    private static boolean processInvocationUsage(@NotNull final ApexChangeInfo changeInfo, @NotNull final ApexInvocation invocationUsage) {
        boolean processed = false;

        Project project = invocationUsage.getProject();

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Processing invocation usage.");
        }

        // Locate the arguments element for the invocation usage.
        ApexInvocationSelector invocationSelector = invocationUsage.getInvocationSelector();
        ApexArguments argumentsElement = invocationSelector != null ? invocationSelector.getArguments() : null;
        // A missing selector or arguments element is treated as an empty argument list, so every
        // new parameter then takes its default or "null".
        List<ApexArgument> presentArguments = argumentsElement != null ? argumentsElement.getArgumentList() : Collections.emptyList();

        // Compose the arguments of the new invocation.
        List<String> updatedArguments = new LinkedList<>();

        // Pick each argument by the old index of its parameter so that the composed arguments
        // match the order in the new method signature.
        //
        for (ParameterInfo parameterInfo : changeInfo.getNewParameters()) {
            int oldIndex = parameterInfo.getOldIndex();

            // Each new parameter takes the present argument at its old index, so reordering moves
            // argument text rather than rebuilding it. For example, present arguments (x, y) and
            // new parameters [old index 1, old index 0, added with default "5"] give "y, x, 5". An
            // old index of -1, or one at or past the present argument count, falls back to the
            // default value, or to "null" when the default is null.
            ApexArgument argumentElement = (oldIndex > -1 && oldIndex < presentArguments.size()) ? presentArguments.get(oldIndex) : null;
            String defaultValue = parameterInfo.getDefaultValue();

            updatedArguments.add(argumentElement != null ? argumentElement.getText() :
                    defaultValue != null ? defaultValue :
                            "null");
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("    Reordering the invocation arguments from:\nBefore: { " + join(presentArguments, PsiElement::getText, ", ") + " }\nAfter : { " + join(updatedArguments, ", ") + " }");
        }

        //
        // Look for opportunities to retain existing formatting.
        // In particular the following constructs are worth honoring:
        //
        // - Open paren should be on its own line.
        // - Close paren should be on its own line.
        // - Each argument should be on its own line.
        //
        // Detect all of those conditions, if they exist, and use that
        // information to determine line separation.
        //

        if (LOG.isDebugEnabled()) {
            LOG.debug("    Trying to determine the current argument formatting style so that it can be preserved.");
        }

        // Determine formatting options.
        boolean openParenOwnLine = false;
        boolean closeParenOwnLine = false;
        boolean eachArgOwnLine = false;

        // This is the same list as presentArguments. An invocation without arguments leaves all
        // three flags false.
        List<ApexArgument> arguments = argumentsElement != null ? argumentsElement.getArgumentList() : Collections.emptyList();

        if (!isEmpty(arguments)) {

            // Locate the argument formatting options.
            PsiFile containingFile = getContainingFile(invocationUsage);
            Document document = (containingFile != null ? PsiDocumentManager.getInstance(project).getDocument(containingFile) : null);

            if (document != null) {

                // Collect the open and close paren elements from the parent, if there are any.
                PsiElement[] openAndCloseParenElements = collectElements(argumentsElement, e -> getElementType(e) == LPAREN || getElementType(e) == RPAREN);
                PsiElement openParenElement = (getElementType(getFirstElement(openAndCloseParenElements)) == LPAREN ? getFirstElement(openAndCloseParenElements) : null);
                PsiElement closeParenElement = (getElementType(getLastElement(openAndCloseParenElements)) == RPAREN ? getLastElement(openAndCloseParenElements) : null);

                // Determine the line numbers.
                int openParenLineNumber = (openParenElement != null ? document.getLineNumber(openParenElement.getTextOffset()) : -1);
                int closeParenLineNumber = (closeParenElement != null ? document.getLineNumber(closeParenElement.getTextOffset()) : -1);

                // If both parens are present and they're on different lines, see if they should retain that relationship.
                if (openParenLineNumber < closeParenLineNumber) {

                    // Handle the open paren case.
                    //

                    // Get the line number of the first argument.
                    ApexArgument firstArgument = getFirstItem(arguments);
                    int firstArgumentLineNumber = (firstArgument != null ? document.getLineNumber(firstArgument.getTextOffset()) : -1);

                    if (firstArgumentLineNumber > openParenLineNumber) {

                        // The open paren and first argument are on different lines. Doesn't mean that they're
                        // intentionally on different lines, but it's a reasonable assumption. Note the fact and move along.

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("      The open paren should be on its own line.");
                        }

                        openParenOwnLine = true;
                    }

                    // Handle the close paren case.
                    //

                    // Get the line number of the last argument.
                    ApexArgument lastArgument = getLastItem(arguments);
                    int lastArgumentLineNumber = (lastArgument != null ? document.getLineNumber(lastArgument.getTextOffset()) : -1);

                    if (closeParenLineNumber > lastArgumentLineNumber) {

                        // The close paren and last argument are on different lines. Doesn't mean that they're
                        // intentionally on different lines, but it's a reasonable assumption. Note the fact and move along.

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("      The close paren should be on its own line.");
                        }

                        closeParenOwnLine = true;
                    }
                }

                // If the invocation has more than one argument, see if each argument is on its own line, which is likely intentional.
                if (arguments.size() > 1) {

                    // Collect all of the argument line numbers.
                    Set<Integer> argumentLineNumbers = new HashSet<>();
                    for (ApexArgument argument : arguments) {
                        argumentLineNumbers.add(document.getLineNumber(argument.getTextOffset()));
                    }

                    // If arguments are unique to lines and there are as many lines as arguments,
                    // then assume that the intention is to retain the 'one per line' formatting.
                    eachArgOwnLine = (argumentLineNumbers.size() == arguments.size());

                    if (LOG.isDebugEnabled() && eachArgOwnLine) {
                        LOG.debug("      Each argument should be on its own line.");
                    }
                }
            } else {
                LOG.warn("The document could not be found.");
            }

        } else {

            if (LOG.isDebugEnabled()) {
                LOG.debug("    No arguments in the current invocation.");
            }
        }

        //
        // Compose the new invocation and create a dummy method to host it.
        //

        // Use the invoked name.
        String invokedName = invocationUsage.getInvokedName();

        // If the name changed, replace whole-word, case-insensitive occurrences of the old name in the invoked name.
        if (changeInfo.isNameChanged()) {
            // Apex identifiers are case-insensitive, so the match ignores case. The word
            // boundaries keep a longer name that contains the old one intact. For example, with
            // old name "doWork" and new name "process", "util.DOWORK" becomes "util.process",
            // while "doWorkLater" is unchanged.
            invokedName = invokedName.replaceAll("(?i)\\b" + changeInfo.getOldName() + "\\b", changeInfo.getNewName());
        }

        // Compose the invocation arguments string.
        String newInvocationString = invokedName + "(" + (openParenOwnLine ? "\n" : "") + join(updatedArguments, "," + (eachArgOwnLine ? "\n" : " ")) + (closeParenOwnLine ? "\n" : "") + ")";

        boolean postInvocationSelectors = false;
        ApexSelectors selectors = invocationUsage.getSelectors();
        ASTNode selectorsNode = selectors != null ? selectors.getNode() : null;

        // Selectors after the invocation selector, such as a chained ".size()" or a field access,
        // are appended as text so the replacement keeps the rest of the chain. Only selectors
        // after the invocation selector are copied. When there are no selectors the loop does
        // nothing.
        for (ASTNode childNode : selectorsNode != null ? selectorsNode.getChildren(null) : ASTNode.EMPTY_ARRAY) {
            PsiElement childElement = childNode.getPsi();

            if (childElement instanceof ApexInvocationSelector) {
                postInvocationSelectors = true;

            } else if (postInvocationSelectors) {
                // Copy the element.
                String elementText = childElement.getText();

                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Copying post-invocation selector '" + elementText + "'.");
                }

                newInvocationString += elementText;
            }
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("    Formatted the new invocation:\n" + newInvocationString);
        }

        // Collect the new invocation element.
        PsiFile newInvocationFile = createApexFile(project, "class Dummy { Dummy() { " + newInvocationString + "; } }");

        // Find all of the invocation elements and remove invocations within the invocation.
        List<ApexInvocation> newInvocationSubExpressions = new LinkedList<>();
        // The invocation is parsed inside a constructor body so that it forms a statement in a
        // complete class. Every invocation in that file is collected, including ones nested in the
        // arguments: "foo(bar(1))" yields both foo and bar. The nested ones are removed next, so
        // the first remaining item is the outermost call, and that call replaces the usage.
        addAllNotNull(newInvocationSubExpressions, collectElementsOfType(newInvocationFile, ApexInvocation.class));

        // Remove invocations contained within other invocations so that the end result is
        // a list of top-level invocations in the code.
        newInvocationSubExpressions.removeIf(e -> getParentOfType(e, ApexInvocation.class, true) != null);

        // Get the first (top-level) invocation.
        ApexInvocation newInvocationElement = getFirstItem(newInvocationSubExpressions);

        if (newInvocationElement != null) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("    Replacing the invocation element.");
            }

            // Replace the invocation element with the new one.
            invocationUsage.replace(newInvocationElement);

            // Note that the usage has been processed.
            processed = true;

        } else {
            LOG.warn("New invocation element not found.");
        }

        return processed;
    }

    /**
     * Processes usage of method parameter, applying the change info.
     * @param methodParameterUsageInfo Method parameter usage.
     * @return True if the method parameter was processed, false otherwise.
     */
    private static boolean processMethodParameterUsage(@NotNull final ApexMethodParameterUsageInfo methodParameterUsageInfo) {

        boolean processed = false;

        // Get the old parameter name.
        ApexFormalParameter formalParameter = methodParameterUsageInfo.getFormalParameter();
        String oldParameterName = formalParameter.getName();

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Processing usage of method parameter '" + oldParameterName + "'.");
        }

        //
        // Handle a renamed parameter.
        //

        if (methodParameterUsageInfo.isRenamed()) {

            // Locate the parameter reference.
            PsiReference reference = methodParameterUsageInfo.getReference();

            if (reference != null) {

                // Locate the new parameter to get the new name.
                ParameterInfo newParameter = methodParameterUsageInfo.getNewParameter();

                if (newParameter != null) {

                    // Update the reference to the new parameter name.
                    String newParameterName = newParameter.getName();

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    Updating parameter reference from '" + oldParameterName + "' to '" + newParameterName + "'.");
                    }

                    // Set the new parameter name.
                    reference.handleElementRename(newParameterName);

                    // Note the fact that the reference has changed.
                    processed = true;

                } else {
                    LOG.warn("Failed to find a new parameter.");
                }

            } else {
                LOG.warn("Failed to find a reference in the method parameter usage info.");
            }

        } else {

            if (LOG.isDebugEnabled()) {
                LOG.debug("    The method parameter '" + oldParameterName + " was not renamed.");
            }
        }

        return processed;
    }

    /**
     * Processes usage of an ApexDoc comment. Reformats the comment text.
     * @param docCommentUsageInfo ApexDoc comment usage.
     * @return True if the ApexDoc comment was processed, false otherwise.
     */
    private boolean processDocCommentUsage(@NotNull final ApexDocCommentUsageInfo docCommentUsageInfo) {

        boolean processed = false;

        PsiComment docComment = docCommentUsageInfo.getElement();
        PsiFile psiFile = getContainingFile(docComment);

        if (psiFile != null) {
            Project project = psiFile.getProject();
            // Only the comment's own range is reformatted, and code around it is untouched. Since
            // this runs after the method change, the offsets are read from the comment as it is at
            // that point.
            TextRange docCommentTextRange = docComment.getTextRange();
            int docCommentStartOffset = docCommentTextRange.getStartOffset();
            int docCommentEndOffset = docCommentTextRange.getEndOffset();

            // Reformat the ApexDoc text.
            CodeStyleManager.getInstance(project).reformatText(psiFile, docCommentStartOffset, docCommentEndOffset);

            // Note that the comment has changed.
            processed = true;
        }

        return processed;
    }

    @Override
    public boolean shouldPreviewUsages(ChangeInfo changeInfo, UsageInfo[] usages) {
        // This processor never requests a preview of the found usages.
        return false;
    }

    @Override
    public boolean setupDefaultValues(ChangeInfo changeInfo, Ref<UsageInfo[]> refUsages, Project project) {
        // Always returns true.
        return true;
    }

    @Override
    public MultiMap<PsiElement, String> findConflicts(ChangeInfo changeInfo, Ref<UsageInfo[]> refUsages) {
        return ApexChangeSignatureConflictDetector.findConflicts(changeInfo, refUsages);
    }

    @Override
    public void registerConflictResolvers(List<? super ResolveSnapshot> snapshots, @NotNull ResolveSnapshotProvider resolveSnapshotProvider, UsageInfo[] usages, ChangeInfo changeInfo) {

        // A snapshot is registered only when both the provider and the change info are the Apex
        // ones. The snapshot is rooted at the method being changed.
        if (resolveSnapshotProvider instanceof ApexResolveSnapshotProvider &&
                changeInfo instanceof ApexChangeInfo) {
            snapshots.add(resolveSnapshotProvider.createSnapshot(changeInfo.getMethod()));
        }
    }
}
