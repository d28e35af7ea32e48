/*
 * Builds the panel's square thumbnail cells from asset paths. getView reuses or creates an
 * ImageView, sizes and pads it, fills it through showImage, then gives it the accent background if
 * its position is selectedPosition. Subclasses change only where the count, items and image come
 * from. setSelectedPosition only stores the index, so a cell's background changes the next time
 * getView runs for it.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import welledor.republicphotoframes.HorizontalListView;
import welledor.republicphotoframes.R;

/**
 * Cells of the frame panel: a thumbnail of each asset image, the selected cell on an accent
 * background.
 */
public class FrameAdapter extends BaseAdapter {
    public ArrayList<String> names;
    public Context context;
    /**
     * -1 matches no position, so no cell is highlighted until one is chosen.
     */
    public int selectedPosition = -1;

    public FrameAdapter(ArrayList<String> names, Context context) {
        this.names = names;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView != null ? (ImageView) convertView : new ImageView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp. At density 2 a cell is 128 px square with 8 px padding. The cast
        // truncates, so at density 1.5 it is 96 px with 6 px padding.
        int size = (int) (64 * density), pad = (int) (4 * density);
        cell.setLayoutParams(new HorizontalListView.LayoutParams(size, size));
        cell.setPadding(pad, pad, pad, pad);
        showImage(cell, position);
        // The background is set on every call because a recycled cell would otherwise keep the
        // colour of the position it showed before.
        cell.setBackgroundColor(position == selectedPosition
                ? context.getResources().getColor(R.color.colorAccent) : Color.TRANSPARENT);
        return cell;
    }

    protected void showImage(ImageView cell, int position) {
        // The stream is closed by try-with-resources. If the asset cannot be opened, the exception
        // is printed and the cell keeps whatever image it already had.
        try (InputStream in = context.getAssets().open(names.get(position))) {
            cell.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
