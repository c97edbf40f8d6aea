/*
 * Wraps the layout inflated from R.layout.activity_about and holds typed references to its eight
 * child views, each found once by id so callers need no further lookups. Either inflate overload
 * inflates the layout and passes the root to bind. bind searches the tree for every child in a
 * fixed order and either builds the instance or throws, naming the first id it could not find.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.view.BackTitleView;

public final class AboutActivityBinding implements ViewBinding {
  /**
   * The inflated root, exposed through getRoot; bind casts it to ConstraintLayout, so a root of
   * any other type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView copyrightTv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView privacyPolicyTv;

  @NonNull
  public final TextView termsOfServiceTv;

  @NonNull
  public final BackTitleView toolbar;

  @NonNull
  public final TextView versionTv;

  /**
   * Private, so the only way to get an instance is bind, which has already found every argument.
   */
  private AboutActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appIcon,
      @NonNull TextView appName, @NonNull TextView copyrightTv, @NonNull TextView descTv,
      @NonNull TextView privacyPolicyTv, @NonNull TextView termsOfServiceTv,
      @NonNull BackTitleView toolbar, @NonNull TextView versionTv) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appName = appName;
    this.copyrightTv = copyrightTv;
    this.descTv = descTv;
    this.privacyPolicyTv = privacyPolicyTv;
    this.termsOfServiceTv = termsOfServiceTv;
    this.toolbar = toolbar;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When a parent is given, the inflater still uses
    // it to build layout params for the root, and the attach happens by hand below. A true
    // attachToParent needs a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutActivityBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order, so if both appName and versionTv were absent, id would hold
    // R.id.appName at the break.
    missingId: {
      id = R.id.appIcon;
      ImageView appIcon = rootView.findViewById(R.id.appIcon);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.appName;
      TextView appName = rootView.findViewById(R.id.appName);
      if (appName == null) {
        break missingId;
      }

      id = R.id.copyrightTv;
      TextView copyrightTv = rootView.findViewById(R.id.copyrightTv);
      if (copyrightTv == null) {
        break missingId;
      }

      id = R.id.descTv;
      TextView descTv = rootView.findViewById(R.id.descTv);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.privacyPolicyTv;
      TextView privacyPolicyTv = rootView.findViewById(R.id.privacyPolicyTv);
      if (privacyPolicyTv == null) {
        break missingId;
      }

      id = R.id.termsOfServiceTv;
      TextView termsOfServiceTv = rootView.findViewById(R.id.termsOfServiceTv);
      if (termsOfServiceTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      BackTitleView toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.versionTv;
      TextView versionTv = rootView.findViewById(R.id.versionTv);
      if (versionTv == null) {
        break missingId;
      }

      return new AboutActivityBinding((ConstraintLayout) rootView, appIcon, appName, copyrightTv,
          descTv, privacyPolicyTv, termsOfServiceTv, toolbar, versionTv);
    }
    // getResourceName yields the full package:type/entry name, so the message ends in id/appName
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
