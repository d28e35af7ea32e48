package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The nineteen colour effects of the effect panel, each a colour filter on the photo's ImageView,
 * so that the photo's pixels stay as loaded and a saved capture shows the effect.
 */
public class EffectFilters {
    private static void apply(ImageView view, ColorMatrix matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static void matrix(ImageView view, float... values) {
        apply(view, new ColorMatrix(values));
    }

    /** Scales each channel and adds offset to all three. */
    private static void scale(ImageView view, float red, float green, float blue, float offset) {
        matrix(view, red, 0, 0, 0, offset, 0, green, 0, 0, offset, 0, 0, blue, 0, offset, 0, 0, 0, 1, 0);
    }

    private static void saturation(ImageView view, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        apply(view, matrix);
    }

    /** The original picture. */
    public static void applyEffect0(ImageView view) {
        view.clearColorFilter();
    }

    /** Black and white. */
    public static void applyEffect1(ImageView view) {
        saturation(view, 0);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        matrix(view, 0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Negative. */
    public static void applyEffect3(ImageView view) {
        scale(view, -1, -1, -1, 255);
    }

    /** Vivid. */
    public static void applyEffect4(ImageView view) {
        saturation(view, 2);
    }

    /** Faded colours. */
    public static void applyEffect5(ImageView view) {
        saturation(view, 0.4f);
    }

    /** Warm. */
    public static void applyEffect6(ImageView view) {
        scale(view, 1.2f, 1, 0.8f, 0);
    }

    /** Cool. */
    public static void applyEffect7(ImageView view) {
        scale(view, 0.8f, 1, 1.2f, 0);
    }

    /** Brighter. */
    public static void applyEffect8(ImageView view) {
        scale(view, 1, 1, 1, 40);
    }

    /** Darker. */
    public static void applyEffect9(ImageView view) {
        scale(view, 0.6f, 0.6f, 0.6f, 0);
    }

    /** Red tint. */
    public static void applyEffect10(ImageView view) {
        scale(view, 1.3f, 0.8f, 0.8f, 0);
    }

    /** Green tint. */
    public static void applyEffect11(ImageView view) {
        scale(view, 0.8f, 1.3f, 0.8f, 0);
    }

    /** Blue tint. */
    public static void applyEffect12(ImageView view) {
        scale(view, 0.8f, 0.8f, 1.3f, 0);
    }

    /** High contrast. */
    public static void applyEffect13(ImageView view) {
        scale(view, 1.5f, 1.5f, 1.5f, -64);
    }

    /** Low contrast. */
    public static void applyEffect14(ImageView view) {
        scale(view, 0.6f, 0.6f, 0.6f, 51);
    }

    /** Red and blue swapped. */
    public static void applyEffect15(ImageView view) {
        matrix(view, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Hue turned a third: red takes green's place, green blue's, blue red's. */
    public static void applyEffect16(ImageView view) {
        matrix(view, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Hue turned two thirds. */
    public static void applyEffect17(ImageView view) {
        matrix(view, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Vintage: faded, warm and lifted. */
    public static void applyEffect18(ImageView view) {
        matrix(view, 0.6f, 0.3f, 0.1f, 0, 20, 0.2f, 0.6f, 0.1f, 0, 20, 0.1f, 0.2f, 0.5f, 0, 10, 0, 0, 0, 1, 0);
    }
}
