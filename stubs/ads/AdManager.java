/*
 * Stand-in for the ad network behind Splash.adManager, which cannot be had here: it shows no ad
 * and hands straight on to the callback.
 */
package ads;

import unnamed.AdCallback;

public class AdManager {
    public void show(AdCallback callback) {
        callback.onComplete();
    }
}
