/*
 * Holds one completion candidate: the text to insert, a unique key, a numeric priority and an
 * optional insert handler, turned on first use into a prioritized IntelliJ LookupElement.
 * Constructors take the text directly, derive it and its priority from a language element in its
 * Apex or query form, or wrap a LookupElement that is already built. Equality and hashing look
 * only at the unique key, so candidates sharing a key collapse in hash-based collections.
 * compareTo orders by priority, highest first, and then by unique key.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguageElement;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCompletion implements Comparable<ApexCompletion> {

    public static final int HIGHEST_PRIORITY = 100;

    /**
     * Priorities run downward from here; a higher value ranks higher in the
     * PrioritizedLookupElement built by getLookupElement and sorts first in compareTo.
     */
    public static final int NAME_SUGGESTION_PRIORITY = 90;
    public static final int VARIABLE_PRIORITY = 80;
    public static final int CONSTANT_PRIORITY = 70;
    public static final int METHOD_PRIORITY = 60;
    public static final int TYPE_PRIORITY = 50;
    public static final int PICKLIST_FIELD_VALUE_PRIORITY = 40;
    public static final int KEYWORD_PRIORITY = 20;
    public static final int OTHER_PRIORITY = 10;

    /**
     * Passed to withCaseSensitivity on every lookup element this class builds itself.
     */
    public static final boolean WITH_CASE_SENSITIVITY = true;

    /**
     * Volatile so the double-checked locking in getLookupElement publishes a fully built element;
     * it stays null until first requested unless a LookupElement constructor supplies it.
     */
    private volatile @Nullable LookupElement lookupElement = null;

    private final String text;
    /**
     * Key for equals, hashCode and compareTo; it may differ from text, so two candidates that show
     * the same text can still both be kept.
     */
    private final String uniqueText;
    private final int priority;
    private final @Nullable InsertHandler<LookupElement> insertHandler;

    /**
     * text only
     * @param text text
     * @param uniqueText uniqueText
     * @param priority priority
     * @param insertHandler insert handler or null
     */
    public ApexCompletion(String text, String uniqueText, int priority, @Nullable InsertHandler<LookupElement> insertHandler) {
        this.text = text;
        this.uniqueText = uniqueText;
        this.priority = priority;
        this.insertHandler = insertHandler;
    }

    /**
     * text only
     * @param text text
     * @param uniqueText uniqueText
     * @param priority priority
     */
    public ApexCompletion(String text, String uniqueText, int priority) {
        this(text, uniqueText, priority, null);
    }

    /**
     * text only
     * @param text text
     * @param priority priority
     * @param insertHandler insert handler or null
     */
    public ApexCompletion(String text, int priority, @Nullable InsertHandler<LookupElement> insertHandler) {
        // The display text doubles as the unique key.
        this(text, text, priority, insertHandler);
    }

    /**
     * based on ApexLanguageElement
     * @param languageElement languageElement
     * @param completionLanguage completionLanguage
     */
    public ApexCompletion(ApexLanguageElement languageElement, CompletionLanguage completionLanguage) {
        // Priority comes from the element's category: CONSTANT gives 70 and every other category
        // gives KEYWORD_PRIORITY.
        this(getText(languageElement, completionLanguage), getPriority(languageElement), languageElement.getInsertHandler());
    }

    /**
     * based on ApexLanguageElement, custom priority
     * @param languageElement languageElement
     * @param completionLanguage completionLanguage
     * @param priority priority
     */
    public ApexCompletion(ApexLanguageElement languageElement, CompletionLanguage completionLanguage, int priority) {
        this(getText(languageElement, completionLanguage), priority, languageElement.getInsertHandler());
    }

    /**
     * based on LookupElement
     * @param lookupElement lookupElement
     * @param uniqueText uniqueText
     * @param priority priority
     * @param insertHandler insert handler or null
     */
    public ApexCompletion(LookupElement lookupElement, String uniqueText, int priority, InsertHandler<LookupElement> insertHandler) {
        // Because the lookup element is set here, getLookupElement returns it unchanged; priority
        // and insertHandler are kept for compareTo but never applied to it.
        this.lookupElement = lookupElement;
        this.text = lookupElement.getLookupString();
        this.uniqueText = uniqueText;
        this.priority = priority;
        this.insertHandler = insertHandler;
    }

    /**
     * based on LookupElement
     * @param lookupElement lookupElement
     * @param uniqueText uniqueText
     * @param priority priority
     */
    public ApexCompletion(LookupElement lookupElement, String uniqueText, int priority) {
        this(lookupElement, uniqueText, priority, null);
    }

    public LookupElement getLookupElement() {
        // Double-checked locking: the unlocked read skips the lock once built, and the second
        // check under the lock keeps two threads from each building and publishing an element.
        if (lookupElement == null) {
            synchronized (this) {
                if (lookupElement == null) {
                    LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(text)
                                                                                    .withCaseSensitivity(WITH_CASE_SENSITIVITY);

                    // Keyword-priority candidates appear in bold, which also covers language
                    // elements of any category other than CONSTANT, since those get
                    // KEYWORD_PRIORITY.
                    if (priority == KEYWORD_PRIORITY) {
                        lookupElementBuilder = lookupElementBuilder.bold();
                    }

                    if (insertHandler != null) {
                        lookupElementBuilder = lookupElementBuilder.withInsertHandler(insertHandler);
                    }

                    // Wrapping the builder lets the platform rank it by priority; for example, a
                    // variable at 80 is listed above a keyword at 20.
                    lookupElement = PrioritizedLookupElement.withPriority(lookupElementBuilder, priority);
                }
            }
        }
        return lookupElement;
    }

    private static String getText(ApexLanguageElement languageElement, CompletionLanguage completionLanguage) {
        // Only CompletionLanguage.APEX uses the Apex form; any other language value uses the query
        // form.
        return completionLanguage == CompletionLanguage.APEX ? languageElement.getPreferredApexForm()
                                                             : languageElement.getPreferredQueryForm();
    }

    private static int getPriority(ApexLanguageElement languageElement) {
        ApexLanguageElement.ElementCategory completionCategory = languageElement.getElementCategory();
        // KEYWORD and the default branch give the same value, so CONSTANT is the only category
        // that changes the priority.
        switch (completionCategory) {
            case KEYWORD: return ApexCompletion.KEYWORD_PRIORITY;
            case CONSTANT: return ApexCompletion.CONSTANT_PRIORITY;
            default: return ApexCompletion.KEYWORD_PRIORITY;
        }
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
     * Maps a declaration's identifier kind to a priority, for example CONSTRUCTOR gives
     * METHOD_PRIORITY (60) and ENUM gives TYPE_PRIORITY (50); any kind not listed falls through to
     * OTHER_PRIORITY (10).
     */
    public static int getPriority(ApexDeclaration declaration) {
        switch (declaration.getIdentifierType()) {
            case VARIABLE: return ApexCompletion.VARIABLE_PRIORITY;
            case METHOD:
            case CONSTRUCTOR: return ApexCompletion.METHOD_PRIORITY;
            case CLASS:
            case INTERFACE:
            case ENUM: return ApexCompletion.TYPE_PRIORITY;
        }
        return OTHER_PRIORITY;
    }

    @Override
    public boolean equals(Object other) {
        // Requires the exact same class, so an instance of a subclass never equals a base instance
        // even with the same key; text and priority play no part.
        return this == other ||
               other != null &&
                   other.getClass().equals(getClass()) &&
                   ((ApexCompletion)other).uniqueText.equals(uniqueText);
    }

    @Override
    public int hashCode() {
        return uniqueText.hashCode();
    }

    @Override
    public int compareTo(@NotNull ApexCompletion other) {
        if (priority != other.getPriority()) {
            // Subtracting this priority from the other's gives descending order: with this at 20
            // and other at 80 the result is 60, so the 80 candidate sorts first.
            return other.getPriority() - priority;
        } else {
            // Equal priorities are ordered by String.compareTo on the unique key, which is
            // case-sensitive, so uppercase letters sort before lowercase.
            return uniqueText.compareTo(other.getUniqueText());
        }
    }

    @Override
    public String toString() {
        return text;
    }
}
