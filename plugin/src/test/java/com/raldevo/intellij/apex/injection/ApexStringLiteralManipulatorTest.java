/*
 * Checks the manipulator that the platform finds for an Apex literal expression, which is used
 * when text is edited inside a string literal. The file is parsed from one line of script, the
 * literal is found in its tree, and the manipulator is looked up through the ElementManipulators
 * registry. The test reads the editable range inside the literal, then replaces it and checks both
 * the new literal and the whole file.
 */
package com.raldevo.intellij.apex.injection;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The manipulator plugin.xml registers for Apex literals edits the text between a string literal's quotes, escaping what is typed. */
class ApexStringLiteralManipulatorTest {

    @Test
    void injectedEditChangesOnlyTheQuotedContent(@TempDir Path folder) {
        ApplicationManager.setApplication(new ApplicationImpl());
        PsiFile file = PsiFileFactory.getInstance(new ProjectImpl(folder.toFile())).createFileFromText("Script.apex", ApexLanguage.INSTANCE, "String q = 'SELECT Id FROM Account';\n");
        ApexLiteralExpression literal = PsiTreeUtil.findChildOfType(file, ApexLiteralExpression.class);
        ElementManipulator<ApexLiteralExpression> manipulator = ElementManipulators.getManipulator(literal);
        // The range excludes both quotes, so only the 22 characters of the query can be edited.
        TextRange range = manipulator.getRangeInElement(literal);
        assertEquals("SELECT Id FROM Account", range.substring(literal.getText()));

        // The new content holds a real line break, which must not end up raw inside an Apex
        // string.
        ApexLiteralExpression changed = manipulator.handleContentChange(literal, range, "SELECT Name\nFROM Contact");
        // The line break is written as the two-character escape "\n", and the quotes are kept.
        assertEquals("'SELECT Name\\nFROM Contact'", changed.getText());
        // The change is applied in the file itself, and the text around the literal stays the
        // same.
        assertEquals("String q = 'SELECT Name\\nFROM Contact';\n", file.getText());
    }
}
