/*
 * Shows the collection screen as a ViewPager2 of groups with one tab per game mode. onCreate logs
 * the screen event, clears the collect prompt flag, injects the view model and then calls
 * initPages, which reopens the last saved page. The first non-null group list builds the adapter
 * and the tab mediator, and later lists only update that adapter. Each page the user selects is
 * saved under the same key that initPages reads, so reopening the screen returns to that tab.
 */
package com.minovex.business.collect.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import com.minovex.App;
import com.minovex.binding.CollectActivityBinding;
import com.minovex.business.game.GameMode;
import com.minovex.collection.adapter.CollectionAdapter;
import com.minovex.collection.viewmodel.CollectionViewModel;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.event.NonogramPuzzleAnalyze;
import com.minovex.di.provider.ViewModelModule;
import com.minovex.save.KvStore;

public class CollectActivity extends BaseActivity {

    private CollectActivityBinding binding;
    private CollectionAdapter adapter;
    private boolean hasAnalyzedPage;

    CollectionViewModel presenter;

    public static void start(Context context, String from) {
        Intent it = new Intent(context, CollectActivity.class);
        it.putExtra("from", from);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String from = getIntent().getStringExtra("from");
        NonogramPuzzleAnalyze.getInstance().logPuzzleEvent("collection_scr", from);
        KvStore.getInstance().putBoolean("isShowCollectPromptIcon", false);
        binding = CollectActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Injection must come before initPages, because initPages calls presenter right away and
        // presenter stays null until the injector assigns it.
        App.getInstance().getSdk()
                .plus(new ViewModelModule(this))
                .inject(this);
        
        binding.toolbar.setLeftIconParentCallback(v -> {
            NonogramPuzzleAnalyze.getInstance().logFailureEvent("back", "collection_scr");
            finish();
        });
        initPages();
        binding.collectViewpager2.registerOnPageChangeCallback(pageChangeCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the callback registered at the end of onCreate, so it does not outlive the
        // activity.
        binding.collectViewpager2.unregisterOnPageChangeCallback(pageChangeCallback);
    }

    private void initPages() {
        // Reads the index saved by pageChangeCallback, defaulting to 0 (the first tab) on a first
        // visit.
        int page = KvStore.getInstance().getInt("collect_choose_page_location", 0);
        presenter.loadGroups(page);
        // The observer is tied to this activity's lifecycle and ignores null lists. Only the first
        // non-null list creates the adapter, pager settings and tab mediator; later lists go to
        // setGroups so the pager and tabs are not rebuilt.
        presenter.getGroups().observe(this, data -> {
            if (data != null) {
                if (adapter == null) {
                    adapter = new CollectionAdapter(this, data);
                    binding.collectViewpager2.setAdapter(adapter);
                    binding.collectViewpager2.setOffscreenPageLimit(1);
                    // Jumps straight to the saved page without a smooth scroll; a saved value of 2
                    // opens the third tab.
                    binding.collectViewpager2.setCurrentItem(page, false);
                    hasAnalyzedPage = false;
                    // Each tab title is looked up by position in the game-mode string array, so
                    // the page count must not exceed that array's length.
                    new TabLayoutMediator(binding.collectTypeTab, binding.collectViewpager2, (tab, position) -> tab.setText(GameMode.getModesStringLanguage(this)[position])).attach();
                } else {
                    adapter.setGroups(data);
                }
            }
        });
    }

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            if (hasAnalyzedPage) {
                NonogramPuzzleAnalyze.getInstance().logFailureEvent(GameMode.getModesStringLanguage(CollectActivity.this)[position], "collection_scr");
                hasAnalyzedPage = true;
            }
            // Runs for every selection, whatever the branch above does, so the last page shown is
            // always the one restored next time.
            KvStore.getInstance().putInt("collect_choose_page_location", position);
        }
    };
}
