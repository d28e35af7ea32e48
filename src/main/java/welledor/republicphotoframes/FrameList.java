/*
 * Shows the frame catalogue in a landscape, fullscreen screen as a two-row grid that scrolls
 * sideways, built by FrameListAdapter from a list of names and a list of drawable ids.
 */
package welledor.republicphotoframes;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.FrameListAdapter;

public class FrameList extends Activity {
    /**
     * Paired by index with frameResIds; both lists hold 31 entries, so a frame must be added to
     * both at the same position.
     */
    public ArrayList frameNames = new ArrayList<>(Arrays.asList("Person 22", "Person 21", "Person 23",
            "Person 24", "Person 25", "Person 26", "Person 27", "Person 28", "Person 29", "Person 30",
            "Person 31", "Person 1", "Person 2", "Person 3",
            "Person 4", "Person 5", "Person 6", "Person 7", "Person 8", "Person 9", "Person 10",
            "Person 11", "Person 12", "Person 13", "Person 14", "Person 15", "Person 16",
            "Person 17", "Person 18", "Person 19", "Person 20"));
    public ArrayList frameResIds = new ArrayList<>(Arrays.asList(R.drawable.f31, R.drawable.f32, R.drawable.f30
            , R.drawable.f29, R.drawable.f28, R.drawable.f27, R.drawable.f26, R.drawable.f25, R.drawable.f24
            , R.drawable.f23, R.drawable.f22, R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4
            , R.drawable.f5, R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10
            , R.drawable.f11, R.drawable.f12, R.drawable.f13, R.drawable.f14, R.drawable.f15
            , R.drawable.f16, R.drawable.f17, R.drawable.f18, R.drawable.f19, R.drawable.f20));

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // With HORIZONTAL orientation the span count of 2 sets the number of rows, and items fill
        // column by column; 31 frames give 16 columns, the last holding one item.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        FrameListAdapter adapter = new FrameListAdapter(this, frameNames, frameResIds);
        recyclerView.setAdapter(adapter);
    }
}
