/*
 * Fake PSI element that wraps one identifier from the simple JavaScript symbol table so that a
 * structure view node can label it, pick an icon and navigate to it. It has no real place in a
 * syntax tree: its parent is the file, its text is the identifier's name, and its offset is worked
 * out from the identifier's line number in the file's document. Navigation opens the file's editor
 * at that offset.
 */
package com.raldevo.intellij.structureview;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.javascript.SimpleJavaScriptFunction;
import com.raldevo.javascript.SimpleJavaScriptIdentifier;
import com.raldevo.javascript.SimpleJavaScriptParameter;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.util.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptIdentifierPsiElement extends FakePsiElement {

  private final PsiFile file;
  private final SimpleJavaScriptIdentifier identifier;

  public SimpleJavaScriptIdentifierPsiElement(final @NotNull PsiFile file, final @NotNull SimpleJavaScriptIdentifier identifier) {
    super();
    this.file = file;
    this.identifier = identifier;
  }

  @NotNull
  public PsiFile getFile() {
    return file;
  }

  @NotNull
  public SimpleJavaScriptIdentifier getIdentifier() {
    return identifier;
  }

  @Override
  public PsiElement getParent() {
    return file;
  }

  @Nullable
  @Override
  public String getText() {
    // The text is the bare name, without the parameter list that getPresentableText adds.
    return identifier.getName();
  }

  @Nullable
  @Override
  public String getPresentableText() {
    SimpleJavaScriptIdentifier jsIdentifier = getIdentifier();
    String identifierName = jsIdentifier.getName();
    // Functions show their parameter names, so a function f with parameters a and b reads "f(a,
    // b)", and one without parameters reads "f()".
    if(jsIdentifier instanceof SimpleJavaScriptFunction) {
      SimpleJavaScriptFunction jsFunction = (SimpleJavaScriptFunction)jsIdentifier;
      identifierName += "(" + StringUtil.join(jsFunction.getParameters(), new Function<SimpleJavaScriptParameter, String>() {
        public String fun(final SimpleJavaScriptParameter param) {
          return param.getName();
        }
      }, ", ") + ")";
    }
    return identifierName;
  }

  @Nullable
  @Override
  public String getLocationString() {
    // No location string is given, so nodes show only the presentable text.
    return null;
  }

  @Nullable
  @Override
  public Icon getIcon(final boolean open) {
    SimpleJavaScriptIdentifier jsIdentifier = getIdentifier();
    // Functions get the method icon when they belong to a named type and the function icon
    // otherwise; other identifiers get the property or the variable icon by the same test.
    if(jsIdentifier instanceof SimpleJavaScriptFunction) {
      if(StringUtil.isNotEmpty(jsIdentifier.getTypeName())) {
        return AllIcons.Nodes.Method;
      }
      return AllIcons.Nodes.Function;
    }
    else {
      if(StringUtil.isNotEmpty(jsIdentifier.getTypeName())) {
        return AllIcons.Nodes.Property;
      }
      return AllIcons.Nodes.Variable;
    }
  }

  @Override
  public boolean canNavigate() {
    return true;
  }

  @Override
  public boolean canNavigateToSource() {
    return true;
  }

  @Override
  public int getTextOffset() {
    // The offset is the start of the identifier's line plus the first position of its name on that
    // line. For example, a line starting at offset 120 with text "  var count = 0;" gives 120 + 6
    // = 126 for count. If the name is not found, the line start is used; 0 is returned when there
    // is no virtual file, no document, no project or the line is empty.
    PsiFile file = getFile();
    VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);
    int textOffset = 0;
    if(virtualFile != null) {
      Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
      if(document != null) {
        SimpleJavaScriptIdentifier jsIdentifier = getIdentifier();
        // The identifier's line number is passed directly as the Document's zero-based line index.
        int startOffset = document.getLineStartOffset(jsIdentifier.getLineNumber());
        int endOffset = document.getLineEndOffset(jsIdentifier.getLineNumber());
        String lineText = document.getText(new TextRange(startOffset, endOffset));
        if(StringUtil.isNotEmpty(lineText)) {
          int index;
          if((index = lineText.indexOf(jsIdentifier.getName())) == -1) {
            index = 0;
          }
          Project project = file.getProject();
          // The offset is only set when the file has a project; otherwise it stays 0.
          if(project != null) {
            textOffset = startOffset + index;
          }
        }
      }
    }
    return textOffset;
  }

  @Override
  public void navigate(final boolean requestFocus) {
    PsiFile file = getFile();
    Project project = file.getProject();
    VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);
    // Nothing happens without a project or virtual file; otherwise the file opens at
    // getTextOffset, which is 0 when the line could not be resolved.
    if(project != null && virtualFile != null) {
      int textOffset = getTextOffset();
      OpenFileDescriptor descriptor = new OpenFileDescriptor(project, virtualFile, textOffset);
      descriptor.navigate(requestFocus);
    }
  }
}
