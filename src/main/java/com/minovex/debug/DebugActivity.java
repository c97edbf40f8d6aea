/*
 * Debug screen that shows the A/B test group with its tag prefix and suffix and wires buttons for
 * manual testing: logging locale strings, showing a local notification by pool id, writing or
 * clearing a VIP override in preferences, starting a game from a pasted question string, opening a
 * game record, wiping app data and opening LanguageDialog. The override lives under the preference
 * key debug_vip_state: the VIP button writes 1, the not-VIP button writes 2 and the clear button
 * writes -1. After each write, refreshVipButtons reads the key back and highlights the matching
 * button.
 */
package com.minovex.debug;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.minovex.abtest.AbTestConfig;
import com.minovex.abtest.AbTestManager;
import com.minovex.binding.DebugActivityBinding;
import com.minovex.business.game.GameMode;
import com.minovex.business.game.GameType;
import com.minovex.business.game.record.handler.BaseRecordHandler;
import com.minovex.business.route.msg.BeginGameMsg;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.notification.LocalNotificationScheduler;
import com.minovex.common.notification.NotificationItem;
import com.minovex.common.notification.NotificationPool;
import com.minovex.common.utils.LocaleUtil;
import com.minovex.common.utils.PrefsUtil;
import com.minovex.data.bean.GameData;
import com.minovex.repository.GameRepository;
import com.minovex.route.intent.MainRouter;

public class DebugActivity extends BaseActivity {

    private DebugActivityBinding binding;


    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be inflated and set as content before any of its views are read or
        // given listeners below.
        binding = DebugActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String groupId = AbTestManager.getInstance().getAbTag(this);
        String tag = AbTestConfig.getInstance().getTagPrefix();
        String tagPlus = AbTestConfig.getInstance().getTagSuffix();

        binding.debugMsg.setText("groupId:" + groupId + "  tag:" + tag + " tagPlus:" + tagPlus);

        //测试多语言
        binding.testMultiLanguage.setOnClickListener(v -> {
            LocaleUtil.logLocaleStrings(DebugActivity.this);

            Toast.makeText(DebugActivity.this, "ok,没问题", Toast.LENGTH_SHORT).show();

        });

        binding.notificationShowBtn.setOnClickListener(v -> {
            String id = binding.editText.getText().toString();
            // A non-numeric id throws NumberFormatException, and a lookup that yields null throws
            // on item.getId(); both are caught and only printed, so nothing is shown.
            try {
                NotificationItem item = NotificationPool.getInstance().findById(Integer.parseInt(id));
                Toast.makeText(DebugActivity.this, "id:" + item.getId(), Toast.LENGTH_SHORT).show();
                LocalNotificationScheduler.showNormalNotification(DebugActivity.this, item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Called once before the listeners are set so the buttons reflect the stored override as
        // soon as the screen opens.
        refreshVipButtons();

        binding.debugVip.setOnClickListener(v -> {
            PrefsUtil.putInt("debug_vip_state", 1);
            refreshVipButtons();
        });

        binding.debugNotVip.setOnClickListener(v -> {
            PrefsUtil.putInt("debug_vip_state", 2);
            refreshVipButtons();

        });

        binding.clearDebugState.setOnClickListener(v -> {
            // Writes -1, the same default that refreshVipButtons uses when reading, so a cleared
            // override and one that was never set look the same.
            PrefsUtil.putInt("debug_vip_state", -1);
            refreshVipButtons();
        });

        binding.backTitle.setLeftIconParentCallback(v -> finish());

        binding.questionStartBtn.setOnClickListener(v -> {
            String question = binding.questionStrEdit.getText().toString();


            // The pasted text is always parsed as a normal-type, easy-mode game; a null result
            // means it could not be turned into game data, and the tap then does nothing.
            GameData data = GameRepository.parseGameData(GameType.NORMAL, GameMode.EASY, question);
            if (data == null) return;
            // The message carries the parsed type, mode, question id and the question serialised
            // back to JSON, and goes to the main screen with the source label game_play.
            BeginGameMsg msg = BeginGameMsg.newBuilder()
                    .setGameType(data.getGameType())
                    .setQuestionId(data.getQuestionBean().getId())
                    .setGameQuestion(data.getQuestionBean().createQuestionJSONString())
                    .setGameMode(data.getGameMode()).build();

            MainRouter.startMainFromAd(DebugActivity.this, msg, "game_play");


        });

        binding.debugRecordBtn.setOnClickListener(v -> {
            String recordId = binding.debugRecordEdit.getText().toString();
            // The question id is the text before the first slash, e.g. 123/abc gives 123; text
            // without a slash is used whole, and an empty field gives an empty id.
            String questionId = recordId.split("/")[0];
            BaseRecordHandler.openRecord(this, recordId, questionId);
        });

        // clearApplicationUserData erases all of the app's stored data, including the
        // debug_vip_state preference, and ends the app process.
        binding.clearData.setOnClickListener(v ->
                ((ActivityManager) (getSystemService(Context.ACTIVITY_SERVICE))).clearApplicationUserData());

        binding.debugCancelBtn.setOnClickListener(v ->
                binding.debugRecordEdit.setText(""));

        binding.changeLanguage.setOnClickListener(v -> new LanguageDialog(this).show());
    }

    private void refreshVipButtons() {
        int state = PrefsUtil.getInt("debug_vip_state", -1);
        // The selected button turns green and the others grey; a stored value other than -1, 1 or
        // 2 matches no branch and leaves the colours unchanged.
        if (state == -1) {
            binding.debugVip.setBackgroundColor(Color.parseColor("#E4E4E4"));
            binding.debugNotVip.setBackgroundColor(Color.parseColor("#E4E4E4"));
            binding.clearDebugState.setBackgroundColor(Color.parseColor("#FF22E986"));
        } else if (state == 1) {
            binding.debugVip.setBackgroundColor(Color.parseColor("#FF22E986"));
            binding.debugNotVip.setBackgroundColor(Color.parseColor("#E4E4E4"));
            binding.clearDebugState.setBackgroundColor(Color.parseColor("#E4E4E4"));
        } else if (state == 2) {
            binding.debugVip.setBackgroundColor(Color.parseColor("#E4E4E4"));
            binding.debugNotVip.setBackgroundColor(Color.parseColor("#FF22E986"));
            binding.clearDebugState.setBackgroundColor(Color.parseColor("#E4E4E4"));
        }
    }
}
