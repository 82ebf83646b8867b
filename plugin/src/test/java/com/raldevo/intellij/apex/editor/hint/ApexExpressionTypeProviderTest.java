/*
 * Checks the expression list and type hint that the Apex expression type provider gives for a
 * caret position. A fresh application is installed with the plugin's settings services, then a
 * one-line script is parsed. The caret is placed on the literal 2 inside "(1 + 2) * 3", and every
 * enclosing expression is listed and asked for its type.
 */
package com.raldevo.intellij.apex.editor.hint;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.plugin.settings.application.RaldeVo2ApplicationSettings;
import com.raldevo.intellij.plugin.settings.project.RaldeVoProjectSettings;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Ctrl+Shift+P in Apex: the expression type provider offers the expressions around the caret, innermost first, with their types. */
class ApexExpressionTypeProviderTest {

    @Test
    void offersEnclosingExpressionsWithTheirTypes(@TempDir Path temp) {
        // Same setup as the folding test: config path in the temporary folder, both settings
        // services registered, then the application is installed globally.
        System.setProperty("idea.config.path", temp.resolve("config").toString());
        ApplicationImpl application = new ApplicationImpl();
        application.registerService(RaldeVo2ApplicationSettings.class.getName(), RaldeVo2ApplicationSettings.class.getName());
        application.registerProjectService(RaldeVoProjectSettings.class.getName(), RaldeVoProjectSettings.class.getName());
        ApplicationManager.setApplication(application);
        String text = "Integer total = (1 + 2) * 3;";
        PsiFile file = PsiFileFactory.getInstance(new ProjectImpl(temp.toFile())).createFileFromText("Script.apex", ApexLanguage.INSTANCE, text);
        // findElementAt returns the leaf token under the offset of "2", as the editor would for a
        // caret there.
        PsiElement two = file.findElementAt(text.indexOf('2'));
        ApexExpressionTypeProvider provider = new ApexExpressionTypeProvider();

        List<ApexExpression> expressions = provider.getExpressionsAt(two);
        // The list runs from innermost to outermost: the literal, the sum, the parenthesised sum,
        // then the product; the declaration and the variable name are not included.
        assertEquals(List.of("2", "1 + 2", "(1 + 2)", "(1 + 2) * 3"), expressions.stream().map(PsiElement::getText).toList());
        // Every level of this integer arithmetic is typed Integer.
        assertEquals(List.of("Integer", "Integer", "Integer", "Integer"), expressions.stream().map(provider::getInformationHint).toList());
    }
}
