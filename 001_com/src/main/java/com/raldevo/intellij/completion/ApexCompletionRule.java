/*
 * Each instance is one configurable completion rule for a single Apex element type. Builder calls
 * fill sets of element types and pass each type to
 * ApexCompletionContext.registerCompletionElementTypes, so a rule must be fully configured before
 * getCompletions is used. getCompletions runs evaluateCompletionRules against the caret element,
 * its previous and next elements and the element types already present, and only when every check
 * passes does it call doGetCompletions. By default that yields at most one keyword-style
 * completion, while getTypeDeclarationCompletions scans the type-name indexes, matches names
 * against the typed prefix and builds lookup elements with icons, tail text and insert handlers
 * for new expressions. The current completion context is read statically from
 * ApexCompletionContext throughout, both for naming and for looking up the other rules of that
 * context.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.index.ApexSObjectTypeFullNameIndex;
import com.raldevo.intellij.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.Filter;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.text.Matcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

public class ApexCompletionRule
{
    /**
     * Used only for debug logging of why a rule accepted or rejected a position.
     */
    private static final Logger LOG = Logger.getInstance(ApexCompletionRule.class);

    private final String name;
    private final IElementType elementType;

    /**
     * Null means the language is inferred per element in getCompletion, choosing QUERY inside a
     * query expression and APEX otherwise.
     */
    private CompletionLanguage completionLanguage;
    /**
     * When set, getCompletion passes a priority of 100 to the ApexCompletion it builds.
     */
    private boolean prioritize = false;

    /**
     * Null means no context check; otherwise the context must be accepted before any type checks
     * run.
     */
    private Filter<PsiElement> contextFilter;
    /**
     * When non-empty, ApexPsiUtil.hasParentOfType must find one of these types for the caret
     * element, with context passed as the bound.
     */
    private final Set<IElementType> inContextElementTypes = new LinkedHashSet<>();
    /**
     * Filled by after(); checked against the last previous element within the common parent, and a
     * null entry lets the rule match when there is no previous element.
     */
    private final Set<IElementType> beforeElementTypes = new LinkedHashSet<>();
    /**
     * Filled by afterInContext(); passes if the type of any previous element, not just the last,
     * is in the set.
     */
    private final Set<IElementType> beforeInContextElementTypes = new LinkedHashSet<>();
    /**
     * Filled by notAfter(); rejects when the last previous element matches, and a null entry
     * rejects when there is no previous element.
     */
    private final Set<IElementType> notBeforeElementTypes = new LinkedHashSet<>();
    /**
     * Filled by notAfterInContext(); rejects if the type of any previous element is in the set.
     */
    private final Set<IElementType> notBeforeInContextElementTypes = new LinkedHashSet<>();
    /**
     * Filled by before(); never checked for this rule itself, but read by other rules' evaluation
     * as the element types allowed to follow this rule's element type.
     */
    private final Set<IElementType> afterElementTypes = new LinkedHashSet<>();
    /**
     * Filled by notBefore(); checked against the first next element, and a null entry rejects when
     * nothing follows.
     */
    private final Set<IElementType> notAfterElementTypes = new LinkedHashSet<>();
    /**
     * Filled by ifNotPresent(); any of these types already present rejects the rule.
     */
    private final Set<IElementType> mutuallyExclusiveElementTypes = new LinkedHashSet<>();
    /**
     * When set, the rule is rejected if its own element type already appears in
     * existingElementTypes.
     */
    private boolean once = false;

    /**
     * The rule's own element type is registered right away, so the context knows it even if no
     * builder method is called.
     */
    public ApexCompletionRule(final String name, final IElementType elementType)
    {
        this.name = name;
        this.elementType = elementType;
        ApexCompletionContext.registerCompletionElementTypes(elementType);
    }

    protected String getName()
    {
        return this.name;
    }

    /**
     * Qualifies the name with the current context's name when one is active, e.g. context "X" and
     * rule "y" give "X.y"; with no context only the bare name is returned.
     */
    public String getFullName()
    {
        final ApexCompletionContext currentCompletionContext = ApexCompletionContext.getCurrentCompletionContext();
        if (currentCompletionContext != null)
        {
            return currentCompletionContext.getName() + "." + this.name;
        }

        return this.name;
    }

    public IElementType getElementType()
    {
        return this.elementType;
    }

    public ApexCompletionRule completionLanguage(final CompletionLanguage completionLanguage)
    {
        this.completionLanguage = completionLanguage;
        return this;
    }

    public ApexCompletionRule prioritize()
    {
        this.prioritize = true;
        return this;
    }

    public ApexCompletionRule contextFilter(final Filter<PsiElement> contextFilter)
    {
        this.contextFilter = contextFilter;
        return this;
    }

    /**
     * All the type-set builder methods below accept null entries through varargs, and the null
     * checks in evaluateCompletionRules give a null the meaning of no element at that side.
     */
    public ApexCompletionRule inContext(final IElementType... elementTypes)
    {
        this.inContextElementTypes.addAll(Arrays.asList(elementTypes));
        ApexCompletionContext.registerCompletionElementTypes(elementTypes);
        return this;
    }

    public ApexCompletionRule after(final IElementType... elementTypes)
    {
        this.beforeElementTypes.addAll(Arrays.asList(elementTypes));
        ApexCompletionContext.registerCompletionElementTypes(elementTypes);
        return this;
    }

    public ApexCompletionRule afterInContext(final IElementType... elementTypes)
    {
        this.beforeInContextElementTypes.addAll(Arrays.asList(elementTypes));
        ApexCompletionContext.registerCompletionElementTypes(elementTypes);
        return this;
    }

    public ApexCompletionRule notAfter(final IElementType... elementTypes)
    {
        this.notBeforeElementTypes.addAll(Arrays.asList(elementTypes));
        ApexCompletionContext.registerCompletionElementTypes(elementTypes);
        return this;
    }

    public ApexCompletionRule notAfterInContext(final IElementType... elementTypes)
    {
        this.notBeforeInContextElementTypes.addAll(Arrays.asList(elementTypes));
        ApexCompletionContext.registerCompletionElementTypes(elementTypes);
        return this;
    }

    public ApexCompletionRule before(final IElementType... elementTypes)
    {
        this.afterElementTypes.addAll(Arrays.asList(elementTypes));
        ApexCompletionContext.registerCompletionElementTypes(elementTypes);
        return this;
    }

    public ApexCompletionRule notBefore(final IElementType... elementTypes)
    {
        this.notAfterElementTypes.addAll(Arrays.asList(elementTypes));
        ApexCompletionContext.registerCompletionElementTypes(elementTypes);
        return this;
    }

    public ApexCompletionRule once()
    {
        this.once = true;
        return this;
    }

    public ApexCompletionRule ifNotPresent(final IElementType... elementTypes)
    {
        this.mutuallyExclusiveElementTypes.addAll(Arrays.asList(elementTypes));
        ApexCompletionContext.registerCompletionElementTypes(elementTypes);
        return this;
    }

    /**
     * Runs the checks in a fixed order and returns false at the first failure, logging the reason.
     * Context filter, in-context ancestors, last previous element, all previous element types, the
     * rules of the previous element's types, the next element, and then the once and ifNotPresent
     * checks.
     */
    protected boolean evaluateCompletionRules(final PsiElement element, final PsiElement context, final List<PsiElement> previousElements,
                                              final List<PsiElement> nextElements, final Set<IElementType> existingElementTypes)
    {
        // The log name comes from the current context rule, not this.name, so a current context
        // rule must be set before this is called.
        final String name = ApexCompletionContext.getCurrentCompletionContextRule().getName();

        if (this.contextFilter != null && !this.contextFilter.accept(context))
        {
            if (LOG.isDebugEnabled()) { LOG.debug("  " + name + " rejected by the context filter"); }
            return false;
        }

        if (!this.inContextElementTypes.isEmpty())
        {
            if (!ApexPsiUtil.hasParentOfType(element, context, this.inContextElementTypes))
            {
                if (LOG.isDebugEnabled()) { LOG.debug("  " + name + " rejected because current element must be in context of one of " + this.inContextElementTypes); }
                return false;
            }
        }

        // The last previous element is the one immediately before the caret; commonParent bounds
        // the ancestor search for it and defaults to context when there are no previous elements
        // or the last one is null.
        final PsiElement previousElement;
        PsiElement commonParent = context;
        if (!previousElements.isEmpty())
        {
            previousElement = ContainerUtil.getLastItem(previousElements);
            commonParent = previousElement != null ? PsiTreeUtil.findCommonParent(element, previousElement) : context;
        }
        else
        {
            previousElement = null;
        }

        if (commonParent != null)
        {
            // If the common parent lies strictly above context, the search is clamped to context
            // so previous-element type checks never look at ancestors outside the completion
            // context.
            if (PsiTreeUtil.isAncestor(commonParent, context, true))
            {
                commonParent = context;
            }

            if (!this.beforeElementTypes.isEmpty())
            {
                // Either the previous element has an ancestor of an allowed type up to
                // commonParent, or there is no previous element and null was listed; otherwise the
                // rule is rejected.
                if (previousElement != null && !ApexPsiUtil.hasParentOfType(previousElement, commonParent, this.beforeElementTypes) ||
                    previousElement == null && !this.beforeElementTypes.contains(null))
                {
                    if (LOG.isDebugEnabled()) { LOG.debug("  " + name + " rejected because previous element must be one of " + this.beforeElementTypes); }
                    return false;
                }
            }

            if (!this.notBeforeElementTypes.isEmpty())
            {
                // Mirror of the check above: matching a forbidden type, or having no previous
                // element when null is forbidden, rejects the rule.
                if (previousElement != null && ApexPsiUtil.hasParentOfType(previousElement, commonParent, this.notBeforeElementTypes) ||
                    previousElement == null && this.notBeforeElementTypes.contains(null))
                {
                    if (LOG.isDebugEnabled()) { LOG.debug("  " + name + " rejected because previous element must not be one of " + this.notBeforeElementTypes); }
                    return false;
                }
            }
        }

        // Collects the types of every previous element, not just the last, for the in-context
        // checks that follow.
        final Set<IElementType> previousElementTypes = new LinkedHashSet<>();
        for (final PsiElement el : previousElements)
        {
            previousElementTypes.add(ApexPsiUtil.getElementType(el));
        }
        // An empty list is represented as a single null, so a null registered through
        // afterInContext or notAfterInContext matches the start of the context.
        if (previousElementTypes.isEmpty())
        {
            previousElementTypes.add(null);
        }

        // One match is enough, e.g. previous types {A, B} against the set {B} passes.
        if (!this.beforeInContextElementTypes.isEmpty())
        {
            boolean found = false;
            for (final IElementType previousElementType : previousElementTypes)
            {
                if (this.beforeInContextElementTypes.contains(previousElementType))
                {
                    found = true;
                    break;
                }
            }

            if (!found)
            {
                if (LOG.isDebugEnabled()) { LOG.debug("  " + name + " rejected because previous element in context must be one of " + this.beforeInContextElementTypes); }
                return false;
            }
        }

        if (!this.notBeforeInContextElementTypes.isEmpty() && !previousElementTypes.isEmpty())
        {
            for (final IElementType previousElementType : previousElementTypes)
            {
                if (this.notBeforeInContextElementTypes.contains(previousElementType))
                {
                    if (LOG.isDebugEnabled()) { LOG.debug("  " + name + " rejected because previous element in context must not be one of " + this.notBeforeInContextElementTypes); }
                    return false;
                }
            }
        }

        // Consults the rules registered for the previous element's types. The rule fails only if
        // every rule for every such type lists afterElementTypes that exclude this rule's type.
        // Example: the previous type has one rule built with before(U) and this rule's type is V,
        // so V is not in {U} and the log lists {U}. A type with no rules, or any rule with an
        // empty set or one containing V, lets it pass.
        final Set<IElementType> completionElementTypes = ApexCompletionContext.getCompletionElementTypes(previousElement, ApexCompletionContext.ElementTypeSelector.RIGHT_ONLY);
        if (!completionElementTypes.isEmpty())
        {
            boolean found = false;
            final Set<IElementType> allowedAfterElementTypes = new HashSet<>();

            for (final IElementType completionElementType : completionElementTypes)
            {
                final ApexCompletionContext completionContext = ApexCompletionContext.getCurrentCompletionContext();
                final Collection<ApexCompletionRule> completionRules = completionContext != null ? completionContext.getCompletionRules(completionElementType)
                                                                                                 : Collections.emptyList();

                if (!completionRules.isEmpty())
                {
                    for (final ApexCompletionRule otherCompletionRule : completionRules)
                    {
                        if (!otherCompletionRule.afterElementTypes.isEmpty() && !otherCompletionRule.afterElementTypes.contains(this.elementType))
                        {
                            allowedAfterElementTypes.addAll(otherCompletionRule.afterElementTypes);
                        }
                        else
                        {
                            // This break only leaves the inner loop; the found check below then
                            // stops the outer loop as well.
                            found = true;
                            break;
                        }
                    }
                }
                else
                {
                    found = true;
                }

                if (found)
                {
                    break;
                }
            }

            if (!found)
            {
                if (LOG.isDebugEnabled()) { LOG.debug("  " + name + " rejected because previous element must be followed by one of " + allowedAfterElementTypes); }
                return false;
            }
        }

        // The first next element is the one right after the caret, and the same common-parent
        // clamping to context applies as for the previous element.
        final PsiElement nextElement = ContainerUtil.getFirstItem(nextElements);
        PsiElement nextCommonParent = nextElement != null ? PsiTreeUtil.findCommonParent(element, nextElement) : context;
        if (nextCommonParent != null)
        {
            if (PsiTreeUtil.isAncestor(nextCommonParent, context, true))
            {
                nextCommonParent = context;
            }

            if (!this.notAfterElementTypes.isEmpty())
            {
                // Rejects when the next element matches a forbidden type within the common parent,
                // or when nothing follows and null was forbidden.
                if (nextElement != null && ApexPsiUtil.hasParentOfType(nextElement, nextCommonParent, this.notAfterElementTypes) ||
                    nextElement == null && this.notAfterElementTypes.contains(null))
                {
                    if (LOG.isDebugEnabled()) { LOG.debug("  " + name + " rejected because next element must not be one of " + this.notAfterElementTypes); }
                    return false;
                }
            }
        }

        final IElementType elementType = ApexPsiUtil.getElementType(element);
        // The once and ifNotPresent checks are skipped when the caret element already has this
        // rule's type, so its own presence in existingElementTypes does not reject it.
        if (elementType != this.elementType)
        {
            if (this.once && existingElementTypes.contains(this.elementType))
            {
                if (LOG.isDebugEnabled()) { LOG.debug("  " + name + " rejected because element cannot repeat and already exists"); }
                return false;
            }

            for (final IElementType mutuallyExclusiveElementType : this.mutuallyExclusiveElementTypes)
            {
                if (existingElementTypes.contains(mutuallyExclusiveElementType))
                {
                    if (LOG.isDebugEnabled()) { LOG.debug("  " + name + " rejected because element is mutually-exclusive with " + this.mutuallyExclusiveElementTypes + " and " + mutuallyExclusiveElementType + " already exists"); }
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Final gate: subclasses change what is produced by overriding doGetCompletions, while every
     * rule check still runs first; a rejected rule yields an empty list.
     */
    public final List<ApexCompletion> getCompletions(final CompletionProviderParameters parameters, final PsiElement context,
                                                     final PsiElement element, final List<PsiElement> previousElements,
                                                     final List<PsiElement> nextElements, final Set<IElementType> existingElementTypes)
    {
        if (evaluateCompletionRules(element, context, previousElements, nextElements, existingElementTypes))
        {
            return doGetCompletions(parameters, context, element, previousElements, nextElements, existingElementTypes);
        }

        return Collections.<ApexCompletion>emptyList();
    }

    /**
     * The default produces zero or one completion, depending on getCompletion.
     */
    protected List<ApexCompletion> doGetCompletions(CompletionProviderParameters parameters, PsiElement context, PsiElement element,
                                                    List<PsiElement> previousElements, List<PsiElement> nextElements,
                                                    Set<IElementType> existingElementTypes)
    {
        final List<ApexCompletion> completions = new ArrayList<>();

        final ApexCompletion completion = getCompletion(parameters, element, context, previousElements, nextElements, existingElementTypes);
        if (completion != null)
        {
            completions.add(completion);
        }

        return completions;
    }

    /**
     * Returns null unless an ApexLanguageElement exists for this rule's type and is marked as a
     * completion; the explicit language wins over the query-expression inference.
     */
    private ApexCompletion getCompletion(final CompletionProviderParameters parameters, final PsiElement element,
                                         final PsiElement context, final List<PsiElement> previousElements,
                                         final List<PsiElement> nextElements, final Set<IElementType> existingElementTypes)
    {
        final ApexLanguageElement languageElement = ApexLanguageElement.getInstance(this.elementType);
        if (languageElement != null && languageElement.isCompletion())
        {
            final CompletionLanguage completionLanguage = this.completionLanguage != null ?
                                                          this.completionLanguage :
                                                          ApexPsiUtil.inQueryExpression(element) ? CompletionLanguage.QUERY :
                                                                                                   CompletionLanguage.APEX;

            final ApexCompletion completion = this.prioritize ? new ApexCompletion(languageElement, completionLanguage, 100) :
                                                                new ApexCompletion(languageElement, completionLanguage);
            if (LOG.isDebugEnabled()) { LOG.debug("  " + ApexCompletionContext.getCurrentCompletionContextRule().getName() + " accepted as a completion"); }
            return completion;
        }
        return null;
    }

    protected static String getSearchPattern(final CompletionProviderParameters parameters, final PsiElement element)
    {
        //
        // The search pattern is the part of the element's text that comes before the completion offset:
        //
        //     * Get the end offset of the element
        //     * Get the completion parameters offset, which marks the end of the typed pattern
        //     * Calculate the index into the element's text of that offset by subtracting the difference
        //       between the end offset and completion parameters offset from the element text length
        //     * Take the element's text before that index, without the dummy identifier and empty type
        //       parameters, and trim it
        //
        final TextRange textRange = element.getTextRange();
        final int textRangeEndOffset = textRange.getEndOffset();
        final int offset = parameters.getCompletionParameters().getOffset();
        // Example: an element spanning offsets 100 to 112 has length 12, and with the caret at 103
        // the index is 12 - (112 - 103) = 3, so the first three characters are kept. The caret
        // must lie within the element's range for substring to succeed.
        final int typedPatternIndex = element.getTextLength() - (textRangeEndOffset - offset);

        final String text = element.getText();
        final String atText = text.substring(0, typedPatternIndex);
        final String textWithoutDummyIdentifier = atText.replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "");
        final String textWithoutEmptyTypeParameters = textWithoutDummyIdentifier.replace("<>", "");
        final String searchPattern = textWithoutEmptyTypeParameters.trim();

        return searchPattern;
    }

    /**
     * Scans every indexed type short name plus every SObject full name. It keeps names the typed
     * prefix matches, resolves each through the stub index in the element's search scope, applies
     * the optional filter and turns every surviving declaration into a completion with priority
     * 50.
     */
    protected List<ApexCompletion> getTypeDeclarationCompletions(final CompletionProviderParameters parameters, final PsiElement context,
                                                                 final PsiElement element, final List<PsiElement> previousElements,
                                                                 final List<PsiElement> nextElements, final Set<IElementType> existingElementTypes,
                                                                 final ApexIdentifierTypeFilter filter)
    {
        final List<ApexCompletion> completions = new LinkedList<>();

        final String searchPattern = getSearchPattern(parameters, element);
        // An empty pattern leaves the matcher null, and then every indexed name is offered;
        // matching ignores case.
        final Matcher matcher = StringUtil.isNotEmpty(searchPattern) ? NameUtil.buildMatcher(searchPattern, NameUtil.MatchingCaseSensitivity.NONE) : null;

        final Project project = element.getProject();
        final Set<String> typeDeclarationNames = ApexTypeDeclarationShortNameIndex.INSTANCE.getAllNames(project);
        final Set<String> sobjectTypeDeclarationNames = ApexSObjectTypeFullNameIndex.INSTANCE.getAllNames(project);
        // Short type names and SObject full names are merged into one set, so a name present in
        // both is looked up only once.
        typeDeclarationNames.addAll(sobjectTypeDeclarationNames);

        for (final String name : typeDeclarationNames)
        {
            if (matcher != null && !matcher.matches(name))
            {
                continue;
            }

            // The stub index is keyed by the namespace-relative form of the name, computed for
            // this project.
            final String relativeName = ApexLanguage.toNamespaceRelativeName(project, name);
            final Collection<ApexTypeDeclaration> declarations = ApexTypeDeclarationStubIndex.INSTANCE.get(relativeName, project, ApexDeclarationUtil.getSearchScope(element));
            for (final ApexTypeDeclaration declaration : declarations)
            {
                if (filter != null && !filter.evaluate(context, element, previousElements, nextElements, existingElementTypes, declaration))
                {
                    continue;
                }

                // SObject types whose full name also matches get a namespace-qualified lookup
                // string when includeNamespace allows it. Every other declaration, including an
                // SObject matched only by short name, takes the else branch and never includes the
                // namespace.
                if (ApexLanguage.isSObjectType(declaration) && (matcher == null || matcher.matches(declaration.getFullName())))
                {
                    final boolean includeNamespace = ApexLanguage.includeNamespace(ApexLanguage.getNamespace(element), declaration.getNamespace());
                    final LookupElementBuilder builder = createLookupElementBuilder(declaration, context, element, previousElements, nextElements, existingElementTypes, includeNamespace);
                    // Both branches give the same priority and the GIVE_CHANCE_TO_OVERWRITE
                    // policy, so they differ only in the lookup string and whether an insert
                    // handler is attached.
                    final LookupElement lookupElement = PrioritizedLookupElement.withPriority(builder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 50.0);
                    completions.add(new ApexCompletion(lookupElement, declaration.getFullName(), 50));
                }
                else
                {
                    final LookupElementBuilder builder = createLookupElementBuilder(declaration, context, element, previousElements, nextElements, existingElementTypes, false);
                    final LookupElement lookupElement = PrioritizedLookupElement.withPriority(builder.withAutoCompletionPolicy(AutoCompletionPolicy.GIVE_CHANCE_TO_OVERWRITE), 50.0);
                    completions.add(new ApexCompletion(lookupElement, declaration.getFullName(), 50));
                }
            }
        }

        return completions;
    }

    /**
     * Icon choice goes in a fixed order: SObject, then exception, then the declaration's
     * identifier type, with the class icon as the fallback for any other kind.
     */
    protected LookupElementBuilder createLookupElementBuilder(final ApexTypeDeclaration declaration, final PsiElement context,
                                                              final PsiElement element, final List<PsiElement> previousElements,
                                                              final List<PsiElement> nextElements, final Set<IElementType> existingElementTypes,
                                                              final boolean includeNamespace)
    {
        final Icon icon;
        if (ApexLanguage.isSObjectType(declaration))
        {
            icon = RaldeVoIcons.SOBJECT_TYPE_ICON;
        }
        else if (ApexLanguage.isExceptionType(declaration))
        {
            icon = RaldeVoIcons.EXCEPTION_CLASS_ICON;
        }
        else
        {
            switch (declaration.getIdentifierType())
            {
                case CLASS:
                    icon = RaldeVoIcons.CLASS_ICON;
                    break;
                case INTERFACE:
                    icon = RaldeVoIcons.INTERFACE_ICON;
                    break;
                case ENUM:
                    icon = RaldeVoIcons.ENUM_ICON;
                    break;
                default:
                    icon = RaldeVoIcons.CLASS_ICON;
                    break;
            }
        }

        // The tail text shows whatever the full name holds before the short name, with one
        // trailing "." or "__" removed. For example "ns.Outer.Inner" with name "Inner" gives
        // "(ns.Outer)", and "ns__Obj__c" with name "Obj__c" gives "(ns)". It assumes typeName ends
        // with name.
        final String name = declaration.getName();
        final String typeName = declaration.getFullName();

        String tailText = "";
        if (!StringUtil.equals(typeName, name))
        {
            String text = typeName.substring(0, typeName.length() - name.length());
            if (text.endsWith("."))
            {
                text = text.substring(0, text.length() - 1);
            }
            else if (text.endsWith("__"))
            {
                text = text.substring(0, text.length() - 2);
            }

            tailText = "(" + text + ")";
        }

        // The lookup string is the full name only when the namespace is included, but the list
        // always shows the short name with the tail text greyed.
        final LookupElementBuilder builder = LookupElementBuilder.create(declaration, includeNamespace ? typeName : name)
                                                                 .withPresentableText(name)
                                                                 .withCaseSensitivity(true)
                                                                 .withIcon(icon)
                                                                 .withTailText(tailText, true);

        // Insert handlers are attached only to unqualified entries; namespace-qualified entries
        // are inserted as their lookup string alone.
        if (!includeNamespace)
        {
            return builder.withInsertHandler(createInsertHandler(declaration, context, element, previousElements, nextElements, existingElementTypes));
        }

        return builder;
    }

    /**
     * The declaration-name handler is always used. After a new keyword it is combined with an
     * optional type-parameters handler, then array bounds when the context infers an array type,
     * or parentheses with parameters otherwise, listed in that order.
     */
    private InsertHandler<LookupElement> createInsertHandler(final ApexTypeDeclaration declaration, final PsiElement context,
                                                             final PsiElement element, final List<PsiElement> previousElements,
                                                             final List<PsiElement> nextElements, final Set<IElementType> existingElementTypes)
    {
        final SmartDeclarationNameInsertHandler declarationNameInsertHandler = new SmartDeclarationNameInsertHandler(declaration, element);

        if (isNewExpression(declaration, context, element, previousElements, nextElements, existingElementTypes))
        {
            final List<InsertHandler<LookupElement>> insertHandlers = new LinkedList<>();
            insertHandlers.add(declarationNameInsertHandler);

            final InsertHandler<LookupElement> typeParametersInsertHandler = getTypeParametersInsertHandler(declaration, element);
            if (typeParametersInsertHandler != null)
            {
                insertHandlers.add(typeParametersInsertHandler);
            }

            final ApexExpressionType expressionType = ApexExpressionUtil.inferExpressionTypeFromContext(element);
            if (expressionType != null && expressionType.isArray())
            {
                insertHandlers.add(new ArrayBoundsInsertHandler());
            }
            else
            {
                insertHandlers.add(ParenthesesInsertHandler.WITH_PARAMETERS);
            }

            return new CompositeInsertHandler(insertHandlers.toArray(new InsertHandler[insertHandlers.size()]));
        }

        return declarationNameInsertHandler;
    }

    /**
     * Decides only from the last previous element being the NEW token; the other parameters are
     * not read here.
     */
    protected boolean isNewExpression(final ApexTypeDeclaration declaration, final PsiElement context,
                                      final PsiElement element, final List<PsiElement> previousElements,
                                      final List<PsiElement> nextElements, final Set<IElementType> existingElementTypes)
    {
        final PsiElement previousElement = ContainerUtil.getLastItem(previousElements);
        if (previousElement != null && ApexPsiUtil.getElementType(previousElement) == ApexTypes.NEW)
        {
            return true;
        }

        return false;
    }

    /**
     * Returns null, which the caller skips, unless the declaration is a List, Set or Map and the
     * context infers a collection type to fill in the type parameters.
     */
    private InsertHandler<LookupElement> getTypeParametersInsertHandler(final ApexTypeDeclaration declaration, final PsiElement element)
    {
        final String name = declaration.getFullName();
        if (ApexDataType.isInstance(name, ApexDataType.LIST) || ApexDataType.isInstance(name, ApexDataType.SET) || ApexDataType.isInstance(name, ApexDataType.MAP))
        {
            final ApexExpressionType expressionType = ApexExpressionUtil.inferExpressionTypeFromContext(element);
            if (expressionType != null && expressionType.isCollectionType())
            {
                return new TypeParametersInsertHandler(expressionType);
            }
        }

        return null;
    }

    /**
     * Prints the context-qualified name followed by the element type, e.g. "X.y(TYPE)".
     */
    @Override
    public String toString()
    {
        return getFullName() + "(" + this.elementType + ")";
    }
}
