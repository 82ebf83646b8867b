/*
 * Checks the text the Apex folding builder shows in place of a folded query, code block and block
 * comment. A fresh platform application is built with the plugin's two settings services
 * registered, then installed globally before any PSI is made. An Apex class is then parsed from
 * text, and each folded element's placeholder is read from the builder looked up through its
 * extension point.
 */
package com.raldevo.intellij.apex.editor.folding;

import com.intellij.lang.LanguageExtension;
import com.intellij.lang.folding.CustomFoldingBuilder;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.plugin.settings.application.RaldeVo2ApplicationSettings;
import com.raldevo.intellij.plugin.settings.project.RaldeVoProjectSettings;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The Apex folding builder, as plugin.xml registers it, shows short placeholders for folded queries, blocks and comments. */
class ApexFoldingBuilderTest {

    @Test
    void foldedRegionsShowShortPlaceholders(@TempDir Path temp) {
        // Points the platform config directory into the temporary folder before the application
        // object is created.
        System.setProperty("idea.config.path", temp.resolve("config").toString());
        // Services are registered before setApplication, so the application is complete when it
        // becomes the global instance.
        ApplicationImpl application = new ApplicationImpl();
        application.registerService(RaldeVo2ApplicationSettings.class.getName(), RaldeVo2ApplicationSettings.class.getName());
        application.registerProjectService(RaldeVoProjectSettings.class.getName(), RaldeVoProjectSettings.class.getName());
        ApplicationManager.setApplication(application);
        PsiFile file = PsiFileFactory.getInstance(new ProjectImpl(temp.toFile())).createFileFromText("A.cls", ApexLanguage.INSTANCE, """
                public class A {
                    /* Loads every account of the current user for the report */
                    void m() { List<Account> a = [SELECT Id FROM Account]; }
                }""");
        // The cast requires the builder registered for Apex to be ApexFoldingBuilder, since the
        // placeholder and default-collapse methods are called on that class.
        ApexFoldingBuilder folding = (ApexFoldingBuilder) new LanguageExtension<CustomFoldingBuilder>("com.intellij.lang.foldingBuilder").forLanguage(ApexLanguage.INSTANCE);

        // The query "[SELECT Id FROM Account]" folds to "[SELECT...FROM Account]", so the selected
        // fields are hidden while the FROM clause stays visible.
        assertEquals("[SELECT...FROM Account]", placeholder(folding, PsiTreeUtil.findChildOfType(file, ApexQueryExpression.class)));
        ApexCodeBlock block = PsiTreeUtil.findChildOfType(file, ApexCodeBlock.class);
        assertEquals("{...}", placeholder(folding, block));
        assertEquals("/* Loads every account of the... */", placeholder(folding, PsiTreeUtil.findChildOfType(file, PsiComment.class)));
        // Code blocks start out expanded when the file is opened.
        assertFalse(folding.isRegionCollapsedByDefault(block.getNode()));
    }

    /**
     * Asks for the placeholder over the element's whole text range.
     */
    private static String placeholder(ApexFoldingBuilder folding, PsiElement element) {
        return folding.getLanguagePlaceholderText(element.getNode(), element.getTextRange());
    }
}
