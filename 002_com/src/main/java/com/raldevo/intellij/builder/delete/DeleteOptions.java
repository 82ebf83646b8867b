package com.raldevo.intellij.builder.delete;

import com.raldevo.intellij.builder.deploy.DeploymentOptions;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tag name is the element name used when these options are serialized to XML.
 */
@Tag("DeleteOptions")
public class DeleteOptions extends DeploymentOptions {

	/**
	 * Creates a new set of options based on the specified deploy-options.
	 *
	 * @param deploymentOptions the original deploy-options.
	 * @param purgeOnDelete whether or not to physically remove the metadata on the org.
	 *
	 * @return a new set of options based on the specified deploy-options.
	 *
	 */
	@NotNull
	public static DeleteOptions create(@NotNull final DeploymentOptions deploymentOptions, boolean purgeOnDelete) {

		// Only the fields below are carried over; every other field keeps the default of a new
		// instance.
		final DeleteOptions deleteOptions = new DeleteOptions();
		deleteOptions.setIgnoreErrors(deploymentOptions.isIgnoreErrors());
		deleteOptions.setIgnoreWarnings(deploymentOptions.isIgnoreWarnings());
		deleteOptions.setCheckOnly(deploymentOptions.isCheckOnly());
		deleteOptions.setTestLevel(deploymentOptions.getTestLevel());
		deleteOptions.setUnitTestRunConfigurationName(deploymentOptions.getUnitTestRunConfigurationName());
		deleteOptions.setPurgeOnDelete(purgeOnDelete);
		return deleteOptions;
	}

	/**
	 * Creates a new set of options based on the specified flags.
	 * @param ignoreErrors whether or not to ignore errors in the code.
	 * @param ignoreWarnings whether or not to ignore warnings in the code.
	 * @param filesToDelete optional list of files to limit the deletion to.
	 *
	 * @return a new set of options based on the specified flags.
	 *
	 */
	@NotNull
	public static DeleteOptions create(boolean ignoreErrors, boolean ignoreWarnings, @Nullable Set<VirtualFile> filesToDelete) {
		// Purging follows the inverse of ignoreErrors: ignoring errors turns purging off,
		// otherwise it is on.
		final DeploymentOptions deploymentOptions = DeploymentOptions.create(ignoreErrors, ignoreWarnings, filesToDelete);

		// Purge on delete unless errors are ignored.
		return create(deploymentOptions, !ignoreErrors);
	}

	/**
	 * On by default, which also applies when a stored configuration has no value for it.
	 */
	private boolean purgeOnDelete = true;

	/**
	 * Part of a property-bean, returns whether or not to physically remove the file on the org. It is on by default.
	 *
	 * @return whether or not to physically remove the file on the org.
	 */
	public boolean isPurgeOnDelete() {
		return this.purgeOnDelete;
	}

	/**
	 * Part of a property-bean, sets whether or not to physically remove the file on the org.
	 *
	 * @param purgeOnDelete whether or not to physically remove the file on the org.
	 */
	public void setPurgeOnDelete(final boolean purgeOnDelete) {
		this.purgeOnDelete = purgeOnDelete;
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		} else if (o == null || getClass() != o.getClass()) {
			// Exact class matching keeps a DeleteOptions from ever equalling a plain
			// DeploymentOptions, so equality stays symmetric.
			return false;
		} else {
			final DeleteOptions other = (DeleteOptions) o;
			return new EqualsBuilder()
					.appendSuper(super.equals(o))
					.append(purgeOnDelete, other.purgeOnDelete)
					.isEquals();
		}
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		// Must cover the same fields as equals: the inherited state plus purgeOnDelete.
		return new HashCodeBuilder(17, 37)
				.appendSuper(super.hashCode())
				.append(purgeOnDelete)
				.toHashCode();
	}
}
