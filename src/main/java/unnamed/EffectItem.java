package unnamed;

/**
 * One cell of the effect panel: the drawable it shows.
 */
public class EffectItem {
    public int drawableRes;

    public EffectItem(int drawableRes) {
        this.drawableRes = drawableRes;
    }
}
