/*
 * Represents one code-completion suggestion as display text, a unique key, a numeric priority and
 * an optional insert handler, and turns them into an IntelliJ lookup element only when that
 * element is first requested. Suggestions can be built from plain strings, from an Apex language
 * element or from a ready-made lookup element. For an Apex language element, the text is its Apex
 * or query form and the priority comes from its category. Equality and hashing look only at the
 * unique key, so suggestions with the same key collapse in sets and maps. Natural ordering puts
 * higher priority first and breaks ties by the unique key, while the two static comparators order
 * by declaration or by lookup string.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationComparator;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public class ApexCompletion implements Comparable<ApexCompletion> {
    /**
     * The priority constants are used in two places: compareTo sorts larger numbers first, and
     * getLookupElement hands the number to PrioritizedLookupElement. NAME_SUGGESTION_PRIORITY and
     * PICKLIST_FIELD_VALUE_PRIORITY share the value 65.
     */
    public static final int HIGHEST_PRIORITY = 100;
    public static final int NAME_SUGGESTION_PRIORITY = 65;
    public static final int VARIABLE_PRIORITY = 60;
    public static final int CONSTANT_PRIORITY = 52;
    public static final int METHOD_PRIORITY = 51;
    public static final int TYPE_PRIORITY = 50;
    /**
     * getLookupElement renders bold any suggestion whose priority equals this value, whatever kind
     * of suggestion it is.
     */
    public static final int KEYWORD_PRIORITY = 62;
    public static final int PICKLIST_FIELD_VALUE_PRIORITY = 65;
    public static final int OTHER_PRIORITY = 10;
    public static final boolean WITH_CASE_SENSITIVITY = true;
    private final String text;
    /**
     * This key alone drives equals, hashCode and the tie-break in compareTo, so two suggestions
     * with different display text but the same key count as equal.
     */
    private final String uniqueText;
    private final int priority;
    private final InsertHandler<LookupElement> insertHandler;
    /**
     * Volatile so the double-checked locking in getLookupElement publishes a fully built element;
     * the lookup-element constructors fill it at once.
     */
    private volatile LookupElement lookupElement = null;

    public ApexCompletion(String text, String uniqueText, int priority, InsertHandler<LookupElement> insertHandler) {
        this.text = text;
        this.uniqueText = uniqueText;
        this.priority = priority;
        this.insertHandler = insertHandler;
    }

    public ApexCompletion(String text, String uniqueText, int priority) {
        this(text, uniqueText, priority, null);
    }

    /**
     * Uses the display text as the unique key.
     */
    public ApexCompletion(String text, int priority, InsertHandler<LookupElement> insertHandler) {
        this(text, text, priority, insertHandler);
    }

    /**
     * The display text and the priority are both derived from the language element, through
     * getText and getPriority below.
     */
    public ApexCompletion(Project project, ApexLanguageElement languageElement,
                          CompletionLanguage completionLanguage) {
        this(getText(project, languageElement, completionLanguage),
                getPriority(languageElement),
                languageElement.getInsertHandler());
    }

    /**
     * The given priority replaces the one that would be derived from the element's category.
     */
    public ApexCompletion(Project project, ApexLanguageElement languageElement,
                          CompletionLanguage completionLanguage, int priority) {
        this(getText(project, languageElement, completionLanguage),
                priority, languageElement.getInsertHandler());
    }

    /**
     * The display text is read from the given element's lookup string. getLookupElement returns
     * this element unchanged, so the priority and insert handler passed here are not applied to
     * it.
     */
    public ApexCompletion(LookupElement lookupElement, String uniqueText,
                          int priority, InsertHandler<LookupElement> insertHandler) {
        this.lookupElement = lookupElement;
        this.text = lookupElement.getLookupString();
        this.uniqueText = uniqueText;
        this.priority = priority;
        this.insertHandler = insertHandler;
    }

    public ApexCompletion(LookupElement lookupElement, String uniqueText, int priority) {
        this(lookupElement, uniqueText, priority, null);
    }

    /**
     * Builds the element at most once per instance: the volatile read skips the lock once the
     * element exists, and the second check inside the lock stops a second thread from rebuilding
     * it. For example, text "if" with priority 62 and a handler becomes a bold, case-sensitive
     * entry that carries the handler and priority 62.
     */
    public LookupElement getLookupElement() {
        if (lookupElement == null) {
            synchronized (this) {
                if (lookupElement == null) {
                    LookupElementBuilder lookupBuilder =
                            LookupElementBuilder.create(text).withCaseSensitivity(WITH_CASE_SENSITIVITY);
                    if (priority == KEYWORD_PRIORITY) {
                        lookupBuilder = lookupBuilder.bold();
                    }
                    if (insertHandler != null) {
                        lookupBuilder = lookupBuilder.withInsertHandler(insertHandler);
                    }
                    lookupElement = PrioritizedLookupElement.withPriority(lookupBuilder, priority);
                }
            }
        }
        return lookupElement;
    }

    /**
     * Any language other than APEX gets the query form.
     */
    private static String getText(Project project,
                                  ApexLanguageElement languageElement, CompletionLanguage completionLanguage) {
        if (completionLanguage == CompletionLanguage.APEX) {
            return languageElement.getApexForm(project);
        } else {
            return languageElement.getQueryForm(project);
        }
    }

    /**
     * A KEYWORD maps to 62 and a CONSTANT to 52. Every other category also ends at
     * KEYWORD_PRIORITY, so those suggestions are rendered bold as well.
     */
    private static int getPriority(ApexLanguageElement languageElement) {
        ApexLanguageElement.ElementCategory elementCategory = languageElement.getElementCategory();
        switch (elementCategory) {
            case KEYWORD:
                return KEYWORD_PRIORITY;
            case CONSTANT:
                return CONSTANT_PRIORITY;
        }
        return KEYWORD_PRIORITY;
    }

    public String getText() {
        return text;
    }

    private String getUniqueText() {
        return uniqueText;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * VARIABLE gives 60, METHOD and CONSTRUCTOR give 51, and CLASS, INTERFACE and ENUM give 50.
     * Any other identifier type falls through to OTHER_PRIORITY, 10.
     */
    public static int getPriority(ApexDeclaration declaration) {
        switch (declaration.getIdentifierType()) {
            case VARIABLE:
                return VARIABLE_PRIORITY;
            case METHOD:
            case CONSTRUCTOR:
                return METHOD_PRIORITY;
            case CLASS:
            case INTERFACE:
            case ENUM:
                return TYPE_PRIORITY;
        }
        return OTHER_PRIORITY;
    }

    @Override
    public boolean equals(Object o) {
        // Needs an exact class match, so an instance of a subclass is never equal to a plain
        // ApexCompletion. uniqueText must be non-null, because it is dereferenced here.
        return this == o ||
                (o != null && o.getClass().equals(this.getClass()) &&
                        ((ApexCompletion) o).uniqueText.equals(this.uniqueText));
    }

    @Override
    public int hashCode() {
        return uniqueText.hashCode();
    }

    @Override
    public int compareTo(@NotNull ApexCompletion other) {
        if (this.priority != other.getPriority()) {
            // Subtracting gives descending order: with this at 50 and other at 62, the result is
            // 12, so this sorts after the keyword. With values between 10 and 100 the subtraction
            // cannot overflow.
            return other.getPriority() - priority;
        } else {
            return uniqueText.compareTo(other.getUniqueText());
        }
    }

    @Override
    public String toString() {
        return text;
    }

    public static final Comparator<ApexCompletion> DECLARATION_NAME_COMPARATOR = new ApexCompletionDeclarationNameComparator();

    public static final Comparator<ApexCompletion> LOOKUP_STRING_COMPARATOR = new ApexCompletionLookupStringComparator();

    /**
     * Calling getLookupElement may build the element as a side effect. When either side has no
     * ApexDeclaration behind its lookup element, the result is 0, so such pairs count as equal in
     * the ordering.
     */
    static class ApexCompletionDeclarationNameComparator implements Comparator<ApexCompletion> {
        @Override
        public int compare(ApexCompletion object1, ApexCompletion object2) {
            LookupElement element1 = object1.getLookupElement();
            LookupElement element2 = object2.getLookupElement();
            PsiElement psi1 = (element1 != null ? element1.getPsiElement() : null);
            PsiElement psi2 = (element2 != null ? element2.getPsiElement() : null);
            ApexDeclaration decl1 = psi1 instanceof ApexDeclaration ? (ApexDeclaration) psi1 : null;
            ApexDeclaration decl2 = psi2 instanceof ApexDeclaration ? (ApexDeclaration) psi2 : null;
            return decl1 != null && decl2 != null ?
                    ApexDeclarationComparator.INSTANCE.compare(decl1, decl2) : 0;
        }
    }

    static class ApexCompletionLookupStringComparator implements Comparator<ApexCompletion> {
        @Override
        public int compare(ApexCompletion object1, ApexCompletion object2) {
            LookupElement element1 = object1.getLookupElement();
            LookupElement element2 = object2.getLookupElement();
            // The final true makes the comparison ignore case, so "Account" and "account" compare
            // equal.
            return StringUtil.compare(
                    element1 != null ? element1.getLookupString() : null,
                    element2 != null ? element2.getLookupString() : null,
                    true);
        }
    }

}
