/*
 * Base refactoring processor that moves selected Apex member declarations into a target type and
 * rewrites the code that depends on them. The options fix the member set and the command title,
 * and findUsages collects references to each member plus references to the physical constructors
 * of moved classes. A subclass does the actual copy, sets targetTypeDeclaration, and uses
 * getMovedElementsAndLocalReferences and rebindUsages to tie what it gathered from the old copies
 * to the new ones. It then calls postProcess, which edits documents in a fixed order: rewrite
 * usages, qualify references inside the moved code, set visibilities, fix whitespace, and delete
 * old elements. After that, two nested smart-mode passes commit all documents, notify the
 * callback, open the target file and reparse every touched file.
 */
package com.raldevo.intellij.apex.refactoring.moveMembers;

import com.raldevo.intellij.apex.editor.documentation.ApexDocumentationProvider;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.util.ApexNameUtil;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.psi.PsiElementOrderComparator;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.ide.util.EditorHelper;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.listeners.RefactoringEventData;
import com.intellij.refactoring.move.MoveCallback;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.FileContentUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractApexMoveMembersProcessor extends BaseRefactoringProcessor {

    /**
     * Notified from the deferred pass in postProcess once every document is committed; null means
     * no one is told.
     */
    private final MoveCallback moveCallback;
    /**
     * When true, the deferred pass in postProcess opens the target file in an editor.
     */
    private final boolean openInEditor;

    /**
     * Not set in this class; a subclass must assign it before getAfterData, rebindUsages or
     * postProcess run, because they read it or its containing file.
     */
    protected ApexTypeDeclaration targetTypeDeclaration;
    /**
     * Keeps selection order and drops duplicates. setOptions and refreshElements replace its
     * contents, and getLocalReferences and qualifyReferences check it to tell members that travel
     * together apart from those that stay behind.
     */
    protected final Set<ApexDeclaration> membersToMove = new LinkedHashSet<>();
    protected ApexMoveMembersOptions options;
    protected String commandName;

    protected AbstractApexMoveMembersProcessor(@NotNull Project project,
                                       @Nullable MoveCallback moveCallback,
                                       @NotNull ApexMoveMembersOptions options,
                                       boolean openInEditor) {
        // The second argument is an empty lambda, so nothing extra runs through it.
        super(project, () -> {
        });
        this.moveCallback = moveCallback;
        this.openInEditor = openInEditor;

        // Must run before the title is set below: setOptions also sets a per-member title, and the
        // generic title written next replaces it until setOptions is called again.
        setOptions(options);

        setCommandName(RefactoringBundle.message("move.members.title"));
    }

    @NotNull
    protected String getCommandName() {
        String commandName = this.commandName;

        return commandName;
    }

    private void setCommandName(@NotNull String commandName) {
        this.commandName = commandName;
    }

    @Nullable
    @NonNls
    @Override
    protected String getRefactoringId() {
        // Fixed id under which this refactoring's before and after event data are reported.
        return "refactoring.move.members";
    }

    @Nullable
    @Override
    protected RefactoringEventData getBeforeData() {
        // Needs at least one selected member, because the first one's containing type is recorded
        // as the source type ahead of the members themselves.
        Collection<ApexDeclaration> selectedMembers = options.getSelectedMembers();
        RefactoringEventData data = new RefactoringEventData();
        data.addElement(ContainerUtil.getFirstItem(selectedMembers).getContainingTypeDeclaration());
        data.addElements(selectedMembers);
        return data;
    }

    @Nullable
    @Override
    protected RefactoringEventData getAfterData(@NotNull UsageInfo[] usages) {
        // Only the target type is reported afterwards; the moved copies are not listed.
        RefactoringEventData data = new RefactoringEventData();
        data.addElement(targetTypeDeclaration);
        return data;
    }

    protected void setOptions(@NotNull ApexMoveMembersOptions options) {
        this.options = options;
        Collection<ApexDeclaration> selectedMembers = options.getSelectedMembers();
        // Cleared first, so calling setOptions again replaces the member set instead of adding to
        // it.
        membersToMove.clear();
        ContainerUtil.addAll(membersToMove, selectedMembers);

        setCommandName(selectedMembers);
    }

    private void setCommandName(Collection<ApexDeclaration> collection) {
        // Each member renders as its declaration type name, a space and its name, joined by ", ";
        // members x and y with type names T1 and T2 give "T1 x, T2 y" as the title argument.
        setCommandName(RefactoringBundle.message("move.0.title", StringUtil.join(collection, member -> {
            return member.getDeclarationTypeName() + " " + member.getName();
        }, ", ")));
    }

    @NotNull
    @Override
    protected UsageViewDescriptor createUsageViewDescriptor(@NotNull UsageInfo[] usages) {
        // Built from the current member set, not from the usages passed in.
        return new ApexMoveMemberViewDescriptor(membersToMove);
    }

    @Override
    @NotNull
    protected UsageInfo[] findUsages() {
        List<UsageInfo> usageInfos = new ArrayList<>();
        for (ApexDeclaration member : membersToMove) {

            // Each search hit becomes one usage tied to the member it refers to, so later steps
            // know which new declaration replaces it.
            for (PsiReference reference : ReferencesSearch.search(member)) {
                PsiElement elementToMove = reference.getElement();
                // A declared type inside a type node can carry several references, so the search
                // hit is not used directly; every reference on that element that points at the
                // member is recorded instead, which can add more than one usage for one element.
                if (elementToMove instanceof ApexDeclaredType && elementToMove.getParent() instanceof ApexType) {
                    for (PsiReference theReference : elementToMove.getReferences()) {
                        if (theReference.isReferenceTo(member)) {
                            usageInfos.add(new ApexMoveMembersUsageInfo(theReference, member));
                        }
                    }
                } else {
                    usageInfos.add(new ApexMoveMembersUsageInfo(reference, member));
                }
            }
            // Constructor calls resolve to constructor declarations rather than to the class, so
            // moving a class also needs their usages; non-physical constructors are not searched.
            if (member instanceof ApexClassDeclaration) {
                for (ApexConstructorDeclaration declaration : ((ApexClassDeclaration) member).getConstructorDeclarations()) {
                    if (declaration.isPhysical()) {
                        for (PsiReference reference : ReferencesSearch.search(declaration)) {
                            usageInfos.add(new ApexMoveMembersUsageInfo(reference, declaration));
                        }
                    }
                }
            }
        }

        // The two search paths can report the same reference twice; duplicates are removed before
        // the usage view is built.
        UsageInfo[] infos = UsageViewUtil.removeDuplicatedUsages(usageInfos.toArray(UsageInfo.EMPTY_ARRAY));

        return infos;
    }

    /**
     * Rebuilds the member set from refreshed elements; any element that is not an Apex declaration
     * is silently dropped.
     */
    protected void refreshElements(PsiElement[] elements) {
        membersToMove.clear();
        for (PsiElement element : elements) {
            if (element instanceof ApexDeclaration) {
                membersToMove.add((ApexDeclaration) element);
            }
        }
    }

    @Override
    protected void doRun() {
        // With nothing to move, an error dialog is shown and the base run never starts.
        if (membersToMove.isEmpty()) {
            String message = RefactoringBundle.message("no.members.selected");
            CommonRefactoringUtil.showErrorMessage(RefactoringBundle.message("move.members.title"), message,
                    "refactoring.moveMembers", myProject);
            return;
        }
        super.doRun();
    }

    @NotNull
    protected final List<Pair<PsiElement, Collection<PsiReference>>> getMovedElementsAndLocalReferences(
            @Nullable ApexClassDeclaration sourceClass,
            @NotNull ApexDeclaration declarationToMove,
            @NotNull ApexDeclaration newDeclaration,
            @Nullable PsiElement elementToMove,
            @Nullable PsiComment commentToMove) {
        // Yields at most two pairs. References are collected from the old source elements but
        // keyed by the new elements, and qualifyReferences later finds their counterparts in the
        // new element by text and tree shape. A pair is added only when its list is non-empty.
        List<Pair<PsiElement, Collection<PsiReference>>> result = new ArrayList<>(2);
        List<PsiReference> localRefs = getLocalReferences(declarationToMove, sourceClass);
        if (!ContainerUtil.isEmpty(localRefs)) {
            result.add(Pair.create(newDeclaration, localRefs));
        }
        if (elementToMove != null) {
            // The second pair covers the separately moved element, such as a leading comment, and
            // is keyed by its new copy commentToMove.
            List<PsiReference> commentRefs = getLocalReferences(elementToMove, sourceClass);
            if (!ContainerUtil.isEmpty(commentRefs)) {
                result.add(Pair.create(commentToMove, commentRefs));
            }
        }
        return result;
    }

    @NotNull
    protected final List<PsiReference> getLocalReferences(@NotNull PsiElement elementToMove,
                                                          @Nullable ApexClassDeclaration currentTypeInstance) {
        // Without a source class the list stays empty. Otherwise every element in the subtree is
        // visited, and only reference-cache holders contribute, with each of their references
        // resolved once.
        LinkedList<PsiReference> localReferences = new LinkedList<>();
        if (currentTypeInstance != null) {
            PsiTreeUtil.processElements(elementToMove, element -> {
                if (element instanceof PsiReferenceCacheHolder) {
                    for (PsiReference reference : ((PsiReferenceCacheHolder) element).getReferences()) {
                        PsiElement resolvedReference = reference.resolve();
                        if (resolvedReference instanceof ApexDeclaration) {
                            ApexDeclaration aDeclaration = (ApexDeclaration) resolvedReference;
                            if (aDeclaration.isMemberDeclaration()) {
                                ApexTypeDeclaration typeDeclaration = aDeclaration.getContainingTypeDeclaration();
                                ApexTypeDeclaration parentDeclaration = typeDeclaration.getContainingTypeDeclaration();
                                // A reference is kept when it resolves to a member of the source
                                // class, or to a constructor of a type nested directly in it, and
                                // that target is not being moved too. For example, a call from a
                                // moved method to a helper that stays in the source class is kept,
                                // while a call to another moved method is not, since both end up
                                // together.
                                if ((Objects.equals(currentTypeInstance, typeDeclaration) || resolvedReference instanceof ApexConstructorDeclaration && parentDeclaration != null && Objects.equals(currentTypeInstance, parentDeclaration)) && !membersToMove.contains(resolvedReference)) {
                                    localReferences.add(reference);
                                }
                            }
                        }
                    }
                }
                // Returning true keeps the traversal going over the whole subtree.
                return true;
            });
        }
        return localReferences;
    }

    protected final void rebindUsages(@NotNull UsageInfo[] usages,
                                      @NotNull ApexDeclaration declarationToMove,
                                      @NotNull ApexDeclaration newDeclaration,
                                      @Nullable PsiElement elementToMove,
                                      @Nullable PsiComment commentToMove) {
        // Usages found inside the moved code still point into the old copy. Each one whose element
        // lies within an old target is re-pointed to the element at the same relative offset in
        // the new copy.
        for (UsageInfo usage : usages) {
            if (usage instanceof ApexMoveMembersUsageInfo) {
                ApexMoveMembersUsageInfo apexUsage = (ApexMoveMembersUsageInfo) usage;
                PsiElement usageElement = apexUsage.getElement();
                // The comment pair is checked before the declaration pair; a pair with a null side
                // is skipped.
                Pair[] targetPairs = new Pair[]{Pair.create(elementToMove, commentToMove), Pair.create(declarationToMove, newDeclaration)};
                for (Pair theElement : targetPairs) {
                    PsiElement oldTarget = (PsiElement) theElement.getFirst();
                    PsiElement newTarget = (PsiElement) theElement.getSecond();
                    // The false flag lets the old target itself count as an ancestor of the usage
                    // element.
                    if (oldTarget != null && newTarget != null && PsiTreeUtil.isAncestor(oldTarget, usageElement, false)) {
                        int offsetInOldTarget = IcPsiUtil.getStartOffsetInAncestor(oldTarget, usageElement);
                        // Example: a usage 40 characters into the old declaration, with the new
                        // declaration starting at offset 1200, is looked up at offset 1240.
                        int offsetInNewTarget = newTarget.getTextRange().getStartOffset() + offsetInOldTarget;
                        // The lookup always happens in the target type's file, so the new target
                        // is expected to live there.
                        PsiFile newFile = IcPsiUtil.getContainingFile(targetTypeDeclaration);
                        if (newFile != null) {
                            PsiElement newUsageElement = PsiTreeUtil.findElementOfClassAtOffset(newFile, offsetInNewTarget, usageElement.getClass(), false);
                            // The element found must have the same class and identical text;
                            // otherwise the usage keeps its old element.
                            if (newUsageElement != null && usageElement.getText().equals(newUsageElement.getText())) {
                                apexUsage.setElement(newUsageElement);
                            }
                        }
                    }
                }
            }
        }

    }

    protected final void postProcess(@Nullable ApexClassDeclaration sourceClass,
                               @NotNull List<Pair<ApexDeclaration, Collection<UsageInfo>>> newDeclarationsAndUsages,
                               @NotNull List<Pair<PsiElement, Collection<PsiReference>>> movedElementsAndLocalReferences,
                               @NotNull List<Pair<ApexDeclaration, ApexDeclaration.Visibility>> newDeclarationsAndVisibilities,
                               @NotNull List<Pair<PsiComment, ApexDeclaration>> newDeclarations,
                               @NotNull Set<PsiElement> deleteElements) {

        // The target document is unblocked and committed before any step reads PSI offsets,
        // because the steps below mix direct document edits with PSI lookups.
        PsiFile targetFile = IcPsiUtil.getContainingFile(targetTypeDeclaration);
        Document targetDocument = PsiDocumentManager.getInstance(myProject).getDocument(targetFile);
        PsiDocumentManager.getInstance(myProject).doPostponedOperationsAndUnblockDocument(targetDocument);
        PsiDocumentManager.getInstance(myProject).commitDocument(targetDocument);

        // update usages first
        updateUsages(newDeclarationsAndUsages, sourceClass);

        // fully qualify any references on moved elements that need it
        qualifyReferences(movedElementsAndLocalReferences, targetDocument);

        // because declarations have been added to target file we should fix its modifiers
        updateVisibilities(newDeclarationsAndVisibilities, targetDocument);

        // normalize surrounding whitespace
        updateSurroundingWhitespace(newDeclarations, targetDocument);

        // delete any necessary elements
        processDeletes(deleteElements, newDeclarationsAndUsages, sourceClass);

        // update updated files
        DumbService.getInstance(myProject).smartInvokeLater(() -> {
            // Deferred until indexes are available. Everything is committed first, so the callback
            // and the editor see the final PSI.
            PsiDocumentManager.getInstance(myProject).commitAllDocuments();

            if (moveCallback != null) {
                moveCallback.refactoringCompleted();
            }

            if (openInEditor) {
                EditorHelper.openInEditor(targetFile);
            }

            // A second smart-mode pass gathers the files and modules the move touched: the source
            // class's file, each old declaration's file and module, and each usage's file and
            // module.
            DumbService.getInstance(myProject).smartInvokeLater(() -> {
                Set<Module> updatedModules = new HashSet<>();
                Set<VirtualFile> updatedFiles = new HashSet<>();
                ContainerUtil.addIfNotNull(updatedFiles, IcPsiUtil.getVirtualFile(sourceClass));
                for (Pair<ApexDeclaration, Collection<UsageInfo>> aPair : newDeclarationsAndUsages) {
                    ApexDeclaration oldDeclaration = aPair.getFirst();
                    ContainerUtil.addIfNotNull(updatedModules, IcPsiUtil.findModuleForPsiElement(oldDeclaration));
                    ContainerUtil.addIfNotNull(updatedFiles, IcPsiUtil.getVirtualFile(oldDeclaration));
                    for (UsageInfo usage : aPair.getSecond()) {
                        PsiElement element = usage.getElement();
                        ContainerUtil.addIfNotNull(updatedModules, IcPsiUtil.findModuleForPsiElement(element));
                        ContainerUtil.addIfNotNull(updatedFiles, IcPsiUtil.getVirtualFile(element));
                    }
                }

                // Nothing is refreshed when no file was gathered. Otherwise each gathered module's
                // modification tracker is updated, the files are reparsed, and highlighting is
                // restarted so stale errors from before the move disappear.
                if (!ContainerUtil.isEmpty(updatedFiles)) {
                    // update modification trackers for affected modules
                    for (Module updatedModule : updatedModules) {
                        IcIndexUtil.getInstance().updateModificationTracker(updatedModule);
                    }

                    FileContentUtil.reparseFiles(myProject, updatedFiles, false);
                    DaemonCodeAnalyzer.getInstance(myProject).restart();
                }
            });
        });

    }

    private void qualifyReferences(@NotNull List<Pair<PsiElement, Collection<PsiReference>>> movedElementsAndLocalReferences,
                                   @NotNull Document targetDocument) {
        // Order matters because each replacement shifts the offsets of the text after it.
        movedElementsAndLocalReferences.sort(new PsiElementOrderComparator<>(Pair::getFirst, false));
        for (Pair<PsiElement, Collection<PsiReference>> aPair : movedElementsAndLocalReferences) {
            PsiElement targetElement = aPair.getFirst();
            Collection<PsiReference> localReferences = aPair.getSecond();
            // Sorted on a copy, so the caller's collection keeps its order.
            List<PsiReference> references = new ArrayList<>(localReferences);
            references.sort(new PsiElementOrderComparator<>(PsiReference::getElement, false));
            PsiFile toFile = IcPsiUtil.getContainingFile(targetElement);
            if (toFile != null) {
                boolean documentChanged = false;
                for (PsiReference reference : references) {
                    PsiElement element = reference.getElement();
                    // Explicit constructor invocations are never qualified here.
                    if (element != null && !(element instanceof ApexExplicitConstructorInvocationStatement)) {
                        // The reference sits in the old copy, so its counterpart in the moved
                        // element is matched by PSI class, by the set of ancestor classes up to
                        // the enclosing member, and by text with each whitespace run collapsed to
                        // one space. For example, "Util .  run" and "Util . run" both become "Util
                        // . run".
                        String elemText = element.getText().replaceAll("(?ms)\\s+", " ");
                        Set<Class<? extends PsiElement>> theClassSet = getSourcePath(element);
                        PsiElement[] elements = PsiTreeUtil.collectElements(targetElement, moveElem -> element.getClass().equals(moveElem.getClass())
                                && Objects.equals(theClassSet, getSourcePath(moveElem))
                                && elemText.equals(moveElem.getText().replaceAll("(?ms)\\s+", " ")));

                        List<PsiElement> psiElements = new ArrayList<>(elements.length);
                        ContainerUtil.addAll(psiElements, elements);
                        // A single reference can match several places in the moved element, and
                        // each one is qualified.
                        psiElements.sort(PsiElementOrderComparator.BOTTOM_UP);
                        for (PsiElement qualify : psiElements) {
                            PsiElement resolved = reference.resolve();
                            if (resolved instanceof ApexDeclaration) {
                                ApexDeclaration resolvedDeclaration = (ApexDeclaration) resolved;
                                // Only static members, types and constructors are qualified by
                                // name; references to instance members are left as they are.
                                if (resolvedDeclaration.hasModifier(ApexTypes.STATIC) || resolvedDeclaration instanceof ApexTypeDeclaration || resolvedDeclaration instanceof ApexConstructorDeclaration) {
                                    String referenceText = reference.getCanonicalText();
                                    String docText = targetDocument.getText();
                                    // The canonical text is searched for from the matched
                                    // element's start. A hit is accepted only at document start or
                                    // after a non-identifier character, so "run" inside "prerun"
                                    // is rejected.
                                    int index = docText.indexOf(referenceText, qualify.getTextRange().getStartOffset());
                                    if (index > -1 && (index == 0 || !Character.isJavaIdentifierPart(docText.charAt(index - 1)))) {
                                        String replacement;
                                        if (resolvedDeclaration instanceof ApexConstructorDeclaration) {
                                            // A constructor becomes its type's name: the short
                                            // name when that type is being moved too, because it
                                            // lands next to this code, otherwise the full name.
                                            replacement = membersToMove.contains(resolvedDeclaration.getContainingTypeDeclaration()) ? resolvedDeclaration.getContainingTypeDeclaration().getName() : resolvedDeclaration.getContainingTypeDeclaration().getFullName();
                                        } else {
                                            replacement = resolvedDeclaration.getFullName();
                                        }

                                        int adjust = replacement.length() - referenceText.length();
                                        // Checks whether the text ending at the hit already equals
                                        // the replacement. For example, reference "run" of length
                                        // 3 and replacement "Util.run" of length 8 give adjust 5;
                                        // if "Util.run" already starts 5 characters before the
                                        // hit, the comparison matches and no edit is made.
                                        int origIndex = index - adjust;
                                        // Compared case-insensitively, as Apex identifiers are
                                        // case-insensitive.
                                        if (!replacement.equalsIgnoreCase(docText.substring(origIndex, origIndex + replacement.length()))) {
                                            targetDocument.replaceString(index, index + referenceText.length(), replacement);
                                            documentChanged = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Committed only after an edit, so the next pair reads PSI that matches the
                // document.
                if (documentChanged) {
                    PsiDocumentManager.getInstance(myProject).commitDocument(targetDocument);
                }
            }
        }
    }

    @NotNull
    private static Set<Class<? extends PsiElement>> getSourcePath(@NotNull PsiElement sourceElement) {
        // Records the runtime class of the element and of each ancestor, stopping before the first
        // member declaration or top-level type, which itself is not included. Set equality ignores
        // order, and repeated classes collapse to one entry. A member declaration passed in
        // directly yields an empty set.
        Set<Class<? extends PsiElement>> theSet = new LinkedHashSet<>();
        PsiElement currElement = sourceElement;

        while (currElement != null && !(currElement instanceof ApexDeclaration && ((ApexDeclaration) currElement).isMemberDeclaration()) && !(currElement instanceof ApexTypeDeclaration && ((ApexTypeDeclaration) currElement).getContainingTypeDeclaration() == null)) {
            theSet.add(currElement.getClass());
            currElement = currElement.getParent();
        }

        return theSet;
    }

    private void updateVisibilities(@NotNull List<Pair<ApexDeclaration, ApexDeclaration.Visibility>> newDeclarationsAndVisibilities,
                                    @NotNull Document targetDocument) {
        // Offsets read in this loop come from PSI that is not committed for earlier edits made in
        // the loop, so the sort sets the order in which those edits land.
        newDeclarationsAndVisibilities.sort(new PsiElementOrderComparator<>(Pair::getFirst, false));
        for (Pair<ApexDeclaration, ApexDeclaration.Visibility> aPair : newDeclarationsAndVisibilities) {
            ApexDeclaration newDeclaration = aPair.getFirst();
            // Gets the declaration's required visibility in its Apex form for this project.
            String vizString = aPair.getSecond().getApexForm(myProject);
            PsiElement vizOwner = newDeclaration.getVisibilityModifierElement();
            // An existing visibility modifier has its whole text replaced, so the declaration
            // never ends up with two.
            if (vizOwner != null) {
                TextRange textRange = vizOwner.getTextRange();
                targetDocument.replaceString(textRange.getStartOffset(), textRange.getEndOffset(), vizString);
            } else {
                PsiElement modifiersElement = newDeclaration.getModifiersElement();
                if (modifiersElement == null) {
                    PsiElement annotationElement = newDeclaration.getAnnotationsElement();
                    if (annotationElement != null) {
                        // get first non ws/comment element after annotations
                        modifiersElement = PsiTreeUtil.skipWhitespacesAndCommentsForward(annotationElement);
                    }
                    if (modifiersElement == null) {
                        //fall back to attaching to first child
                        modifiersElement = newDeclaration.getFirstChild();
                    }
                }
                // Without a visibility modifier, the text plus a space is inserted before the
                // modifiers. When there are none, it goes before the first non-whitespace,
                // non-comment element after the annotations, and failing that before the
                // declaration's first child.
                targetDocument.insertString(modifiersElement.getTextRange().getStartOffset(), vizString + " ");
            }
        }
        PsiDocumentManager.getInstance(myProject).commitDocument(targetDocument);

    }

    private void updateUsages(@NotNull List<Pair<ApexDeclaration, Collection<UsageInfo>>> newDeclarationsAndUsages,
                              @Nullable ApexClassDeclaration sourceClass) {
        // Usages are grouped by file so each document is unblocked once and its edits run in
        // sorted order.
        Map<VirtualFile, List<Pair<ApexDeclaration, UsageInfo>>> usagesByFile = new HashMap<>();
        for (Pair<ApexDeclaration, Collection<UsageInfo>> aPair : newDeclarationsAndUsages) {
            ApexDeclaration newDeclaration = aPair.getFirst();
            for (UsageInfo usage : aPair.getSecond()) {
                usagesByFile.computeIfAbsent(usage.getVirtualFile(), (vFile) -> new LinkedList<>()).add(Pair.create(newDeclaration, usage));
            }
        }

        for (List<Pair<ApexDeclaration, UsageInfo>> list : usagesByFile.values()) {
            // A pair without a usage sorts on a null element.
            list.sort(new PsiElementOrderComparator<>(pair -> {
                UsageInfo pl = pair.getSecond();
                return pl != null ? pl.getElement() : null;

            }, false));
        }

        Set<Document> updatedDocuments = new HashSet<>();
        Set<Map.Entry<VirtualFile, List<Pair<ApexDeclaration, UsageInfo>>>> entries = usagesByFile.entrySet();

        for (Map.Entry<VirtualFile, List<Pair<ApexDeclaration, UsageInfo>>> entry : entries) {
            VirtualFile file = entry.getKey();
            List<Pair<ApexDeclaration, UsageInfo>> list = entry.getValue();
            // The PSI file is looked up inside a read action.
            PsiFile psiFile = ApplicationManager.getApplication().runReadAction((Computable<PsiFile>) () -> PsiManager.getInstance(myProject).findFile(file));
            Document document = PsiDocumentManager.getInstance(myProject).getDocument(psiFile);
            PsiDocumentManager.getInstance(myProject).doPostponedOperationsAndUnblockDocument(document);
            for (Pair<ApexDeclaration, UsageInfo> pair : list) {
                ApexDeclaration newDeclaration = pair.getFirst();
                UsageInfo usage = pair.getSecond();
                PsiElement usageElement = usage.getElement();
                if (usageElement instanceof ApexSimpleRefExpression) {
                    ApexSimpleRefExpression usageRef = (ApexSimpleRefExpression) usageElement;
                    List<ApexSimpleRefExpression> replacements = new LinkedList<>();
                    PsiElement usageParent = usageRef.getParent();
                    // Under a two-part qualified parent A.B: when A resolves to a type, A is
                    // replaced, and B as well unless the new declaration is a type and B resolves
                    // to no type; when A resolves to a member, only A is replaced. A usage
                    // directly under a simple reference gets no replacement.
                    if (usageParent instanceof ApexSimpleRefExpression || usageParent instanceof ApexRefExpression) {
                        // qualified expression only..
                        if (usageParent instanceof ApexRefExpression) {
                            List<ApexExpression> expressions = ((ApexRefExpression) usageParent).getExpressionList();
                            if (expressions.size() == 2) {
                                ApexExpression firstExp = ContainerUtil.getFirstItem(expressions);
                                ApexExpression secondExp = ContainerUtil.getLastItem(expressions);
                                if (firstExp instanceof ApexSimpleRefExpression && secondExp instanceof ApexSimpleRefExpression) {
                                    PsiReference ref = firstExp.getReference();
                                    PsiElement resolved = ref != null ? ref.resolve() : null;
                                    if (resolved instanceof ApexTypeDeclaration) {
                                        replacements.add((ApexSimpleRefExpression) firstExp);
                                        PsiReference secondRef = secondExp.getReference();
                                        PsiElement secondResolved = secondRef != null ? secondRef.resolve() : null;
                                        // Example: moving inner type Inner, usage "Inner.CONST"
                                        // with CONST not a type gives a replacement of "Inner"
                                        // alone, so ".CONST" stays.
                                        if (!(newDeclaration instanceof ApexTypeDeclaration) || secondResolved instanceof ApexTypeDeclaration) {
                                            replacements.add((ApexSimpleRefExpression) secondExp);
                                        }
                                    } else if (resolved instanceof ApexDeclaration && ((ApexDeclaration) resolved).isMemberDeclaration()) {
                                        replacements.add((ApexSimpleRefExpression) firstExp);
                                    }

                                }
                            }
                        }
                    } else {
                        // simple ref will suffice
                        replacements.add(usageRef);
                    }

                    if (!replacements.isEmpty()) {
                        int startOffset = ContainerUtil.getFirstItem(replacements).getTextRange().getStartOffset();
                        // The edit runs from the first replaced part's start to the last part's
                        // identifier end, so the qualifier and the name are rewritten as one span.
                        int endOffset = ContainerUtil.getLastItem(replacements).getIdentifier().getTextRange().getEndOffset();
                        // The short name is enough when the usage sits in the same type as the new
                        // declaration; any other usage gets the full name.
                        String newContent = Objects.equals(ApexPsiUtil.getContainingTypeDeclaration(usageElement), ApexPsiUtil.getContainingTypeDeclaration(newDeclaration)) ? newDeclaration.getName() : newDeclaration.getFullName();
                        PsiFile documentFile = IcPsiUtil.getContainingFile(usageElement);
                        Document usageDocument = PsiDocumentManager.getInstance(myProject).getDocument(documentFile);
                        usageDocument.replaceString(startOffset, endOffset, newContent);
                        updatedDocuments.add(usageDocument);
                    }
                } else if (usageElement instanceof ApexDeclaredType || usageElement instanceof ApexType || usageElement instanceof ApexNewExpression) {
                    // replace the declared type of the element
                    ApexDeclaredType declaredType = usageElement instanceof ApexDeclaredType ? (ApexDeclaredType) usageElement : usageElement instanceof ApexType ? ((ApexType) usageElement).getDeclaredType() : usageElement instanceof ApexNewExpression ? ((ApexNewExpression) usageElement).getDeclaredType() : null;
                    if (declaredType != null) {
                        String newTypeName = ApexNameUtil.getDeclarationName(newDeclaration, usageElement, usageElement);
                        PsiFile documentFile = IcPsiUtil.getContainingFile(usageElement);
                        Document usageDocument = PsiDocumentManager.getInstance(myProject).getDocument(documentFile);
                        TextRange textRange = declaredType.getTextRange();
                        usageDocument.replaceString(textRange.getStartOffset(), textRange.getEndOffset(), newTypeName);
                        updatedDocuments.add(usageDocument);
                    }
                } else {
                    if (sourceClass != null && !(usageElement instanceof ApexExplicitConstructorInvocationStatement)) {
                        boolean usageElementChanged = false;
                        String sourcePath = sourceClass.getName() + "." + newDeclaration.getName();

                        PsiElement element = usageElement;
                        // Climbs until the element's text is at least as long as
                        // "SourceName.memberName", so a qualified occurrence can fit inside it.
                        while (element.getTextLength() < sourcePath.length() && element.getParent() != null) {
                            element = element.getParent();
                        }

                        String elemText = element.getText();
                        // Case-insensitive match of either the source's full name or its short
                        // name, then a dot and the member name. Each hit is replaced by the new
                        // declaration's full name, at offsets relative to the climbed element's
                        // start.
                        Matcher matcher = Pattern.compile("(?i)(" + Pattern.quote(sourceClass.getFullName()) + "|" + sourceClass.getName() + ")\\." + newDeclaration.getName()).matcher(elemText);
                        while (matcher.find()) {
                            PsiFile documentFile = IcPsiUtil.getContainingFile(element);
                            Document usageDocument = PsiDocumentManager.getInstance(myProject).getDocument(documentFile);
                            int startOffset = element.getTextRange().getStartOffset();
                            usageDocument.replaceString(startOffset + matcher.start(), startOffset + matcher.end(), newDeclaration.getFullName());
                            updatedDocuments.add(usageDocument);
                            usageElementChanged = true;
                        }

                        // When no qualified form was found and a type is being moved, only the
                        // reference's own range inside the usage element is rewritten.
                        if (!usageElementChanged && newDeclaration instanceof ApexTypeDeclaration) {
                            // simple replace of reference with type name
                            PsiReference reference = usage.getReference();
                            if (reference != null) {
                                PsiFile documentFile = IcPsiUtil.getContainingFile(usageElement);
                                Document usageDocument = PsiDocumentManager.getInstance(myProject).getDocument(documentFile);
                                int startOffset = usageElement.getTextRange().getStartOffset();
                                TextRange textRange = reference.getRangeInElement();
                                int adjustedStartOffset = startOffset + textRange.getStartOffset();
                                usageDocument.replaceString(adjustedStartOffset, adjustedStartOffset + textRange.getLength(), ApexNameUtil.getDeclarationName(newDeclaration, usageElement, usageElement));
                                updatedDocuments.add(usageDocument);
                            }
                        }
                    }
                }
            }
        }

        // Every edited document is committed once after all files are done.
        for (Document usageDocument : updatedDocuments) {
            PsiDocumentManager.getInstance(myProject).commitDocument(usageDocument);
        }
    }

    private void updateSurroundingWhitespace(@NotNull List<Pair<PsiComment, ApexDeclaration>> newDeclarations,
                                             @NotNull Document targetDocument) {
        List<Pair<PsiComment, ApexDeclaration>> affectedRanges = new ArrayList<>(newDeclarations);
        // Offsets are read from each declaration, and the edits below shift the text that follows
        // them.
        affectedRanges.sort(new PsiElementOrderComparator<>(Pair::getSecond, false));

        List<TextRange> formatRanges = new ArrayList<>(affectedRanges.size());
        for (Pair<PsiComment, ApexDeclaration> aPair : affectedRanges) {
            PsiComment theComment = aPair.getFirst();
            ApexDeclaration displayDeclaration = aPair.getSecond();

            // A comment starting at offset 0 is replaced by the documentation comment the provider
            // finds for the declaration, when that is a comment.
            if (theComment != null && theComment.getTextRange().getStartOffset() == 0) {
                // use the declaration's documentation comment instead
                PsiElement docCommentElement = ApexDocumentationProvider.getDocumentationCommentElement(displayDeclaration);
                if (docCommentElement instanceof PsiComment) {
                    theComment = (PsiComment) docCommentElement;
                }
            }

            PsiElement startElement = theComment != null ? theComment : displayDeclaration;
            PsiElement endElement = displayDeclaration;
            int startOffset = startElement.getTextRange().getStartOffset();
            int endOffset = endElement.getTextRange().getEndOffset();

            String prefix = "";
            String suffix = "";

            // The neighbours are the nearest siblings that are not whitespace or comments. Layout
            // fixes apply only when both exist; without them, only a comment gets a line break
            // before the declaration.
            PsiElement prevNotWs = PsiTreeUtil.skipWhitespacesAndCommentsBackward(displayDeclaration);
            PsiElement nextNotWs = PsiTreeUtil.skipWhitespacesAndCommentsForward(displayDeclaration);
            boolean hasNeighbors = prevNotWs != null && nextNotWs != null;
            if (hasNeighbors) {
                ApexDeclaration nextDocumentable = nextNotWs instanceof ApexDeclaration ? (ApexDeclaration) nextNotWs : null;

                if (nextNotWs != null) {
                    // When the next declaration has a documentation comment, that comment's start
                    // marks the next boundary, so spacing is measured to the comment.
                    PsiElement realDocumentationCommentElement = ApexDocumentationProvider.getDocumentationCommentElement(nextDocumentable);
                    if (realDocumentationCommentElement != null) {
                        nextNotWs = realDocumentationCommentElement;
                    }
                }

                int prevEnd = prevNotWs.getTextRange().getEndOffset();
                int prevEndLine = targetDocument.getLineNumber(prevEnd);
                int elemStartLine = targetDocument.getLineNumber(startOffset);
                int elemEndLine = targetDocument.getLineNumber(endOffset);
                int nextStart = nextNotWs.getTextRange().getStartOffset();
                int nextStartLine = targetDocument.getLineNumber(nextStart);

                // A line break is added where the previous element ends on the same line the moved
                // one starts on, and likewise at the end.
                if (prevEndLine == elemStartLine) {
                    prefix += "\n";
                }
                if (elemEndLine == nextStartLine) {
                    suffix += "\n";
                }
                if ((displayDeclaration instanceof ApexMethodDeclaration || displayDeclaration instanceof ApexTypeDeclaration)
                        && prevNotWs instanceof ApexDeclaration && elemStartLine - prevEndLine < 2) {
                    prefix += "\n";
                }
                if ((nextDocumentable instanceof ApexInvokableDeclaration || nextDocumentable instanceof ApexTypeDeclaration)
                        && nextStartLine - elemEndLine < 2) {
                    suffix += "\n";
                }

                // Insertions run from back to front: suffix at the end, then the break before the
                // declaration, then the prefix at prevEnd. This way, offsets computed earlier stay
                // valid.
                if (StringUtil.isNotEmpty(suffix)) {
                    targetDocument.insertString(endOffset, suffix);
                }
                if (theComment != null) {
                    targetDocument.insertString(displayDeclaration.getTextRange().getStartOffset(), "\n");
                }
                if (StringUtil.isNotEmpty(prefix)) {
                    targetDocument.insertString(prevEnd, prefix);
                }
                // The range covers prevEnd to nextStart, widened by the inserted prefix and suffix
                // plus one character.
                formatRanges.add(TextRange.create(prevEnd, nextStart + prefix.length() + suffix.length() + 1));
            } else if (theComment != null) {
                targetDocument.insertString(displayDeclaration.getTextRange().getStartOffset(), "\n");
                formatRanges.add(TextRange.create(startOffset, endOffset + 1));
            }

            PsiDocumentManager.getInstance(myProject).commitDocument(targetDocument);
            PsiFile targetFile = PsiDocumentManager.getInstance(myProject).getPsiFile(targetDocument);
            // formatRanges builds up across iterations, so each reformat pass covers every range
            // gathered so far.
            CodeStyleManager.getInstance(myProject).reformatText(targetFile, formatRanges);

        }
    }

    protected void processDeletes(
            @NotNull Set<PsiElement> deleteElements,
            @NotNull List<Pair<ApexDeclaration, Collection<UsageInfo>>> newDeclarationsAndUsages,
            @Nullable ApexClassDeclaration sourceClass) {

        // Invalid elements, such as ones already removed along with a deleted parent, are skipped
        // rather than deleted again; subclasses may override this step.
        for (PsiElement deleteElement : deleteElements) {
            if (deleteElement.isValid()) {
                deleteElement.delete();
            }
        }
    }

}
