/*
 * Gives typed access to the splash_screen layout, whose ConstraintLayout root is exposed both
 * through getRoot and as the field main, alongside four views found by id. Either inflate variant
 * builds a detached tree, adds it to a parent only on request, and passes it to bind. bind
 * requires every id and names the first one it cannot find.
 */
package com.alrovo.loto100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrovo.loto100.R;

public final class SplashScreenBinding implements ViewBinding {
  /**
   * Same instance as main, since both are the view passed to bind, cast to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final TextView SplashScreenImage;

  public final ConstraintLayout main;

  public final ImageView networkStatusIcon;

  public final TextView progress;

  public final TextView status;

  private SplashScreenBinding(ConstraintLayout rootView, TextView SplashScreenImage,
      ConstraintLayout main, ImageView networkStatusIcon, TextView progress, TextView status) {
    this.rootView = rootView;
    this.SplashScreenImage = SplashScreenImage;
    this.main = main;
    this.networkStatusIcon = networkStatusIcon;
    this.progress = progress;
    this.status = status;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached, so a non-null parent only contributes layout params.
    // Attachment follows attachToParent, and passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is SplashScreenImage, network_status_icon, progress, status; the first null
    // ends the block with id set to that entry.
    missingId: {
      id = R.id.SplashScreenImage;
      TextView SplashScreenImage = ViewBindings.findChildViewById(rootView, id);
      if (SplashScreenImage == null) {
        break missingId;
      }

      // The cast happens after SplashScreenImage is found, so a root that has that child but is
      // not a ConstraintLayout fails with a ClassCastException rather than the missing-id message.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.network_status_icon;
      ImageView networkStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (networkStatusIcon == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      return new SplashScreenBinding((ConstraintLayout) rootView, SplashScreenImage, main,
          networkStatusIcon, progress, status);
    }
    // Reached only by a break, so the message names exactly the one lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
