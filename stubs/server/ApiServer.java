// Small working replacement of the servers the app calls: newsapi.example, userapi.example and
// stats.example (paths and answers: README-api.md). JDK only:  java stubs/server/ApiServer.java PORT [data.json]
// Clients reach it through the JVM proxy settings (http.proxyHost/http.proxyPort), so the path is read
// from the absolute request URI. Content comes from data.json beside this file; what the app posts
// (users, codes, comments, likes, favourites, subscriptions, questions, statistics) is kept in memory
// and shown in later answers. Prints "ready" once listening.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * One HttpHandler serves every request. It parses the exchange into a Req and calls route while
 * holding the class lock, so the static maps below are read and changed by one request at a time.
 * The answer is always HTTP 200; the outcome is carried in the JSON body.
 */
public class ApiServer {
    /**
     * Path prefix of the user-centre actions. route strips it and passes the rest, such as "login"
     * or "register/phone", to userCentre.
     */
    static final String USER = "/sports/userinfo/api/v2/user/";
    /**
     * Number of groups on one news-list page, the size page() cuts to for newsList.
     */
    static final int NEWS_PAGE = 6;

    /**
     * The parsed data file, keyed by sections such as news, details, comments, counts, live, ask
     * and institutions. Handlers copy items before adding counts. askSubmit adds to its lists
     * directly, so new questions exist only in memory.
     */
    static Map<String, Object> D;
    /**
     * Start time of the server. live() shows a room entry only after its delay in seconds has
     * passed since this moment.
     */
    static long started = System.currentTimeMillis();
    /**
     * Source of SMS codes, session tokens, activation codes and reset passwords.
     */
    static final Random random = new Random();
    /**
     * Shared counter for new comment, question and user ids and pay order numbers. Every use
     * pre-increments it, so the first id handed out is 800001.
     */
    static int nextId = 800000;

    // ---- state kept from what the app posts
    static final List<Object> statistics = new ArrayList<>();
    /**
     * Keys are generated ids: "u" plus a number, "tp" plus the login type for third-party users,
     * or "dev_" plus the device id for fake registrations.
     */
    static final Map<String, Map<String, Object>> users = new LinkedHashMap<>();      // userId -> user
    static final Map<String, String> sessions = new HashMap<>();                       // token -> userId
    static final Map<String, String> smsCodes = new HashMap<>();                       // phone|purpose -> code
    static final Map<String, String> activations = new HashMap<>();                    // code -> userId
    static final Map<String, List<Map<String, Object>>> posted = new HashMap<>();      // articleid -> new comments
    static final Map<String, Integer> likes = new HashMap<>();                         // articleid / comment id / ask id -> added likes
    static final Map<String, Integer> changes = new HashMap<>();                       // articleid -> change counter
    /**
     * user id -> news id -> the last favourite record the app synced for it.
     */
    static final Map<String, Map<String, Map<String, Object>>> favourites = new HashMap<>();
    /**
     * user id -> institution id -> subscription record. Each user counts once towards an
     * institution's likes.
     */
    static final Map<String, Map<String, Map<String, Object>>> subscriptions = new HashMap<>();
    /**
     * user id -> followed question ids, kept in insertion order by concerns().
     */
    static final Map<String, Set<String>> concerns = new HashMap<>();
    /**
     * user id -> ids of the articles the user supported as help, with the most recent first.
     */
    static final Map<String, List<String>> helps = new HashMap<>();
    /**
     * user id -> number of replies to that user's comments since the last clearAll.
     */
    static final Map<String, Integer> unread = new HashMap<>();
    static final Map<String, List<Object>> questionActions = new HashMap<>();          // question id -> urges, evaluations
    /**
     * The parameters of each addanswer request, in arrival order.
     */
    static final List<Object> answers = new ArrayList<>();
    static final List<Object> formSubmissions = new ArrayList<>();
    /**
     * keyword -> number of searches, used by hotWords to sort.
     */
    static final Map<String, Integer> searches = new HashMap<>();
    /**
     * Path under /upload/ -> image bytes posted with a comment, served back by route.
     */
    static final Map<String, byte[]> uploads = new HashMap<>();

    /**
     * The port comes from the first argument and defaults to 8080. The data file comes from the
     * second argument; when that path, or the default path, is missing, data.json in the working
     * directory is tried, and if that is missing too, readAllBytes throws before any socket is
     * opened.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
        if (!data.exists()) data = new File("data.json");
        // The file must parse as a JSON object. Otherwise obj gives null, D stays null, and every
        // handler that reads it throws, which the catch below turns into the error body.
        D = obj(new Json(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).value());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Eight threads take requests, but route runs under the class lock, so only reading
        // requests and writing answers overlap.
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                byte[] out;
                String type = "application/json; charset=utf-8";
                try {
                    Req r = new Req(ex);
                    Object answer;
                    // Every handler reads or changes the shared static state, so routing one
                    // request at a time keeps the counters and maps consistent.
                    synchronized (ApiServer.class) {
                        answer = route(r);
                    }
                    if (answer instanceof byte[]) {
                        out = (byte[]) answer;
                        // Byte answers come from images, media and uploads. Only paths ending in
                        // .png get the image type, so a /img/ path without that suffix is sent as
                        // octet-stream.
                        type = r.path.endsWith(".png") ? "image/png" : "application/octet-stream";
                    } else {
                        out = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
                        // Only /page/ answers are labelled HTML; every other string answer is
                        // labelled JSON.
                        if (r.path.startsWith("/page/")) type = "text/html; charset=utf-8";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in parsing or routing ends here, for example a non-numeric
                    // count given to Integer.parseInt or a data section that is missing. The
                    // client still receives a body with errorCode 500.
                    out = "{\"result\":{\"errorCode\":500,\"msg\":\"server error\"}}".getBytes(StandardCharsets.UTF_8);
                }
                ex.getResponseHeaders().set("Content-Type", type);
                // The status is always 200, even for the 404 and 500 answers; clients tell the
                // outcome from errorCode or result in the body.
                ex.sendResponseHeaders(200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        System.out.println("ready");
        // Flushed at once so the line is visible while the process keeps running.
        System.out.flush();
    }

    // ------------------------------------------------------------------ routing
    static Object route(Req r) throws Exception {
        // Only the path is matched; query parameters are already in r.params. For proxied requests
        // getPath drops the scheme and host of the absolute URI, so all three host names share
        // these routes.
        String p = r.path;
        // Exact paths are tried first. After that the prefixes are tried in order: user centre,
        // generated images, media, stored uploads and generic pages; anything left gets a
        // 404-coded answer.
        switch (p) {
            case "/total/total.php": return statistics(r);
            case "/government/get": return government(r);
            case "/sports/content/getcontentlist": return newsList(r);
            case "/sports/content/getlistbytopicid": return topic(r);
            case "/sports/content/support": return support(r);
            case "/sports/content/getdetail": return detail(r);
            case "/sports/menu/gettaglist": return ok(D.get("channels"));
            case "/sports/menu/getcitylist": return cities(r);
            case "/sports/menu/examen": return form(r);
            case "/sports/menu/submitexamen": return submitForm(r);
            case "/sports/views/counts": return counts(r);
            case "/sports/views/overall": return ok(D.get("overall"));
            case "/sports/views/coverpages": return ok(D.get("cover"));
            case "/sports/views/focusimg": return ok(withCounts(list(D.get("focus"))));
            case "/sports/views/weather": return weather(r);
            case "/sports/views/lifeservice": return ok(D.get("lifeservice"));
            case "/sports/views/recommendhelp": return ok(items(strings(D.get("recommendhelp"))));
            // Stores all the request's parameters and answers the running number of stored
            // answers.
            case "/sports/views/addanswer": answers.add(r.params); return ok(map("answers", answers.size()));
            case "/sports/advert/getlist": return adverts(r);
            // A fixed list of three ids; items() drops any that the news data lacks and adds their
            // counts.
            case "/sports/search/info": return ok(items(List.of("1001", "3001", "1006")));
            case "/sports/search/hotword": return hotWords();
            case "/sports/search/list": return search(r);
            case "/sports/government/recommendnews": return govRecommend();
            case "/sports/paper/getlist": return paper(r);
            // The answer is the list of dates for which paper pages exist, taken from the keys of
            // the paper section.
            case "/sports/paper/prepaper": return ok(new ArrayList<>(obj(D.get("paper")).keySet()));
            case "/sports/live/live": return live(r);
            case "/sports/comments/commentlist":
            case "/sports/comments/getdetailcomments":
            case "/comments/lastestcomments": return comments(r, false);
            case "/sports/comments/hotcomments": return comments(r, true);
            case "/sports/comments/comment": return submitComment(r);
            case "/sports/comments/support": return supportComment(r);
            case "/sports/comments/getcommentbyid": return commentById(r);
            case "/ask/support": return askSupport(r);
            case "/ask/detail": return askDetail(r);
            case "/ask/governmentsort": return askRank(r);
            case "/ask/pump": return askPump(r);
            case "/ask/submit": return askSubmit(r);
            case "/ask/getasktypeanddomain": return ok(map("domain", obj(D.get("ask")).get("domain"), "type", obj(D.get("ask")).get("type")));
            case "/ask/getleaderbylocation": return leaderByLocation(r);
            // An empty gid uses key "0". An unknown key gives an empty list instead of an error.
            case "/ask/areasearch": return ok(list(obj(obj(D.get("ask")).get("areas")).getOrDefault(r.p("gid").isEmpty() ? "0" : r.p("gid"), new ArrayList<>())));
            case "/ask/getleaderbygid": return ok(list(obj(obj(D.get("ask")).get("leaders")).getOrDefault(r.p("cityid"), new ArrayList<>())));
            case "/ask/related": return related(r);
            case "/sports/userinfo/api/v2/favor/sync": return favorSync(r);
            case "/sports/userinfo/api/v2/sub/sync": return subSync(r);
            case "/sports/userinfo/api/v3/ask/concern/list": return ok(questions(concerns(r.user())));
            case "/sports/userinfo/api/v3/ask/concern/add": concerns(r.user()).add(r.p("questionId")); return ok(questions(concerns(r.user())));
            case "/sports/userinfo/api/v3/ask/concern/delete":
                // questionIds is comma-separated. Ids the user doesn't follow are ignored, and the
                // answer is the list as it is after the removal.
                concerns(r.user()).removeAll(List.of(r.p("questionIds").split(","))); return ok(questions(concerns(r.user())));
            case "/sports/userinfo/api/v3/ask/urge": return urge(r);
            case "/sports/userinfo/api/v2/comment/list": return myComments(r);
            case "/sports/userinfo/api/v2/comment/delete": return deleteMyComments(r);
            case "/sports/userinfo/api/v2/help": return myHelp(r);
            // ids is comma-separated; ids not in the user's help list are ignored.
            case "/sports/userinfo/api/v2/help/delete": helps(r.user()).removeAll(List.of(r.p("ids").split(","))); return ok(null);
            // Unread replies of the session's user. A request without a session reads the count
            // kept for "guest".
            case "/sports/userinfo/api/v2/reddot": return ok(map("comment_count", unread.getOrDefault(r.user(), 0)));
            case "/sports/userinfo/api/v2/reddot/clearAll": unread.put(r.user(), 0); return ok(null);
            // Every load of the pay page takes a new order number from nextId, so no two loads
            // share one.
            case "/page/pay": return "<html><body><h1>生活缴费</h1><a href=\"https://lifeexprod.alipay.com/h5/partnerpay.htm?order=life-"
                    + (++nextId) + "\">支付宝支付</a> <a href=\"action://finish\">返回</a></body></html>";
            default:
        }
        // The prefix branches below run only for paths that no case above matched.
        if (p.startsWith(USER)) return userCentre(p.substring(USER.length()), r);
        if (p.startsWith("/img/")) return image(p);
        if (p.startsWith("/media/")) return media(p);
        // Only paths that submitComment stored answer with bytes. Any other /upload/ path gets the
        // 404 answer.
        if (p.startsWith("/upload/") && uploads.containsKey(p)) return uploads.get(p);
        // Any other /page/ path gives a page whose heading is the rest of the path, so the share
        // pages built by shareUrl open without their own entries.
        if (p.startsWith("/page/")) return "<html><body><h1>" + p.substring(6) + "</h1></body></html>";
        // Unknown paths still get HTTP 200; 404 appears only as the errorCode.
        return error(404, "no such path: " + p);
    }

    // ------------------------------------------------------------------ statistics
    static Object statistics(Req r) {
        // The data parameter must hold valid JSON. A missing parameter, a parse error, or the
        // literal null all give result "1", which refuses the upload.
        Object data;
        try {
            data = r.params.containsKey("data") ? new Json(r.p("data")).value() : null;
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null) return "{\"result\":\"1\"}";
        // Uploads are kept only in memory. For a list the printed line gives its size; for
        // example, five stored events give "statistics received: 5 events".
        statistics.add(data);
        System.out.println("statistics received: " + (data instanceof List ? ((List<?>) data).size() + " events" : "1 record"));
        return "{\"result\":\"0\"}";
    }

    // ------------------------------------------------------------------ news
    static Object newsList(Req r) {
        // categoryid picks the channel's group list. An unknown channel gets an empty list with a
        // fresh timestamp instead of an error.
        List<Object> groups = list(obj(D.get("news")).get(r.p("categoryid")));
        if (groups == null) return ok(new ArrayList<>(), "timestamp", "" + System.currentTimeMillis());
        return ok(page(groups, r.p("sinceid"), r.p("maxid"), NEWS_PAGE), "timestamp", "" + System.currentTimeMillis());
    }

    /** The groups after the one holding maxid, or before the one holding sinceid, or the first ones. */
    static List<Object> page(List<Object> groups, String sinceId, String maxId, int size) {
        // With 10 groups and size 6: without ids, groups 0–5 are returned. If maxid is found in
        // group 5, groups 6–9 are returned. If sinceid is in group 4, groups 0–3 are returned,
        // since Math.max(0, 4−6) is 0. If maxid is not found, from is 10 and the page is empty.
        int from = 0, to = Math.min(size, groups.size());
        int max = indexOfItem(groups, maxId), since = indexOfItem(groups, sinceId);
        // A maxid of "null" counts as absent, just as "" does. r.p never returns null, so isEmpty
        // is always safe here.
        if (!maxId.isEmpty() && !"null".equals(maxId)) {
            from = max < 0 ? groups.size() : max + 1;
            to = Math.min(groups.size(), from + size);
        } else if (since >= 0) {
            from = Math.max(0, since - size);
            to = since;
        }
        List<Object> out = new ArrayList<>();
        // subList is a view of the data, so each group is copied before withCounts replaces its
        // group_data. The groups in D are never changed.
        for (Object g : groups.subList(from, to)) {
            Map<String, Object> copy = new LinkedHashMap<>(obj(g));
            copy.put("group_data", withCounts(list(copy.get("group_data"))));
            out.add(copy);
        }
        return out;
    }

    /**
     * Returns the index of the group that holds the id, or −1. Ids are compared as strings, so an
     * id stored as a JSON number never matches.
     */
    static int indexOfItem(List<Object> groups, String id) {
        for (int i = 0; i < groups.size(); i++)
            for (Object item : list(obj(groups.get(i)).get("group_data")))
                if (id.equals(obj(item).get("id"))) return i;
        return -1;
    }

    /** An item's web page, the address its shares carry. */
    static String shareUrl(String id) {
        return "http://newsapi.example/page/" + id;
    }

    /** Copies of items with their comment and like counts as they are now, and their web page. */
    static List<Object> withCounts(List<Object> items) {
        // Every item is copied, so the counts written here are never kept in D. Each call reflects
        // the likes and comments as they are at that moment.
        List<Object> out = new ArrayList<>();
        for (Object o : items) {
            Map<String, Object> item = new LinkedHashMap<>(obj(o));
            String id = str(item.get("id"));
            // Counts are sent as strings, e.g. "3", as are all counts in this server.
            item.put("comment_count", "" + commentCount(id));
            item.put("likes_count", "" + likeCount(id));
            item.put("share_url", shareUrl(id));
            // Card items hold nested articles, which get the same counts and share page,
            // recursively.
            if (item.get("card_articles") != null) item.put("card_articles", withCounts(list(item.get("card_articles"))));
            out.add(item);
        }
        return out;
    }

    /**
     * The first match across all channels is returned. It is the stored map, not a copy, so a
     * change to it would alter D.
     */
    static Map<String, Object> findItem(String id) {
        for (Object groups : obj(D.get("news")).values())
            for (Object g : list(groups))
                for (Object item : list(obj(g).get("group_data")))
                    if (id.equals(obj(item).get("id"))) return obj(item);
        return null;
    }

    static List<Object> items(List<String> ids) {
        List<Object> out = new ArrayList<>();
        // Unknown ids are skipped; the found items keep the order of ids.
        for (String id : ids) if (findItem(id) != null) out.add(findItem(id));
        return withCounts(out);
    }

    static Object detail(Req r) {
        String id = r.p("articleid");
        Map<String, Object> d = obj(obj(D.get("details")).get(id));
        Map<String, Object> item = findItem(id);
        // An id that has neither a detail nor a list item is answered with 404.
        if (d == null && item == null) return error(404, "no article " + id);
        Map<String, Object> out = new LinkedHashMap<>();
        if (d == null) {   // an item without its own detail (topics, links): built from the list item
            List<Object> img = list(item.get("image"));
            // Items without their own detail get a minimal page built from the list fields. The
            // cover is the first image, or "" when there is none.
            out.putAll(map("id", id, "title", item.get("short_title"), "cover", img == null || img.isEmpty() ? "" : img.get(0),
                    "introduction", item.get("show_title"), "content", "<p>" + item.get("show_title") + "</p>",
                    "share_url", shareUrl(id), "share_logo", "http://newsapi.example/img/logo.png",
                    "share_slogan", item.get("short_title"), "live_type", 0));
        } else {
            out.putAll(d);
        }
        out.put("comment_count", "" + commentCount(id));
        out.put("likes_count", "" + likeCount(id));
        // subscribe_count comes only from the data's gov count; subscriptions made through subSync
        // don't raise it.
        out.put("subscribe_count", "" + num(counts(id).get("gov")));
        return ok(out);
    }

    static Object topic(Req r) {
        String id = r.p("articleid");
        Map<String, Object> t = obj(obj(D.get("topics")).get(id));
        if (t == null) return error(404, "no topic " + id);
        Map<String, Object> out = new LinkedHashMap<>(t);
        // All of the topic's groups are sent at once, with counts, since no ids are given and the
        // size is 1000.
        out.put("newsGroups", page(list(t.get("newsGroups")), "", "", 1000));
        // responseTimestamp rises with every like or comment change on the topic; after two
        // changes, for example, it reads "v2", so a client comparing values sees that the topic
        // changed.
        return ok(out, "responseTimestamp", "v" + changes.getOrDefault(id, 0));
    }

    static Object support(Req r) {
        String id = r.p("articleid");
        // Every call adds one like; there is no per-user limit.
        likes.merge(id, 1, Integer::sum);
        changed(id);
        // A help-type like also puts the article at the front of the session user's help list,
        // once per article.
        if ("help".equals(r.p("type")) && !helps(r.user()).contains(id)) helps(r.user()).add(0, id);
        return "{\"result\":" + json(map("errorCode", 0, "msg", "ok", "count", "" + likeCount(id))) + "}";
    }

    static Object adverts(Req r) {
        List<Object> out = new ArrayList<>();
        for (Object a : list(D.get("adverts"))) {
            Map<String, Object> ad = obj(a);
            // An advert matches when its adtype equals the request's and it has either no
            // categoryid or the requested one. The group objects of the matches are paged like
            // news groups, from the start, 100 at most.
            if (r.p("adtype").equals(ad.get("adtype")) && (str(ad.get("categoryid")).isEmpty() || r.p("categoryid").equals(ad.get("categoryid"))))
                out.add(ad.get("group"));
        }
        return ok(page(out, "", "", 100));
    }

    static Object hotWords() {
        List<String> words = new ArrayList<>(strings(D.get("hotwords")));
        // Searched words missing from the data's list are added after the data words.
        for (String w : searches.keySet()) if (!words.contains(w)) words.add(w);
        // The sort is stable and descending by search count. A word searched 3 times goes ahead of
        // one searched once, and words never searched keep their data order at the end.
        words.sort(Comparator.comparing((String w) -> -searches.getOrDefault(w, 0)));
        return ok(words);
    }

    static Object search(Req r) {
        // The search word comes from keyword, or from name when keyword is empty.
        String word = r.p("keyword").isEmpty() ? r.p("name") : r.p("keyword");
        if (word.trim().isEmpty()) return error(1, "请输入关键词");
        // The word is counted before any matching, so searches that find nothing still raise it in
        // hotWords.
        searches.merge(word, 1, Integer::sum);
        List<Object> found = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Object groups : obj(D.get("news")).values())
            for (Object g : list(groups))
                for (Object item : list(obj(g).get("group_data"))) {
                    Map<String, Object> it = obj(item);
                    // The word must be a substring of either title. seen ensures an item listed
                    // under several channels is returned only once.
                    if ((str(it.get("short_title")).contains(word) || str(it.get("show_title")).contains(word)) && seen.add(str(it.get("id")))) {
                        // Each hit becomes a one-item group of style "1" that keeps the rest of
                        // its group's fields.
                        Map<String, Object> single = new LinkedHashMap<>(obj(g));
                        single.put("group_style", "1");
                        single.put("group_data", List.of(it));
                        found.add(single);
                    }
                }
        // Results are paged from the start, or after the group that holds maxid. count defaults to
        // 20, and a non-numeric count throws, which produces the error body.
        return ok(page(found, "", r.p("maxid"), r.p("count").isEmpty() ? 20 : Integer.parseInt(r.p("count"))));
    }

    static Object paper(Req r) {
        Map<String, Object> papers = obj(D.get("paper"));
        // An unknown or missing date falls back to the greatest key in string order.
        String date = papers.containsKey(r.p("date")) ? r.p("date") : Collections.max(papers.keySet());
        List<Object> pages = list(papers.get(date));
        // pages_size limits the number of pages, but never past the ones that exist; a non-numeric
        // value throws.
        int size = r.p("pages_size").isEmpty() ? pages.size() : Math.min(pages.size(), Integer.parseInt(r.p("pages_size")));
        return ok(pages.subList(0, size), "timestamp", date);
    }

    static Object cities(Req r) {
        String key = r.p("keyword").isEmpty() ? r.p("name") : r.p("keyword");
        List<Object> out = new ArrayList<>();
        for (Object c : list(D.get("cities")))
            if (key.isEmpty() || str(obj(c).get("name")).contains(key) || str(obj(c).get("pinyin")).startsWith(key.toLowerCase())) out.add(c);
        return ok(out);
    }

    static Object weather(Req r) {
        Map<String, Object> all = obj(D.get("weather"));
        String code = r.p("adcode").isEmpty() ? r.p("citycode") : r.p("adcode");
        // A city-name prefix is checked before the codes. After that adcode is used, or citycode
        // when adcode is empty; an unknown code gets the first weather entry.
        for (Object w : all.values()) if (!r.p("city").isEmpty() && str(obj(w).get("city")).startsWith(r.p("city"))) return ok(w);
        return all.containsKey(code) ? ok(all.get(code)) : ok(all.values().iterator().next());
    }

    static Object form(Req r) {
        Object form = obj(D.get("forms")).get(r.p("activityid"));
        return form == null ? error(404, "no form " + r.p("activityid")) : ok(form);
    }

    static Object submitForm(Req r) {
        List<Object> fields = list(obj(D.get("forms")).get(r.p("activityid")));
        if (fields == null) return error(404, "no form " + r.p("activityid"));
        for (Object f : fields) {
            Map<String, Object> field = obj(f);
            // Every field whose style is not picture must be present and not blank; the first
            // missing one is named in an error with code 1. Picture fields arrive as multipart
            // files and are only counted.
            if (!"picture".equals(field.get("style")) && r.p(str(field.get("name"))).trim().isEmpty())
                return error(1, "请填写" + field.get("title"));
        }
        // The parameters are copied because r.params belongs to the request.
        formSubmissions.add(map("activityid", r.p("activityid"), "fields", new LinkedHashMap<>(r.params), "files", r.files.size()));
        return ok(map("submissions", formSubmissions.size()));
    }

    // ------------------------------------------------------------------ counts
    static Map<String, Object> counts(String id) {
        Map<String, Object> c = obj(obj(D.get("counts")).get(id));
        // Items without counts in the data get an empty map, so num() of any count is 0.
        return c == null ? new HashMap<>() : c;
    }

    static int commentCount(String id) {
        List<Object> base = list(obj(D.get("comments")).get(id));
        // The comments in the data plus those posted since the server started.
        return (base == null ? 0 : base.size()) + posted.getOrDefault(id, List.of()).size();
    }

    static int likeCount(String id) {
        // Likes in the data plus the likes added through support. For example, a data like of "4"
        // with two supports gives 6.
        return (int) num(counts(id).get("like")) + likes.getOrDefault(id, 0);
    }

    static Object counts(Req r) {
        List<Object> out = new ArrayList<>();
        // articleid is comma-separated; entries may carry a type suffix after the last underscore,
        // and that suffix is dropped.
        for (String idType : r.p("articleid").split(",")) {
            if (idType.isEmpty()) continue;
            int cut = idType.lastIndexOf('_');
            // "1001_news" gives 1001. An entry that starts with its only underscore (cut 0) is
            // kept whole.
            String id = cut > 0 ? idType.substring(0, cut) : idType;
            Map<String, Object> c = new LinkedHashMap<>(counts(id));
            c.put("comment", "" + commentCount(id));
            c.put("like", "" + likeCount(id));
            Map<String, Object> room = obj(obj(D.get("live")).get(id));
            // The live status is added only for ids that have a live room.
            if (room != null) c.put("live", "" + room.get("status"));
            // Each count becomes its own row of articleid, type and num, so one id yields one row
            // per count it has.
            for (Map.Entry<String, Object> e : c.entrySet())
                out.add(map("articleid", id, "type", e.getKey(), "num", str(e.getValue())));
        }
        return ok(out);
    }

    static void changed(String id) {
        // The counter that topic() sends back as responseTimestamp.
        changes.merge(id, 1, Integer::sum);
    }

    // ------------------------------------------------------------------ live rooms and comments
    static Object live(Req r) {
        Map<String, Object> room = obj(obj(D.get("live")).get(r.p("articleid")));
        if (room == null) return error(404, "no live room " + r.p("articleid"));
        String kind;
        // live_type picks which list of the room is shown; any other value, including empty, shows
        // the main live list.
        switch (r.p("live_type")) {
            case "4": kind = "chat"; break;
            case "5": case "6": kind = "rank"; break;
            case "3": case "7": kind = "interaction"; break;
            default: kind = "live";
        }
        // Uptime in whole seconds. An entry with delay 30 shows up 30 seconds after the server
        // starts, so the room fills over time.
        long uptime = (System.currentTimeMillis() - started) / 1000;
        List<Object> entries = new ArrayList<>();
        for (Object e : list(room.get(kind)))
            if (num(obj(e).get("delay")) <= uptime) entries.add(e);
        // Only the chat list includes comments the app posted on the article.
        if ("chat".equals(kind)) entries.addAll(posted.getOrDefault(r.p("articleid"), List.of()));
        entries = withLikes(entries);
        int status = (int) num(room.get("status"));
        // errorCode is 1 while no entries are visible yet, for example right after start, even
        // though data is still sent.
        return "{\"result\":" + json(map("errorCode", entries.isEmpty() ? 1 : 0, "msg", "ok", "live_status", status))
                + ",\"data\":" + json(commentData(entries, r, "1".equals(r.p("sort")))) + "}";
    }

    /** {comments, count}: newest first (or oldest first), newer than sinceid or older than maxid, count at most. */
    static Map<String, Object> commentData(List<Object> all, Req r, boolean oldestFirst) {
        List<Object> sorted = new ArrayList<>(all);
        // Sorted newest first by numeric comment_id. Ids that don't parse count as 0 and end up
        // last.
        sorted.sort(Comparator.comparingLong((Object c) -> -num(obj(c).get("comment_id"))));
        List<Object> out = new ArrayList<>();
        // An empty sinceid or maxid parses to 0, which means no bound.
        long since = num(r.p("sinceid")), max = num(r.p("maxid"));
        int count = r.p("count").isEmpty() ? 20 : Integer.parseInt(r.p("count"));
        for (Object c : sorted) {
            long id = num(obj(c).get("comment_id"));
            // With ids 5, 4, 3, 2, 1 and count 2: sinceid 2 gives 5 and 4, and maxid 4 gives 3 and
            // 2. Both bounds exclude the given id.
            if ((since > 0 && id <= since) || (max > 0 && id >= max)) continue;
            if (out.size() < count) out.add(c);
        }
        // Reversing after the cut keeps the same newest page and only flips its order.
        if (oldestFirst) Collections.reverse(out);
        // count is the total of all comments before filtering, not the size of this page.
        return map("comments", out, "count", "" + all.size());
    }

    static List<Object> withLikes(List<Object> comments) {
        List<Object> out = new ArrayList<>();
        for (Object o : comments) {
            Map<String, Object> c = new LinkedHashMap<>(obj(o));
            // delay exists only in the data and is removed from what clients see.
            c.remove("delay");
            // Likes are kept under "c" plus the comment id, so they never clash with article ids.
            // A like_num of "3" with two supports is sent as "5".
            c.put("like_num", "" + (num(c.get("like_num")) + likes.getOrDefault("c" + c.get("comment_id"), 0)));
            out.add(c);
        }
        return out;
    }

    static List<Object> allComments(String articleId) {
        // Posted comments come first, newest first since each new one is inserted at index 0,
        // followed by the data's comments.
        List<Object> all = new ArrayList<>(posted.getOrDefault(articleId, List.of()));
        List<Object> base = list(obj(D.get("comments")).get(articleId));
        if (base != null) all.addAll(base);
        return withLikes(all);
    }

    static Object comments(Req r, boolean hot) {
        List<Object> all = allComments(r.p("articleid"));
        if (!hot) return ok(commentData(all, r, false));
        // Hot comments are sorted by like_num, which withLikes has already raised, most liked
        // first. count defaults to 5.
        all.sort(Comparator.comparingLong((Object c) -> -num(obj(c).get("like_num"))));
        int count = r.p("count").isEmpty() ? 5 : Integer.parseInt(r.p("count"));
        return ok(map("comments", all.subList(0, Math.min(count, all.size())), "count", "" + all.size()));
    }

    static Object submitComment(Req r) {
        String articleId = r.p("articleid");
        // A comment needs an article, and either text or an uploaded picture.
        if (articleId.isEmpty()) return error(1, "缺少文章");
        if (r.p("content").trim().isEmpty() && r.files.isEmpty()) return error(1, "评论内容不能为空");
        // Without a valid session u is null, and the comment is signed as a guest.
        Map<String, Object> u = users.get(r.user());
        String id = "" + (++nextId);
        String img = "";
        // Only the first uploaded file is kept. It is stored under /upload/<id>.jpg and served
        // back by route's upload branch, under the news host's address.
        if (!r.files.isEmpty()) {
            img = "/upload/" + id + ".jpg";
            uploads.put(img, r.files.values().iterator().next());
            img = "http://newsapi.example" + img;
        }
        String replyTo = "";
        // A repcommentid of "null" counts as absent. reply_to gets the name of the author of the
        // comment being answered.
        if (!r.p("repcommentid").isEmpty() && !"null".equals(r.p("repcommentid"))) {
            for (Object c : allComments(articleId))
                if (r.p("repcommentid").equals(obj(c).get("comment_id"))) replyTo = str(obj(obj(c).get("user")).get("user_name"));
        }
        Map<String, Object> c = map("comment_id", id, "content", r.p("content"), "reply_to", replyTo, "share_url", "",
                "img_url", img, "like_num", "0", "time", System.currentTimeMillis(), "top", false,
                "user", map("user_id", u == null ? "guest" : u.get("userId"), "user_name", u == null ? "游客" : u.get("userName"), "role", "user"),
                "article_id", articleId, "type", r.p("type"), "categoryid", r.p("categoryid"));
        // Inserted at the front, so lists built from posted start with the newest comment.
        posted.computeIfAbsent(articleId, k -> new ArrayList<>()).add(0, c);
        changed(articleId);
        String replyUser = r.p("replyuserid");
        // The replied-to user gets one more unread reply, unless they are replying to themselves.
        if (!replyUser.isEmpty() && !"null".equals(replyUser) && !replyUser.equals(r.user())) unread.merge(replyUser, 1, Integer::sum);
        return "{\"result\":" + json(map("errorCode", 0, "msg", "ok", "commentid", id)) + "}";
    }

    static Object supportComment(Req r) {
        likes.merge("c" + r.p("commentid"), 1, Integer::sum);
        // A comment like also bumps the article's change counter, which topic() reports.
        changed(r.p("articleid"));
        return ok(map("like_num", "" + likes.get("c" + r.p("commentid"))));
    }

    static Object commentById(Req r) {
        // The data's comment lists are searched first, then articles that only have posted
        // comments. For each article allComments includes the posted comments too.
        for (Object list : obj(D.get("comments")).keySet())
            for (Object c : allComments(str(list))) if (r.p("commentid").equals(obj(c).get("comment_id"))) return ok(c);
        for (String articleId : posted.keySet())
            for (Object c : allComments(articleId)) if (r.p("commentid").equals(obj(c).get("comment_id"))) return ok(c);
        return error(404, "no comment " + r.p("commentid"));
    }

    static List<Map<String, Object>> commentsOf(String userId) {
        List<Map<String, Object>> mine = new ArrayList<>();
        // A comment's user_id is either the poster's id or "guest", so every request without a
        // session sees all the guest comments as its own.
        for (List<Map<String, Object>> list : posted.values())
            for (Map<String, Object> c : list) if (userId.equals(obj(c.get("user")).get("user_id"))) mine.add(c);
        // Newest first, by numeric comment id.
        mine.sort(Comparator.comparingLong((Map<String, Object> c) -> -num(c.get("comment_id"))));
        return mine;
    }

    static Object myComments(Req r) {
        // Pages of 10. A pageId that is missing, below 1 or not a number becomes page 1. With 12
        // comments, page 2 holds the last two, and page 3 is empty.
        int page = Math.max(1, num(r.p("pageId")));
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> mine = commentsOf(r.user());
        for (Map<String, Object> c : mine.subList(Math.min(mine.size(), (page - 1) * 10), Math.min(mine.size(), page * 10))) {
            Map<String, Object> item = findItem(str(c.get("article_id")));
            out.add(map("comment_id", c.get("comment_id"), "content", c.get("content"), "article_id", c.get("article_id"),
                    "article_title", item == null ? "" : item.get("short_title"), "news_type", c.get("type"), "time", "" + c.get("time")));
        }
        return ok(out);
    }

    static Object deleteMyComments(Req r) {
        // Only comments the session user posted are removed; ids that belong to other users or to
        // the data are skipped.
        Set<String> ids = new HashSet<>(List.of(r.p("commentIds").split(",")));
        int removed = 0;
        for (Map.Entry<String, List<Map<String, Object>>> e : posted.entrySet())
            for (Map<String, Object> c : new ArrayList<>(e.getValue()))
                if (ids.contains(str(c.get("comment_id"))) && r.user().equals(obj(c.get("user")).get("user_id"))) {
                    e.getValue().remove(c);
                    changed(e.getKey());
                    removed++;
                }
        // Removing nothing is answered as an error with code 1.
        return removed == 0 ? error(1, "没有可删除的评论") : ok(map("deleted", removed));
    }

    // ------------------------------------------------------------------ government and ask
    static Object government(Req r) {
        String api = r.p("apiname");
        // Only the top-level menu looks at type; "area" selects the area menu and its fixed
        // timestamp.
        boolean area = "area".equals(r.p("type"));
        if ("org_search".equals(api)) {
            List<Object> out = new ArrayList<>();
            for (Object list : obj(D.get("institutions")).values())
                for (Object i : list(list)) if (!r.p("name").isEmpty() && str(obj(i).get("name")).contains(r.p("name"))) out.add(institution(i));
            return ok(out);
        }
        if ("org_about".equals(api)) {
            Map<String, Object> i = institutionById(r.p("id"));
            return i == null ? error(404, "no institution " + r.p("id")) : ok(i);
        }
        if (!"gov_menu".equals(api)) return error(404, "no apiname " + api);
        // Without parentid the whole top-level menu is sent, with a fixed timestamp per type.
        if (r.p("parentid").isEmpty()) return ok(D.get(area ? "gov_area_menu" : "gov_menu"), "timestamp", area ? "area-1" : "menu-1");
        List<Object> all = list(obj(D.get("institutions")).get(r.p("parentid")));
        if (all == null) return error(404, "no menu " + r.p("parentid"));
        int from = 0, count = r.p("count").isEmpty() ? 15 : Integer.parseInt(r.p("count"));
        // The page starts after the institution whose id equals maxid. If none matches, it starts
        // at 0; if several match, the last one wins.
        for (int i = 0; i < all.size(); i++) if (r.p("maxid").equals(obj(all.get(i)).get("id"))) from = i + 1;
        List<Object> out = new ArrayList<>();
        // count defaults to 15. For example, with 20 institutions and maxid at index 14, the page
        // holds indexes 15 to 19.
        for (Object i : all.subList(Math.min(from, all.size()), Math.min(all.size(), from + count))) out.add(institution(i));
        int subs = 0;
        for (Object i : all) subs += subscribers(str(obj(i).get("id")));
        // The timestamp joins parentid with the subscriber total of the whole list, e.g. "12-3",
        // so it changes whenever anyone subscribes to or drops an institution under that parent.
        return ok(out, "timestamp", r.p("parentid") + "-" + subs);
    }

    static Map<String, Object> institutionById(String id) {
        for (Object list : obj(D.get("institutions")).values())
            for (Object i : list(list)) if (id.equals(obj(i).get("id"))) return institution(i);
        return null;
    }

    /** An institution with its likes raised by the app's subscriptions. */
    static Map<String, Object> institution(Object o) {
        // Works on a copy, so the raised likes never build up in D.
        Map<String, Object> i = new LinkedHashMap<>(obj(o));
        i.put("likes", "" + (num(i.get("likes")) + subscribers(str(i.get("id")))));
        return i;
    }

    static int subscribers(String orgId) {
        int n = 0;
        // Counts the users who subscribe to the institution, at most one per user.
        for (Map<String, Map<String, Object>> subs : subscriptions.values()) if (subs.containsKey(orgId)) n++;
        return n;
    }

    static Object govRecommend() {
        List<Object> out = new ArrayList<>();
        // Ids that aren't found are skipped; each found institution is looked up a second time to
        // add it.
        for (String id : strings(D.get("gov_recommend"))) if (institutionById(id) != null) out.add(institutionById(id));
        return ok(out);
    }

    static List<Object> questions(Iterable<String> ids) {
        List<Object> out = new ArrayList<>();
        // Unknown ids are skipped, so an answer may be shorter than the followed list.
        for (String id : ids) if (question(id) != null) out.add(question(id));
        return out;
    }

    static Map<String, Object> question(String id) {
        for (Object q : list(obj(D.get("ask")).get("questions")))
            if (id.equals(obj(q).get("id"))) {
                Map<String, Object> copy = new LinkedHashMap<>(obj(q));
                // support_count adds the likes kept under "ask" plus the id. actions lists the
                // pump and urge records in the order they were made.
                copy.put("support_count", "" + (num(copy.get("support_count")) + likes.getOrDefault("ask" + id, 0)));
                copy.put("actions", questionActions.getOrDefault(id, List.of()));
                return copy;
            }
        return null;
    }

    static Object askSupport(Req r) {
        // Topic likes are kept under "asktopic", separate from "ask", so only question likes raise
        // support_count.
        String key = ("asktopic".equals(r.p("type")) ? "asktopic" : "ask") + r.p("id");
        likes.merge(key, 1, Integer::sum);
        return ok(map("count", "" + likes.get(key)));
    }

    static Object askDetail(Req r) {
        Map<String, Object> q = question(r.p("id"));
        return q == null ? error(404, "no question " + r.p("id")) : ok(q);
    }

    /** Institutions ranked by answered questions (data) and questions by support (questions). */
    static Object askRank(Req r) {
        List<Map<String, Object>> qs = new ArrayList<>();
        for (Object q : list(obj(D.get("ask")).get("questions"))) {
            Map<String, Object> full = question(str(obj(q).get("id")));
            // An empty gid keeps all questions. question() always finds these ids, since they come
            // from the same list.
            if (r.p("gid").isEmpty() || r.p("gid").equals(full.get("gid"))) qs.add(full);
        }
        // Most supported first.
        qs.sort(Comparator.comparingLong((Map<String, Object> q) -> -num(q.get("support_count"))));
        Map<String, Integer> answered = new LinkedHashMap<>();
        // Each institution that has questions gets a row. Only questions with the first status
        // literal count 1, so new questions, which askSubmit gives the other status, count 0.
        for (Map<String, Object> q : qs) answered.merge(str(q.get("gid")), "已回复".equals(q.get("status")) ? 1 : 0, Integer::sum);
        List<Object> ranks = new ArrayList<>();
        for (String gid : answered.keySet()) {
            Map<String, Object> i = institutionById(gid);
            // institutionById returns a copy, so writing the answered count into likes doesn't
            // change the data or other answers.
            if (i != null) { i.put("likes", "" + answered.get(gid)); ranks.add(i); }
        }
        ranks.sort(Comparator.comparingLong((Object i) -> -num(obj(i).get("likes"))));
        // Answered count is used as likes, most answered first. The answer adds a third key,
        // questions, next to result and data.
        return "{\"result\":" + json(map("errorCode", 0, "msg", "ok")) + ",\"data\":" + json(ranks) + ",\"questions\":" + json(qs) + "}";
    }

    static Object askPump(Req r) {
        if (question(r.p("askid")) == null) return error(404, "no question " + r.p("askid"));
        // Records the step, text, evaluation and the user given by rmw_uid, with a count of the
        // attached pictures; the files themselves are not kept.
        questionActions.computeIfAbsent(r.p("askid"), k -> new ArrayList<>()).add(map("step", r.p("step"), "content", r.p("content"),
                "evaluate", r.p("evaluate"), "user", r.p("rmw_uid"), "pictures", r.files.size()));
        return ok(null);
    }

    /** A new question: kept with the others (detail, rank, related) and followed by its asker. */
    static Object askSubmit(Req r) {
        // Both title and content must be non-blank.
        if (r.p("title").trim().isEmpty() || r.p("content").trim().isEmpty()) return error(1, "请填写标题和内容");
        String id = "" + (++nextId);
        Map<String, Object> leader = null;
        // The leader is looked up by id across all areas; if several match, the last one wins.
        // department is its name, or "" when none is found.
        for (Object l : obj(obj(D.get("ask")).get("leaders")).values())
            for (Object x : list(l)) if (r.p("leaderid").equals(obj(x).get("id"))) leader = obj(x);
        Object department = leader == null ? "" : leader.get("name");
        java.util.Date now = new java.util.Date();
        // Added to the data's question list, so detail, rank, related and the concern lists see it
        // like any other question.
        list(obj(D.get("ask")).get("questions")).add(map("id", id, "title", r.p("title"), "content", r.p("content"), "status", "待回复",
                "department", department, "create_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(now),
                "support_count", "0", "gid", r.p("gid"), "domain", r.p("domain"), "type", r.p("type"), "pictures", r.files.size()));
        // The asker follows the new question. A request without a session adds it to the guest
        // list.
        concerns(r.user()).add(id);
        // the new question heads the ask channel's list, after its focus group
        list(obj(D.get("news")).get("testwen")).add(1, map("group_style", "1", "group_data_type", "news", "has_more_data", false,
                "group_data", List.of(map("id", id, "short_title", r.p("title"), "show_title", r.p("content"), "type", "ask",
                        "category_id", "testwen", "news_link", "6|" + id, "view_type", "ask_2", "authors", department,
                        "news_datetime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(now),
                        "news_timestamp", "" + now.getTime()))));
        return ok(question(id));
    }

    static Object urge(Req r) {
        if (question(r.p("questionId")) == null) return error(404, "no question " + r.p("questionId"));
        // Each urge is added to the question's actions; repeated urges from the same user are all
        // kept.
        questionActions.computeIfAbsent(r.p("questionId"), k -> new ArrayList<>()).add(map("step", "urge", "user", r.user()));
        return ok(question(r.p("questionId")));
    }

    static Object leaderByLocation(Req r) {
        // The first leader whose adcode equals the request's is chosen, across all areas.
        for (Object list : obj(obj(D.get("ask")).get("leaders")).values())
            for (Object l : list(list)) if (r.p("adcode").equals(obj(l).get("adcode"))) return ok(l);
        return error(404, "no leader for " + r.p("adcode"));
    }

    static Object related(Req r) {
        String title = r.p("title");
        List<Object> out = new ArrayList<>();
        for (Object q : list(obj(D.get("ask")).get("questions"))) {
            String t = str(obj(q).get("title"));
            // Two-character windows of the title are tried. For the title "ABCD" they are AB, BC
            // and CD, and a question matches if its title contains any of them. A title shorter
            // than 2 characters matches nothing.
            for (int i = 0; i + 2 <= title.length(); i++)
                if (t.contains(title.substring(i, i + 2))) { out.add(map("id", obj(q).get("id"), "title", t)); break; }
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ user data (userapi)
    static Object favorSync(Req r) {
        // The body is a JSON list of favourite records. is_del "1" removes the entry by news_id,
        // and any other record replaces it. The answer is the user's whole set after the changes.
        Map<String, Map<String, Object>> favs = favourites.computeIfAbsent(r.user(), k -> new LinkedHashMap<>());
        for (Object o : list(r.body())) {
            Map<String, Object> f = obj(o);
            if ("1".equals(str(f.get("is_del")))) favs.remove(str(f.get("news_id")));
            else favs.put(str(f.get("news_id")), f);
        }
        return ok(new ArrayList<>(favs.values()));
    }

    static Object subSync(Req r) {
        Map<String, Map<String, Object>> subs = subscriptions.computeIfAbsent(r.user(), k -> new LinkedHashMap<>());
        for (Object o : list(r.body())) {
            Map<String, Object> s = obj(o);
            String id = str(s.get("org_id"));
            if ("1".equals(str(s.get("is_del")))) subs.remove(id);
            else if (institutionById(id) != null) subs.put(id, map("org_id", id, "time", str(s.get("time")), "is_del", "0"));
        }
        List<Object> out = new ArrayList<>();
        // Each subscription is joined with its institution's name, logo, page and raised likes.
        for (Map<String, Object> s : subs.values()) {
            Map<String, Object> i = institutionById(str(s.get("org_id")));
            Map<String, Object> full = new LinkedHashMap<>(s);
            full.put("name", i.get("name"));
            full.put("logo", i.get("logo"));
            full.put("likes", i.get("likes"));
            full.put("wap_url", i.get("wap_url"));
            out.add(full);
        }
        return ok(out);
    }

    static Set<String> concerns(String user) {
        // A LinkedHashSet keeps the order in which questions were followed and ignores a second
        // follow of the same one.
        return concerns.computeIfAbsent(user, k -> new java.util.LinkedHashSet<>());
    }

    static List<String> helps(String user) {
        return helps.computeIfAbsent(user, k -> new ArrayList<>());
    }

    static Object myHelp(Req r) {
        int page = Math.max(1, num(r.p("pageId")));
        List<String> mine = helps(r.user());
        // Pages of 10 ids, most recently supported first. items() drops ids that are not in the
        // news data and adds counts to the rest.
        List<Object> list = items(mine.subList(Math.min(mine.size(), (page - 1) * 10), Math.min(mine.size(), page * 10)));
        return ok(map("count", "" + mine.size(), "list", list));
    }

    // ------------------------------------------------------------------ user centre
    static Object userCentre(String action, Req r) {
        switch (action) {
            case "login": {
                // The account may be found by phone, email or loginName. The checks run in order:
                // existence, then password, then activation; only an account that passes all three
                // gets a session.
                Map<String, Object> u = account(r.p("userName"));
                if (u == null) return uc("fail", "1005", "账号不存在");
                if (!r.p("password").equals(u.get("password"))) return uc("fail", "1202", "密码错误");
                if (!Boolean.TRUE.equals(u.get("activated"))) return uc("to_check", "1204", "账号未激活，请查收激活邮件");
                return loggedIn(u);
            }
            case "login/thirdparty": {
                if (r.p("userId").isEmpty()) return uc("fail", "1001", "缺少第三方账号");
                // For example, regType 2 and userId "abc" give the key "tp2_abc". Later logins
                // reuse that user, and the avatar is overwritten every time.
                String key = "tp" + r.p("regType") + "_" + r.p("userId");
                Map<String, Object> u = users.get(key);
                if (u == null) u = newUser(key, r.p("userName"), "", "", "", true);
                u.put("avatar", r.p("avatar"));
                return loggedIn(u);
            }
            case "register/fake": {
                if (r.p("deviceId").isEmpty()) return uc("fail", "1001", "缺少设备号");
                // One user per device id, created on the first call as an activated guest.
                Map<String, Object> u = users.get("dev_" + r.p("deviceId"));
                if (u == null) u = newUser("dev_" + r.p("deviceId"), "游客", "", "", "", true);
                return loggedIn(u);
            }
            case "activation/send": {
                Map<String, Object> u = account(r.p("userName"));
                if (u == null) return uc("fail", "1005", "账号不存在");
                if (Boolean.TRUE.equals(u.get("activated"))) return uc("fail", "1206", "账号已激活");
                // A new code is added and earlier codes for the account stay valid.
                sendActivation(u);
                return uc("success", null, null);
            }
            case "activate": {
                // Codes work once: remove both looks up and consumes the code.
                String userId = activations.remove(r.p("code"));
                if (userId == null) return uc("fail", "1207", "激活码无效");
                users.get(userId).put("activated", true);
                return uc("success", null, null);
            }
            case "code/send": {
                String phone = r.p("phone");
                // The number must be 11 digits starting with 1.
                if (!phone.matches("1\\d{10}")) return uc("fail", "1101", "手机号格式不正确");
                boolean exists = account(phone) != null;
                // Purpose "1" (password reset) needs a registered phone. Every other purpose needs
                // a phone that is not yet in use.
                if ("1".equals(r.p("purpose")) && !exists) return uc("fail", "1005", "该手机号未注册");
                if (!"1".equals(r.p("purpose")) && exists) return uc("fail", "1102", "该手机号已被使用");
                // Six digits, zero-padded; for example, 42 becomes "000042".
                String code = String.format("%06d", random.nextInt(1000000));
                // Keyed by phone and purpose, so a new send replaces the previous code for the
                // same purpose.
                smsCodes.put(phone + "|" + r.p("purpose"), code);
                // No SMS is sent; the code appears only in the server output.
                System.out.println("SMS code for " + phone + " (purpose " + r.p("purpose") + "): " + code);
                return uc("success", null, null);
            }
            case "register/phone": {
                String phone = r.p("phone");
                // Registration checks the code sent with purpose "0". The code is consumed only
                // after all checks pass, so a failed attempt can retry with the same code.
                if (!code(phone, "0", r.p("code"))) return uc("fail", "1103", "验证码错误");
                if (account(phone) != null) return uc("fail", "1102", "该手机号已被使用");
                if (!password(r.p("password"))) return uc("fail", "1104", "密码须为6-16位");
                smsCodes.remove(phone + "|0");
                // The display name uses the last four digits, since substring(7) of an 11-digit
                // number leaves 4.
                return loggedIn(newUser("u" + (++nextId), "用户" + phone.substring(7), r.p("password"), phone, "", true));
            }
            case "register/email": {
                String email = r.p("email");
                // The check is loose: one @, no spaces, and a dot in the part after the @.
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return uc("fail", "1105", "邮箱格式不正确");
                if (account(email) != null) return uc("fail", "1106", "该邮箱已被注册");
                if (!password(r.p("password"))) return uc("fail", "1104", "密码须为6-16位");
                // The name is the part before the @. The account stays inactive until the code
                // printed by sendActivation is used.
                Map<String, Object> u = newUser("u" + (++nextId), email.substring(0, email.indexOf('@')), r.p("password"), "", email, false);
                sendActivation(u);
                return uc("success", null, "注册成功，请查收激活邮件");
            }
            case "check":
                return account(r.p("userName")) != null ? uc("success", null, null) : uc("fail", "1005", "账号不存在");
            case "password/email": {
                Map<String, Object> u = account(r.p("email"));
                // Accounts without an email, such as phone users found by loginName, are refused.
                if (u == null || str(u.get("email")).isEmpty()) return uc("fail", "1005", "该邮箱未注册");
                // The new password replaces the old one immediately and is only printed, as if
                // mailed.
                String pw = "pw" + String.format("%06d", random.nextInt(1000000));
                u.put("password", pw);
                System.out.println("Mail to " + u.get("email") + ": your new password is " + pw);
                return uc("success", null, null);
            }
            case "password/phone": {
                Map<String, Object> u = account(r.p("phone"));
                if (u == null) return uc("fail", "1005", "该手机号未注册");
                // A reset checks the code sent with purpose "1".
                if (!code(r.p("phone"), "1", r.p("code"))) return uc("fail", "1103", "验证码错误");
                if (!password(r.p("password"))) return uc("fail", "1104", "密码须为6-16位");
                smsCodes.remove(r.p("phone") + "|1");
                u.put("password", r.p("password"));
                return uc("success", null, null);
            }
            case "bind/email": {
                // Binding needs a valid session, and if userId is given it must be the session's
                // user.
                Map<String, Object> u = sessionUser(r);
                if (u == null) return uc("fail", "1301", "请先登录");
                if (!r.p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return uc("fail", "1105", "邮箱格式不正确");
                Map<String, Object> other = account(r.p("email"));
                // The same address on the session's own account is accepted again.
                if (other != null && other != u) return uc("fail", "1106", "该邮箱已被使用");
                u.put("email", r.p("email"));
                return user("success", u);
            }
            case "bind/phone": {
                Map<String, Object> u = sessionUser(r);
                if (u == null) return uc("fail", "1301", "请先登录");
                // Binding a phone checks the code sent with purpose "2".
                if (!code(r.p("phone"), "2", r.p("code"))) return uc("fail", "1103", "验证码错误");
                Map<String, Object> other = account(r.p("phone"));
                if (other != null && other != u) return uc("fail", "1102", "该手机号已被使用");
                smsCodes.remove(r.p("phone") + "|2");
                u.put("phone", r.p("phone"));
                return user("success", u);
            }
            case "region/set": {
                Map<String, Object> u = sessionUser(r);
                if (u == null) return uc("fail", "1301", "请先登录");
                u.put("regionName", r.p("regionName"));
                u.put("regionId", r.p("regionId"));
                return user("success", u);
            }
            case "region/list": {
                List<Object> hot = new ArrayList<>();
                for (Object id : list(D.get("hot_regions")))
                    for (Object reg : list(D.get("regions"))) if (num(id) == num(obj(reg).get("regionId"))) hot.add(reg);
                return "{\"result\":\"success\",\"response\":" + json(map("hotRegions", hot, "allRegions", D.get("regions"))) + "}";
            }
            default:
                return uc("fail", "404", "no such action " + action);
        }
    }

    /**
     * An empty or null name never matches. Otherwise the first user whose phone, email or
     * loginName equals it is returned, in creation order.
     */
    static Map<String, Object> account(String name) {
        if (name == null || name.isEmpty()) return null;
        for (Map<String, Object> u : users.values())
            if (name.equals(u.get("phone")) || name.equals(u.get("email")) || name.equals(u.get("loginName"))) return u;
        return null;
    }

    static Map<String, Object> sessionUser(Req r) {
        Map<String, Object> u = users.get(r.user());
        // A user is found only when the session is valid and userId is empty or matches it.
        return u != null && (r.p("userId").isEmpty() || r.p("userId").equals(u.get("userId"))) ? u : null;
    }

    static Map<String, Object> newUser(String id, String name, String password, String phone, String email, boolean activated) {
        // loginName is the phone if there is one, else the email, else the generated id.
        Map<String, Object> u = map("userId", id, "userName", name, "loginName", phone.isEmpty() ? (email.isEmpty() ? id : email) : phone,
                "password", password, "phone", phone, "email", email, "avatar", "", "regionName", "", "activated", activated);
        users.put(id, u);
        return u;
    }

    static void sendActivation(Map<String, Object> u) {
        // The mask clears the sign bit, so the hex code never starts with a minus.
        String code = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        activations.put(code, str(u.get("userId")));
        System.out.println("Mail to " + u.get("email") + ": activate at http://userapi.example" + USER + "activate?code=" + code);
    }

    static boolean code(String phone, String purpose, String code) {
        // Empty codes never match, even when no code was sent.
        return code != null && !code.isEmpty() && code.equals(smsCodes.get(phone + "|" + purpose));
    }

    static boolean password(String pw) {
        // From 6 to 16 characters inclusive.
        return pw != null && pw.length() >= 6 && pw.length() <= 16;
    }

    static Object loggedIn(Map<String, Object> u) {
        // Every login issues a new token. Older tokens stay in sessions and keep working.
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        sessions.put(token, str(u.get("userId")));
        u.put("token", token);
        return user("success", u);
    }

    static Object user(String result, Map<String, Object> u) {
        // The answer copy leaves out the password and the activation flag and adds rmwId as a copy
        // of userId. The token stored by loggedIn is included.
        Map<String, Object> resp = new LinkedHashMap<>(u);
        resp.remove("password");
        resp.remove("activated");
        resp.put("peopleId", "");
        resp.put("rmwId", u.get("userId"));
        return "{\"result\":\"" + result + "\",\"response\":" + json(resp) + "}";
    }

    static Object uc(String result, String code, String msg) {
        // The answer has result, then an errorCode and errorMsg pair; for success both are null.
        return "{\"result\":\"" + result + "\",\"response\":" + json(map("errorCode", code, "errorMsg", msg)) + "}";
    }

    // ------------------------------------------------------------------ pictures and media
    static Object image(String path) throws IOException {
        // The colour depends only on the path's hash, so the same path always gets the same
        // picture.
        int h = path.hashCode();
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // Each channel is 80 plus seven bits of the hash, so it stays between 80 and 207.
        g.setColor(new Color(80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f)));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Media files: 200 KB of bytes derived from the name (enough for downloads to show progress). */
    static Object media(String path) {
        byte[] bytes = new byte[200 * 1024];
        // Seeding with the path's hash gives the same bytes for the same path on every request.
        new Random(path.hashCode()).nextBytes(bytes);
        return bytes;
    }

    // ------------------------------------------------------------------ answers
    static String ok(Object data, String... resultExtras) {
        Map<String, Object> result = map("errorCode", 0, "msg", "ok");
        // Extras are key and value pairs added to result. ok(data, "timestamp", "123") gives
        // {"result":{"errorCode":0,"msg":"ok","timestamp":"123"},"data":...}. A null data leaves
        // out the data key, and an odd last extra is ignored.
        for (int i = 0; i + 1 < resultExtras.length; i += 2) result.put(resultExtras[i], resultExtras[i + 1]);
        return "{\"result\":" + json(result) + (data == null ? "" : ",\"data\":" + json(data)) + "}";
    }

    static String error(int code, String msg) {
        return "{\"result\":" + json(map("errorCode", code, "msg", msg)) + "}";
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Keys and values alternate. An odd last key is dropped, and a repeated key keeps its
        // first position but takes the later value.
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object o) {
        // Values of any other type, including null, give null, so callers can use this as a
        // presence test.
        return o instanceof Map ? (Map<String, Object>) o : null;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : null;
    }

    static List<String> strings(Object o) {
        List<String> out = new ArrayList<>();
        // A value that is not a list makes list() return null, and the loop throws.
        for (Object s : list(o)) out.add(str(s));
        return out;
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static long num(Object o) {
        try {
            // A Number is truncated to long, and text is trimmed and parsed. "12 " gives 12, while
            // "1.5", "" and null give 0.
            return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int num(String s) {
        // The long is narrowed to int, so values beyond the int range wrap.
        return (int) num((Object) s);
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    static void write(StringBuilder b, Object o) {
        if (o == null) {
            b.append("null");
        } else if (o instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) b.append(',');
                first = false;
                // Keys are always written as JSON strings, even when they are not strings.
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (o instanceof Iterable) {
            b.append('[');
            boolean first = true;
            for (Object e : (Iterable<?>) o) {
                if (!first) b.append(',');
                first = false;
                write(b, e);
            }
            b.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            // Numbers and booleans are written bare; everything else that isn't a map or iterable
            // is written as its toString text in quotes.
            b.append(o);
        } else {
            b.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    // ------------------------------------------------------------------ requests
    /** One request: path, query/form/multipart parameters, uploaded files, raw body and the session's user. */
    static class Req {
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final String bodyText;
        final String session;

        Req(HttpExchange ex) throws IOException {
            URI uri = ex.getRequestURI();
            path = uri.getPath();
            // Query parameters are read first. Form or multipart fields with the same name are
            // read afterwards and replace them.
            query(uri.getRawQuery());
            InputStream in = ex.getRequestBody();
            byte[] body = in.readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            bodyText = new String(body, StandardCharsets.UTF_8);
            // The boundary is the rest of the header after "boundary=".
            if (ct != null && ct.startsWith("multipart/form-data")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9));
            else if (ct == null || ct.startsWith("application/x-www-form-urlencoded")) query(bodyText);
            String header = ex.getRequestHeaders().getFirst("sessionId");
            // A non-empty sessionId parameter takes precedence over the sessionId header.
            session = params.containsKey("sessionId") && !params.get("sessionId").isEmpty() ? params.get("sessionId") : header;
            System.out.println(ex.getRequestMethod() + " " + uri);
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The logged-in user's id, or "guest" for requests without a valid session. */
        String user() {
            // An unknown or missing token gives "guest", so all requests without a session share
            // one guest's data.
            String id = session == null ? null : sessions.get(session);
            return id == null ? "guest" : id;
        }

        Object body() {
            try {
                // An empty or unparsable body becomes an empty list, so the sync handlers just
                // answer the current set.
                return bodyText.trim().isEmpty() ? new ArrayList<>() : new Json(bodyText).value();
            } catch (RuntimeException e) {
                return new ArrayList<>();
            }
        }

        void query(String q) throws IOException {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                // Empty pairs are skipped, e.g. from "a=1&&b=2". A key without "=" gets "", and a
                // repeated key keeps its last value.
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                params.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        void multipart(byte[] body, String boundary) {
            // ISO-8859-1 maps each byte to exactly one character and back, so file bytes pass
            // through the string split unchanged.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                // Parts without a blank line between header and body, such as the preamble and the
                // closing "--", are skipped.
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String value = part.substring(split + 4);
                // The CRLF before the next boundary belongs to the delimiter, not to the value.
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                // Files are keyed by field name plus a running index; two "pic" files become
                // "pic0" and "pic1". Text fields are decoded as UTF-8.
                if (head.contains("filename=")) files.put(name.group(1) + files.size(), bytes);
                else params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** Tiny JSON reader: objects become LinkedHashMap, arrays ArrayList, numbers Long/Double. */
    static class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        Object value() {
            Object v = read();
            ws();
            // Only whitespace may follow the value; any other text throws.
            if (i != s.length()) throw new RuntimeException("trailing text at " + i);
            return v;
        }

        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        Object read() {
            ws();
            if (i >= s.length()) throw new RuntimeException("end of text");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++; ws();
                // An empty object is handled here, since the loop below expects at least one key.
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    // Keys are read like any value; a key that isn't a string throws
                    // ClassCastException.
                    String k = (String) read();
                    ws(); expect(':');
                    m.put(k, read());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect('}');
                    return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++; ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(read());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect(']');
                    return l;
                }
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                i++;
                while (s.charAt(i) != '"') {
                    char d = s.charAt(i++);
                    if (d == '\\') {
                        char e = s.charAt(i++);
                        switch (e) {
                            case 'n': b.append('\n'); break;
                            case 't': b.append('\t'); break;
                            case 'r': b.append('\r'); break;
                            case 'b': b.append('\b'); break;
                            case 'f': b.append('\f'); break;
                            case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                            // Any other escaped character is taken as it is, which covers \", \\
                            // and \/.
                            default: b.append(e);
                        }
                    } else b.append(d);
                }
                i++;
                return b.toString();
            }
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (st == i) throw new RuntimeException("bad character at " + i);
            String num = s.substring(st, i);
            // Whole numbers become Long and everything else Double: "12" gives 12L, while "1.5"
            // and "1e3" give Double. A malformed run such as "1-2" throws NumberFormatException.
            return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
        }

        void expect(char c) {
            // Also throws at the end of the text, so truncated input fails with a message instead
            // of an index error.
            if (i >= s.length() || s.charAt(i) != c) throw new RuntimeException("expected " + c + " at " + i);
            i++;
        }
    }
}
