// Stand-in for the IntelliJ Platform: an immutable completion item built by with* calls.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public final class LookupElementBuilder extends LookupElement implements Cloneable {
    private final String lookupString;
    private final Object object;
    /**
     * The presentation fields below are only stored here, since this stub has no renderElement;
     * the platform's builder draws its text, tail, type, icon, boldness and strikeout in the
     * completion list.
     */
    private String presentableText;
    private String tailText;
    private boolean tailGrayed;
    private String typeText;
    private boolean typeGrayed;
    private Icon icon;
    private boolean bold;
    private boolean strikeout;
    private boolean caseSensitive = true;
    private InsertHandler<LookupElement> insertHandler;
    private PsiElement psiElement;
    private AutoCompletionPolicy autoCompletionPolicy = AutoCompletionPolicy.SETTINGS_DEPENDENT;

    private LookupElementBuilder(@NotNull String lookupString, @NotNull Object object) {
        this.lookupString = lookupString;
        this.object = object;
        this.presentableText = lookupString;
    }

    public static @NotNull LookupElementBuilder create(@NotNull String lookupString) {
        return new LookupElementBuilder(lookupString, lookupString);
    }

    public static @NotNull LookupElementBuilder create(@NotNull Object object) {
        return new LookupElementBuilder(String.valueOf(object), object);
    }

    public static @NotNull LookupElementBuilder create(@NotNull Object object, @NotNull String lookupString) {
        return new LookupElementBuilder(lookupString, object);
    }

    public static @NotNull LookupElementBuilder create(@NotNull PsiElement element, @NotNull String lookupString) {
        return new LookupElementBuilder(lookupString, element);
    }

    public static @NotNull LookupElementBuilder create(@NotNull com.intellij.psi.PsiNamedElement element) {
        // A null name becomes the lookup string "null" here, unlike the platform, which turns it
        // into an empty string.
        return new LookupElementBuilder(String.valueOf(element.getName()), element);
    }

    private LookupElementBuilder copy() {
        try {
            return (LookupElementBuilder) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public @NotNull LookupElementBuilder withPresentableText(@NotNull String presentableText) {
        LookupElementBuilder b = copy();
        b.presentableText = presentableText;
        return b;
    }

    public @NotNull LookupElementBuilder withTailText(@Nullable String tailText) { return withTailText(tailText, false); }

    public @NotNull LookupElementBuilder withPsiElement(@Nullable PsiElement psiElement) {
        LookupElementBuilder b = copy();
        b.psiElement = psiElement;
        return b;
    }

    @Override
    public @Nullable PsiElement getPsiElement() { return psiElement != null ? psiElement : super.getPsiElement(); }

    public @NotNull LookupElementBuilder withTailText(@Nullable String tailText, boolean grayed) {
        LookupElementBuilder b = copy();
        b.tailText = tailText;
        b.tailGrayed = grayed;
        return b;
    }

    public @NotNull LookupElementBuilder withTypeText(@Nullable String typeText) { return withTypeText(typeText, false); }

    public @NotNull LookupElementBuilder withTypeText(@Nullable String typeText, boolean grayed) {
        LookupElementBuilder b = copy();
        b.typeText = typeText;
        b.typeGrayed = grayed;
        return b;
    }

    public @NotNull LookupElementBuilder withIcon(@Nullable Icon icon) {
        LookupElementBuilder b = copy();
        b.icon = icon;
        return b;
    }

    public @NotNull LookupElementBuilder withBoldness(boolean bold) {
        LookupElementBuilder b = copy();
        b.bold = bold;
        return b;
    }

    public @NotNull LookupElementBuilder bold() {
        LookupElementBuilder b = copy();
        b.bold = true;
        return b;
    }

    public @NotNull LookupElementBuilder withStrikeoutness(boolean strikeout) {
        LookupElementBuilder b = copy();
        b.strikeout = strikeout;
        return b;
    }

    public @NotNull LookupElementBuilder withCaseSensitivity(boolean caseSensitive) {
        LookupElementBuilder b = copy();
        b.caseSensitive = caseSensitive;
        return b;
    }

    public @NotNull LookupElementBuilder withInsertHandler(@Nullable InsertHandler<LookupElement> insertHandler) {
        LookupElementBuilder b = copy();
        b.insertHandler = insertHandler;
        return b;
    }

    public @NotNull LookupElementBuilder withAutoCompletionPolicy(@NotNull AutoCompletionPolicy policy) {
        LookupElementBuilder b = copy();
        b.autoCompletionPolicy = policy;
        return b;
    }

    @Override
    public @NotNull String getLookupString() { return lookupString; }

    @Override
    public @NotNull Object getObject() { return object; }

    @Override
    public boolean isCaseSensitive() { return caseSensitive; }

    @Override
    public void handleInsert(@NotNull InsertionContext context) {
        if (insertHandler != null) insertHandler.handleInsert(context, this);
    }
}
