package welledor.republicphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ads.AdManager;

/**
 * Launcher: creates the ad manager the editor shows its ad through, then opens the frame picker.
 */
public class Splash extends Activity {
    public static AdManager adManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adManager = new AdManager();
        startActivity(new Intent(this, FrameList.class));
        finish();
    }
}
