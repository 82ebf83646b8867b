/*
 * Reports Apex classes, methods, constructors, fields and parameters that have no interesting
 * references, or whose references all sit in test classes, and offers a quick fix that deletes
 * them. The inspection tool builds one visitor per Apex source file; the visitor looks at each
 * name identifier, filters out declarations that are entry points or have a fixed signature, then
 * searches for usages in three steps: a per-file cache, the current file (on the fly only), and
 * the declaration's use scope. The cache is stored as user data on the file, so passes over the
 * same file share it. Batch runs collect every usage so they can test whether all of them are in
 * test classes; on-the-fly runs stop at the first usage.
 */
package com.raldevo.intellij.inspection;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.AnonymousApexFileType;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.filetype.LightningApplicationFileType;
import com.raldevo.intellij.filetype.LightningComponentFileType;
import com.raldevo.intellij.filetype.SoqlQueryFileType;
import com.raldevo.intellij.filetype.VisualforceComponentFileType;
import com.raldevo.intellij.filetype.VisualforcePageFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexConstructorBody;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.refactoring.ApexSafeDeleteProcessor;
import com.raldevo.symtab.ApexSystemNamespace;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.RefResolveService;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiSearchHelper;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnusedDeclarationInspection extends LocalInspectionTool {

  private static final Logger LOG = Logger.getInstance(ApexUnusedDeclarationInspection.class);

  /**
   * Inspection option, read and written by the options panel. When true, batch runs also report
   * declarations whose references all sit in test classes. The value is copied into each visitor
   * when it is built, so a change applies from the next visitor on.
   */
  public boolean checkUsedOnlyInTests = true;

  @Nullable
  @Override
  public String getStaticDescription() {
    return "This inspection reports classes, methods or fields in the specified inspection scope that are not used or not reachable from entry points. Some unused members might not be reported during in-editor highlighting. Due to performance reasons, a non-private member is checked only when its name rarely occurs in the project. To see all results, please run the inspection using Analyze | Inspect Code... or Analyze | Run Inspection by Name...";
  }

  @Override
  @NotNull
  public PsiElementVisitor buildVisitor(
      @NotNull final ProblemsHolder holder, final boolean isOnTheFly, @NotNull final LocalInspectionToolSession session) {
    // While the product is disabled the inspection returns a visitor that does nothing, so no
    // problems are reported.
    if (LicenseValidator.isProductDisabled()) {
      return PsiElementVisitor.EMPTY_VISITOR;
    }

    final PsiFile file = holder.getFile();
    final FileType fileType = file != null ? file.getFileType() : null;
    // Only Apex source file types are inspected; a null file gives a null type and falls out here
    // as well.
    if (!ApexSourceFileType.isInstance(fileType)) {
      return PsiElementVisitor.EMPTY_VISITOR;
    }

    final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);
    // Anonymous Apex and SOQL query files that are not in the local file system get no visitor;
    // the same types on local disk are still inspected.
    if (virtualFile != null && !virtualFile.isInLocalFileSystem() &&
        (AnonymousApexFileType.isInstance(virtualFile) || SoqlQueryFileType.isInstance(virtualFile))) {
      return PsiElementVisitor.EMPTY_VISITOR;
    }

    return new ApexUnusedDeclarationVisitor(holder, file, isOnTheFly, checkUsedOnlyInTests);
  }

  /**
   * Walks name identifiers and decides, one declaration at a time, whether it is unused or used
   * only in tests, then registers a problem with a removal fix.
   */
  private static class ApexUnusedDeclarationVisitor extends ApexVisitor {

    private final ProblemsHolder holder;
    private final PsiFile file;
    private final boolean isOnTheFly;
    private final boolean checkUsedOnlyInTests;
    /**
     * Shared with every other visitor built for the same file, so a usage found in one pass lets
     * later passes skip the search.
     */
    private final ApexUnusedDeclarationReferenceCache referenceCache;

    private ApexUnusedDeclarationVisitor(
        @NotNull final ProblemsHolder holder,
        @NotNull final PsiFile file,
        final boolean isOnTheFly,
        final boolean checkUsedOnlyInTests) {
      this.holder = holder;
      this.file = file;
      this.isOnTheFly = isOnTheFly;
      this.checkUsedOnlyInTests = checkUsedOnlyInTests;
      this.referenceCache = ApexUnusedDeclarationReferenceCache.getInstance(file, isOnTheFly);
    }

    @Override
    public void visitNameIdentifier(@NotNull ApexNameIdentifier nameIdentifier) {
      // While editing on the fly, a name that contains parse errors is skipped, so half-typed code
      // is not reported.
      if (isOnTheFly && PsiTreeUtil.hasErrorElements(nameIdentifier)) return;

      ProgressManager.checkCanceled();

      final ApexDeclaration declaration = nameIdentifier.getDeclaration();

      // Filters out declarations that are called from outside the code or whose signatures are
      // fixed, before any search cost is spent.
      if (shouldCheckUnused(declaration)) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Checking whether " + declaration.getUniqueFullName() + " is unused.");
        }

        // On the fly, non-private declarations are only checked when their name is cheap enough to search for.
        if (declaration.getVisibility() == ApexDeclaration.Visibility.PRIVATE || !isOnTheFly || ApexUnusedDeclarationVisitor.getSearchCostResult(declaration) != PsiSearchHelper.SearchCostResult.TOO_MANY_OCCURRENCES) {
          // Starts as unused; each step below either finds a usage and clears it, or leaves it set
          // for the next, wider step.
          boolean unused = true;
          boolean usedOnlyInTests = false;

          // Collects usages only in batch mode; they feed the test-only check further down.
          final Set<PsiElement> referencingElements = new LinkedHashSet<>();

          // Key for the reference cache. Upper-cased, because Apex names are not case-sensitive,
          // so lookups match whatever case a name was written in.
          final String declarationKey = declaration.getUniqueFullName().toUpperCase();

          // Check to see if the element is still used.
          final Set<PsiElement> cachedReferencingElements = referenceCache.getReferences(declarationKey);

          if (LOG.isDebugEnabled()) {
            LOG.debug("  Found " + cachedReferencingElements.size() + " cached usages.");
          }

          unused = cachedReferencingElements.isEmpty();

          // In batch mode, cached usages are kept so the test-only check sees them even when no
          // new search runs.
          if (!unused && !isOnTheFly) {
            referencingElements.addAll(cachedReferencingElements);
          }

          // On the fly, a search limited to the current file comes first because it is cheaper
          // than searching the whole use scope; a hit here ends the search.
          if (unused && isOnTheFly) {
            // Search for usages in the current file first.
            if (LOG.isDebugEnabled()) {
              LOG.debug("  Still seems to be unused. Checking for interesting usages in the current file.");
            }

            ProgressManager.checkCanceled();

            final Query<PsiReference> localReferenceQuery = ReferencesSearch.search(declaration, GlobalSearchScope.fileScope(file));

            ProgressManager.checkCanceled();

            final PsiReference localReference = ApexUnusedDeclarationVisitor.findFirstInterestingUsage(localReferenceQuery);

            if (localReference != null) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("    Found one. The declaration is used. Caching the result.");
              }

              unused = false;

              referenceCache.addReference(declarationKey, localReference.getElement());
            } else {
              if (LOG.isDebugEnabled()) {
                LOG.debug("    None found.");
              }

              unused = true;
            }
          }

          // Reached only when neither the cache nor the local search found a usage.
          if (unused) {
            // Look for usages in the declaration's use scope.
            if (LOG.isDebugEnabled()) {
              LOG.debug("  Still seems to be unused. Checking for interesting usages in the usage scope.");
            }

            ProgressManager.checkCanceled();

            final Query<PsiReference> referenceQuery = ReferencesSearch.search(declaration, declaration.getUseScope());

            // Stays empty on the on-the-fly branch, which only needs one usage.
            Collection<PsiReference> references = Collections.emptyList();

            if (isOnTheFly) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("    Running on-the-fly, so only looking for the first interesting usage.");
              }

              ProgressManager.checkCanceled();

              // For an on-the-fly inspection, all we care about is if the declaration is used at least once, and
              //   we can stop as soon as we find the first one.
              final PsiReference firstReference = findFirstInterestingUsage(referenceQuery);

              if (firstReference != null) {
                if (LOG.isDebugEnabled()) {
                  LOG.debug("    Found one. The declaration is used. Caching the result.");
                }

                unused = false;

                referenceCache.addReference(declarationKey, firstReference.getElement());
              } else {
                if (LOG.isDebugEnabled()) {
                  LOG.debug("    None found.");
                }

                unused = true;
              }
            } else {
              if (LOG.isDebugEnabled()) {
                LOG.debug("    Running batch, so looking for all interesting usages.");
              }

              ProgressManager.checkCanceled();

              // For batch inspection, we need to look for the usages so we can post-process them for usages in test classes
              //   later.
              references = referenceQuery.findAll();

              // Drops references with no element, with an element that is no longer valid, or that
              // the language rules class as uninteresting, so only real uses count toward the
              // result.
              references.removeIf(reference -> reference.getElement() == null ||
                                               !reference.getElement().isValid() ||
                                               ApexLanguage.isUninterestingUsage(reference.getElement()));

              if (LOG.isDebugEnabled()) {
                LOG.debug("    Found " + references.size() + " usages. The declaration is used. Caching the result.");
              }

              // Every remaining usage is cached under the declaration key and collected for the
              // test-only check.
              for (PsiReference reference : references) {
                final PsiElement referencingElement = reference.getElement();

                referenceCache.addReference(declarationKey, referencingElement);
                referencingElements.add(referencingElement);
              }

              // With no references left after filtering, the declaration counts as unused.
              unused = references.isEmpty();
            }
          }

          // The test-only check runs only in batch mode, only when the option is on, and only for
          // a declaration that has at least one collected usage.
          if (checkUsedOnlyInTests && !unused && !isOnTheFly && !ContainerUtil.isEmpty(referencingElements)) {
            usedOnlyInTests = checkUsedOnlyInTests(declaration, referencingElements);
          }

          // Even when a class looks unused, it is not reported if one of its constructors is
          // referenced.
          if ((unused || usedOnlyInTests) && !shouldIgnoreUnused(declaration, isOnTheFly)) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("  Declaration appears to be unused or used only in tests.");
            }

            // Invokable declarations are shown by their presentable text; every other declaration
            // is shown by its plain name.
            final String declarationName = (declaration instanceof ApexInvokableDeclaration) ? ((ApexInvokableDeclaration) declaration).getPresentableText(false) : declaration.getName();

            final InspectionManager manager = holder.getManager();

            final String declarationType = declaration.getIdentifierType().getPreferredForm();

            // For example, a type form of "Field" and a name of "count" give "Field 'count' is
            // never used", or "Field 'count' is used only in tests" when the test-only check
            // matched.
            final String descriptionTemplate = declarationType + " '" + declarationName + "' is " + (usedOnlyInTests ? "used only in tests" : "never used");

            // The highlight covers the whole name identifier, from offset 0 to the length of its
            // name, and is shown in the unused-symbol style with the removal fix attached.
            final ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(nameIdentifier, TextRange.create(0, nameIdentifier.getName().length()), descriptionTemplate, ProblemHighlightType.LIKE_UNUSED_SYMBOL, true, new LocalQuickFix[]{new RemoveUnusedDeclarationFix(declaration)});

            holder.registerProblem(problemDescriptor);
          }
        }
      }
    }

    @NotNull
    private static PsiSearchHelper.SearchCostResult getSearchCostResult(@NotNull final ApexDeclaration declaration) {
      final Project project = declaration.getProject();

      final PsiSearchHelper searchHelper = PsiSearchHelper.SERVICE.getInstance(project);

      final String name = declaration.getName();

      final SearchScope useScope = declaration.getUseScope();
      // The cost check needs a global scope; when the use scope is not one, a scope is built from
      // the declaration instead.
      final GlobalSearchScope searchScope = (useScope instanceof GlobalSearchScope) ? (GlobalSearchScope) useScope : ApexDeclarationUtil.getSearchScope(declaration);

      // If the reference resolve service is enabled and up to date, the text-based cost check is
      // skipped and the name is treated as occurring rarely. Otherwise the search helper estimates
      // the cost under a fresh empty progress indicator.
      final PsiSearchHelper.SearchCostResult searchCostResult = (RefResolveService.ENABLED && RefResolveService.getInstance(project).isUpToDate()) ? PsiSearchHelper.SearchCostResult.FEW_OCCURRENCES : searchHelper.isCheapEnoughToSearch(name, searchScope, null, new EmptyProgressIndicator());

      if (LOG.isDebugEnabled()) {
        LOG.debug("  Search cost result is " + searchCostResult.name() + ".");
      }

      return searchCostResult;
    }

    @Nullable
    private static PsiReference findFirstInterestingUsage(@NotNull final Query<PsiReference> referenceQuery) {
      final Ref<PsiReference> localReferenceRef = Ref.create();

      referenceQuery.forEach(reference -> {
        if (reference.getElement() != null && reference.getElement().isValid() && !ApexLanguage.isUninterestingUsage(reference.getElement())) {
          localReferenceRef.set(reference);

          return false;
        }

        return true;
      });

      return localReferenceRef.get();
    }

    /**
     * Returns false for declarations that must not be reported: entry points called by the
     * platform or by markup, implementations of fixed signatures, test code and deprecated code.
     */
    private static boolean shouldCheckUnused(@NotNull final ApexDeclaration declaration) {
      // Triggers, property accessors, enhanced-for variables and catch variables are never
      // checked.
      if (declaration instanceof ApexTriggerDeclaration ||
          declaration instanceof ApexPropertyAccessor ||
          declaration instanceof ApexEnhancedForVariableDeclaration ||
          declaration instanceof ApexCatchExceptionDeclaration) return false;

      if (declaration instanceof ApexClassDeclaration) {
        final ApexClassDeclaration classDeclaration = (ApexClassDeclaration) declaration;

        // Test classes and REST resource classes are skipped.
        if (ApexLanguage.isTestClass(classDeclaration)) {
          return false;
        }

        if (classDeclaration.hasAnnotation(ApexTypes.REST_RESOURCE_ANNOTATION)) {
          return false;
        }

        // A class that implements any interface from a system namespace is skipped; interfaces
        // with no namespace do not count.
        final List<ApexInterfaceDeclaration> interfaceDeclarations = classDeclaration.getImplementedInterfaceDeclarations();

        if (interfaceDeclarations != null) {
          for (ApexInterfaceDeclaration interfaceDeclaration : interfaceDeclarations) {
            final String interfaceFullName = interfaceDeclaration.getFullName();

            final String namespace = ApexLanguage.getNamespace(declaration.getProject(), interfaceFullName);

            if (StringUtil.isNotEmpty(namespace) && ApexSystemNamespace.isSystemNamespace(namespace)) {
              return false;
            }
          }
        }
      } else if (declaration instanceof ApexConstructorDeclaration) {
        final ApexConstructorDeclaration constructorDeclaration = (ApexConstructorDeclaration) declaration;

        final ApexFormalParameters formalParameters = constructorDeclaration.getFormalParameters();
        final List<ApexFormalParameter> parameters = (formalParameters != null) ? formalParameters.getFormalParameterList() : Collections.emptyList();

        // A constructor with no parameters is checked in a different way depending on its
        // visibility.
        if (parameters.isEmpty()) {
          final ApexDeclaration.Visibility visibility = constructorDeclaration.getVisibility();

          if (visibility == ApexDeclaration.Visibility.PRIVATE) {
            final ApexConstructorBody constructorBody = constructorDeclaration.getConstructorBody();
            final List<ApexStatement> statements = (constructorBody != null) ? constructorBody.getStatementList() : Collections.emptyList();

            if (statements.isEmpty()) {
              // Trivial private constructor with no parameters and no body should be ignored.
              return false;
            }
          } else if (visibility.compareTo(ApexDeclaration.Visibility.PUBLIC) >= 0) {
            final ApexClassDeclaration classDeclaration = constructorDeclaration.getContainingTypeDeclaration();

            if (classDeclaration != null) {
              final SearchScope useScope = classDeclaration.getUseScope();
              final GlobalSearchScope globalSearchScope = (useScope instanceof GlobalSearchScope) ? (GlobalSearchScope) useScope : ApexDeclarationUtil.getSearchScope(classDeclaration);
              // The search for the class name is limited to Visualforce page, Visualforce
              // component, Lightning application and Lightning component files; a single reference
              // from any of these exempts the parameterless constructor.
              final SearchScope searchScope = GlobalSearchScope.getScopeRestrictedByFileTypes(globalSearchScope, VisualforcePageFileType.INSTANCE, VisualforceComponentFileType.INSTANCE, LightningApplicationFileType.INSTANCE, LightningComponentFileType.INSTANCE);

              final Query<PsiReference> referenceQuery = ReferencesSearch.search(classDeclaration, searchScope);

              if (referenceQuery.findFirst() != null) {
                // Public constructor with no parameters used by a Visualforce page, Lightning app, or Lightning component
                //   should be ignored.
                return false;
              }
            }
          }
        } else if (parameters.size() == 1) {
          // A constructor that takes one parameter is exempt when that parameter is a standard
          // controller or a standard set controller; the type name is compared without regard to
          // case.
          final ApexFormalParameter parameter = ContainerUtil.getFirstItem(parameters);
          final ApexExpressionType parameterExpressionType = (parameter != null) ? parameter.getExpressionType() : null;
          final String fullTypeName = (parameterExpressionType != null) ? parameterExpressionType.getFullTypeName() : null;

          if (StringUtil.equalsIgnoreCase("ApexPages.StandardController", fullTypeName) ||
              StringUtil.equalsIgnoreCase("ApexPages.StandardSetController", fullTypeName)) {
            // Standard and List-based constructors need to be left alone.
            return false;
          }
        }
      } else if (declaration instanceof ApexMethodDeclaration) {
        final ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;

        // Test methods and test setup methods are skipped.
        if (ApexLanguage.isTestMethod(methodDeclaration) || ApexLanguage.isTestSetupMethod(methodDeclaration)) {
          return false;
        }

        // Methods with an HTTP verb annotation are REST handlers and are skipped.
        if (methodDeclaration.hasAnnotation(ApexTypes.HTTP_DELETE_ANNOTATION) ||
            methodDeclaration.hasAnnotation(ApexTypes.HTTP_GET_ANNOTATION) ||
            methodDeclaration.hasAnnotation(ApexTypes.HTTP_PATCH_ANNOTATION) ||
            methodDeclaration.hasAnnotation(ApexTypes.HTTP_POST_ANNOTATION) ||
            methodDeclaration.hasAnnotation(ApexTypes.HTTP_PUT_ANNOTATION)) {
          return false;
        }

        // Methods exposed through AuraEnabled, InvocableMethod or RemoteAction are skipped.
        if (methodDeclaration.hasAnnotation(ApexTypes.AURA_ENABLED_ANNOTATION) ||
            methodDeclaration.hasAnnotation(ApexTypes.INVOCABLE_METHOD_ANNOTATION) ||
            methodDeclaration.hasAnnotation(ApexTypes.REMOTE_ACTION_ANNOTATION)) {
          return false;
        }

        // Follows the first base declaration up to the root of the override chain; baseDeclaration
        // stays null when the method overrides nothing. For example, if A.m overrides B.m and B.m
        // implements I.m, the loop ends at I.m, and the method is skipped.
        ApexDeclaration baseDeclaration = null;
        ApexDeclaration currentDeclaration = methodDeclaration;

        while (!ContainerUtil.isEmpty(currentDeclaration.getBaseDeclarations())) {
          baseDeclaration = ContainerUtil.getFirstItem(currentDeclaration.getBaseDeclarations());

          currentDeclaration = baseDeclaration;
        }

        // A method whose root is an interface method or an abstract method only implements a
        // required signature, so it is not reported.
        if (baseDeclaration instanceof ApexInterfaceMethodDeclaration || (baseDeclaration instanceof ApexMethodDeclaration && baseDeclaration.hasModifier(ApexTypes.ABSTRACT))) {
          return false;
        }
      } else if (declaration instanceof ApexFieldDeclaration) {
        final ApexFieldDeclaration fieldDeclaration = (ApexFieldDeclaration) declaration;

        // Fields marked with InvocableVariable are skipped.
        if (fieldDeclaration.hasAnnotation(ApexTypes.INVOCABLE_VARIABLE_ANNOTATION)) {
          return false;
        }
      } else if (declaration instanceof ApexFormalParameter) {
        final ApexFormalParameter formalParameter = (ApexFormalParameter) declaration;

        // Parameters of interface members, of abstract invokables and of invokables with base
        // declarations are skipped, because their signature is fixed elsewhere.
        final ApexInvokableDeclaration invokableDeclaration = ApexPsiUtil.getParentOfType(formalParameter, ApexInvokableDeclaration.class);

        if (invokableDeclaration != null) {
          final ApexTypeDeclaration typeDeclaration = invokableDeclaration.getContainingTypeDeclaration();

          if (typeDeclaration instanceof ApexInterfaceDeclaration) {
            return false;
          }

          if (invokableDeclaration.hasModifier(ApexTypes.ABSTRACT)) {
            return false;
          }

          final List<? extends ApexDeclaration> baseDeclarations = invokableDeclaration.getBaseDeclarations();

          if (!ContainerUtil.isEmpty(baseDeclarations)) {
            return false;
          }
        }
      }

      // Deprecated declarations are skipped, and so are parameters of deprecated invokables,
      // below.
      if (declaration.hasAnnotation(ApexTypes.DEPRECATED_ANNOTATION)) {
        return false;
      }

      if (declaration instanceof ApexFormalParameter) {
        final ApexInvokableDeclaration invokableDeclaration = ApexPsiUtil.getParentOfType(declaration, ApexInvokableDeclaration.class);

        if (invokableDeclaration != null && invokableDeclaration.hasAnnotation(ApexTypes.DEPRECATED_ANNOTATION)) {
          return false;
        }
      }

      return true;
    }

    /**
     * Returns true only when every collected reference sits in a file whose top-level declaration
     * is a test class. Declarations marked TestVisible, and declarations that are themselves
     * inside a test class, are never reported as test-only. The result starts as true and is
     * cleared at the first reference outside a test class, which ends the loop early.
     */
    private static boolean checkUsedOnlyInTests(@NotNull final ApexDeclaration declaration, @NotNull final Set<PsiElement> referencingElements) {
      boolean usedOnlyInTests = false;

      if (!declaration.hasAnnotation(ApexTypes.TEST_VISIBLE_ANNOTATION)) {
        final PsiFile containingFile = ApexPsiUtil.getContainingFile(declaration);
        // Files that are not class files, or whose top-level declaration is not a class, produce a
        // null class declaration here.
        final ApexClassFile apexClassFile = (containingFile instanceof ApexClassFile) ? (ApexClassFile) containingFile : null;
        final ApexDeclaration topLevelDeclaration = (apexClassFile != null) ? apexClassFile.getTopLevelDeclaration() : null;
        final ApexClassDeclaration topLevelClassDeclaration = (topLevelDeclaration instanceof ApexClassDeclaration) ? (ApexClassDeclaration) topLevelDeclaration : null;

        if (!ApexLanguage.isTestClass(topLevelClassDeclaration)) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("  Post-processing batch inspection results to see which usages are in test classes.");
          }

          usedOnlyInTests = true;

          for (PsiElement referencingElement : referencingElements) {
            ProgressManager.checkCanceled();

            if (referencingElements != null) {
              final PsiFile referenceFile = ApexPsiUtil.getContainingFile(referencingElement);
              final ApexClassFile referenceClassFile = (referenceFile instanceof ApexClassFile) ? (ApexClassFile) referenceFile : null;
              final ApexDeclaration referenceTopLevelDeclaration = (referenceClassFile != null) ? referenceClassFile.getTopLevelDeclaration() : null;
              final ApexClassDeclaration referenceClassDeclaration = (referenceTopLevelDeclaration instanceof ApexClassDeclaration) ? (ApexClassDeclaration) referenceTopLevelDeclaration : null;

              if (!ApexLanguage.isTestClass(referenceClassDeclaration)) {
                if (LOG.isDebugEnabled()) {
                  LOG.debug("    Found at least one non-test usage.");
                }

                usedOnlyInTests = false;

                break;
              }
            }
          }
        }
      }

      return usedOnlyInTests;
    }

    /**
     * Holds back the report for a class that looks unused while it still has constructors that are
     * used somewhere.
     */
    private static boolean shouldIgnoreUnused(@NotNull final ApexDeclaration declaration, final boolean isOnTheFly) {
      if (declaration instanceof ApexClassDeclaration) {
        final ApexClassDeclaration classDeclaration = (ApexClassDeclaration) declaration;
        final List<ApexConstructorDeclaration> constructorDeclarations = classDeclaration.getConstructorDeclarations();

        if (!ContainerUtil.isEmpty(constructorDeclarations)) {
          // A class whose constructors are used is not reported. On the fly, a class whose name occurs too often is
          //   not reported either.
          if (isOnTheFly && ApexUnusedDeclarationVisitor.getSearchCostResult(declaration) == PsiSearchHelper.SearchCostResult.TOO_MANY_OCCURRENCES) {
            return true;
          }

          for (ApexConstructorDeclaration constructorDeclaration : constructorDeclarations) {
            // Any reference to any constructor in its use scope suppresses the report. Here
            // findFirst does not filter out uninteresting usages.
            final Query<PsiReference> referenceQuery = ReferencesSearch.search(constructorDeclaration, constructorDeclaration.getUseScope());

            final PsiReference firstReference = referenceQuery.findFirst();

            if (firstReference != null) {
              return true;
            }
          }
        }
      }

      // Declarations other than classes, and classes without constructors, are never held back
      // here.
      return false;
    }
  }

  /**
   * Per-file cache from a declaration key to the elements that were found referencing it; one
   * instance is stored on the file as user data.
   */
  private static class ApexUnusedDeclarationReferenceCache {

    private static final Key<ApexUnusedDeclarationReferenceCache> APEX_UNUSED_DECLARATION_REFERENCE_CACHE_KEY = Key.create("APEX_UNUSED_DECLARATION_REFERENCE_CACHE_KEY");

    /**
     * Soft references let the garbage collector reclaim PSI elements that nothing else holds;
     * getReferences prunes any that were cleared.
     */
    private final Map<String, Set<SoftReference<PsiElement>>> referencingElementRefsByDeclarationKey = new HashMap<>();
    /**
     * Whether this cache was created for an on-the-fly run; getInstance uses it to decide when the
     * cache must be replaced.
     */
    private final boolean lastWasOnTheFly;

    public static ApexUnusedDeclarationReferenceCache getInstance(@NotNull final PsiFile file, final boolean isOnTheFly) {
      ApexUnusedDeclarationReferenceCache referenceCache = file.getUserData(APEX_UNUSED_DECLARATION_REFERENCE_CACHE_KEY);

      // A cache built on the fly holds at most the first usage found per declaration, so a batch
      // run replaces it with a fresh one that will collect all usages. A cache built in batch mode
      // is reused on the fly.
      if (referenceCache == null || (referenceCache.lastWasOnTheFly && !isOnTheFly)) {
        if (LOG.isDebugEnabled()) {
          LOG.debug("Creating a new reference cache for " + file.getName() + ".");
        }

        referenceCache = new ApexUnusedDeclarationReferenceCache(isOnTheFly);

        file.putUserData(APEX_UNUSED_DECLARATION_REFERENCE_CACHE_KEY, referenceCache);
      }

      return referenceCache;
    }

    private ApexUnusedDeclarationReferenceCache(final boolean lastWasOnTheFly) {
      this.lastWasOnTheFly = lastWasOnTheFly;
    }

    /**
     * The methods lock the cache, so visitors that share the same file's instance never change the
     * map or its sets at the same time. A null element is ignored.
     */
    public synchronized void addReference(@NotNull final String declarationKey, @Nullable final PsiElement referencingElement) {
      if (referencingElement != null) {
        final Set<SoftReference<PsiElement>> referencingElementRefs = referencingElementRefsByDeclarationKey.computeIfAbsent(declarationKey, k -> new LinkedHashSet<>());

        // Each call adds a new entry even for an element already present, because soft references
        // compare by identity; getReferences merges them into a set of elements.
        referencingElementRefs.add(new SoftReference<>(referencingElement));
      }
    }

    @NotNull
    public synchronized Set<PsiElement> getReferences(@NotNull final String declarationKey) {
      // A fresh set is returned, so callers may change it without touching the cache.
      final Set<PsiElement> referencingElements = new LinkedHashSet<>();

      final Set<SoftReference<PsiElement>> referencingElementRefs = referencingElementRefsByDeclarationKey.get(declarationKey);

      if (referencingElementRefs != null) {
        // Drops entries whose referent was cleared or is no longer valid before copying the rest
        // out.
        referencingElementRefs.removeIf(referencingElementRef -> referencingElementRef == null || referencingElementRef.get() == null || !referencingElementRef.get().isValid());

        if (!referencingElementRefs.isEmpty()) {
          for (SoftReference<PsiElement> referencingElementRef : referencingElementRefs) {
            referencingElements.add(referencingElementRef.get());
          }
        } else {
          // A key whose entries have all expired is removed, so the next lookup finds no entry and
          // the declaration is searched again.
          referencingElementRefsByDeclarationKey.remove(declarationKey);
        }
      }

      return referencingElements;
    }
  }

  /**
   * Quick fix that deletes the reported declaration together with the extra elements the
   * safe-delete processor reports for it.
   */
  private static class RemoveUnusedDeclarationFix extends AbstractApexLocalQuickFix<ApexDeclaration> {

    private RemoveUnusedDeclarationFix(@NotNull ApexDeclaration declaration) {
      super(declaration);
    }

    @Override
    @Nls
    @NotNull
    public String getName() {
      final ApexDeclaration declaration = getElement();

      if (declaration != null) {
        final String declarationTypeName = declaration.getDeclarationTypeName();
        final String declarationName = (declaration instanceof ApexInvokableDeclaration) ? ((ApexInvokableDeclaration) declaration).getPresentableText(false) : declaration.getName();

        return "Remove unused " + declarationTypeName + " '" + declarationName + "'";
      }

      // Used as the fix text when the declaration held by the fix is no longer available.
      return "Declaration reference is invalid";
    }

    @Override
    @Nls
    @NotNull
    public String getFamilyName() {
      return "Removed unused declarations";
    }

    @Override
    public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
      // Does nothing when the declaration held by the fix is no longer available.
      final ApexDeclaration declaration = getElement();

      if (declaration != null) {
        final List<PsiElement> allElementsToDelete = new LinkedList<>();

        ContainerUtil.addIfNotNull(allElementsToDelete, declaration);

        final ApexSafeDeleteProcessor safeDeleteProcessor = new ApexSafeDeleteProcessor();

        // Extra elements are looked up through the declaration's name identifier, with an empty
        // list of other elements and false passed as the flag.
        final Collection<PsiElement> additionalElementsToDelete = safeDeleteProcessor.getAdditionalElementsToDelete(declaration.getNameIdentifier(), Collections.emptyList(), false);

        if (additionalElementsToDelete != null) {
          ContainerUtil.addAllNotNull(allElementsToDelete, additionalElementsToDelete);
        }

        // The declaration is deleted first, then each extra element in the order the processor
        // returned them.
        for (PsiElement elementToDelete : allElementsToDelete) {
          elementToDelete.delete();
        }
      }
    }
  }

  @Nullable
  @Override
  public JComponent createOptionsPanel() {
    // The panel is given the current option value and a callback that writes any change back into
    // the inspection's field.
    final ApexUnusedDeclarationInspectionOptionsPanel optionsPanel = new ApexUnusedDeclarationInspectionOptionsPanel(checkUsedOnlyInTests, checkUsedOnlyInTests -> this.checkUsedOnlyInTests = checkUsedOnlyInTests);
    return optionsPanel.$$$getRootComponent$$$();
  }
}
