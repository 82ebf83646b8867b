/*
 * PSI file for Apex source that holds a top-level type declaration, with the concrete file type
 * passed in so the same class can back several file types. Most members revolve around finding the
 * single top-level class, interface or enum, reading the stub tree when it is allowed and
 * otherwise scanning the parsed PSI children. That declaration then feeds the structure view, code
 * folding and the collection of declarations visible to lookups. For files matching the anonymous
 * Apex check, visibility is built instead from the file's loose top-level declarations and
 * statements.
 */
package com.raldevo.intellij.apex.fileType;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.stub.ApexDeclarationStubElementType;
import com.raldevo.intellij.apex.psi.stub.ApexSourceFileStub;
import com.raldevo.intellij.apex.structureView.ApexClassFileStructureViewTreeElement;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.common.index.IndexMonitor;
import com.raldevo.intellij.util.TypedArrayFactory;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexClassFile extends ApexSourceFile
{
	/**
	 * Set once in the constructor and returned by getFileType and toString, so it must not be
	 * null.
	 */
	private final FileType fileType;

	public ApexClassFile(@NotNull FileViewProvider viewProvider, FileType fileType)
	{
		super(viewProvider);

		this.fileType = fileType;
	}

	@NotNull
	public FileType getFileType()
	{
		return fileType;
	}

	public String toString()
	{
		return fileType.getName() + "(" + getName() + ")";
	}

	/**
	 * Reads the stub directly with no dumb-mode or indexing guard, and returns its declaration
	 * only when the stub holds exactly one type declaration. With no stub, or with zero or several
	 * declarations, it falls back to getTypeDeclaration, which applies its own guards and may
	 * still return null.
	 */
	public ApexDeclaration getTopLevelDeclaration()
	{
		ApexSourceFileStub stub = (ApexSourceFileStub) getStub();
		if (stub != null)
		{
			ApexTypeDeclaration[] declarations =
					(ApexTypeDeclaration[]) stub.getChildrenByType(TokenSet.create(ApexTypes.CLASS_DECLARATION, ApexTypes.INTERFACE_DECLARATION, ApexTypes.ENUM_DECLARATION),
							TypedArrayFactory.getInstance(ApexTypeDeclaration.class));

			if (declarations != null && declarations.length == 1)
			{
				return declarations[0] instanceof ApexTypeDeclaration ? (ApexTypeDeclaration) declarations[0] : null;
			}
		}

		return getTypeDeclaration();
	}

	@Nullable
	public ApexTypeDeclaration getTypeDeclaration()
	{
		ApexTypeDeclaration typeDeclaration = null;
		ApexSourceFileStub stub = null;
		Project project = getProject();
		// The stub is consulted only when indexes are ready, no Apex declaration stub is being
		// created and no indexing is in progress. Otherwise the code scans the PSI tree, which
		// avoids touching stubs while they are being built.
		if (!DumbService.isDumb(project) && !ApexDeclarationStubElementType.isCreatingStub() && !IndexMonitor.isIndexing())
		{
			// getStub is wrapped in a read action because this method can be called from threads
			// that do not already hold one.
			stub = ApplicationManager.getApplication().runReadAction((Computable<ApexSourceFileStub>) () -> (ApexSourceFileStub) getStub());
		}

		ApexTypeDeclaration[] children;
		if (stub != null)
		{
			children = (ApexTypeDeclaration[]) stub.getChildrenByType(TokenSet.create(ApexTypes.CLASS_DECLARATION, ApexTypes.INTERFACE_DECLARATION, ApexTypes.ENUM_DECLARATION),
					TypedArrayFactory.getInstance(ApexTypeDeclaration.class));
		}
		else
		{
			children = PsiTreeUtil.getChildrenOfType(this, ApexTypeDeclaration.class);
		}

		// Exactly one top-level type is required. A file with, say, a class and an enum side by
		// side at top level yields null, as does an empty file.
		if (children != null && children.length == 1)
		{
			typeDeclaration = children[0];
		}

		return typeDeclaration;
	}

	@Override
	public StructureViewTreeElement createStructureViewTreeElement()
	{
		return new ApexClassFileStructureViewTreeElement(this);
	}

	@Nullable
	@Override
	public PsiElement getFoldableElement()
	{
		// The file itself is not folded as a whole; only its children, listed by
		// getFoldableChildren, are.
		return null;
	}

	@NotNull
	@Override
	public PsiElement[] getFoldableChildren()
	{
		List<PsiElement> foldable = new ArrayList<>();
		// The inherited foldable children come first, and the type declaration, when one is found,
		// is appended after them.
		Collections.addAll(foldable, super.getFoldableChildren());

		ApexTypeDeclaration typeDeclaration = getTypeDeclaration();
		if (typeDeclaration != null)
		{
			foldable.add(typeDeclaration);
		}
		return foldable.toArray(new PsiElement[0]);
	}

	@Override
	public void collectVisibleDeclarations(VisibleDeclarationCollector collector)
	{
		if (AnonymousApexFileType.isInstance(getFileType()))
		{
			// Only direct children of the file are gathered, so declarations nested inside types
			// or methods are left to the declaration owner handled at the end.
			List<PsiElement> elements =
					PsiTreeUtil.getChildrenOfAnyType(this, ApexDeclaration.class, ApexLocalVariableDeclarationStatement.class);
			for (PsiElement declaration : elements)
			{
				// Types, methods and properties are collected as whole declarations, since each
				// introduces one visible name.
				if (declaration instanceof ApexTypeDeclaration || declaration instanceof ApexMethodDeclaration || declaration instanceof ApexPropertyDeclaration)
				{
					collector.collect((ApexDeclaration) declaration);
				}
				else if (declaration instanceof ApexFieldDeclaration)
				{
					// A field declaration can declare several variables, so each variable is
					// collected separately; an empty or missing list collects nothing.
					List<ApexVariableDeclaration> variableDeclarationList = ((ApexFieldDeclaration) declaration).getVariableDeclarationList();
					if (!ContainerUtil.isEmpty(variableDeclarationList))
					{
						for (ApexVariableDeclaration child : variableDeclarationList)
						{
							collector.collect(child);
						}
					}
				}
				else if (declaration instanceof ApexLocalVariableDeclarationStatement)
				{
					ApexLocalVariableDeclaration top = ((ApexLocalVariableDeclarationStatement) declaration).getLocalVariableDeclaration();
					if (top != null)
					{
						List<ApexVariableDeclaration> children = top.getVariableDeclarationList();
						if (!ContainerUtil.isEmpty(children))
						{
							for (ApexVariableDeclaration child : children)
							{
								// Local variables count only if they come before the element being
								// resolved, so a script statement cannot see a variable declared
								// later in the file.
								if (collector.isBeforeReferenceElement(child))
								{
									collector.collect(child);
								}
							}
						}
					}
				}
			}
		}
		else
		{
			// Outside the anonymous case, only the single top-level type is visible from the file
			// itself.
			ApexTypeDeclaration typeDeclaration = getTypeDeclaration();
			if (typeDeclaration != null)
			{
				collector.collect(typeDeclaration);
			}
		}

		// Runs on both branches, after the file's own declarations have been collected.
		collector.collectVisibleDeclarations(getDeclarationOwner());
	}
}
