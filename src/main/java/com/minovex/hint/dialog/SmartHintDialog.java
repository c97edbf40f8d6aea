/*
 * Shows a themed dialog that offers to switch off the smart-hint setting: the OK button writes
 * false to the settings repository and closes, and the cancel button only closes. The constructor
 * asks the app's SDK to inject the repository into the preferences field, and the OK handler
 * depends on that. Building the content also clears a persisted flag, so isSmartHintShown returns
 * false from then on.
 */
package com.minovex.hint.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.beatles.puzzle.nonogram.R;
import com.minovex.App;
import com.minovex.binding.SmartHintDialogBinding;
import com.minovex.common.base.BaseDialog;
import com.minovex.common.theme.ThemeManager;
import com.minovex.save.KvStore;
import com.minovex.repository.SettingsLiveDataRepository;

public class SmartHintDialog extends BaseDialog {

    /**
     * Package-private so SmartHintInjector can assign it; it is filled during the constructor's
     * inject call.
     */
    SettingsLiveDataRepository preferences;
    private SmartHintDialogBinding binding;

    public SmartHintDialog(@NonNull Context context) {
        super(context);
        App.getInstance().getSdk().inject(this);
    }

    // True until the dialog has been shown once.
    public static boolean isSmartHintShown() {
        return KvStore.getInstance().getBoolean("close_smart_hint_dialog_is_show", true);
    }

    @Override
    protected View createContentView() {
        // The binding is inflated once and reused; initContent and setupData read binding without
        // null checks, so this must run before them.
        if (binding == null) {
            binding = SmartHintDialogBinding.inflate(LayoutInflater.from(getContext()));
        }
        return binding.getRoot();
    }

    @Override
    protected void initContent() {
        // Clearing the flag when the content is built is what makes isSmartHintShown return false
        // afterwards; its default of true applies only while the key is absent.
        KvStore.getInstance().putBoolean("close_smart_hint_dialog_is_show", false);
        binding.cancelTv.setOnClickListener(v -> dismiss());
        binding.okTv.setOnClickListener(v -> {
            // The key comes from a string resource; if preferences was never injected, this line
            // throws NullPointerException.
            preferences.setBoolean(getContext().getString(R.string.key_smart_hint_enable), false);
            dismiss();
        });
    }

    @Override
    protected void setupData() {
        applyDialogBackground(binding.layout);
        applyDialogTitleBackground(binding.title);
        setRippleColor(binding.okTv, ThemeManager.getInstance().getColor(R.attr.dialogBgColor));
        setRippleColor(binding.cancelTv, ThemeManager.getInstance().getColor(R.attr.dialogBgColor));
        binding.msg.setTextColor(ThemeManager.getInstance().getColor(R.attr.commonTitleColor2));
        binding.title.setTextColor(ThemeManager.getInstance().getColor(R.attr.commonTitleColor));
    }
}
