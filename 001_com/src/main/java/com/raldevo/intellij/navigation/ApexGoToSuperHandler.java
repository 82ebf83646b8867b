/*
 * Handles Go to Super in Apex files. It finds the declaration enclosing the caret and collects its
 * base declarations without the implicit Object type. With exactly one base it opens that file at
 * the base's name identifier. With several it shows a chooser: a super-method list when the
 * declaration is invokable, a class list otherwise. If there is no element, declaration, base,
 * containing file or virtual file, the action simply returns.
 */
package com.raldevo.intellij.navigation;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.raldevo.util.ContainerUtil;
import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInsight.daemon.impl.PsiElementListNavigator;
import com.intellij.codeInsight.navigation.NavigationUtil;
import com.intellij.featureStatistics.FeatureUsageTracker;
import com.intellij.ide.util.MethodCellRenderer;
import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexGoToSuperHandler implements LanguageCodeInsightActionHandler
{
	@Override
	public boolean isValidFor(Editor editor, PsiFile psiFile)
	{
		// Also true for languages that are a kind of Apex, not only Apex itself.
		return psiFile.getLanguage().isKindOf(ApexLanguage.INSTANCE);
	}

	@Override
	public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file)
	{
		// Usage is recorded before any check, so it is counted even when nothing is found to
		// navigate to.
		FeatureUsageTracker.getInstance().triggerFeatureUsed("navigation.goto.super");
		
		PsiElement element;
		ApexDeclaration declaration;
		List<? extends ApexDeclaration> baseDeclarations;

		if((element = file.findElementAt(editor.getCaretModel().getOffset())) == null)
		{
			return;
		}

		if((declaration = ApexPsiUtil.getParentOfType(element, ApexDeclaration.class, false)) == null)
		{
			return;
		}
		
		if((baseDeclarations = getBaseDeclarations(declaration)).isEmpty())
		{
			return;
		}
		
		if(baseDeclarations.size() == 1)
		{
			ApexDeclaration baseDeclaration;
			ApexNameIdentifier nameIdentifier;
			PsiFile psiFile;
			VirtualFile virtualFile;
			
			baseDeclaration = (ApexDeclaration)ContainerUtil.getFirstItem(baseDeclarations);
			nameIdentifier = baseDeclaration.getNameIdentifier();
			
			if((psiFile = ApexPsiUtil.getContainingFile(nameIdentifier)) == null)
				return;
			
			if((virtualFile = psiFile.getVirtualFile()) == null)
				return;
			
			OpenFileDescriptor navigatable;
			
			// Opens the base's file at its name identifier's text offset and gives the editor
			// focus.
			navigatable = new OpenFileDescriptor(project, virtualFile, nameIdentifier.getTextOffset());
			FileEditorManager.getInstance(project).openTextEditor(navigatable, true);
		}
		else
		{
			List<ApexNameIdentifier> nameIdentifiers;
			NavigatablePsiElement nameIdentifier[];
			
			nameIdentifiers = new LinkedList<ApexNameIdentifier>();
			
			for(final ApexDeclaration baseDeclaration : baseDeclarations)
			{
				nameIdentifiers.add(baseDeclaration.getNameIdentifier());
			}
			
			// The name identifiers serve as the navigable targets, so choosing an entry jumps to
			// that base's name.
			nameIdentifier = nameIdentifiers.toArray(new NavigatablePsiElement[nameIdentifiers.size()]);
			
			// Invokable declarations get the super-method chooser titled with the method name.
			// Anything else gets the class chooser popup placed near the editor caret.
			if(declaration instanceof ApexInvokableDeclaration)
			{
				String methodName;
				
				methodName = declaration.getName();

				PsiElementListNavigator.openTargets(editor, nameIdentifier, CodeInsightBundle.message("goto.super.method.chooser.title"),
						CodeInsightBundle.message("goto.super.method.findUsages.title", methodName), new MethodCellRenderer(true));
			}
			else
			{
				NavigationUtil.getPsiElementPopup(nameIdentifier, CodeInsightBundle.message("goto.super.class.chooser.title")).showInBestPositionFor(editor);

			}
		}
	}
	
	// Base declarations, leaving out the implicit Object type
	private List<? extends ApexDeclaration> getBaseDeclarations(ApexDeclaration declaration)
	{
		List<ApexDeclaration> baseDeclarations;
		
		baseDeclarations = new LinkedList<ApexDeclaration>();
		
		for(final ApexDeclaration baseDeclaration : declaration.getBaseDeclarations())
		{
			// Only type declarations are tested against Object. Base declarations of any other
			// kind are always kept.
			if(baseDeclaration instanceof ApexTypeDeclaration && ApexDataType.isInstance(((ApexTypeDeclaration)baseDeclaration), ApexDataType.OBJECT))
			{
				continue;
			}
			
			baseDeclarations.add(baseDeclaration);
		}
		
		return baseDeclarations;
	}

	@Override
	public boolean startInWriteAction()
	{
		// Navigation only reads the PSI tree, so the platform does not need to open a write
		// action.
		return false;
	}
}
