/*
 * Collects a feedback message, a type picked from radio buttons, an optional contact and up to
 * four picked images, then sends them with device and app details. onCreate wires the text watcher
 * and radio listeners to updateSubmitState, which enables the submit button only when there is
 * text and a type is chosen. ImageAdapter drives the image strip: its empty trailing slot opens
 * the picker through pickImageLauncher, and the picked URI comes back into addImage. On submit,
 * submitFeedback builds a parameter map and an upload list and shows a blocking progress dialog.
 * uploadWithCrashLog then adds a zipped crash directory before the feedback builder sends
 * everything, and FeedbackSubmitCallback handles the result.
 */
package com.minovex.business.settings.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppConfig;
import com.minovex.AppInfo;
import com.minovex.binding.FeedbackActivityBinding;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.FileUtils;
import com.minovex.common.utils.WindowUtil;
import com.minovex.crash.CrashHandler;
import com.minovex.crash.callback.Callback;
import com.minovex.crash.rx.SubscribeObserver;
import com.minovex.feedback.FeedbackBuilder;
import com.minovex.feedback.UploadFileData;
import com.minovex.feedback.UploadFileType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.joda.time.DateTime;

public class FeedbackActivity extends BaseActivity {
    /**
     * Indexed by selectedType; radio buttons get indices in their child order, so the group's
     * button order must line up with this array.
     */
    private final String[] feedbackTypes = new String[]{"error", "suggestion", "other"};
    private String fromSource;
    private FeedbackActivityBinding binding;
    private ImageAdapter imageAdapter;
    /**
     * Set only by the radio listeners; submitFeedback indexes feedbackTypes with it, relying on
     * the submit button staying disabled while it is -1.
     */
    private int selectedType = -1; // 0-error, 1-suggestion, 2-other, -1 is none
    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires; a null URI means the picker was cancelled or returned no data.
     */
    private final ActivityResultLauncher<Boolean> pickImageLauncher = registerForActivityResult(
            new PickImageContract(),
            uri -> {
                if (uri != null) {
                    // Relies on imageAdapter having been created in onCreate.
                    imageAdapter.addImage(uri);
                }
            }
    );

    /**
     * Adds a zip of the crash directory to the upload list when that directory exists. The zip is
     * made on an IO thread; the callback runs on the main thread on both success and error, so
     * feedback is still submitted if zipping fails.
     */
    private void uploadWithCrashLog(ArrayList<UploadFileData> uploadFiles, Callback callback) {
        // The same list instance is changed inside map, so the caller's uploadFiles already holds
        // the crash zip when the callback runs.
        Observable.just(uploadFiles)
                .map(uploadFileData -> {
                    File file = CrashHandler.getCrashDir(FeedbackActivity.this);
                    if (file.exists()) {
                        // A random name keeps repeated submissions from writing over an earlier
                        // zip in the cache directory.
                        String random = UUID.randomUUID().toString();
                        File zip = new File(getCacheDir(), "Crash-" + random + ".zip");
                        FileUtils.zip(file, zip);
                        // The entry is added only if zipping actually produced the file.
                        if (zip.exists()) {
                            // Sent as a file with no URI, unlike picked images, which carry a URI
                            // and no file.
                            UploadFileData crashDir = new UploadFileData(null,
                                    zip,
                                    true,
                                    UploadFileType.FILES);
                            uploadFileData.add(crashDir);
                        }
                    }
                    return uploadFileData;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscribeObserver<ArrayList<UploadFileData>>(null) {
                    @Override
                    public void onNext(ArrayList<UploadFileData> uploadFileData) {
                        callback.invoke();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base error handling the callback still runs, so feedback is
                        // sent without the crash log.
                        super.onError(e);
                        callback.invoke();
                    }
                });
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }

    /**
     * A launch failure, such as no app handling the pick intent, is printed and the tap does
     * nothing.
     */
    private void launchPicker() {
        try {
            pickImageLauncher.launch(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "from" extra is read back in onCreate into fromSource and logged with the screen events.
     */
    public static void start(Context context, String fromSource) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("from", fromSource);
        context.startActivity(intent);
    }

    private void submitFeedback() {
        FeedbackBuilder.FeedbackBuilderImpl builder =
                new FeedbackBuilder.FeedbackBuilderImpl(getApplicationContext());
        builder.setAppName("nonogram-puzzle-android");
        builder.setAppKey("YOUR_FEEDBACK_APP_KEY");
        // The same suffixed package name is sent again as the "app" parameter.
        builder.setPackageName(getPackageName() + ".android");
        builder.setDebug(AppInfo.isDebugMode());
        builder.setProjectName("nonogram-puzzle");

        FeedbackBuilder feedbackBuilder = builder.build();

        // The two returned values are joined as "first x second" for device_resolution.
        int[] sizes = WindowUtil.getScreenSize(getApplicationContext());
        String theme =
                "android_" + ThemeManager.getInstance().getTheme().name();
        String feedback = binding.feedbackContentEt.getText().toString();
        int densityDpi = getResources().getDisplayMetrics().densityDpi;

        HashMap<String, String> params = new HashMap<>();
        params.put("app", getPackageName() + ".android");
        params.put("device_version", String.valueOf(Build.VERSION.SDK_INT));
        params.put("device_display", Build.DISPLAY);
        params.put("device_resolution", sizes[0] + "x" + sizes[1]);
        params.put("device_brand", Build.BRAND);
        params.put("device_name", Build.MODEL);
        params.put("device_density", String.valueOf(densityDpi));
        params.put("version", AppInfo.getVersionName());
        params.put("version_code", String.valueOf(AppInfo.getBuildCode()));
        params.put("feedback", feedback);
        // Eight-digit year, month, day string of the current local date.
        params.put("today", DateTime.now().toString("yyyyMMdd"));
        params.put("star", String.valueOf(1));
        params.put("user_id", AppConfig.INSTANCE.getUserId());
        params.put("theme", theme);
        params.put("channel", AppInfo.getChannel());
        params.put("contact", binding.contactEt.getText().toString());
        // Valid only for selectedType 0 to 2, which the submit button's enabled state ensures.
        params.put("type", feedbackTypes[selectedType]);
        params.put("country", Locale.getDefault().getCountry());
        params.put("language", Locale.getDefault().getLanguage());

        ArrayList<UploadFileData> uploadFiles = new ArrayList<>();
        // The trailing add slot has a null URI and is skipped, so only picked images are uploaded.
        for (ImageItem item : imageAdapter.items) {
            if (item.uri != null) {
                UploadFileData uploadFileData = new UploadFileData(item.uri,
                        null,
                        true,
                        UploadFileType.IMAGES);
                uploadFiles.add(uploadFileData);
            }
        }

        // Not cancelable, so the user cannot leave it while the upload runs;
        // FeedbackSubmitCallback dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.feedback_submitting));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Submitting inside the callback makes sure the crash zip, if any, is already in
        // uploadFiles.
        uploadWithCrashLog(uploadFiles,
                () -> feedbackBuilder.submit(params, uploadFiles,
                        new FeedbackSubmitCallback(this,
                                progressDialog, feedback)));
    }

    /**
     * For example, text "hi" with no type gives enable false, so the button is disabled and the
     * overlay shown; choosing a type flips both.
     */
    private void updateSubmitState() {
        int length = binding.feedbackContentEt.getText().toString().length();
        boolean enable = length > 0 && selectedType >= 0;
        binding.submitBtn.setEnabled(enable);
        binding.disableStateView.setVisibility(enable ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * SRC_IN keeps the background's shape and replaces its colour with the theme button colour.
     */
    private void applySubmitButtonTint() {
        binding.submitBtn.getBackground()
                .setColorFilter(
                        ThemeManager.getInstance().getColor(R.attr.commonBtnColor),
                        PorterDuff.Mode.SRC_IN);
    }

    /**
     * Only ACTION_DOWN is checked, and the event is always passed on, so hiding the keyboard never
     * swallows a touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 点击EditText以外区域关闭软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Both fields must be missed; a touch on either keeps the keyboard up.
            if (isTouchOutsideEditText(binding.contactEt, ev) && isTouchOutsideEditText(binding.feedbackContentEt, ev)) {
                hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Logs whether the screen was left after a successful submit or by going back.
     */
    public void finishFeedback(boolean isSubmit) {
        NonogramPuzzleAnalyze.getInstance().logFailureDetail("feedback_back", fromSource, -1,
                isSubmit ? "submitted" : "cancel");
        finish();
    }

    /**
     * Compares the event position with the view's bounds in window coordinates; edges count as
     * outside because the tests are strict. For example, a view at (40,300) sized 600x120 is hit
     * only for 40<x<640 and 300<y<420. Non-EditText views return false, which blocks keyboard
     * hiding.
     */
    protected boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        if (view instanceof EditText) {
            int[] viewLocation = {0, 0};
            view.getLocationInWindow(viewLocation);
            int left = viewLocation[0], top = viewLocation[1];
            int bottom = top + view.getHeight(), right = left + view.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before any listener below uses it.
        binding = FeedbackActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        fromSource = intent.getStringExtra("from");
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("feed", fromSource);

        // The toolbar back icon leaves through finishFeedback so the exit is logged as cancelled.
        binding.toolbar.setLeftIconParentCallback(view -> finishFeedback(false));

        View root = binding.getRoot();
        root.setBackgroundColor(
                ThemeManager.getInstance().getColor(R.attr.commonColor));

        binding.imageRecyclerView.setLayoutManager(
                new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter holds at most four images, and onCountChanged shows the filled count as
        // "n/4".
        imageAdapter = new ImageAdapter(this,
                new FeedbackListener() {
                    @Override
                    public void onAddClick(View view) {
                        launchPicker();
                    }

                    @Override
                    public void onCountChanged(int count) {
                        binding.imageProgressTv.setText(
                                String.format("%s/%s",
                                        count,
                                        4));
                    }
                },
                4);
        // Adds 10dp of space to the right of every item in the horizontal strip.
        binding.imageRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = WindowUtil.dimenToPx(view.getContext(),
                        R.dimen.dp_10);
            }
        });
        binding.imageRecyclerView.setAdapter(imageAdapter);
        // The counter is set by hand here because the adapter reports only on changes.
        binding.imageProgressTv.setText("0/4");

        binding.feedbackSizeTv.setText("0/1000");
        // Caps input at 1000 characters; afterTextChanged keeps the "n/1000" counter and the
        // button state current.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(1000);
        binding.feedbackContentEt.setFilters(new InputFilter[]{lengthFilter});
        binding.feedbackContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.feedbackSizeTv.setText(s.length() + "/1000");
                updateSubmitState();
            }
        });

        // index counts only radio buttons, so other children do not shift type indices; children
        // [button, divider, button, button] get 0, 1 and 2.
        int childCount = binding.radioGroup.getChildCount();
        int index = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = binding.radioGroup.getChildAt(i);
            if (childAt instanceof AppCompatRadioButton) {
                // A copy is needed because the lambda can capture only an effectively final value.
                int indexCopy = index;
                AppCompatRadioButton rb = (AppCompatRadioButton) childAt;
                rb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        selectedType = indexCopy;
                        updateSubmitState();
                    }
                });
                index++;

                int selectedColor = ThemeManager.getInstance().getColor(
                        R.attr.switchBtnOnColor);
                int normalColor = ThemeManager.getInstance().getColor(
                        R.attr.commonTitleColor2);
                // The empty state set matches every state, so it must come after the checked entry
                // or the checked colour would never apply.
                int[][] state = new int[][]{
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{}
                };
                int[] color = new int[]{selectedColor, normalColor};

                CompoundButtonCompat.setButtonTintList(rb,
                        new ColorStateList(state, color));
            }
        }

        binding.submitBtn.setOnClickListener(v -> {
            submitFeedback();
        });
        // Sets the initial disabled state, since no text or type exists yet.
        updateSubmitState();
        applySubmitButtonTint();
    }

    static class PickImageContract extends ActivityResultContract<Boolean, Uri> {

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Boolean multi) {

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            return intent;
        }

        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            if (intent == null) {
                return null;
            }
            if (resultCode == Activity.RESULT_OK) {
                return intent.getData();
            }
            return null;
        }
    }

    /**
     * Items normally end with one empty add slot, except when all maxCount slots hold images; the
     * list starts as a single empty slot.
     */
    private static class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        List<ImageItem> items;
        private final Context context;
        private final FeedbackListener listener;
        private final int maxCount;

        ImageAdapter(Context context, FeedbackListener listener, int max) {
            this.context = context;
            this.listener = listener;
            this.maxCount = max;
            items = new ArrayList<>();
            items.add(new ImageItem(null));
        }

        /**
         * Full means exactly maxCount items and no empty slot among them.
         */
        private boolean isFull() {
            if (items.size() == maxCount) {
                for (ImageItem item : items) {
                    if (item.uri == null) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        private int countFilled() {
            int filled = 0;
            for (ImageItem item : items) {
                if (item.uri != null) {
                    filled++;
                }
            }
            return filled;
        }

        void addImage(Uri uri) {
            // Fills the last item, which is the add slot, then appends a new add slot while below
            // maxCount. With max 4, [a,b,empty] becomes [a,b,c,empty], and [a,b,c,empty] becomes
            // [a,b,c,d] with no add slot.
            items.get(items.size() - 1).uri = uri;
            if (items.size() < maxCount) {
                items.add((new ImageItem(null)));
            }
            // The whole list is rebound, which also refreshes the positions captured in delete
            // listeners.
            notifyDataSetChanged();
            listener.onCountChanged(countFilled());
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                  int viewType) {
            View holder = LayoutInflater.from(context).inflate(
                    R.layout.layout_feedback_image,
                    parent,
                    false);
            return new ImageViewHolder(holder);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            // The position is captured at bind time; every change calls notifyDataSetChanged,
            // which rebinds and updates it.
            final int currentPos = position;
            ImageItem item = items.get(currentPos);
            if (item.uri == null) {
                int imageColor = ThemeManager.getInstance().getColor(R.attr.mainTopColor);
                holder.uploadImage.setColorFilter(imageColor, PorterDuff.Mode.SRC_IN);
                holder.deleteLayout.setVisibility(View.INVISIBLE);
                holder.uploadImage.setImageResource(R.mipmap.ic_feedback_add_img);
                // Only the empty slot opens the picker.
                holder.uploadImage.setOnClickListener(v -> {
                    listener.onAddClick(v);
                });
            } else {
                int deleteColor = ThemeManager.getInstance().getColor(R.attr.commonBtnTextColor);
                holder.deleteImage.setColorFilter(deleteColor,
                        PorterDuff.Mode.SRC_IN);
                // Clears the add-icon tint so the photo shows in its own colours.
                holder.uploadImage.setColorFilter(null);
                holder.deleteLayout.setVisibility(View.VISIBLE);
                holder.uploadImage.setImageURI(item.uri);
                // Clears any add listener left on a recycled holder.
                holder.uploadImage.setOnClickListener(null);
            }
            holder.deleteLayout.setOnClickListener(v -> {
                if (currentPos == maxCount) {
                    items.get(currentPos).uri = null;
                    holder.deleteLayout.setVisibility(View.INVISIBLE);
                    holder.uploadImage.setImageResource(R.mipmap.ic_feedback_add_img);
                } else {
                    // Removing from a full list leaves no add slot, so one is appended; with max
                    // 4, deleting b from [a,b,c,d] gives [a,c,d,empty]. Otherwise the trailing add
                    // slot already exists.
                    if (isFull()) {
                        items.remove(currentPos);
                        items.add((new ImageItem(null)));
                        notifyDataSetChanged();
                    } else {
                        items.remove(currentPos);
                        notifyDataSetChanged();
                    }
                }
                listener.onCountChanged(countFilled());
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null.
            return items == null ? 0 : items.size();
        }

        /**
         * Holds the image, the delete area and its icon, found once per inflated item.
         */
        private static class ImageViewHolder extends RecyclerView.ViewHolder {
            private final ImageView uploadImage;
            private final View deleteLayout;
            private final ImageView deleteImage;

            ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                uploadImage = itemView.findViewById(R.id.uploadIv);
                deleteLayout = itemView.findViewById(R.id.deleteFl);
                deleteImage = itemView.findViewById(R.id.deleteIv);
            }
        }

    }

    /**
     * The adapter uses it to ask the activity to open the picker and to report the filled-image
     * count.
     */
    private interface FeedbackListener {
        void onAddClick(View v);

        void onCountChanged(int newCount);
    }

    /**
     * A null uri marks the empty add slot.
     */
    private static class ImageItem {
        private Uri uri;

        ImageItem(Uri uri) {
            this.uri = uri;
        }
    }
}
