/*
 * Binds the quiz finish dialog layout dialog_quiz_finish. inflate builds the layout, and bind
 * finds six required children by id and returns them with the ConstraintLayout root in a binding
 * whose fields never change. A missing child stops bind at the first failed lookup with a
 * NullPointerException naming that id.
 */
package com.minovex.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.beatles.puzzle.nonogram.R;

public final class QuizFinishDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline endBaseLine;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView quizFinishText;

  @NonNull
  public final Guideline startBaseLine;

  /**
   * Typed as Button, so a view with this id that is not a Button makes bind fail with
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final Button startBtn;

  @NonNull
  public final TextView title;

  private QuizFinishDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline endBaseLine, @NonNull ConstraintLayout layout,
      @NonNull TextView quizFinishText, @NonNull Guideline startBaseLine,
      @NonNull Button startBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.endBaseLine = endBaseLine;
    this.layout = layout;
    this.quizFinishText = quizFinishText;
    this.startBaseLine = startBaseLine;
    this.startBtn = startBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizFinishDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizFinishDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent by inflating with attach false; attaching is
    // then done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_quiz_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizFinishDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Order matters for the report: if both guidelines are absent, only endBaseLine is named.
      id = R.id.endBaseLine;
      Guideline endBaseLine = rootView.findViewById(id);
      if (endBaseLine == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.quizFinishText;
      TextView quizFinishText = rootView.findViewById(id);
      if (quizFinishText == null) {
        break missingId;
      }

      id = R.id.startBaseLine;
      Guideline startBaseLine = rootView.findViewById(id);
      if (startBaseLine == null) {
        break missingId;
      }

      id = R.id.startBtn;
      Button startBtn = rootView.findViewById(id);
      if (startBtn == null) {
        break missingId;
      }

      // Uses an id from another package's R class, so this lookup and its error message depend on
      // that field's value.
      id = androidx.work.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new QuizFinishDialogBinding((ConstraintLayout) rootView, endBaseLine, layout,
          quizFinishText, startBaseLine, startBtn, title);
    }
    // id still holds the failed lookup here, and getResourceName renders it as package:type/name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
