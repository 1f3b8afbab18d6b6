/*
 * Gives typed access to the main_activity layout, whose root is a ConstraintLayout, through
 * fifteen public view fields. Fourteen of them are found by id below the root, and one,
 * rootLayout, is taken from the root itself. Either inflate variant inflates a detached tree,
 * optionally adds it to a parent, and hands the new root to bind. bind resolves the ids in a fixed
 * order, casts the root, and throws an exception naming the first id it cannot find, so a returned
 * binding never holds a null view.
 */
package com.alrovo.loto100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrovo.loto100.R;
import com.alrovo.loto100.animation.SpriteSurfaceView;
import com.alrovo.loto100.views.HotColdView;
import com.alrovo.loto100.views.JackpotPopupView;
import com.alrovo.loto100.views.JackpotsView;

public final class MainActivityBinding implements ViewBinding {
  /**
   * Same object as rootLayout; both come from casting the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HotColdView cold;

  @NonNull
  public final FrameLayout designRoot;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final TextView eventId;

  @NonNull
  public final LinearLayout history;

  @NonNull
  public final HotColdView hot;

  @NonNull
  public final SpriteSurfaceView hotColdSprite;

  @NonNull
  public final JackpotPopupView jackpotPopup;

  @NonNull
  public final JackpotsView jackpots;

  @NonNull
  public final SpriteSurfaceView lightsSprite;

  @NonNull
  public final ImageView networkStatusIcon;

  /**
   * Taken from the root by a cast rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SpriteSurfaceView spriteSurface;

  @NonNull
  public final View timerBar;

  @NonNull
  public final TextView timerValue;

  private MainActivityBinding(@NonNull ConstraintLayout rootView, @NonNull HotColdView cold,
      @NonNull FrameLayout designRoot, @NonNull TextView deviceId, @NonNull TextView eventId,
      @NonNull LinearLayout history, @NonNull HotColdView hot,
      @NonNull SpriteSurfaceView hotColdSprite, @NonNull JackpotPopupView jackpotPopup,
      @NonNull JackpotsView jackpots, @NonNull SpriteSurfaceView lightsSprite,
      @NonNull ImageView networkStatusIcon, @NonNull ConstraintLayout rootLayout,
      @NonNull SpriteSurfaceView spriteSurface, @NonNull View timerBar,
      @NonNull TextView timerValue) {
    this.rootView = rootView;
    this.cold = cold;
    this.designRoot = designRoot;
    this.deviceId = deviceId;
    this.eventId = eventId;
    this.history = history;
    this.hot = hot;
    this.hotColdSprite = hotColdSprite;
    this.jackpotPopup = jackpotPopup;
    this.jackpots = jackpots;
    this.lightsSprite = lightsSprite;
    this.networkStatusIcon = networkStatusIcon;
    this.rootLayout = rootLayout;
    this.spriteSurface = spriteSurface;
    this.timerBar = timerBar;
    this.timerValue = timerValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and is not attached to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout params
    // and adding the view is left to attachToParent.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    // attachToParent set to true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so when a search returns null the break leaves
    // that id for the message. For example, with both hot and timer_value missing, only hot is
    // reported because it is checked first.
    missingId: {
      id = R.id.cold;
      HotColdView cold = ViewBindings.findChildViewById(rootView, id);
      if (cold == null) {
        break missingId;
      }

      id = R.id.design_root;
      FrameLayout designRoot = ViewBindings.findChildViewById(rootView, id);
      if (designRoot == null) {
        break missingId;
      }

      id = R.id.device_id;
      TextView deviceId = ViewBindings.findChildViewById(rootView, id);
      if (deviceId == null) {
        break missingId;
      }

      id = R.id.event_id;
      TextView eventId = ViewBindings.findChildViewById(rootView, id);
      if (eventId == null) {
        break missingId;
      }

      id = R.id.history;
      LinearLayout history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.hot;
      HotColdView hot = ViewBindings.findChildViewById(rootView, id);
      if (hot == null) {
        break missingId;
      }

      id = R.id.hot_cold_sprite;
      SpriteSurfaceView hotColdSprite = ViewBindings.findChildViewById(rootView, id);
      if (hotColdSprite == null) {
        break missingId;
      }

      id = R.id.jackpot_popup;
      JackpotPopupView jackpotPopup = ViewBindings.findChildViewById(rootView, id);
      if (jackpotPopup == null) {
        break missingId;
      }

      id = R.id.jackpots;
      JackpotsView jackpots = ViewBindings.findChildViewById(rootView, id);
      if (jackpots == null) {
        break missingId;
      }

      id = R.id.lights_sprite;
      SpriteSurfaceView lightsSprite = ViewBindings.findChildViewById(rootView, id);
      if (lightsSprite == null) {
        break missingId;
      }

      id = R.id.network_status_icon;
      ImageView networkStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (networkStatusIcon == null) {
        break missingId;
      }

      // The cast runs after eleven lookups have succeeded; a root that is not a ConstraintLayout
      // then fails with a ClassCastException instead of the missing-id exception.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.sprite_surface;
      SpriteSurfaceView spriteSurface = ViewBindings.findChildViewById(rootView, id);
      if (spriteSurface == null) {
        break missingId;
      }

      id = R.id.timer_bar;
      // Declared as a plain View, so any view type with this id satisfies the lookup.
      View timerBar = ViewBindings.findChildViewById(rootView, id);
      if (timerBar == null) {
        break missingId;
      }

      id = R.id.timer_value;
      TextView timerValue = ViewBindings.findChildViewById(rootView, id);
      if (timerValue == null) {
        break missingId;
      }

      // The root is cast again here, so rootView and rootLayout end up as the same instance.
      return new MainActivityBinding((ConstraintLayout) rootView, cold, designRoot, deviceId,
          eventId, history, hot, hotColdSprite, jackpotPopup, jackpots, lightsSprite,
          networkStatusIcon, rootLayout, spriteSurface, timerBar, timerValue);
    }
    // The resource name has the form package:id/entry, for example
    // com.alrovo.loto100:id/timer_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
