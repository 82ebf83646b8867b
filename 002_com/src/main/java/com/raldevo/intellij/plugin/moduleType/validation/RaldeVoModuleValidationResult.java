/*
 * Holds the outcome of validating one module as a set of independent boolean flags plus a list of
 * version-update details for its offline symbol table. A validator fills it through the setters,
 * most of which return this so they can be chained after create. Readers then call hasErrors to
 * see whether anything was raised and canAutoResolve to see whether none of the blocking problems
 * was raised. getMessage and getDescription turn the raised problems into text for display.
 */
package com.raldevo.intellij.plugin.moduleType.validation;

import com.raldevo.intellij.ost.VersionUpdateDetail;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * All flags start false and the details list starts empty, so a fresh result from create reports
 * no errors until a setter raises something.
 */
public final class RaldeVoModuleValidationResult {
	/**
	 * The validated module; this class reads only its name, for getMessage and getDescription.
	 */
	final private Module module;
	private boolean needsSourceRoot;
	private boolean needsSfdxExclusion;
	private boolean needsSfExclusion;
	private boolean needsLocalDevServerExclusion;
	private boolean needsJetForcerExclusion;
	private boolean needsFacet;
	private boolean needsConnection;
	private boolean needsConnectionConfig;
	private boolean needsUniqueConnection;
	private boolean needsCredentials;
	private boolean needsModuleContents;
	private boolean needsSubscriptionUpdates;
	private boolean needsDefaultUsername;
	private boolean needsOfflineSymbolTable;
	private boolean needsSdk;
	/**
	 * Final, so the same LinkedList is kept for the object's life; its setter replaces the
	 * contents in place rather than swapping the reference. A non-empty list counts as an error on
	 * its own.
	 */
	private final List<VersionUpdateDetail> offlineSymbolTableVersionUpdateDetails;
	private boolean needsResourceBundlesConfig;

	@NotNull
	public static RaldeVoModuleValidationResult create(@NotNull Module module) {
		return new RaldeVoModuleValidationResult(module);
	}

	private RaldeVoModuleValidationResult(@NotNull Module module) {
		needsSourceRoot = false;
		needsSfdxExclusion = false;
		needsSfExclusion = false;
		needsLocalDevServerExclusion = false;
		needsJetForcerExclusion = false;
		needsFacet = false;
		needsConnection = false;
		needsConnectionConfig = false;
		needsUniqueConnection = false;
		needsCredentials = false;
		needsModuleContents = false;
		needsSubscriptionUpdates = false;
		needsDefaultUsername = false;
		needsOfflineSymbolTable = false;
		needsSdk = false;
		offlineSymbolTableVersionUpdateDetails = new LinkedList<>();
		needsResourceBundlesConfig = false;

		this.module = module;
	}

	public Module getModule() {
		return module;
	}

	/**
	 * Returns this for chaining, e.g. create(m).setNeedsSourceRoot(true).setNeedsFacet(true).
	 */
	public RaldeVoModuleValidationResult setNeedsSourceRoot(boolean needsSourceRoot) {
		this.needsSourceRoot = needsSourceRoot;

		return this;
	}

	public boolean needsSourceRoot() {
		return needsSourceRoot;
	}

	/**
	 * Unlike most setters here this returns void, as do the other three directory-exclusion
	 * setters, so they have to be called as separate statements rather than chained.
	 */
	public void setNeedsSfdxExclusion(boolean needsSfdxExclusion) {
		this.needsSfdxExclusion = needsSfdxExclusion;
	}

	public boolean needsSfdxExclusion() {
		return needsSfdxExclusion;
	}

	public void setNeedsSfExclusion(boolean needsSfExclusion) {
		this.needsSfExclusion = needsSfExclusion;
	}

	public boolean needsSfExclusion() {
		return needsSfExclusion;
	}

	public void setNeedsLocalDevServerExclusion(boolean needsLocalDevServerExclusion) {
		this.needsLocalDevServerExclusion = needsLocalDevServerExclusion;
	}

	public boolean needsLocalDevServerExclusion() {
		return needsLocalDevServerExclusion;
	}

	public void setNeedsJetForcerExclusion(boolean needsJetForcerExclusion) {
		this.needsJetForcerExclusion = needsJetForcerExclusion;
	}

	public boolean needsJetForcerExclusion() {
		return needsJetForcerExclusion;
	}

	public RaldeVoModuleValidationResult setNeedsFacet(boolean needsFacet) {
		this.needsFacet = needsFacet;

		return this;
	}

	public boolean needsFacet() {
		return needsFacet;
	}

	public RaldeVoModuleValidationResult setNeedsConnection(boolean needsConnection) {
		this.needsConnection = needsConnection;

		return this;
	}

	public boolean needsConnection() {
		return needsConnection;
	}

	public RaldeVoModuleValidationResult setNeedsConnectionConfig(boolean needsConnectionConfig) {
		this.needsConnectionConfig = needsConnectionConfig;

		return this;
	}

	public boolean needsConnectionConfig() {
		return needsConnectionConfig;
	}

	public RaldeVoModuleValidationResult setNeedsUniqueConnection(boolean needsUniqueConnection) {
		this.needsUniqueConnection = needsUniqueConnection;

		return this;
	}

	public boolean needsUniqueConnection() {
		return needsUniqueConnection;
	}

	public RaldeVoModuleValidationResult setNeedsCredentials(boolean needsCredentials) {
		this.needsCredentials = needsCredentials;

		return this;
	}

	public boolean needsCredentials() {
		return needsCredentials;
	}

	public RaldeVoModuleValidationResult setNeedsModuleContents(boolean needsModuleContents) {
		this.needsModuleContents = needsModuleContents;

		return this;
	}

	public boolean needsModuleContents() {
		return needsModuleContents;
	}

	public RaldeVoModuleValidationResult setNeedsSubscriptionUpdates(boolean needsSubscriptionUpdates) {
		this.needsSubscriptionUpdates = needsSubscriptionUpdates;

		return this;
	}

	public boolean needsSubscriptionUpdates() {
		return needsSubscriptionUpdates;
	}

	public RaldeVoModuleValidationResult setNeedsDefaultUsername(boolean needsDefaultUsername) {
		this.needsDefaultUsername = needsDefaultUsername;

		return this;
	}

	public boolean needsDefaultUsername() {
		return needsDefaultUsername;
	}

	public RaldeVoModuleValidationResult setNeedsOfflineSymbolTable(boolean needsOfflineSymbolTable) {
		this.needsOfflineSymbolTable = needsOfflineSymbolTable;

		return this;
	}

	public boolean needsOfflineSymbolTable() {
		return needsOfflineSymbolTable;
	}

	public RaldeVoModuleValidationResult setNeedsSdk(boolean needsSdk) {
		this.needsSdk = needsSdk;

		return this;
	}

	public boolean needsSdk() {
		return needsSdk;
	}

	/**
	 * Clears the current details, then copies in only the non-null elements of the given list.
	 * Passing an empty list therefore makes hasOutOfDateOfflineSymbolTable false again. The
	 * caller's list reference is not stored, so later changes to it do not affect this result.
	 */
	public RaldeVoModuleValidationResult setOfflineSymbolTableVersionUpdateDetails(List<VersionUpdateDetail> offlineSymbolTableVersionUpdateDetails) {
		this.offlineSymbolTableVersionUpdateDetails.clear();
		ContainerUtil.addAllNotNull(this.offlineSymbolTableVersionUpdateDetails, offlineSymbolTableVersionUpdateDetails);

		return this;
	}

	/**
	 * Derived from the details list rather than from a stored flag, so it is true exactly when at
	 * least one detail is held.
	 */
	public boolean hasOutOfDateOfflineSymbolTable() {
		return !offlineSymbolTableVersionUpdateDetails.isEmpty();
	}

	public RaldeVoModuleValidationResult setNeedsResourceBundlesConfig(boolean needsResourceBundlesConfig) {
		this.needsResourceBundlesConfig = needsResourceBundlesConfig;

		return this;
	}

	public boolean needsResourceBundlesConfig() {
		return needsResourceBundlesConfig;
	}

	/**
	 * True if any of the sixteen flags is set or the details list is non-empty; a result fresh
	 * from create returns false.
	 */
	public boolean hasErrors() {
		return needsSourceRoot() ||
				needsSfdxExclusion() ||
				needsSfExclusion() ||
				needsLocalDevServerExclusion() ||
				needsJetForcerExclusion() ||
				needsFacet() ||
				needsConnection() ||
				needsConnectionConfig() ||
				needsUniqueConnection() ||
				needsCredentials() ||
				needsModuleContents() ||
				needsSubscriptionUpdates() ||
				needsDefaultUsername() ||
				needsOfflineSymbolTable() ||
				needsSdk() ||
				hasOutOfDateOfflineSymbolTable() ||
				needsResourceBundlesConfig();
	}

	/**
	 * Only nine conditions block: missing source root, connection, connection config, unique
	 * connection, credentials, module contents, offline symbol table, out-of-date symbol table
	 * details and resource bundles config. The four directory exclusions, facet, subscription
	 * updates, default username and SDK do not block. It does not consult hasErrors, so a result
	 * with no errors also returns true. Example: with only needsFacet and needsSdk set it returns
	 * true; also setting needsCredentials makes it false.
	 */
	public boolean canAutoResolve() {
		return !needsSourceRoot() &&
				!needsConnection() &&
				!needsConnectionConfig() &&
				!needsUniqueConnection() &&
				!needsCredentials() &&
				!needsModuleContents() &&
				!needsOfflineSymbolTable() &&
				!hasOutOfDateOfflineSymbolTable() &&
				!needsResourceBundlesConfig();
	}

	/**
	 * Short one-line summary naming only the module; the per-problem detail comes from
	 * getDescription.
	 */
	public String getMessage() {
		return "Invalid configuration for module '" + module.getName() + "'.";
	}

	/**
	 * Builds the problem list in the fixed order of the flag checks below. When html is true it
	 * uses HTML tags; otherwise each tag is swapped for a plain-text equivalent.
	 */
	public String getDescription(boolean html) {
		String newLine = "\n";
		// In plain-text mode items start with a bullet and end with '. ', nested items are
		// indented two spaces, and the list and document wrappers shrink to spaces or empty
		// strings.
		String htmlStart = html ? "<html>" + newLine + "<body>" : "";
		String htmlLineBreak = html ? "<br/>" : "";
		String htmlListStart = html ? "<ul>" : " ";
		String htmlListEnd = html ? "</ul>" : " ";
		String htmlListItem = html ? "<li>" : "\u2022 ";
		String htmlListItemEnd = html ? "</li>" : ". ";
		String htmlListItemEndDescription = html ? "</li>" : " ";
		String htmlSublistListStart = html ? "<ul>" : "  ";
		String htmlSublistItem = html ? "<li>" : "  \u2022 ";
		String htmlSublistItemEnd = html ? "</li>" : ". ";
		String htmlSublistListEnd = html ? "</ul>" : "  ";
		String htmlBodyEnd = html ? "</body>" + newLine + "</html>" : "";

		// Example with html=false and only needsSdk set: a leading newline, the 'Module ...'
		// heading line, a line holding one space, the SDK bullet line ending in '. ', another
		// one-space line, the 'Full resolution' sentence, then a final empty line.
		String description =	htmlStart + newLine +
				"Module '" + module.getName() + "': The following must be configured properly:" + htmlLineBreak + newLine +
				htmlListStart + newLine;
		if (needsSourceRoot()) {
			description += htmlListItem + "module must have at least one product source root" + htmlListItemEnd + newLine;
		}
		if (needsSfdxExclusion()) {
			description += htmlListItem + "module should exclude the .sfdx directory" + htmlListItemEnd + newLine;
		}
		if (needsSfExclusion()) {
			description += htmlListItem + "module should exclude the .sf directory" + htmlListItemEnd + newLine;
		}
		if (needsLocalDevServerExclusion()) {
			description += htmlListItem + "module should exclude the .localdevserver directory" + htmlListItemEnd + newLine;
		}
		if (needsJetForcerExclusion()) {
			description += htmlListItem + "module should exclude the .jetforcer directory" + htmlListItemEnd + newLine;
		}
		if (needsFacet()) {
			description += htmlListItem + "module must have an Illuminated Cloud facet" + htmlListItemEnd + newLine;
		}
		if (needsConnection()) {
			description += htmlListItem + "module must have a configured connection" + htmlListItemEnd + newLine;
		}
		if (needsConnectionConfig()) {
			description += htmlListItem + "module's configured connection must resolve to a global connection" + htmlListItemEnd + newLine;
		}
		if (needsUniqueConnection()) {
			description += htmlListItem + "module must have no more than one configured connection" + htmlListItemEnd + newLine;
		}
		if (needsCredentials()) {
			description += htmlListItem + "module connections must have configured credentials" + htmlListItemEnd + newLine;
		}
		if (needsModuleContents()) {
			description += htmlListItem + "module must have a properly configured metadata subscription" + htmlListItemEnd + newLine;
		}
		if (needsSubscriptionUpdates()) {
			description += htmlListItem + "module subscription configuration is out-of-date" + htmlListItemEnd + newLine;
		}
		if (needsDefaultUsername()) {
			description += htmlListItem + "module does not have a default username or the default username is set incorrectly" + htmlListItemEnd + newLine;
		}
		if (needsOfflineSymbolTable()) {
			description += htmlListItem + "module must have a generated offline symbol table" + htmlListItemEnd + newLine;
		}
		if (needsSdk()) {
			description += htmlListItem + "module must use an Illuminated Cloud SDK" + htmlListItemEnd + newLine;
		}
		// One sub-item per detail, using its summary. The outer item is closed only after the
		// sublist, so in HTML its li wraps the nested ul, and in plain text it ends with a space
		// instead of '. '.
		if (hasOutOfDateOfflineSymbolTable()) {
			description += htmlListItem + "module has an out-of-date offline symbol table:" + newLine +
					htmlSublistListStart + newLine;
			for (VersionUpdateDetail detail : offlineSymbolTableVersionUpdateDetails) {
				description += htmlSublistItem + detail.summary() + htmlSublistItemEnd + newLine;
			}
			description += htmlSublistListEnd + newLine +
					htmlListItemEndDescription + newLine;
		}
		if (needsResourceBundlesConfig()) {
			description += htmlListItem + "module is not properly configured for existing static resource bundles" + htmlListItemEnd + newLine;
		}

		// The closing sentence and end tags are appended whether or not any item was added, so an
		// error-free result still yields the heading with an empty list.
		description += htmlListEnd + newLine +
				"Full resolution of these items may require multiple steps." + htmlLineBreak + newLine +
				htmlBodyEnd + newLine;

		return description;
	}

	@Override
	public String toString() {
		// Lists the details through details() rather than the summary() text used by
		// getDescription, and includes the derived hasErrors and canAutoResolve values.
		return "RaldeVoModuleValidationResult{" +
				"hasErrors=" + hasErrors() +
				", canAutoResolve=" + canAutoResolve() +
				", needsSourceRoot=" + needsSourceRoot() +
				", needsSfdxExclusion=" + needsSfdxExclusion() +
				", needsSfExclusion=" + needsSfExclusion() +
				", needsLocalDevServerExclusion=" + needsLocalDevServerExclusion() +
				", needsJetForcerExclusion=" + needsJetForcerExclusion() +
				", needsFacet=" + needsFacet() +
				", needsConnection=" + needsConnection() +
				", needsConnectionConfig=" + needsConnectionConfig() +
				", needsUniqueConnection=" + needsUniqueConnection() +
				", needsCredentials=" + needsCredentials() +
				", needsModuleContents=" + needsModuleContents() +
				", needsSubscriptionUpdates=" + needsSubscriptionUpdates() +
				", needsDefaultUsername=" + needsDefaultUsername() +
				", needsOfflineSymbolTable=" + needsOfflineSymbolTable() +
				", needsSdk=" + needsSdk() +
				", hasOutOfDateOfflineSymbolTable=" + hasOutOfDateOfflineSymbolTable() +
				", offlineSymbolTableVersionUpdateDetails={" + StringUtil.join(offlineSymbolTableVersionUpdateDetails,
				VersionUpdateDetail::details, ", ") + "}" +
				", needsResourceBundlesConfig=" + needsResourceBundlesConfig() +
				'}';
	}
}
