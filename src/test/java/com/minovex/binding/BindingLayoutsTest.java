/*
 * Reflection drives the check. For each class in INFLATED, the test finds a static inflate method
 * and calls it with an inflater themed with AppTheme, then asserts that a binding comes back.
 */
package com.minovex.binding;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;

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
 * missing or has another type, so this catches a layout that drifts from its binding. The two
 * home bars, which have no inflate, are bound through the include tags of the home layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {

    /**
     * Only the classes listed here are checked, so a new binding has to be added to be covered.
     */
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
            AboutActivityBinding.class, ActivityNewActiveJigsawBinding.class,
            ClassicChangeActivityBinding.class, CollectActivityBinding.class,
            DebugActivityBinding.class, ExplanationDialogBinding.class,
            FeedbackActivityBinding.class, HomeActivityBinding.class,
            LanguageDebugDialogBinding.class, MistakeDialogBinding.class,
            SubscribeActivityBinding.class,
    };

    /**
     * Wraps the application in AppTheme so that layouts inflate under the app's theme and not the
     * bare application context.
     */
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
                // Tries the one-argument inflate first; the receiver passed to invoke is null
                // because the method is static.
                bound = binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            } catch (NoSuchMethodException fragmentOnly) {
                // When there is no one-argument form, the three-argument form is used with no
                // parent and attachToParent false.
                Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class,
                        boolean.class);
                bound = inflate.invoke(null, inflater, null, false);
            }
            // The simple name is the failure message, so a null result names its binding, while a
            // throwing bind surfaces as an invocation exception.
            assertNotNull(binding.getSimpleName(), bound);
        }
    }
}
