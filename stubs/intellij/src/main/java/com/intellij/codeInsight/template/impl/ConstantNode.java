// Stand-in for the IntelliJ Platform: a template expression with a fixed value.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConstantNode extends Expression {
    private final Result value;
    private final LookupElement[] lookupItems;

    public ConstantNode(@NotNull String value) { this(new TextResult(value)); }

    public ConstantNode(@Nullable Result value) { this(value, LookupElement.EMPTY_ARRAY); }

    private ConstantNode(@Nullable Result value, LookupElement @NotNull [] lookupItems) {
        this.value = value;
        this.lookupItems = lookupItems;
    }

    public ConstantNode withLookupItems(LookupElement @NotNull ... lookupItems) { return new ConstantNode(value, lookupItems); }

    public ConstantNode withLookupItems(@NotNull Collection<? extends LookupElement> lookupItems) {
        return new ConstantNode(value, lookupItems.toArray(LookupElement.EMPTY_ARRAY));
    }

    public ConstantNode withLookupStrings(@NotNull Collection<String> lookupStrings) {
        List<LookupElement> items = new ArrayList<>();
        for (String s : lookupStrings) items.add(LookupElementBuilder.create(s));
        return withLookupItems(items);
    }

    public ConstantNode withLookupStrings(String @NotNull ... lookupStrings) { return withLookupStrings(List.of(lookupStrings)); }

    @Override
    public @Nullable Result calculateResult(ExpressionContext context) { return value; }

    @Override
    public LookupElement @NotNull [] calculateLookupItems(ExpressionContext context) { return lookupItems; }
}
