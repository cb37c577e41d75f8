/*
 * Builds a double-exposure editor: a photo from Utility.bitmap is shown through a gradient mask in
 * a MaskableFrameLayout, alongside a background drawn by a GPUImageView with a tone-curve filter,
 * with stickers and a text fragment on top. onCreate wires everything in a fixed order. Later taps
 * on a filter, background, gradient or gallery photo rebuild the GPU layer through
 * setImage(Bitmap), which reads shared static state in Utility: the current background, the filter
 * index and the gradient index. The bottom buttons open the gallery or the text fragment, or slide
 * tool panels in and out, and back presses close whatever is open before leaving. Saving stacks
 * the GPU layer, the masked photo and the sticker layer into one JPEG on external storage,
 * registers it with MediaStore and opens AlbumActivity.
 */
package com.dalledex.doubleexposure.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalledex.doubleexposure.R;
import com.dalledex.doubleexposure.adapter.GradientListAdapter;
import com.dalledex.doubleexposure.adapter.ImageListAdapter;
import com.dalledex.doubleexposure.adapter.StickersListAdapters;
import com.dalledex.doubleexposure.add.AddOptimization;
import com.dalledex.doubleexposure.fragment.TextFragment;
import com.dalledex.doubleexposure.hlistview.EffectService;
import com.dalledex.doubleexposure.hlistview.FilterAdapter;
import com.dalledex.doubleexposure.hlistview.FilterEffect;
import com.dalledex.doubleexposure.stickerView.StickerView;
import com.dalledex.doubleexposure.uitlity.Utility;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;


/**
 * Acts as the click listener for the six bottom buttons, dispatching on view id in onClick.
 */
public class ExplosureActivity extends AppCompatActivity
        implements View.OnClickListener {
    /**
     * Shows the photo held in Utility.bitmap; both setImage variants set it again each time the
     * background is rebuilt.
     */
    private ImageView mImgExplosure;
    /**
     * Bottom toolbar buttons: first opens the gallery, six opens the text fragment, and the others
     * toggle the matching tool panels.
     */
    private ImageView first;
    private ImageView two;
    private ImageView four;
    private ImageView five;
    private ImageView six;
    private ImageView seven;
    // View
    private View llOne;
    /**
     * Slide-in tool panels for buttons two, four, five, six and seven; onClick and onBackPressed
     * find the open one by testing their visibility in a fixed order.
     */
    private View llTwo;
    private View llFour;
    private View llFive;
    private View llSix;
    private View llSeven;
    /**
     * Filter descriptors from EffectService; the selected index is kept in Utility.filterPosition,
     * and each entry's raw curve resource is loaded into curveFilter.
     */
    private List<FilterEffect> filters;
    private RelativeLayout mImageLayout;
    private HListView hListView;
    /**
     * Static params built by setParams: a square as wide as the display, centred, for the image
     * area, and a full-width, wrap-content box for every GPUImageView.
     */
    static RelativeLayout.LayoutParams squareLayoutParams;
    static RelativeLayout.LayoutParams fullWidthLayoutParams;
    /**
     * Bottom bar holding the buttons; it slides out while a tool panel is open and slides back
     * when the panel closes.
     */
    private HorizontalScrollView horizontalScrollView;
    /**
     * Renders the background through filterGroup. It is replaced, not reused, whenever the
     * background, gradient or gallery photo changes, so code must read this field afresh each time
     * rather than keep an old reference.
     */
    private GPUImageView mGpuImage;
    private HListView imgRecycler;
    /**
     * The only filter in filterGroup; loading a new curve file into it changes the look without
     * rebuilding the group.
     */
    private GPUImageToneCurveFilter curveFilter;
    private GPUImageFilterGroup filterGroup;
    /**
     * Request code for the gallery pick, matched again in onActivityResult.
     */
    private int GALLERY = 1;
    private HListView gradientRecycler;
    private MaskableFrameLayout frameLayout;
    private FrameLayout gpuLayout;
    /**
     * Static so that the static remove() can hide it; it hosts the TextFragment added by button
     * six.
     */
    private static RelativeLayout fragmentLayout;

    private FragmentManager fragmentManager;
    /**
     * Static so that the static addStickerBitmap can reach it without an activity reference.
     */
    private static StickerView stickerView;
    private RecyclerView mStickerRecycler;
    private FragmentTransaction fragmentTransaction;
    private static TextFragment textFragment;
    /**
     * Callback handed to StickersListAdapters; position indexes the sticker bitmap list built in
     * setSticker.
     */
    public interface Listener {
        void onClick(int position);
    }

    /**
     * Looks up every view used later. It must run after setContentView and before setListener,
     * setParams and setView, which dereference these fields.
     */
    private void init() {
        mImgExplosure = findViewById(R.id.image);
        mImageLayout = findViewById(R.id.relativeImage);
        first = findViewById(R.id.first);
        two = findViewById(R.id.two);
        four = findViewById(R.id.four);
        five = findViewById(R.id.five);
        six = findViewById(R.id.six);
        seven = findViewById(R.id.seven);
        llOne = findViewById(R.id.layoutOne);
        llTwo = findViewById(R.id.layoutSec);
        llFour = findViewById(R.id.layoutFour);
        llFive = findViewById(R.id.layoutFive);
        llSix = findViewById(R.id.layoutSix);
        llSeven = findViewById(R.id.layoutSeven);
        hListView = findViewById(R.id.filterRecycler);
        horizontalScrollView = findViewById(R.id.bottomItem);
        imgRecycler = findViewById(R.id.imageRecycler);
        gradientRecycler = findViewById(R.id.GradientRecycler);
        frameLayout = findViewById(R.id.mask);
        gpuLayout = findViewById(R.id.gpuLayout);
        fragmentLayout = findViewById(R.id.fragmentContainer);
        stickerView = findViewById(R.id.sticker);
        mStickerRecycler = findViewById(R.id.stickerRecycler);

    }

    private void setListener() {
        first.setOnClickListener(this);
        two.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
    }
    /**
     * Titles the toolbar with the activity title and makes the back text view return to
     * MainActivity.
     */
    private void setToolBar() {
        TextView toolbarText = findViewById(R.id.toolbar_text);
        TextView backIcon = findViewById(R.id.txtBack);
        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbarText != null && toolbar != null && backIcon != null) {
            toolbarText.setText(getTitle());
            setSupportActionBar(toolbar);
        }
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ExplosureActivity.this, MainActivity.class);
                // CLEAR_TOP closes the activities stacked above an existing MainActivity instead
                // of pushing a new copy on top; finish then removes this screen as well.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explosure);
        // Created only for its side effects; the instance is not kept.
        new AddOptimization(this);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadAdAudience();

        // The banner goes into adContainer only once it has loaded. removeAllViews first detaches
        // the adView if it is already there, because adding a view that still has a parent throws.
        final RelativeLayout adContainer = findViewById(R.id.adViewContainer);
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AddOptimization.TestDeviceID).build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    adContainer.removeAllViews();
                    adContainer.addView(adView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The order below matters: filters must be loaded before initCurveFilterToolBar reads
        // them, setParams must run before setView uses fullWidthLayoutParams, and setView must run
        // before setFilterGroup and setImage touch mGpuImage.
        filters = EffectService.getInst().getLocalFilters();
        setToolBar();
        init();
        setListener();
        setParams();
        setView();
        setFilterGroup();
        // This step copies Utility.bitmap for the filter thumbnails, so Utility.bitmap must
        // already be set when this screen starts.
        initCurveFilterToolBar();
        setImageRecyclerView();
        setGradient();
        setSticker();
        // Runs last so that the GPU view, filter group and mask all exist before the first draw;
        // it also seeds Utility.blandBitmap, which later filter and gradient taps reuse.
        setImage();

        Log.e("onCreate","yes");

    }

    @Override
    public void onBackPressed() {
        // Closes the first visible panel, checking two, four, five, six and seven in that order:
        // the panel slides down and the bottom bar slides back up. Otherwise it removes the text
        // fragment if its container is showing, and it finishes the activity only when nothing is
        // open.
        if (llTwo.getVisibility() == View.VISIBLE) {
            Log.e("visibility","yes");
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_animation);
            llTwo
                    .startAnimation(animation);
            llTwo.setVisibility(View.GONE);
            Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_animation);
            horizontalScrollView
                    .startAnimation(animation1);
            horizontalScrollView.setVisibility(View.VISIBLE);

        } else if (llFour.getVisibility() == View.VISIBLE) {
            Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_animation);
            llFour
                    .startAnimation(animation2);
            llFour.setVisibility(View.GONE);
            Animation animation21 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_animation);
            horizontalScrollView
                    .startAnimation(animation21);
            horizontalScrollView.setVisibility(View.VISIBLE);

        } else if (llFive.getVisibility() == View.VISIBLE) {
            Animation animation3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_animation);
            llFive
                    .startAnimation(animation3);
            llFive.setVisibility(View.GONE);
            Animation animation31 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_animation);
            horizontalScrollView
                    .startAnimation(animation31);
            horizontalScrollView.setVisibility(View.VISIBLE);
        } else if (llSix.getVisibility() == View.VISIBLE) {
            Animation animation4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_animation);
            llSix
                    .startAnimation(animation4);
            llSix.setVisibility(View.GONE);
            Animation animation31 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_animation);
            horizontalScrollView
                    .startAnimation(animation31);
            horizontalScrollView.setVisibility(View.VISIBLE);
        } else if (llSeven.getVisibility() == View.VISIBLE) {
            Animation animation4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_animation);
            llSeven
                    .startAnimation(animation4);
            llSeven.setVisibility(View.GONE);
            Animation animation31 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_animation);
            horizontalScrollView
                    .startAnimation(animation31);
            horizontalScrollView.setVisibility(View.VISIBLE);
        } else if (fragmentLayout.getVisibility() == View.VISIBLE) {
            // Uses the fragmentManager and textFragment set by the button six branch of onClick.
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(textFragment).commit();
            fragmentLayout.setVisibility(View.GONE);


        } else {
            finish();
        }


    }

    /**
     * Swaps one open panel for another: vHide and the bottom bar slide down and are hidden, then
     * vShow slides up. The same Animation instance is started on both vHide and the bar.
     */
    public void changeLayout(View vHide, final View vShow) {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_animation);
        vHide.startAnimation(animation);
        vHide.setVisibility(View.GONE);
        horizontalScrollView.startAnimation(animation);
        horizontalScrollView.setVisibility(View.GONE);
        vShow.setVisibility(View.VISIBLE);
        Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_animation);
        vShow.startAnimation(animation1);
    }

    /**
     * Opens a panel when none of the checked panels is open: the panel slides up while the bottom
     * bar slides down and hides.
     */
    public void setLayout(View v) {
        v.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_animation);
        v.startAnimation(animation);
        Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_animation);
        horizontalScrollView.startAnimation(animation1);
        horizontalScrollView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        // Each panel case first looks for an open panel to swap out with changeLayout, and falls
        // back to setLayout only when none is found.
        switch (v.getId()) {

            case R.id.first:
                galleryIntent();
                break;
            case R.id.two:
                if (llFour.getVisibility() == View.VISIBLE) {
                    changeLayout(llFour, llTwo);
                } else if (llFive.getVisibility() == View.VISIBLE) {
                    changeLayout(llFive, llTwo);
                } else if (llSeven.getVisibility() == View.VISIBLE) {
                    changeLayout(llSeven, llTwo);
                } else {
                    setLayout(llTwo);
                }

                break;
            case R.id.four:
                if (llTwo.getVisibility() == View.VISIBLE) {
                    changeLayout(llTwo, llFour);
                } else if (llFive.getVisibility() == View.VISIBLE) {
                    changeLayout(llFive, llFour);
                } else if (llSix.getVisibility() == View.VISIBLE) {
                    changeLayout(llSix, llFour);
                } else if (llSeven.getVisibility() == View.VISIBLE) {
                    changeLayout(llSeven, llFour);
                } else {
                    setLayout(llFour);
                }
                break;
            case R.id.five:
                if (llTwo.getVisibility() == View.VISIBLE) {
                    changeLayout(llTwo, llFive);
                } else if (llFour.getVisibility() == View.VISIBLE) {
                    changeLayout(llFour, llFive);
                } else if (llSix.getVisibility() == View.VISIBLE) {
                    changeLayout(llSix, llFive);
                } else if (llSeven.getVisibility() == View.VISIBLE) {
                    changeLayout(llSeven, llFive);
                } else {
                    setLayout(llFive);
                }
                break;
            case R.id.six:
                // Shows the container and adds a new TextFragment under the tag HELLO. Each tap
                // creates another fragment, and textFragment keeps only the newest one, which is
                // the one onBackPressed removes.
                fragmentLayout.setVisibility(View.VISIBLE);

                fragmentManager = getFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                textFragment = new TextFragment();
                fragmentTransaction.add(R.id.fragmentContainer, textFragment, "HELLO");
                fragmentTransaction.commit();

                break;
            case R.id.seven:
                if (llTwo.getVisibility() == View.VISIBLE) {
                    changeLayout(llTwo, llSeven);
                } else if (llFour.getVisibility() == View.VISIBLE) {
                    changeLayout(llFour, llSeven);
                } else if (llFive.getVisibility() == View.VISIBLE) {
                    changeLayout(llFive, llSeven);
                } else if (llSix.getVisibility() == View.VISIBLE) {
                    changeLayout(llSix, llSeven);
                } else {
                    setLayout(llSeven);
                }
                break;

        }
    }

    /**
     * The display width is in pixels; on a 1080-pixel-wide display, for example, the image area
     * becomes 1080 by 1080, centred in its parent.
     */
    private void setParams() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        squareLayoutParams = new RelativeLayout.LayoutParams(width, width);
        squareLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        fullWidthLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        mImageLayout.setLayoutParams(squareLayoutParams);

    }
    /**
     * Static entry point so that other classes can add a sticker; it relies on the static
     * stickerView, which is set only after init has run.
     */
    public static void addStickerBitmap(Bitmap bitmap) {
        Log.e("bitmap",""+ bitmap);
        stickerView.addSticker(bitmap);
    }

    /**
     * Creates the first GPU view; setImage(Bitmap) creates each later one.
     */
    private void setView() {
        mGpuImage = new GPUImageView(this);
        mGpuImage.setLayoutParams(fullWidthLayoutParams);
        gpuLayout.addView(mGpuImage);
    }

    /**
     * The group is kept in a field so it can be set on every new GPU view; changing curveFilter
     * changes what each view using the group renders.
     */
    private void setFilterGroup() {
        curveFilter = new GPUImageToneCurveFilter();
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(curveFilter);
        mGpuImage.setFilter(filterGroup);
    }

    /**
     * Thumbnails come from an immutable ARGB_8888 copy of Utility.bitmap, so the adapter never
     * holds the shared bitmap itself.
     */
    private void initCurveFilterToolBar() {
        final FilterAdapter filterAdapter = new FilterAdapter(this, filters, Utility.bitmap.copy(Bitmap.Config.ARGB_8888, false));
        hListView.setAdapter(filterAdapter);
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the filter that is already selected does nothing.
                if (filterAdapter.getSelectFilter() != position) {
                    // The index is stored so that setImage(Bitmap) applies the same curve again
                    // after a background or gradient change.
                    Utility.filterPosition = position;
                    filterAdapter.setSelectFilter(position);
                    // getFilterfileRaw gives a raw resource id, and its curve file replaces the
                    // curve in curveFilter.
                    curveFilter.setFromCurveFileInputStream(getResources().openRawResource(filters.get(position).getFilterfileRaw()));
                    // Sets the current background and the group again on the existing view, so it
                    // renders with the new curve.
                    mGpuImage.setImage(Utility.blandBitmap);
                    mGpuImage.setVisibility(View.VISIBLE);
                    mGpuImage.setFilter(filterGroup);
                }
            }
        });
    }

    /**
     * First draw on the view made by setView: background_2 as the backdrop, Utility.bitmap as the
     * photo, and the mask chosen by Utility.gradientPosition. No curve file is loaded here, so
     * curveFilter keeps the curve it was built with until a filter is tapped. If Utility.bitmap is
     * null, nothing changes and blandBitmap keeps its old value.
     */
    private void setImage() {
        if (Utility.bitmap != null) {
            mGpuImage.setImage(BitmapFactory.decodeResource(this.getResources(), R.drawable.background_2));
            mImgExplosure.setImageBitmap(Utility.bitmap);
            frameLayout.setMask(getResources().getDrawable(Utility.gradient[Utility.gradientPosition]));
            Utility.blandBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.background_2);
        }
    }

    /**
     * Rebuilds the GPU layer around a new background. A fresh GPUImageView is added to gpuLayout,
     * the photo and mask are refreshed, the curve for Utility.filterPosition is loaded again, and
     * bitmap becomes Utility.blandBitmap. Callers remove the old mGpuImage from gpuLayout first so
     * that views do not pile up. A null bitmap leaves everything as it was.
     */
    private void setImage(Bitmap bitmap) {
        if (bitmap != null) {
            mGpuImage = new GPUImageView(this);
            mGpuImage.setLayoutParams(fullWidthLayoutParams);
            gpuLayout.addView(mGpuImage);
            mImgExplosure.setImageBitmap(Utility.bitmap);
            frameLayout.setMask(getResources().getDrawable(Utility.gradient[Utility.gradientPosition]));
            // Utility.filterPosition must be a valid index into filters.
            curveFilter.setFromCurveFileInputStream(getResources().openRawResource(filters.get(Utility.filterPosition).getFilterfileRaw()));
            mGpuImage.setImage(bitmap);
            mGpuImage.setFilter(filterGroup);
            Utility.blandBitmap = bitmap;

        }

    }

    /**
     * Each tap decodes Utility.images[position] as the new background, so the order of
     * Utility.preview must match the order of Utility.images.
     */
    private void setImageRecyclerView() {
        ImageListAdapter imageListAdapter = new ImageListAdapter(this, Utility.preview);
        imgRecycler.setAdapter(imageListAdapter);
        imgRecycler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gpuLayout.removeView(mGpuImage);
                Bitmap bitmap = BitmapFactory.decodeResource(ExplosureActivity.this.getResources(), Utility.images[position]);
                setImage(bitmap);
            }
        });

    }

    /**
     * A gradient tap only records the index and rebuilds with the current background; tapping item
     * 2, for example, makes setImage(Bitmap) use Utility.gradient[2] as the mask.
     */
    private void setGradient() {
        final GradientListAdapter gradientListAdapter = new GradientListAdapter(this, Utility.gradient);
        gradientRecycler.setAdapter(gradientListAdapter);
        gradientRecycler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gpuLayout.removeView(mGpuImage);
                Utility.gradientPosition = position;
                setImage(Utility.blandBitmap);
            }
        });
    }

    /**
     * Decodes every file in the Sticker assets folder into memory up front, in the order the asset
     * manager lists them, and shows them in a horizontal RecyclerView. A tap adds
     * bitmaps.get(position) to stickerView.
     */
    private void setSticker() {

        List<Bitmap> bitmaps = new ArrayList<Bitmap>();

        try {
            String[] files = getAssets().list("Sticker");
            Log.e("length", files.length + "");
            for (int i = 0; i < files.length; i++) {
                InputStream stream = getAssets().open("Sticker/" + files[i]);
                bitmaps.add(BitmapFactory.decodeStream(stream));
                // If any file raises an IOException, control jumps to the catch, so no adapter is
                // set and the sticker list stays empty.
                stream.close();

            }
            StickersListAdapters adapters = new StickersListAdapters(ExplosureActivity.this, bitmaps, new Listener() {
                @Override
                public void onClick(int position) {
                    stickerView.addSticker(bitmaps.get(position));
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(ExplosureActivity.this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

            mStickerRecycler.setLayoutManager(layoutManager);
            mStickerRecycler.setItemAnimator(new DefaultItemAnimator());
            mStickerRecycler.setAdapter(adapters);


        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored before the request code is even checked.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();
                if (contentURI != null) {
                    try {
                        // Loads the full-size picture. An IOException is thrown before the old GPU
                        // view is removed, so the screen stays as it was.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), contentURI);
                        // The current GPU view is removed only once the bitmap is read;
                        // setImage(Bitmap) adds a new one.
                        if (bitmap != null) {
                            gpuLayout.removeView(mGpuImage);
                        }
                        setImage(bitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * ACTION_PICK on the external images collection; the result arrives in onActivityResult with
     * request code GALLERY.
     */
    private void galleryIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }

    /**
     * Returns a uniform int in [c, n]: nextInt(n - c + 1) yields 0 to n - c, and c is then added.
     * With 100000 and 1000000, the bound is 900001, so results run from 100000 to 1000000
     * inclusive.
     */
    private int generateRandomName(int c, int n) {
        Random r = new Random();
        return r.nextInt((n - c) + 1) + c;
    }

    /**
     * Renders a view into a new bitmap of its current size. The view must already have been laid
     * out, because createBitmap throws when the width or height is zero.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Re-runs layout with the view's own current bounds, so it does not move before drawing.
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return b;
    }
    /**
     * Static hook that lets other code hide the text container; it does not remove the fragment
     * itself.
     */
    public static void remove(){
        fragmentLayout.setVisibility(View.GONE);
    }

    /**
     * Adds the save action from toolbar_save; returning true lets the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = menuItem.getItemId();

        if (id == R.id.action_save) {
            // The file name is IMG_ followed by a random six- or seven-digit number, such as
            // IMG_523417.JPEG.
            String name = "IMG_" + generateRandomName(100000, 1000000) + ".JPEG";
            try {
                // capture can throw InterruptedException; in that case nothing is saved and the
                // activity finishes.
                Bitmap background = mGpuImage.capture();
                // frameLayout's drawing cache supplies the masked photo layer.
                Bitmap photo = frameLayout.getDrawingCache();
                Bitmap stickers = loadBitmapFromView(stickerView);
                // Layers are stacked back to front: GPU background, masked photo, then stickers.
                Bitmap combined = combineImages(background, photo, stickers);
                saveImageToSD(combined, name, Bitmap.CompressFormat.JPEG);
            } catch (InterruptedException e) {
                e.printStackTrace();
                finish();
            }
        }

        // Every item, save included, is also passed on to the superclass.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Compresses bmp into memory before touching the disk, then writes it under Utility.realPath
     * on external storage. It then hands the bitmap and path to AlbumActivity, registers the file
     * with MediaStore and finishes this activity. Returns the file path, or an empty string when
     * opening or writing fails or a NullPointerException occurs.
     */
    public String saveImageToSD(Bitmap bmp, String file_name, Bitmap.CompressFormat format) {
        try {
            File f;
            FileOutputStream fo = null;
            // Dir name
            String path = Environment.getExternalStorageDirectory().toString();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting; PNG ignores the value.
            bmp.compress(format, 100, bytes);

            // Create a file
            f = new File(path + Utility.realPath);
            // mkdirs also creates any missing parent folders; its result is not checked, so a
            // failure shows up when the stream is opened.
            if (!f.exists()) {
                f.mkdirs();
            }
            f = new File(f, file_name);

            // Create a file at the file path, if one isn't there.
            try {
                // createNewFile returns false if the file already exists; FileOutputStream then
                // overwrites its contents.
                f.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                fo = new FileOutputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
                return "";
            }
            try {
                fo.write(bytes.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
                return "";
            } finally {
                // Runs after a failed write as well, before the empty string is returned.
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap also travels through the shared Utility.FinalBitmap. The FinalURI extra
            // is plain string concatenation, so Utility.realPath must end with a separator for it
            // to name the same file as f.
            Utility.FinalBitmap = bmp;
            Intent intent = new Intent(ExplosureActivity.this, AlbumActivity.class);
            intent.putExtra("FinalURI", path + Utility.realPath + file_name);
            startActivity(intent);
            // DATE_ADDED and DATE_MODIFIED are in seconds and DATE_TAKEN is in milliseconds, which
            // is why only the first two are divided by 1000.
            ContentValues values = new ContentValues();
            long now = System.currentTimeMillis();
            values.put(MediaStore.Images.Media.TITLE, file_name);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file_name);
            values.put(MediaStore.Images.Media.DESCRIPTION, file_name);
            values.put(MediaStore.Images.Media.DATE_ADDED, now / 1000);
            values.put(MediaStore.Images.Media.DATE_TAKEN, now);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            values.put(MediaStore.Images.Media.ORIENTATION, 0);
            File parent = f.getParentFile();
            String path1 = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();
            // The bucket id is the hash of the lowercased parent path and the bucket name is the
            // lowercased folder name; these are the MediaStore columns that images are grouped by.
            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, path1.hashCode());
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.SIZE, f.length());
            // _data holds the absolute path of the saved file.
            values.put("_data", f.getAbsolutePath());
            ContentResolver cr = getContentResolver();
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Finishing after AlbumActivity has started means going back from the album does not
            // return to this editor.
            finish();
            return f.getPath();

        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
        }
        return "";
    }

    /**
     * Draws three bitmaps at the top-left corner, in argument order, onto a new ARGB_8888 bitmap
     * the size of base. Anything in image1 or image2 beyond that size is clipped; a 1080x1200
     * sticker layer over a 1080x1080 base, for example, loses its bottom 120 rows.
     */
    public Bitmap combineImages(Bitmap base, Bitmap image1, Bitmap image2) {
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        canvas.drawBitmap(image1, 0, 0, null);
        canvas.drawBitmap(image2, 0, 0, null);
        return result;

    }
}
