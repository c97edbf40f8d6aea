/*
 * Shows the privacy-policy consent dialog. It builds HTML from string resources, turns mentions of
 * the policy and terms names into links, and renders the result into a clickable text view. The
 * agree tap is reported to an analytics event and then to the registered callback. The dialog is
 * made non-cancellable and the agree button does not dismiss it, so closing it is left to the
 * agree callback.
 */
package com.minovex.dialog;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.bumptech.glide.Glide;
import com.minovex.binding.PrivacyPolicyDialogBinding;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.crash.callback.Callback;

import base.util.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrivacyPolicyDialog extends BaseDialog {

    private PrivacyPolicyDialogBinding binding;

    private Callback agreeListener;

    public PrivacyPolicyDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * replaceText is compiled as a case-insensitive regex and result is used as a regex
     * replacement string, so regex metacharacters in either are interpreted rather than taken
     * literally. With isFirst only the first match is replaced; otherwise every match is.
     */
    private String replaceLink(String content, String replaceText, String result, boolean isFirst) {
        Pattern pattern = Pattern.compile(replaceText, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        if (isFirst) {
            return matcher.replaceFirst(result);
        }
        return matcher.replaceAll(result);
    }


    @Override
    protected View createContentView() {
        if (binding == null) {
            binding = PrivacyPolicyDialogBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }

    @Override
    protected void initContent() {
        NonogramPuzzleAnalyze.getInstance().logAutoFillEvent("privacy_dlg", null, true);

        // Together these keep the dialog open through back presses and outside touches.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        binding.msg.setClickable(true);
        // LinkMovementMethod makes the anchor spans produced by Html.fromHtml respond to taps;
        // without it the links render but do nothing.
        binding.msg.setMovementMethod(LinkMovementMethod.getInstance());
        String linkPrivacyPolicy = getContext().getString(R.string.privacy_policy);
        String termsOfService = getContext().getString(R.string.terms_of_service);
        Logger.d("PrivacyPolicy", "linkText:" + linkPrivacyPolicy);
        Logger.d("PrivacyPolicy", "termasOfService:" + termsOfService);

        String content = getContext().getString(R.string.privacy_policy_content);

        // Link every mention, then turn the first mention back into plain text
        content = replaceLink(content, linkPrivacyPolicy, "<a href='https://legal.example/pp.html'>" + linkPrivacyPolicy + "</a>", false);
        // For example, with content "A pp B pp", where pp is the policy name, the first pass gives
        // two anchors and this pass reverts the first, leaving only the second mention linked.
        // Because matching ignores case, the inserted text uses the resource's spelling.
        content = replaceLink(content, "<a href='https://legal.example/pp.html'>" + linkPrivacyPolicy + "</a>", linkPrivacyPolicy, true);
        // The same two-step treatment is applied to the terms-of-service name.
        content = replaceLink(content, termsOfService, "<a href='https://legal.example/tos.html'>" + termsOfService + "</a>", false);
        content = replaceLink(content, "<a href='https://legal.example/tos.html'>" + termsOfService + "</a>", termsOfService, true);

        Logger.d("PrivacyPolicy", "content:" + content);
        Spanned html = Html.fromHtml(content);

        Logger.d("PrivacyPolicy", "html:" + html);
        binding.msg.setText(html);


        // The agree label is underlined through HTML markup.
        Spanned rightText = Html.fromHtml("<u>" + getContext().getString(R.string.privacy_agree) + "</u>");
        binding.rightBtn.setText(rightText);

        binding.rightBtn.setOnClickListener(v -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("agree", "privacy_dlg");
            // agreeListener must be set before the button is tapped, because it is called with no
            // null check.
            agreeListener.invoke();
        });

        Glide.with(getContext()).load(R.mipmap.privacy_policy_bg).into(binding.backgroundIv);
    }

    public void setAgreeListener(Callback listener) {
        agreeListener = listener;
    }

}
