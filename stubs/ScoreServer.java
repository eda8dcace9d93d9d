// ScoreServer: a stand-in for the online score service http://www.scores.example/PostScore.aspx,
// for local runs and tests of the JetPack high-score screen. Not part of the MIDlet; JDK only.
//
//   java stubs/ScoreServer.java [port] [name=score ...]      (port 8765 by default)
//
// The game reaches it as its http proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>
// (any http:// URL then lands here; the path is ignored, the query is what counts):
//   ?type=displayRank&GameKey=K   -> <scores><row><username/><score/><additionaldata/><userid/></row>...</scores>,
//                                    ranked by score, highest first
//   ?type=postscore&UserId=&UserName=&Score=&Additional=&GameKey=K
//                                 -> stores the score (an empty or unknown UserId gets a new id; a known id
//                                    keeps its best score and takes the new name), answers <UserId>id</UserId>
// Scores live in memory while it runs (none at start); name=score arguments, if given, seed game key
// "jetpack". Bodies are ISO-8859-1 (the game's reader takes bytes as chars) and go out chunked, without
// Content-Length. Names lose '<', '>' and '&' (the reader has no entities).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    static final class Entry {
        final long id; final String gameKey; String name; int score; String additional;
        Entry(long id, String gameKey) { this.id = id; this.gameKey = gameKey; }
    }

    static final List<Entry> entries = new ArrayList<>();
    static long nextId = 1;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].lastIndexOf('=');
            post(null, args[i].substring(0, eq), Integer.parseInt(args[i].substring(eq + 1)), "null", "jetpack");
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ScoreServer::handle);
        server.start();
        System.out.println("ScoreServer listening on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange ex) throws java.io.IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                q.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String type = q.getOrDefault("type", ""), gameKey = q.getOrDefault("GameKey", "");
        String body;
        int status = 200;
        try {
            if (type.equals("displayRank")) {
                body = rank(gameKey);
            } else if (type.equals("postscore")) {
                long id = post(q.get("UserId"), q.getOrDefault("UserName", ""),
                        Integer.parseInt(q.getOrDefault("Score", "0").trim()), q.getOrDefault("Additional", ""), gameKey);
                body = "<UserId>" + id + "</UserId>";
            } else {
                status = 400;
                body = "<error>unknown type</error>";
            }
        } catch (NumberFormatException e) {
            status = 400;
            body = "<error>bad number</error>";
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        byte[] out = ("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\r\n" + body).getBytes(StandardCharsets.ISO_8859_1);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=iso-8859-1");
        ex.sendResponseHeaders(status, 0);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static synchronized String rank(String gameKey) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries) {
            if (e.gameKey.equals(gameKey)) list.add(e);
        }
        list.sort((a, b) -> Integer.compare(b.score, a.score));
        StringBuilder sb = new StringBuilder("<scores>\r\n");
        for (Entry e : list) {
            sb.append("<row><username>").append(e.name).append("</username><score>").append(e.score)
              .append("</score><additionaldata>").append(e.additional).append("</additionaldata><userid>")
              .append(e.id).append("</userid></row>\r\n");
        }
        return sb.append("</scores>").toString();
    }

    static synchronized long post(String userId, String name, int score, String additional, String gameKey) {
        Entry entry = null;
        for (Entry e : entries) {
            if (e.gameKey.equals(gameKey) && String.valueOf(e.id).equals(userId == null ? null : userId.trim())) entry = e;
        }
        if (entry == null) {
            entry = new Entry(nextId++, gameKey);
            entries.add(entry);
        } else if (score < entry.score) {
            score = entry.score;
        }
        entry.name = name.trim().replaceAll("[<>&]", "");
        entry.score = score;
        entry.additional = additional.replaceAll("[<>&]", "");
        return entry.id;
    }
}
