/*
 * Models one node of a checkbox tree for build options, where each node is a project, a module, a
 * metadata type directory, a subdirectory, a child metadata type grouping, or a single metadata
 * item. Each constructor hands a user object to CheckedTreeNode and fixes the node's display name
 * and icon once. Item nodes get their icon from guessIcon, which tries the child type, then the
 * local file, then the describe's suffix or the name's extension. Item nodes also carry a
 * NodeStatus saying where the item exists and whether it is subscribed.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.filetype.SobjectFileType;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.CheckedTreeNode;
import com.sforce.soap.metadata.CustomField;
import com.sforce.soap.metadata.DescribeMetadataObject;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuildOptionsCheckboxTreeNode extends CheckedTreeNode {

	/**
	 * Combines three flags: whether the item is on disk, whether it is on the server, and whether
	 * it is subscribed.
	 */
	public enum NodeStatus {
		LOCAL_ONLY_SUBSCRIBED,
		LOCAL_ONLY_NOT_SUBSCRIBED,
		SERVER_ONLY_SUBSCRIBED,
		SERVER_ONLY_NOT_SUBSCRIBED,
		LOCAL_SERVER_SUBSCRIBED,
		LOCAL_SERVER_NOT_SUBSCRIBED;

		/**
		 * Overloads the enum's implicit valueOf(String) to map the three flags to a constant, e.g.
		 * (true, false, true) gives LOCAL_ONLY_SUBSCRIBED; six of the eight combinations are
		 * valid.
		 */
		public static NodeStatus valueOf(final boolean local, final boolean server, final boolean subscribed) {
			if (local && !server && subscribed) {
				return LOCAL_ONLY_SUBSCRIBED;
			} else if (local && !server && !subscribed) {
				return LOCAL_ONLY_NOT_SUBSCRIBED;
			} else if (!local && server && subscribed) {
				return SERVER_ONLY_SUBSCRIBED;
			} else if (!local && server && !subscribed) {
				return SERVER_ONLY_NOT_SUBSCRIBED;
			} else if (local && server && subscribed) {
				return LOCAL_SERVER_SUBSCRIBED;
			} else if (local && server && !subscribed) {
				return LOCAL_SERVER_NOT_SUBSCRIBED;
			} else {
				// Reached only when local and server are both false, whatever subscribed is.
				throw new IllegalArgumentException("Invalid combination local = " + local +
						", server = " + server + ", subscribed = " + subscribed + ".");
			}
		}
	}


	/**
	 * Wraps a child type name so it can serve as a user object distinct from a plain String name;
	 * equals is not overridden, so two instances with the same name are not equal.
	 */
	public static class ChildMetadataType {
		/**
		 * Creates a new instance on every call; nothing is cached or shared.
		 */
		@NotNull
		public static ChildMetadataType valueOf(@NotNull String name) {
			return new ChildMetadataType(name);
		}

		private final String name;

		private ChildMetadataType(@NotNull String name) {
			this.name = name;
		}

		@NotNull
		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return "ChildMetadataType: " + name;
		}
	}

	/**
	 * The last fallback in guessIcon when no stage finds an icon.
	 */
	private static final Icon DEFAULT_ICON = AllIcons.FileTypes.Xml;

	/**
	 * Both are assigned in every constructor and never change afterwards.
	 */
	private final String name;
	private final Icon icon;
	/**
	 * These stay null unless a constructor sets them: project and module nodes set none of them.
	 */
	private DescribeMetadataObject metadataDescribe;
	private ChildMetadataType childMetadataType;
	private VirtualFile virtualFile;
	private NodeStatus nodeStatus;

	public BuildOptionsCheckboxTreeNode(@NotNull Project project) {
		super(project);
		name = project.getName();
		icon = AllIcons.Nodes.Project;
	}

	public BuildOptionsCheckboxTreeNode(@NotNull Module module) {
		super(module);
		name = module.getName();
		icon = AllIcons.Nodes.Module;
	}


	/**
	 * Folder node for a metadata type, labelled with the describe's directory name.
	 */
	public BuildOptionsCheckboxTreeNode(@NotNull DescribeMetadataObject metadataDescribe) {
		super(metadataDescribe);
		name = metadataDescribe.getDirectoryName();
		icon = AllIcons.Nodes.Folder;
		this.metadataDescribe = metadataDescribe;
	}

	/**
	 * Uses the subdirectory name, not the describe, as the user object, so it keeps the describe
	 * for lookups.
	 */
	public BuildOptionsCheckboxTreeNode(DescribeMetadataObject metadataDescribe, @NotNull String subDirName) {
		super(subDirName);
		name = subDirName;
		icon = AllIcons.Nodes.Folder;
		this.metadataDescribe = metadataDescribe;
	}

	/**
	 * Leaf node for one metadata item, with a possibly null local file and its status.
	 */
	public BuildOptionsCheckboxTreeNode(@NotNull Project project, @NotNull DescribeMetadataObject metadataDescribe, @Nullable VirtualFile metadataFile, @NotNull String metadataName, NodeStatus nodeStatus) {
		super(metadataName);
		name = metadataName;
		// The childMetadataType field has not been assigned in this constructor, so guessIcon
		// receives null and skips its child-type stage.
		icon = guessIcon(project, metadataDescribe, metadataFile, childMetadataType, metadataName);
		this.metadataDescribe = metadataDescribe;
		virtualFile = metadataFile;
		this.nodeStatus = nodeStatus;
	}

	/**
	 * Grouping node for child components of a type; its label is the child type name.
	 */
	public BuildOptionsCheckboxTreeNode(DescribeMetadataObject metadataDescribe, @NotNull ChildMetadataType childMetadataType) {
		super(childMetadataType);
		name = childMetadataType.getName();
		icon = AllIcons.Nodes.Folder;
		this.metadataDescribe = metadataDescribe;
		this.childMetadataType = childMetadataType;
	}

	/**
	 * Leaf node for a child item; the child type given here lets guessIcon choose a field or XML
	 * icon.
	 */
	public BuildOptionsCheckboxTreeNode(@NotNull Project project, @NotNull DescribeMetadataObject metadataDescribe, @Nullable VirtualFile metadataFile, @NotNull ChildMetadataType childMetadataType, @NotNull String metadataName, NodeStatus nodeStatus) {
		super(metadataName);
		name = metadataName;
		icon = guessIcon(project, metadataDescribe, metadataFile, childMetadataType, metadataName);
		this.metadataDescribe = metadataDescribe;
		this.childMetadataType = childMetadataType;
		virtualFile = metadataFile;
		this.nodeStatus = nodeStatus;
	}

	/**
	 * Tries three stages in order and keeps the first icon found; a later stage runs only while
	 * icon is still null.
	 */
	@NotNull
	private static Icon guessIcon(@NotNull final Project project,
	                              @NotNull DescribeMetadataObject metadataDescribe,
	                              @Nullable VirtualFile metadataFile,
	                              @Nullable ChildMetadataType childMetadataType,
	                              @NotNull String metadataName) {
		Icon icon = null;
		// Stage one: a child type named "CustomField" gets the field icon and any other non-empty
		// name gets the XML icon, so nodes with a child type never reach the file checks.
		if (childMetadataType != null) {
			final String childMetadataTypeName = childMetadataType.getName();
			if (StringUtil.isNotEmpty(childMetadataTypeName)) {
				if (CustomField.class.getSimpleName().equals(childMetadataTypeName)) {
					icon = RaldeVoIcons.SOBJECT_FIELD_ICON;
				} else {
					icon = AllIcons.FileTypes.Xml;
				}
			}
		}

		// Stage two: bundle directories are checked before the PSI lookup, since a directory has
		// no single file type to ask.
		if (icon == null && metadataFile != null) {
			if (StaticResourceBundleUtil.isStaticResourceBundleDirectory(metadataFile)) {
				icon = AllIcons.FileTypes.Archive;
			} else if (LightningBundleUtil.isLightningDirectory(metadataFile)) {
				icon = RaldeVoIcons.LIGHTNING_BUNDLE_DIRECTORY_ICON;
			} else if (SobjectFileType.isInstance(project, metadataFile)) {
				icon = SobjectFileType.INSTANCE.getIcon();
			} else {
				// PSI lookups need read access, so the file is resolved inside a read action.
				final PsiFile psiFile = ApplicationManager.getApplication().runReadAction(new Computable<PsiFile>() {
					@Override
					public PsiFile compute() {
						return PsiManager.getInstance(project).findFile(metadataFile);
					}
				});
				if (psiFile != null) {
					final FileType fileType = psiFile.getFileType();
					if (fileType != null) {
						icon = fileType.getIcon();
					}
				}
			}
		}

		// Stage three handles items with no local file or no icon from it.
		if (icon == null) {
			// use the metadata type from the describe
			String suffix = metadataDescribe.getSuffix();
			if (StringUtil.isEmpty(suffix)) {
				// When the describe has no suffix, the item name's extension is used, e.g.
				// "Foo.cls" gives "cls" for the registry lookup.
				suffix = FileUtilRt.getExtension(metadataName);
			}
			if (StringUtil.isNotEmpty(suffix)) {
				// The "resource" suffix is matched case-insensitively and gets the generic file
				// icon rather than a registry lookup.
				if ("resource".equalsIgnoreCase(suffix)) {
					icon = AllIcons.FileTypes.Any_type;
				} else {
					final FileType fileType = FileTypeRegistry.getInstance().getFileTypeByExtension(suffix);
					if (fileType != null) {
						icon = fileType.getIcon();
					}
				}
			}
		}

		return icon != null ? icon : DEFAULT_ICON;
	}

	/**
	 * Only nodes built from a Module hold one as their user object; every other node returns null.
	 */
	@Nullable
	public Module getModule() {
		final Object userObject = getUserObject();
		return userObject instanceof Module ? (Module) userObject : null;
	}

	@NotNull
	public String getName() {
		return name;
	}

	@NotNull
	public Icon getIcon() {
		return icon;
	}

	/**
	 * Null for project and module nodes.
	 */
	@Nullable
	public DescribeMetadataObject getMetadataDescribe() {
		return metadataDescribe;
	}

	@Nullable
	public ChildMetadataType getChildMetadataType() {
		return childMetadataType;
	}

	/**
	 * Set only by the two item constructors, and even there it may be null when the item exists
	 * only on the server.
	 */
	@Nullable
	public VirtualFile getVirtualFile() {
		return virtualFile;
	}

	/**
	 * Null for every node except the two kinds of item node.
	 */
	@Nullable
	public NodeStatus getNodeStatus() {
		return nodeStatus;
	}
}
