/*
 * Adapts a SimpleJavaScriptIdentifier into a FakePsiElement whose parent is its file, so the
 * structure view can show it and navigate to it. The presentation comes from the identifier: the
 * text is its name, and functions add a parameter list in parentheses. The icon depends on whether
 * the identifier is a function and whether it has a type name. Navigation starts from the
 * identifier's line number. getTextOffset finds the name within that line of the file's document,
 * and navigate opens the file at the start offset that ApexPsiUtil computes for this element.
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
    /**
     * Returned as the parent, and the source of the virtual file, document and project used for
     * offsets and navigation.
     */
    private final PsiFile file;
    private final SimpleJavaScriptIdentifier identifier;
    
    public SimpleJavaScriptIdentifierPsiElement(@NotNull PsiFile file, @NotNull SimpleJavaScriptIdentifier identifier) {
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
    
    @Override
    @Nullable
    public String getText() {
        return identifier.getName();
    }
    
    @Override
    @Nullable
    public String getPresentableText() {
        // For a function named save with parameters id and force, this yields save(id, force). A
        // function with no parameters yields save(). Variables keep the bare name.
        String presentableText = identifier.getName();
        if (identifier instanceof SimpleJavaScriptFunction) {
            SimpleJavaScriptFunction function = (SimpleJavaScriptFunction) identifier;
            presentableText += "(" + StringUtil.join(function.getParameters(), new Function<SimpleJavaScriptParameter, String>() {
                @Override
                public String fun(SimpleJavaScriptParameter parameter) {
                    return parameter.getName();
                }
            }, ", ") + ")";
        }
        return presentableText;
    }
    
    @Nullable
    @Override
    public String getLocationString() {
        return null;
    }
    
    @Nullable
    @Override
    public Icon getIcon(boolean unused) {
        // A non-empty type name marks a member of a type, so functions show the method icon and
        // variables the property icon. Without a type name they show the plain function or
        // variable icon.
        if (identifier instanceof SimpleJavaScriptFunction) {
            return StringUtil.isNotEmpty(identifier.getTypeName()) ? AllIcons.Nodes.Method : AllIcons.Nodes.Function;
        }
        
        return StringUtil.isNotEmpty(identifier.getTypeName()) ? AllIcons.Nodes.Property : AllIcons.Nodes.Variable;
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
        // Falls back to offset 0 whenever the virtual file or document is unavailable, the
        // identifier's line text is empty, or the project is null.
        VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);
        if (virtualFile != null) {
            Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
            if (document != null) {
                // The identifier's line number is used directly as the document's line index, and
                // that line's text is then searched for the name.
                int lineStartOffset = document.getLineStartOffset(identifier.getLineNumber());
                int lineEndOffset = document.getLineEndOffset(identifier.getLineNumber());
                TextRange lineTextRange = new TextRange(lineStartOffset, lineEndOffset);
                String lineText = document.getText(lineTextRange);
                if (StringUtil.isNotEmpty(lineText)) {
                    // Only the first occurrence on the line is found, and a missing name points at
                    // the line start. For example, line start 120 and the text "var total = 0"
                    // with name total give 120 + 4 = 124.
                    int column = lineText.indexOf(identifier.getName());
                    if (column == -1) {
                        column = 0;
                    }
                    Project project = file.getProject();
                    if (project != null) {
                        return lineStartOffset + column;
                    }
                }
            }
        }
        return 0;
    }
    
    @Override
    public void navigate(boolean requestFocus) {
        Project project = file.getProject();
        VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);
        if (project != null && virtualFile != null) {
            // The offset comes from ApexPsiUtil for this element. Nothing happens when either the
            // project or the virtual file is null.
            int offset = ApexPsiUtil.getStartOffset(this);
            
            OpenFileDescriptor openFileDescriptor = new OpenFileDescriptor(project, virtualFile, offset);
            openFileDescriptor.navigate(requestFocus);
        }
    }
}
