/*
 * Gives typed access to the jackpot_popup layout's views: a linear layout, a frame container, a
 * Media3 PlayerView and a text view. inflate adds the layout into the supplied parent and binds on
 * that parent, so the parent is the root. bind requires all four ids and reports only the first
 * one missing in its lookup order.
 */
package com.alrovo.loto100.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrovo.loto100.R;

public final class JackpotPopupBinding implements ViewBinding {
  private final View rootView;

  public final LinearLayout jackpotIds;

  public final FrameLayout jackpotPopupContainer;

  public final PlayerView jackpotPopupPlayer;

  public final TextView jackpotPopupText;

  private JackpotPopupBinding(View rootView, LinearLayout jackpotIds,
      FrameLayout jackpotPopupContainer, PlayerView jackpotPopupPlayer,
      TextView jackpotPopupText) {
    this.rootView = rootView;
    this.jackpotIds = jackpotIds;
    this.jackpotPopupContainer = jackpotPopupContainer;
    this.jackpotPopupPlayer = jackpotPopupPlayer;
    this.jackpotPopupText = jackpotPopupText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static JackpotPopupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Thrown with the name parent because the views are attached into it and it later serves as
    // the binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, and its return value is not needed because bind
    // works on parent directly.
    inflater.inflate(R.layout.jackpot_popup, parent);
    return bind(parent);
  }

  @NonNull
  public static JackpotPopupBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run jackpot_ids, container, player, then text; if both the player and the text are
    // absent, the break at the player check means only jackpot_popup_player appears in the
    // message.
    missingId: {
      id = R.id.jackpot_ids;
      LinearLayout jackpotIds = ViewBindings.findChildViewById(rootView, id);
      if (jackpotIds == null) {
        break missingId;
      }

      id = R.id.jackpot_popup_container;
      FrameLayout jackpotPopupContainer = ViewBindings.findChildViewById(rootView, id);
      if (jackpotPopupContainer == null) {
        break missingId;
      }

      id = R.id.jackpot_popup_player;
      PlayerView jackpotPopupPlayer = ViewBindings.findChildViewById(rootView, id);
      if (jackpotPopupPlayer == null) {
        break missingId;
      }

      id = R.id.jackpot_popup_text;
      TextView jackpotPopupText = ViewBindings.findChildViewById(rootView, id);
      if (jackpotPopupText == null) {
        break missingId;
      }

      return new JackpotPopupBinding(rootView, jackpotIds, jackpotPopupContainer,
          jackpotPopupPlayer, jackpotPopupText);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
