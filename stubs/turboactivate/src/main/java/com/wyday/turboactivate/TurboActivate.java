// Stand-in for the TurboActivate licensing library. There is no native library and no activation server here, so it
// refuses everything: never genuine, never activated, no trial days, and every activation, deactivation or trial request throws.
package com.wyday.turboactivate;

public class TurboActivate {
    private static final String REFUSED = "Licensing is not available: the TurboActivate stand-in refuses every request.";

    /**
     * Ignores the version GUID and sets up nothing, unlike the real library, which binds to its
     * native library for that product.
     */
    public TurboActivate(String versionGuid) throws TurboActivateException {}

    /** No native library is installed. */
    public static String GetLibraryLocation() { return null; }

    public void SetCustomProxy(String proxy) {}

    public IsGenuineResult IsGenuine() throws TurboActivateException { return IsGenuineResult.NotGenuine; }

    /**
     * All four arguments are ignored and no server is contacted, while the real library uses them
     * to pace online rechecks and grace days; here the answer is fixed.
     */
    public IsGenuineResult IsGenuine(int daysBetweenChecks, int graceDaysOnInetErr, boolean skipOffline, boolean offlineShowInetErr)
            throws TurboActivateException {
        return IsGenuineResult.NotGenuine;
    }

    public boolean IsActivated() throws TurboActivateException { return false; }

    public boolean CheckAndSavePKey(String productKey, int flags) throws TurboActivateException { return false; }

    public void Activate(String extraData) throws TurboActivateException { throw new InvalidProductKeyException(REFUSED); }

    public void Deactivate(boolean eraseProductKey) throws TurboActivateException { throw new TurboActivateException(REFUSED); }

    public void ActivationRequestToFile(String filename, String extraData) throws TurboActivateException { throw new TurboActivateException(REFUSED); }

    public void DeactivationRequestToFile(String filename, boolean eraseProductKey) throws TurboActivateException { throw new TurboActivateException(REFUSED); }

    public void ActivateFromFile(String filename) throws TurboActivateException { throw new TurboActivateException(REFUSED); }

    public void UseTrial(int flags) throws TurboActivateException { throw new TrialExpiredException(REFUSED); }

    public void UseTrialVerifiedRequest(String filename, String extraData) throws TurboActivateException { throw new TurboActivateException(REFUSED); }

    public void UseTrialVerifiedFromFile(String filename, int flags) throws TurboActivateException { throw new TrialExpiredException(REFUSED); }

    public int TrialDaysRemaining(int flags) throws TurboActivateException { return 0; }

    public void ExtendTrial(String extensionCode, int flags) throws TurboActivateException { throw new TrialExpiredException(REFUSED); }

    public String GetPKey() throws TurboActivateException { throw new InvalidProductKeyException(REFUSED); }

    public String GetExtraData() throws TurboActivateException { return null; }

    public String GetFeatureValue(String name) throws TurboActivateException { return null; }

    public boolean IsDateValid(String dateTime, int flags) throws TurboActivateException { return false; }
}
