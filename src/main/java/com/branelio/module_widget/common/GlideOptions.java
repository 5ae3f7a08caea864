package com.branelio.module_widget.common;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type, in which GlideRequests keeps its default options.
 */
public final class GlideOptions extends RequestOptions {
}
