/*
 * Renders a source root directory as its path relative to the content entry root of its owning
 * module. A grayed "(default)" suffix is added when it is the module's default source root, and a
 * folder icon is shown. It finds the module from the file, then scans the module's content entries
 * for one whose source folders contain the value.
 */
package com.raldevo.intellij.builder.ui;

import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class SourceRootCellRenderer extends ColoredListCellRenderer<VirtualFile> {



		private final Project project;

		public SourceRootCellRenderer(Project project) {
			this.project = project;
		}

		@Override
		protected void customizeCellRenderer(@NotNull JList<? extends VirtualFile> list, VirtualFile value, int index, boolean selected, boolean hasFocus) {
			VirtualFile sourceRoot =  value;


			Module module = null;
			// A null value or project leaves module null, so there are no content entries and the
			// cell stays blank.
			if (sourceRoot != null && project != null) {
				module = IcFileUtil.findModuleForFile(sourceRoot, project);
			}

			VirtualFile defaultSourceRootDir = null;
			if (module != null) {
				defaultSourceRootDir = IcProjectUtil.getDefaultSourceRoot(module);
			}

			ModuleRootManager moduleRootManager = null;
			if (module != null) {
				moduleRootManager = ModuleRootManager.getInstance(module);
			}

			ContentEntry[] contentEntries = new ContentEntry[0];
			if (moduleRootManager != null) {
				contentEntries = moduleRootManager.getContentEntries();
			}

			for (ContentEntry entry : contentEntries) {


				VirtualFile f = entry.getFile();
				// A content entry without a file falls back to the project's base directory as the
				// root for the relative path.
				if (f == null) {
					f = IcProjectUtil.getBaseDir(module.getProject());
				}

				if (f != null) {
					Set<VirtualFile> loaded = new HashSet<>();
					ContainerUtil.addAllNotNull(loaded, entry.getSourceFolderFiles());
					// Matches the exact source folder, not a directory nested under it. For
					// example, content root /p with source root /p/src renders "src".
					if (loaded.contains(sourceRoot)) {
						append(VfsUtil.getRelativePath(sourceRoot, f, '/'), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
						if (defaultSourceRootDir != null && Objects.equals(defaultSourceRootDir, sourceRoot)) {
							append(" (default)", SimpleTextAttributes.GRAYED_ATTRIBUTES);
						}
						setIcon(AllIcons.Nodes.Folder);
						// Stops at the first matching entry so the label is appended only once.
						break;
					}
				}

			}


		}


}
