package com.raldevo.intellij.common.psi.reference;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.FakePsiElement;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Defines a fake PsiElement that exists to support code navigation to an offset in a file.
 */
public class FakeNavigationTarget extends FakePsiElement {
	private final Project project;
	private final VirtualFile virtualFile;
	private final int offset;
	private final String text;
	private final String presentableText;

	public FakeNavigationTarget(@NotNull Project project, @NotNull VirtualFile virtualFile, int offset,
															@NotNull String text, @Nullable String presentableText) {
		this.project = project;
		this.virtualFile = virtualFile;
		this.offset = offset;
		this.text = text;
		// An empty or null presentable text falls back to the raw text, so the label built later
		// is never based on a missing value.
		this.presentableText = (StringUtil.isNotEmpty(presentableText) ? presentableText : text);
	}


	@Override
	public PsiElement getParent() {
		// PSI lookups need read access, so the file search is wrapped in a read action for callers
		// on any thread.
		return ApplicationManager.getApplication().runReadAction(
			(Computable<PsiElement>)() -> PsiManager.getInstance(project).findFile(virtualFile)
		);
	}

	@Override
	@Nullable
	public String getText() {
		return text;
	}

	@Override
	public String getPresentableText() {
		Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
		// Document line numbers start at zero, so the label adds one. Example: an offset on the
		// third line of Foo.java gives "label (Foo.java:3)".
		int lineNumber = document.getLineNumber(offset);
		return presentableText + " (" + virtualFile.getName() + ":" + (lineNumber + 1) + ")";
	}

	@Override
	public void navigate(boolean requestFocus) {
		new OpenFileDescriptor(project, virtualFile, offset).navigate(requestFocus);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		FakeNavigationTarget target = (FakeNavigationTarget)o;

		// Compares the same five fields that hashCode combines, so equal targets always share a
		// hash.
		return new EqualsBuilder()
			.append(offset, target.offset)
			.append(project, target.project)
			.append(virtualFile, target.virtualFile)
			.append(text, target.text)
			.append(presentableText, target.presentableText)
			.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
			.append(project)
			.append(virtualFile)
			.append(offset)
			.append(text)
			.append(presentableText)
			.toHashCode();
	}

}
