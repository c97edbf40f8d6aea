/*
 * Shows one row per challenge stage in a RecyclerView, each row pairing a ChallengeDetailView with
 * a text line for the stage's level-up message. Theme colors are read from ThemeManager into
 * fields when the adapter is built, and read again whenever the theme changes. Every bind pushes
 * those cached colors onto the row's views. The adapter listens for theme changes only while
 * attached to a RecyclerView, so a theme switch reloads the colors and rebinds all rows through
 * notifyDataSetChanged.
 */
package com.minovex.business.challenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.theme.SudokuTheme;
import com.minovex.common.theme.ThemeListener;
import com.minovex.common.theme.ThemeManager;

import java.util.List;

public class ChallengeAdapter extends RecyclerView.Adapter<ChallengeAdapter.ChallengeViewHolder>
        implements ThemeListener {

    /**
     * Null until setItems is called, so getItemCount reports zero and binding does nothing.
     * setItems keeps the given list itself rather than a copy.
     */
    List<ChallengeViewModel.ChallengeStage> items;
    private final Context context;
    private int stageTextColor;
    private int topColor;
    private int bottomColor;
    private int starBgColor;
    private int starNumbersTextColor;
    private int textColor;

    public ChallengeAdapter(Context context) {
        this.context = context;
        loadThemeColors();
    }

    /**
     * Reads the six color attributes of the active theme into fields, so binding a row needs no
     * theme lookups.
     */
    private void loadThemeColors() {
        stageTextColor = ThemeManager.getInstance().getColor(R.attr.challengeStageTextColor);

        topColor = ThemeManager.getInstance().getColor(R.attr.challengeProgressTopColor);
        bottomColor = ThemeManager.getInstance().getColor(R.attr.challengeProgressBottomColor);
        starBgColor = ThemeManager.getInstance().getColor(R.attr.challengeStarBgColor);
        textColor = ThemeManager.getInstance().getColor(R.attr.challengeTextColor);
        starNumbersTextColor = ThemeManager.getInstance().getColor(R.attr.challengeStarNumbersTextColor);

    }


    @Override
    public void onThemeChanged(SudokuTheme newTheme) {
        // Colors are reloaded before the full rebind, so the rows redrawn by notifyDataSetChanged
        // get the new theme's colors.
        loadThemeColors();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ChallengeViewHolder holder, int position) {
        if (items == null) {
            return;
        }
        ChallengeViewModel.ChallengeStage challengeStage = items.get(position);
        // A null entry returns early and leaves the recycled row showing whatever it was last
        // bound to.
        if (challengeStage == null) {
            return;
        }

        holder.detailView.setStarBgColor(starBgColor);
        holder.detailView.setStageColor(stageTextColor);
        holder.detailView.setProgressValues(topColor, bottomColor);
        holder.detailView.setStarTextColor(starNumbersTextColor);

        holder.detailView.bindChallenge(challengeStage);
        holder.detailsText.setText(challengeStage.getLevelUpText());

        holder.detailsText.setTextColor(textColor);
    }

    @NonNull
    @Override
    public ChallengeViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        View container = LayoutInflater.from(context)
                .inflate(R.layout.layout_challenge_item, parent, false);
        return new ChallengeViewHolder(container);
    }

    public void setItems(List<ChallengeViewModel.ChallengeStage> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Paired with the removal on detach, so an adapter that is no longer shown stops receiving
        // theme changes.
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        ThemeManager.getInstance().removeListener(this);
    }

    /**
     * Looks up both child views once per inflated row, so each later bind reuses them.
     */
    static class ChallengeViewHolder extends RecyclerView.ViewHolder {

        public ChallengeDetailView detailView;
        public TextView detailsText;

        public ChallengeViewHolder(@NonNull View view) {
            super(view);
            detailView = view.findViewById(R.id.detailView);
            detailsText = view.findViewById(R.id.detailsText);
        }
    }
}
