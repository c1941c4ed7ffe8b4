/*
 * A view binding for the dispatch screen's top area, which holds the map view, the
 * request-dispatch view and six image views. inflate attaches view_driver_dispatch_top's views to
 * a required parent and binds from that parent, so the parent becomes the binding's root. bind
 * checks the eight ids in a fixed order and throws on the first one it cannot find, which means a
 * returned binding never carries a null field.
 */
package com.dradevio.driverdispatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradevio.driverdispatch.R;
import com.dradevio.driverdispatch.view.DriverDispatchMapView;
import com.dradevio.driverdispatch.view.RequestDispatchView;

import java.util.Objects;

public final class ViewDriverDispatchTopBinding implements ViewBinding {
  /**
   * Set to the parent when built through inflate, since inflate passes that parent to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivFunTip;

  @NonNull
  public final ImageView ivMapLevelBig;

  @NonNull
  public final ImageView ivMapLevelSmall;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivRequireLocation;

  @NonNull
  public final ImageView ivTask;

  @NonNull
  public final DriverDispatchMapView mapView;

  @NonNull
  public final RequestDispatchView requestDispatchView;

  private ViewDriverDispatchTopBinding(@NonNull View rootView, @NonNull ImageView ivFunTip,
      @NonNull ImageView ivMapLevelBig, @NonNull ImageView ivMapLevelSmall,
      @NonNull ImageView ivRefresh, @NonNull ImageView ivRequireLocation,
      @NonNull ImageView ivTask, @NonNull DriverDispatchMapView mapView,
      @NonNull RequestDispatchView requestDispatchView) {
    this.rootView = rootView;
    this.ivFunTip = ivFunTip;
    this.ivMapLevelBig = ivMapLevelBig;
    this.ivMapLevelSmall = ivMapLevelSmall;
    this.ivRefresh = ivRefresh;
    this.ivRequireLocation = ivRequireLocation;
    this.ivTask = ivTask;
    this.mapView = mapView;
    this.requestDispatchView = requestDispatchView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDriverDispatchTopBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with a NullPointerException labelled parent before any inflation
    // happens.
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to parent; the returned view is not kept because bind starts
    // from parent.
    inflater.inflate(R.layout.view_driver_dispatch_top, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewDriverDispatchTopBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before every lookup so that, after a break, it still holds the id that
    // failed; if only view_request_dispatch is absent, all seven earlier lookups succeed and the
    // message names view_request_dispatch.
    missingId: {
      id = R.id.iv_fun_tip;
      ImageView ivFunTip = ViewBindings.findChildViewById(rootView, id);
      if (ivFunTip == null) {
        break missingId;
      }

      id = R.id.iv_map_level_big;
      ImageView ivMapLevelBig = ViewBindings.findChildViewById(rootView, id);
      if (ivMapLevelBig == null) {
        break missingId;
      }

      id = R.id.iv_map_level_small;
      ImageView ivMapLevelSmall = ViewBindings.findChildViewById(rootView, id);
      if (ivMapLevelSmall == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_require_location;
      ImageView ivRequireLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivRequireLocation == null) {
        break missingId;
      }

      id = R.id.iv_task;
      ImageView ivTask = ViewBindings.findChildViewById(rootView, id);
      if (ivTask == null) {
        break missingId;
      }

      id = R.id.map_view;
      // This lookup and the next are typed as DriverDispatchMapView and RequestDispatchView by
      // their assignments; a layout that declares these ids on other view classes throws
      // ClassCastException there.
      DriverDispatchMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.view_request_dispatch;
      RequestDispatchView requestDispatchView = ViewBindings.findChildViewById(rootView, id);
      if (requestDispatchView == null) {
        break missingId;
      }

      return new ViewDriverDispatchTopBinding(rootView, ivFunTip, ivMapLevelBig, ivMapLevelSmall,
          ivRefresh, ivRequireLocation, ivTask, mapView, requestDispatchView);
    }
    // Reached only through a break; the resource name of the failed id goes into the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
