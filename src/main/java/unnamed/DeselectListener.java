package unnamed;

/**
 * Takes the current sticker out of edit mode.
 */
public interface DeselectListener {
    void onDeselect();
}
