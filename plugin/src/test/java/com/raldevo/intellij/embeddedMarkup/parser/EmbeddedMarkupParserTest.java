/*
 * Builds the custom file view provider for a Visualforce page over an in-memory file and a
 * PsiManager stub, then reads two views of the same text. The expression-language view must be a
 * page file with one FORMULA node for each "{!...}" and no errors, while the HTML view must keep
 * the full page text and hold each expression as an outer-language element inside tags and
 * attributes. A second test checks that one broken expression gives one error, inside that
 * expression's FORMULA node.
 */
package com.raldevo.intellij.embeddedMarkup.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.TokenType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFileViewProvider;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguage;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFunctionExpression;
import com.raldevo.intellij.visualforce.fileType.VisualforcePageFile;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Parses a Visualforce page through EmbeddedMarkupFileViewProvider into its expression tree and its markup tree.
 */
class EmbeddedMarkupParserTest {

    /**
     * Three expressions: one in an attribute value, and two inside the p tag (a nested function
     * call and a $User global).
     */
    private static final String PAGE = """
            <apex:page controller="AccountController">
                <apex:outputText value="{!Account.Name}"/>
                <p>{!IF(ISBLANK(Account.Phone), 'none', Account.Phone)} by {!$User.FirstName}</p>
            </apex:page>
            """;

    /**
     * The virtual file has a fixed name and path and serves the text as UTF-8 bytes; the
     * PsiManager stub returns null from every method it overrides.
     */
    private static EmbeddedMarkupFileViewProvider provider(String text) {
        VirtualFile file = new VirtualFile() {
            @Override public String getName() { return "Accounts.page"; }
            @Override public String getPath() { return "/pages/Accounts.page"; }
            @Override public boolean isDirectory() { return false; }
            @Override public boolean isValid() { return true; }
            @Override public VirtualFile getParent() { return null; }
            @Override public VirtualFile[] getChildren() { return EMPTY_ARRAY; }
            @Override public byte[] contentsToByteArray() { return text.getBytes(StandardCharsets.UTF_8); }
        };
        PsiManager manager = new PsiManager() {
            @Override public Project getProject() { return null; }
            @Override public PsiFile findFile(VirtualFile f) { return null; }
            @Override public PsiDirectory findDirectory(VirtualFile f) { return null; }
            @Override public FileViewProvider findViewProvider(VirtualFile f) { return null; }
        };
        return new EmbeddedMarkupFileViewProvider(manager, file, false);
    }

    /**
     * Pre-order walk that adds the node, then each child subtree left to right, into the same list
     * that it returns.
     */
    private static List<ASTNode> nodes(ASTNode node, List<ASTNode> result) {
        result.add(node);
        for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) nodes(child, result);
        return result;
    }

    private static List<IElementType> types(PsiFile file) {
        return nodes(file.getNode(), new ArrayList<>()).stream().map(ASTNode::getElementType).toList();
    }

    @Test
    void pageParsesIntoExpressionAndMarkupTrees() {
        EmbeddedMarkupFileViewProvider provider = provider(PAGE);
        // The expression-language root of the page, which must be the Visualforce page file class.
        PsiFile page = provider.getPsi(EmbeddedMarkupLanguage.INSTANCE);
        assertInstanceOf(VisualforcePageFile.class, page);
        List<IElementType> types = types(page);
        // The message prints the whole type list, so a failure shows where the error element sits.
        assertTrue(!types.contains(TokenType.ERROR_ELEMENT), types::toString);
        // One FORMULA per "{!...}": the outputText value, the IF call and the $User reference.
        assertEquals(3, types.stream().filter(t -> t == FORMULA).count());
        for (IElementType expected : List.of(REF_EXPRESSION, FUNCTION_EXPRESSION, FUNCTION_ARGUMENTS, LITERAL_EXPRESSION,
                GLOBAL_VARIABLE_EXPRESSION, USER_GLOBAL_VARIABLE, USER_FIELD, HTML_TEXT)) {
            assertTrue(types.contains(expected), expected + " in " + types);
        }
        ASTNode function = nodes(page.getNode(), new ArrayList<>()).stream().filter(n -> n.getElementType() == FUNCTION_EXPRESSION).findFirst().orElseThrow();
        // The first function node must map to the function expression PSI class.
        assertInstanceOf(EmbeddedMarkupFunctionExpression.class, function.getPsi());

        // The HTML view is built from the same provider and the same text.
        XmlFile html = (XmlFile) provider.getPsi(HTMLLanguage.INSTANCE);
        // The HTML tree covers the whole page text, expressions included, so nothing is lost
        // between the two views.
        assertEquals(PAGE, html.getText());
        XmlTag root = html.getRootTag();
        assertEquals("apex:page", root.getName());
        assertEquals("AccountController", root.getAttributeValue("controller"));
        XmlTag outputText = root.findFirstSubTag("apex:outputText");
        assertEquals("{!Account.Name}", outputText.getAttributeValue("value"));
        // In the value "{!Account.Name}" the element after the value's first child must be an
        // outer-language element, which stands for the expression inside the markup tree.
        PsiElement outer = outputText.getAttribute("value").getValueElement().getFirstChild().getNextSibling();
        assertInstanceOf(OuterLanguageElement.class, outer);
        // Counts only direct FORMULA children of the p tag: the IF call and the $User reference,
        // giving 2.
        assertEquals(2, root.findFirstSubTag("p").getNode().getChildren(com.intellij.psi.tree.TokenSet.create(FORMULA)).length);
    }

    @Test
    void brokenExpressionGetsOneErrorElement() {
        // The first expression is well formed, and the second has a "(" that is never closed
        // before "}".
        PsiFile page = provider("<apex:page>{!Account.Name} {!Account.Name(}</apex:page>").getPsi(EmbeddedMarkupLanguage.INSTANCE);
        List<ASTNode> errors = nodes(page.getNode(), new ArrayList<>()).stream()
                .filter(n -> n.getElementType() == TokenType.ERROR_ELEMENT).toList();
        assertEquals(1, errors.size());
        ASTNode formula = errors.get(0);
        while (formula != null && formula.getElementType() != FORMULA) formula = formula.getTreeParent();
        // The error lies inside the broken expression, and the first expression stays clean.
        assertEquals("{!Account.Name(}", formula.getText());
    }
}
