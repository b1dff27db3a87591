// Timeline routes of the school server stand-in: posts, likes, comments, new posts with pictures.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sections: "posts" {id, user_id (the author's login), student_id (a student's post), user_name,
 * date, academic_year, description, content [{type "image", image_id} | {type "youtube", url}],
 * likes ["u<user id>" | "s<student id>"]}, "post_comments" {id, post_id, user_id, student_id,
 * user_name, comment, date} and "post_images" {id, name, content_type, data (base64)}, served at
 * api_v2/post_image/<id>. Every path needs a session; without one the answer is the error
 * "Odoo Session Expired", which the screens handle by logging out. A student likes for the child
 * the app names in user_id; staff like as themselves.
 */
public final class TimelineRoutes {
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "^(?:https?://)?(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/)|youtu\\.be/)([A-Za-z0-9_-]{11})(?:[?&#/].*)?$");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String IMAGE_PATH = "api_v2/post_image/";

    private TimelineRoutes() {
    }

    public static void register(SchoolServer s) {
        s.route("api_v2/get_posts", TimelineRoutes::posts);
        s.route("api_v2/like_post", TimelineRoutes::like);
        s.route("api_v2/delete_post", TimelineRoutes::deletePost);
        s.route("api_v2/get_comments_by_post", TimelineRoutes::comments);
        s.route("api_v2/comment", TimelineRoutes::comment);
        s.route("api_v2/delete_comment", TimelineRoutes::deleteComment);
        s.route("api_v2/create_post", TimelineRoutes::createPost);
        s.route(IMAGE_PATH + "*", TimelineRoutes::image);
    }

    /**
     * {user_id, academic_year, limit, last_post_id?} -> [ post ], newest first, of the academic
     * year, older than last_post_id when it is sent; at most limit of them.
     */
    static JsonElement posts(Call c) {
        String liker = liker(c);
        Integer before = c.integer("last_post_id");
        Integer limit = c.integer("limit");
        String year = c.str("academic_year");
        List<JsonObject> posts = c.school.all("posts");
        posts.sort((a, b) -> Json.integer(b, "id") - Json.integer(a, "id"));
        JsonArray out = new JsonArray();
        for (JsonObject p : posts) {
            if (before != null && Json.integer(p, "id") >= before) continue;
            if (year != null && Json.str(p, "academic_year") != null && !year.equals(Json.str(p, "academic_year"))) continue;
            if (limit != null && out.size() >= limit) break;
            out.add(postEntry(c, p, liker));
        }
        return out;
    }

    /** A post as TimeLineData reads it: ids as strings, counts, you_liked "true"/"false". */
    static JsonObject postEntry(Call c, JsonObject p, String liker) {
        JsonArray content = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("content")) {
            JsonObject m = e.getAsJsonObject();
            if ("image".equals(Json.str(m, "type"))) {
                content.add(Json.obj("type", "image", "content", baseUrl(c) + IMAGE_PATH + Json.integer(m, "image_id"),
                        "youtube_id", null));
            } else {
                String url = Json.str(m, "url");
                content.add(Json.obj("type", "youtube", "content", url, "youtube_id", youtubeId(url)));
            }
        }
        JsonArray likes = p.getAsJsonArray("likes");
        int id = Json.integer(p, "id");
        return Json.obj("id", String.valueOf(id), "user_id", Json.str(p, "user_id"),
                "user_name", Json.str(p, "user_name"), "user_photo", null, "post_type", "Post",
                "date", Json.str(p, "date"), "description", Json.str(p, "description"), "content", content,
                "likes", likes.size(), "comments", c.school.where("post_comments", "post_id", id).size(),
                "you_liked", String.valueOf(likes.contains(new JsonPrimitive(liker))));
    }

    /** {user_id, user_name, post_id} -> "success" after liking, or unliking a post liked before. */
    static JsonElement like(Call c) {
        String liker = liker(c);
        JsonObject post = c.school.byId("posts", c.integer("post_id"));
        if (post == null) return new JsonPrimitive("failed");
        JsonArray likes = post.getAsJsonArray("likes");
        if (!likes.remove(new JsonPrimitive(liker))) likes.add(liker);
        return new JsonPrimitive("success");
    }

    /** {post_id} -> "success" when its author or an admin deletes it, with its comments. */
    static JsonElement deletePost(Call c) {
        JsonObject post = c.record("posts", "post_id", "Post");
        mayChange(c, post);
        c.school.list("posts").remove(post);
        for (JsonObject o : c.school.where("post_comments", "post_id", Json.integer(post, "id"))) {
            c.school.list("post_comments").remove(o);
        }
        return new JsonPrimitive("success");
    }

    /** {post_id, limit} -> [ {id, user_id, user_name, user_photo, date, comment} ], oldest first, the last limit ones. */
    static JsonElement comments(Call c) {
        user(c);
        JsonObject post = c.record("posts", "post_id", "Post");
        List<JsonObject> list = c.school.where("post_comments", "post_id", Json.integer(post, "id"));
        Integer limit = c.integer("limit");
        JsonArray out = new JsonArray();
        for (JsonObject o : list.subList(limit == null ? 0 : Math.max(0, list.size() - limit), list.size())) {
            out.add(Json.obj("id", String.valueOf(Json.integer(o, "id")), "user_id", Json.str(o, "user_id"),
                    "user_name", Json.str(o, "user_name"), "user_photo", null, "date", Json.str(o, "date"),
                    "comment", Json.str(o, "comment")));
        }
        return out;
    }

    /** {user_id, user_name, post_id, comment} -> "success", the comment stored under the caller. */
    static JsonElement comment(Call c) {
        JsonObject record = author(c);
        JsonObject post = c.record("posts", "post_id", "Post");
        String text = c.str("comment");
        if (text == null) throw c.fail("The comment is empty");
        record.addProperty("post_id", Json.integer(post, "id"));
        record.addProperty("comment", text);
        c.school.add("post_comments", record);
        return new JsonPrimitive("success");
    }

    /** {comment_id} -> "success" when its author or an admin deletes it. */
    static JsonElement deleteComment(Call c) {
        JsonObject comment = c.record("post_comments", "comment_id", "Comment");
        mayChange(c, comment);
        c.school.list("post_comments").remove(comment);
        return new JsonPrimitive("success");
    }

    /**
     * Multipart {user_id, user_name, description, youtube_url, vimeo_id, academic_year, images[]}
     * -> {status "success", post_id}: the pictures are stored and the post put on the timeline.
     */
    static JsonElement createPost(Call c) {
        JsonObject post = author(c);
        JsonArray content = new JsonArray();
        List<Call.Part> images = c.files.getOrDefault("images[]", new ArrayList<>());
        for (Call.Part part : images) {
            JsonObject image = c.school.add("post_images", Json.obj("name", part.filename, "content_type", part.contentType,
                    "data", Base64.getEncoder().encodeToString(part.data)));
            content.add(Json.obj("type", "image", "image_id", Json.integer(image, "id")));
        }
        String url = c.str("youtube_url");
        if (url != null) {
            if (youtubeId(url) == null) throw c.fail("Invalid YouTube link");
            content.add(Json.obj("type", "youtube", "url", url));
        }
        String description = c.str("description");
        if (description == null && content.size() == 0) throw c.fail("The post is empty");
        post.addProperty("description", description);
        post.addProperty("academic_year", c.str("academic_year"));
        post.add("content", content);
        post.add("likes", new JsonArray());
        c.school.add("posts", post);
        return Json.obj("status", "success", "post_id", post.get("id"));
    }

    /** GET api_v2/post_image/<id> -> the stored picture's bytes. */
    static JsonElement image(Call c) {
        JsonObject image = c.school.byId("post_images", Json.integer(new JsonPrimitive(c.path.substring(IMAGE_PATH.length()))));
        if (image == null) throw new Call.HttpFail(404, "No such picture");
        return c.raw(Json.str(image, "content_type"), Base64.getDecoder().decode(Json.str(image, "data")));
    }

    // ---- who is calling ----

    /** The logged-in user, or the "Odoo Session Expired" error. */
    private static JsonObject user(Call c) {
        JsonObject user = c.caller();
        if (user == null) throw c.fail("Odoo Session Expired");
        return user;
    }

    /** "s<student id>" for a student (one of the caller's children, sent as user_id), else "u<user id>". */
    private static String liker(Call c) {
        JsonObject user = user(c);
        if (!"Student".equalsIgnoreCase(Json.str(user, "user_type"))) return "u" + Json.integer(user, "id");
        Integer student = c.integer("user_id");
        JsonArray children = user.getAsJsonArray("student_ids");
        if (student == null || children == null || !children.contains(new JsonPrimitive(student))) {
            throw c.fail("Student not found");
        }
        return "s" + student;
    }

    /** A new record's author fields: the caller's login, the student it is for, the name sent, now. */
    private static JsonObject author(Call c) {
        String liker = liker(c);
        JsonObject user = user(c);
        String name = c.str("user_name");
        return Json.obj("user_id", String.valueOf(Json.integer(user, "id")),
                "student_id", liker.startsWith("s") ? Integer.valueOf(liker.substring(1)) : null,
                "user_name", name != null ? name : Json.str(user, "name"), "date", LocalDateTime.now().format(DATE));
    }

    /** Only the author of a post or comment, or an admin, may delete it. */
    private static void mayChange(Call c, JsonObject record) {
        JsonObject user = user(c);
        if (!String.valueOf(Json.integer(user, "id")).equals(Json.str(record, "user_id"))
                && !"Admin".equalsIgnoreCase(Json.str(user, "user_type"))) {
            throw c.fail("Only its author may delete this");
        }
    }

    private static String baseUrl(Call c) {
        String host = c.headers.getFirst("Host");
        return "http://" + (host != null ? host : c.school.code + ".school-erp.example") + "/";
    }

    static String youtubeId(String url) {
        Matcher m = YOUTUBE_ID.matcher(url == null ? "" : url.trim());
        return m.matches() ? m.group(1) : null;
    }
}
