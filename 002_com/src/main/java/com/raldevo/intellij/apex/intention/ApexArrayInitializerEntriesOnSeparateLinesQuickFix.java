/*
 * Quick fix that splits the entries of an Apex array initializer onto separate lines by filling in
 * the hooks of the generic separate-lines base class. getItems keeps only the real entries from
 * the base class's list, and the start and end hooks put braces around the rebuilt list.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexArrayInitializer;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.intellij.psi.PsiElement;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexArrayInitializerEntriesOnSeparateLinesQuickFix extends AbstractApexOnSeparateLinesQuickFix<ApexArrayInitializer, PsiElement> {

	public ApexArrayInitializerEntriesOnSeparateLinesQuickFix() {
		// The third argument is the singular label for one entry, the same text as in the one-line
		// fix.
		super(ApexArrayInitializer.class, PsiElement.class, "array initializer entry");
	}

	@Override
	@NotNull
	protected List<PsiElement> getItems(@NotNull ApexArrayInitializer arrayInitializer) {
		if(arrayInitializer == null) $$$reportNull$$$0(0);
		List<PsiElement> items = new LinkedList<>();
		// Filters the base list to nested initializers and expressions, so commas and other
		// children are never treated as entries to place on their own line.
		for(PsiElement item : super.getItems(arrayInitializer)) {
			if(item instanceof ApexArrayInitializer || item instanceof ApexExpression) {
				items.add(item);
			}
		}
		// The list is built locally and is never null, so this guard never fires here.
		if(items == null) $$$reportNull$$$0(1);
		return items;
	}

	@NotNull
	@Override
	protected String getNewListStart(@NotNull ApexArrayInitializer arrayInitializer, @NotNull List<PsiElement> entries) {
		if(arrayInitializer == null) $$$reportNull$$$0(2);
		if(entries == null) $$$reportNull$$$0(3);
		return "{";
	}

	@NotNull
	@Override
	protected String getNewListEnd(@NotNull ApexArrayInitializer arrayInitializer, @NotNull List<PsiElement> entries) {
		if(arrayInitializer == null) $$$reportNull$$$0(4);
		if(entries == null) $$$reportNull$$$0(5);
		// Fixed closing brace, paired with the opening one in getNewListStart.
		return "}";
	}

	/**
	 * Builds the null-check message for a guard index: index 1 throws IllegalStateException for
	 * the getItems result and every other index throws IllegalArgumentException. For example,
	 * index 4 names parameter 'arrayInitializer' of getNewListEnd.
	 */
	private static void $$$reportNull$$$0(int i) {
		String s;
		switch(i) {
			case 0:
			case 3:
			case 5:
			default:
				s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
				break;
			case 1:
				s = "@NotNull method %s.%s must not return null";
		}

		Object[] args;
		switch(i) {
			case 0:
			default:
				args = new Object[3];
				break;
			case 1:
				args = new Object[2];
		}

		switch(i) {
			case 0:
			default:
				args[0] = "arrayInitializer";
				break;
			case 1:
				args[0] = "com/raldevo/intellij/apex/intention/ApexArrayInitializerEntriesOnSeparateLinesQuickFix";
				break;
			case 3:
			case 5:
				args[0] = "entries";
		}

		switch(i) {
			case 1:
				args[1] = "getItems";
				break;
			default:
				args[1] = "com/raldevo/intellij/apex/intention/ApexArrayInitializerEntriesOnSeparateLinesQuickFix";
		}

		switch(i) {
			case 0:
			default:
				args[2] = "getItems";
				break;
			case 1:
				break;
			case 2:
			case 3:
				args[2] = "getNewListStart";
				break;
			case 4:
			case 5:
				args[2] = "getNewListEnd";
		}

		s = String.format(s, args);
		switch(i) {
			case 0:
			case 2:
			case 3:
			case 4:
			case 5:
			default:
				throw new IllegalArgumentException(s);
			case 1:
				throw new IllegalStateException(s);
		}
	}
}
