package com.raldevo.intellij.pmd.inspection.pmd;

import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.xml.XmlTag;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This quick-fix opens the ruleset in XML format and places the cursor in the position where the specified rule is
 * declared.
 */
public class PMDViewRuleQuickFix extends AbstractPMDRuleQuickFix {
    /**
     * Initialize quick-fix.
     *
     * @param rulesetPaths (mandatory) ruleset paths
     * @param ruleName (mandatory) rule name
     * @param rulesetFilename (optional) ruleset filename
     * @param rulePriorityName (mandatory) rule priority name
     */
    public PMDViewRuleQuickFix(@NotNull Set<String> rulesetPaths, @NotNull String ruleName, @Nullable String rulesetFilename, @NotNull String rulePriorityName) {
        super(rulesetPaths, ruleName, rulesetFilename, rulePriorityName);
    }

    @Override
    public @IntentionFamilyName @NotNull String getFamilyName() {
        return "View PMD rules in ruleset file";
    }
    @Override
    public @IntentionName @NotNull String getName() {
        // The argument is the text passed to getRulesetFilename for this name.
        return "View '" + ruleName + "' rule in " + getRulesetFilename("the ruleset file");
    }

    /**
     * @return whether a quick fix should be executed on a pooled thread or in a write action
     */
    public boolean startInWriteAction() {
        // Returns false because the fix only opens an editor and changes no document, so it needs
        // no write action.
        return false;
    }

    /**
     * Opens a ruleset file and put the cursor after the rule with the specified name.
     *
     * @param project the project
     * @param rulesetVirtualFile the virtual file of the ruleset file used by the quick-fix
     * @param ruleTag the rule tag to select within the specified ruleset file
     */
    @Override
    protected void applyFix(@NotNull Project project, @NotNull VirtualFile rulesetVirtualFile, @NotNull XmlTag ruleTag) {
        // The caret goes to the text offset of the rule tag, and passing true moves focus to the
        // opened editor.
        FileEditorManager
                .getInstance(project)
                .openTextEditor(new OpenFileDescriptor(project, rulesetVirtualFile, ruleTag.getTextOffset()), true);
    }
}
