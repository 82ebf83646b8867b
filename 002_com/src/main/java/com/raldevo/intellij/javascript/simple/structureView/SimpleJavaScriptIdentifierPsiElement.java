/*
 * Presents one parsed identifier as a fake PSI element so the structure view can label it, give it
 * an icon and navigate to it. The label is the name, plus a parameter list for functions. The icon
 * depends on whether the identifier is a function and whether it has a type name. getTextOffset
 * turns the identifier's start line into a document offset, and navigate opens the file at the
 * offset IcPsiUtil.getStartOffset gives for this element.
 */
package com.raldevo.intellij.javascript.simple.structureView;

import com.raldevo.intellij.common.simple.model.SimpleIdentifier;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptFunction;
import com.raldevo.intellij.javascript.simple.parser.SimpleJavaScriptIdentifier;
import com.raldevo.intellij.util.IcPsiUtil;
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

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptIdentifierPsiElement extends FakePsiElement {

    /**
     * The file is returned as the parent, and it is the source of the project and virtual file
     * used for offsets and navigation.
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

    @Nullable
    @Override
    public String getText() {
        return identifier.getName();
    }

    @Nullable
    @Override
    public String getPresentableText() {
        // A function named "init" with parameters a and b shows as "init(a, b)", and with no
        // parameters as "init()". Variables show their bare name.
        String name = identifier.getName();

        if (identifier instanceof SimpleJavaScriptFunction) {
            name += "(" + StringUtil.join(((SimpleJavaScriptFunction) identifier).getParameters(), SimpleIdentifier::getName, ", ") + ")";
        }

        return name;
    }

    @Nullable
    @Override
    public String getLocationString() {
        return null;
    }

    @Nullable
    @Override
    public Icon getIcon(boolean open) {
        if (identifier instanceof SimpleJavaScriptFunction) {
            // A function with a type name gets the Method icon and one without gets Function.
            // Non-functions get Property or Variable by the same test.
            return StringUtil.isNotEmpty(identifier.getTypeName()) ? AllIcons.Nodes.Method : AllIcons.Nodes.Function;
        } else {
            return StringUtil.isNotEmpty(identifier.getTypeName()) ? AllIcons.Nodes.Property : AllIcons.Nodes.Variable;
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
        // If there is no virtual file, no document, an empty line or no project, the offset is 0,
        // which is the start of the file.
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);

        if(virtualFile != null) {
            Document document = FileDocumentManager.getInstance().getDocument(virtualFile);

            if(document != null) {
                // The start line number is passed straight to the Document as a zero-based line
                // index, so it must lie within the document's line count.
                int startLineNumberOffset = document.getLineStartOffset(identifier.getStartLineNumber());
                int endLineNumberOffset = document.getLineEndOffset(identifier.getStartLineNumber());

                String identifierLine = document.getText(new TextRange(startLineNumberOffset, endLineNumberOffset));

                if(StringUtil.isNotEmpty(identifierLine)) {
                    // Only the first occurrence of the name on the line counts, even if it sits
                    // inside a longer word. If the line starts at 100 and "count" is found at
                    // column 6 of "  var count = 1;", the result is 106. A name missing from the
                    // line falls back to the line start.
                    int offset = identifierLine.indexOf(identifier.getName());

                    if(offset == -1) {
                        offset = 0;
                    }

                    Project project = file.getProject();

                    if(project != null) {
                        return startLineNumberOffset + offset;
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public void navigate(boolean focus) {
        Project project = file.getProject();
        VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);

        // Nothing happens if the project or the virtual file is missing.
        if (project != null && virtualFile != null) {
            int offset = IcPsiUtil.getStartOffset(this);
            new OpenFileDescriptor(project, virtualFile, offset).navigate(focus);
        }
    }
}
