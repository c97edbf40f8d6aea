/*
 * Binds an already inflated icon bar to typed fields. No inflate method is offered, so the tree
 * must be created elsewhere and passed to bind. Three groups of views, named challenge, dc and
 * home, each have a FrameLayout parent, an ImageView and a TextView, and all nine are found by id.
 * rootLayout is not looked up; it is the root view itself, so it and getRoot return the same
 * object. Binding either succeeds fully or throws a NullPointerException naming the first missing
 * id.
 */
package com.minovex.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;

public final class IconBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout challengeIconParent;

  @NonNull
  public final ImageView challengeIv;

  @NonNull
  public final TextView challengeTv;

  @NonNull
  public final FrameLayout dcIconParent;

  @NonNull
  public final ImageView dcIv;

  @NonNull
  public final TextView dcTv;

  /**
   * The same object as root: bind stores the root view here instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout homeIconParent;

  @NonNull
  public final ImageView homeIv;

  @NonNull
  public final TextView homeTv;

  private IconBarBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout challengeIconParent, @NonNull ImageView challengeIv,
      @NonNull TextView challengeTv, @NonNull FrameLayout dcIconParent, @NonNull ImageView dcIv,
      @NonNull TextView dcTv, @NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout homeIconParent, @NonNull ImageView homeIv, @NonNull TextView homeTv) {
    this.root = root;
    this.challengeIconParent = challengeIconParent;
    this.challengeIv = challengeIv;
    this.challengeTv = challengeTv;
    this.dcIconParent = dcIconParent;
    this.dcIv = dcIv;
    this.dcTv = dcTv;
    this.rootLayout = rootLayout;
    this.homeIconParent = homeIconParent;
    this.homeIv = homeIv;
    this.homeTv = homeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * rootView must be the ConstraintLayout at the top of the icon bar. Lookups search it and its
   * descendants, so every id must lie inside this subtree.
   */
  @NonNull
  public static IconBarBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a miss breaks out and reports its id.
    int id;
    missingId: {
      id = R.id.challengeIconParent;
      FrameLayout challengeIconParent = rootView.findViewById(id);
      if (challengeIconParent == null) {
        break missingId;
      }

      id = R.id.challengeIv;
      ImageView challengeIv = rootView.findViewById(id);
      if (challengeIv == null) {
        break missingId;
      }

      id = R.id.challengeTv;
      TextView challengeTv = rootView.findViewById(id);
      if (challengeTv == null) {
        break missingId;
      }

      id = R.id.dcIconParent;
      FrameLayout dcIconParent = rootView.findViewById(id);
      if (dcIconParent == null) {
        break missingId;
      }

      id = R.id.dcIv;
      ImageView dcIv = rootView.findViewById(id);
      if (dcIv == null) {
        break missingId;
      }

      id = R.id.dcTv;
      TextView dcTv = rootView.findViewById(id);
      if (dcTv == null) {
        break missingId;
      }

      // This step needs no lookup and does not change id, so it cannot take the missing-view path.
      // If a later lookup misses, id names that later view, never the root.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.homeIconParent;
      FrameLayout homeIconParent = rootView.findViewById(id);
      if (homeIconParent == null) {
        break missingId;
      }

      id = R.id.homeIv;
      ImageView homeIv = rootView.findViewById(id);
      if (homeIv == null) {
        break missingId;
      }

      id = R.id.homeTv;
      TextView homeTv = rootView.findViewById(id);
      if (homeTv == null) {
        break missingId;
      }

      // The root is cast again for the root field. It and rootLayout end up referring to the same
      // view.
      return new IconBarBinding((ConstraintLayout) rootView, challengeIconParent, challengeIv,
          challengeTv, dcIconParent, dcIv, dcTv, rootLayout, homeIconParent, homeIv, homeTv);
    }
    // The message names the failed id's resource name, because id was set just before the search
    // that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
