package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * State the editor shares between its screens, and the assets it loads.
 */
public class AssetUtils {
    /** Paths, openable with getAssets().open, of the folder loaded last. */
    public static ArrayList<String> assetNames = new ArrayList<>();
    /** The frame picked from the frame panel, the picture last saved, and where it was saved. */
    public static Bitmap currentBitmap, capturedBitmap;
    public static String savedPath;
    /** Folder under external storage that saved pictures go to. */
    public static String folderName = "PhotoFrames";

    public static void loadAssetNames(String folder, Context context) {
        assetNames = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(folder);
            Arrays.sort(names);
            for (String name : names) {
                assetNames.add(folder + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans-Bold.ttf");
    }

    public static Animation getShowAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
    }

    public static Animation getHideAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
    }
}
