/*
 * Wraps Glide's request builder so every chained configuration call returns GlideRequest rather
 * than the base RequestBuilder, letting callers keep chaining with this type. Apart from
 * getDownloadOnlyRequest, every override delegates to the superclass and casts the result. The
 * cast relies on the superclass returning this builder or a clone of it, which keeps the runtime
 * class GlideRequest. The two constructors either start a fresh request bound to a RequestManager,
 * or carry another builder's settings over to a new output type, which getDownloadOnlyRequest uses
 * to produce a File request.
 */
package app.di.modules;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Extension of RequestBuilder.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Carries the settings of other into a new builder whose result type is transcodeClass;
     * getDownloadOnlyRequest uses this to switch an existing request to File output.
     */
    public GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Starts a request with no model, bound to requestManager, whose lifecycle decides when the
     * load is paused or cleared; GlideRequests.as is the caller in this document.
     */
    public GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Merges o into this request's options, so settings in o replace earlier values for the same
     * setting while unrelated settings are kept.
     */
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> o) {
        return (GlideRequest<TranscodeType>) super.apply(o);
    }

    /**
     * The resource id and Drawable overloads replace each other, so the last call decides what is
     * shown when the load fails.
     */
    @Override
    public GlideRequest<TranscodeType> error(int errorId) {
        return (GlideRequest<TranscodeType>) super.error(errorId);
    }

    @Override
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }

    /**
     * Runs builder as a separate request only if this one fails, so it may load a different model;
     * null leaves no error request.
     */
    @Override
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> builder) {
        return (GlideRequest<TranscodeType>) super.error(builder);
    }

    /**
     * Shown without starting a load when the model passed to load is null, unlike error, which
     * covers a non-null model that fails.
     */
    @Override
    public GlideRequest<TranscodeType> fallback(int fallbackId) {
        return (GlideRequest<TranscodeType>) super.fallback(fallbackId);
    }

    @Override
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.fallback(drawable);
    }

    /**
     * Runs thumbnailRequest in parallel with the main load and shows its result only until the
     * main result arrives.
     */
    @Override
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @SafeVarargs
    @Override
    public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnailRequests) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    /**
     * Loads the same model at a fraction of the target size, e.g. 0.25 on a 400x200 target asks
     * for about 100x50; Glide rejects values outside 0 to 1.
     */
    @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * Replaces any transition set earlier on this request rather than combining with it.
     */
    @Override
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * Shown while the load runs; as with error, the id and Drawable overloads replace each other.
     */
    @Override
    public GlideRequest<TranscodeType> placeholder(int resourceId) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    /**
     * Becomes part of the cache key, so a changed signature forces a fresh load instead of reusing
     * cached data for the same model.
     */
    @Override
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        return (GlideRequest<TranscodeType>) super.signature(signature);
    }

    /**
     * Gives an independent copy, so one base configuration can be reused for several loads without
     * later calls changing the original.
     */
    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    /**
     * A second call with the same option replaces the earlier value rather than keeping both.
     */
    @Override
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    @Override
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }

    /**
     * The format and quality apply when Glide writes transformed Bitmaps to its disk cache;
     * encodeQuality expects a value from 0 to 100.
     */
    @Override
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }

    @Override
    public GlideRequest<TranscodeType> encodeQuality(int quality) {
        return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
    }

    /**
     * Time, in microseconds, of the frame to decode when the model is a video.
     */
    @Override
    public GlideRequest<TranscodeType> frame(long value) {
        return (GlideRequest<TranscodeType>) super.frame(value);
    }

    @Override
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        return (GlideRequest<TranscodeType>) super.format(format);
    }

    /**
     * Keeps decoded Bitmaps out of hardware memory so their pixels can still be read or drawn on a
     * software canvas.
     */
    @Override
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    @Override
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    /**
     * Milliseconds allowed for loads that go through Glide's default HTTP fetcher.
     */
    @Override
    public GlideRequest<TranscodeType> timeout(int value) {
        return (GlideRequest<TranscodeType>) super.timeout(value);
    }

    /**
     * The optional variants skip the transformation when the decoded resource type has none
     * registered, while the plain variants make the load fail in that case.
     */
    @Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    @Override
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    /**
     * Registers transformation only for resourceClass, leaving transformations for other resource
     * classes in place.
     */
    @Override
    public <Y> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
    }

    @Override
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    /**
     * Replaces earlier transformations instead of adding to them; use the varargs form to apply
     * several in order.
     */
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    /**
     * Applies the transformations in array order as one combined transformation; the suppression
     * covers creating a generic varargs array.
     */
    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    @Override
    @Deprecated
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }

    /**
     * With true, a load whose data is in neither the memory nor the disk cache fails instead of
     * fetching from the source.
     */
    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    /**
     * Removes every transformation, including ones that came from default options.
     */
    @Override
    public GlideRequest<TranscodeType> dontTransform() {
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    @Override
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    @Override
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    /**
     * Skips only the memory cache; disk caching still follows diskCacheStrategy.
     */
    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
    }

    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
    }

    /**
     * Scales the target size, e.g. 0.5 on a 200x200 view requests 100x100; Glide rejects values
     * outside 0 to 1.
     */
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * Loads at exactly width by height pixels instead of the measured target size; override(size)
     * is the square case, e.g. 64 gives 64x64.
     */
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @Override
    public GlideRequest<TranscodeType> override(int size) {
        return (GlideRequest<TranscodeType>) super.override(size);
    }

    /**
     * listener drops every listener added before it, while addListener appends, so their order in
     * a chain matters.
     */
    @Override
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @Override
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * Each load overload sets the model, and a later load call replaces the earlier model.
     */
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * Bitmap and Drawable models are already in memory, so Glide skips disk caching for them
     * unless a strategy was already set.
     */
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @Override
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @Override
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    /**
     * Byte arrays have no stable identity to cache by, so Glide skips the disk and memory caches
     * for them unless those were set already.
     */
    @Override
    public GlideRequest<TranscodeType> load(byte[] model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @Override
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    /**
     * Treated as an Android resource id; Glide adds a signature to the cache key so that cached
     * images do not outlive a change to the resource.
     */
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Deprecated
    @Override
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @Override
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    /**
     * Carries this request's settings into a File request and then applies Glide's download-only
     * options, so the source data is cached on disk and returned as a File instead of being
     * decoded.
     */
    @NonNull
    @Override
    public GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<File>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }
}
