/*
 * Binds the frame picker's RecyclerView. The item count comes from resIds, and each cell's image
 * and launch extra come from the id at its position. Its content description comes from names at
 * the same position, so the two lists must line up and names must be at least as long as resIds.
 * Both lists are raw, and entries are cast on each bind.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import welledor.republicphotoframes.Edit_Image;
import welledor.republicphotoframes.FrameList;
import welledor.republicphotoframes.R;

/**
 * One cell per frame drawable id, described by the name at the same position; a tap opens the
 * editor with that id under "image".
 */
public class FrameListAdapter extends RecyclerView.Adapter<FrameListAdapter.Holder> {
    public FrameList activity;
    public ArrayList names, resIds;

    public FrameListAdapter(FrameList activity, ArrayList names, ArrayList resIds) {
        this.activity = activity;
        this.names = names;
        this.resIds = resIds;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // A non-Integer entry fails here with ClassCastException. The value is final so that the
        // click lambda can capture it.
        final int resId = (Integer) resIds.get(position);
        // The root of the inflated item_frame layout is used directly as the cell's ImageView.
        ImageView cell = (ImageView) holder.itemView;
        cell.setImageResource(resId);
        cell.setContentDescription((String) names.get(position));
        // The listener is replaced on every bind, so a recycled cell launches the editor with the
        // id it now shows, not the one it first held.
        cell.setOnClickListener(v -> activity.startActivity(new Intent(activity, Edit_Image.class).putExtra("image", resId)));
    }

    @Override
    public int getItemCount() {
        return resIds.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
