/*
 * Runs a photo-editing screen. It loads the image named by the launching intent, shows it through
 * a GPU image view inside a square photo area, and lets the user layer stickers, text and a blur
 * with one sharp spot over it, tune exposure and similar values, pick a colour lookup effect, and
 * save the composite as a JPEG. The field kindEdit holds the open mode: 0 browsing, 1 text, 2
 * blur, 3 adjust. The save button, the menu and the Back key each branch on it to commit or
 * discard that mode and return to 0. gpuEffect rebuilds the whole filter chain from the current
 * values on every call. The close and save flows may show a Facebook interstitial, and a Google
 * one serves as a fallback when the Facebook ad errors.
 */
package com.garberia.zombiephoto;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.commit451.nativestackblur.NativeStackBlur;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garberia.zombiephoto.adapter.AdapterMenu;
import com.garberia.zombiephoto.adapter.ColorAdapter;
import com.garberia.zombiephoto.adapter.EffectAdapter;
import com.garberia.zombiephoto.adapter.FontAdapter;
import com.garberia.zombiephoto.adapter.GalleryAdapter;
import com.garberia.zombiephoto.bitmap.BitmapLoader;
import com.garberia.zombiephoto.bitmap.BitmapProcessing;
import com.garberia.zombiephoto.other.DisplayUtil;
import com.garberia.zombiephoto.other.NoneFilter;
import com.garberia.zombiephoto.other.StickerView;
import com.garberia.zombiephoto.other.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

import me.grantland.widget.AutofitTextView;

/**
 * Most state sits in fields shared by the click handlers, the touch dispatcher and the async
 * tasks. All of them run on the main thread, except BlurTask.doInBackground, which writes only
 * bmblur.
 */
public class EditActivity extends BaseActivity{
    /**
     * Exposure and temperature are neutral at 6, the middle of a 0..12 slider, because both go
     * below and above normal. Contrast, highlight, shadow, sharpen and vignette are neutral at 0.
     * gpuEffect adds no filter for a neutral value.
     */
    private int contrast = 0, exposure = 6, highlight = 0;
    private boolean mShowLoader = true, firstTouch = false;
    /**
     * Snapshot of the last committed adjustment values. Done in adjust mode copies the live values
     * here, and cancel or Back copies them back and re-renders, so the pairs must stay in step.
     */
    private int precontrast = 0, preexposure = 6, prehighlight = 0, preshadow = 0, presharpen = 0, pretemperature = 6, prevignette = 0;
    /**
     * center, wthumb and dis hold the slider geometry computed in loadPointforSlider and used by
     * setTextSlider. type picks the value the slider edits: 1 exposure, 2 contrast, 3 sharpen, 4
     * highlight, 5 shadow, 6 temperature, 7 vignette, and 0 means none.
     */
    private int shadow = 0, sharpen = 0, temperature = 6, center, wthumb, dis, widthScreen, type = 0, vignette = 0, kindEdit = 0;
    /**
     * Parallel lists, one entry per bottom-menu item, in the same order. The index an item is
     * added at is the pos that the menu's onItemClick switches on.
     */
    private ArrayList<Integer> icon_selected = new ArrayList<Integer>();
    private ArrayList<Integer> icon_unselected = new ArrayList<Integer>();
    private ArrayList<String> menu_text = new ArrayList<String>();

    /**
     * Time of the last tap on a sticker's content. dispatchTouchEvent uses it with firstTouch to
     * detect a double tap.
     */
    private long timetouch;
    /**
     * Hex colour strings shown in the colour grid. A picked one goes through loadSampleText to
     * Color.parseColor, so every entry must be a form parseColor accepts.
     */
    private String[] listColor = new String[]{"#ffffff", "#000000", "#e60012", "#499157", "#f44444", "#d38f23", "#0099cc", "#f9d1fa", "#c3e2cc", "#50e3c2", "#f24c4c", "#ffa0f5", "#3ebde0", "#f8d9f7", "#e3ac55", "#00cc9e", "#cc5200", "#8b00cc", "#cc008b", "#a3cc00",};
    /**
     * textsample, colorsample and fontsample hold the text being composed and are copied into a
     * text StickerView on commit. filter holds the chosen effect thumbnail, and its starting value
     * makes gpuEffect skip the lookup filter.
     */
    private String textsample, colorsample, fontsample, filter = "thumb_effect_00001", savePath;
    /**
     * listItem is reused by every load* method and always holds the list last given to rvselect.
     */
    private String[] listItem, listfont;
    /**
     * Dialog shown while a save is in progress and dismissed once savePhoto has run.
     */
    ProgressDialog dlg;

    /**
     * bmmain is the loaded photo, at most screen-wide. bmmask is the sharp-spot shape used by the
     * blur. bmblur is the latest blur result, and null means no blur was made in this blur
     * session.
     */
    private Bitmap bmmain, bmmask, bmblur;
    private Drawable menuItemCropIconDone;
    private Drawable menuItemCropIconSave;
    /**
     * Gate that allows one BlurTask at a time. Touches that arrive while it is false are dropped,
     * not queued.
     */
    private boolean blurFinished;
    /**
     * Tint for the menu icons, read from the intent in setupViews.
     */
    private int mToolbarWidgetColor;

    private GalleryAdapter galleryAdapter;
    private KProgressHUD kProgressHUD;
    private EffectAdapter filterListAdapter;
    private TextView toolbarTitle;
    private MenuItem menuItemCrop;
    private RelativeLayout rlblur, rlphoto, rlslider;
    private ImageView ivcircle, ivphoto, ivblur, icframe, iceffect, icface, icblood, ictext, icblur, icadjust, ivalign;
    private RecyclerView rvselect, rvtext;
    private LinearLayout llcontrol, llchange, rltext;
    /**
     * Last blur touch, in bitmap pixels rather than view pixels.
     */
    private int lastTouchedPositionX, lastTouchedPositionY;
    private EditText edtext;
    private AutofitTextView afltext;
    private GPUImageView gpuview;
    private SeekBar sbslider;
    private TextView tvslider;
    /**
     * Set on ACTION_DOWN when the press landed on a sticker, so the matching ACTION_UP keeps the
     * selection.
     */
    private boolean checkTouch;
    private InterstitialAd interstitialAd;
    /**
     * Fully qualified, because the imported simple name InterstitialAd already refers to the
     * Facebook class.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // Ads start loading at once, so one may be ready by the time the user closes or saves.
        initFBInterstitial(this);
        initGInterstitial(this);
        loadGInterstitial();
        // This HUD is shown for the 1.5 second delay that runs before closing and before saving.
        kProgressHUD = new KProgressHUD(this);
        KProgressHUD.create(EditActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f);
        Intent intent = getIntent();
        dlg = new ProgressDialog(EditActivity.this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        // Must run before the icon tinting below, because it sets mToolbarWidgetColor.
        setupViews(intent);
        // The screen width sizes the square photo area, the stickers, the mask and the slider
        // ticks.
        widthScreen = DisplayUtil.getDisplayWidthPixels(EditActivity.this);
        // Loads the picked image at no more than 1440x1440. On failure the activity shows a toast
        // and finishes, leaving the rest of onCreate unrun.
        bmmain = BitmapLoader.load(EditActivity.this, new int[]{1440, 1440}, new File(intent.getData().getPath()).getAbsolutePath());
        if (bmmain == null) {
            try {
                Toast.makeText(EditActivity.this, "Couldn't handle this image, It has large size!", Toast.LENGTH_SHORT).show();
                finish();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Scales a wider photo down to the screen width and keeps its aspect ratio. For example,
        // 1440x1080 on a 1080-pixel screen becomes 1080 x (1080*1080/1440) = 1080x810. The
        // multiply comes before the divide so integer division keeps precision.
        if (bmmain.getWidth() > widthScreen) {
            bmmain = BitmapProcessing.resizeBitmap(bmmain, widthScreen, widthScreen * bmmain.getHeight() / bmmain.getWidth());
        }
        ivcircle = (ImageView) findViewById(R.id.ivcircle);
        RelativeLayout lout_close = findViewById(R.id.lout_close);
        RelativeLayout lout_save = findViewById(R.id.lout_save);
        menuItemCropIconDone = ContextCompat.getDrawable(EditActivity.this, R.drawable.ucrop_ic_done);
        // mutate gives this drawable its own state, so tinting it does not tint other users of the
        // same resource.
        menuItemCropIconDone.mutate();
        menuItemCropIconDone.setColorFilter(mToolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
        menuItemCropIconSave = ContextCompat.getDrawable(EditActivity.this, R.drawable.ucrop_ic_save);
        menuItemCropIconSave.mutate();
        menuItemCropIconSave.setColorFilter(mToolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
        rlphoto = (RelativeLayout) findViewById(R.id.rlphoto);
        // The photo area is a centred screen-width square, and savePhoto captures this view, so
        // saved images have these dimensions.
        RelativeLayout.LayoutParams photoParams = new RelativeLayout.LayoutParams(widthScreen, widthScreen);
        photoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlphoto.setLayoutParams(photoParams);
        gpuview = (GPUImageView) findViewById(R.id.gpuview);
        gpuview.setImage(bmmain);
        ivphoto = (ImageView) findViewById(R.id.ivphoto);
        // The mask is decoded at up to 300x300 and then set to 2/5 of the screen width. On a 1080
        // screen it is 432x432.
        bmmask = BitmapLoader.loadFromResource(this, new int[]{300, 300}, R.drawable.mask);
        bmmask = BitmapProcessing.resizeBitmap(bmmask, widthScreen * 2 / 5, widthScreen * 2 / 5);
        // Open the gate so the first blur touch can start a task.
        blurFinished = true;
        rvselect = (RecyclerView) findViewById(R.id.rvselect);
        RecyclerView rvHorizontal = (RecyclerView) findViewById(R.id.recyclerview_hori);
        ImageView ivframe = (ImageView) findViewById(R.id.ivframe);
        // rvselect lists the thumbnails of the current category, and rvHorizontal is the category
        // menu; both scroll sideways.
        rvselect.setLayoutManager(new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rvHorizontal.setLayoutManager(new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false));


        // Order matters: Face is pos 0, Blood 1, Collections 2, Eyes 3, Head 4, Teath 5, Effect 6,
        // Exposure 7 and Text 8. Inserting an entry shifts every later pos in the click handler
        // below.
        icon_selected.add(R.drawable.ic_face_selected);
        icon_unselected.add(R.drawable.ic_face_unselected);
        menu_text.add("Face");

        icon_selected.add(R.drawable.ic_blood_selected);
        icon_unselected.add(R.drawable.ic_blood_unselected);
        menu_text.add("Blood");

        icon_selected.add(R.drawable.ic_collection_selected);
        icon_unselected.add(R.drawable.ic_collection_unselected);
        menu_text.add("Collections");


        icon_selected.add(R.drawable.ic_eye_selected);
        icon_unselected.add(R.drawable.ic_eye_unselected);
        menu_text.add("Eyes");


        icon_selected.add(R.drawable.ic_head_selected);
        icon_unselected.add(R.drawable.ic_head_unselected);
        menu_text.add("Head");

        icon_selected.add(R.drawable.ic_teath_selected);
        icon_unselected.add(R.drawable.ic_teath_unselected);
        menu_text.add("Teath");

        icon_selected.add(R.drawable.ic_effect_selected);
        icon_unselected.add(R.drawable.ic_effect_unselected);
        menu_text.add("Effect");

        icon_selected.add(R.drawable.ic_expure_selected);
        icon_unselected.add(R.drawable.ic_expure_unselected);
        menu_text.add("Exposure");

        icon_selected.add(R.drawable.ic_text_selected);
        icon_unselected.add(R.drawable.ic_text_unselected);
        menu_text.add("Text");


        // Close shows the HUD, waits 1.5 seconds, finishes, and then shows the Facebook
        // interstitial if one has loaded. The tick callback has no work, because only the end of
        // the countdown matters.
        lout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kProgressHUD.show();

                new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {

                        finish();

                        showFBInterstitial();
                        kProgressHUD.dismiss();

                    }
                }.start();

            }
        });

        // Each menu position sets the toolbar title and then loads a thumbnail list or opens a
        // mode.
        rvHorizontal.setAdapter(new AdapterMenu(getApplicationContext(), icon_selected, icon_unselected, menu_text, new AdapterMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {

                if (pos == 0) {
                    toolbarTitle.setText(getResources().getString(R.string.stickers));
                    loadSnap();

                } else if (pos == 1) {
                    toolbarTitle.setText(getResources().getString(R.string.blood));
                    loadBlood();

                } else if (pos == 2) {
                    toolbarTitle.setText(getResources().getString(R.string.frames));
                    loadFrame();

                } else if (pos == 3) {
                    toolbarTitle.setText(getResources().getString(R.string.Eye));
                    loadEyes();

                } else if (pos == 4) {
                    toolbarTitle.setText(getResources().getString(R.string.Head));
                    loadHead();

                } else if (pos == 5) {
                    toolbarTitle.setText(getResources().getString(R.string.teath));
                    loadTeath();

                } else if (pos == 6) {
                    // type 0 keeps the slider from writing into any adjustment while effects are
                    // browsed.
                    type = 0;

                    toolbarTitle.setText(getResources().getString(R.string.effects));
                    loadEffect();

                } else if (pos == 7) {
                    // Opens adjust mode on exposure. kindEdit 3 routes Done and Back to the commit
                    // or revert code, and the slider starts at the stored exposure.
                    kindEdit = 3;
                    type = 1;
                    setTextSlider(exposure);
                    setChange();
                    llchange.setVisibility(View.VISIBLE);
                    rlslider.setVisibility(View.VISIBLE);
                    // Disables the tool icons while a mode is open, so a second mode cannot start
                    // on top of it.
                    clickable(false);

                } else if (pos == 8) {
                    // Starts a fresh text: centred alignment (tag 1), no shadow (tag 0), white
                    // colour and the main font, with the preview and the input cleared.
                    kindEdit = 1;
                    toolbarTitle.setText(getResources().getString(R.string.addtext));
                    rltext.setVisibility(View.VISIBLE);
                    rvtext.setVisibility(View.GONE);
                    edtext.setVisibility(View.VISIBLE);
                    edtext.requestFocus();
                    afltext.setText("");
                    edtext.setText("");
                    ivalign.setTag(1);
                    ivalign.setImageResource(R.drawable.iccentertextalignment);
                    ivcircle.setTag(0);
                    ivcircle.setImageResource(R.drawable.ic_contrass_unselected);
                    afltext.setShadowLayer(0, 0, 0, Color.WHITE);
                    clickable(false);
                    // An empty text argument leaves the text as the two setText calls above left
                    // it, which is empty.
                    loadSampleText("#ffffff", Util.FONT_MAIN, "");
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtext, InputMethodManager.SHOW_IMPLICIT);

                }

            }
        }));


        // The tool icons repeat several menu actions. Their handlers also set the menu icon to
        // Done, which menuItemCrop needs to exist for, so they only work after
        // onCreateOptionsMenu.
        icframe = (ImageView) findViewById(R.id.icframe);
        icframe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarTitle.setText(getResources().getString(R.string.frames));
                loadFrame();
            }
        });
        icadjust = (ImageView) findViewById(R.id.icadjust);
        icadjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kindEdit = 3;
                type = 1;
                setTextSlider(exposure);
                setChange();
                llchange.setVisibility(View.VISIBLE);
                rlslider.setVisibility(View.VISIBLE);
                menuItemCrop.setIcon(menuItemCropIconDone);
                clickable(false);

            }
        });
        iceffect = (ImageView) findViewById(R.id.iceffect);
        iceffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                toolbarTitle.setText(getResources().getString(R.string.effects));
                loadEffect();
            }
        });
        icface = (ImageView) findViewById(R.id.icface);
        icface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarTitle.setText(getResources().getString(R.string.stickers));
                loadSnap();
            }
        });
        icblood = (ImageView) findViewById(R.id.icblood);
        icblood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarTitle.setText(getResources().getString(R.string.blood));
                loadBlood();
            }
        });
        ictext = (ImageView) findViewById(R.id.ictext);
        ictext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kindEdit = 1;
                toolbarTitle.setText(getResources().getString(R.string.addtext));
                rltext.setVisibility(View.VISIBLE);
                rvtext.setVisibility(View.GONE);
                edtext.setVisibility(View.VISIBLE);
                edtext.requestFocus();
                afltext.setText("");
                edtext.setText("");
                ivalign.setTag(1);
                ivalign.setImageResource(R.drawable.iccentertextalignment);
                ivcircle.setTag(0);
                ivcircle.setImageResource(R.drawable.ic_contrass_unselected);
                afltext.setShadowLayer(0, 0, 0, Color.WHITE);
                clickable(false);
                loadSampleText("#ffffff", Util.FONT_MAIN, "");
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtext, InputMethodManager.SHOW_IMPLICIT);
                menuItemCrop.setIcon(menuItemCropIconDone);
            }
        });
        icblur = (ImageView) findViewById(R.id.icblur);
        icblur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blur mode lays ivblur over the photo area at the same size and offset, so
                // touches on it line up with the photo. bmblur is cleared, so pressing Done before
                // any touch leaves the photo as it was.
                kindEdit = 2;
                toolbarTitle.setText(getResources().getString(R.string.blurphoto));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rlphoto.getWidth(), rlphoto.getHeight());
                params.setMargins(Util.getRelativeLeft(rlphoto), Util.getRelativeTop(rlphoto), 0, 0);
                ivblur.setLayoutParams(params);
                rlblur.setVisibility(View.VISIBLE);
                ivblur.setVisibility(View.VISIBLE);
                ivblur.setImageBitmap(bmmain);
                bmblur = null;
                clickable(false);
                menuItemCrop.setIcon(menuItemCropIconDone);
            }
        });
        // The text panel has four tabs: edit text, font, colour and shadow. Each tab resets the
        // other icons to unselected.
        final ImageView ivchangetext = (ImageView) findViewById(R.id.ivchangetext);
        final ImageView ivchangefont = (ImageView) findViewById(R.id.ivchangefont);
        final ImageView ivchangecolor = (ImageView) findViewById(R.id.ivchangecolor);
        rltext = (LinearLayout) findViewById(R.id.rltext);
        rvtext = (RecyclerView) findViewById(R.id.rvtext);
        afltext = (AutofitTextView) findViewById(R.id.afltext);
        edtext = (EditText) findViewById(R.id.edtext);
        findViewById(R.id.ivchangetext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivchangetext.setImageResource(R.drawable.ic_text_selected);
                ivchangefont.setImageResource(R.drawable.ic_font_unselected);
                ivchangecolor.setImageResource(R.drawable.ic_color_unselected);
                ivcircle.setImageResource(R.drawable.ic_contrass_unselected);
                ivalign.setImageResource(R.drawable.iccentertextalignment);
                rvtext.setVisibility(View.GONE);
                edtext.setVisibility(View.VISIBLE);
                edtext.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtext, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        edtext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        // Every edit is copied into afltext. afltext, not the input field, is what gets rendered
        // into the text sticker bitmap.
        edtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                afltext.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.ivchangefont).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivchangetext.setImageResource(R.drawable.ic_text_unselected);
                ivchangefont.setImageResource(R.drawable.ic_font_selected);
                ivchangecolor.setImageResource(R.drawable.ic_color_unselected);
                ivcircle.setImageResource(R.drawable.ic_contrass_unselected);
                ivalign.setImageResource(R.drawable.iccentertextalignment);
                // The font tab hides the input, closes the keyboard and shows the font list in a
                // vertical layout. The colour tab below uses a 5-column grid instead.
                rvtext.setVisibility(View.VISIBLE);
                edtext.setVisibility(View.GONE);
                closeKeyboard();
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                rvtext.setLayoutManager(layoutManager);
                rvtext.setItemAnimator(new DefaultItemAnimator());
                loadFont();
            }
        });
        findViewById(R.id.ivchangecolor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivchangetext.setImageResource(R.drawable.ic_text_unselected);
                ivchangefont.setImageResource(R.drawable.ic_font_unselected);
                ivchangecolor.setImageResource(R.drawable.ic_color_selected);
                ivcircle.setImageResource(R.drawable.ic_contrass_unselected);
                ivalign.setImageResource(R.drawable.iccentertextalignment);
                rvtext.setVisibility(View.VISIBLE);
                edtext.setVisibility(View.GONE);
                closeKeyboard();
                GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 5);
                rvtext.setLayoutManager(layoutManager);
                ColorAdapter colorAdapter = new ColorAdapter(listColor, EditActivity.this);
                rvtext.setAdapter(colorAdapter);
                colorAdapter.setOnItemClickListener(new ColorAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, String color) {
                        // A colour tap changes only the colour, because the empty font and text
                        // arguments are skipped.
                        loadSampleText(color, "", "");
                    }
                });
            }
        });
        // ivalign is looked up here, after handlers that refer to it were created. They only read
        // it when clicked, by which point it is set.
        ivalign = (ImageView) findViewById(R.id.ivalign);
        ivalign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAlignText();
            }
        });
        ivcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivchangetext.setImageResource(R.drawable.ic_text_unselected);
                ivchangefont.setImageResource(R.drawable.ic_font_unselected);
                ivchangecolor.setImageResource(R.drawable.ic_color_unselected);
                ivcircle.setImageResource(R.drawable.ic_contrass_selected);
                setCircleText();
            }
        });
        rlblur = (RelativeLayout) findViewById(R.id.rlblur);
        ivblur = (ImageView) findViewById(R.id.ivblur);
        ivblur.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The photo is fitted and centred in ivblur: maps the touch into the bitmap.
                float[] point = {event.getX(), event.getY()};
                // Inverting the image matrix turns view pixels into bitmap pixels, so the blur
                // position is correct whatever scale and offset the ImageView applies.
                Matrix inverse = new Matrix();
                ivblur.getImageMatrix().invert(inverse);
                inverse.mapPoints(point);
                lastTouchedPositionX = (int) point[0];
                lastTouchedPositionY = (int) point[1];
                // Down and move events both call this. While a blur is running the call does
                // nothing, so a drag only updates once each pass ends.
                refreshImageView();
                // Returning true consumes the down event, so the view keeps receiving the moves
                // that follow.
                return true;
            }
        });
        final ImageView ivchangeexposure = (ImageView) findViewById(R.id.ivchangeexposure);
        final ImageView ivchangecontrast = (ImageView) findViewById(R.id.ivchangecontrast);
        final ImageView ivchangetemperature = (ImageView) findViewById(R.id.ivchangetemperature);
        final ImageView ivchangesharpen = (ImageView) findViewById(R.id.ivchangesharpen);
        final ImageView ivchangehighlight = (ImageView) findViewById(R.id.ivchangehighlight);
        final ImageView ivchangeshadow = (ImageView) findViewById(R.id.ivchangeshadow);
        llcontrol = (LinearLayout) findViewById(R.id.llcontrol);
        llchange = (LinearLayout) findViewById(R.id.llchange);
        rlslider = (RelativeLayout) findViewById(R.id.rlslider);
        sbslider = (SeekBar) findViewById(R.id.sbslider);
        tvslider = (TextView) findViewById(R.id.tvslider);
        // Needs rlslider, sbslider and widthScreen to be set already, which is why it runs after
        // the lookups above.
        loadPointforSlider();
        // Each adjustment icon highlights itself, points type at its value, moves the slider to
        // that stored value and retitles the toolbar.
        ivchangeexposure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivchangeexposure.setImageResource(R.drawable.iceditlux_selected);
                ivchangecontrast.setImageResource(R.drawable.iceditcontrast);
                ivchangetemperature.setImageResource(R.drawable.iceditwarmth);
                ivchangesharpen.setImageResource(R.drawable.iceditshapren);
                ivchangehighlight.setImageResource(R.drawable.icedithighlights);
                ivchangeshadow.setImageResource(R.drawable.iceditshadow);
                type = 1;
                setTextSlider(exposure);
                setChange();
            }
        });
        ivchangecontrast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivchangeexposure.setImageResource(R.drawable.iceditlux);
                ivchangecontrast.setImageResource(R.drawable.iceditcontrast_selected);
                ivchangetemperature.setImageResource(R.drawable.iceditwarmth);
                ivchangesharpen.setImageResource(R.drawable.iceditshapren);
                ivchangehighlight.setImageResource(R.drawable.icedithighlights);
                ivchangeshadow.setImageResource(R.drawable.iceditshadow);
                type = 2;
                setTextSlider(contrast);
                setChange();
            }
        });
        ivchangesharpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivchangeexposure.setImageResource(R.drawable.iceditlux);
                ivchangecontrast.setImageResource(R.drawable.iceditcontrast);
                ivchangetemperature.setImageResource(R.drawable.iceditwarmth);
                ivchangesharpen.setImageResource(R.drawable.iceditshapren_selected);
                ivchangehighlight.setImageResource(R.drawable.icedithighlights);
                ivchangeshadow.setImageResource(R.drawable.iceditshadow);
                type = 3;
                setTextSlider(sharpen);
                setChange();
            }
        });
        ivchangehighlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivchangeexposure.setImageResource(R.drawable.iceditlux);
                ivchangecontrast.setImageResource(R.drawable.iceditcontrast);
                ivchangetemperature.setImageResource(R.drawable.iceditwarmth);
                ivchangesharpen.setImageResource(R.drawable.iceditshapren);
                ivchangehighlight.setImageResource(R.drawable.icedithighlights_select);
                ivchangeshadow.setImageResource(R.drawable.iceditshadow);
                type = 4;
                setTextSlider(highlight);
                setChange();
            }
        });
        ivchangeshadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivchangeexposure.setImageResource(R.drawable.iceditlux);
                ivchangecontrast.setImageResource(R.drawable.iceditcontrast);
                ivchangetemperature.setImageResource(R.drawable.iceditwarmth);
                ivchangesharpen.setImageResource(R.drawable.iceditshapren);
                ivchangehighlight.setImageResource(R.drawable.icedithighlights);
                ivchangeshadow.setImageResource(R.drawable.iceditshadow_selecte);
                type = 5;
                setTextSlider(shadow);
                setChange();
            }
        });
        ivchangetemperature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivchangeexposure.setImageResource(R.drawable.iceditlux);
                ivchangecontrast.setImageResource(R.drawable.iceditcontrast);
                ivchangetemperature.setImageResource(R.drawable.iceditwarmth_selected);
                ivchangesharpen.setImageResource(R.drawable.iceditshapren);
                ivchangehighlight.setImageResource(R.drawable.icedithighlights);
                ivchangeshadow.setImageResource(R.drawable.iceditshadow);
                type = 6;
                setTextSlider(temperature);
                setChange();
            }
        });
        // The editor opens on the sticker list, matching menu position 0.
        loadSnap();
        // The save button acts like Done in the menu. In mode 0 it saves the picture, and in modes
        // 1 to 3 it commits the open edit. Unlike the menu handler, it leaves the toolbar title
        // and the Done icon as they are.
        lout_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kindEdit == 0) {
                    clickSave();
                } else if (kindEdit == 1) {
                    textsample = afltext.getText().toString();
                    if (!textsample.equals("")) {
                        // Renders the autofit preview into its drawing cache and copies it with
                        // createBitmap before the cache is disabled, because disabling discards
                        // the cache bitmap.
                        afltext.setDrawingCacheEnabled(true);
                        afltext.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                        Bitmap textbitmap = Bitmap.createBitmap(afltext.getDrawingCache());
                        afltext.setDrawingCacheEnabled(false);
                        boolean updated = false;
                        // If a sticker was opened by double tap, it is flagged with isEdit. That
                        // first flagged sticker gets the new text, style and bitmap in place, and
                        // only when none is flagged is a new text sticker added.
                        for (int i = 0; i < rlphoto.getChildCount(); i++) {
                            try {
                                if (rlphoto.getChildAt(i) instanceof StickerView) {
                                    if (((StickerView) rlphoto.getChildAt(i)).isEdit()) {
                                        updated = true;
                                        ((StickerView) rlphoto.getChildAt(i)).setEdit(false);
                                        ((StickerView) rlphoto.getChildAt(i)).setText(textsample);
                                        ((StickerView) rlphoto.getChildAt(i)).setColor(colorsample);
                                        ((StickerView) rlphoto.getChildAt(i)).setFont(fontsample);
                                        ((StickerView) rlphoto.getChildAt(i)).setAlign((Integer) ivalign.getTag());
                                        ((StickerView) rlphoto.getChildAt(i)).setCircle((Integer) ivcircle.getTag());
                                        ((StickerView) rlphoto.getChildAt(i)).setWaterMark(textbitmap, false);
                                        updated = true;
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                Log.i("Photos to Collage", e.getMessage());
                            }
                        }
                        if (!updated) {
                            addText(textbitmap);
                        }
                    }
                    // The text panel closes even when the text is empty, so an empty commit adds
                    // nothing.
                    rltext.setVisibility(View.GONE);
                    kindEdit = 0;
                    clickable(true);
                    closeKeyboard();
                } else if (kindEdit == 2) {
                    // Puts the blurred bitmap into the GPU view, so later filters and the save use
                    // the blurred photo.
                    if (bmblur != null) {
                        gpuview.setImage(bmblur);
                    }
                    rlblur.setVisibility(View.GONE);
                    ivblur.setVisibility(View.GONE);
                    kindEdit = 0;
                    clickable(true);
                } else if (kindEdit == 3) {
                    // Commits: the current values become the values that a later cancel returns
                    // to.
                    preexposure = exposure;
                    precontrast = contrast;
                    prehighlight = highlight;
                    preshadow = shadow;
                    presharpen = sharpen;
                    pretemperature = temperature;
                    prevignette = vignette;
                    llcontrol.setVisibility(View.VISIBLE);
                    rvselect.setVisibility(View.VISIBLE);
                    llchange.setVisibility(View.GONE);
                    rlslider.setVisibility(View.GONE);
                    kindEdit = 0;
                    type = 0;
                    clickable(true);
                }
            }
        });
        // The photo is set up: the menu shows Done/Save in place of the loader.
        mShowLoader = false;
        // Triggers onPrepareOptionsMenu, which swaps the spinning loader item for Done/Save.
        invalidateOptionsMenu();
    }

    // Cycles the text alignment: center -> left -> right -> center
    private void setAlignText() {
        // The tag holds a boxed Integer, so equals(1) matches the value and not the reference.
        if (ivalign.getTag().equals(1)) {
            afltext.setGravity(Gravity.LEFT);
            ivalign.setImageResource(R.drawable.icalignleft);
            ivalign.setTag(2);
        } else if (ivalign.getTag().equals(2)) {
            afltext.setGravity(Gravity.RIGHT);
            ivalign.setImageResource(R.drawable.icalignright);
            ivalign.setTag(3);
        } else if (ivalign.getTag().equals(3)) {
            afltext.setGravity(Gravity.CENTER);
            ivalign.setImageResource(R.drawable.iccentertextalignment);
            ivalign.setTag(1);
        }
    }

    /**
     * Tag 0 means no shadow and tag 1 means a white shadow behind the text. The icon shows selected
     * while the shadow is on.
     */
    private void setCircleText() {
        if (ivcircle.getTag().equals(0)) {
            ivcircle.setImageResource(R.drawable.ic_contrass_selected);
            ivcircle.setTag(1);
            afltext.setShadowLayer(1.6f, 4, 4, Color.WHITE);
        } else if (ivcircle.getTag().equals(1)) {
            ivcircle.setImageResource(R.drawable.ic_contrass_unselected);
            ivcircle.setTag(0);
            afltext.setShadowLayer(0, 0, 0, Color.WHITE);
        }
    }

    /**
     * Clicks are ignored while the text, blur or adjust panel is open. The branches are tested in
     * order and the first matching substring wins. Every branch except sticker_ calls addSnap,
     * which drops "thumb_" to load the full image, so "frames/thumb_frame_1.png" loads
     * "frames/frame_1.png". Names that match no branch do nothing.
     */
    private void setClick() {
        galleryAdapter.setOnItemClickListener(new GalleryAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String text) {
                if (rltext.getVisibility() == View.GONE && rlblur.getVisibility() == View.GONE && llchange.getVisibility() == View.GONE) {
                    if (text.contains("frame_")) {
                        addSnap(text);
                    } else if (text.contains("eyes_")) {
                        addSnap(text);
                    } else if (text.contains("teaths")) {
                        addSnap(text);
                    } else if (text.contains("heads")) {
                        addSnap(text);
                    } else if (text.contains("sticker_")) {
                        addStickerItem(text);
                    } else if (text.contains("blood_")) {
                        addSnap(text);
                    } else if (text.contains("snap_")) {
                        addSnap(text);
                    }
                }

            }
        });
    }

    /**
     * Sets the chosen lookup and re-renders. gpuEffect rebuilds the whole chain, so the current
     * adjustments stay applied.
     */
    private void effectClick() {
        filterListAdapter.setOnItemClickListener(new EffectAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String text) {
                if (rltext.getVisibility() == View.GONE && rlblur.getVisibility() == View.GONE && llchange.getVisibility() == View.GONE) {
                    if (text.contains("thumb_effect_")) {
                        filter = text;
                        gpuEffect();
                    }
                }
            }
        });
    }

    @SuppressLint({"PrivateResource"})
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The loader item's icon is an animated drawable, started here and visible until
        // mShowLoader turns false.
        getMenuInflater().inflate(R.menu.ucrop_menu_activity, menu);
        MenuItem menuItemLoader = menu.findItem(R.id.menu_loader);
        Drawable menuItemLoaderIcon = menuItemLoader.getIcon();
        if (menuItemLoaderIcon != null) {
            try {
                menuItemLoaderIcon.mutate();
                menuItemLoaderIcon.setColorFilter(mToolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
                menuItemLoader.setIcon(menuItemLoaderIcon);
            } catch (IllegalStateException e) {
                Log.i("Photos to Collage", e.getMessage());
            }
            ((Animatable) menuItemLoader.getIcon()).start();
        }
        // Kept so the handlers can switch between the Save and Done icons. Those handlers need
        // this method to have run first.
        menuItemCrop = menu.findItem(R.id.menu_crop);
        menuItemCrop.setIcon(menuItemCropIconSave);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of the two items is visible: the loader while the photo is being set up or
        // saved, and Save/Done otherwise.
        menu.findItem(R.id.menu_crop).setVisible(!this.mShowLoader);
        menu.findItem(R.id.menu_loader).setVisible(this.mShowLoader);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In mode 0 the check item saves and home leaves. In the other modes any item closes the
        // mode, and only the check item commits it.
        if (kindEdit == 0) {
            if (item.getItemId() == R.id.menu_crop) {
                Log.v( "isSavee", "true");
                clickSave();
            } else if (item.getItemId() == android.R.id.home) {
                finish();

            }
        } else if (kindEdit == 1) {
            // Done commits the text the same way the save button does. Home clears every sticker's
            // edit flag, so the next commit cannot overwrite the sticker that was opened.
            if (item.getItemId() == R.id.menu_crop) {
                textsample = afltext.getText().toString();
                if (!textsample.equals("")) {
                    afltext.setDrawingCacheEnabled(true);
                    afltext.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    Bitmap textbitmap = Bitmap.createBitmap(afltext.getDrawingCache());
                    afltext.setDrawingCacheEnabled(false);
                    boolean updated = false;
                    for (int i = 0; i < rlphoto.getChildCount(); i++) {
                        try {
                            if (rlphoto.getChildAt(i) instanceof StickerView) {
                                if (((StickerView) rlphoto.getChildAt(i)).isEdit()) {
                                    updated = true;
                                    ((StickerView) rlphoto.getChildAt(i)).setEdit(false);
                                    ((StickerView) rlphoto.getChildAt(i)).setText(textsample);
                                    ((StickerView) rlphoto.getChildAt(i)).setColor(colorsample);
                                    ((StickerView) rlphoto.getChildAt(i)).setFont(fontsample);
                                    ((StickerView) rlphoto.getChildAt(i)).setAlign((Integer) ivalign.getTag());
                                    ((StickerView) rlphoto.getChildAt(i)).setCircle((Integer) ivcircle.getTag());
                                    ((StickerView) rlphoto.getChildAt(i)).setWaterMark(textbitmap, false);
                                    updated = true;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            Log.i("Photos to Collage", e.getMessage());
                        }
                    }
                    if (!updated) {
                        addText(textbitmap);
                    }
                }
            } else if (item.getItemId() == android.R.id.home) {
                resetEditSticker();
            }
            rltext.setVisibility(View.GONE);
            kindEdit = 0;
            toolbarTitle.setText(getResources().getString(R.string.editphoto));
            clickable(true);
            closeKeyboard();
        } else if (kindEdit == 2) {
            if (item.getItemId() == R.id.menu_crop) {
                // Only Done replaces the displayed photo with the blurred result, if this session
                // made one. Any other item leaves the photo unchanged.
                if (bmblur != null) {
                    gpuview.setImage(bmblur);
                }
            }
            rlblur.setVisibility(View.GONE);
            ivblur.setVisibility(View.GONE);
            kindEdit = 0;
            toolbarTitle.setText(getResources().getString(R.string.editphoto));
            clickable(true);
        } else if (kindEdit == 3) {
            // Done keeps the values by snapshotting them. Any other item, including home, restores
            // the snapshot and re-renders, which undoes the slider changes.
            if (item.getItemId() == R.id.menu_crop) {
                preexposure = exposure;
                precontrast = contrast;
                prehighlight = highlight;
                preshadow = shadow;
                presharpen = sharpen;
                pretemperature = temperature;
                prevignette = vignette;
            } else {
                exposure = preexposure;
                contrast = precontrast;
                highlight = prehighlight;
                sharpen = presharpen;
                shadow = preshadow;
                temperature = pretemperature;
                vignette = prevignette;
                gpuEffect();
            }
            llcontrol.setVisibility(View.VISIBLE);
            rvselect.setVisibility(View.VISIBLE);
            llchange.setVisibility(View.GONE);
            rlslider.setVisibility(View.GONE);
            kindEdit = 0;
            type = 0;
            toolbarTitle.setText(getResources().getString(R.string.editphoto));
            clickable(true);
        }
        // Every path leaves kindEdit at 0 or, through finish or clickSave, leaves the screen, so
        // the icon goes back to Save.
        menuItemCrop.setIcon(menuItemCropIconSave);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In an edit mode Back closes the mode and returns false, so the activity stays open. In
        // mode 0 it finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // No edit is open, so Back finishes the activity and then still reaches super below.
            if (kindEdit == 0) {
                finish();
            } else if (kindEdit == 1) {
                resetEditSticker();
                kindEdit = 0;
                rltext.setVisibility(View.GONE);
                toolbarTitle.setText(getResources().getString(R.string.editphoto));
                clickable(true);
                return false;
            } else if (kindEdit == 2) {
                kindEdit = 0;
                rlblur.setVisibility(View.GONE);
                ivblur.setVisibility(View.GONE);
                toolbarTitle.setText(getResources().getString(R.string.editphoto));
                clickable(true);
                menuItemCrop.setIcon(menuItemCropIconSave);
                return false;
            } else if (kindEdit == 3) {
                // Back in adjust mode reverts to the last committed values, like cancelling from
                // the menu.
                exposure = preexposure;
                contrast = precontrast;
                highlight = prehighlight;
                sharpen = presharpen;
                shadow = preshadow;
                temperature = pretemperature;
                vignette = prevignette;
                gpuEffect();
                kindEdit = 0;
                type = 0;
                llcontrol.setVisibility(View.VISIBLE);
                rvselect.setVisibility(View.VISIBLE);
                llchange.setVisibility(View.GONE);
                rlslider.setVisibility(View.GONE);
                toolbarTitle.setText(getResources().getString(R.string.editphoto));
                clickable(true);
                return false;
            }
        }
        // Keys other than Back, and Back in mode 0, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint({"PrivateResource"})
    private void setupViews(@NonNull Intent intent) {
        float toolbarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, getResources().getDisplayMetrics());
        int toolbarColor = intent.getIntExtra("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(this, R.color.ucrop_color_toolbar));
        // mToolbarWidgetColor is the only value this method stores, and it is later used to tint
        // the loader, Done and Save icons.
        this.mToolbarWidgetColor = intent.getIntExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", ContextCompat.getColor(this, R.color.ucrop_color_toolbar_widget));
        String title = intent.getStringExtra("com.yalantis.ucrop.UcropToolbarTitleText");
        if (TextUtils.isEmpty(title)) {
            getResources().getString(R.string.editphoto);
        }
    }

    private void clickSave() {
        // Request code 102 is handled in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", getString(R.string.permission_write_storage_rationale), 102);
        } else {
            // The permission is already granted, so the save starts at once.
            new saveAndGo().execute();
        }
    }

    /**
     * The background step does no work. onPostExecute waits 1.5 seconds and then calls savePhoto
     * on the main thread, which it needs because savePhoto reads and changes views.
     */
    class saveAndGo extends AsyncTask<Void, Void, String> {
        @Override
        public void onPreExecute() {
            dlg.setMessage("Saving Image...");
            dlg.setCancelable(false);
            dlg.show();
            mShowLoader = true;
        }

        @Override
        public void onPostExecute(String name) {

            kProgressHUD.show();

            new CountDownTimer(1500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // An empty path means the save failed. On success the path goes to the next
                    // screen as the intent data, and this screen finishes.
                    savePath = savePhoto();
                    mShowLoader = false;
                    if (savePath.equals("")) {
                        Toast.makeText(EditActivity.this, "Couldn't save photo, error", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent().setClass(EditActivity.this, SaveActivity.class);
                        // The path has no scheme, so the receiver gets a Uri whose path is the
                        // file path.
                        intent.setData(Uri.parse(savePath));
                        startActivity(intent);
                        finish();
                    }
                    dlg.dismiss();

                    showFBInterstitial();
                    kProgressHUD.dismiss();

                }
            }.start();

        }

        @Override
        protected String doInBackground(Void... params) {
            return "";
        }
    }

    // Renders the filtered photo with its stickers into a JPEG and returns its path, or "" on failure
    private String savePhoto() {
        String path = "";
        try {
            // A GL surface's image is not part of a view's drawing cache. Putting the filtered
            // bitmap into ivphoto first makes the captured cache show the effects under the
            // stickers.
            ivphoto.setImageBitmap(gpuview.getGPUImage().getBitmapWithFilterApplied());
            rlphoto.setDrawingCacheEnabled(true);
            rlphoto.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            Bitmap bitmap = rlphoto.getDrawingCache();
            // The file name is the date as yyyyMMdd followed by the current milliseconds and
            // ".jpg", which keeps names from colliding within the album.
            String fileName = new SimpleDateFormat("yyyyMMdd").format(new Date())+String.valueOf(System.currentTimeMillis()) + ".jpg";
            File file = new File(pathtoSave());
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Compressed at quality 100 into memory, then written to the file in one go.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                File f = new File(file.getAbsolutePath() + File.separator + fileName);
                f.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(f)) {
                    fos.write(bos.toByteArray());
                    fos.flush();
                }
                // path is set only after the write has finished, so an exception before this point
                // still returns "".
                path = file.getAbsolutePath() + File.separator + fileName;
                try {
                    // A failure to register the file with the media store is logged, and the saved
                    // path is still returned.
                    addImageGallery( path);
                } catch (Exception e) {
                    Log.i("Photos to Collage", e.getMessage());
                }
            } catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            } finally {
                // Runs on success and on failure: drops the cache and empties ivphoto, so the GPU
                // view shows again.
                rlphoto.setDrawingCacheEnabled(false);
                ivphoto.setImageBitmap(null);
            }
            return path;
        } catch (Exception e) {
            return path;
        }
    }

    /**
     * Registers the file with the media store through its data-path and MIME-type columns, so
     * gallery apps can list it.
     */
    private void addImageGallery(String path) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("mime_type", "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * With external storage mounted, uses the Pictures folder plus the album name. Otherwise uses
     * the app's private files directory.
     */
    private String pathtoSave() {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            try {
                return Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + Util.ALBUM;
            } catch (Exception e) {
                return Environment.getExternalStorageDirectory() + File.separator + Util.ALBUM;
            }
        }
        return getFilesDir() + File.separator + Util.ALBUM;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 102:
                // Once the permission is granted, clickSave runs again and now starts the save. A
                // denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Shows the dialog again and calls clickSave, which now finds the permission
                    // granted and starts saveAndGo.
                    dlg.setMessage("Saving Image...");
                    dlg.setCancelable(false);
                    dlg.show();
                    clickSave();
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    /**
     * New stickers are added as the last child, so they draw over earlier ones. The asset name is
     * used as given, without removing "thumb_".
     */
    private void addStickerItem(String name) {
        StickerView stickerView = new StickerView(EditActivity.this, false);
        // The bottom and top are aligned to R.id.image, so each sticker view covers the photo
        // area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.image);
        rlphoto.addView(stickerView, params);
        Bitmap bitmap = BitmapLoader.loadFromAsset(EditActivity.this, new int[]{512, 512}, name);
        // The longer side is scaled to half the screen width. On a 1080 screen, 512x256 becomes
        // 540 x (256*540/512) = 540x270, and 256x512 becomes 270x540.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            bitmap = BitmapProcessing.resizeBitmap(bitmap, widthScreen / 2, bitmap.getHeight() * (widthScreen / 2) / bitmap.getWidth());
        } else {
            bitmap = BitmapProcessing.resizeBitmap(bitmap, bitmap.getWidth() * (widthScreen / 2) / bitmap.getHeight(), widthScreen / 2);
        }
        stickerView.setWaterMark(bitmap, true);
        // The tag records which asset the sticker came from.
        stickerView.setTag(name);
    }

    /**
     * Works like addStickerItem, but loads the full image by removing "thumb_" from the thumbnail
     * path.
     */
    private void addSnap(String name) {
        StickerView waterMarkView = new StickerView(EditActivity.this, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.image);
        rlphoto.addView(waterMarkView, params);
        Bitmap bitmap = BitmapLoader.loadFromAsset(EditActivity.this, new int[]{512, 512}, name.replace("thumb_", ""));
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            bitmap = BitmapProcessing.resizeBitmap(bitmap, widthScreen / 2, bitmap.getHeight() * (widthScreen / 2) / bitmap.getWidth());
        } else {
            bitmap = BitmapProcessing.resizeBitmap(bitmap, bitmap.getWidth() * (widthScreen / 2) / bitmap.getHeight(), widthScreen / 2);
        }
        waterMarkView.setWaterMark(bitmap, true);
        waterMarkView.setTag(name);
    }

    /**
     * Text stickers are built with the true flag and store their text, colour, font, align tag and
     * shadow tag. A double tap later reads these back to refill the editor.
     */
    private void addText(Bitmap textbitmap) {
        StickerView waterMarkView = new StickerView(EditActivity.this, true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.image);
        rlphoto.addView(waterMarkView, params);
        waterMarkView.setWaterMark(textbitmap, true);
        waterMarkView.setTag("text");
        // These read the current composing state, so they must run after loadSampleText has set
        // colorsample and fontsample.
        waterMarkView.setColor(colorsample);
        waterMarkView.setFont(fontsample);
        waterMarkView.setText(textsample);
        waterMarkView.setAlign((Integer) ivalign.getTag());
        waterMarkView.setCircle((Integer) ivcircle.getTag());
    }

    /**
     * Focus marks the selected sticker. dispatchTouchEvent only honours delete and controller hits
     * on a focused sticker, so clearing focus leaves every sticker unselected.
     */
    private void resetStickersFocus() {
        for (int i = 0; i < rlphoto.getChildCount(); i++) {
            try {
                if (rlphoto.getChildAt(i) instanceof StickerView) {
                    rlphoto.getChildAt(i).setFocusable(false);
                }
            } catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            }
        }
    }

    /**
     * Clears every edit flag so no sticker is treated as open for editing.
     */
    private void resetEditSticker() {
        for (int i = 0; i < rlphoto.getChildCount(); i++) {
            try {
                if (rlphoto.getChildAt(i) instanceof StickerView) {
                    ((StickerView) rlphoto.getChildAt(i)).setEdit(false);
                }
            } catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sticker hit-testing only happens while no edit panel is visible. Otherwise the event
        // goes straight to the views.
        if (rltext.getVisibility() == View.GONE && rlblur.getVisibility() == View.GONE && llchange.getVisibility() == View.GONE) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                checkTouch = false;
                // Converts the screen touch into coordinates relative to the photo area, which is
                // the space the sticker hit tests use.
                int x = ((int) ev.getX()) - Util.getRelativeLeft(rlphoto);
                int y = ((int) ev.getY()) - Util.getRelativeTop(rlphoto);
                // Goes from the last child to the first, so the sticker drawn on top takes the
                // touch.
                for (int i = rlphoto.getChildCount() - 1; i >= 0; i--) {
                    try {
                        if (rlphoto.getChildAt(i) instanceof StickerView) {
                            StickerView stickerView = (StickerView) rlphoto.getChildAt(i);
                            // A press on the delete or controller handle of the selected sticker
                            // is left to that sticker view. Unselected stickers ignore their
                            // handles.
                            if (stickerView.isInDelete(x, y) && stickerView.isFocusable()) {
                                checkTouch = true;
                                break;
                            } else if (stickerView.isInController(x, y) && stickerView.isFocusable()) {
                                checkTouch = true;
                                break;
                            } else if (stickerView.getContentRect().contains(x, y)) {
                                checkTouch = true;
                                // Touching an unselected sticker selects it, clears the others and
                                // raises it to the top of the drawing order.
                                if (!stickerView.isFocusable()) {
                                    resetStickersFocus();
                                    stickerView.setFocusable(true);
                                    stickerView.bringToFront();
                                }
                                // A second tap within 300 ms on a text sticker opens it for editing
                                if (!firstTouch || System.currentTimeMillis() - timetouch > 300) {
                                    firstTouch = true;
                                    timetouch = System.currentTimeMillis();
                                } else {
                                    firstTouch = false;
                                    // Only text stickers store non-empty text, so image stickers
                                    // never open the text editor on a double tap.
                                    if (!stickerView.getText().equals("")) {
                                        toolbarTitle.setText(getResources().getString(R.string.edittext));
                                        kindEdit = 1;
                                        stickerView.setEdit(true);
                                        menuItemCrop.setIcon(menuItemCropIconDone);
                                        rltext.setVisibility(View.VISIBLE);
                                        rvtext.setVisibility(View.GONE);
                                        edtext.setVisibility(View.VISIBLE);
                                        // Unlike setAlignText, this maps the stored tag directly:
                                        // 1 centre, 2 left, 3 right. That agrees with the tags
                                        // setAlignText assigns after each change.
                                        ivalign.setTag(stickerView.getAlign());
                                        edtext.requestFocus();
                                        if (ivalign.getTag().equals(1)) {
                                            afltext.setGravity(Gravity.CENTER);
                                            ivalign.setImageResource(R.drawable.iccentertextalignment);
                                        } else if (ivalign.getTag().equals(2)) {
                                            afltext.setGravity(Gravity.LEFT);
                                            ivalign.setImageResource(R.drawable.icalignleft);
                                        } else if (ivalign.getTag().equals(3)) {
                                            afltext.setGravity(Gravity.RIGHT);
                                            ivalign.setImageResource(R.drawable.icalignright);
                                        }
                                        ivcircle.setTag(stickerView.getCircle());
                                        if (ivcircle.getTag().equals(0)) {
                                            ivcircle.setImageResource(R.drawable.ic_contrass_unselected);
                                            afltext.setShadowLayer(0, 0, 0, Color.WHITE);
                                        } else if (ivcircle.getTag().equals(1)) {
                                            ivcircle.setImageResource(R.drawable.ic_contrass_selected);
                                            afltext.setShadowLayer(1.6f, 4, 4, Color.WHITE);
                                        }
                                        // Refills the preview and the input with the sticker's
                                        // colour, font and text. Those fields are what the commit
                                        // copies back into the sticker.
                                        loadSampleText(stickerView.getColor(), stickerView.getFont(), stickerView.getText());
                                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtext, InputMethodManager.SHOW_IMPLICIT);
                                    }
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Log.i("Photos to Collage", e.getMessage());
                    }
                }
            }
            // Lifting a finger that did not hit any sticker drops focus from all of them.
            if (ev.getAction() == MotionEvent.ACTION_UP && !checkTouch) {
                resetStickersFocus();
            }
        }
        // Any exception thrown while dispatching is swallowed, and the event counts as unhandled.
        boolean handled = false;
        try {
            handled = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }
        return handled;
    }

    // Sets up the seek bar thumb and the 13 tick marks under the slider
    private void loadPointforSlider() {
        // Example with widthScreen 1080 and wthumb 90: tick size 30, tick top 120, centre 540,
        // spacing (1080-180)/12 = 75. The first tick's left edge is at 75 and the last at 975, so
        // 13 ticks sit at values 0..12.
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slidersmall);
            wthumb = DisplayUtil.dip2px(this, 30.0f);
            sbslider.setThumb(new BitmapDrawable(getResources(), BitmapProcessing.resizeBitmap(bitmap, wthumb, wthumb)));
            int wpoint = wthumb / 3;
            int hpoint = wpoint + wthumb;
            center = widthScreen / 2;
            dis = (widthScreen - (wthumb * 2)) / 12;
            int left = wthumb - (wpoint / 2);
            int i = 0;
            while (i < 13) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wpoint, wpoint);
                params.setMargins(left, hpoint, 0, 0);
                ImageView iv = new ImageView(this);
                iv.setLayoutParams(params);
                iv.setImageBitmap(bitmap);
                rlslider.addView(iv);
                left += dis;
                i++;
            }
            // Puts the seek bar above the tick images just added to the same layout, so it keeps
            // receiving touches.
            sbslider.bringToFront();
            sbslider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                // The value is stored and the photo re-rendered only when the drag ends. During a
                // drag only the label moves, which avoids a GPU render per step.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (type == 1) {
                        exposure = seekBar.getProgress();
                    } else if (type == 2) {
                        contrast = seekBar.getProgress();
                    } else if (type == 3) {
                        sharpen = seekBar.getProgress();
                    } else if (type == 4) {
                        highlight = seekBar.getProgress();
                    } else if (type == 5) {
                        shadow = seekBar.getProgress();
                    } else if (type == 6) {
                        temperature = seekBar.getProgress();
                    } else if (type == 7) {
                        vignette = seekBar.getProgress();
                    }
                    setTextSlider(seekBar.getProgress());
                    gpuEffect();
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        setTextSlider(progress);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Moves the slider and places the label over the matching tick. Exposure and temperature show
     * value minus 6, so the neutral 6 reads 0. With the geometry above, value 6 gives a left
     * margin of 450, and value 9 gives 450 + 3*75 = 675.
     */
    private void setTextSlider(int value) {
        try {
            sbslider.setProgress(value);
            if (type == 1) {
                tvslider.setText(String.valueOf(value - 6));
            } else if (type == 2) {
                tvslider.setText(String.valueOf(value));
            } else if (type == 3) {
                tvslider.setText(String.valueOf(value));
            } else if (type == 4) {
                tvslider.setText(String.valueOf(value));
            } else if (type == 5) {
                tvslider.setText(String.valueOf(value));
            } else if (type == 6) {
                tvslider.setText(String.valueOf(value - 6));
            } else if (type == 7) {
                tvslider.setText(String.valueOf(value));
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvslider.getLayoutParams();
            params.setMargins((center - wthumb) + ((value - 6) * dis), DisplayUtil.dip2px(this, 5.0f), 0, 0);
            tvslider.setLayoutParams(params);
        } catch (Exception e) {
        }
    }

    /**
     * Lists the frames asset folder, keeps only thumbnail names, prefixes the folder and gives the
     * result to rvselect with a fresh gallery adapter. setClick must follow, because the click
     * listener belongs to the new adapter.
     */
    private void loadFrame() {
        try {
            listItem = getAssets().list("frames");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listItem != null) {
            List<String> fillter = new ArrayList<>();
            for (String path : listItem) {
                if (path.contains("thumb_")) {
                    fillter.add("frames/" + path);
                }
            }
            listItem = fillter.toArray(new String[fillter.size()]);
            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);
            setClick();
        }
    }

    /**
     * Same steps as loadFrame, for the bloods folder.
     */
    private void loadBlood() {
        try {
            listItem = getAssets().list("bloods");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listItem != null) {
            List<String> fillter = new ArrayList<>();
            for (String path : listItem) {
                if (path.contains("thumb_")) {
                    fillter.add("bloods/" + path);
                }
            }
            listItem = fillter.toArray(new String[fillter.size()]);
            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);
            setClick();
        }
    }

    /**
     * Same steps as loadFrame, for the teaths folder.
     */
    private void loadTeath() {
        try {
            listItem = getAssets().list("teaths");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listItem != null) {
            List<String> fillter = new ArrayList<>();
            for (String path : listItem) {
                if (path.contains("thumb_")) {
                    fillter.add("teaths/" + path);
                }
            }
            listItem = fillter.toArray(new String[fillter.size()]);
            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);
            setClick();
        }
    }

    /**
     * Same steps as loadFrame, for the heads folder.
     */
    private void loadHead() {
        try {
            listItem = getAssets().list("heads");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listItem != null) {
            List<String> fillter = new ArrayList<>();
            for (String path : listItem) {
                if (path.contains("thumb_")) {
                    fillter.add("heads/" + path);
                }
            }
            listItem = fillter.toArray(new String[fillter.size()]);
            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);
            setClick();
        }
    }

    /**
     * Same steps as loadFrame, for the eyes folder.
     */
    private void loadEyes() {
        try {
            listItem = getAssets().list("eyes");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listItem != null) {
            List<String> fillter = new ArrayList<>();
            for (String path : listItem) {
                if (path.contains("thumb_")) {
                    fillter.add("eyes/" + path);
                }
            }
            listItem = fillter.toArray(new String[fillter.size()]);
            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);
            setClick();
        }
    }

    /**
     * Same steps as loadFrame, for the snaps folder.
     */
    private void loadSnap() {
        try {
            listItem = getAssets().list("snaps");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listItem != null) {
            List<String> fillter = new ArrayList<>();
            for (String path : listItem) {
                if (path.contains("thumb_")) {
                    fillter.add("snaps/" + path);
                }
            }
            listItem = fillter.toArray(new String[fillter.size()]);
            galleryAdapter = new GalleryAdapter(listItem, EditActivity.this);
            rvselect.setAdapter(galleryAdapter);
            setClick();
        }
    }

    /**
     * Lists the effects folder like the other loaders, but gives the thumbnails to EffectAdapter
     * instead of the gallery adapter.
     */
    private void loadEffect() {
        try {
            listItem = getAssets().list("effects");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listItem != null) {
            List<String> fillter = new ArrayList<>();
            for (String path : listItem) {
                if (path.contains("thumb_")) {
                    fillter.add("effects/" + path);
                }
            }
            listItem = fillter.toArray(new String[fillter.size()]);
            // The effect adapter needs the list's laid-out height, so it is created after layout
            ViewTreeObserver viewTreeObserver = rvselect.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first layout so the adapter is built
                    // once. Older API levels only have the deprecated removal method.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rvselect.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rvselect.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    filterListAdapter = new EffectAdapter(listItem, EditActivity.this, rvselect.getHeight());
                    rvselect.setAdapter(filterListAdapter);
                    effectClick();
                }
            });
        }
    }

    /**
     * Every entry in the fonts folder is kept, with no thumbnail filter, and prefixed so
     * Typeface.createFromAsset can open it.
     */
    private void loadFont() {
        try {
            listfont = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (listfont != null) {
            for (int i = 0; i < listfont.length; i++) {
                listfont[i] = "fonts/" + listfont[i];
            }
            FontAdapter fontAdapter = new FontAdapter(listfont, EditActivity.this);
            rvtext.setAdapter(fontAdapter);
            fontAdapter.setOnItemClickListener(new FontAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, String font) {
                    loadSampleText("", font, "");
                }
            });
        }
    }

    // Empty arguments leave the corresponding text property unchanged
    private void loadSampleText(String color, String font, String text) {
        // Any non-empty argument also updates the matching sample field, which the commit copies
        // into the sticker.
        if (!text.equals("")) {
            afltext.setText(text);
            edtext.setText(text);
            textsample = text;
        }
        if (!color.equals("")) {
            afltext.setTextColor(Color.parseColor(color));
            colorsample = color;
        }
        if (!font.equals("")) {
            afltext.setTypeface(Typeface.createFromAsset(getAssets(), font));
            fontsample = font;
        }
    }

    /**
     * Hides the keyboard of whichever view has focus, and does nothing if no view has focus.
     */
    private void closeKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called with false when a mode opens and with true when it closes, so the tool icons and the
     * photo area follow the mode.
     */
    private void clickable(boolean can) {
        icframe.setClickable(can);
        iceffect.setClickable(can);
        icface.setClickable(can);
        ictext.setClickable(can);
        icblood.setClickable(can);
        icblur.setClickable(can);
        icadjust.setClickable(can);
        rlphoto.setClickable(can);
    }

    // Centres the mask on the touched point, clamps it to the photo and starts a blur pass
    private void refreshImageView() {
        // Example with a 432 mask on a 1080-wide photo: a touch at (100, 300) becomes (-116, 84)
        // and is clamped to (0, 84). A corner beyond the photo's width or height is pulled back to
        // 10 pixels inside it.
        if (lastTouchedPositionX != -1 && lastTouchedPositionY != -1 && blurFinished) {
            lastTouchedPositionX -= bmmask.getWidth() / 2;
            lastTouchedPositionY -= bmmask.getHeight() / 2;
            if (lastTouchedPositionX < 0) {
                lastTouchedPositionX = 0;
            }
            if (lastTouchedPositionY < 0) {
                lastTouchedPositionY = 0;
            }
            if (lastTouchedPositionX > bmmain.getWidth()) {
                lastTouchedPositionX = bmmain.getWidth() - 10;
            }
            if (lastTouchedPositionY > bmmain.getHeight()) {
                lastTouchedPositionY = bmmain.getHeight() - 10;
            }
            new BlurTask(lastTouchedPositionX, lastTouchedPositionY).execute();
        }
    }

    // Blurs the whole photo and draws the unblurred masked area back on top
    class BlurTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * The mask position is fixed when the task is created, so touches made during a pass do
         * not move the pass in progress.
         */
        private int maskPosX;
        private int maskPosY;

        public BlurTask(int x, int y) {
            this.maskPosX = x;
            this.maskPosY = y;
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before the background work, so the gate closes before
            // another touch can start a second task.
            blurFinished = false;
        }

        @Override
        public Bitmap doInBackground(Void... params) {
            try {
                // bm comes from applyMask at the mask corner. It is drawn onto a radius-8 blurred
                // copy of the whole photo at that same offset, so only that region stays sharp,
                // and is then recycled.
                Bitmap bm = BitmapProcessing.applyMask(bmmain, bmmask, this.maskPosX, this.maskPosY);
                bmblur = NativeStackBlur.process(bmmain, 8);
                new Canvas(bmblur).drawBitmap(bm, this.maskPosX, this.maskPosY, new Paint());
                bm.recycle();
                return bmblur;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the view gets a null image, and onPostExecute still reopens the gate.
                return null;
            }
        }

        @Override
        public void onPostExecute(Bitmap result) {
            ivblur.setImageBitmap(result);
            blurFinished = true;
        }
    }

    /**
     * Rebuilds the chain from every stored value each time, in a fixed order: gamma, contrast,
     * sharpen, highlight/shadow, white balance, vignette, lookup. Neutral values add nothing, and
     * with nothing added a pass-through filter is set.
     */
    private void gpuEffect() {
        try {
            boolean allEffects = false;
            GPUImageFilterGroup group = new GPUImageFilterGroup();
            if (exposure != 6) {
                float gamma;
                allEffects = true;
                // Exposure 9 gives gamma 2 - (0.3 + 1) = 0.7, and exposure 3 gives 1.3, so higher
                // exposure means lower gamma.
                gamma = 2.0f - ((exposure - 6) * 0.1f + 1.0f);
                GPUImageGammaFilter gammaFilter = new GPUImageGammaFilter();
                gammaFilter.setGamma(gamma);
                group.addFilter(gammaFilter);
            }
            if (contrast != 0) {
                allEffects = true;
                // Contrast 5 gives a factor of 1.5. Sharpen 4 below gives a sharpness of 0.4.
                float contrastFactor = contrast * 0.1f + 1.0f;
                GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
                contrastFilter.setContrast(contrastFactor);
                group.addFilter(contrastFilter);
            }
            if (sharpen != 0) {
                allEffects = true;
                float sharpness = sharpen * 0.1f;
                GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
                sharpenFilter.setSharpness(sharpness);
                group.addFilter(sharpenFilter);
            }
            if (highlight != 0 || shadow != 0) {
                float highlights;
                float shadows;
                allEffects = true;
                // Highlight 5 gives highlights of 0.6, and shadow 5 gives shadows of 0.4. A single
                // filter carries both values whenever either is non-zero.
                highlights = 1.0f - (highlight * 0.08f);
                shadows = shadow * 0.08f;
                GPUImageHighlightShadowFilter highlightsFilter = new GPUImageHighlightShadowFilter();
                highlightsFilter.setHighlights(highlights);
                highlightsFilter.setShadows(shadows);
                group.addFilter(highlightsFilter);
            }
            if (temperature != 6) {
                float kelvin;
                allEffects = true;
                int kelvinPerStep = 400;
                // Cooler steps are 200 K and warmer steps 400 K around 5000 K. Temperature 3 gives
                // 4400 K, and temperature 9 gives 6200 K.
                if (temperature < 6) {
                    kelvinPerStep = 200;
                }
                kelvin = (temperature - 6) * kelvinPerStep + 5000.0f;
                GPUImageWhiteBalanceFilter balanceFilter = new GPUImageWhiteBalanceFilter();
                balanceFilter.setTemperature(kelvin);
                group.addFilter(balanceFilter);
            }
            if (vignette != 0) {
                allEffects = true;
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                // A black vignette at the centre starts at 0.3 and ends at 1 - vignette/100, so
                // vignette 20 ends at 0.8.
                group.addFilter(new GPUImageVignetteFilter(
                        centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 1.0f - (vignette * 0.01f)));
            }
            if (!filter.contains("thumb_effect_00001")) {
                allEffects = true;
                GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
                // Loads the full lookup image: "effects/thumb_effect_00002.jpg" becomes
                // "effects/effect_00002.png".
                lookupFilter.setBitmap(BitmapLoader.loadFromAsset(this, new int[] { 512, 512 }, filter.replace("thumb_", "").replace("jpg", "png")));
                group.addFilter(lookupFilter);
            }
            if (allEffects) {
                gpuview.setFilter(group);
                gpuview.requestRender();
                return;
            }
            gpuview.setFilter(new NoneFilter());
            gpuview.requestRender();
        } catch (Exception e) {
        }
    }

    /**
     * Sets the toolbar title for the adjustment that type points at, and leaves the title
     * unchanged for type 0.
     */
    private void setChange() {
        try {
            if (type == 1) {
                toolbarTitle.setText(getResources().getString(R.string.editexposure));
            } else if (type == 2) {
                toolbarTitle.setText(getResources().getString(R.string.editcontrast));
            } else if (type == 3) {
                toolbarTitle.setText(getResources().getString(R.string.editsharpen));
            } else if (type == 4) {
                toolbarTitle.setText(getResources().getString(R.string.edithightlightsave));
            } else if (type == 5) {
                toolbarTitle.setText(getResources().getString(R.string.editshadowsave));
            } else if (type == 6) {
                toolbarTitle.setText(getResources().getString(R.string.edittemperature));
            } else if (type == 7) {
                toolbarTitle.setText(getResources().getString(R.string.editvignette));
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * The Facebook ad loads as soon as it is created. After it is dismissed a new one is loaded.
     * On an error, the Google interstitial is shown if it has loaded, and another Google ad is
     * requested.
     */
    private void initFBInterstitial(Context context) {
        interstitialAd = new InterstitialAd(EditActivity.this, getResources().getString(R.string.InterstitialAd1));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
                    interstitialAd.loadAd();
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                showGInterstitial();
                loadGInterstitial();

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    public void showFBInterstitial() {

        // Shows the ad only when one has loaded, and otherwise does nothing, so callers need no
        // check.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Only creates the Google ad and sets its unit id. Loading is done by loadGInterstitial,
     * called in onCreate and after a Facebook error.
     */
    private void initGInterstitial(Context context) {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.Google_Intertitial));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }
        });

    }

    private void loadGInterstitial() {
        // Skips the request when an ad is already loaded.
        if (mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(new AdRequest.Builder()
                    .build());
        }
    }

    public void showGInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
