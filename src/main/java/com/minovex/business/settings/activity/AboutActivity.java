package com.minovex.business.settings.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.beatles.puzzle.nonogram.R;
import com.minovex.AppInfo;
import com.minovex.binding.AboutActivityBinding;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.theme.ThemeManager;

public class AboutActivity extends BaseActivity {
    /**
     * Launched through the given context; no extras are passed.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        AboutActivityBinding inflate = AboutActivityBinding.inflate(getLayoutInflater());
        setContentView(inflate.getRoot());

        inflate.toolbar.setLeftIconParentCallback(view -> finish());

        inflate.versionTv.setText(getString(R.string.version) + " " + AppInfo.getVersionName());
        inflate.getRoot().setBackgroundColor(ThemeManager.getInstance().getColor(R.attr.commonBg));

        // setFlags replaces all paint flags with the underline flag alone, which clears
        // anti-aliasing, so it is switched back on right after.
        inflate.termsOfServiceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        inflate.termsOfServiceTv.getPaint().setAntiAlias(true);
        inflate.privacyPolicyTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        inflate.privacyPolicyTv.getPaint().setAntiAlias(true);
        // Uses the generic VIEW action, so any app that handles the link can open it.
        inflate.termsOfServiceTv.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://www.studio.example/tos.html");
            startActivity(new Intent("android.intent.action.VIEW", uri));
        });
        inflate.privacyPolicyTv.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://www.studio.example/pp.html");
            startActivity(new Intent("android.intent.action.VIEW", uri));
        });
        if (AppInfo.isStrictMode()) {
            inflate.copyrightTv.setVisibility(View.GONE);
            inflate.termsOfServiceTv.setVisibility(View.GONE);
            inflate.privacyPolicyTv.setVisibility(View.GONE);
        }
        // Set after the strict-mode check, so the text is filled in even when the view is gone.
        inflate.copyrightTv.setText("Example Works");
    }
}
