/*
 * Reads the capture and the file path that the editor left in AssetUtils' shared fields, so both
 * must be set before this screen starts. Share turns the saved file into a content URI under the
 * app's FileProvider authority and grants read access to whichever app the chooser picks.
 */
package welledor.republicphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;

import unnamed.AssetUtils;

/**
 * Shows the picture just saved and shares the saved JPEG with another app.
 */
public class SaveShare extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_share);
        ImageView saved = findViewById(R.id.iv_saved);
        saved.setImageBitmap(AssetUtils.capturedBitmap);
        findViewById(R.id.btn_share).setOnClickListener(v -> {
            // The authority must match the provider declared for the app. getUriForFile throws if
            // the path lies outside that provider's configured folders.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(AssetUtils.savedPath));
            Intent intent = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share"));
        });
    }
}
