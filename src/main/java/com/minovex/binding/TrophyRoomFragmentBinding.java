/*
 * Binds the trophy-room layout, whose root is a LinearLayout, to typed fields. inflate builds the
 * tree from R.layout.fragment_trophy_room and passes its root to bind. bind looks up two
 * RecyclerViews and an image, a layout and two texts for the empty state. It returns an instance
 * only when all six views are found; a missing view ends binding with a NullPointerException
 * naming its resource.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;

public final class TrophyRoomFragmentBinding implements ViewBinding {
  /**
   * A LinearLayout, unlike the ConstraintLayout roots of the other bindings; bind's final cast
   * depends on this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView activeTrophyRv;

  /**
   * Filled from the view with id R.id.list.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView noHaveImg;

  @NonNull
  public final LinearLayout noHaveLayout;

  @NonNull
  public final TextView noHaveTextBottom;

  @NonNull
  public final TextView noHaveTextTop;

  private TrophyRoomFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView activeTrophyRv, @NonNull RecyclerView list, @NonNull ImageView noHaveImg,
      @NonNull LinearLayout noHaveLayout, @NonNull TextView noHaveTextBottom,
      @NonNull TextView noHaveTextTop) {
    this.rootView = rootView;
    this.activeTrophyRv = activeTrophyRv;
    this.list = list;
    this.noHaveImg = noHaveImg;
    this.noHaveLayout = noHaveLayout;
    this.noHaveTextBottom = noHaveTextBottom;
    this.noHaveTextTop = noHaveTextTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes false to the inflater so the layout's own root is returned. When attachToParent is
   * true, parent must be non-null or addView throws.
   */
  @NonNull
  public static TrophyRoomFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_trophy_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up views in field order. If rootView is not a LinearLayout, the final cast throws
   * ClassCastException after all lookups succeed.
   */
  @NonNull
  public static TrophyRoomFragmentBinding bind(@NonNull View rootView) {
    // id holds the first view that is missing when the block is left early.
    int id;
    // A failed lookup breaks out with id holding its own id. Example: if list and noHaveImg are
    // both missing, id stays R.id.list.
    missingId: {
      id = R.id.activeTrophyRv;
      RecyclerView activeTrophyRv = rootView.findViewById(R.id.activeTrophyRv);
      if (activeTrophyRv == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(R.id.list);
      if (list == null) {
        break missingId;
      }

      id = R.id.noHaveImg;
      ImageView noHaveImg = rootView.findViewById(R.id.noHaveImg);
      if (noHaveImg == null) {
        break missingId;
      }

      id = R.id.noHaveLayout;
      LinearLayout noHaveLayout = rootView.findViewById(R.id.noHaveLayout);
      if (noHaveLayout == null) {
        break missingId;
      }

      id = R.id.noHaveTextBottom;
      TextView noHaveTextBottom = rootView.findViewById(R.id.noHaveTextBottom);
      if (noHaveTextBottom == null) {
        break missingId;
      }

      id = R.id.noHaveTextTop;
      TextView noHaveTextTop = rootView.findViewById(R.id.noHaveTextTop);
      if (noHaveTextTop == null) {
        break missingId;
      }

      return new TrophyRoomFragmentBinding((LinearLayout) rootView, activeTrophyRv, list, noHaveImg,
          noHaveLayout, noHaveTextBottom, noHaveTextTop);
    }
    // Resolves the id to its package:type/entry name and reports it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
