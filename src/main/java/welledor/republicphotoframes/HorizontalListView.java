package welledor.republicphotoframes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * One sideways-scrolling row of adapter items; a tap on an item reaches setOnItemClickListener.
 */
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
