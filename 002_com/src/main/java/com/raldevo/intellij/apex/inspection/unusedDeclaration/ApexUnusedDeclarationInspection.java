package com.raldevo.intellij.apex.inspection.unusedDeclaration;

import com.raldevo.intellij.apex.fileType.AnonymousApexFileType;
import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.fileType.SoqlQueryFileType;
import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.raldevo.intellij.aura.fileType.AuraApplicationFileType;
import com.raldevo.intellij.aura.fileType.AuraComponentFileType;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforceComponentFileType;
import com.raldevo.intellij.visualforce.fileType.VisualforcePageFileType;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiSearchHelper;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnusedDeclarationInspection extends AbstractApexLocalInspection {

    static final Logger LOG = Logger.getInstance(ApexUnusedDeclarationInspection.class);
    /**
     * These public option fields are persisted with the inspection settings and are written by the
     * options panel listener.
     */
    public boolean checkGlobal = true;
    public boolean checkUsedOnlyInTests = true;

    @Override
    public @Nullable String getStaticDescription() {
        return "This inspection reports classes, methods or fields in the specified inspection scope that are not used or not reachable " +
                "from entry points. Some unused members might not be reported during in-editor highlighting. Due to performance " +
                "reasons, a non-private member is checked only when its name rarely occurs in the project. To see all results, " +
                "please run the inspection using Analyze | Inspect Code... or Analyze | Run Inspection by Name...";
    }

    @NotNull
    @Override
    protected PsiElementVisitor buildVisitor(@NotNull PsiFile file, @NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
        // Anonymous Apex and SOQL query files that are not in the local file system get an empty
        // visitor, so nothing is ever reported for them.
        if (virtualFile != null && !virtualFile.isInLocalFileSystem() &&
                (AnonymousApexFileType.isInstance(virtualFile) || SoqlQueryFileType.isInstance(virtualFile))) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }

        // The option values are copied into the visitor. A change in the panel applies only to
        // visitors built afterwards.
        return new ApexUnusedDeclarationVisitor(holder, file, isOnTheFly, this.checkGlobal, this.checkUsedOnlyInTests);
    }

    @Nullable
    public JComponent createOptionsPanel() {
        ApexUnusedDeclarationInspectionOptionsPanel panel = new ApexUnusedDeclarationInspectionOptionsPanel(
                this.checkGlobal,
                this.checkUsedOnlyInTests,
                new ApexUnusedDeclarationInspectionOptionsPanelListener() {
                    @Override
                    public void checkGlobalSet(boolean checkGlobal) {
                        ApexUnusedDeclarationInspection.this.checkGlobal = checkGlobal;
                    }

                    @Override
                    public void checkUsedOnlyInTestsSet(boolean checkUsedOnlyInTests) {
                        ApexUnusedDeclarationInspection.this.checkUsedOnlyInTests = checkUsedOnlyInTests;
                    }
                }
        );
        return wrapOptionsPanel(panel.$$$getRootComponent$$$());
    }

    /**
     * Visits every name identifier in a file and reports its declaration when no usage is found,
     * or in batch mode when all usages are in test classes.
     */
    static class ApexUnusedDeclarationVisitor
            extends ApexVisitor
    {
        private final ProblemsHolder holder;
        private final PsiFile file;
        private final boolean isOnTheFly;
        private final boolean checkGlobal;
        private final boolean checkUsedOnlyInTests;
        private final ApexUnusedDeclarationReferenceCache referenceCache;

        ApexUnusedDeclarationVisitor(@NotNull ProblemsHolder holder, @NotNull PsiFile file, boolean isOnTheFly, boolean checkGlobal, boolean checkUsedOnlyInTests) {
            this.holder = holder;
            this.file = file;
            this.isOnTheFly = isOnTheFly;
            this.checkGlobal = checkGlobal;
            this.checkUsedOnlyInTests = checkUsedOnlyInTests;
            // The reference cache is shared across visits, so a usage recorded for one declaration
            // lets later checks of the same unique name skip searching.
            this.referenceCache = ApexUnusedDeclarationReferenceCache.getInstance(file, isOnTheFly);
        }

        @Override
        public void visitNameIdentifier(@NotNull ApexNameIdentifier nameIdentifier) {
            // On the fly, names inside code with parse errors are skipped, since their references
            // may not resolve.
            if (this.isOnTheFly && PsiTreeUtil.hasErrorElements(nameIdentifier)) {
                return;
            }

            ProgressManager.checkCanceled();

            ApexDeclaration apexDeclaration = nameIdentifier.getDeclaration();

            if (shouldCheckUnused(apexDeclaration)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Checking whether " + apexDeclaration.getUniqueFullName() + " is unused.");
                }

                boolean isPrivateOrFileLocal = apexDeclaration.getVisibility() == ApexDeclaration.Visibility.PRIVATE;
                // On the fly, a non-private declaration whose name occurs too often in its scope
                // is not checked at all. Private ones are always searched because their use scope
                // is small. This is the trade-off the static description warns users about.
                boolean shouldSkip = this.isOnTheFly && !isPrivateOrFileLocal && this.getSearchCostResult(apexDeclaration) == PsiSearchHelper.SearchCostResult.TOO_MANY_OCCURRENCES;
                if (!shouldSkip) {
                    boolean isUnused = true;
                    boolean isUsedOnlyInTests = false;

                    Set<PsiElement> referencingElements = new LinkedHashSet<>();

                    // The cache key is upper-cased because Apex names are case-insensitive.
                    // Declarations whose full names differ only in case share one cache entry.
                    String uniqueName = apexDeclaration.getUniqueFullName().toUpperCase();

                    // Any cached reference proves the declaration is used, so a cache hit avoids
                    // all searching.
                    Set<PsiElement> references = this.referenceCache.getReferences(uniqueName);

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Found " + references.size() + " cached usages.");
                    }

                    // Okay, if there are references, then it's not in fact unused
                    isUnused = references.isEmpty();

                    // Also populate the referencingElements since we need those for checking whether
                    // the declaration is used only in tests. This is only done in batch mode.
                    if (!references.isEmpty() && !this.isOnTheFly) {
                        // referencingElements is only filled in batch mode. On the fly it stays
                        // empty, so the used-only-in-tests check never runs there.
                        referencingElements.addAll(references);
                    }

                    // Now if that still says we're unused, we should try again in just this
                    // file. If nothing turns up here, then we follow up with a query of the
                    // entire usage scope
                    if (isUnused && this.isOnTheFly) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Still seems to be unused. Checking for interesting usages in the current file.");
                        }

                        ProgressManager.checkCanceled();
                        Query<PsiReference> query = ReferencesSearch.search(apexDeclaration, GlobalSearchScope.fileScope(this.file));
                        ProgressManager.checkCanceled();
                        PsiReference firstReference = this.findFirstInterestingUsage(query);


                        if (firstReference != null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    Found one. The declaration is used. Caching the result.");
                            }
                            isUnused = false;

                            // Since we found just a single usage, add that to the reference cache.
                            // In theory, we could have found multiple within the file, but... oh well.
                            this.referenceCache.addReference(uniqueName, firstReference.getElement());
                        } else {

                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    None found.");
                            }
                            isUnused = true;
                        }
                    }

                    // Okay, if we're still saying that we haven't found a usage yet, do that
                    // query of the entire scope
                    if (isUnused) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Still seems to be unused. Checking for interesting usages in the usage scope.");
                        }

                        ProgressManager.checkCanceled();
                        // Go run that query now
                        Query<PsiReference> query = ReferencesSearch.search(apexDeclaration, apexDeclaration.getUseScope());

                        // This stays empty on the fly; only the batch branch assigns it.
                        Collection<PsiReference> allReferences = Collections.emptyList();
                        if (this.isOnTheFly) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    Running on-the-fly, so only looking for the first interesting usage.");
                            }

                            // We're running on-the-fly, so we should just check if we find at least one
                            // usage in scope. Until we find an "interesting" usage, let's loop over the
                            // results.
                            ProgressManager.checkCanceled();
                            PsiReference firstReference = this.findFirstInterestingUsage(query);
                            if (firstReference != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Found one. The declaration is used. Caching the result.");
                                }
                                isUnused = false;

                                // Since we found just a single usage, add that to the reference cache.
                                // In theory, we could have found multiple within the scope, but... oh well.
                                this.referenceCache.addReference(uniqueName, firstReference.getElement());
                            } else {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    None found.");
                                }
                                isUnused = true;
                            }
                        } else {

                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    Running batch, so looking for all interesting usages.");
                            }

                            // We're running in batch, so let's find all usages
                            ProgressManager.checkCanceled();
                            // removeIf below needs the collection returned by findAll to be
                            // modifiable.
                            allReferences = query.findAll();

                            // Remove anything that's obviously "not interesting". These are the same
                            // uninteresting usages we'd ignore when running on-the-fly.
                            allReferences.removeIf((usage) -> usage.getElement() == null || !usage.getElement().isValid() || ApexUtil.isUninterestingUsage(usage.getElement()));

                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    Found " + allReferences.size() + " usages. The declaration is used. Caching the result.");
                            }

                            // Okay, we should always iterate over all of the references as otherwise they're not in the cache
                            for (PsiReference curRef : allReferences) {
                                PsiElement curRefElement = curRef.getElement();
                                this.referenceCache.addReference(uniqueName, curRefElement);

                                referencingElements.add(curRefElement);
                            }

                            // A declaration whose only references are null, invalid or
                            // uninteresting ends up with an empty list here. It is reported as
                            // never used.
                            isUnused = allReferences.isEmpty();
                        }
                    }

                    // So here we have some more funkiness around the "check if only used in tests"
                    // option. We want this because, well, it can indicate that it isn't really used.
                    // By "post-processing" here (ie showing this in batch) we're able to reliably
                    // navigate to all of the referencing elements.
                    // However, if it's a @TestVisible annotated declaration, then let's ignore it
                    if (this.checkUsedOnlyInTests) {
                        // First, there's a case where we'd skip this (obviously)... when it's
                        // not used at all to begin with!
                        // Second, if this file is _in_ a test class, then let's not bother
                        // checking just for the case where a non-test method uses a method that's
                        // ONLY used by test methods and it's in a test class.
                        if (!isUnused && !this.isOnTheFly && !ContainerUtil.isEmpty(referencingElements)) {
                            // This runs only in batch mode, only for a used declaration, and only
                            // when referencing elements were collected.
                            isUsedOnlyInTests = this.checkUsedOnlyInTests(apexDeclaration, referencingElements);
                        }
                    }

                    if (isUnused || isUsedOnlyInTests) {
                        // Ahh ha, we have a winner
                        if (!this.shouldIgnoreUnused(apexDeclaration, this.isOnTheFly)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Declaration appears to be unused or used only in tests.");
                            }

                            // Invokable declarations are named by getPresentableText(false); every
                            // other declaration uses its plain name.
                            String declarationName = apexDeclaration instanceof ApexInvokableDeclaration ? ((ApexInvokableDeclaration)apexDeclaration).getPresentableText(false) : apexDeclaration.getName();

                            InspectionManager inspectionManager = this.holder.getManager();

                            String declarationType = StringUtil.capitalize(apexDeclaration.getDeclarationTypeName());
                            String detail = isUsedOnlyInTests ? "used only in tests" : "never used";
                            // For example, a declaration type name of "field" and a name of
                            // "count" gives "Field 'count' is never used".
                            String message = declarationType + " '" + declarationName + "' is " + detail;

                            // The range is relative to the name identifier, so only the identifier
                            // itself is highlighted.
                            ProblemDescriptor problemDescriptor = inspectionManager.createProblemDescriptor(
                                    nameIdentifier,
                                    TextRange.create(0, nameIdentifier.getName().length()),
                                    message,
                                    ProblemHighlightType.LIKE_UNUSED_SYMBOL,
                                    this.isOnTheFly,
                                    new RemoveUnusedDeclarationQuickFix(apexDeclaration)
                            );
                            this.holder.registerProblem(problemDescriptor);
                        }
                    }
                }
            }
        }

        @NotNull
        private PsiSearchHelper.SearchCostResult getSearchCostResult(@NotNull ApexDeclaration apexDeclaration) {
            PsiSearchHelper psiSearchHelper = PsiSearchHelper.getInstance(apexDeclaration.getProject());
            SearchScope useScope = apexDeclaration.getUseScope();
            GlobalSearchScope globalScope = useScope instanceof GlobalSearchScope ? (GlobalSearchScope)useScope : IcPsiUtil.getSearchScope(apexDeclaration);

            PsiSearchHelper.SearchCostResult searchCostResult = psiSearchHelper.isCheapEnoughToSearch(
                    apexDeclaration.getName(),
                    globalScope,
                    null,
                    new EmptyProgressIndicator());

            if (LOG.isDebugEnabled()) {
                LOG.debug("  Search cost result is " + searchCostResult.name() + ".");
            }

            return searchCostResult;
        }

        @Nullable
        private PsiReference findFirstInterestingUsage(@NotNull Query<PsiReference> referenceQuery) {
            Ref<PsiReference> interestingRef = Ref.create();
            referenceQuery.forEach((usage) -> {
                if (usage.getElement() != null && usage.getElement().isValid() && !ApexUtil.isUninterestingUsage(usage.getElement())) {
                    interestingRef.set(usage);
                    return false;
                } else {
                    ProgressManager.checkCanceled();
                    return true;
                }
            });
            return interestingRef.get();
        }

        private boolean shouldCheckUnused(@NotNull ApexDeclaration apexDeclaration) {
            // Always skip trigger declaration since it wraps the trigger code block
            if (apexDeclaration instanceof ApexTriggerDeclaration) {
                return false;
            }
            // Always skip property accessors since they're "implicitly" used and can't be removed
            else if (apexDeclaration instanceof ApexPropertyAccessor) {
                return false;
            }
            // Always skip enhanced-for variables since we can't remove them anyways
            else if (apexDeclaration instanceof ApexEnhancedForVariableDeclaration) {
                return false;
            }
            // Always skip catch parameters since those can't really be removed
            else if (apexDeclaration instanceof ApexCatchExceptionDeclaration) {
                return false;
            }

            boolean checkGlobal = this.checkGlobal;
            boolean globallyVisible = apexDeclaration.getVisibility() == ApexDeclaration.Visibility.GLOBAL;
            // With checkGlobal off, global declarations are skipped. So are parameters of global
            // methods, since removing one would change a global signature.
            if (!checkGlobal) {
                if (globallyVisible) {
                    return false;
                }

                // Check if it's a parameter to a globally visible method
                if (apexDeclaration instanceof ApexFormalParameter) {
                    ApexInvokableDeclaration invokable = IcPsiUtil.getParentOfType(apexDeclaration, ApexInvokableDeclaration.class);
                    if (invokable != null && invokable.getVisibility() == ApexDeclaration.Visibility.GLOBAL) {
                        return false;
                    }
                }
            }

            if (apexDeclaration instanceof ApexClassDeclaration) {
                ApexClassDeclaration classDeclaration = (ApexClassDeclaration) apexDeclaration;
                // Ignore test classes
                if (ApexDeclarationUtil.isTestClass(classDeclaration)) {
                    return false;
                }

                // If the class has the @RestResource annotation, it's likely used.
                // Let's ignore it
                if (classDeclaration.hasAnnotation(ApexTypes.REST_RESOURCE_ANNOTATION)) {
                    return false;
                }

                List<ApexInterfaceDeclaration> implementedInterfaceDeclarations = classDeclaration.getImplementedInterfaceDeclarations();
                // A class implementing an interface from a system namespace is skipped. An
                // interface whose namespace is empty does not count.
                if (implementedInterfaceDeclarations != null) {
                    for (ApexInterfaceDeclaration anInterface : implementedInterfaceDeclarations) {
                        String interfaceFullName = anInterface.getFullName();
                        String namespace = NamespaceUtil.getNamespace(apexDeclaration.getProject(), interfaceFullName);
                        if (StringUtil.isNotEmpty(namespace) && ApexSystemNamespace.isSystemNamespace(namespace)) {
                            // Ignore classes that implement a system interface
                            return false;
                        }
                    }
                }

            } else if (apexDeclaration instanceof ApexConstructorDeclaration) {
                ApexConstructorDeclaration constructorDeclaration = (ApexConstructorDeclaration) apexDeclaration;
                List<ApexFormalParameter> formalParameters = constructorDeclaration.getParameters();
                // A parameterless private constructor with no statements is skipped. A missing
                // code block counts as having no statements.
                if (formalParameters.isEmpty()) {
                    // Ignore private, empty constructors. Presumably to prevent instantiation?
                    ApexDeclaration.Visibility visibility = constructorDeclaration.getVisibility();
                    if (visibility == ApexDeclaration.Visibility.PRIVATE) {
                        ApexCodeBlock codeBlock = constructorDeclaration.getCodeBlock();
                        List<?> statements = codeBlock != null ? codeBlock.getStatementList() : Collections.emptyList();
                        if (statements.isEmpty()) {
                            return false;
                        }
                    } else if (visibility.compareTo(ApexDeclaration.Visibility.PUBLIC) >= 0) {
                        // Otherwise if the visibility is public or higher, check whether the class is referenced from VF or Aura
                        ApexClassDeclaration classDeclaration = constructorDeclaration.getContainingTypeDeclaration();
                        if (classDeclaration != null) {
                            SearchScope useScope = classDeclaration.getUseScope();
                            GlobalSearchScope globalScope = useScope instanceof GlobalSearchScope ? (GlobalSearchScope)useScope : IcPsiUtil.getSearchScope(classDeclaration);
                            // The search is narrowed to Visualforce and Aura markup. A reference
                            // to the class from there counts as use of its parameterless
                            // constructor, so that constructor is not flagged.
                            globalScope = GlobalSearchScope.getScopeRestrictedByFileTypes(
                                    globalScope,
                                    VisualforcePageFileType.INSTANCE,
                                    VisualforceComponentFileType.INSTANCE,
                                    AuraApplicationFileType.INSTANCE,
                                    AuraComponentFileType.INSTANCE
                            );

                            // Check for usages in VF and Aura
                            Query<PsiReference> query = ReferencesSearch.search(classDeclaration, globalScope);
                            PsiReference psiReference = query.findFirst();
                            if (psiReference != null) {
                                return false;
                            }
                        }
                    }
                } else if (formalParameters.size() == 1) {
                    ApexFormalParameter formalParameter = ContainerUtil.getFirstItem(formalParameters);
                    if (formalParameter != null) {
                        // Ignore any constructors with a single StandardController or StandardSetController
                        ApexExpressionType expressionType = formalParameter.getExpressionType();
                        if (expressionType != null) {
                            String fullTypeName = expressionType.getFullTypeName();
                            // The type name is compared case-insensitively, matching Apex. Only a
                            // constructor whose one parameter is exactly one of these two types is
                            // skipped.
                            if (StringUtil.equalsIgnoreCase("ApexPages.StandardController", fullTypeName) || StringUtil.equalsIgnoreCase("ApexPages.StandardSetController", fullTypeName)) {
                                return false;
                            }
                        }
                    }
                }
            } else if (apexDeclaration instanceof ApexMethodDeclaration) {
                ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) apexDeclaration;
                if (ApexDeclarationUtil.isTestMethod(methodDeclaration) || ApexDeclarationUtil.isTestSetupMethod(methodDeclaration)) {
                    // We're _definitely_ a test method. The inspection for unused methods in tests will
                    // catch us if we have _no_ test methods
                    return false;
                } else if (methodDeclaration.hasAnnotation(ApexTypes.HTTP_DELETE_ANNOTATION) || methodDeclaration.hasAnnotation(ApexTypes.HTTP_GET_ANNOTATION) || methodDeclaration.hasAnnotation(ApexTypes.HTTP_PATCH_ANNOTATION) || methodDeclaration.hasAnnotation(ApexTypes.HTTP_POST_ANNOTATION) || methodDeclaration.hasAnnotation(ApexTypes.HTTP_PUT_ANNOTATION)) {
                    // We're likely a REST resource and unused. Let's ignore ourselves entirely.
                    return false;
                } else if (methodDeclaration.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION) || methodDeclaration.hasAnnotation(ApexTypes.INVOCABLE_METHOD_ANNOTATION) || methodDeclaration.hasAnnotation(ApexTypes.REMOTE_ACTION_ANNOTATION)) {
                    // We're likely used externally. Let's ignore ourselves entirely.
                    return false;
                }

                // Find the topmost base declaration, if there is one
                ApexDeclaration baseDeclaration = null;
                // Only the first base declaration is followed at each level, until one has none.
                // With no base at all, baseDeclaration stays null and the check below is false.
                ApexDeclaration currentDeclaration = methodDeclaration;
                while (!ContainerUtil.isEmpty(currentDeclaration.getBaseDeclarations())) {
                    baseDeclaration = ContainerUtil.getFirstItem(currentDeclaration.getBaseDeclarations());
                    currentDeclaration = baseDeclaration;
                }

                // Okay, check its type
                if (baseDeclaration instanceof ApexInterfaceMethodDeclaration || baseDeclaration instanceof ApexMethodDeclaration && baseDeclaration.hasModifier(ApexTypes.ABSTRACT)) {
                    // Either an interface method or we have an abstract base. If Abstract,
                    // we can be overridden. Also, we're obviously implemented.
                    return false;
                }

            } else if (apexDeclaration instanceof ApexFieldDeclaration || ApexDeclarationUtil.isFieldVariableDeclaration(apexDeclaration)) {
                // The cast assumes isFieldVariableDeclaration is true only for
                // ApexVariableDeclaration instances.
                ApexFieldDeclaration fieldDeclaration = apexDeclaration instanceof ApexFieldDeclaration ? (ApexFieldDeclaration)apexDeclaration : ((ApexVariableDeclaration)apexDeclaration).getFieldDeclaration();
                if (fieldDeclaration.hasAnnotation(ApexTypes.INVOCABLE_VARIABLE_ANNOTATION)) {
                    // We're likely used externally. Let's ignore ourselves entirely.
                    return false;
                }
            } else if (apexDeclaration instanceof ApexFormalParameter) {
                // A parameter is skipped when its signature is dictated elsewhere: by an
                // interface, by an abstract method, or by an overridden base.
                ApexInvokableDeclaration invokable = IcPsiUtil.getParentOfType(((ApexFormalParameter)apexDeclaration), ApexInvokableDeclaration.class);
                if (invokable != null) {
                    if (invokable.getContainingTypeDeclaration() instanceof ApexInterfaceDeclaration) {
                        // Parameter to an interface method, let's not evaluate
                        return false;
                    } else if (invokable.hasModifier(ApexTypes.ABSTRACT)) {
                        // Parameter to an abstract method, let's not evaluate since it can be implemented
                        return false;
                    } else if (!ContainerUtil.isEmpty(invokable.getBaseDeclarations())) {
                        // Parameter to a method that overrides a base declaration. Let's not evaluate
                        return false;
                    }
                }
            }


            // Now, let's check if there's a @Deprecated annotation. If the
            // declaration is marked as deprecated, let's not flag it
            if (apexDeclaration.hasAnnotation(ApexTypes.DEPRECATED_ANNOTATION)) {
                return false;
            } else if (apexDeclaration instanceof ApexFormalParameter) {
                // Also, if the declaration is a parameter of a deprecated declaration, we can ignore that also
                ApexInvokableDeclaration parent = IcPsiUtil.getParentOfType(apexDeclaration, ApexInvokableDeclaration.class);
                if (parent != null && parent.hasAnnotation(ApexTypes.DEPRECATED_ANNOTATION)) {
                    return false;
                }
            }


            return true;
        }

        private boolean checkUsedOnlyInTests(@NotNull ApexDeclaration apexDeclaration, @NotNull Set<PsiElement> referencingElements) {
            boolean isUsedOnlyInTests = false;
            // Check for the @TestVisible annotation first
            if (!apexDeclaration.hasAnnotation(ApexTypes.TEST_VISIBLE_ANNOTATION)) {
                // no @TestVisible, let's now check whether the current declaration is in a test class. If it is, skip
                PsiFile containingFile = IcPsiUtil.getContainingFile(apexDeclaration);
                ApexClassFile classFile = containingFile instanceof ApexClassFile ? (ApexClassFile) containingFile : null;
                ApexDeclaration topLevelDeclaration = classFile != null ? classFile.getTopLevelDeclaration() : null;
                if (!ApexDeclarationUtil.isTestClass(topLevelDeclaration instanceof ApexClassDeclaration ? (ApexClassDeclaration) topLevelDeclaration : null)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Post-processing batch inspection results to see which usages are in test classes.");
                    }

                    isUsedOnlyInTests = true;
                    for (PsiElement element : referencingElements) {
                        ProgressManager.checkCanceled();
                        if (referencingElements != null) {
                            PsiFile usageFile = IcPsiUtil.getContainingFile(element);
                            ApexClassFile usageClassFile = usageFile instanceof ApexClassFile ? (ApexClassFile) usageFile : null;
                            ApexDeclaration usageTopLevelDeclaration = usageClassFile != null ? usageClassFile.getTopLevelDeclaration() : null;
                            if (!ApexDeclarationUtil.isTestClass(usageTopLevelDeclaration instanceof ApexClassDeclaration ?
                                                                 (ApexClassDeclaration) usageTopLevelDeclaration : null)) {
                                // Found a non-test usage. This is not used only in tests.
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Found at least one non-test usage.");
                                }

                                isUsedOnlyInTests = false;
                                break;
                            }
                        }
                    }
                }
            }
            return isUsedOnlyInTests;
        }

        /**
         * Runs only after a declaration was found unused or used only in tests. Only classes can
         * be suppressed here: a class counts as used when any of its constructors has a reference.
         */
        private boolean shouldIgnoreUnused(@NotNull ApexDeclaration apexDeclaration, boolean isOnTheFly) {
            if (apexDeclaration instanceof ApexClassDeclaration) {
                // Ignore any class that has one or more constructors that are used.
                // This prevents an over-reporting of "unused class", especially when
                // the constructor has parameters
                ApexClassDeclaration classDeclaration = (ApexClassDeclaration)apexDeclaration;
                List<ApexConstructorDeclaration> constructorDeclarations = classDeclaration.getConstructorDeclarations();
                if (!ContainerUtil.isEmpty(constructorDeclarations)) {
                    // There are constructor declarations, so let's check if any of them are used
                    if (isOnTheFly) {
                        PsiSearchHelper.SearchCostResult searchCostResult = this.getSearchCostResult(classDeclaration);
                        if (searchCostResult == PsiSearchHelper.SearchCostResult.TOO_MANY_OCCURRENCES) {
                            // Cheat. We can't search, so ignore the class.
                            return true;
                        }
                    }

                    // Constructors are searched one by one in declaration order. The loop stops at
                    // the first one with any reference, interesting or not.
                    for (ApexConstructorDeclaration constructorDeclaration : constructorDeclarations) {
                        PsiReference firstReference = ReferencesSearch.search(constructorDeclaration, constructorDeclaration.getUseScope()).findFirst();
                        if (firstReference != null) {
                            // Declaration is used, ignore.
                            return true;
                        }

                        ProgressManager.checkCanceled();
                    }
                }
            }

            return false;
        }
    }
}
