/*
 * Checks how ChallengeManager keeps stages and stars for each size as wins are saved. setUp
 * prepares the store and the manager the way the app does. The test saves results for
 * GameSize.TEN, reads ChallengeLevel objects, and finishes the level-up with onChallengeAnimEnd
 * and refreshLevel before reading again.
 */
package com.minovex.business.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.minovex.business.game.GameSize;
import com.minovex.save.KvStore;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChallengeManagerTest {

    @Before
    public void setUp() {
        // as BaseApplication.onCreate does before anything reads the store
        MMKV.initialize(RuntimeEnvironment.getApplication());
        KvStore.getInstance().init(RuntimeEnvironment.getApplication());
        ChallengeManager.getInstance().init();
    }

    @Test
    public void winsEarnStarsPerLifeUntilTheStageIsFull() {
        ChallengeManager manager = ChallengeManager.getInstance();
        GameSize size = GameSize.TEN;
        // Each win with 3 lives earns 3 stars, so three wins give 9 at stage 1.
        for (int i = 0; i < 3; i++) {
            manager.saveResult(size, 3);
        }
        // 4 mistakes leave -1 lives: no stars, and none taken away
        manager.saveResult(size, -1);
        ChallengeManager.ChallengeLevel level = manager.getChallengeLevel(size);
        assertEquals(1, level.getStage());
        assertEquals(9, level.getStars());
        assertFalse(level.hasSavedState());

        // 9 + 3 = 12 stars: stage 1 fills with 10 and 2 carry into stage 2, whose total is 20.
        manager.saveResult(size, 3);
        level = manager.getChallengeLevel(size);
        assertEquals(2, level.getStage());
        assertEquals(2, level.getStars());
        // the level-up keeps where the bar stood before it for the animation
        assertTrue(level.hasSavedState());
        assertEquals(1, level.getSavedStage());
        assertEquals(9, level.getSavedProgress());
        assertEquals(20, ChallengeManager.getStarTotal(level.getStage()));

        // The saved state stays until onChallengeAnimEnd; after refreshLevel the level is read
        // again instead of reusing the earlier object.
        manager.onChallengeAnimEnd(size);
        manager.refreshLevel(size);
        level = manager.getChallengeLevel(size);
        assertFalse(level.hasSavedState());
        assertEquals(2, level.getStage());
        assertEquals(2, level.getStars());
        // other sizes keep their own level
        assertEquals(1, manager.getChallengeLevel(GameSize.FIFTEEN).getStage());
        assertEquals(0, manager.getChallengeLevel(GameSize.FIFTEEN).getStars());
    }
}
