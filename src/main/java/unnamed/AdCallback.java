package unnamed;

/**
 * Told when the ad has been shown and closed. Callers override onComplete and call super.
 */
public class AdCallback {
    public void onComplete() {
    }
}
