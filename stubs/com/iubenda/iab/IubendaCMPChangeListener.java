// Stand-in for the Iubenda consent SDK (com.iubenda:mobile-sdk), which is not served here.
package com.iubenda.iab;

public interface IubendaCMPChangeListener {

    void onConsentChanged();
}
