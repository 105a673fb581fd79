// Backend stand-in (stubs/server): the video assessment: intro, videos and submissions.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The video assessment: intro content, the videos of a submission and its submit (all need the
 * token). A submission is a child profile's "last_submission" {id, status, unscorable_at, videos};
 * its videos are {id, scenario, upload_status, url, bucket, file_path}, and both show in the user
 * JSON the app reads. The uploads themselves go to the {@link S3StandIn}, which these routes start.
 *
 * GET api/v3/contents/video-introduction?as=json: the seed's "video_introduction" {title,
 *     description, list, unscorable}; without as=json, 406.
 * POST api/v2/videos/create {video: {submission_id, file_path, bucket, scenario}, submit, async}:
 *     adds an "uploading" video to the user's submission and replies 201 {id, submission_id,
 *     file_path, bucket, scenario}; the url is where the upload will be. An unknown submission gives
 *     404; another bucket than server_settings' "bucket", no file_path or a scenario other than
 *     playtime1/playtime2 gives 422.
 * POST api/v2/videos/finish {id}: the video's file must be in S3 (else 422); it becomes "complete",
 *     and once both scenarios are complete a submission below status 3 moves to 3 (ready to
 *     submit). Replies {status} (the submission's).
 * DELETE api/v2/videos/{id}: removes the video; 204; unknown id gives 404.
 * POST api/v2/submissions/{id}/submit: needs a complete video of each scenario (else 422); the
 *     submission becomes status 4 and the user's redirect to the video step is cleared. Replies
 *     {status, redirect}, the redirect being the seed's "video_submitted_redirect".
 */
public class VideoRoutes implements Routes {

    private static final String[] SCENARIOS = {"playtime1", "playtime2"};

    @Override
    public void register(Router router) {
        // Started with the backend so the app's S3 clients, made for the life of the process, are
        // pointed at it before any is made.
        S3StandIn.get();

        router.get("api/v3/contents/video-introduction", VideoRoutes::introduction);
        router.post("api/v2/videos/create", VideoRoutes::createVideo);
        router.post("api/v2/videos/finish", VideoRoutes::finishVideo);
        router.delete("api/v2/videos/{id}", VideoRoutes::deleteVideo);
        router.post("api/v2/submissions/{id}/submit", VideoRoutes::submit);
    }

    private static Response introduction(Request request) {
        request.user();
        if (!"json".equals(request.query("as"))) {
            throw new ApiError(406, "Only as=json is served", "Something went wrong.");
        }
        JsonElement content = request.state().seed("video_introduction");
        if (content == null) {
            throw ApiError.notFound("No video introduction", "Something went wrong.");
        }
        return Response.json(content);
    }

    private static Response createVideo(Request request) {
        User user = request.user();
        JsonObject video = Json.object(request.json(), "video");
        Integer submissionId = video == null ? null : Json.integer(video, "submission_id");
        JsonObject submission = submissionId == null ? null : submission(user, submissionId);
        if (submission == null) {
            throw ApiError.notFound("Unknown submission " + submissionId,
                    "We could not find your assessment. Please try again.");
        }
        String scenario = Json.string(video, "scenario");
        String filePath = Json.string(video, "file_path");
        String bucket = Json.string(video, "bucket");
        if (!isScenario(scenario)) {
            throw ApiError.unprocessable("Unknown scenario " + scenario,
                    "Something went wrong. Please try again.").withError("scenario", "is invalid");
        }
        if (filePath == null || filePath.isEmpty()) {
            throw ApiError.unprocessable("File path can't be blank",
                    "Something went wrong. Please try again.")
                    .withError("file_path", "can't be blank");
        }
        String uploadBucket = Json.string(serverSettings(request), "bucket");
        if (!String.valueOf(uploadBucket).equals(bucket)) {
            throw ApiError.unprocessable("Bucket must be " + uploadBucket,
                    "Something went wrong. Please try again.").withError("bucket", "is invalid");
        }

        JsonObject stored = new JsonObject();
        stored.addProperty("id", nextVideoId(request.state()));
        stored.addProperty("scenario", scenario);
        stored.addProperty("upload_status", "uploading");
        stored.addProperty("url", S3StandIn.get().objectUrl(bucket, filePath));
        stored.addProperty("bucket", bucket);
        stored.addProperty("file_path", filePath);
        submission.getAsJsonArray("videos").add(stored);

        JsonObject body = new JsonObject();
        body.add("id", stored.get("id"));
        body.add("submission_id", submission.get("id"));
        body.addProperty("file_path", filePath);
        body.addProperty("bucket", bucket);
        body.addProperty("scenario", scenario);
        return Response.json(201, body);
    }

    private static Response finishVideo(Request request) {
        User user = request.user();
        Integer id = Json.integer(request.json(), "id");
        JsonObject submission = submissionWithVideo(user, id);
        JsonObject video = video(submission, id);
        if (S3StandIn.get().object(Json.string(video, "bucket"),
                Json.string(video, "file_path")) == null) {
            throw ApiError.unprocessable("The video file is not in the bucket",
                    "Your video did not finish uploading. Please try again.");
        }
        video.addProperty("upload_status", "complete");
        Integer status = Json.integer(submission, "status");
        if (completeScenarios(submission).size() == SCENARIOS.length
                && (status == null || status < 3)) {
            submission.addProperty("status", 3);
        }
        JsonObject body = new JsonObject();
        body.add("status", submission.get("status"));
        return Response.json(body);
    }

    private static Response deleteVideo(Request request) {
        User user = request.user();
        Integer id = parseId(request.pathParam("id"));
        JsonObject submission = submissionWithVideo(user, id);
        submission.getAsJsonArray("videos").remove(video(submission, id));
        return Response.noContent();
    }

    private static Response submit(Request request) {
        User user = request.user();
        Integer id = parseId(request.pathParam("id"));
        JsonObject submission = id == null ? null : submission(user, id);
        if (submission == null) {
            throw ApiError.notFound("Unknown submission " + request.pathParam("id"),
                    "We could not find your assessment. Please try again.");
        }
        if (completeScenarios(submission).size() < SCENARIOS.length) {
            throw ApiError.unprocessable("Both videos must be uploaded before submitting",
                    "Please upload both videos before you submit.");
        }
        submission.addProperty("status", 4);
        if (String.valueOf(user.getString("redirect")).contains("/video/")) {
            user.set("redirect", (String) null);
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", 4);
        body.addProperty("redirect",
                request.state().seed("video_submitted_redirect").getAsString());
        return Response.json(body);
    }

    /** The user's child's last submission with this id, or null. */
    static JsonObject submission(User user, int submissionId) {
        for (JsonObject profile : user.profiles()) {
            JsonObject submission = Json.object(profile, "last_submission");
            Integer id = Json.integer(submission, "id");
            if (id != null && id == submissionId) {
                if (!submission.has("videos") || !submission.get("videos").isJsonArray()) {
                    submission.add("videos", new JsonArray());
                }
                return submission;
            }
        }
        return null;
    }

    /** The submission holding the video; 404 when the user has no such video. */
    private static JsonObject submissionWithVideo(User user, Integer videoId) {
        for (JsonObject profile : user.profiles()) {
            JsonObject submission = Json.object(profile, "last_submission");
            if (submission != null && video(submission, videoId) != null) {
                return submission;
            }
        }
        throw ApiError.notFound("Unknown video " + videoId, "We could not find that video.");
    }

    private static JsonObject video(JsonObject submission, Integer videoId) {
        JsonElement videos = submission.get("videos");
        if (videoId == null || videos == null || !videos.isJsonArray()) {
            return null;
        }
        for (JsonElement element : videos.getAsJsonArray()) {
            Integer id = Json.integer(element.getAsJsonObject(), "id");
            if (videoId.equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Set<String> completeScenarios(JsonObject submission) {
        Set<String> scenarios = new HashSet<>();
        for (JsonElement element : submission.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            if ("complete".equals(Json.string(video, "upload_status"))) {
                scenarios.add(Json.string(video, "scenario"));
            }
        }
        scenarios.retainAll(java.util.Arrays.asList(SCENARIOS));
        return scenarios;
    }

    /** One more than the highest video id of any user. */
    private static int nextVideoId(State state) {
        int next = 1;
        for (User user : state.users()) {
            for (JsonObject profile : user.profiles()) {
                JsonElement submission = profile.get("last_submission");
                if (submission == null || submission instanceof JsonNull
                        || !submission.getAsJsonObject().has("videos")) {
                    continue;
                }
                for (JsonElement video : submission.getAsJsonObject().getAsJsonArray("videos")) {
                    Integer id = Json.integer(video.getAsJsonObject(), "id");
                    if (id != null) {
                        next = Math.max(next, id + 1);
                    }
                }
            }
        }
        return next;
    }

    static JsonObject serverSettings(Request request) {
        JsonElement settings = request.state().seed("server_settings");
        return settings == null ? null : settings.getAsJsonObject();
    }

    private static boolean isScenario(String scenario) {
        for (String known : SCENARIOS) {
            if (known.equals(scenario)) {
                return true;
            }
        }
        return false;
    }

    private static Integer parseId(String id) {
        try {
            return Integer.valueOf(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
