/*
 * Wraps the update banner layout, checking on bind that both its close and update buttons exist
 * and exposing them as typed fields; it has no inflate or getRoot and is reached through
 * ActivityMainBinding.updateBanner.
 */
package com.dorveria.imagesearch.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dorveria.imagesearch.R;

public final class BannerUpdateBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageButton btnCloseUpdate;

  @NonNull
  public final AppCompatButton btnUpdate;

  public BannerUpdateBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageButton btnCloseUpdate, @NonNull AppCompatButton btnUpdate) {
    this.rootView = rootView;
    this.btnCloseUpdate = btnCloseUpdate;
    this.btnUpdate = btnUpdate;
  }

  /**
   * Binds an already inflated banner_update, such as the one activity_main includes. The root
   * must be a LinearLayoutCompat.
   */
  @NonNull
  public static BannerUpdateBinding bind(@NonNull View rootView) {
    // The nested ifs reuse id the same way the labeled blocks elsewhere do: if btn_update is
    // missing, id has already moved to R.id.btn_update, so the message names that button and not
    // the close button.
    int id = R.id.btn_close_update;
    AppCompatImageButton btnCloseUpdate = rootView.findViewById(id);
    if (btnCloseUpdate != null) {
      id = R.id.btn_update;
      AppCompatButton btnUpdate = rootView.findViewById(id);
      if (btnUpdate != null) {
        return new BannerUpdateBinding((LinearLayoutCompat) rootView, btnCloseUpdate, btnUpdate);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
