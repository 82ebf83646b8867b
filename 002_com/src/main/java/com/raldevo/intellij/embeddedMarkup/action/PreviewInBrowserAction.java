/*
 * Opens a browser preview of a single selected file. update shows and enables the action only when
 * exactly one context file is selected and the plugin's URL provider can handle it.
 * doActionPerformed swaps a Lightning bundle directory for its "app" content, asks the IDE's
 * WebBrowserService for that file's URLs, and opens the first one. It uses the plugin's browser
 * helper with the module's connection settings, or the system browser when the module has no
 * connection.
 */
package com.raldevo.intellij.embeddedMarkup.action;

import com.raldevo.intellij.browser.RaldeVoWebBrowserUrlProvider;
import com.raldevo.intellij.browser.util.IcBrowserUtil;
import com.raldevo.intellij.common.action.AbstractRaldeVoAction;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.browsers.OpenInBrowserRequest;
import com.intellij.ide.browsers.WebBrowserService;
import com.intellij.ide.browsers.WebBrowserUrlProvider;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.Url;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PreviewInBrowserAction extends AbstractRaldeVoAction {
   /**
    * Runs after the superclass has set the presentation, and changes it only if the superclass
    * left the action enabled and visible.
    */
   public void update(@NotNull AnActionEvent event) {
      if (event == null) {
         $$$reportNull$$$0(0);
      }

      super.update(event);
      Presentation presentation = event.getPresentation();
      if (presentation.isEnabled() && presentation.isVisible()) {
         boolean isEnabled = false;
         List<VirtualFile> files = getContextFiles(event);
         // With zero files or more than one file, isEnabled stays false and the action is hidden
         // as well as disabled.
         if (files.size() == 1) {
            VirtualFile file = (VirtualFile)ContainerUtil.getFirstItem(files);
            isEnabled = RaldeVoWebBrowserUrlProvider.canHandleFile(event
               .getProject(), file);
         }

         presentation.setEnabledAndVisible(isEnabled);
      }
   }

   protected void doActionPerformed() {
     // The file is null when there are no context files, and then nothing happens.
     VirtualFile file = (VirtualFile)ContainerUtil.getFirstItem(getContextFiles());
      if (file != null) {
         // A bundle directory is replaced by its "app" content. That lookup can give null, which
         // is why file is checked again below.
         if (LightningBundleUtil.isLightningBundleDirectory(getProject(), file)) {
            file = LightningBundleUtil.getLightningBundleContent(getProject(), file, "app");
         }

         if (file != null) {
            Project project = getProject();
            PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
            // The request wraps the PSI file, and getElement hands it back as the element to open.
            // If findFile found no PSI file, getElement throws IllegalStateException.
            final OpenInBrowserRequest request = new OpenInBrowserRequest(psiFile) {
               @NotNull
               public PsiElement getElement() {
                  PsiFile requestFile = this.getFile();
                  if (requestFile == null) {
                     $$$reportNull$$$0(0);
                  }

                  return requestFile;
               }

               private static void $$$reportNull$$$0(int index) {
                  throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/embeddedMarkup/action/PreviewInBrowserAction$1", "getElement"));
               }
            };

            try {
               Collection<Url> urls = WebBrowserService.getInstance().getUrlsToOpen(request, false);
               // Only the first URL is opened. An empty collection gives null, and nothing is
               // shown.
               Url previewUrl = (Url)ContainerUtil.getFirstItem(urls);
               if (previewUrl != null) {
                  Module module = IcFileUtil.findModuleForFile(file, project);
                  // The connection is looked up per module. Its config decides how the plugin's
                  // browser helper opens the URL.
                  RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
                  if (connection != null) {
                     IcBrowserUtil.showInBrowser(project, module, connection.config(), previewUrl.toExternalForm());
                  } else {
                     BrowserUtil.browse(previewUrl.toExternalForm());
                  }
               }
            } catch (WebBrowserUrlProvider.BrowserException e) {
               // A BrowserException from URL resolution is reported through the plugin's error
               // handler instead of propagating out of the action.
               IcExceptionUtil.handleError(project, e);
            }

         }
      }
   }

   /**
    * There is only one null check (index 0, the event of update), so every index produces the same
    * IllegalArgumentException.
    */
   private static void $$$reportNull$$$0(int index) {
      String message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
      switch(index) {
         case 0:
         default:
            message = String.format(message, "event", "com/raldevo/intellij/embeddedMarkup/action/PreviewInBrowserAction", "update");
            throw new IllegalArgumentException(message);
      }
   }
}
