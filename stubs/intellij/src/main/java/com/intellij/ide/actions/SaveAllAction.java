// Stand-in for the IntelliJ Platform: the File | Save All action.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileEditor.FileDocumentManager;

public class SaveAllAction extends AnAction {
    @Override
    public void actionPerformed(AnActionEvent e) { FileDocumentManager.getInstance().saveAllDocuments(); }
}
