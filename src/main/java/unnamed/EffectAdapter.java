/*
 * Shows the effect panel's cells through the frame panel's sizing and selection colour, but takes
 * the count, the item and each cell's drawable from EffectItem objects rather than from asset
 * paths.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Cells of the effect panel: each item's drawable, marked like the frame panel's.
 */
public class EffectAdapter extends FrameAdapter {
    public ArrayList<EffectItem> items;

    public EffectAdapter(Context context, ArrayList<EffectItem> items) {
        // The parent gets a null name list. None of the parent's methods read it, because
        // getCount, getItem and showImage are all overridden here.
        super(null, context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    protected void showImage(ImageView cell, int position) {
        cell.setImageResource(items.get(position).drawableRes);
    }
}
