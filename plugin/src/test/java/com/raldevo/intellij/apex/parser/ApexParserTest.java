/*
 * Each test lexes and parses Apex source through the shared parser definition and then checks the
 * syntax tree that results. Most tests build a PsiBuilder straight from the definition's lexer,
 * with no project, and walk the root AST node depth first to collect error nodes and element
 * types. One test instead goes through PsiFileFactory to check the file class and file type chosen
 * for an anonymous script. The checks cover a class and a trigger parsing without errors, one
 * missing semicolon giving exactly one error where it occurs, and keywords lexed the same whatever
 * their letter case.
 */
package com.raldevo.intellij.apex.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lexer.Lexer;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.raldevo.intellij.apex.fileType.AnonymousApexFileType;
import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexExpressionStatement;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs Apex text through ApexParserDefinition's lexer and parser and checks the resulting tree.
 */
class ApexParserTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own definition.
     */
    private final ApexParserDefinition definition = new ApexParserDefinition();

    /**
     * Returns only the root AST node of the definition's file element type; no PsiFile or project
     * is created on this path.
     */
    private ASTNode parse(String text) {
        PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(definition, definition.createLexer(null), text);
        // createParser receives a null project, so the parser must not need one.
        return definition.createParser(null).parse(definition.getFileNodeType(), builder);
    }

    /**
     * Pre-order, depth-first walk: a node is added before its children, and the children are
     * visited left to right through their sibling links.
     */
    private static void collect(ASTNode node, List<ASTNode> nodes) {
        nodes.add(node);
        for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
            collect(child, nodes);
        }
    }

    private static List<ASTNode> nodes(ASTNode root) {
        List<ASTNode> nodes = new ArrayList<>();
        collect(root, nodes);
        return nodes;
    }

    /**
     * Keeps every node in the tree whose type is the platform's error element, so errors nested at
     * any depth are counted.
     */
    private static List<ASTNode> errors(ASTNode root) {
        return nodes(root).stream().filter(n -> n.getElementType() == TokenType.ERROR_ELEMENT).toList();
    }

    /**
     * A set of types, so the tests can check whether a construct appears but not how many times.
     */
    private static Set<IElementType> types(ASTNode root) {
        Set<IElementType> types = new HashSet<>();
        for (ASTNode node : nodes(root)) types.add(node.getElementType());
        return types;
    }

    @Test
    void classTriggerQueryAndDmlParseWithoutErrors() {
        // The sample has a test annotation, a field, a property, a constructor, a method with a
        // SOQL query and its bind variable, a for-each loop, string concatenation, an update
        // statement and a return.
        ASTNode cls = parse("""
                @IsTest
                public with sharing class AccountService {
                    private static final Integer LIMIT_SIZE = 10;
                    public String label { get; set; }
                    public AccountService() { }
                    public List<Account> load(Set<Id> ids) {
                        List<Account> accounts = [SELECT Id, Name FROM Account WHERE Id IN :ids LIMIT 10];
                        for (Account a : accounts) {
                            a.Name = a.Name + '!';
                        }
                        update accounts;
                        return accounts;
                    }
                }
                """);
        // Compared against an empty list, so when the test fails the message shows which error
        // nodes were found.
        assertEquals(List.of(), errors(cls));
        Set<IElementType> classTypes = types(cls);
        // Each expected type must appear somewhere in the tree, and the message names any that are
        // missing.
        for (IElementType expected : List.of(ApexTypes.CLASS_DECLARATION, ApexTypes.IS_TEST_ANNOTATION,
                ApexTypes.FIELD_DECLARATION, ApexTypes.PROPERTY_DECLARATION, ApexTypes.CONSTRUCTOR_DECLARATION,
                ApexTypes.METHOD_DECLARATION, ApexTypes.LOCAL_VARIABLE_DECLARATION_STATEMENT, ApexTypes.QUERY_EXPRESSION,
                ApexTypes.SOQL_QUERY, ApexTypes.SOQL_WHERE_CLAUSE, ApexTypes.SOQL_BIND_EXPR, ApexTypes.FOR_STATEMENT,
                ApexTypes.ASSIGNMENT_EXPRESSION, ApexTypes.PLUS_EXPRESSION, ApexTypes.DML_STATEMENT,
                ApexTypes.RETURN_STATEMENT)) {
            assertTrue(classTypes.contains(expected), "missing " + expected);
        }
        ASTNode classNode = cls.findChildByType(ApexTypes.CLASS_DECLARATION);
        // createElement must map the CLASS_DECLARATION node to the ApexClassDeclaration PSI class.
        assertInstanceOf(ApexClassDeclaration.class, definition.createElement(classNode));

        // A trigger with two DML events whose body inserts a new record built from a constructor
        // call with a named argument.
        ASTNode trigger = parse("""
                trigger AccountTrigger on Account (before insert, after update) {
                    for (Account a : Trigger.new) {
                        insert new Contact(LastName = a.Name);
                    }
                }
                """);
        assertEquals(List.of(), errors(trigger));
        Set<IElementType> triggerTypes = types(trigger);
        for (IElementType expected : List.of(ApexTypes.TRIGGER_DECLARATION, ApexTypes.TRIGGER_DML_EVENT_LIST,
                ApexTypes.DML_EVENT, ApexTypes.TRIGGER_BODY, ApexTypes.DML_STATEMENT, ApexTypes.NEW_EXPRESSION)) {
            assertTrue(triggerTypes.contains(expected), "missing " + expected);
        }
    }

    @Test
    void anonymousBlockParsesIntoTheProgramsPsi() {
        // Goes through the file factory with a null project, so the file class and file type
        // picked for the ".apex" name can be checked too.
        PsiFile file = PsiFileFactory.getInstance(null).createFileFromText("Script.apex", ApexLanguage.INSTANCE,
                "Integer n = 2;\nList<Account> accounts = [SELECT Id FROM Account LIMIT :n];\nSystem.debug(accounts.size());\n");
        // An anonymous script is built as the same file class used for classes, but with the
        // anonymous file type.
        assertInstanceOf(ApexClassFile.class, file);
        assertEquals(AnonymousApexFileType.INSTANCE, file.getFileType());
        assertTrue(PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class).isEmpty());
        // getChildrenOfTypeAsList looks only at the file's direct children, so the declarations of
        // n and accounts must sit at top level, not inside any wrapper node.
        assertEquals(2, PsiTreeUtil.getChildrenOfTypeAsList(file, ApexLocalVariableDeclarationStatement.class).size());
        // The System.debug call is the one top-level expression statement.
        assertEquals(1, PsiTreeUtil.getChildrenOfTypeAsList(file, ApexExpressionStatement.class).size());
    }

    @Test
    void oneSlipGivesOneErrorAtItsPlace() {
        // The only fault is the missing semicolon after "Integer a = 1".
        String text = """
                public class Slip {
                    void run() {
                        Integer a = 1
                        Integer b = 2;
                    }
                }
                """;
        List<ASTNode> errors = errors(parse(text));
        // Exactly one error, so the parser recovers and the next line parses cleanly.
        assertEquals(1, errors.size());
        int offset = errors.get(0).getStartOffset();
        // The error must start after the "1" (three characters past "= 1") and no later than where
        // "Integer b" starts, which allows for whitespace in between.
        assertTrue(offset >= text.indexOf("= 1") + 3 && offset <= text.indexOf("Integer b"), "error at " + offset);
    }

    @Test
    void lexerReadsKeywordsInAnyCase() {
        Lexer lexer = definition.createLexer(null);
        // The same two keywords written in lower, upper and mixed case.
        lexer.start("class CLASS Class public PUBLIC pUbLiC");
        List<IElementType> tokens = new ArrayList<>();
        for (; lexer.getTokenType() != null; lexer.advance()) {
            // Whitespace tokens are dropped, so only the six keyword tokens are compared.
            if (lexer.getTokenType() != TokenType.WHITE_SPACE) tokens.add(lexer.getTokenType());
        }
        assertEquals(List.of(ApexTypes.APEX_CLASS, ApexTypes.APEX_CLASS, ApexTypes.APEX_CLASS,
                ApexTypes.PUBLIC, ApexTypes.PUBLIC, ApexTypes.PUBLIC), tokens);
    }
}
