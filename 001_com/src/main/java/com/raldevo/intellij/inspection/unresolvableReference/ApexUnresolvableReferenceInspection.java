/*
 * Reports Apex references that do not resolve, and offers quick fixes that create the missing
 * declaration. buildVisitor returns an empty visitor when the product is disabled or the file is
 * not an Apex source file. Otherwise its visitor checks each element that carries a reference
 * cache: first by the cache holder's own canResolve verdict, then, if that passes, by resolving
 * every PsiReference the holder returns. Each reported problem carries the fixes built by
 * getQuickFixes, which looks at the shape of the unresolved element and at the type around it.
 * Null violations of annotated parameters and results go through $$$reportNull$$$0, which throws.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexInvocationSelector;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexRefExpression;
import com.raldevo.intellij.psi.ApexSelectors;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexSoslQuery;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stateless inspection; every piece of per-run state lives in the visitor built by buildVisitor or
 * in locals of getQuickFixes.
 */
public class ApexUnresolvableReferenceInspection extends LocalInspectionTool {

    public ApexUnresolvableReferenceInspection() {
    }

    @Nullable
    @Override
    public String getStaticDescription() {
        // Text shown as the inspection's description when no description resource supplies one.
        return "This inspection reports references that cannot be resolved to corresponding declarations.";
    }

    @NotNull
    @Override
    public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        // A null holder or session is rejected with an IllegalArgumentException that names the
        // parameter.
        if (holder == null) {
            $$$reportNull$$$0(0);
        }

        if (session == null) {
            $$$reportNull$$$0(1);
        }

        // While the license check reports the product disabled, no element is visited, so nothing
        // is reported and no fixes are built.
        if (LicenseValidator.isProductDisabled()) {
            PsiElementVisitor visitor = PsiElementVisitor.EMPTY_VISITOR;
            if (visitor == null) {
                $$$reportNull$$$0(2);
            }

            return visitor;
        } else {
            PsiFile file = holder.getFile();
            // holder.getFile() may be null, giving a null file type; the real visitor is built
            // only when ApexSourceFileType.isInstance accepts the type.
            FileType fileType = file != null ? file.getFileType() : null;
            if (!ApexSourceFileType.isInstance(fileType)) {
                PsiElementVisitor visitor = PsiElementVisitor.EMPTY_VISITOR;
                if (visitor == null) {
                    $$$reportNull$$$0(3);
                }

                return visitor;
            } else {
                // The anonymous visitor captures holder, file and isOnTheFly from this call; it
                // does no recursion of its own and acts on one element per visitElement call.
                return new PsiElementVisitor() {
                    @Override
                    public void visitElement(PsiElement element) {
                        // Only reference cache holders are inspected; every other element passes
                        // through without effect.
                        if (element instanceof PsiReferenceCache.PsiReferenceCacheHolder) {
                            PsiReferenceCache.PsiReferenceCacheHolder cacheHolder = (PsiReferenceCache.PsiReferenceCacheHolder)element;
                            // In on-the-fly editor runs, a holder whose subtree contains parse
                            // errors is skipped, so half-typed code does not raise
                            // unresolved-symbol warnings; batch runs check it anyway.
                            if (!isOnTheFly || !PsiTreeUtil.hasErrorElements(cacheHolder)) {
                                Project project = holder.getProject();
                                InjectedLanguageManager injectedLanguageManager = InjectedLanguageManager.getInstance(project);
                                // For an injected fragment, any error element anywhere in the
                                // fragment suppresses the check; a file that is not injected
                                // always passes this test.
                                if (!injectedLanguageManager.isInjectedFragment(file) || !PsiTreeUtil.hasErrorElements(file)) {
                                    // References inside SOSL queries are not checked
                                    ApexSoslQuery containingSoslQuery = (ApexSoslQuery)ApexPsiUtil.getParentOfType(element, ApexSoslQuery.class, false);
                                    // Nested SOSL detection looks at the element itself too
                                    // (strict is false), so a SOSL query holder is skipped as
                                    // well.
                                    if (containingSoslQuery == null) {
                                        // Two stages: a false canResolve gives one problem over
                                        // the holder's cached reference range, while a true one
                                        // still has each individual reference resolved in the else
                                        // branch.
                                        boolean canResolve = cacheHolder.canResolve();
                                        if (!canResolve) {
                                            TextRange referenceTextRange = cacheHolder.getReferenceTextRange();
                                            TextRange elementRange = element.getTextRange();
                                            // The descriptor wants a range relative to the
                                            // element, so both offsets are shifted by the
                                            // element's start. Example: element at 100..130 and
                                            // reference range 110..115 give 10..15, and
                                            // substring(10, 15) of the element text is the name
                                            // shown in the message.
                                            int startOffset = referenceTextRange.getStartOffset() - elementRange.getStartOffset();
                                            int endOffset = referenceTextRange.getEndOffset() - elementRange.getStartOffset();
                                            TextRange textRange = TextRange.create(startOffset, endOffset);
                                            InspectionManager manager = holder.getManager();
                                            String fullText = element.getText();
                                            // substring needs the reference range to lie inside
                                            // the element's range; otherwise it throws
                                            // StringIndexOutOfBoundsException.
                                            String referenceText = fullText.substring(startOffset, endOffset);
                                            String description = "Cannot resolve symbol '" + referenceText + "'";
                                            List<LocalQuickFix> quickFixes = ApexUnresolvableReferenceInspection.getQuickFixes(cacheHolder);
                                            // LIKE_UNKNOWN_SYMBOL highlights the range as an
                                            // unknown identifier; the fix list is copied into an
                                            // array for the varargs parameter.
                                            ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(element, textRange, description, ProblemHighlightType.LIKE_UNKNOWN_SYMBOL, true, (LocalQuickFix[])quickFixes.toArray(new LocalQuickFix[0]));
                                            holder.registerProblem(problemDescriptor);
                                        } else {
                                            PsiReference[] references = cacheHolder.getReferences();
                                            // A holder that resolves but returns no references
                                            // reports nothing.
                                            if (references.length > 0) {
                                                int referenceCount = references.length;

                                                for(int referenceIndex = 0; referenceIndex < referenceCount; ++referenceIndex) {
                                                    PsiReference ref = references[referenceIndex];
                                                    // A fresh set per reference gathers every non-null
                                                    // target; the HashSet also merges duplicate targets.
                                                    Set<PsiElement> resolvedElements = new HashSet();
                                                    if (ref instanceof PsiPolyVariantReference) {
                                                        PsiPolyVariantReference polyVariantReference = (PsiPolyVariantReference)ref;
                                                        // multiResolve(false) asks for resolution of
                                                        // complete code only, and each non-null result
                                                        // element is kept.
                                                        ResolveResult[] resolveResults = polyVariantReference.multiResolve(false);
                                                        int resultCount = resolveResults.length;

                                                        for(int resultIndex = 0; resultIndex < resultCount; ++resultIndex) {
                                                            ResolveResult resolveResult = resolveResults[resultIndex];
                                                            ContainerUtil.addIfNotNull(resolvedElements, resolveResult.getElement());
                                                        }
                                                    } else {
                                                        ContainerUtil.addIfNotNull(resolvedElements, ref.resolve());
                                                    }

                                                    // A reference is reported only when it found no
                                                    // target at all; several ambiguous targets still
                                                    // count as resolved. Each failing reference gets its
                                                    // own problem, placed by getRangeInElement and named
                                                    // by its canonical text.
                                                    if (ContainerUtil.isEmpty(resolvedElements)) {
                                                        InspectionManager manager = holder.getManager();
                                                        String description = "Cannot resolve symbol '" + ref.getCanonicalText() + "'";
                                                        // Fixes are computed from the holder, not the single
                                                        // reference, so every problem on the same holder
                                                        // offers the same kinds of fix.
                                                        List<LocalQuickFix> quickFixes = ApexUnresolvableReferenceInspection.getQuickFixes(cacheHolder);
                                                        ProblemDescriptor problemDescriptor = manager.createProblemDescriptor(element, ref.getRangeInElement(), description, ProblemHighlightType.LIKE_UNKNOWN_SYMBOL, true, (LocalQuickFix[])quickFixes.toArray(new LocalQuickFix[0]));
                                                        holder.registerProblem(problemDescriptor);
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                };
            }
        }
    }

    /**
     * Builds the ordered fix list for an unresolved holder. Simple reference expressions get
     * member or type fixes that depend on their qualifier and usage. Declared types and new
     * expressions get type-creation fixes. Any other holder gets an empty list. Insertion order is
     * kept and becomes the order in the problem descriptor.
     */
    @NotNull
    static List<LocalQuickFix> getQuickFixes(@NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder) {
        // A null holder throws IllegalArgumentException naming referenceCacheHolder.
        if (referenceCacheHolder == null) {
            $$$reportNull$$$0(4);
        }

        List<LocalQuickFix> quickFixes = new LinkedList();
        if (referenceCacheHolder instanceof ApexSimpleRefExpression) {
            ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression)referenceCacheHolder;
            ApexIdentifier identifier = simpleRefExpression.getIdentifier();
            // referenceName is null when the expression has no identifier.
            String referenceName = identifier != null ? identifier.getText() : null;
            // The nearest preceding expression sibling is the qualifier, as a in a.b; null means
            // the name is unqualified.
            ApexExpression prevExpression = (ApexExpression)PsiTreeUtil.getPrevSiblingOfType(simpleRefExpression, ApexExpression.class);
            // When the qualifier is a reference chain, its last simple reference is what qualifies
            // this name. Example: for z in x.y.z the qualifier narrows from x.y to y. A chain with
            // no simple reference children leaves prevExpression null, and the name is then
            // handled as unqualified.
            if (prevExpression instanceof ApexRefExpression) {
                ApexRefExpression prevRefExpression = (ApexRefExpression)prevExpression;
                List<ApexSimpleRefExpression> simpleRefExpressions = (List)PsiTreeUtil.getChildrenOfTypeAsList(prevRefExpression, ApexSimpleRefExpression.class);
                prevExpression = (ApexExpression)ContainerUtil.getLastItem(simpleRefExpressions);
            }

            // referenceTypeDeclaration is the type a new member would be created in; isStatic says
            // whether that type is reached statically.
            ApexTypeDeclaration referenceTypeDeclaration = null;
            boolean isStatic = false;
            ApexTypeDeclaration containingTypeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(simpleRefExpression);
            if (prevExpression != null) {
                ApexDeclarationReference declarationReference;
                Collection declarations;
                // Pairs of (target type, static access) in discovery order, with duplicates
                // merged; only the first pair is used below.
                Set<Pair<ApexTypeDeclaration, Boolean>> typeDeclarationPairs = new LinkedHashSet();
                PsiReference[] references = prevExpression.getReferences();
                int referenceCount = references.length;

                for(int referenceIndex = 0; referenceIndex < referenceCount; ++referenceIndex) {
                    PsiReference psiReference = references[referenceIndex];
                    // Only declaration references that have at least one declaration contribute a
                    // candidate.
                    if (psiReference instanceof ApexDeclarationReference && !ContainerUtil.isEmpty(declarations = (declarationReference = (ApexDeclarationReference)psiReference).getDeclarations())) {
                        Iterator declarationIterator = declarations.iterator();

                        while(declarationIterator.hasNext()) {
                            ApexDeclaration declaration = (ApexDeclaration)declarationIterator.next();
                            ApexTypeDeclaration typeDeclaration;
                            // Maps the qualifier's declaration to a type: a type declaration is
                            // itself, a constructor gives its containing type, and any other
                            // declaration gives its getTypeDeclaration result.
                            if (declaration instanceof ApexTypeDeclaration) {
                                typeDeclaration = (ApexTypeDeclaration)declaration;
                            } else if (declaration instanceof ApexConstructorDeclaration) {
                                typeDeclaration = ((ApexConstructorDeclaration)declaration).getContainingTypeDeclaration();
                            } else {
                                typeDeclaration = declaration.getTypeDeclaration();
                            }

                            // Access is static only when the qualifier names a type directly and
                            // is not a new expression: Foo.bar is static, while new Foo().bar and
                            // foo.bar are not. Pair.create always yields a pair, so a pair with a
                            // null type can come first and leave referenceTypeDeclaration null,
                            // which produces no fixes.
                            ContainerUtil.addIfNotNull(typeDeclarationPairs, Pair.create(typeDeclaration, !(prevExpression instanceof ApexNewExpression) && declaration instanceof ApexTypeDeclaration));
                        }
                    }
                }

                Pair<ApexTypeDeclaration, Boolean> pair = (Pair)ContainerUtil.getFirstItem(typeDeclarationPairs);
                if (pair != null) {
                    referenceTypeDeclaration = (ApexTypeDeclaration)pair.getFirst();
                    isStatic = (Boolean)pair.getSecond();
                }
            } else {
                // An unqualified name targets the enclosing type, and it is static when the
                // enclosing invokable declaration has the static modifier; outside any invokable
                // it is not static.
                referenceTypeDeclaration = containingTypeDeclaration;
                ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration)ApexPsiUtil.getParentOfType(simpleRefExpression, ApexInvokableDeclaration.class);
                isStatic = invokableDeclaration != null && invokableDeclaration.hasModifier(ApexTypes.STATIC);
            }

            if (referenceTypeDeclaration != null) {
                VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(referenceTypeDeclaration);
                // Member fixes are offered only when the index utility reports the target type's
                // virtual file as a source file; for any other file the list is returned empty.
                if (!RaldeVoIndexUtil.getInstance().isSourceFile(virtualFile, false)) {
                    return quickFixes;
                }

                Set<ApexIdentifierType> possibleTypes = new LinkedHashSet();
                // isSelf means the target is the type that encloses the reference; isInnerType
                // means the target is itself nested in another type.
                boolean isSelf = Objects.equals(containingTypeDeclaration, referenceTypeDeclaration);
                boolean isInnerType = referenceTypeDeclaration.getContainingTypeDeclaration() != null;
                // All-uppercase names are treated as constants
                boolean validVariableName = referenceName.matches("[A-Z0-9_]+");
                // A type name must be capitalized, not all-caps, and unqualified. Example:
                // MAX_SIZE counts as a constant name, Account as a type name, and account as
                // neither.
                boolean validTypeName = !validVariableName && StringUtil.isCapitalized(referenceName) && prevExpression == null;
                // The next simple reference shows how the name is used. Foo.bar makes Foo a
                // possible class. If bar also carries no invocation selector, Foo could be an enum
                // as well; with Foo.bar(), a class only.
                ApexSimpleRefExpression nextRefExpression = (ApexSimpleRefExpression)PsiTreeUtil.getNextSiblingOfType(simpleRefExpression, ApexSimpleRefExpression.class);
                ApexSelectors nextRefSelectors = nextRefExpression != null ? nextRefExpression.getSelectors() : null;
                ApexInvocationSelector nextInvocationSelector = nextRefSelectors != null ? nextRefSelectors.getInvocationSelector() : null;
                boolean couldBeClass = validTypeName && nextRefExpression != null;
                boolean couldBeEnum = couldBeClass && nextInvocationSelector == null;
                ApexSelectors selectors = simpleRefExpression.getSelectors();
                ApexInvocationSelector invocationSelector = selectors != null ? selectors.getInvocationSelector() : null;
                // A call on this name asks for a method, and only class or interface targets get
                // one; for any other target possibleTypes stays empty and no member fix is added.
                if (invocationSelector != null) {
                    if (referenceTypeDeclaration instanceof ApexClassDeclaration || referenceTypeDeclaration instanceof ApexInterfaceDeclaration) {
                        possibleTypes.add(ApexIdentifierType.METHOD);
                    }
                } else {
                    if (couldBeClass) {
                        possibleTypes.add(ApexIdentifierType.CLASS);
                    }

                    if (couldBeEnum) {
                        possibleTypes.add(ApexIdentifierType.ENUM);
                    }

                    // Without a call, a variable is always a candidate, after any class or enum
                    // candidates.
                    possibleTypes.add(ApexIdentifierType.VARIABLE);
                }

                if (!possibleTypes.isEmpty()) {
                    // Candidates are visited in insertion order, so class fixes precede enum
                    // fixes, which precede variable fixes.
                    for (ApexIdentifierType apexIdentifierType : possibleTypes) {
                        switch(apexIdentifierType) {
                            case CLASS:
                                quickFixes.add(new ApexCreateUnresolvableClassQuickFix(referenceCacheHolder));
                                // An inner class, placed in referenceTypeDeclaration, is offered
                                // only for non-static access.
                                if (!isStatic) {
                                    quickFixes.add(new ApexCreateUnresolvableInnerClassQuickFix(referenceCacheHolder, referenceTypeDeclaration));
                                }
                                break;
                            case INTERFACE:
                                quickFixes.add(new ApexCreateUnresolvableInterfaceQuickFix(referenceCacheHolder));
                                if (!isStatic) {
                                    quickFixes.add(new ApexCreateUnresolvableInnerInterfaceQuickFix(referenceCacheHolder, referenceTypeDeclaration));
                                }
                                break;
                            case ENUM:
                                quickFixes.add(new ApexCreateUnresolvableEnumQuickFix(referenceCacheHolder));
                                // Enum fixes are offered for both top-level and inner placement,
                                // whatever the access.
                                quickFixes.add(new ApexCreateUnresolvableInnerEnumQuickFix(referenceCacheHolder, referenceTypeDeclaration));
                                break;
                            case METHOD:
                                // Methods are offered unless the access is static and the target
                                // is nested. The static flag is passed on, so a method reached
                                // through the type name is created static.
                                if (!isStatic || !isInnerType) {
                                    if (referenceTypeDeclaration instanceof ApexClassDeclaration) {
                                        quickFixes.add(new ApexCreateUnresolvableMethodQuickFix(referenceCacheHolder, referenceTypeDeclaration, isStatic));
                                    } else if (referenceTypeDeclaration instanceof ApexInterfaceDeclaration) {
                                        quickFixes.add(new ApexCreateUnresolvableInterfaceMethodQuickFix(referenceCacheHolder, referenceTypeDeclaration));
                                    }
                                }
                                break;
                            case VARIABLE:
                                if (referenceTypeDeclaration instanceof ApexClassDeclaration) {
                                    // A local variable is offered only for an unqualified name in
                                    // its own enclosing class.
                                    if (isSelf && prevExpression == null) {
                                        quickFixes.add(new ApexCreateUnresolvableLocalVariableQuickFix(referenceCacheHolder, referenceTypeDeclaration));
                                    }

                                    // Fields and properties follow the same static/nested rule as
                                    // methods and take the same static flag.
                                    if (!isStatic || !isInnerType) {
                                        quickFixes.add(new ApexCreateUnresolvableFieldQuickFix(referenceCacheHolder, referenceTypeDeclaration, isStatic));
                                        quickFixes.add(new ApexCreateUnresolvablePropertyQuickFix(referenceCacheHolder, referenceTypeDeclaration, isStatic));
                                    }

                                    // All-caps names also get a constant field, placed one level
                                    // up when the target is nested. Example: MAX referenced in
                                    // Outer.Inner creates the constant in Outer.
                                    if (validVariableName) {
                                        ApexTypeDeclaration declaration = isInnerType ? referenceTypeDeclaration.getContainingTypeDeclaration() : referenceTypeDeclaration;
                                        quickFixes.add(new ApexCreateUnresolvableConstantFieldQuickFix(referenceCacheHolder, declaration));
                                    }
                                } else if (referenceTypeDeclaration instanceof ApexEnumDeclaration) {
                                    quickFixes.add(new ApexCreateUnresolvableEnumConstantQuickFix(referenceCacheHolder, referenceTypeDeclaration));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } else if (referenceCacheHolder instanceof ApexDeclaredType || referenceCacheHolder instanceof ApexNewExpression) {
            // For a new expression the declared type after new is examined; if it is null, no
            // fixes are added.
            ApexDeclaredType declaredType = null;
            if (referenceCacheHolder instanceof ApexDeclaredType) {
                declaredType = (ApexDeclaredType)referenceCacheHolder;
            } else if (referenceCacheHolder instanceof ApexNewExpression) {
                declaredType = ((ApexNewExpression)referenceCacheHolder).getDeclaredType();
            }

            if (declaredType != null) {
                boolean isInnerType = false;
                ApexTypeDeclaration containingTypeDeclaration = null;
                PsiReference[] references = referenceCacheHolder.getReferences();
                int referenceCount = references.length;

                // For each declaration reference, the first type declaration found sets
                // isInnerType and becomes the container, then the scan moves to the next
                // reference, so a later match overrides an earlier one. A declaration reference
                // with no declarations ends the whole scan.
                referenceLoop:
                for(int referenceIndex = 0; referenceIndex < referenceCount; ++referenceIndex) {
                    PsiReference psiReference = references[referenceIndex];
                    if (psiReference instanceof ApexDeclarationReference) {
                        ApexDeclarationReference declarationReference = (ApexDeclarationReference)psiReference;
                        Collection<ApexDeclaration> declarations = declarationReference.getDeclarations();
                        if (ContainerUtil.isEmpty(declarations)) {
                            break;
                        }

                        Iterator declarationIterator = declarations.iterator();

                        while(true) {
                            if (!declarationIterator.hasNext()) {
                                continue referenceLoop;
                            }

                            ApexDeclaration declaration = (ApexDeclaration)declarationIterator.next();
                            if (declaration instanceof ApexTypeDeclaration) {
                                isInnerType = true;
                                containingTypeDeclaration = (ApexTypeDeclaration)declaration;
                                continue referenceLoop;
                            }
                        }
                    }
                }

                // Without a type found among the references, fixes target the type that encloses
                // the reference.
                if (containingTypeDeclaration == null) {
                    containingTypeDeclaration = ApexPsiUtil.getContainingTypeDeclaration(referenceCacheHolder);
                }

                if (containingTypeDeclaration != null) {
                    // A nested container is replaced by its direct enclosing type. Example: a
                    // reference inside Outer.Inner creates the inner type in Outer.
                    if (containingTypeDeclaration.getContainingTypeDeclaration() != null) {
                        containingTypeDeclaration = containingTypeDeclaration.getContainingTypeDeclaration();
                    }

                    // Top-level type fixes are skipped once a referenced type was found, so only
                    // inner placement is offered then.
                    if (!isInnerType) {
                        quickFixes.add(new ApexCreateUnresolvableClassQuickFix(referenceCacheHolder));
                    }

                    quickFixes.add(new ApexCreateUnresolvableInnerClassQuickFix(referenceCacheHolder, containingTypeDeclaration));
                    // A new expression gets class fixes only; interface and enum fixes are added
                    // just for plain declared types.
                    if (!(referenceCacheHolder instanceof ApexNewExpression)) {
                        if (!isInnerType) {
                            quickFixes.add(new ApexCreateUnresolvableInterfaceQuickFix(referenceCacheHolder));
                        }

                        quickFixes.add(new ApexCreateUnresolvableInnerInterfaceQuickFix(referenceCacheHolder, containingTypeDeclaration));
                        if (!isInnerType) {
                            quickFixes.add(new ApexCreateUnresolvableEnumQuickFix(referenceCacheHolder));
                        }

                        quickFixes.add(new ApexCreateUnresolvableInnerEnumQuickFix(referenceCacheHolder, containingTypeDeclaration));
                    }
                }
            }
        }

        return quickFixes;
    }

    @SuppressWarnings("ALL")
    private static void $$$reportNull$$$0(int i) {
        String data;
        switch (i)
        {
            default:
                data = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
            case 2:
            case 3:
            case 5:
            case 6:
                data = "@NotNull method %s.%s must not return null";
                break;
        }
        Object[] args;
        switch (i)
        {
            default:
                // Argument messages fill three placeholders: parameter name, class and method.
                args = new Object[3];
                break;
            case 2:
            case 3:
            case 5:
            case 6:
                // Result messages fill two placeholders: class and method.
                args = new Object[2];
                break;
        }
        switch (i)
        {
            default:
                args[0] = "holder";
                break;
            case 1:
                args[0] = "session";
                break;
            case 2:
            case 3:
            case 5:
            case 6:
                args[0] = "com/raldevo/intellij/inspection/unresolvableReference/ApexUnresolvableReferenceInspection";
                break;
            case 4:
                args[0] = "referenceCacheHolder";
                break;
        }
        switch (i)
        {
            default:
                args[1] = "com/raldevo/intellij/inspection/unresolvableReference/ApexUnresolvableReferenceInspection";
                break;
            case 2:
            case 3:
                args[1] = "buildVisitor";
                break;
            case 5:
            case 6:
                args[1] = "getQuickFixes";
                break;
        }
        switch (i)
        {
            default:
                args[2] = "buildVisitor";
                break;
            case 2:
            case 3:
            case 5:
            case 6:
                // Result codes set no third argument, since their array has only two slots.
                break;
            case 4:
                args[2] = "getQuickFixes";
                break;
        }
        // The placeholders are filled in order, so the argument array must match the chosen
        // template's count.
        String message = String.format(data, args);
        RuntimeException t;
        switch (i)
        {
            default:
                t = new IllegalArgumentException(message);
                break;
            case 2:
            case 3:
            case 5:
            case 6:
                t = new IllegalStateException(message);
                break;
        }
        throw t;
    }
}
