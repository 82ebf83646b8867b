package com.raldevo.intellij.lwc.action;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.fileType.IcFileTemplateUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.lwc.fileType.LightningWebComponentBundleContentType;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.ide.IdeView;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.ide.fileTemplates.FileTemplateUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.fileEditor.impl.EditorWindow;
import com.intellij.openapi.fileEditor.impl.EditorWithProviderComposite;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

/**
 * Action for creating css files for LWC's
 *
 */
public class CreateLightningWebComponentCssFileAction extends BgtAction implements DumbAware
{
	private static final String NEW_CSS_FILE_LABEL = "Lightning Web Component CSS File";
	private static final String NEW_CSS_FILE_DESCRIPTION = "Create new Lightning Web Component CSS file";
	public static final String TEMPLATE_NAME = "Lightning Web Component CSS";

	/**
	 * Constructor
	 */
	public CreateLightningWebComponentCssFileAction()
	{
		super(NEW_CSS_FILE_LABEL, NEW_CSS_FILE_DESCRIPTION, LightningWebComponentBundleContentType.STYLE.getIcon());
	}

	/** {@inheritDoc} */
	@Override
	public void update(@NotNull final AnActionEvent event)
	{
		// if invoked on a lightning bundle directory and any of the files contain no css file, then enable this action
		boolean visible = true;
		final Project project = event.getProject();
		final DataContext context = event.getDataContext();
		VirtualFile file = PlatformDataKeys.VIRTUAL_FILE.getData(context);

		// validate selection and determine lightning bundle directory
		VirtualFile bundleDir = null;
		visible = file != null;
		if (visible)
		{
			// determine lightning bundle directory and check if part of an lwc bundle
			bundleDir = LightningBundleUtil.getLightningBundleDirectory(event.getProject(), file);
			visible = bundleDir != null;
		}
		if (visible)
		{
			visible = LightningBundleUtil.getLightningBundleType(project, bundleDir) == LightningBundleType.LWC;
		}

		// need to find component files that lack a css file
		if (visible)
		{
			// filter out child elements and get any components
			visible = !getComponentFilesWithoutCssFiles(bundleDir).isEmpty();

			// check if the selected file is part of the bundle
			if (!visible)
			{
				VirtualFile directory = file.isDirectory() ? file : file.getParent();
				// isAncestor is called with strict set to true, so this fallback is true only when
				// the directory sits strictly below the bundle directory. Selecting the bundle
				// directory itself, or a file directly inside it, leaves the action hidden once
				// every component already has a CSS file.
				visible = VfsUtilCore.isAncestor(bundleDir, directory, true);
			}
		}
		// The non-short-circuit & always runs the license check, even when the action is hidden.
		// Enabled requires both a visible action and an enabled product, and visibility never
		// depends on the license.
		boolean enabled = visible & LicenseValidator.isProductEnabled();

		final Presentation presentation = event.getPresentation();
		presentation.setEnabled(enabled);
		presentation.setVisible(visible);
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(@NotNull final AnActionEvent event)
	{
		// get view and check to ensure everything is in order
		final DataContext context = event.getDataContext();
		final IdeView view = LangDataKeys.IDE_VIEW.getData(context);
		if (view == null)
		{
			// only create action available in the project view
			return;
		}
		final Project project = PlatformDataKeys.PROJECT.getData(context);
		final PsiDirectory directory = view.getOrChooseDirectory();
		if (directory == null || project == null)
		{
			return;
		}

		// get the lightning bundle for the current directory
		VirtualFile virtualDir = directory.getVirtualFile();
		if (virtualDir == null)
		{
			return;
		}
		// The bundle is resolved again from the directory the view supplies, not from the file
		// checked in update, so the candidate set is recomputed here and may be empty.
		VirtualFile bundleDir = LightningBundleUtil.getLightningBundleDirectory(project, virtualDir);
		if (bundleDir == null)
		{
			return;
		}

		// get files that do not have a css file as a sibling
		Set<VirtualFile> files = getComponentFilesWithoutCssFiles(bundleDir);
		// An empty set does nothing, with no message. Exactly one candidate is created without
		// asking.
		if (files.size() == 1)
		{
			// only 1 file without a css file, so use that one
			createCssFile(project, ContainerUtil.getFirstItem(files), view);
		}
		else if (files.size() > 1)
		{
			chooseComponentAndCreateCssFile(project, files, view);
		}
	}

	/**
	 * Get component files within a bundle have no css file
	 *
	 * @param bundleDirectory the bundle directory to find the files in
	 * @return the files
	 */
	@NotNull
	private Set<VirtualFile> getComponentFilesWithoutCssFiles(@NotNull final VirtualFile bundleDirectory)
	{
		// LinkedHashSet keeps the order of the bundle's children. Each child is visited once, so
		// no component is added twice.
		Set<VirtualFile> files = new LinkedHashSet<>();

		// iterate over all files for the bundle
		final String componentExtension = LightningWebComponentBundleContentType.COMPONENT.getExtension();
		VirtualFile[] bundleFiles = bundleDirectory.getChildren();
		if (bundleFiles != null)
		{
			// find each file that lacks a css file
			for (VirtualFile componentFile : bundleFiles)
			{
				// ignore any file that does not represent a component
				if (!StringUtil.equalsIgnoreCase(componentFile.getExtension(), componentExtension))
				{
					continue;
				}

				// check if a css file already exists
				String cssFilePath =
						componentFile.getNameWithoutExtension() + "." + LightningWebComponentBundleContentType.STYLE.getExtension();
				// findChild looks for an exact name in the bundle directory only. A CSS file in a
				// subdirectory does not count.
				if (bundleDirectory.findChild(cssFilePath) == null)
				{
					// no css file exists, so add
					files.add(componentFile);
				}
			}
		}

		return files;
	}

	/**
	 * Create a css file for a component file
	 *
	 * @param project the project where the component resides
	 * @param componentFile the component to create a css file for
	 * @param view the view to update with the newly created css file
	 */
	private void createCssFile(@NotNull final Project project, @NotNull final VirtualFile componentFile, @NotNull final IdeView view)
	{
		// resolve directory
		final VirtualFile bundleDirectory = componentFile.getParent();
		final PsiDirectory directory = IcFileUtil.findDirectory(project, bundleDirectory);
		if (directory == null)
		{
			return;
		}

		// resolve file template
		final FileTemplateManager templateManager = IcFileTemplateUtil.getFileTemplateManager(project);
		if (templateManager == null)
		{
			return;
		}
		final FileTemplate template = templateManager.getInternalTemplate(TEMPLATE_NAME);
		if (template == null)
		{
			return;
		}

		// css file is named after the component
		String baseName = componentFile.getNameWithoutExtension();
		String extension = LightningWebComponentBundleContentType.STYLE.getExtension();
		// For a component file named "foo", this gives "foo." followed by the STYLE extension. The
		// same "foo" is passed to the template as BUNDLE.
		String filename = baseName + "." + extension;

		// create css file
		try
		{
			// The template manager's default properties stay as fallbacks, and BUNDLE is layered
			// on top of them.
			Properties properties = new Properties(templateManager.getDefaultProperties());
			properties.put("BUNDLE", baseName);
			final PsiElement createdElement =
					FileTemplateUtil.createFromTemplate(template, filename, properties, directory);
			if (createdElement != null)
			{
				// select the newly created file in the view
				view.selectElement(createdElement);

				// close and reopen all files related to the updated bundle referenced in the same editor window
				final PsiFile createdFile = createdElement.getContainingFile();
				if (createdFile != null)
				{
					final VirtualFile createdVirtualFile = createdFile.getVirtualFile();
					if (createdVirtualFile != null)
					{
						final FileEditorManagerEx fileEditorManager = FileEditorManagerEx.getInstanceEx(project);
						EditorWindow[] editorWindows = fileEditorManager.getWindows();
						for (EditorWindow editorWindow : editorWindows)
						{
							EditorWithProviderComposite[] editors = editorWindow.getEditors();
							for (EditorWithProviderComposite editor : editors)
							{
								// dont refresh created file
								VirtualFile openedFile = editor.getFile();
								// The created file is skipped so that it is never closed here.
								if (Objects.equals(createdVirtualFile, openedFile))
								{
									continue;
								}

								// refresh any file from this bundle so it can reference the new css file
								VirtualFile bundleDir = LightningBundleUtil.getLightningBundleDirectory(project, openedFile);
								if (bundleDir != null && Objects.equals(bundleDirectory, bundleDir))
								{
									// Each other open file from the same bundle is closed in this
									// window and reopened without focus, so it can reference the
									// new CSS file.
									fileEditorManager.closeFile(openedFile, editorWindow);
									fileEditorManager.openFile(openedFile, false);
								}
							}
						}

						// open and focus the created file
						FileEditorManager.getInstance(project).openFile(createdVirtualFile, true);
					}
				}
			}
		}
		catch (Exception exception)
		{
			// Any failure from template creation or the editor refresh is passed to the common
			// error handler instead of escaping the action.
			IcExceptionUtil.handleError(project, exception);
		}
	}

	/**
	 * Get the user to choose a component file and create a css file
	 *
	 * @param project the project the files reside in
	 * @param files the available files to choose from
	 * @param view the view to update to reference the newly created css file
	 */
	private void chooseComponentAndCreateCssFile(
			@NotNull final Project project,
			@NotNull final Set<VirtualFile> files,
			@NotNull final IdeView view)
	{
		// create list of files and sort alphabetically
		final List<VirtualFile> list = new ArrayList<>(files);
		// The comparison ignores case. The set's directory order is replaced by name order for the
		// popup.
		list.sort((file1, file2) -> StringUtil.compare(file1.getNameWithoutExtension(), file2.getNameWithoutExtension(), false));

		// display list of files
		JBPopupFactory.getInstance().createPopupChooserBuilder(list).setTitle("Create CSS File For Component")
				.setRenderer(new ColoredListCellRenderer<VirtualFile>() {
					/** {@inheritDoc} */
					@Override
					protected void customizeCellRenderer(
							@NotNull final JList <? extends VirtualFile> list,
							final VirtualFile file,
							int index,
							boolean selected,
							boolean hasFocus)
					{
						// update label, tooltip, and icon
						append(file.getNameWithoutExtension(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
						setToolTipText(file.getName());
						setIcon(LightningWebComponentBundleContentType.COMPONENT.getIcon());
					}
				}).setItemChosenCallback(value -> createCssFile(project, value, view)).createPopup().showInFocusCenter();
	}
}
