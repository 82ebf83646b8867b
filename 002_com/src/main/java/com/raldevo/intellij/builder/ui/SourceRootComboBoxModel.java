/*
 * Combo box model of source roots in display order. Roots named src, compared case-insensitively,
 * come first and all other roots follow, with each group sorted by
 * IcFileUtil.VIRTUAL_FILE_PATH_COMPARATOR.
 */
package com.raldevo.intellij.builder.ui;

import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import org.jetbrains.annotations.NotNull;

public class SourceRootComboBoxModel extends DefaultComboBoxModel<VirtualFile> {


	public SourceRootComboBoxModel(@NotNull Set<VirtualFile> sourceRoots) {
		super(getSortedSourceRoots(sourceRoots));
	}



	@NotNull
	private static Vector<VirtualFile> getSortedSourceRoots(@NotNull Set<VirtualFile> sourceRoots) {
		Vector<VirtualFile> vector = new Vector<>();
		List<VirtualFile> srcRoots = new LinkedList<>();
		List<VirtualFile> otherRoots = new LinkedList<>();
		// The iteration order of the incoming set does not matter, because both groups are sorted
		// afterwards.
		for(VirtualFile sourceRoot : sourceRoots) {
			if(StringUtil.equalsIgnoreCase("src", sourceRoot.getName())) {
				srcRoots.add(sourceRoot);
			} else {
				otherRoots.add(sourceRoot);
			}
		}

		srcRoots.sort(IcFileUtil.VIRTUAL_FILE_PATH_COMPARATOR);
		otherRoots.sort(IcFileUtil.VIRTUAL_FILE_PATH_COMPARATOR);

		// Appending the src group before the rest means that, for example, /p/lib and /p/src yield
		// /p/src then /p/lib, and the model initially selects a src root when one exists.
		ContainerUtil.addAllNotNull(vector, srcRoots);
		ContainerUtil.addAllNotNull(vector, otherRoots);
		return vector;
	}
}
