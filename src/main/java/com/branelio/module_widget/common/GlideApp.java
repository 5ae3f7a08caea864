package com.branelio.module_widget.common;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Entry point for the typed Glide requests (GlideRequests, GlideRequest); Glide makes its request
 * managers as GlideRequests through com.bumptech.glide.GeneratedAppGlideModuleImpl.
 */
public final class GlideApp {
    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        // The cast holds only as long as the generated module makes its managers as GlideRequests.
        return (GlideRequests) Glide.with(context);
    }
}
