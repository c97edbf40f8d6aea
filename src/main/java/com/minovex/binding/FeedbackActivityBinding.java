/*
 * Binds the feedback screen layout activity_feedback to typed fields. inflate creates the view
 * tree and passes its root to bind, which checks eleven child views by id and wraps them with the
 * root in a binding of final fields. scrollContentLayout is not looked up but is the root itself,
 * so it and getRoot refer to the same LinearLayout. The first absent id ends bind with a
 * NullPointerException naming it.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.view.BackTitleView;
import com.minovex.common.view.DottedLineView;

public final class FeedbackActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText contactEt;

  /**
   * Typed as plain View, so any widget with this id satisfies the lookup.
   */
  @NonNull
  public final View disableStateView;

  @NonNull
  public final DottedLineView dottedLineView;

  @NonNull
  public final EditText feedbackContentEt;

  @NonNull
  public final TextView feedbackSizeTv;

  @NonNull
  public final TextView imageProgressTv;

  @NonNull
  public final RecyclerView imageRecyclerView;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Same object as rootView: bind fills it from the root cast rather than from an id lookup, so it
   * can never be reported missing.
   */
  @NonNull
  public final LinearLayout scrollContentLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final BackTitleView toolbar;

  private FeedbackActivityBinding(@NonNull LinearLayout rootView, @NonNull EditText contactEt,
      @NonNull View disableStateView, @NonNull DottedLineView dottedLineView,
      @NonNull EditText feedbackContentEt, @NonNull TextView feedbackSizeTv,
      @NonNull TextView imageProgressTv, @NonNull RecyclerView imageRecyclerView,
      @NonNull RadioGroup radioGroup, @NonNull LinearLayout scrollContentLayout,
      @NonNull ScrollView scrollView, @NonNull Button submitBtn, @NonNull BackTitleView toolbar) {
    this.rootView = rootView;
    this.contactEt = contactEt;
    this.disableStateView = disableStateView;
    this.dottedLineView = dottedLineView;
    this.feedbackContentEt = feedbackContentEt;
    this.feedbackSizeTv = feedbackSizeTv;
    this.imageProgressTv = imageProgressTv;
    this.imageRecyclerView = imageRecyclerView;
    this.radioGroup = radioGroup;
    this.scrollContentLayout = scrollContentLayout;
    this.scrollView = scrollView;
    this.submitBtn = submitBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here, so the inflater only borrows the parent for layout params and returns
    // the layout root that bind needs; attaching happens afterwards and needs a non-null parent
    // when the flag is true.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Checked in this order; if contactEt and toolbar were both absent, only contactEt would
      // appear in the exception.
      id = R.id.contactEt;
      EditText contactEt = rootView.findViewById(id);
      if (contactEt == null) {
        break missingId;
      }

      id = R.id.disableStateView;
      View disableStateView = rootView.findViewById(id);
      if (disableStateView == null) {
        break missingId;
      }

      id = R.id.dottedLineView;
      DottedLineView dottedLineView = rootView.findViewById(id);
      if (dottedLineView == null) {
        break missingId;
      }

      id = R.id.feedbackContentEt;
      EditText feedbackContentEt = rootView.findViewById(id);
      if (feedbackContentEt == null) {
        break missingId;
      }

      id = R.id.feedbackSizeTv;
      TextView feedbackSizeTv = rootView.findViewById(id);
      if (feedbackSizeTv == null) {
        break missingId;
      }

      id = R.id.imageProgressTv;
      TextView imageProgressTv = rootView.findViewById(id);
      if (imageProgressTv == null) {
        break missingId;
      }

      id = R.id.imageRecyclerView;
      RecyclerView imageRecyclerView = rootView.findViewById(id);
      if (imageRecyclerView == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      // This cast has no null check and throws ClassCastException, not the missing-view error,
      // when the root is not a LinearLayout.
      LinearLayout scrollContentLayout = (LinearLayout) rootView;

      // The id is read from another package's R class; the lookup and any error message both use
      // whatever value that field holds.
      id = com.appsflyer.R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      BackTitleView toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new FeedbackActivityBinding((LinearLayout) rootView, contactEt, disableStateView,
          dottedLineView, feedbackContentEt, feedbackSizeTv, imageProgressTv, imageRecyclerView,
          radioGroup, scrollContentLayout, scrollView, submitBtn, toolbar);
    }
    // Turns the last id tried into its package:type/name resource name; this runs only after a
    // break, since success returns earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
