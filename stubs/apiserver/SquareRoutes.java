// Stand-in for the app's API server: the square (SquareApi, square/*): topics, dynamics, likes,
// paid dynamics unlocked with diamonds and their reward lists, comments and replies, reports; the
// notices of comments, replies and unlocks that their authors get from the system account money_admin.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class SquareRoutes implements ApiServer.Routes {
    /** Topics as LabelBean reads them: {id, labelName, type (1 the system's, 2 a user's), usedNum, createTime}. */
    public final List<JSONObject> labels = new CopyOnWriteArrayList<>();
    /**
     * Dynamics: {id, userId, type (1 pictures, 2 voice, 3 video, 4 text), content, labelId,
     * labelName, url, money (the price that unlocks it), videoTime, ext, createTime, status (1
     * shown, 2 deleted)}, with the users who like it and what each user paid for it.
     */
    public final List<JSONObject> squares = new CopyOnWriteArrayList<>();
    /** Ids of the users who like each dynamic or comment, by "square id" or "comment id". */
    public final Map<String, Set<Long>> likes = new ConcurrentHashMap<>();
    /** What users paid to see a dynamic: {squareId, userId, money, time}. */
    public final List<JSONObject> rewards = new CopyOnWriteArrayList<>();
    /**
     * Comments: {id, squareId, userId, type (1 on the dynamic, 2 a reply to a comment, 3 a reply
     * to a reply), content, isPrivate (1 private, 2 open), money, parentCommentId,
     * superParentCommentId, createTime, status (1 shown, 2 deleted)}.
     */
    public final List<JSONObject> comments = new CopyOnWriteArrayList<>();
    /** Reports: {userId, squareId or commentId, content}. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private final ApiServer server;

    SquareRoutes(ApiServer server) {
        this.server = server;
        for (String name : new String[]{"每日分享", "晒照片", "心情"}) label(name, 1);
    }

    @Override
    public JSONObject route(String path, Map<String, String> params, Long userId) {
        if (!path.startsWith("square/")) return null;
        switch (path) {
            case "square/getLables": {
                String name = params.getOrDefault("labelName", "");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject label : labels) {
                    if (label.getString("labelName").contains(name)
                            && (!params.containsKey("type") || label.getString("type").equals(params.get("type")))) found.add(label);
                }
                found.sort(Comparator.comparing((JSONObject label) -> label.getIntValue("usedNum")).reversed());
                return ApiServer.page(found, params, "暂无话题");
            }
            case "square/list":
                return ApiServer.page(list(params, userId), params, "暂无动态");
            case "square/getInfoById": {
                JSONObject square = square(params.get("id"));
                if (square == null) return ApiServer.result(200, 2, "动态不存在", null);
                square.put("seeNum", square.getIntValue("seeNum") + 1);
                JSONObject detail = new JSONObject();
                detail.put("userSquareInfo", view(square, userId));
                return ApiServer.ok(detail);
            }
            case "square/commentList":
                return ApiServer.page(commentList(params, userId), params, "暂无评论");
            case "square/commentInfo": {
                JSONObject comment = comment(params.get("id"));
                if (comment == null) return ApiServer.result(200, 2, "评论已删除", null);
                return ApiServer.ok(text(comment, userId));
            }
            case "square/rewardList": {
                Map<Long, JSONObject> byUser = new LinkedHashMap<>();
                for (JSONObject reward : rewards) {
                    if (!reward.getString("squareId").equals(params.get("squareId"))) continue;
                    JSONObject user = server.users.get(reward.getLong("userId"));
                    JSONObject row = byUser.computeIfAbsent(reward.getLong("userId"), id -> {
                        JSONObject entry = ApiServer.pick(user, "nickname");
                        entry.put("userId", id);
                        entry.put("numId", id);
                        entry.put("userHeadImg", user.getString("headimgUrl"));
                        return entry;
                    });
                    row.put("money", row.getIntValue("money") + reward.getIntValue("money"));
                }
                List<JSONObject> rows = new ArrayList<>(byUser.values());
                rows.sort(Comparator.comparing((JSONObject row) -> row.getIntValue("money")).reversed());
                return ApiServer.page(rows, params, "暂无打赏");
            }
            default:
                break;
        }
        if (userId == null) return ApiServer.noSession();
        switch (path) {
            case "square/add":
                return add(params, userId);
            case "square/update":
                return update(params, userId);
            case "square/addComment":
                return addComment(params, userId);
            case "square/updateComment": {
                JSONObject comment = comment(params.get("id"));
                if (comment == null) return ApiServer.fail("评论已删除");
                switch (params.getOrDefault("updateType", "")) {
                    case "1":
                        toggleLike(comment.getString("id"), userId);
                        break;
                    case "2": {
                        JSONObject square = ApiServer.find(squares, "id", comment.getString("squareId"));
                        if (comment.getLongValue("userId") != userId && square.getLongValue("userId") != userId) return ApiServer.fail("没有权限");
                        comment.put("status", 2);
                        break;
                    }
                    case "3":
                        report(userId, "commentId", comment.getString("id"), params.get("content"));
                        break;
                    default:
                        return ApiServer.fail("不支持的操作");
                }
                return ApiServer.ok(new JSONObject());
            }
            default:
                return null;
        }
    }

    /** A topic of the given type (1 the system's, 2 a user's). */
    public JSONObject label(String name, int type) {
        JSONObject label = new JSONObject();
        label.put("id", nextId.getAndIncrement());
        label.put("labelName", name);
        label.put("type", type);
        label.put("usedNum", 0);
        label.put("createTime", System.currentTimeMillis());
        labels.add(label);
        return label;
    }

    /** The shown dynamics that the list asks for, as the user sees them. */
    private List<JSONObject> list(Map<String, String> params, Long userId) {
        int type = Integer.parseInt(params.getOrDefault("type", "0"));
        int dataType = Integer.parseInt(params.getOrDefault("dataType", "0"));
        int sexType = Integer.parseInt(params.getOrDefault("sexType", "0"));
        Set<Long> followed = userId == null ? Set.of() : server.follows.getOrDefault(userId, Set.of());
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject square : squares) {
            JSONObject author = server.users.get(square.getLong("userId"));
            if (square.getIntValue("status") != 1
                    || params.containsKey("userId") && !square.getString("userId").equals(params.get("userId"))
                    || params.containsKey("labelId") && !params.get("labelId").equals(square.getString("labelId"))
                    || type == 7 && square.getIntValue("money") <= 0
                    || type > 0 && type != 7 && square.getIntValue("type") != type
                    // sexType 1 asks for women (sex 2), 2 for men (sex 1)
                    || sexType > 0 && author.getIntValue("sex") != 3 - sexType
                    || dataType == 2 && !followed.contains(author.getLong("id"))) continue;
            found.add(square);
        }
        Comparator<JSONObject> newest = Comparator.comparing((JSONObject square) -> square.getLongValue("createTime"))
                .thenComparing(square -> square.getLongValue("id")).reversed();
        // The hot list puts the most liked and commented first.
        found.sort(dataType == 1 ? Comparator.comparing((JSONObject square) -> -likesOf(square.getString("id")).size()
                - commentsOf(square.getString("id"), userId).size()).thenComparing(newest) : newest);
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject square : found) views.add(view(square, userId));
        return views;
    }

    private JSONObject add(Map<String, String> params, long userId) {
        int type = Integer.parseInt(params.getOrDefault("type", "4"));
        String content = params.getOrDefault("content", "");
        String url = params.getOrDefault("url", "");
        if (type < 1 || type > 4) return ApiServer.fail("不支持的动态类型");
        if (type == 4 ? content.trim().isEmpty() : url.isEmpty()) return ApiServer.fail("请填写完整内容");
        if (content.length() > 300) return ApiServer.fail("内容不能超过300字");
        JSONObject label = params.containsKey("labelId") ? ApiServer.find(labels, "id", params.get("labelId")) : null;
        String labelName = params.getOrDefault("labelName", "");
        if (label == null && !labelName.isEmpty()) {
            label = labels.stream().filter(l -> l.getString("labelName").equals(labelName)).findFirst().orElseGet(() -> label(labelName, 2));
        }
        JSONObject square = new JSONObject();
        square.put("id", nextId.getAndIncrement());
        square.put("userId", userId);
        square.put("type", type);
        square.put("content", content);
        square.put("url", url);
        square.put("money", Math.max(0, Integer.parseInt(params.getOrDefault("money", "0"))));
        square.put("videoTime", Long.parseLong(params.getOrDefault("videoTime", "0")));
        square.put("ext", params.get("ext"));
        square.put("createTime", System.currentTimeMillis());
        square.put("status", 1);
        if (label != null) {
            label.put("usedNum", label.getIntValue("usedNum") + 1);
            square.put("labelId", label.getLongValue("id"));
            square.put("labelName", label.getString("labelName"));
        }
        squares.add(square);
        return ApiServer.ok(square.getString("id"));
    }

    /** updateType 1 likes or unlikes, 2 pays the price that unlocks it, 5 reports, 6 deletes one's own. */
    private JSONObject update(Map<String, String> params, long userId) {
        JSONObject square = square(params.get("id"));
        if (square == null) return ApiServer.result(200, 2, "动态不存在", null);
        switch (params.getOrDefault("updateType", "")) {
            case "1":
                toggleLike(square.getString("id"), userId);
                break;
            case "2": {
                int price = square.getIntValue("money");
                if (price <= 0 || square.getLongValue("userId") == userId) return ApiServer.fail("无需付费");
                if (paid(square, userId)) return ApiServer.fail("已经付过费了");
                JSONObject me = server.users.get(userId);
                if (me.getLongValue("diamondBalance") < price) return ApiServer.result(200, 6, "余额不足", null);
                me.put("diamondBalance", me.getLongValue("diamondBalance") - price);
                JSONObject reward = new JSONObject();
                reward.put("squareId", square.getString("id"));
                reward.put("userId", userId);
                reward.put("money", price);
                reward.put("time", System.currentTimeMillis());
                rewards.add(reward);
                tell(square.getLongValue("userId"), 272, userId, square, 0, price);
                break;
            }
            case "5":
                report(userId, "squareId", square.getString("id"), params.get("content"));
                return ApiServer.ok(new JSONObject());
            case "6":
                if (square.getLongValue("userId") != userId) return ApiServer.fail("没有权限");
                square.put("status", 2);
                return ApiServer.ok(new JSONObject());
            default:
                return ApiServer.fail("不支持的操作");
        }
        JSONObject update = new JSONObject();
        update.put("result", view(square, userId));
        return ApiServer.ok(update);
    }

    private JSONObject addComment(Map<String, String> params, long userId) {
        JSONObject square = square(params.get("squareId"));
        if (square == null) return ApiServer.result(200, 2, "动态不存在", null);
        String content = params.getOrDefault("content", "").trim();
        if (content.isEmpty()) return ApiServer.fail("评论不能为空");
        int type = Integer.parseInt(params.getOrDefault("type", "1"));
        JSONObject parent = type == 1 ? null : comment(params.get("parentCommentId"));
        if (type != 1 && parent == null) return ApiServer.fail("评论已删除");
        boolean isPrivate = "1".equals(params.get("isPrivate"));
        int money = Integer.parseInt(params.getOrDefault("money", "0"));
        // A private comment is paid for with the diamonds that it names.
        if (isPrivate) {
            JSONObject me = server.users.get(userId);
            if (money <= 0) return ApiServer.fail("付费评论金额错误");
            if (me.getLongValue("diamondBalance") < money) return ApiServer.result(200, 6, "余额不足", null);
            me.put("diamondBalance", me.getLongValue("diamondBalance") - money);
        }
        JSONObject comment = new JSONObject();
        comment.put("id", nextId.getAndIncrement());
        comment.put("squareId", square.getLongValue("id"));
        comment.put("userId", userId);
        comment.put("type", type);
        comment.put("content", content);
        comment.put("isPrivate", isPrivate ? 1 : 2);
        comment.put("money", isPrivate ? money : 0);
        comment.put("parentCommentId", parent == null ? 0 : parent.getLongValue("id"));
        comment.put("superParentCommentId", parent == null ? 0
                : parent.getIntValue("type") == 1 ? parent.getLongValue("id") : parent.getLongValue("superParentCommentId"));
        comment.put("createTime", System.currentTimeMillis());
        comment.put("status", 1);
        comments.add(comment);
        tell(parent == null ? square.getLongValue("userId") : parent.getLongValue("userId"), 273, userId, square,
                parent == null ? comment.getLongValue("id") : comment.getLongValue("superParentCommentId"),
                commentsOf(square.getString("id"), square.getLong("userId")).size());
        return ApiServer.ok(ApiServer.pick(comment, "id"));
    }

    /**
     * The square notice (SquareNotice: 272 paid to see, 273 comment, with the comment whose
     * thread it opens) that the system account money_admin sends to the author of what the user
     * paid for, commented on or replied to.
     */
    private void tell(long authorId, int type, long userId, JSONObject square, long recordId, int num) {
        if (authorId == userId) return;
        JSONObject notice = new JSONObject();
        notice.put("type", type);
        notice.put("userId", userId);
        notice.put("nickName", server.users.get(userId).getString("nickname"));
        notice.put("relationId", square.getLongValue("id"));
        notice.put("recordId", recordId);
        notice.put("num", num);
        server.friend.notice("money_admin", authorId, notice);
    }

    /** The comments on a dynamic (type 1), newest first, or the replies under one, oldest first. */
    private List<JSONObject> commentList(Map<String, String> params, Long userId) {
        String parent = params.getOrDefault("superParentCommentId", "0");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject comment : commentsOf(params.get("squareId"), userId)) {
            if (parent.equals("0") ? comment.getIntValue("type") == 1 : comment.getString("superParentCommentId").equals(parent)) {
                found.add(text(comment, userId));
            }
        }
        if (parent.equals("0")) java.util.Collections.reverse(found);
        return found;
    }

    /** The shown comments on a dynamic that the user may see: private ones only its author and their writer. */
    private List<JSONObject> commentsOf(String squareId, Long userId) {
        JSONObject square = ApiServer.find(squares, "id", squareId);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject comment : comments) {
            if (!comment.getString("squareId").equals(squareId) || comment.getIntValue("status") != 1) continue;
            if (comment.getIntValue("isPrivate") == 1 && (userId == null
                    || userId != comment.getLongValue("userId") && userId != square.getLongValue("userId"))) continue;
            found.add(comment);
        }
        return found;
    }

    /** A dynamic as the app's Square reads it, for the user who asks: a paid one shows its media only once unlocked. */
    private JSONObject view(JSONObject square, Long userId) {
        JSONObject author = server.users.get(square.getLong("userId"));
        String id = square.getString("id");
        JSONObject view = new JSONObject();
        for (String key : new String[]{"id", "userId", "type", "content", "labelId", "labelName", "money", "createTime", "status"}) {
            view.put(key, square.getString(key));
        }
        view.put("videoTime", square.getLongValue("videoTime"));
        view.put("ext", square.getString("ext"));
        view.put("nickName", author.getString("nickname"));
        view.put("headImg", author.getString("headimgUrl"));
        view.put("seeNum", String.valueOf(square.getIntValue("seeNum")));
        view.put("goodNum", String.valueOf(likesOf(id).size()));
        view.put("isGood", userId != null && likesOf(id).contains(userId) ? 1 : 0);
        view.put("commentNum", String.valueOf(commentsOf(id, userId).stream().filter(c -> c.getIntValue("type") == 1).count()));
        List<String> heads = new ArrayList<>();
        int income = 0;
        for (JSONObject reward : rewards) {
            if (!reward.getString("squareId").equals(id)) continue;
            income += reward.getIntValue("money");
            heads.add(String.valueOf(server.users.get(reward.getLong("userId")).getString("headimgUrl")));
        }
        view.put("givePersonNum", String.valueOf(heads.size()));
        view.put("incomeNum", String.valueOf(income));
        view.put("headImgs", String.join(",", heads));
        boolean unlocked = square.getIntValue("money") <= 0 || paid(square, userId);
        view.put("isGived", unlocked ? 1 : 2);
        view.put("url", unlocked ? square.getString("url") : "");
        view.put("userFollowTag", userId != null && server.follows.getOrDefault(userId, Set.of()).contains(author.getLong("id")) ? 1 : 0);
        return view;
    }

    /** A comment as the app's Text reads it; a reply to a reply names whom it answers. */
    private JSONObject text(JSONObject comment, Long userId) {
        JSONObject writer = server.users.get(comment.getLong("userId"));
        String id = comment.getString("id");
        JSONObject text = ApiServer.pick(comment, "id", "content", "createTime", "type", "userId");
        text.put("userNickName", writer.getString("nickname"));
        text.put("userHeadImg", writer.getString("headimgUrl"));
        text.put("goodNum", likesOf(id).size());
        text.put("goodstatus", userId != null && likesOf(id).contains(userId) ? "1" : "0");
        text.put("replyNum", comments.stream().filter(c -> c.getIntValue("status") == 1 && c.getString("superParentCommentId").equals(id)).count());
        JSONObject parent = comment.getIntValue("type") == 3 ? comment(comment.getString("parentCommentId")) : null;
        if (parent != null) {
            JSONObject answered = server.users.get(parent.getLong("userId"));
            text.put("receiveUserNickName", answered.getString("nickname"));
            text.put("receiveUserHeadImg", answered.getString("headimgUrl"));
        }
        return text;
    }

    private boolean paid(JSONObject square, Long userId) {
        if (userId == null) return false;
        if (square.getLongValue("userId") == userId) return true;
        return rewards.stream().anyMatch(r -> r.getString("squareId").equals(square.getString("id")) && r.getLongValue("userId") == userId);
    }

    private Set<Long> likesOf(String id) {
        return likes.computeIfAbsent(id, key -> ConcurrentHashMap.newKeySet());
    }

    private void toggleLike(String id, long userId) {
        if (!likesOf(id).remove(userId)) likesOf(id).add(userId);
    }

    private void report(long userId, String key, String id, String content) {
        JSONObject report = new JSONObject();
        report.put("userId", userId);
        report.put(key, id);
        report.put("content", content);
        reports.add(report);
    }

    /** A shown dynamic, or null. */
    private JSONObject square(String id) {
        JSONObject square = ApiServer.find(squares, "id", id);
        return square != null && square.getIntValue("status") == 1 ? square : null;
    }

    /** A shown comment, or null. */
    private JSONObject comment(String id) {
        JSONObject comment = ApiServer.find(comments, "id", id);
        return comment != null && comment.getIntValue("status") == 1 ? comment : null;
    }
}
