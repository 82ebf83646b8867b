/*
 * Sorts objects by the start offset of the PSI element taken from each, earliest first when
 * ascending and latest first otherwise; TOP_DOWN and BOTTOM_UP apply this to PSI elements
 * directly.
 */
package com.raldevo.intellij.common.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.Comparator;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public class PsiElementOrderComparator<T> implements Comparator<T> {
	public static final PsiElementOrderComparator<PsiElement> TOP_DOWN =
		new PsiElementOrderComparator<>(Function.identity(), true);

	public static final PsiElementOrderComparator<PsiElement> BOTTOM_UP =
		new PsiElementOrderComparator<>(Function.identity(), false);


	private final Function<T, PsiElement> elementExtractor;
	private final boolean ascending;


	public PsiElementOrderComparator(@NotNull Function<T, PsiElement> elementExtractor, boolean ascending) {
		this.elementExtractor = elementExtractor;
		this.ascending = ascending;
	}

	public PsiElementOrderComparator(@NotNull Function<T, PsiElement> elementExtractor) {
		this(elementExtractor, true);
	}


	@Override
	public int compare(T a, T b) {
		// A null object, a null extracted element or an element without a text range all count as
		// offset 0, so they sort together with an element that starts at the very beginning of the
		// file.
		PsiElement aElem = (a != null ? elementExtractor.apply(a) : null);
		TextRange aRange = (aElem != null ? aElem.getTextRange() : null);
		int aOffset = (aRange != null ? aRange.getStartOffset() : 0);

		PsiElement bElem = (b != null ? elementExtractor.apply(b) : null);
		TextRange bRange = (bElem != null ? bElem.getTextRange() : null);
		int bOffset = (bRange != null ? bRange.getStartOffset() : 0);

		// Example: offsets 10 and 25 give -15 when ascending, so 10 comes first, and 15 when
		// descending, so 25 comes first.
		return (this.ascending ? aOffset - bOffset : bOffset - aOffset);
	}
}
