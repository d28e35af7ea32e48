/*
 * Drives the app under Robolectric with native graphics, starting from the launcher. Each screen
 * is reached through the intent the previous one started and opened with Start.open, so the tests
 * check how the screens connect as well as what each does. Helpers build a one-colour gallery
 * photo, open panels, send hand-made multi-pointer touch events and read pixels from the editor's
 * capture of its picture area. Static fields such as those in AssetUtils and
 * Edit_Image.selectedSticker carry state between screens and are read directly.
 */
package welledor.republicphotoframes;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import unnamed.AssetUtils;
import unnamed.StickerView;

/**
 * What the editor does, each part reached from the launcher as the app joins its screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * The photo's colour. Its negative, 255 minus each channel, is 55, 155, 205, which the save
     * test looks for.
     */
    private static final int PHOTO = Color.rgb(200, 100, 50);

    /** Launcher, frame picker: the cell at the given position. */
    private static View cell(int position) throws Exception {
        // A fresh launcher starts each call, so every cell lookup begins the screen chain again.
        FrameList list = (FrameList) Start.open(shadowOf(Robolectric.setupActivity(Splash.class)).getNextStartedActivity());
        RecyclerView cells = list.findViewById(R.id.recyclerView);
        // RecyclerView binds only visible cells, and an unbound position has no holder. So the
        // test scrolls first and lets layout run before the lookup.
        cells.scrollToPosition(position);
        idle();
        return cells.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on the given cell: the editor it opens. */
    private static Edit_Image editor(int position) throws Exception {
        View cell = cell(position);
        cell.performClick();
        // The cell's context is the frame picker, and its next started intent is the editor.
        return (Edit_Image) Start.open(shadowOf((Activity) cell.getContext()).getNextStartedActivity());
    }

    /** Picks a photo of one colour from the gallery. */
    private static void choosePhoto(Edit_Image editor) throws Exception {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        // The photo is written to the cache folder so the returned URI names a real file that the
        // editor can decode.
        File file = new File(editor.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.findViewById(R.id.gellery).performClick();
        // Checks that the gallery button asked for a result with ACTION_PICK, then answers that
        // same request as a gallery would.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private static Edit_Image withPhoto() throws Exception {
        Edit_Image editor = editor(0);
        choosePhoto(editor);
        return editor;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a panel with its tool and taps the item at the given position. */
    private static void pick(Edit_Image editor, int tool, int position) {
        editor.findViewById(tool).performClick();
        HorizontalListView panel = tool == R.id.iv_frame ? editor.frameList
                : tool == R.id.iv_sticker ? editor.stickerList : editor.effectList;
        // The item listener is called directly with no view, skipping the touch path, with the
        // position passed as the id.
        panel.performItemClick(null, position, position);
        idle();
    }

    /** Sends one touch event with a pointer at each x, y pair. */
    private static boolean touch(View view, int action, float... xy) {
        // Pointer ids follow array order, so each pointer's index and id are the same.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0 and the x/y precision is 1. The returned flag tells whether
        // the view took the event.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void tap(View view, float x, float y) {
        touch(view, ACTION_DOWN, x, y);
        touch(view, ACTION_UP, x, y);
    }

    private static int middlePixel(Edit_Image editor) {
        // The capture of the picture area is read, so the effects, frame and stickers appear as
        // they would when saved.
        Bitmap picture = editor.captureView(editor.mainLayout);
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    private static void assertNear(int expected, int actual) {
        // The per-channel differences are summed, and a small total is accepted because saved
        // pixels need not match exactly.
        int off = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), off < 24);
    }

    @Test
    public void launcherCreatesAdManagerAndOpensFramePicker() {
        // Cleared first, so a non-null value afterwards proves this launch created the manager.
        Splash.adManager = null;
        Intent next = shadowOf(Robolectric.setupActivity(Splash.class)).getNextStartedActivity();
        assertNotNull(Splash.adManager);
        assertEquals(FrameList.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tappedFrameCellOpensEditorWithThatFrame() throws Exception {
        for (int cell : new int[]{0, 30}) {
            Edit_Image editor = editor(cell);
            // The extra must be the id at the same position in a FrameList's id list. Positions 0
            // and 30 are the first and last cells.
            assertEquals(new FrameList().frameResIds.get(cell), editor.getIntent().getIntExtra("image", 0));
            assertNotNull(editor.selectedFrame.getDrawable());
        }
        // The last cell, frame f20, is named after it.
        assertEquals("Person 20", cell(30).getContentDescription());
    }

    @Test
    public void toolsWaitForGalleryPhoto() throws Exception {
        Edit_Image editor = editor(0);
        // Each of these tools, save included, must answer with the same toast and start nothing
        // until a photo has been picked.
        for (int tool : new int[]{R.id.iv_frame, R.id.iv_sticker, R.id.iv_effect, R.id.iv_rgb, R.id.iv_text, R.id.save}) {
            ShadowToast.reset();
            editor.findViewById(tool).performClick();
            assertEquals("Please Select Gallery Image First.", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(editor).getNextStartedActivity());
        choosePhoto(editor);
        // The check is exact: with no effect, the one-colour photo fills the middle of the
        // capture.
        assertEquals(PHOTO, middlePixel(editor));
        editor.findViewById(R.id.iv_frame).performClick();
        assertEquals(View.VISIBLE, editor.frameList.getVisibility());
    }

    @Test
    public void dragMovesAndPinchEnlargesPhoto() throws Exception {
        ImageView photo = withPhoto().galleryImage;
        float[] fitted = new float[9], moved = new float[9], zoomed = new float[9];
        // DOWN copies this fitted matrix, so every later move is an offset from these values.
        photo.getImageMatrix().getValues(fitted);
        touch(photo, ACTION_DOWN, 100, 100);
        touch(photo, ACTION_MOVE, 150, 120);
        touch(photo, ACTION_UP, 150, 120);
        photo.getImageMatrix().getValues(moved);
        // Dragging from 100,100 to 150,120 must shift the translation by exactly 50 and 20.
        assertEquals(fitted[Matrix.MTRANS_X] + 50, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(fitted[Matrix.MTRANS_Y] + 20, moved[Matrix.MTRANS_Y], 0.01);
        touch(photo, ACTION_DOWN, 100, 100);
        // Pointer index 1 is put into the action's index bits, as a real second-finger down would
        // be.
        touch(photo, ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100);
        // The spacing grows from 40 to 80 px, so the scale doubles about the first midpoint,
        // 120,100.
        touch(photo, ACTION_MOVE, 80, 100, 160, 100);
        photo.getImageMatrix().getValues(zoomed);
        // The pinch's DOWN snapshots the matrix the drag left, so the result is twice the moved
        // scale, not twice the fitted one.
        assertEquals(2 * moved[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X], 0.01);
    }

    @Test
    public void framePanelShowsAssetFrames() throws Exception {
        Edit_Image editor = withPhoto();
        pick(editor, R.id.iv_frame, 1);
        // loadAssetNames sorts the names, so position 1 is the second file by name, the one
        // compared below.
        assertEquals(3, editor.frameList.getCount());
        Bitmap frame = ((BitmapDrawable) editor.selectedFrame.getDrawable()).getBitmap();
        assertTrue(frame.sameAs(BitmapFactory.decodeStream(editor.getAssets().open("frame/2_teal.png"))));
    }

    @Test
    public void stickerPanelAddsOneStickerPerTap() throws Exception {
        Edit_Image editor = withPhoto();
        int children = editor.mainLayout.getChildCount();
        editor.findViewById(R.id.iv_sticker).performClick();
        // Idling lets the panel lay out and get a size before the test taps its middle.
        idle();
        HorizontalListView panel = editor.stickerList;
        // These are real taps through the Gallery's touch handling, not performItemClick. Each tap
        // must add a new sticker, even on the same item.
        tap(panel, panel.getWidth() / 2f, panel.getHeight() / 2f);
        tap(panel, panel.getWidth() / 2f, panel.getHeight() / 2f);
        assertEquals(children + 2, editor.mainLayout.getChildCount());
        // The newest sticker becomes the selected one.
        assertSame(editor.stickerViews.get(1), Edit_Image.selectedSticker);
    }

    @Test
    public void stickerTouchRules() throws Exception {
        Edit_Image editor = withPhoto();
        pick(editor, R.id.iv_sticker, 1);
        StickerView first = (StickerView) editor.stickerViews.get(0);
        // The 64 px square starts centred; a touch beside it is left to the views below.
        float x = editor.mainLayout.getWidth() / 2f, y = editor.mainLayout.getHeight() / 2f;
        // The sticker spans 32 px either side of the centre, so x + 50 misses it and the view
        // refuses the DOWN.
        assertFalse(touch(first, ACTION_DOWN, x + 50, y));
        touch(first, ACTION_DOWN, x, y);
        // A move of 100 px right puts the square at x + 68 to x + 132, so x - 20 is outside it
        // afterwards.
        touch(first, ACTION_MOVE, x + 100, y);
        touch(first, ACTION_UP, x + 100, y);
        assertFalse(touch(first, ACTION_DOWN, x - 20, y));
        x += 100;
        // The scale/rotate handle, dragged twice as far from the centre, doubles the sticker.
        touch(first, ACTION_DOWN, x + 32, y + 32);
        touch(first, ACTION_MOVE, x + 64, y + 64);
        touch(first, ACTION_UP, x + 64, y + 64);
        // x + 50 lies on the doubled square, though it was outside the original one.
        assertTrue(touch(first, ACTION_DOWN, x + 50, y));
        touch(first, ACTION_UP, x + 50, y);
        // A second sticker is selected; a touch on the first selects it and brings it to front.
        pick(editor, R.id.iv_sticker, 0);
        assertNotEquals(first, Edit_Image.selectedSticker);
        // The tap goes through the picture area, so the first sticker must receive it even though
        // the second was added later.
        tap(editor.mainLayout, x + 50, y);
        assertSame(first, Edit_Image.selectedSticker);
        // Being brought to front moves the first sticker to the end of stickerViews.
        assertSame(first, editor.stickerViews.get(1));
        // Turned a quarter clockwise, the delete handle moves from top left to top right.
        touch(first, ACTION_DOWN, x + 64, y + 64);
        // The finger moves from 45° to 135° about the centre at the same distance. With y pointing
        // down, that is a clockwise quarter turn, so the top-left corner at -64,-64 moves to
        // 64,-64.
        touch(first, ACTION_MOVE, x - 64, y + 64);
        touch(first, ACTION_UP, x - 64, y + 64);
        // A tap on the turned delete handle must remove the sticker from the picture area and from
        // the list.
        tap(first, x + 64, y - 64);
        assertEquals(-1, editor.mainLayout.indexOfChild(first));
        assertEquals(1, editor.stickerViews.size());
    }

    @Test
    public void effectPanelRecoloursPhoto() throws Exception {
        Edit_Image editor = withPhoto();
        pick(editor, R.id.iv_effect, 1);
        int grey = middlePixel(editor);
        pick(editor, R.id.iv_effect, 3);
        // Each of the two effects must change the photo, and the two must differ from each other.
        assertNotEquals(PHOTO, grey);
        assertNotEquals(grey, middlePixel(editor));
    }

    @Test
    public void nineteenEffectsGiveNineteenPictures() throws Exception {
        Edit_Image editor = withPhoto();
        Set<Integer> pictures = new HashSet<>();
        for (int effect = 0; effect < 19; effect++) {
            // The panel is not opened first: the item listener is called directly. All 19 effects
            // must give different middle pixels on this photo colour.
            editor.effectList.performItemClick(null, effect, effect);
            pictures.add(middlePixel(editor));
        }
        assertEquals(19, pictures.size());
    }

    @Test
    public void hueBarTintsFrame() throws Exception {
        Edit_Image editor = withPhoto();
        editor.findViewById(R.id.iv_rgb).performClick();
        assertEquals(View.VISIBLE, editor.hueBar.getVisibility());
        // The frame has no filter until the bar moves.
        assertNull(editor.selectedFrame.getColorFilter());
        // setProgress calls the change listener with fromUser false, so the tint must not depend
        // on a user drag.
        editor.hueBar.setProgress(90);
        assertNotNull(editor.selectedFrame.getColorFilter());
    }

    @Test
    public void typedTextComesBackAsSticker() throws Exception {
        Edit_Image editor = withPhoto();
        editor.findViewById(R.id.iv_text).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The editor must ask for this request code, which it matches the text result on.
        assertEquals(102, request.requestCode);
        AddTextActivity screen = (AddTextActivity) Start.open(request.intent);
        ((EditText) screen.findViewById(R.id.et_text)).setText("Hello");
        screen.findViewById(R.id.btn_done).performClick();
        assertTrue(screen.isFinishing());
        // The screen's own result code is passed back with null data, so the text reaches the
        // editor only through AddTextActivity.textBitmap.
        shadowOf(editor).receiveResult(request.intent, shadowOf(screen).getResultCode(), null);
        idle();
        assertSame(editor.stickerViews.get(0), Edit_Image.selectedSticker);
        Bitmap picture = editor.captureView(editor.mainLayout);
        int white = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            // Counts pure white pixels along the middle row. The white text over its shadow must
            // leave several of them.
            white += picture.getPixel(x, picture.getHeight() / 2) == Color.WHITE ? 1 : 0;
        }
        assertTrue(white > 10);
    }

    @Test
    public void emptyTextIsRefused() {
        AddTextActivity screen = Robolectric.setupActivity(AddTextActivity.class);
        // The field is empty, so trimming leaves nothing: a toast appears and the screen does not
        // finish.
        screen.findViewById(R.id.btn_done).performClick();
        assertEquals("Please Enter Text.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void saveWritesPictureThenOpensSaveShare() throws Exception {
        // A file stands where the folder should be, so nothing can be written.
        File folder = new File(Environment.getExternalStorageDirectory(), AssetUtils.folderName);
        assertTrue(folder.createNewFile());
        Edit_Image failing = withPhoto();
        // Cleared so that a path left by an earlier test cannot pass the null check.
        AssetUtils.savedPath = null;
        // Starts left over from picking the photo are dropped, so the check below sees only what
        // the save click started.
        shadowOf(failing).clearNextStartedActivities();
        failing.findViewById(R.id.save).performClick();
        assertNull(AssetUtils.savedPath);
        assertNull(shadowOf(failing).getNextStartedActivity());
        assertEquals("Image Not Saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(folder.delete());
        // Runs once without and once with the storage permission. Saving goes ahead both times,
        // and the permission is requested only when it was not already granted.
        for (boolean granted : new boolean[]{false, true}) {
            Edit_Image editor = withPhoto();
            if (granted) {
                shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            pick(editor, R.id.iv_effect, 3);
            pick(editor, R.id.iv_sticker, 0);
            editor.findViewById(R.id.save).performClick();
            Bitmap saved = BitmapFactory.decodeFile(AssetUtils.savedPath);
            int x = saved.getWidth() / 2, y = saved.getHeight() / 2;
            // The frame drawable's top-left pixel must appear at the saved picture's corner, so
            // the frame lies over the photo there.
            int frame = BitmapFactory.decodeResource(editor.getResources(), R.drawable.f31).getPixel(0, 0);
            // The sticker's centre pixel must be at the centre of the saved picture.
            int sticker = BitmapFactory.decodeStream(editor.getAssets().open("sticker/1_circle.png")).getPixel(32, 32);
            assertNear(frame, saved.getPixel(2, 2));
            assertNear(sticker, saved.getPixel(x, y));
            // The negative photo, also where the sticker's delete handle would be in edit mode.
            assertNear(Color.rgb(55, 155, 205), saved.getPixel(x - 60, y));
            assertNear(Color.rgb(55, 155, 205), saved.getPixel(x - 31, y - 31));
            Intent next = shadowOf(editor).getNextStartedActivity();
            assertEquals(SaveShare.class.getName(), next.getComponent().getClassName());
            assertEquals(granted, shadowOf(editor).getLastRequestedPermission() == null);
        }
    }

    @Test
    public void saveShareShowsPictureAndSharesFile() throws Exception {
        Edit_Image editor = withPhoto();
        editor.findViewById(R.id.save).performClick();
        SaveShare screen = (SaveShare) Start.open(shadowOf(editor).getNextStartedActivity());
        ImageView shown = screen.findViewById(R.id.iv_saved);
        // The same object, not a copy: the screen shows the shared capturedBitmap field.
        assertSame(AssetUtils.capturedBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        screen.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Opening the shared URI through the content resolver must give the same pixels as the
        // file at savedPath.
        try (InputStream in = screen.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertTrue(BitmapFactory.decodeStream(in).sameAs(BitmapFactory.decodeFile(AssetUtils.savedPath)));
        }
    }

    @Test
    public void backAsksBeforeDiscarding() throws Exception {
        Edit_Image editor = editor(0);
        // No photo is picked, so back must ask even in an untouched editor.
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView stay = dialog.findViewById(R.id.btn_no);
        // The button's text is checked so that the button that keeps the editor open is known to
        // be the one labelled for staying.
        assertEquals("Stay Here", stay.getText().toString());
        stay.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        // The second back press shows a new dialog, and its yes button must finish the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void tapOnPictureDeselectsStickerAndClosesPanel() throws Exception {
        Edit_Image editor = withPhoto();
        pick(editor, R.id.iv_sticker, 0);
        StickerView sticker = (StickerView) editor.stickerViews.get(0);
        // This is the top-left corner of the centred 64 px sticker, where its delete handle sits
        // in edit mode.
        float x = editor.mainLayout.getWidth() / 2f - 32, y = editor.mainLayout.getHeight() / 2f - 32;
        // A point at 10,10 is far from the sticker, so the tap lands on the picture area.
        tap(editor.mainLayout, 10, 10);
        assertEquals(View.GONE, editor.stickerList.getVisibility());
        // Out of edit mode the delete handle is gone, so a touch there is not taken.
        assertFalse(touch(sticker, ACTION_DOWN, x - 5, y - 5));
    }
}
