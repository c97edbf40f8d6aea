/*
 * Debug dialog that lists every language from LocaleUtil.getSupportedLanguages as a tappable row
 * with a thin grey divider beneath it. Tapping a row sets that locale on the configuration of the
 * dialog context's resources and shows a toast naming the language. createContentView inflates the
 * layout once, and initContent fills the list and wires the back button to dismiss the dialog.
 */
package com.minovex.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.minovex.binding.LanguageDebugDialogBinding;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.utils.LocaleUtil;
import com.minovex.common.utils.WindowUtil;

import java.util.List;

public class LanguageDialog extends BaseDialog {

    private LanguageDebugDialogBinding binding;

    public LanguageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        // Inflated only on the first call and reused afterwards, so later calls return the same
        // root view.
        if (binding == null) {
            binding = LanguageDebugDialogBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initContent() {

        List<LocaleUtil.LanguageItem> languageItems = LocaleUtil.getSupportedLanguages();

        for (LocaleUtil.LanguageItem i : languageItems) {
            TextView textView = new TextView(getContext());

            textView.setBackgroundResource(R.drawable.bg_dialog_btn);
            textView.setTextSize(18);
            textView.setPadding(WindowUtil.dimenToPx(getContext(), R.dimen.dp_20), WindowUtil.dimenToPx(getContext(), R.dimen.dp_10),
                    0, WindowUtil.dimenToPx(getContext(), R.dimen.dp_10));


            String name;

            // Rows are labelled language-country, e.g. pt with BR gives pt-BR; a country equal to
            // - shows the language code alone.
            if (!i.getLocale().getCountry().equals("-")) {
                name = i.getLocale().getLanguage() + "-" + i.getLocale().getCountry();
            } else {
                name = i.getLocale().getLanguage();
            }


            // A fixed run of spaces separates the locale code from the display name.
            textView.setText(name + "                  " + i.getLanguageName());


            binding.debugLanguageRoot.addView(textView);

            View betweenView = new View(getContext());
            betweenView.setBackgroundColor(Color.LTGRAY);
            binding.debugLanguageRoot.addView(betweenView);
            // getLayoutParams returns null until addView attaches the default params generated by
            // debugLanguageRoot, so this must come after it; the divider is then made full width
            // and dp_1 tall.
            LinearLayout.LayoutParams betweenLp = (LinearLayout.LayoutParams) betweenView.getLayoutParams();
            betweenLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            betweenLp.height = WindowUtil.dimenToPx(getContext(), R.dimen.dp_1);

            betweenView.setLayoutParams(betweenLp);


            textView.setOnClickListener(v -> {
                Configuration config = getContext().getResources().getConfiguration();
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

                // Changes the Configuration returned by the resources in place, then applies it
                // with updateConfiguration so later resource lookups through this context use the
                // chosen locale; views already on screen keep their current text.
                config.setLocale(i.getLocale());

                getContext().createConfigurationContext(config);
                getContext().getResources().updateConfiguration(config, dm);

                Toast.makeText(getContext(),"成功将语言更换为 " + i.getLanguageName(),Toast.LENGTH_LONG).show();
            });

        }


        binding.backTitle.setLeftIconParentCallback(v -> dismiss());
    }
}
