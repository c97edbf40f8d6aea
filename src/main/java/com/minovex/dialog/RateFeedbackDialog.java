/*
 * Rating dialog variant that asks for stars and free-text feedback. Stars one to four record the
 * rating and, on the first tap, slide the star block up and fade in the input and the send button.
 * The fifth star dismisses, opens the app's store page and marks the app rated. Sending non-blank
 * text dismisses, marks feedback done and posts the rating with device, app and theme details to a
 * feedback endpoint asynchronously through OkHttp. A layout listener scrolls the root view up
 * while the soft keyboard covers the bottom of the window.
 */
package com.minovex.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import base.util.log.Logger;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppConfig;
import com.minovex.AppInfo;
import com.minovex.common.theme.ThemeManager;
import com.minovex.common.utils.WindowUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.joda.time.DateTime;

public class RateFeedbackDialog extends RateDialog {

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private EditText feedbackInput;
    private ImageView indicator;
    private View sendButton;
    private List<ImageView> stars;
    /**
     * The last star value picked, 0 until a star is tapped; the fifth star does not set it. Sent
     * as the "star" field.
     */
    private int rating;
    /**
     * Makes the slide and fade run only on the first star selection; later taps only redraw the
     * stars.
     */
    private boolean hasAnimated;

    public RateFeedbackDialog(@NonNull Context context) {
        super(context);
    }

    private void selectStar(int star) {
        rating = star;
        if (!hasAnimated) {
            animateContentUp();
            animateFeedbackIn();
            hasAnimated = true;
        }
        updateStars(star);
    }

    @Override
    protected void setupViews() {
        TextView rateTime = findViewById(R.id.rateUsMsg);
        String oldMsg = rateTime.getText().toString();
        // Replaces a store name inside the layout's message text; text without that substring is
        // left as it is.
        String tranRateMsg = oldMsg.replace("Google Play", "Amazon");
        rateTime.setText(tranRateMsg);
    }

    @Override
    protected void setupListeners() {
        // These listeners use the star fields, which initContent assigns, so initContent must have
        // run first.
        star1.setOnClickListener(v -> selectStar(1));
        star2.setOnClickListener(v -> selectStar(2));
        star3.setOnClickListener(v -> selectStar(3));
        star4.setOnClickListener(v -> selectStar(4));
        // Five stars skip the feedback form and go straight to the store.
        star5.setOnClickListener(this::openStore);
    }

    private void openStore(View view) {
        // Dismisses first, so the dialog closes even when no activity can open the link.
        dismiss();
        try {
            Uri uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + getContext().getPackageName());
            Intent goStore = new Intent(Intent.ACTION_VIEW);
            goStore.setData(uri);
            // NEW_TASK allows the link to be opened from a context that is not an Activity.
            goStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(goStore);
        } catch (Exception e) {
            Toast.makeText(getContext(), "Store is not available now", Toast.LENGTH_SHORT).show();
        }
        // Marked rated whether or not the store opened, which stops shouldShow from offering the
        // dialog again.
        markRated();
    }


    @Override
    protected void initContent() {

        // Computed once here and read by the keyboard listener below.
        View bottomSizeView = findViewById(R.id.bottomSize);
        int dp24 = WindowUtil.dimenToPx(getContext(), R.dimen.dp_24);
        View cView = findViewById(R.id.root);
        cView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            cView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = cView.getRootView().getHeight();
            // The part of the root below the visible frame, covered by the keyboard. Example: a
            // root of 2000 px with the visible bottom at 1200 gives 800; with a 300 px bottom view
            // and dp24 of 72, the root scrolls up by 800 - 300 + 72 = 572 px.
            int heightDifference = screenHeight - (rect.bottom);
            // A difference of 100 px or less resets the scroll to the top.
            if (heightDifference > 100) { // 键盘已展开
                cView.scrollTo(0, heightDifference - bottomSizeView.getHeight() + dp24);
            } else {
                cView.scrollTo(0, 0);
            }
        });

        star1 = findViewById(R.id.rate_us_star_1);
        star2 = findViewById(R.id.rate_us_star_2);
        star3 = findViewById(R.id.rate_us_star_3);
        star4 = findViewById(R.id.rate_us_star_4);
        star5 = findViewById(R.id.rate_us_star_5);
        // Order matters, because updateStars fills the first count entries, so index 0 must be the
        // first star.
        stars = new ArrayList<>();
        stars.add(star1);
        stars.add(star2);
        stars.add(star3);
        stars.add(star4);
        stars.add(star5);

        indicator = findViewById(R.id.rateIndicator);
        feedbackInput = findViewById(R.id.input);
        sendButton = findViewById(R.id.sendBtn);
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        sendButton.setOnClickListener(this::submitFeedback);

        // Starts with all five stars showing the empty image.
        updateStars(0);
    }

    private void submitFeedback(View view) {
        // Only text that is non-blank after trimming is sent; blank input returns early and leaves
        // the dialog open.
        if (feedbackInput.getText() == null || feedbackInput.getText().toString().trim().length() > 0) {
            dismiss();
        } else {
            return;
        }
        // Marked before the request is made, so a failed upload still counts as feedback given.
        markFeedbackDone();
        OkHttpClient client = new OkHttpClient();

        // The display name of the locale's language, such as "English", not a language code.
        String language = getContext().getResources().getConfiguration().locale.getDisplayLanguage();
        int[] screenSize = WindowUtil.getScreenSize(getContext());
        String theme = "android_" + ThemeManager.getInstance().getTheme().name();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("language", language);
        builder.add("app", getContext().getPackageName());
        builder.add("device_version", String.valueOf(Build.VERSION.SDK_INT));
        builder.add("device_display", Build.DISPLAY);
        // Written as element 1 of getScreenSize's result, then "x", then element 0.
        builder.add("device_resolution", "" + screenSize[1] + "x" + screenSize[0]);
        builder.add("device_brand", Build.BRAND);
        builder.add("version_name", AppInfo.getVersionName());
        // version carries the same version name as version_name.
        builder.add("version", AppInfo.getVersionName());
        builder.add("version_code", String.valueOf(AppInfo.getBuildCode()));
        builder.add("feedback", feedbackInput.getText().toString());
        // The device's current date as eight digits: year, then month, then day.
        builder.add("today", DateTime.now().toString("yyyyMMdd"));
        builder.add("star", String.valueOf(rating));
        builder.add("user_id", AppConfig.INSTANCE.getUserId());
        builder.add("theme", theme);
        builder.add("channel", AppInfo.getChannel());
        FormBody body = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url("https://api.example/feedback");
        requestBuilder.post(body);
        Request request = requestBuilder.build();

        // enqueue runs the call on OkHttp's own threads, so these callbacks only log and do not
        // touch views; body.string() reads the whole response body.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null)
                    Logger.i("feedbackDialog", "feedback success:" + body.string());
                else Logger.i("feedbackDialog", "feedback success");
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Logger.d("feedbackDialog", "error:" + e.getMessage());
                e.printStackTrace();

            }
        });
    }

    private void updateStars(int count) {
        for (int index = 0; index < stars.size(); index++) {
            // With a count of 3, indexes 0 to 2 get the filled star and indexes 3 and 4 the shadow
            // image.
            if (index < count) {
                stars.get(index).setImageResource(R.mipmap.ic_dialog_rate_star);
            } else {
                stars.get(index).setImageResource(R.mipmap.ic_dialog_rate_star_shadow);
            }
        }
    }

    private void animateFeedbackIn() {
        // Fades the message out while the input and send button fade in, all three over 300 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(findViewById(R.id.rateUsMsg), "alpha", 1f, 0.f);
        ObjectAnimator animator21 = ObjectAnimator.ofFloat(feedbackInput, "alpha", 0f, 1.f);
        ObjectAnimator animator22 = ObjectAnimator.ofFloat(sendButton, "alpha", 0f, 1.f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(animator1, animator21, animator22);
        set.start();

        // Made visible at once, while the running animators take their alpha from 0 to 1.
        feedbackInput.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
    }

    private void animateContentUp() {
        View content = findViewById(R.id.rateUsContent);
        int[] cLocation = new int[2];
        content.getLocationInWindow(cLocation);
        View rateLocation = findViewById(R.id.feedBackRateLocation);
        int[] rLocation = new int[2];
        rateLocation.getLocationInWindow(rLocation);
        // Moves the content up by the vertical gap between its top and the target view, both read
        // in window coordinates before the move. For example, content at y=900 and a target at
        // y=600 gives a translationY of -300.
        ObjectAnimator animator = ObjectAnimator.ofFloat(content, "translationY", 0, -(cLocation[1] - rLocation[1]));
        animator.setDuration(300);
        animator.start();
        // INVISIBLE keeps the indicator's space, so the layout does not shift.
        indicator.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setupData() {
        applyDialogBackground(findViewById(R.id.layout));
        ImageView cancel = findViewById(R.id.cancel);
        ImageView bg = findViewById(R.id.imageView);

        // colors[0] tints the icons, and colors[1] and colors[2] form the background gradient from
        // bottom to top.
        int[] colors = ThemeManager.getInstance().getColors(new int[]{R.attr.commonTitleColor2, R.attr.dialogBgColor, R.attr.dialogTitleBgColor});
        ThemeManager.getInstance().setImageTint(cancel, colors[0], false);
        ThemeManager.getInstance().setImageTint(indicator, colors[0], false);

        int[] colorsR = new int[]{colors[1], colors[2]};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colorsR);
        bg.setImageDrawable(gd);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rate_us;
    }

}
