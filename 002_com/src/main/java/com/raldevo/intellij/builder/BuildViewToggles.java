/*
 * Holds the tree view's four filter switches as a bean that IntelliJ's XML serializer can store.
 * Each switch is a Boolean whose null means "never set", a third state kept apart from false.
 * Equality and hashing compare all four fields, so two instances match only when each switch holds
 * the same value or both are null.
 */
package com.raldevo.intellij.builder;

import com.intellij.util.xmlb.annotations.Tag;

/**
 * Names the XML element used when this bean is written out.
 */
@Tag("BuildViewToggles")
public class BuildViewToggles {

	/**
	 * Starting at null lets readers tell an unset toggle from one set to false and apply their own
	 * default.
	 */
	private Boolean showLocalOnly = null;
	private Boolean showLocalAndServer = null;
	private Boolean showServerOnly = null;
	private Boolean showSubscribedOnly = null;

	public Boolean getShowLocalOnly() {
		return showLocalOnly;
	}

	public void setShowLocalOnly(final Boolean showLocalOnly) {
		this.showLocalOnly = showLocalOnly;
	}

	public Boolean getShowLocalAndServer() {
		return showLocalAndServer;
	}

	public void setShowLocalAndServer(final Boolean showLocalAndServer) {
		this.showLocalAndServer = showLocalAndServer;
	}

	public Boolean getShowServerOnly() {
		return showServerOnly;
	}

	public void setShowServerOnly(final Boolean showServerOnly) {
		this.showServerOnly = showServerOnly;
	}

	public Boolean getShowSubscribedOnly() {
		return showSubscribedOnly;
	}

	public void setShowSubscribedOnly(final Boolean showSubscribedOnly) {
		this.showSubscribedOnly = showSubscribedOnly;
	}

	/**
	 * Compares the four fields null-aware: null equals only null, so a null toggle never matches
	 * false.
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		final BuildViewToggles that = (BuildViewToggles) o;
		if (showLocalOnly != null ? !showLocalOnly.equals(that.showLocalOnly) : that.showLocalOnly != null) {
			return false;
		}
		if (showLocalAndServer != null ? !showLocalAndServer.equals(that.showLocalAndServer) : that.showLocalAndServer != null) {
			return false;
		}
		if (showServerOnly != null ? !showServerOnly.equals(that.showServerOnly) : that.showServerOnly != null) {
			return false;
		}
		if (showSubscribedOnly != null ? !showSubscribedOnly.equals(that.showSubscribedOnly) : that.showSubscribedOnly != null) {
			return false;
		}
		return true;
	}

	/**
	 * Uses the usual 31-multiplier scheme with null counted as 0, e.g. all null gives 0 and only
	 * showLocalOnly = TRUE gives 1231 * 31^3 = 36672721.
	 */
	@Override
	public int hashCode() {
		int result = showLocalOnly != null ? showLocalOnly.hashCode() : 0;
		result = 31 * result + (showLocalAndServer != null ? showLocalAndServer.hashCode() : 0);
		result = 31 * result + (showServerOnly != null ? showServerOnly.hashCode() : 0);
		result = 31 * result + (showSubscribedOnly != null ? showSubscribedOnly.hashCode() : 0);
		return result;
	}
}
