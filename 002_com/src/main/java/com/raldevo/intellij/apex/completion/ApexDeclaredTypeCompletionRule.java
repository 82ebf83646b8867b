/*
 * Completes declared types with type declarations of the configured identifier kinds.
 * doGetCompletions gets candidates from the inherited type-declaration lookup and drops entries
 * not backed by a type declaration. It then narrows the rest with a filter built from what
 * precedes a '.' or '?.' and passes them to postProcessTypeDeclarationCompletions, the hook
 * subclasses override to reshape results. After a namespace qualifier only that namespace's
 * declarations pass, and after a type qualifier only types nested directly in the referenced type
 * pass.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexAssignmentExpression;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.impl.ApexNamespace;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.reference.ApexNamespaceReference;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.common.completion.CompletionProviderParameters;
import com.raldevo.intellij.util.CompositeFilter;
import com.raldevo.intellij.util.Filter;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Completion rule for declared types that offers type declarations, restricted to the namespace or containing type
 * being qualified when there is one.
 */
public class ApexDeclaredTypeCompletionRule extends ApexCompletionRule
{
    /**
     * Restricts which identifier kinds the inherited lookup offers, and is passed to it unchanged
     * on every call.
     */
    private final ApexIdentifierTypeFilter filter;

    public ApexDeclaredTypeCompletionRule(String name, ApexIdentifierTypeFilter filter) {
        super(name, ApexTypes.DECLARED_TYPE);
        this.filter = filter;
    }

    @Override
    protected List<ApexCompletion> doGetCompletions(
            final CompletionProviderParameters parameters,
            final PsiElement contextElement,
            final PsiElement referenceElement,
            final List<PsiElement> elements,
            final List<PsiElement> otherElements, Set<IElementType>elementTypes) {
        // When the context is an assignment expression that is itself an argument, and no new
        // expression lies between it and the completed element, no type completions are offered.
        if (contextElement instanceof ApexAssignmentExpression &&
            IcPsiUtil.getParentOfType(referenceElement, contextElement, ApexNewExpression.class, false) == null &&
            contextElement.getParent() instanceof ApexArgument) {
            return Collections.emptyList();
        }

        final List<ApexCompletion> typeDeclarationCompletions = getTypeDeclarationCompletions(parameters, contextElement, referenceElement, elements,otherElements, elementTypes,filter);
        // A null filter means nothing qualifies the cursor, so only the type-declaration check
        // below applies.
        final Filter<ApexTypeDeclaration> typeDeclarationFilter = getTypeDeclarationFilter(contextElement, referenceElement);

        final List<ApexCompletion> completions = new ArrayList<>(typeDeclarationCompletions);
        completions.removeIf(completion -> {
            final LookupElement lookupElement = completion.getLookupElement();
            final PsiElement lookupElementPsiElement = lookupElement != null ? lookupElement.getPsiElement() : null;
            final ApexTypeDeclaration lookupElementTypeDeclaration = lookupElementPsiElement instanceof ApexTypeDeclaration
                    ? (ApexTypeDeclaration) lookupElementPsiElement : null;
            // An entry is dropped when its lookup element is missing or not a type declaration, or
            // when a filter exists and rejects it.
            return lookupElementTypeDeclaration == null || (
                    typeDeclarationFilter != null &&
                    !typeDeclarationFilter.accept(lookupElementTypeDeclaration)
            );
        });

        return postProcessTypeDeclarationCompletions(completions, contextElement, referenceElement);
    }

    @Nullable
    private static Filter<ApexTypeDeclaration> getTypeDeclarationFilter(PsiElement contextElement, PsiElement referenceElement) {
        final List<Filter<ApexTypeDeclaration>> typeDeclarationFilters = new LinkedList<>();
        final Project project = referenceElement.getProject();

        @SuppressWarnings("ConstantConditions")
        final PsiElement completedElement = ApexCompletionUtil.findCompletedElement(contextElement, referenceElement);
        // Namespace qualifiers are checked first, so a qualifier that references a namespace never
        // reaches the type-qualifier branch.
        if (IcPsiUtil.isReferenceTo(completedElement, reference -> reference instanceof ApexNamespaceReference)) {
            // Filter by namespace
            for (PsiReference elementReference : completedElement.getReferences()) {
                if (elementReference instanceof ApexNamespaceReference) {
                    final String namespace = ((ApexNamespaceReference) elementReference).getNamespace();
                    // Each non-empty namespace reference adds a filter that accepts only
                    // declarations inside that namespace. An empty namespace adds nothing, which
                    // can leave the list empty and make the method return null.
                    if (StringUtil.isNotEmpty(namespace)) {
                        // Only return elements from the specified namespace
                        typeDeclarationFilters.add(ApexNamespace.getInstance(project, namespace)
                                .getDescendantDeclarations()::contains
                        );
                    }
                }
            }
        } 
        else if (IcPsiUtil.isReferenceTo(completedElement, new ApexPsiUtil.ApexDeclarationTypeReferenceTest(ApexTypeDeclaration.class))) {
        	List<PsiReference> refs = new LinkedList<>();
        	ContainerUtil.addAllNotNull(refs, completedElement.getReferences());
        	// References that resolve to no declaration are discarded before the qualifying one is
        	// chosen.
        	refs.removeIf( (PsiReference o) ->
        		ContainerUtil.isEmpty(ApexDeclarationReference.getReferencedDeclarations(o))
        	);
        	
        	// Sorts the references by where each ends within the element, ascending, so the last
        	// item reaches furthest right: for ranges ending at 5 and 11, the one ending at 11 is
        	// used.
        	refs.sort( (PsiReference o1, PsiReference o2) -> {
        		TextRange range1 = o1.getRangeInElement(), range2 = o2.getRangeInElement();
        		return range1.getEndOffset() - range2.getEndOffset();
        	});
        	
        	final Set<ApexTypeDeclaration> allowedParents = new HashSet<>();
        	// Only type declarations among that reference's targets become allowed parents, and
        	// every such target is allowed.
        	for( ApexDeclaration decl : ApexDeclarationReference.getReferencedDeclarations(ContainerUtil.getLastItem(refs)) ) {
        		if( decl instanceof ApexTypeDeclaration ) {
        			allowedParents.add((ApexTypeDeclaration)decl);
        		}
        	}
        	
        	if( !ContainerUtil.isEmpty( allowedParents ) ) {
            	// Accepts a candidate only when its directly containing type equals one of the
            	// allowed parents, so top-level types and types nested more deeply are rejected.
            	typeDeclarationFilters.add(typeDeclaration -> {
            		ApexTypeDeclaration parentDecl = typeDeclaration.getContainingTypeDeclaration();
            		for( ApexTypeDeclaration td : allowedParents ) {
            			if( Objects.equals( parentDecl, td ) ) {
            				return true;
            			}
            		}
            		
            		return false;
            	});
        	}
        }
        // Filters are combined in OR mode, so a declaration passes if any one filter accepts it.
        // With no filters the method returns null and nothing is narrowed.
        return !typeDeclarationFilters.isEmpty() ? new CompositeFilter<>(
                typeDeclarationFilters,
                CompositeFilter.Mode.OR,
                false
        ) : null;
    }

    /**
     * Perform any additional processing necessary on completion elements. This implementation returns the passed in
     * completion unchanged.
     *
     * @param completions      the filtered type declaration completions
     * @param contextElement   the completion context element
     * @param referenceElement the element being completed
     * @return the completions to return to the IDE
     */
    @NotNull
    protected List<ApexCompletion> postProcessTypeDeclarationCompletions(
            final List<ApexCompletion> completions,
            final PsiElement contextElement,
            final PsiElement referenceElement
    ) {
        return completions;
    }
}
