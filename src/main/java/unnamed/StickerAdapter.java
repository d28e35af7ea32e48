package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Cells of the sticker panel, shown like the frame panel's.
 */
public class StickerAdapter extends FrameAdapter {
    public StickerAdapter(ArrayList<String> names, Context context) {
        super(names, context);
    }
}
