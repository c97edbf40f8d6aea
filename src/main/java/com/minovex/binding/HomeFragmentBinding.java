/*
 * Binds the home screen layout to typed fields. inflate builds the tree from
 * R.layout.fragment_home and passes its root to bind. bind takes the root itself as the layout
 * field and then looks up seven child views by id. It returns an instance only when every child is
 * found; a missing child ends binding with a NullPointerException naming its resource.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;
import com.minovex.business.home.view.HomeCenterView;

public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind casts the root instead of looking up a
   * child.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final HomeCenterView centerView;

  @NonNull
  public final LinearLayout continueLl;

  @NonNull
  public final TextView difficultyAndTimeTv;

  /**
   * Typed only as View, so a widget of any type with this id passes the lookup.
   */
  @NonNull
  public final View horizontalBias;

  @NonNull
  public final TextView newGameBt;

  @NonNull
  public final TextView statusTv;

  /**
   * Also typed as plain View, so only the view's presence is checked, not its type.
   */
  @NonNull
  public final View verticalBiasIv;

  private HomeFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull HomeCenterView centerView, @NonNull LinearLayout continueLl,
      @NonNull TextView difficultyAndTimeTv, @NonNull View horizontalBias,
      @NonNull TextView newGameBt, @NonNull TextView statusTv, @NonNull View verticalBiasIv) {
    this.rootView = rootView;
    this.layout = layout;
    this.centerView = centerView;
    this.continueLl = continueLl;
    this.difficultyAndTimeTv = difficultyAndTimeTv;
    this.horizontalBias = horizontalBias;
    this.newGameBt = newGameBt;
    this.statusTv = statusTv;
    this.verticalBiasIv = verticalBiasIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so the layout's root is returned. If attachToParent is true,
   * parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. Both the layout field and the root come from casting it.
   */
  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // id holds the first view that is missing when the block is left early.
    int id;
    missingId: {
      // The root is taken with no lookup and no null check. A root of another type fails here with
      // ClassCastException before any child is searched for.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // From here each failed lookup breaks out with id set to its own id, so only the first
      // missing child is reported.
      id = R.id.centerView;
      HomeCenterView centerView = rootView.findViewById(R.id.centerView);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.continueLl;
      LinearLayout continueLl = rootView.findViewById(R.id.continueLl);
      if (continueLl == null) {
        break missingId;
      }

      id = R.id.difficultyAndTimeTv;
      TextView difficultyAndTimeTv = rootView.findViewById(R.id.difficultyAndTimeTv);
      if (difficultyAndTimeTv == null) {
        break missingId;
      }

      id = R.id.horizontalBias;
      View horizontalBias = rootView.findViewById(R.id.horizontalBias);
      if (horizontalBias == null) {
        break missingId;
      }

      id = R.id.newGameBt;
      TextView newGameBt = rootView.findViewById(R.id.newGameBt);
      if (newGameBt == null) {
        break missingId;
      }

      id = R.id.statusTv;
      TextView statusTv = rootView.findViewById(R.id.statusTv);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.verticalBiasIv;
      View verticalBiasIv = rootView.findViewById(R.id.verticalBiasIv);
      if (verticalBiasIv == null) {
        break missingId;
      }

      return new HomeFragmentBinding((ConstraintLayout) rootView, layout, centerView,
          continueLl, difficultyAndTimeTv, horizontalBias, newGameBt, statusTv, verticalBiasIv);
    }
    // Resolves the id to its package:type/entry name and reports it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
