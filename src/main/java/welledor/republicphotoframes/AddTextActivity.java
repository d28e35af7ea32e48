package welledor.republicphotoframes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import unnamed.AssetUtils;

/**
 * Text screen of the editor: renders the typed text into textBitmap, which the editor reads on
 * RESULT_OK for request 102 and adds as a sticker.
 */
public class AddTextActivity extends Activity {
    public static Bitmap textBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        final EditText editText = findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(v -> {
            String text = editText.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "Please Enter Text.", Toast.LENGTH_SHORT).show();
                return;
            }
            textBitmap = renderText(text);
            setResult(RESULT_OK);
            finish();
        });
    }

    /** White text with a dark shadow, so that it reads on any photo, in a bitmap just its size. */
    public final Bitmap renderText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(AssetUtils.getTypeface(this));
        paint.setTextSize(64);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int pad = 8;
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 2 * pad,
                (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * pad, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, pad, pad - metrics.ascent, paint);
        return bitmap;
    }
}
