package com.syravan.androidclient.core.imageutils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.syravan.androidclient.core.api.SyravanApiClient;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

/**
 * Utility class to handle caching and loading of asset images
 */
public final class PicassoImageUtils {

    private static final String QUESTIONNAIRE = "questionnaire";
    private static final String ACTIVITIES = "activities";
    private static final String DETAILS = "details";

    /**
     * Group tags for Picasso requests; callers pass them as tagId so a whole group can be paused
     * or cancelled together.
     */
    public static final String MY_ACTIVITIES_IMAGES_TAG = "my_" + ACTIVITIES + "_images";

    public static final String EXPLORE_ACTIVITIES_IMAGES_TAG = "explore_" + ACTIVITIES + "_images";

    public static final String QUESTIONNAIRE_IMAGES_TAG = QUESTIONNAIRE + "_images";

    public static final String DETAILS_ACTIVITIES_IMAGES_TAG = DETAILS + "_" + ACTIVITIES + "_" + "images";

    /**
     * Width in pixels requested from the image endpoint when a caller gives none.
     */
    public static final int DEFAULT_IMAGE_WIDTH = 600;

    /**
     * The ratio for the images for the QUESTION LIST screen.
     */
    public static final double QUESTIONNAIRE_IMAGE_SIZE_RATIO = 0.445;

    /**
     * The ratio for the activity detail screen (height / width).
     */
    public static final double DETAILS_ACTIVITIES_IMAGE_SIZE_RATIO = 0.533;

    /**
     * The ratio for the thumbnail review images for my activities.
     */
    public static final double MY_ACTIVITIES_IMAGE_SIZE_THUMBNAIL_RATIO = 1;

    /**
     * The ratio for the full sized images for explore activities.
     */
    public static final double EXPLORE_ACTIVITIES_IMAGE_SIZE_RATIO = 0.533;

    private PicassoImageUtils() {
        /* Should never be called. This is a helper class without a state */
    }

    /**
     * This enum specifies the image priority. These values will map to the
     * Picasso.Priority values accordingly.
     */
    public enum ImagePriority {

        /**
         * Thin mapping so callers do not depend on Picasso's Priority type directly.
         */
        LOW(Picasso.Priority.LOW),
        NORMAL(Picasso.Priority.NORMAL),
        HIGH(Picasso.Priority.HIGH);

        private final Picasso.Priority priority;

        ImagePriority(Picasso.Priority priority) {
            this.priority = priority;
        }

        public Picasso.Priority getImagePriority() {
            return priority;
        }

    }

    /************************* Method Declaration *************************/

    /**
     * Loads the details activity image into the view.
     *
     * @param context The activity/fragment containing the view.
     * @param imageView The view holding the image
     * @param imageUrl The url of the image to be downloaded.
     * @param tagId The id which will used to group image requests which can be
     *              used for group prioritization.
     * @param imageWidth The width of the image.
     * @param imageSizeRatio What ratio (height/width) the scaled down image should be.
     * @param errorImage Drawable id identifying a particular image.
     */
    public static void loadActivityDetailImageIntoView(final Context context, final ImageView imageView,
                                                       final String imageUrl, final String tagId,
                                                       final int imageWidth, final double imageSizeRatio,
                                                       final int errorImage) {
        // The URL encodes the server-side resize; with width 600 and ratio 0.533 the server is
        // asked for 600x319.
        Picasso.get()
                .load(getImageUrl(imageUrl, imageWidth, imageSizeRatio))
                .tag(tagId)
                .priority(Picasso.Priority.HIGH)
                .error(errorImage)
                .noPlaceholder()
                .into(imageView);
    }

    /**
     * This method loads the image into the imageView, scaling it down to the
     * given dimensions if needed and centering it inside the view.
     *
     * @param context The activity/fragment containing the view.
     * @param imageView The view holding the image
     * @param imageUrl The url of the image to be fetched.
     * @param tagId The id which will used to group image requests which can be
     *              used for group prioritization.
     * @param imageSizeRatio What ratio (height/width) the scaled down image should be.
     * @param errorImage The resource id for the placeholder error drawable.
     * @param targetWidth Width to provide for resizing the image.
     * @param targetHeight Height to provide for resizing the image.
     * @param priority Use the ImagePriority enum to provide the value
     */
    public static void loadImageIntoViewCenterInside(final Context context, final ImageView imageView,
                                                     final String imageUrl, final String tagId,
                                                     final double imageSizeRatio, final int errorImage,
                                                     final int targetWidth, final int targetHeight,
                                                     final ImagePriority priority) {
        // The server image is always requested at DEFAULT_IMAGE_WIDTH; targetWidth and
        // targetHeight are dimension resource ids for resizeDimen, not pixels, and onlyScaleDown
        // keeps smaller images at their size.
        Picasso.get()
                .load(getImageUrl(imageUrl, DEFAULT_IMAGE_WIDTH, imageSizeRatio))
                .tag(tagId)
                .priority(priority.getImagePriority())
                .resizeDimen(targetWidth, targetHeight)
                .onlyScaleDown()
                .centerInside()
                .error(errorImage)
                .noPlaceholder()
                .into(imageView);
    }

    public static void loadQuestionnaireImageIntoView(final Context context, final ImageView imageView,
                                                       final String imageUrl, final String tagId,
                                                       final int imageWidth, final double imageSizeRatio,
                                                       final int errorImage) {
        // Same request as loadActivityDetailImageIntoView: high priority, no placeholder.
        Picasso.get()
                .load(getImageUrl(imageUrl, imageWidth, imageSizeRatio))
                .tag(tagId)
                .priority(Picasso.Priority.HIGH)
                .error(errorImage)
                .noPlaceholder()
                .into(imageView);
    }

    /**
     * This method fetches the image from the disk cache to memory cache. If not present
     * in disk cache, it fetches the image from the internet and loads into memory cache as well
     * as disk cache. It fetches and loads the bitmap into the view.
     *
     *
     * @param context The activity/fragment containing the view.
     * @param imageView The view holding the image.
     * @param imageUrl The url of the image to be fetched.
     * @param tagId The id which will used to group image requests which can be
     *              used for group prioritization.
     * @param placeHolderId The resource id for the placeholder drawable.
     * @param errorId The resource id for the placeholder error drawable.
     */
    public static void loadQuestionListImages(final Context context, final ImageView imageView,
                                              final String imageUrl, final String tagId,
                                              final int placeHolderId, final int errorId) {
        // Always uses the questionnaire ratio: 600 * 0.445 floors to a 600x267 request.
        Picasso.get()
                .load(getImageUrl(imageUrl, DEFAULT_IMAGE_WIDTH, QUESTIONNAIRE_IMAGE_SIZE_RATIO))
                .tag(tagId)
                .placeholder(placeHolderId)
                .error(errorId)
                .into(imageView);
    }

    /**
     * This method loads the local resource images onto the image view.
     *
     * @param context The activity/fragment containing the view.
     * @param imageView The view holding the image.
     * @param tagId The id which will used to group image requests which can be
     *              used for group prioritization.
     * @param resourceId The local resource identifier.
     * @param placeHolderId The resource id for the placeholder drawable.
     * @param errorId The resource id for the placeholder error drawable.
     */
    public static void loadQuestionListImagesLocally(final Context context, final ImageView imageView,
                                                     final int resourceId, final String tagId,
                                                     final int placeHolderId, final int errorId) {
        Picasso.get()
                .load(resourceId)
                .tag(tagId)
                .placeholder(placeHolderId)
                .error(errorId)
                .into(imageView);
    }

    /**
     * This method fetches the images into the cache without loading them into a view.
     *
     * @param context The activity/fragment containing the image.
     * @param imageUrlList The list of image ids to fetch.
     * @param targetWidth The width to resize the image.
     * @param targetHeight Ratio of height to width.
     * @param priority Use the ImagePriority enum to provide the value
     */
    public static void prefetchImagesFromServer(final Context context, final List<String> imageUrlList,
                                                final int targetWidth, final double targetHeight,
                                                final ImagePriority priority) {
        // IDs are stripped of their "__" suffix before the URL is built, so variants of one
        // question share one cached image.
        String[] imageUrls = imageUrlsFromImageIds(imageUrlList, targetWidth, targetHeight);

        // An empty list issues no requests.
        for (String imageUrl : imageUrls) {
            loadImagesToDisk(context, imageUrl, priority);
        }
    }

    /**
     * This method fetches a single image into the cache without loading it into a view.
     *
     * @param context The activity/fragment containing the image.
     * @param imageUrl The URL for the image.
     * @param priority Use the ImagePriority enum to provide the value
     */
    private static void loadImagesToDisk(final Context context, final String imageUrl,
                                         final ImagePriority priority) {
        // fetch warms Picasso's caches only; failures are silently dropped, so a missed prefetch
        // just means a later network load.
        Picasso.get()
                .load(imageUrl)
                .priority(priority.getImagePriority())
                .fetch(new Callback() {
                    @Override
                    public void onSuccess() {
                        // Nothing to do once the image is cached.
                    }

                    @Override
                    public void onError(Exception e) {
                        // If there was an error, don't do anything.
                    }
                });
    }

    /****************************** Utility Stuff ******************************/

    /**
     * Creates an array of URLs to fetch images from the asset server, given a list of image Ids
     *
     * @param imageIds: A list of image ID Strings
     * @return array of image URL Strings to fetch
     */
    private static String[] imageUrlsFromImageIds(List<String> imageIds,
                                                  int targetWidth, double targetHeight) {
        // Output order matches input order; a null id in the list throws in
        // stripSuffixFromQuestionImageId.
        String[] imageUrls = new String[imageIds.size()];
        for (int i = 0; i < imageIds.size(); ++i) {
            String imageId = stripSuffixFromQuestionImageId(imageIds.get(i));
            imageUrls[i] = getImageUrl(imageId, targetWidth, targetHeight);
        }
        return imageUrls;
    }

    /**
     * <p>
     * Generates an image url given an id and ratio.
     * </p><p>
     * The returned url will be an API endpoint for the image with the provided target
     * width and height.
     * </p><p>
     * The width param is the same as targetWidth, but height is a function of the ratio and
     * the width. Specifically, it's width * ratio.
     * </p>
     *
     * @param imageId: The string id of the image (e.g. APPEARS__1a)
     * @param targetWidth: The target width to resize the image to
     * @param ratio: Ratio of height to width.
     * @return URL to fetch image from.
     */
    public static String getImageUrl(String imageId, int targetWidth, double ratio) {
        // Height is floored, e.g. 600 * 0.445 = 267.0 gives 267; a ratio of 1 gives a square
        // request.
        int targetHeight = (int) Math.floor(targetWidth * ratio);
        String apiPath = "api/v3/image/%s/%d/%d";
        // Uri.encode keeps characters in the id from breaking the path; Locale.US keeps the digits
        // ASCII regardless of device locale.
        return SyravanApiClient.getAbsoluteUrl(
                String.format(Locale.US, apiPath, Uri.encode(imageId), targetWidth, targetHeight));
    }

    /**
     * Strip suffix from a string to use for image url.
     * Question image suffixes have the form APPEARS__1d so the unique id is just "APPEARS"
     *
     * @param imageId String to strip
     * @return The stripped id.
     */
    public static String stripSuffixFromQuestionImageId(String imageId) {
        // Ids without "__" come back unchanged; "APPEARS__1d" becomes "APPEARS". Throws on null.
        return imageId.split("__")[0];
    }

}
