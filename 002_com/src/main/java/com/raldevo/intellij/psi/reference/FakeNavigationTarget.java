/*
 * Stands in as a PSI element for a fixed position (file plus character offset), so that something
 * other than a real PSI node can serve as a navigation target. Its parent is the PSI file found
 * under a read action. Its presentable text adds the file name and the 1-based line number.
 * navigate opens an editor at the stored offset.
 */
package com.raldevo.intellij.psi.reference;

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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FakeNavigationTarget extends FakePsiElement {
  private final Project project;
  private final VirtualFile virtualFile;
  /**
   * The character offset within virtualFile, used both for the line shown in getPresentableText
   * and as the caret position in navigate.
   */
  private final int offset;
  private final String text;
  private final String presentableText;

  public FakeNavigationTarget(@NotNull Project project, @NotNull VirtualFile virtualFile, int offset, @NotNull String text, @Nullable String presentableText) {
    this.project = project;
    this.virtualFile = virtualFile;
    this.offset = offset;
    this.text = text;
    // An empty or null presentable text falls back to text, so the label shown to the user is
    // never blank when text is not.
    this.presentableText = StringUtil.isNotEmpty(presentableText) ? presentableText : text;
  }

  /**
   * PSI lookups must run under a read action, and this method may be called outside one, so it
   * wraps the lookup itself.
   */
  @Override
  public PsiElement getParent() {
    return ApplicationManager.getApplication().runReadAction(new Computable<PsiElement>() {
      @Override
      public PsiElement compute() {
        return PsiManager.getInstance(project).findFile(virtualFile);
      }
    });
  }

  @Override
  @Nullable
  public String getText() {
    return text;
  }

  /**
   * Document line numbers start at 0, so one is added. For example, an offset on the third line of
   * Foo.cls with label "bar" shows as "bar (Foo.cls:3)".
   */
  @Override
  public String getPresentableText() {
    Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
    int lineNumber = document.getLineNumber(offset);
    return presentableText + " (" + virtualFile.getName() + ":" + (lineNumber + 1) + ")";
  }

  /**
   * Opens the file in an editor with the caret at the stored offset, bypassing any PSI-based
   * navigation.
   */
  public void navigate(boolean requestFocus) {
    OpenFileDescriptor openFileDescriptor = new OpenFileDescriptor(project, virtualFile, offset);
    openFileDescriptor.navigate(requestFocus);
  }
}
