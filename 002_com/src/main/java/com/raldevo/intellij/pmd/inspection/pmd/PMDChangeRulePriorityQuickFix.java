/*
 * Opens the ruleset file at the matched rule's priority value and lets the user pick a new
 * priority through a live template. The base class locates the rule tag. This applyFix makes sure
 * a priority subtag exists, seeding a new one with MEDIUM, and deletes the current value. It then
 * starts a template whose lookup lists every PMDRulePriority, preselecting the priority given to
 * the constructor, and saves the document when the template ends.
 */
package com.raldevo.intellij.pmd.inspection.pmd;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class PMDChangeRulePriorityQuickFix extends AbstractPMDRuleQuickFix {

    private static final String PRIORITY_TAG_NAME = "priority";


    public PMDChangeRulePriorityQuickFix(@NotNull Set<String> rulesetPaths,
                                          @NotNull String ruleName,
                                          @NotNull String rulePriorityName) {
        super(rulesetPaths, ruleName, rulePriorityName);
    }


    @Override
    public @IntentionFamilyName @NotNull String getFamilyName() {
        return "Change PMD rule priorities in ruleset file";
    }

    @Override
    public @IntentionName @NotNull String getName() {
        // With ruleName "ApexDoc" and the single path "/cfg/pmd.xml", this reads "Change 'ApexDoc'
        // rule priority in 'pmd.xml'".
        String text = "Change '" + ruleName + "' rule priority in " + getRulesetFilename("the ruleset file");
        return text;
    }


    @Override
    protected void applyFix(@NotNull Project project,
                            @NotNull VirtualFile rulesetVirtualFile,
                            @NotNull XmlTag ruleTag) {
        XmlTag priorityTag = ruleTag.findFirstSubTag(PRIORITY_TAG_NAME);
        // A missing tag is created with MEDIUM's numeric value, so there is always a value range
        // to replace.
        if (priorityTag == null) {
            XmlTag tag = ruleTag.createChildTag(PRIORITY_TAG_NAME, null, String.valueOf(PMDRulePriority.MEDIUM.getPriority()), false);
            priorityTag = ruleTag.addSubTag(tag, true);
        }

        XmlTagValue tagValue = priorityTag.getValue();
        if (tagValue != null) {
            TextRange textRange = tagValue.getTextRange();
            int selectedTextStartOffset = textRange.getStartOffset();
            int selectedTextEndOffset = textRange.getEndOffset();
            // Opens and focuses the ruleset file, with the caret at the start of the old value.
            OpenFileDescriptor openFileDescriptor = new OpenFileDescriptor(project, rulesetVirtualFile, selectedTextStartOffset);
            openFileDescriptor.setScrollType(ScrollType.MAKE_VISIBLE);
            Editor editor = FileEditorManager.getInstance(project).openTextEditor(openFileDescriptor, true);
            Document document = editor.getDocument();
            // Removes the old value, leaving the caret where the template will insert its
            // variable.
            document.deleteString(selectedTextStartOffset, selectedTextEndOffset);
            // The PSI edits above can leave the document blocked for direct changes. Unblocking it
            // here lets the delete and the template insertion run.
            PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(document);
            // Let the user pick the new priority through a live template in place of the old value
            TemplateManager templateManager = TemplateManager.getInstance(project);
            // The template has an empty text, so its only content is the variable added below,
            // placed at the caret.
            Template template = templateManager.createTemplate("", "");
            template.setToReformat(false);
            List<LookupElement> ruleOptions = new ArrayList<>(PMDRulePriority.values().length);
            LookupElement defaultOption = null;
            for (PMDRulePriority rulePriority : PMDRulePriority.values()) {
                // Each lookup item's object is the priority value, with the priority name shown as
                // type text.
                LookupElement ruleOption = LookupElementBuilder.create(rulePriority.getPriority())
                        .withTypeText(rulePriority.getName());
                ruleOptions.add(ruleOption);
                if (this.rulePriority == rulePriority) {
                    defaultOption = ruleOption;
                }
            }
            // The variable starts with the default option's priority value, and true makes the
            // template stop on it for editing.
            template.addVariable("RULE_PRIORITY", new ConstantNode(String.valueOf(defaultOption.getObject())).withLookupItems(ruleOptions), true);
            templateManager.startTemplate(editor, template, new TemplateEditingAdapter() {
                @Override
                public void templateFinished(@NotNull Template template, boolean brokenOff) {
                    // Runs both when the template completes and when it is broken off, so the file
                    // is saved either way.
                    FileDocumentManager.getInstance().saveDocument(document);
                }
            });
        }
    }

}
