package com.minovex.binding;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.beatles.puzzle.nonogram.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/**
 * Each binding inflates its own layout through its inflate method: bind throws when a view is
 * missing or has another type, so this catches a layout that drifts from its binding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {

    private static final Class<?>[] INFLATED = {
            ActivityQuizGuideBinding.class, ClassicMistakeDialogBinding.class,
            CommonMessageDialogBinding.class, CompleteMonthDialogBinding.class,
            DcGuideDialogBinding.class, DialogActiveComingSoonBinding.class,
            DialogActiveFirstEnterBinding.class, DialogActiveOverBinding.class,
            DialogUserGuideBinding.class, ExitConfirmDialogBinding.class,
            GiveHintDialogBinding.class, NewGameInfoDialogBinding.class,
            PictureAmplifyDialogBinding.class, PrivacyPolicyDialogBinding.class,
            QuizFinishDialogBinding.class, RestoreDialogBinding.class,
            SmartHintDialogBinding.class, SubscribeSuccessDialogBinding.class,
            TrophyRoomActivityBinding.class, TrophyRoomFragmentBinding.class,
    };

    private LayoutInflater inflater() {
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.AppTheme));
    }

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        LayoutInflater inflater = inflater();
        for (Class<?> binding : INFLATED) {
            Object bound;
            try {
                bound = binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            } catch (NoSuchMethodException fragmentOnly) {
                Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class,
                        boolean.class);
                bound = inflate.invoke(null, inflater, null, false);
            }
            assertNotNull(binding.getSimpleName(), bound);
        }
        // The two home bars have no inflate: they are bound from the layouts HomeActivity includes.
        FrameLayout parent = new FrameLayout(inflater.getContext());
        assertNotNull(IconBarBinding.bind(inflater.inflate(R.layout.icon_bar, parent, false)).homeTv);
        assertNotNull(MainMenuBinding.bind(inflater.inflate(R.layout.main_menu, parent, false)).titleTv);
    }
}
