/*
 * Binds the activity_trophy_room layout, whose root is a LinearLayout, to six typed view fields.
 * inflate and inflateAndAttach inflate the layout and pass its root to bind. bind looks up each
 * view by id and only then constructs the instance; a missing view ends in a NullPointerException
 * naming that id.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.beatles.puzzle.nonogram.R;
import com.google.android.material.tabs.TabLayout;

public final class TrophyRoomActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout backIconParent;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TabLayout trophyTypeTab;

  @NonNull
  public final ViewPager2 trophyViewPager;

  /**
   * Private; only bind calls it, and only after every lookup has succeeded.
   */
  private TrophyRoomActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull FrameLayout backIconParent, @NonNull RecyclerView list, @NonNull Toolbar toolbar,
      @NonNull TabLayout trophyTypeTab, @NonNull ViewPager2 trophyViewPager) {
    this.rootView = rootView;
    this.back = back;
    this.backIconParent = backIconParent;
    this.list = list;
    this.toolbar = toolbar;
    this.trophyTypeTab = trophyTypeTab;
    this.trophyViewPager = trophyViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrophyRoomActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is neither attached nor given layout parameters from
    // a parent.
    return inflateAndAttach(inflater, null, false);
  }

  @NonNull
  public static TrophyRoomActivityBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_trophy_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrophyRoomActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.backIconParent;
      FrameLayout backIconParent = rootView.findViewById(id);
      if (backIconParent == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The last two fields are looked up under the ids trophy_type_tab and trophy_viewpager2,
      // which do not match the field names. Renaming either id in the layout means editing the
      // matching line here.
      id = R.id.trophy_type_tab;
      TabLayout trophyTypeTab = rootView.findViewById(id);
      if (trophyTypeTab == null) {
        break missingId;
      }

      id = R.id.trophy_viewpager2;
      ViewPager2 trophyViewPager = rootView.findViewById(id);
      if (trophyViewPager == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other type throws
      // ClassCastException here, after all six views were found.
      return new TrophyRoomActivityBinding((LinearLayout) rootView, back, backIconParent, list,
          toolbar, trophyTypeTab, trophyViewPager);
    }
    // id still holds the failing lookup's id. For example, if back and backIconParent are found
    // but list is not, the message names the list entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
