/*
 * Extends Glide's RequestOptions without adding state or methods, so it behaves exactly like
 * RequestOptions.
 */
package app.di.modules;

import com.bumptech.glide.request.RequestOptions;

/** The app's request options type (what Glide's generator would emit); GlideRequests keeps its defaults as this. */
public final class GlideOptions extends RequestOptions {
    public GlideOptions() {
    }
}
