/*
 * Lets the user style a line of text and turn it into a sticker bitmap, while a native ad loads
 * into the same screen. onCreateView starts the ad request and then binds the views. Views for the
 * color slider, seekbar and four style toggles change the shared static editText directly. Each
 * style toggle rebuilds the typeface from the asset at index AdapterPos of fontList. The OK button
 * draws the text container into a bitmap, crops its transparent border after two 500 ms delays and
 * passes it to ExplosureActivity; OK and Cancel both close the fragment through
 * ExplosureActivity.remove().
 */
package com.dalledex.doubleexposure.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dalledex.doubleexposure.R;
import com.dalledex.doubleexposure.activity.ExplosureActivity;
import com.dalledex.doubleexposure.adapter.ClgTextFontsAdapter;
import com.dalledex.doubleexposure.add.AddOptimization;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.github.naz013.colorslider.ColorSlider;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The fragment is its own click, seekbar and ad listener, so bindView and onCreateView register
 * `this` on every control and on the native ad.
 */
public class TextFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdListener {
    /**
     * editText is static, so each new view binding overwrites the one left by an earlier instance;
     * onDestroyView clears it so that it does not keep a destroyed view alive.
     */
    LinearLayout stickerContainer;
    public static EditText editText;
    public NativeAd nativeAd;
    private LinearLayout ll_bold, ll_italic, ll_bold_italic, ll_normal;
    private ImageView bold, italic, bold_italic, normal;
    private SeekBar seekbar;
    /**
     * Track which style toggle is on; each "turn on" branch sets its own flag and clears the other
     * three, so after such a branch exactly one is true. All start false.
     */
    boolean isNormal, isBold, isItalic, isBoldItalic;
    FrameLayout mainContainer;
    private FrameLayout ok_btn, cancel_btn;
    /**
     * Index into fontList used by every style toggle; it starts at 0 (the first asset file) and is
     * static, so it is shared by all instances. With an empty fonts folder,
     * fontList.get(AdapterPos) throws IndexOutOfBoundsException.
     */
    public static int AdapterPos = 0;

    private ColorSlider color_slider;
    /**
     * Holds the rendered sticker between the two delayed steps of the OK flow, so the second step
     * crops what the first one drew.
     */
    static Bitmap stickerBitmap;
    private ArrayList<String> fontList;
    private RecyclerView fonts;

    // Crops the fully transparent rows and columns around the content.
    static Bitmap cropTransparentEdges(Bitmap sticker) {

        int sticker_width_original = sticker.getWidth();
        int sticker_height_original = sticker.getHeight();
        int[] allPixels = new int[sticker.getWidth() * sticker.getHeight()];
        sticker.getPixels(allPixels, 0, sticker.getWidth(), 0, 0, sticker.getWidth(), sticker.getHeight());
        // These defaults stand when no pixel qualifies: for a fully transparent bitmap, all four
        // scans find nothing and the whole bitmap is returned uncropped.
        int firstX = 0, firstY = 0;
        int lastX = sticker_width_original - 1, lastY = sticker_height_original - 1;

        // Finds the leftmost column holding any qualifying pixel; getPixels stored rows one after
        // another with stride equal to the width, hence the index x + y * width.
        loop:
        for (int x = 0; x < sticker.getWidth(); x++) {
            for (int y = 0; y < sticker.getHeight(); y++) {
                // Color.TRANSPARENT is 0, so any pixel whose packed ARGB value is nonzero counts
                // as content, even one with alpha 0 but a nonzero color.
                if (allPixels[x + (y * sticker.getWidth())] != Color.TRANSPARENT) {
                    firstX = x;
                    break loop;
                }
            }
        }
        // The inner scan starts at firstX because columns left of it are already known to be
        // transparent.
        loop:
        for (int y = 0; y < sticker.getHeight(); y++) {
            for (int x = firstX; x < sticker.getWidth(); x++) {
                if (allPixels[x + (y * sticker.getWidth())] != Color.TRANSPARENT) {
                    firstY = y;
                    break loop;
                }
            }
        }
        // The right and bottom scans stop at firstX and firstY, since nothing before those bounds
        // can hold content.
        loop:
        for (int x = sticker.getWidth() - 1; x >= firstX; x--) {
            for (int y = sticker.getHeight() - 1; y >= firstY; y--) {
                if (allPixels[x + (y * sticker.getWidth())] != Color.TRANSPARENT) {
                    lastX = x;
                    break loop;
                }
            }
        }
        loop:
        for (int y = sticker.getHeight() - 1; y >= firstY; y--) {
            for (int x = sticker.getWidth() - 1; x >= firstX; x--) {
                if (allPixels[x + (y * sticker.getWidth())] != Color.TRANSPARENT) {
                    lastY = y;
                    break loop;
                }
            }
        }
        // Example: a 100x50 bitmap whose content spans x 10..89 and y 5..44 yields
        // createBitmap(sticker, 10, 5, 80, 40).
        return Bitmap.createBitmap(sticker, firstX, firstY, lastX - firstX + 1, lastY - firstY + 1);
    }

    /**
     * Shows the fonts in a single horizontal row; the adapter receives the same fontList that the
     * style toggles index with AdapterPos.
     */
    private void bindData() {
        GridLayoutManager layoutManager
                = new GridLayoutManager(getActivity(), 1, LinearLayoutManager.HORIZONTAL, false);
        fonts.setLayoutManager(layoutManager);

        fontList = listAssetFiles("fonts");

        ClgTextFontsAdapter clgTextFontsAdapter = new ClgTextFontsAdapter(fontList, getActivity());
        fonts.setAdapter(clgTextFontsAdapter);

    }

    /**
     * Must run on the freshly inflated view, before any click or seekbar event, because every
     * handler reads the fields assigned here; fonts has to be found before bindData uses it.
     */
    private void bindView(View v) {
        editText = v.findViewById(R.id.editText);
        ll_bold = v.findViewById(R.id.ll_bold);
        ll_italic = v.findViewById(R.id.ll_italic);
        ll_bold_italic = v.findViewById(R.id.ll_bold_italic);
        ll_normal = v.findViewById(R.id.ll_normal);
        stickerContainer = v.findViewById(R.id.stick_text);
        bold = v.findViewById(R.id.bold);
        italic = v.findViewById(R.id.italic);
        bold_italic = v.findViewById(R.id.bold_italic);
        normal = v.findViewById(R.id.normal);
        fonts = v.findViewById(R.id.fonts);
        seekbar = v.findViewById(R.id.seekbar);


        ok_btn = v.findViewById(R.id.ok_btn);
        cancel_btn = v.findViewById(R.id.cancel_btn);

        color_slider = v.findViewById(R.id.color_slider);
        color_slider.setListener(new ColorSlider.OnColorSelectedListener() {
            @Override
            public void onColorChanged(int position, int color) {
                // The color goes straight onto editText, so the bitmap captured on OK carries it.
                editText.setTextColor(color);

            }
        });


        ll_bold.setOnClickListener(this);
        ll_normal.setOnClickListener(this);
        ll_bold_italic.setOnClickListener(this);
        ll_italic.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);
        seekbar.setOnSeekBarChangeListener(this);
        bindData();

    }

    /**
     * Returns each asset under path, prefixed with "path/"; on IOException it prints the stack
     * trace and returns the empty list.
     */
    private ArrayList<String> listAssetFiles(String path) {
        ArrayList<String> fontList = new ArrayList<>();
        String[] list;
        try {
            list = getActivity().getAssets().list(path);
            if (list.length > 0) {
                for (String file : list) {
                    fontList.add(path + "/" + file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fontList;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // mainContainer is looked up before loadAd, so onAdLoaded, which fires later and
        // asynchronously, has a container to add the ad view to.
        View v = inflater.inflate(R.layout.fragment_text, container, false);
        FacebookSdk.sdkInitialize(getActivity());
        AppEventsLogger.activateApp(getActivity());


        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);

        AddOptimization.loadAdAudience();
        //=============BgAddContainer===========================
        mainContainer = v.findViewById(R.id.MainContainer);
        nativeAd = new NativeAd(getActivity(), AddOptimization.BG_Native_KEY);
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
        // Placeholder only; bindData replaces it with the asset list.
        fontList = new ArrayList<>();
        bindView(v);
        // ADJUST_PAN pans the window instead of resizing the layout when the keyboard opens, and
        // STATE_HIDDEN keeps the keyboard closed when the screen is entered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return v;


    }

    /**
     * Draws the view at its current size into an ARGB_8888 bitmap, so areas the view leaves
     * undrawn stay at alpha 0 for cropTransparentEdges to trim. A view with zero width or height
     * makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public static Bitmap loadBitmapFromView(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(c);
        return b;
    }

    public static void manageBackPress() {
        ExplosureActivity.remove();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                // OK flow: after 500 ms the container is drawn into a bitmap; after another 500 ms
                // that bitmap is cropped, handed to ExplosureActivity.addStickerBitmap and the
                // fragment is closed, about one second in all. new Handler() binds to the main
                // looper here because onClick runs on the UI thread, and the view drawing needs
                // that thread.
                stickerContainer.setDrawingCacheEnabled(true);
                stickerContainer.buildDrawingCache();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // On the first capture the drawn bitmap is copied with
                        // createBitmap(Bitmap); on later captures the drawn bitmap is kept as it
                        // is.
                        if (stickerBitmap == null) {
                            stickerBitmap = Bitmap.createBitmap(loadBitmapFromView(stickerContainer));
                        } else {
                            stickerBitmap = loadBitmapFromView(stickerContainer);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stickerBitmap = cropTransparentEdges(stickerBitmap);
                                ExplosureActivity.addStickerBitmap(stickerBitmap);
                                manageBackPress();
                            }
                        }, 500);
                    }

                }, 500);
                break;
            case R.id.cancel_btn:
                manageBackPress();
                break;

            // Each toggle follows one pattern: turning on applies its style to the current font
            // and switches the other three icons off; turning off reapplies the current font as
            // NORMAL and flips only its own icon.
            case R.id.ll_bold:
                if (isBold) {
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), fontList.get(AdapterPos));
                    editText.setTypeface(typeface, Typeface.NORMAL);
                    bold.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.off_switch));
                    isBold = false;
                } else {
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), fontList.get(AdapterPos));
                    editText.setTypeface(typeface, Typeface.BOLD);
                    bold.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.on_switch));
                    bold_italic.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.off_switch));
                    italic.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.off_switch));
                    normal.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.off_switch));
                    isBold = true;
                    isItalic = false;
                    isBoldItalic = false;
                    isNormal = false;
                }
                break;
            case R.id.ll_normal:
                // Unlike the other toggles, turning Normal off only flips its icon and flag and
                // leaves the typeface as it is.
                if (isNormal) {
                    normal.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.off_switch));
                    isNormal = false;
                } else {
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), fontList.get(AdapterPos));
                    editText.setTypeface(typeface, Typeface.NORMAL);
                    normal.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.on_switch));
                    italic.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.off_switch));
                    bold.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.off_switch));
                    bold_italic.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.off_switch));
                    isNormal = true;
                    isBold = false;
                    isItalic = false;
                    isBoldItalic = false;
                }
                break;
            case R.id.ll_italic:
                if (isItalic) {
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), fontList.get(AdapterPos));
                    editText.setTypeface(typeface, Typeface.NORMAL);
                    italic.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.off_switch));
                    isItalic = false;
                } else {
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), fontList.get(AdapterPos));
                    editText.setTypeface(typeface, Typeface.ITALIC);
                    italic.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.on_switch));
                    bold.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.off_switch));
                    bold_italic.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.off_switch));
                    normal.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.off_switch));
                    isItalic = true;
                    isBoldItalic = false;
                    isBold = false;
                    isNormal = false;
                }
                break;
            case R.id.ll_bold_italic:
                if (isBoldItalic) {
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), fontList.get(AdapterPos));
                    editText.setTypeface(typeface, Typeface.NORMAL);
                    bold_italic.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.off_switch));
                    isBoldItalic = false;
                } else {
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), fontList.get(AdapterPos));
                    editText.setTypeface(typeface, Typeface.BOLD_ITALIC);
                    bold_italic.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.on_switch));
                    bold.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.off_switch));
                    italic.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.off_switch));
                    normal.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.off_switch));
                    isBoldItalic = true;
                    isBold = false;
                    isNormal = false;
                    isItalic = false;
                }

                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the native ad, whose load was started in onCreateView, together with the view.
        nativeAd.destroy();
        editText = null;
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only an ad whose placement id matches the native key is rendered, 300 dp high, into
        // mainContainer, and only while this fragment is still added.
        if (isAdded() && ad.getPlacementId().equals(AddOptimization.BG_Native_KEY)) {

            View renderedAd = NativeAdView.render(getActivity(), nativeAd, NativeAdView.Type.HEIGHT_300);
            mainContainer.addView(renderedAd);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setTextSize(float) uses sp units, so progress 24 gives 24sp text and progress 0 shrinks
        // the text to zero size; the seekbar's range comes from the layout.
        editText.setTextSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
