/*
 * Binds the done_order_invite layout to three children: a logo view, the QR code image and a QR
 * hint text. inflate puts the layout into the required parent and binds that parent, so the parent
 * serves as the root. bind resolves the children in the order logo, QR image, hint, and returns a
 * binding only when all three exist.
 */
package com.dradevio.doneorderui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.doneorderui.R;

public final class DoneOrderInviteBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as a plain View, so a view of any class under codeImgLogo is accepted without a cast
   * failure.
   */
  @NonNull
  public final View logo;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final TextView qrHint;

  private DoneOrderInviteBinding(@NonNull View rootView, @NonNull View logo,
      @NonNull ImageView qrCodeImage, @NonNull TextView qrHint) {
    this.rootView = rootView;
    this.logo = logo;
    this.qrCodeImage = qrCodeImage;
    this.qrHint = qrHint;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DoneOrderInviteBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.done_order_invite, parent);
    return bind(parent);
  }

  @NonNull
  public static DoneOrderInviteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.codeImgLogo;
      View logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // Reached only when the logo lookup succeeded; a missing QR image is reported even if the
      // hint is also absent.
      id = R.id.img_er_code;
      ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.tv_qr_hint;
      TextView qrHint = ViewBindings.findChildViewById(rootView, id);
      if (qrHint == null) {
        break missingId;
      }

      return new DoneOrderInviteBinding(rootView, logo, qrCodeImage, qrHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
