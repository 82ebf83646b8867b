// Stand-in for the IntelliJ Platform: builds the template data tree of a template file, with the template
// language's fragments kept in it as OuterLanguageElements.
package com.intellij.psi.templateLanguages;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the template data tree of a template file in one eager call, splicing the template
 * language's fragments back in as outer elements; the platform class instead builds this tree
 * lazily, when the file node is parsed.
 */
public class TemplateDataElementType extends IFileElementType {
    private final IElementType templateElementType;
    private final IElementType outerElementType;

    /** Tokens of templateElementType (lexed by language's lexer) are the template data; all others become outer fragments. */
    public TemplateDataElementType(String debugName, Language language, IElementType templateElementType, IElementType outerElementType) {
        super(debugName, language);
        this.templateElementType = templateElementType;
        this.outerElementType = outerElementType;
    }

    /** Parses the template data text in templateLanguage and puts the removed fragments back at their places. */
    public FileElement parseTemplateData(FileViewProvider viewProvider, Language templateLanguage, Project project) {
        CharSequence text = viewProvider.getContents();
        Lexer lexer = LanguageParserDefinitions.INSTANCE.forLanguage(getLanguage()).createLexer(project);
        StringBuilder data = new StringBuilder();
        List<int[]> outers = new ArrayList<>(); // {offset in data, start, end in text}
        for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
            int[] last = outers.isEmpty() ? null : outers.get(outers.size() - 1);
            if (lexer.getTokenType() == templateElementType) data.append(text, lexer.getTokenStart(), lexer.getTokenEnd());
            else if (last != null && last[2] == lexer.getTokenStart()) last[2] = lexer.getTokenEnd();
            else outers.add(new int[]{data.length(), lexer.getTokenStart(), lexer.getTokenEnd()});
        }
        ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(templateLanguage);
        IFileElementType fileType = definition.getFileNodeType();
        ASTNode node = definition.createParser(project).parse(fileType,
                PsiBuilderFactory.getInstance().createBuilder(project, definition, definition.createLexer(project), data));
        FileElement root = node instanceof FileElement fe ? fe : new FileElement(fileType);
        while (root != node && node.getFirstChildNode() != null) root.addChild(node.getFirstChildNode());
        for (int i = outers.size() - 1; i >= 0; i--) {
            int[] outer = outers.get(i);
            insertOuter(root, outer[0], new OuterLanguageElementImpl(outerElementType, text.subSequence(outer[1], outer[2])));
        }
        return root;
    }

    private static void insertOuter(FileElement root, int offset, OuterLanguageElementImpl outer) {
        ASTNode leaf = root.findLeafElementAt(offset);
        if (leaf == null) {
            root.addChild(outer);
            return;
        }
        ASTNode parent = leaf.getTreeParent();
        int cut = offset - leaf.getStartOffset();
        if (cut == 0) {
            ASTNode anchor = leaf;
            while (anchor.getTreePrev() == null && anchor.getTreeParent() != root) anchor = anchor.getTreeParent();
            anchor.getTreeParent().addChild(outer, anchor);
            return;
        }
        String leafText = leaf.getText();
        parent.addChild(ASTFactory.leaf(leaf.getElementType(), leafText.substring(0, cut)), leaf);
        parent.addChild(outer, leaf);
        parent.addChild(ASTFactory.leaf(leaf.getElementType(), leafText.substring(cut)), leaf);
        parent.removeChild(leaf);
    }
}
