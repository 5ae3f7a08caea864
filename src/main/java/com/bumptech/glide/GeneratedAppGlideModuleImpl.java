/*
 * Tells Glide which RequestManager to build: the factory returns a GlideRequests for every
 * lifecycle, so the request managers it hands out have that type. No module classes are excluded,
 * and the Context given to the constructor is not kept.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.branelio.module_widget.common.GlideRequests;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module, which Glide looks up by this name: its request managers are
 * GlideRequests, so GlideApp.with hands out the typed requests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The retriever calls build when it needs a manager for a lifecycle scope, and it passes
        // all four arguments straight on.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
