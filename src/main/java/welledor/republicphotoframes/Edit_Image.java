/*
 * Hosts a photo editor in which the user picks a gallery image, then frames it with asset images,
 * places stickers and text bitmaps over it, applies effects, tints the frame and saves a snapshot.
 * onCreate binds the views and the list listeners, and onClick routes the toolbar buttons. The
 * sticker, frame, effect, hue, text and save tools stay locked until imageSelected is set by a
 * successful gallery pick. Each tool first calls resetMenuColors, so only one panel is open and
 * one button is highlighted at a time. Saving draws mainLayout into a bitmap, writes it as a JPEG
 * and then opens SaveShare.
 */
package welledor.republicphotoframes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import unnamed.AdCallback;
import unnamed.AssetUtils;
import unnamed.DeselectListener;
import unnamed.EffectAdapter;
import unnamed.EffectFilters;
import unnamed.EffectItem;
import unnamed.FrameAdapter;
import unnamed.ImageTouchListener;
import unnamed.PermissionUtils;
import unnamed.StickerAdapter;
import unnamed.StickerView;

public class Edit_Image extends AppCompatActivity implements View.OnClickListener {

    public FrameAdapter frameAdapter;
    public StickerAdapter stickerAdapter;
    /**
     * frameList and stickerList get a fresh adapter each time their button is pressed, and both
     * read the shared AssetUtils.assetNames; effectList gets its adapter once, in setupEffectList.
     */
    public HorizontalListView frameList, stickerList, effectList;
    public EffectAdapter effectAdapter;
    public ArrayList<EffectItem> effectItems;
    public TextView saveLabel, galleryLabel, frameLabel, stickerLabel, effectLabel, rgbLabel, textLabel;
    public ImageView galleryButton, galleryImage, stickerButton, frameButton, effectButton, rgbButton, textButton, saveButton;
    public ImageView selectedFrame;
    public SeekBar hueBar;
    /**
     * Static, so it is shared by every instance of this activity and outlives any one of them. It
     * is null until the first sticker is added, which is why deselectListener and
     * setSelectedSticker check it. Since every sticker is selected when it is added, it is
     * non-null by the time a sticker can report onSelected.
     */
    public static StickerView selectedSticker = null;
    public FrameLayout mainLayout;


    /**
     * onBringToFront keeps this list ordered by moving a raised sticker to its end; onDeleted
     * removes entries.
     */
    public ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * Set only in onActivityResult for a successful gallery pick; onClick shows a toast instead of
     * opening a tool while it is false.
     */
    public boolean imageSelected = false;
    public Animation showAnimation, hideAnimation;

    /**
     * Takes the current sticker out of edit mode but keeps the selectedSticker reference;
     * resetMenuColors runs it first, so opening any tool or tapping mainLayout deselects the
     * sticker visually.
     */
    public DeselectListener deselectListener = () -> {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
    };
    public Typeface typeface;



    /**
     * Wraps bitmap in a StickerView, wires its move, select and delete callbacks to this
     * activity's state, adds it on top of mainLayout and makes it the selected sticker.
     */
    public final void addSticker(Bitmap bitmap) {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onBringToFront(StickerView stickerView) {
                int index = stickerViews.indexOf(stickerView);
                // A sticker that is already last needs no move. Otherwise, for a list [A, B, C],
                // raising B gives index 1, removes B and appends it, giving [A, C, B].
                if (index == stickerViews.size() - 1) {
                    return;
                }
                View removed = stickerViews.remove(index);
                stickerViews.add(stickerViews.size(), removed);
            }

            @Override
            public void onSelected(StickerView stickerView) {
                // Clears the edit flag on the previous sticker before switching, so only the
                // tapped sticker shows as being edited.
                selectedSticker.setInEdit(false);
                selectedSticker = stickerView;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onDeleted() {
                // Uses the captured sticker rather than a callback argument, and removes it from
                // both the tracking list and the layout so the two stay in step.
                stickerViews.remove(sticker);
                mainLayout.removeView(sticker);
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER);
        sticker.setLayoutParams(new FrameLayout.LayoutParams(300, 300, Gravity.CENTER));
        // Added as the last child, so it draws above the children already in mainLayout.
        mainLayout.addView(sticker, layoutParams);
        stickerViews.add(sticker);
        // Selecting the new sticker right away puts it in edit mode and takes the previous one
        // out.
        setSelectedSticker(sticker);
    }

    /**
     * Builds a fresh list of 19 entries, all using the same drawable. The count must match the 19
     * cases (0 to 18) in setupEffectList's switch, because a tap on a position with no case
     * changes nothing.
     */
    public final void populateEffects() {
        effectItems = new ArrayList<EffectItem>();
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
    }

    /**
     * Must run after effectList has been found. onCreate calls it once, so the effect adapter is
     * never rebuilt the way the frame and sticker adapters are.
     */
    public final void setupEffectList() {
        populateEffects();
        effectAdapter = new EffectAdapter(this, effectItems);
        effectList.setAdapter(effectAdapter);
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped position so the adapter can highlight that row, then redraws
                // the rows before the effect is applied to the user's photo, not to the frame.
                effectAdapter.setSelectedPosition(position);
                effectAdapter.notifyDataSetChanged();
                // Each list position applies its own effect to the gallery image
                switch (position) {
                    case 0:
                        EffectFilters.applyEffect0(galleryImage);
                        break;
                    case 1:
                        EffectFilters.applyEffect1(galleryImage);
                        break;
                    case 2:
                        EffectFilters.applyEffect2(galleryImage);
                        break;
                    case 3:
                        EffectFilters.applyEffect3(galleryImage);
                        break;
                    case 4:
                        EffectFilters.applyEffect4(galleryImage);
                        break;
                    case 5:
                        EffectFilters.applyEffect5(galleryImage);
                        break;
                    case 6:
                        EffectFilters.applyEffect6(galleryImage);
                        break;
                    case 7:
                        EffectFilters.applyEffect7(galleryImage);
                        break;
                    case 8:
                        EffectFilters.applyEffect8(galleryImage);
                        break;
                    case 9:
                        EffectFilters.applyEffect9(galleryImage);
                        break;
                    case 10:
                        EffectFilters.applyEffect10(galleryImage);
                        break;
                    case 11:
                        EffectFilters.applyEffect11(galleryImage);
                        break;
                    case 12:
                        EffectFilters.applyEffect12(galleryImage);
                        break;
                    case 13:
                        EffectFilters.applyEffect13(galleryImage);
                        break;
                    case 14:
                        EffectFilters.applyEffect14(galleryImage);
                        break;
                    case 15:
                        EffectFilters.applyEffect15(galleryImage);
                        break;
                    case 16:
                        EffectFilters.applyEffect16(galleryImage);
                        break;
                    case 17:
                        EffectFilters.applyEffect17(galleryImage);
                        break;
                    case 18:
                        EffectFilters.applyEffect18(galleryImage);
                        break;
                }
            }
        });
    }

    @SuppressLint("WrongConstant")
    public final void resetMenuColors() {
        deselectListener.onDeselect();
        saveButton.setColorFilter(getResources().getColor(R.color.white));
        frameButton.setColorFilter(getResources().getColor(R.color.white));
        galleryButton.setColorFilter(getResources().getColor(R.color.white));
        stickerButton.setColorFilter(getResources().getColor(R.color.white));
        textButton.setColorFilter(getResources().getColor(R.color.white));
        effectButton.setColorFilter(getResources().getColor(R.color.white));
        rgbButton.setColorFilter(getResources().getColor(R.color.white));
        galleryLabel.setTextColor(getResources().getColor(R.color.white));
        frameLabel.setTextColor(getResources().getColor(R.color.white));
        stickerLabel.setTextColor(getResources().getColor(R.color.white));
        effectLabel.setTextColor(getResources().getColor(R.color.white));
        rgbLabel.setTextColor(getResources().getColor(R.color.white));
        textLabel.setTextColor(getResources().getColor(R.color.white));
        saveLabel.setTextColor(getResources().getColor(R.color.white));

        // Each panel is animated out only if it is showing, so panels that are already hidden
        // don't replay the hide animation.
        if (frameList.getVisibility() == View.VISIBLE) {
            frameList.startAnimation(hideAnimation);
            frameList.setVisibility(View.GONE);
        }
        if (stickerList.getVisibility() == View.VISIBLE) {
            stickerList.startAnimation(hideAnimation);
            stickerList.setVisibility(View.GONE);
        }
        if (effectList.getVisibility() == View.VISIBLE) {
            effectList.startAnimation(hideAnimation);
            effectList.setVisibility(View.GONE);
        }
        if (hueBar.getVisibility() == View.VISIBLE) {
            hueBar.startAnimation(hideAnimation);
            hueBar.setVisibility(View.GONE);
        }
    }

    /**
     * position indexes AssetUtils.assetNames, so that list must hold frame names. Pressing the
     * frame button reloads it with "frame" before the list is shown. The decoded bitmap is also
     * kept in AssetUtils.currentBitmap. On an IOException the error is logged and the shown frame
     * is left unchanged.
     */
    public final void setFrameFromAsset(int position) {
        AssetManager assetManager = getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(AssetUtils.assetNames.get(position));
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            AssetUtils.currentBitmap = bitmap;
            selectedFrame.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders view and all its children into a new ARGB_8888 bitmap at 4 bytes a pixel, so a 1280
     * by 720 layout costs 3,686,400 bytes. The view must already be laid out, since
     * Bitmap.createBitmap throws IllegalArgumentException for a width or height of 0.
     */
    public final Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick or text screen leaves the editor as it
        // was.
        if (resultCode == RESULT_OK) {
            // 101 is the gallery pick started from onClick; a successful pick unlocks the other
            // tools and starts touch handling on the photo.
            if (requestCode == 101) {
                Uri selectedImage = data.getData();
                imageSelected = true;
                galleryImage.setImageURI(selectedImage);
                galleryImage.setOnTouchListener(new ImageTouchListener());
            }
            // 102 is the AddTextActivity result. Its bitmap is read from the static
            // AddTextActivity.textBitmap, which must be set before that screen returns OK. It then
            // goes through the same sticker setup as addSticker.
            if (requestCode == 102) {
                final StickerView sticker = new StickerView(this);
                sticker.setBitmap(AddTextActivity.textBitmap);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onBringToFront(StickerView stickerView) {
                        int index = stickerViews.indexOf(stickerView);
                        if (index == stickerViews.size() - 1) {
                            return;
                        }
                        View removed = stickerViews.remove(index);
                        stickerViews.add(stickerViews.size(), removed);
                    }

                    @Override
                    public void onSelected(StickerView stickerView) {
                        selectedSticker.setInEdit(false);
                        selectedSticker = stickerView;
                        selectedSticker.setInEdit(true);
                    }

                    @Override
                    public void onDeleted() {
                        stickerViews.remove(sticker);
                        mainLayout.removeView(sticker);
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER);
                sticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                mainLayout.addView(sticker, layoutParams);
                stickerViews.add(sticker);
                setSelectedSticker(sticker);
            }
        }
    }


    @Override
    public void onBackPressed() {
        showDiscardDialog();

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The gallery button is the only tool usable before an image is chosen; the result
            // comes back to onActivityResult with request code 101.
            case R.id.gellery:
                galleryButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                galleryLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 101);
                break;
            case R.id.iv_sticker:
                if (imageSelected) {
                    // Captured before resetMenuColors, which hides every panel. A first tap sees
                    // GONE and opens the list; a second tap sees VISIBLE and takes the else
                    // branch, which leaves the list closed.
                    int visibility = stickerList.getVisibility();
                    resetMenuColors();
                    // Replaces the shared AssetUtils.assetNames with the sticker entries, which
                    // the sticker list's click handler then indexes by position.
                    AssetUtils.loadAssetNames("sticker", this);
                    stickerAdapter = new StickerAdapter(AssetUtils.assetNames, this);
                    stickerList.setAdapter(stickerAdapter);
                    if (visibility == View.GONE) {
                        stickerButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                        stickerLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        stickerList.setVisibility(View.VISIBLE);
                        stickerList.startAnimation(showAnimation);
                    } else {
                        stickerList.setVisibility(View.GONE);
                        stickerList.startAnimation(hideAnimation);
                    }
                } else {
                    Toast.makeText(this, "Please Select Gallery Image First.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_frame:
                if (imageSelected) {
                    int visibility = frameList.getVisibility();
                    resetMenuColors();
                    // Because frames and stickers share AssetUtils.assetNames, the list most
                    // recently opened decides which names the positions map to.
                    AssetUtils.loadAssetNames("frame", this);
                    frameAdapter = new FrameAdapter(AssetUtils.assetNames, this);
                    frameList.setAdapter(frameAdapter);
                    if (visibility == View.GONE) {
                        frameButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                        frameLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        frameList.setVisibility(View.VISIBLE);
                        frameList.startAnimation(showAnimation);
                    } else {
                        frameList.startAnimation(hideAnimation);
                        frameList.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(this, "Please Select Gallery Image First.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_effect:
                if (imageSelected) {
                    int visibility = effectList.getVisibility();
                    resetMenuColors();
                    // The effect panel keeps the adapter built in setupEffectList, so no asset
                    // reload is needed here.
                    if (visibility == View.GONE) {
                        effectButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                        effectLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        effectList.setVisibility(View.VISIBLE);
                        effectList.startAnimation(showAnimation);
                    } else {
                        effectList.startAnimation(hideAnimation);
                        effectList.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(this, "Please Select Gallery Image First.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_rgb:
                if (imageSelected) {
                    int visibility = hueBar.getVisibility();
                    resetMenuColors();
                    if (visibility == View.GONE) {
                        rgbButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                        rgbLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        hueBar.setVisibility(View.VISIBLE);
                        hueBar.startAnimation(showAnimation);
                    } else {
                        hueBar.startAnimation(hideAnimation);
                        hueBar.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(this, "Please Select Gallery Image First.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_text:
                if (imageSelected) {
                    // Not a toggle: every tap opens AddTextActivity, and its result adds a text
                    // sticker under request code 102.
                    resetMenuColors();
                    textButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                    textLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                    intent = new Intent(this, AddTextActivity.class);
                    startActivityForResult(intent, 102);
                } else {
                    Toast.makeText(this, "Please Select Gallery Image First.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fl_Main:
                // Tapping the layout background closes any open panel and takes the sticker out of
                // edit mode.
                resetMenuColors();
                break;
            case R.id.save:
                if (imageSelected) {
                    resetMenuColors();
                    saveButton.setColorFilter(getResources().getColor(R.color.colorAccent));
                    saveLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                    // Runs after resetMenuColors, so no sticker is in edit mode when mainLayout is
                    // drawn into the bitmap.
                    AssetUtils.capturedBitmap = captureView(mainLayout);
                    // A failed write shows a toast and stops, so SaveShare is never opened for an
                    // image that was not stored.
                    if (!saveImageToGallery(AssetUtils.capturedBitmap)) {
                        Toast.makeText(this, "Image Not Saved.", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // When PermissionUtils.check returns true, SaveShare starts only from the
                    // callback's onComplete after Splash.adManager.show; otherwise it starts at
                    // once.
                    if (PermissionUtils.check(Edit_Image.this, true)) {
                        Splash.adManager.show(new AdCallback() {
                            @Override
                            public void onComplete() {
                                super.onComplete();
                                startActivity(new Intent(Edit_Image.this, SaveShare.class));
                            }
                        });
                    } else
                        startActivity(new Intent(this, SaveShare.class));


                } else {
                    Toast.makeText(this, "Please Select Gallery Image First.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit__image);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        typeface = AssetUtils.getTypeface(this);

        selectedFrame = findViewById(R.id.selectedFrame);
        Intent intent = getIntent();
        // The starting frame is the drawable resource id passed in the "image" extra, which
        // defaults to 0 when the extra is absent.
        selectedFrame.setImageResource(intent.getIntExtra("image", 0));

        saveLabel = findViewById(R.id.tv_save);
        saveLabel.setTypeface(typeface);

        galleryLabel = findViewById(R.id.tv_gallery);
        galleryLabel.setTypeface(typeface);

        frameLabel = findViewById(R.id.tv_frame);
        frameLabel.setTypeface(typeface);

        stickerLabel = findViewById(R.id.tv_sticker);
        stickerLabel.setTypeface(typeface);

        effectLabel = findViewById(R.id.tv_effect);
        effectLabel.setTypeface(typeface);

        rgbLabel = findViewById(R.id.tv_rgb);
        rgbLabel.setTypeface(typeface);

        textLabel = findViewById(R.id.tv_text);
        textLabel.setTypeface(typeface);

        galleryButton = findViewById(R.id.gellery);
        galleryImage = findViewById(R.id.ic_gal_image);
        stickerButton = findViewById(R.id.iv_sticker);
        frameButton = findViewById(R.id.iv_frame);
        effectButton = findViewById(R.id.iv_effect);
        rgbButton = findViewById(R.id.iv_rgb);
        textButton = findViewById(R.id.iv_text);
        saveButton = findViewById(R.id.save);
        hueBar = findViewById(R.id.huebar);
        mainLayout = findViewById(R.id.fl_Main);
        stickerList = findViewById(R.id.hsv_sticker);
        frameList = findViewById(R.id.hsv_frame);
        effectList = findViewById(R.id.hsv_effect);

        // Loaded before any toggle can run, since every panel open and close in onClick and
        // resetMenuColors uses these.
        showAnimation = AssetUtils.getShowAnimation(this);
        hideAnimation = AssetUtils.getHideAnimation(this);

        galleryButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        rgbButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);


        // A frame tap highlights the row and swaps the frame image to the asset at the same
        // position in AssetUtils.assetNames.
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                frameAdapter.setSelectedPosition(position);
                frameAdapter.notifyDataSetChanged();
                setFrameFromAsset(position);
            }
        });

        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Each tap decodes the asset at that position and adds a new sticker, so tapping
                // the same item twice places two stickers. On an IOException nothing is added.
                stickerAdapter.setSelectedPosition(position);
                stickerAdapter.notifyDataSetChanged();
                AssetManager assetManager = getAssets();
                InputStream istr;
                Bitmap bitmap = null;
                try {
                    istr = assetManager.open(AssetUtils.assetNames.get(position));
                    bitmap = BitmapFactory.decodeStream(istr);
                    istr.close();
                    addSticker(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Called here, after effectList has been found, because setupEffectList sets its adapter
        // and click listener.
        setupEffectList();

        // Only onProgressChanged acts. MULTIPLY tints the frame so that white pixels take on the
        // chosen colour and black ones stay black.
        hueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Tints the frame with a random colour on every change
                Random rand=new Random();
                selectedFrame.setColorFilter(new PorterDuffColorFilter(Color.rgb(rand.nextInt(255),rand.nextInt(255),rand.nextInt(255)), PorterDuff.Mode.MULTIPLY));
            }
        });
    }

    /**
     * Not cancelable, so back and outside taps can't dismiss it; only Stay Here or Go Back closes
     * it, and the rate button is hidden. Go Back finishes the activity and then dismisses the
     * dialog.
     */
    public final void showDiscardDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dailog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView dialogText = dialog.findViewById(R.id.txt_dia);
        dialogText.setText("Are You Sure ? \nDiscard this Image !");
        dialogText.setTypeface(typeface);
        TextView stayButton = dialog.findViewById(R.id.btn_no);
        stayButton.setText("Stay Here");
        stayButton.setTypeface(typeface);
        stayButton.setOnClickListener(v -> dialog.dismiss());
        TextView goBackButton = dialog.findViewById(R.id.btn_yes);
        goBackButton.setText("Go Back");
        goBackButton.setTypeface(typeface);
        goBackButton.setOnClickListener(v -> {
            finish();
            dialog.dismiss();
        });
        TextView rateButton = dialog.findViewById(R.id.btn_rate);
        rateButton.setVisibility(View.GONE);
        dialog.show();

    }



    /**
     * Writes bmp as a JPEG at quality 100 into AssetUtils.folderName under the external storage
     * root. The name follows Photo_yyyyMMdd_HHmmss.jpeg, so two saves within the same second share
     * a name and the second overwrites the first. Returns false, leaving savedPath as it was, when
     * the write fails.
     */
    public final boolean saveImageToGallery(Bitmap bmp) {
        Log.v("TAG", "saveImageInCache is called");
        File root = Environment.getExternalStorageDirectory().getAbsoluteFile();
        // The mkdirs result is ignored. If the folder can't be made, the FileOutputStream below
        // throws and the method returns false.
        File dir = new File(root.getAbsolutePath() + "/" + AssetUtils.folderName);

        dir.mkdirs();

        String fileName = "Photo_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File file = new File(dir, fileName);
        file.renameTo(file);
        String fileUri = "file://" + root.getAbsolutePath() + "/" + AssetUtils.folderName + "/" + fileName;
        Log.d("cache uri=", fileUri);
        try {
            OutputStream strm;
            strm = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, strm);
            strm.flush();

            strm.close();
            // Set only after the stream has been flushed and closed, so it always names a fully
            // written file.
            AssetUtils.savedPath = root.getAbsolutePath() + "/" + AssetUtils.folderName + "/" + fileName;
            // Broadcasts the new file's URI so the media scanner indexes it and gallery apps can
            // list it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);

        } catch (Exception e) {
            // The failure is logged and returned; the caller then opens no SaveShare.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Clears the edit flag on any previous sticker, then puts view in edit mode; view must not be
     * null. Passing the sticker that is already selected turns it off and back on, so it ends up
     * in edit mode.
     */
    public final void setSelectedSticker(StickerView view) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        selectedSticker = view;
        view.setInEdit(true);
    }
}
