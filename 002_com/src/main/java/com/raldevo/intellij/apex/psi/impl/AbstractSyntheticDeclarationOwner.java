/*
 * Acts as a file-less, project-wide owner of Apex type declarations and finds outer type
 * declarations through the type declaration stub indexes. Subclasses implement the public
 * getDeclarations and may delegate to the protected overload. That overload looks names up exactly
 * or by pattern, sorts hits by namespace, then filters by namespace and an optional Filter and
 * drops repeats. The other PSI overrides report no parent, node or range and use the project name
 * as text.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.index.ApexTypeDeclarationShortNameIndex;
import com.raldevo.intellij.apex.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationNamespaceComparator;
import com.raldevo.intellij.common.index.IndexMonitor;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.Filter;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.Matcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractSyntheticDeclarationOwner extends PsiElementBase implements ApexDeclarationOwner {
	private final Project project;

	protected AbstractSyntheticDeclarationOwner(@NotNull Project project) {
		this.project = project;
	}

	@Override
	@NotNull
	public Project getProject() {
		return this.project;
	}

	/**
	 * Parameter order differs from the protected overload, where namespace leads and exactName
	 * comes third; swapping the adjacent booleans still compiles.
	 */
	public abstract List<? extends ApexDeclaration> getDeclarations(boolean exactName, String name, GlobalSearchScope searchScope, boolean topLevelOnly, boolean first, Filter<ApexDeclaration> filter);

	/**
	 * An empty or null namespace accepts any namespace, a null filter accepts every declaration,
	 * and first stops after the first accepted result.
	 */
	protected List<? extends ApexDeclaration> getDeclarations(String namespace, String name, GlobalSearchScope searchScope, boolean exactName, boolean topLevelOnly, boolean first, Filter<ApexDeclaration> filter) {
		// Stub indexes cannot be queried while indexing, so callers get an empty list instead of
		// partial results.
		if (DumbService.isDumb(getProject()) || IndexMonitor.isIndexing()) {
			return Collections.emptyList();
		}

		// A null scope widens the search to allScope, which also covers libraries.
		searchScope = searchScope == null ? GlobalSearchScope.allScope(getProject()) : searchScope;

		List<ApexDeclaration> declarations = new LinkedList<>();
		if (exactName) {
			// NamespaceUtil rewrites the name before lookup, so both indexes are queried with the
			// namespace-relative form.
			name = NamespaceUtil.toNamespaceRelativeName(getProject(), name);

			Collection<? extends PsiElement> list = ApexTypeDeclarationStubIndex.INSTANCE.get(name, getProject(), searchScope);
			// Fall back to the short name index when the full name isn't found
			if (ContainerUtil.isEmpty(list)) {
				list = ApexTypeDeclarationShortNameIndex.INSTANCE.getTypeDeclarations(name, project, searchScope);
			}
			if (!ContainerUtil.isEmpty(list)) {
				for (PsiElement element : list) {
					// Only types with no containing type are kept, so inner classes never appear;
					// the cast assumes the indexes yield ApexTypeDeclaration.
					if (element != null && ((ApexTypeDeclaration)element).getContainingTypeDeclaration() == null) {
						declarations.add((ApexTypeDeclaration) element);
					}
				}
			}
		} else {
			Set<String> keys = new HashSet<>();
			// Here exactName is false, so a name like Acc|Con yields two patterns, and a key
			// matching both is added once; a null or empty name yields no matchers and takes every
			// key.
			Set<Matcher> matchers = getMatchers(name, exactName);
			if (ContainerUtil.isEmpty(matchers)) {
				ContainerUtil.addAllNotNull(keys, ApexTypeDeclarationStubIndex.INSTANCE.getAllKeys(getProject()));
			} else {
				Collection<String> allKeys = ApexTypeDeclarationStubIndex.INSTANCE.getAllKeys(getProject());
				for (Matcher matcher : matchers) {
					for (String key : allKeys) {
						if (matcher.matches(key)) {
							keys.add(key);
						}
					}
				}
			}
			if (!ContainerUtil.isEmpty(keys)) {
				for (String key : keys) {
					Collection<ApexTypeDeclaration> list = ApexTypeDeclarationStubIndex.INSTANCE.get(key, getProject(), searchScope);
					if (!ContainerUtil.isEmpty(list)) {
						for (ApexTypeDeclaration element : list) {
							if (element != null && element.getContainingTypeDeclaration() == null) {
								declarations.add(element);
							}
						}
					}
				}
			}
		}

		// Sorting comes before deduplication, so the comparator decides both the result order and
		// which declaration first returns.
		declarations.sort(ApexDeclarationNamespaceComparator.INSTANCE);

		Set<ApexDeclaration> resultSet = new LinkedHashSet<>();
		for (ApexDeclaration declaration : declarations) {
			if (StringUtil.isEmpty(namespace) || StringUtil.equalsIgnoreCase(namespace, declaration.getNamespace())) {
				boolean accept = filter == null;
				if (filter != null) {
					accept = filter.accept(declaration);
				}
				if (accept) {
					// An accepted declaration is replaced by its file's top-level declaration; it
					// is dropped if its file is not an ApexSourceFile or has no top level.
					if (topLevelOnly) {
						PsiFile containingFile = IcPsiUtil.getContainingFile(declaration);
						if (containingFile instanceof ApexSourceFile) {
							ApexDeclaration topLevel = ((ApexSourceFile) containingFile).getTopLevelDeclaration();
							if (topLevel != null) {
								resultSet.add(topLevel);
							}
						}
					} else {
						resultSet.add(declaration);
					}
				}
			}
			// This runs after every declaration, rejected ones included, so the loop ends once any
			// result exists.
			if (first && !resultSet.isEmpty()) {
				break;
			}
		}

		return new ArrayList<>(resultSet);
	}

	/**
	 * Splits on the pipe into alternatives: exact mode compares case-insensitively, otherwise
	 * NameUtil builds a case-insensitive pattern. The shown caller only passes false.
	 */
	private static Set<Matcher> getMatchers(String nameFilter, boolean exactName) {
		Set<Matcher> matchers = new HashSet<>();
		if (StringUtil.isNotEmpty(nameFilter)) {
			for (String key : nameFilter.split("\\|")) {
				if (exactName) {
					matchers.add(candidate -> StringUtil.equalsIgnoreCase(key, candidate));
				} else {
					matchers.add(NameUtil.buildMatcher(key, NameUtil.MatchingCaseSensitivity.NONE));
				}
			}
		}
		return matchers;
	}

	@NotNull
	@Override
	public Language getLanguage() {
		return ApexLanguage.INSTANCE;
	}

	/**
	 * The owner sits in no file, so it has no parent, node or range and reports zero offsets and
	 * length.
	 */
	@Override
	public PsiElement getParent() {
		return null;
	}

	@Override
	@NotNull
	public PsiElement[] getChildren() {
		// Asks the subclass with exactName true, a null name and the IcPsiUtil scope, with no
		// filter, topLevelOnly or first.
		return getDeclarations(true, null, IcPsiUtil.getSearchScope(getProject()), false, false, null).toArray(new PsiElement[0]);
	}

	@Override
	public int getStartOffsetInParent() {
		return 0;
	}

	@Override
	public int getTextLength() {
		return 0;
	}

	@Nullable
	@Override
	public PsiElement findElementAt(int i) {
		return null;
	}

	@Override
	public int getTextOffset() {
		return 0;
	}

	@Override
	public ASTNode getNode() {
		return null;
	}

	@Override
	public TextRange getTextRange() {
		return null;
	}

	@Override
	public String getText() {
		// The project name serves as text, and textToCharArray derives from it.
		return project.getName();
	}

	@Override
	@NotNull
	public char[] textToCharArray() {
		return getText().toCharArray();
	}
}
