/*
 * Stand-in for a school's Magister server, for the central school search (in place of
 * https://mijn.magister.net) and for the street-view picture service (in place of
 * https://maps.googleapis.com), all on one loopback port. Its data is stubs/server/magister.json;
 * changes (sent, read or removed messages) are kept in memory for the server's life.
 *
 * Test accounts: sanne.devries / Lente2026 (pupil Sanne de Vries, Id 4711, all the data) and
 * daan.bakker / Fiets123 (pupil Daan Bakker, Id 4712, little data).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the app's HTTP calls from one JSON document loaded at start: handle passes each exchange
 * to route, which picks the endpoint by path, method and session cookie, and any exception becomes
 * a 400 answer. A POST to /api/sessies with a matching account maps a random session id to that
 * person's Id. Calls under /api/personen or /api/leerlingen need that cookie and the same Id in
 * the path. Sent messages, read marks and removals change the shared data object in place, so
 * later calls see them.
 */
public class MagisterServer {
    private static final DateTimeFormatter STAMP =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'.0000000Z'").withZone(ZoneOffset.UTC);
    private static final String[] DAYS = {"maandag", "dinsdag", "woensdag", "donderdag", "vrijdag", "zaterdag", "zondag"};
    private static final Pattern PERSON = Pattern.compile("/api/(personen|leerlingen)/(\\d+)(/.*)?");
    private static final String COOKIE = "SESSION_ID";

    /** The loaded data; the server changes it in place. */
    public final JSONObject data;
    private final HttpServer server;
    /** Session cookie value to the Id of the person logged in with it. */
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();

    /** An answer: status, content type and body. */
    private static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private MagisterServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static MagisterServer start() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/magister.json")), StandardCharsets.UTF_8);
        try {
            return new MagisterServer(new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(exchange);
        } catch (Exception e) {
            // Malformed bodies, dates or numbers.
            reply = error(400, "message", e.toString());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        exchange.getResponseBody().write(reply.body);
        exchange.close();
    }

    private Reply route(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Integer me = sessions.get(cookie(exchange));

        if (path.equals("/api/schools")) {
            String filter = query.getOrDefault("filter", "").toLowerCase(Locale.ROOT);
            JSONArray schools = new JSONArray();
            for (JSONObject school : list(data.getJSONArray("scholen"))) {
                if (school.getString("Name").toLowerCase(Locale.ROOT).contains(filter)) {
                    schools.put(new JSONObject().put("Name", school.getString("Name")).put("Url", url()));
                }
            }
            return json(200, schools);
        }
        if (path.equals("/api/sessies/huidige")) {
            return json(200, new JSONObject().put("state", me != null ? "active" : "inactive"));
        }
        if (path.equals("/api/sessies") && method.equals("POST")) {
            JSONObject login = new JSONObject(body(exchange));
            for (JSONObject account : list(data.getJSONArray("accounts"))) {
                if (account.getString("Gebruikersnaam").equals(login.optString("Gebruikersnaam"))
                        && account.getString("Wachtwoord").equals(login.optString("Wachtwoord"))) {
                    String session = UUID.randomUUID().toString().replace("-", "");
                    sessions.put(session, account.getInt("PersoonId"));
                    exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; Path=/");
                    return json(200, new JSONObject().put("state", "active"));
                }
            }
            return error(401, "message", text("OngeldigeLogin"));
        }
        if (path.equals("/maps/api/streetview")) {
            return picture(query.get("size"));
        }
        if (path.equals("/api/account")) {
            if (me == null) {
                return error(401, "message", text("NietIngelogd"));
            }
            JSONObject person = find(data.getJSONArray("leerlingen"), "Id", me);
            JSONObject persoon = new JSONObject();
            for (String key : new String[] {"Id", "Roepnaam", "Tussenvoegsel", "Achternaam"}) {
                persoon.put(key, person.get(key));
            }
            return json(200, new JSONObject().put("Persoon", persoon));
        }

        Matcher matcher = PERSON.matcher(path);
        if (!matcher.matches()) {
            return error(404, "message", text("NietGevonden"));
        }
        if (me == null || me != Integer.parseInt(matcher.group(2))) {
            return error(401, "message", text("NietIngelogd"));
        }
        String[] parts = (matcher.group(3) == null ? "" : matcher.group(3)).split("/");
        String kind = parts.length > 1 ? parts[1] : "";
        Reply reply = null;

        if (matcher.group(1).equals("leerlingen")) {
            if (kind.equals("studiewijzers") && method.equals("GET")) {
                reply = studyGuides(parts);
            }
        } else if (kind.equals("afspraken") && method.equals("GET")) {
            reply = appointments(parts, query);
        } else if (kind.equals("berichten")) {
            reply = messages(exchange, me, parts, query);
        } else if (kind.equals("contactpersonen") && method.equals("GET")) {
            reply = contacts(query);
        } else if (kind.equals("aanmeldingen") && method.equals("GET")) {
            reply = registrations(me, parts);
        }
        return reply != null ? reply : error(404, "message", text("NietGevonden"));
    }

    /** /afspraken?van=&tot= for every date in between, or /afspraken/{aid} for one lesson. */
    private Reply appointments(String[] parts, Map<String, String> query) throws JSONException {
        if (parts.length == 3) {
            long id = Long.parseLong(parts[2]);
            LocalDate date;
            try {
                date = LocalDate.parse(String.valueOf(id / 100), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (RuntimeException e) {
                return null;
            }
            JSONObject lesson = lesson(date, (int) (id % 100));
            return lesson == null ? null : json(200, lesson);
        }
        if (parts.length != 2) {
            return null;
        }
        JSONArray items = new JSONArray();
        LocalDate end = LocalDate.parse(query.get("tot"));
        for (LocalDate date = LocalDate.parse(query.get("van")); !date.isAfter(end); date = date.plusDays(1)) {
            for (int i = 0; lesson(date, i) != null; i++) {
                items.put(lesson(date, i));
            }
        }
        return json(200, new JSONObject().put("Items", items));
    }

    /** The lesson of a date at an index in that weekday's timetable, or null. */
    private JSONObject lesson(LocalDate date, int index) throws JSONException {
        JSONArray day = data.getJSONObject("rooster").optJSONArray(DAYS[date.getDayOfWeek().getValue() - 1]);
        if (day == null || index < 0 || index >= day.length()) {
            return null;
        }
        JSONObject entry = day.getJSONObject(index);
        JSONObject subject = find(data.getJSONArray("vakken"), "id", entry.getInt("Vak"));
        JSONObject teacher = find(data.getJSONArray("docenten"), "Docentcode", subject.getString("Docent"));
        ZoneId zone = ZoneId.systemDefault();
        return new JSONObject()
                .put("Id", Integer.parseInt(date.format(DateTimeFormatter.BASIC_ISO_DATE)) * 100 + index)
                .put("Start", STAMP.format(date.atTime(LocalTime.parse(entry.getString("Start"))).atZone(zone)))
                .put("Einde", STAMP.format(date.atTime(LocalTime.parse(entry.getString("Einde"))).atZone(zone)))
                .put("LesuurVan", entry.getInt("LesuurVan"))
                .put("Omschrijving", subject.getString("omschrijving") + " - " + teacher.getString("Docentcode"))
                .put("Lokatie", entry.getString("Lokatie"))
                .put("InfoType", entry.getInt("InfoType"))
                .put("Inhoud", entry.getString("Inhoud"))
                .put("Docenten", new JSONArray().put(new JSONObject()
                        .put("Id", teacher.getInt("Id"))
                        .put("Naam", teacher.getString("Naam"))
                        .put("Docentcode", teacher.getString("Docentcode"))))
                .put("Vakken", new JSONArray().put(new JSONObject()
                        .put("Id", subject.getInt("id"))
                        .put("Naam", subject.getString("omschrijving"))));
    }

    /** The calls under /berichten: list, one message, mark, send, remove, attachment bytes. */
    private Reply messages(HttpExchange exchange, int me, String[] parts, Map<String, String> query) throws Exception {
        String method = exchange.getRequestMethod();
        JSONArray all = data.getJSONArray("berichten");
        if (parts.length == 2 && method.equals("GET")) {
            int map = Integer.parseInt(query.getOrDefault("mapId", "1"));
            int skip = Integer.parseInt(query.getOrDefault("skip", "0"));
            int top = Integer.parseInt(query.getOrDefault("top", "20"));
            List<JSONObject> folder = new ArrayList<>();
            for (JSONObject message : list(all)) {
                if (message.getInt("PersoonId") == me && message.getInt("MapId") == map) {
                    folder.add(message);
                }
            }
            // Newest first; the timestamps sort as text.
            folder.sort((a, b) -> b.optString("VerstuurdOp").compareTo(a.optString("VerstuurdOp")));
            JSONArray items = new JSONArray();
            for (int i = skip; i < Math.min(folder.size(), skip + top); i++) {
                items.put(message(folder.get(i)));
            }
            return json(200, new JSONObject().put("Items", items));
        }
        if (parts.length == 2 && method.equals("POST")) {
            JSONObject sent = new JSONObject(body(exchange));
            JSONArray to = sent.optJSONArray("Ontvangers");
            if (to == null || to.length() == 0) {
                return error(400, "Message", text("GeenOntvangers"));
            }
            if (sent.optString("Onderwerp").trim().isEmpty()) {
                return error(400, "Message", text("GeenOnderwerp"));
            }
            int id = 0;
            for (JSONObject message : list(all)) {
                id = Math.max(id, message.getInt("Id"));
            }
            JSONObject person = find(data.getJSONArray("leerlingen"), "Id", me);
            JSONObject message = new JSONObject()
                    .put("Id", id + 1)
                    .put("PersoonId", me)
                    .put("MapId", 2)
                    .put("Onderwerp", sent.getString("Onderwerp"))
                    .put("Afzender", new JSONObject().put("Id", me).put("Naam", name(person)))
                    .put("Ontvangers", to)
                    .put("VerstuurdOp", STAMP.format(Instant.now()))
                    .put("IsGelezen", true)
                    .put("Inhoud", sent.optString("Inhoud"))
                    .put("Bijlagen", new JSONArray());
            all.put(message);
            return json(200, message(message));
        }
        if (parts.length == 4 && parts[2].equals("bijlagen") && method.equals("GET")) {
            for (JSONObject message : list(all)) {
                JSONObject attachment = find(message.getJSONArray("Bijlagen"), "Id", parts[3]);
                if (message.getInt("PersoonId") == me && attachment != null) {
                    exchange.getResponseHeaders().set("Content-Disposition",
                            "attachment; filename=\"" + attachment.getString("Naam") + "\"");
                    return new Reply(200, attachment.getString("ContentType"),
                            attachment.getString("Tekst").getBytes(StandardCharsets.UTF_8));
                }
            }
            return null;
        }
        if (parts.length != 3) {
            return null;
        }
        int index = -1;
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("PersoonId") == me && parts[2].equals(all.getJSONObject(i).optString("Id"))) {
                index = i;
            }
        }
        if (index < 0) {
            return null;
        }
        JSONObject message = all.getJSONObject(index);
        switch (method) {
            case "GET":
                return json(200, message(message));
            case "PUT":
                JSONObject changes = new JSONObject(body(exchange));
                if (changes.has("IsGelezen")) {
                    message.put("IsGelezen", changes.getBoolean("IsGelezen"));
                }
                return json(200, message(message));
            case "DELETE":
                all.remove(index);
                return json(200, message(message));
            default:
                return null;
        }
    }

    /** A stored message as sent: attachments get a Self link in place of their content. */
    private JSONObject message(JSONObject stored) throws JSONException {
        JSONObject message = new JSONObject(stored.toString());
        JSONArray attachments = new JSONArray();
        for (JSONObject attachment : list(stored.getJSONArray("Bijlagen"))) {
            String href = "/api/personen/" + stored.getInt("PersoonId") + "/berichten/bijlagen/" + attachment.getInt("Id");
            attachments.put(new JSONObject()
                    .put("Id", attachment.getInt("Id"))
                    .put("Naam", attachment.getString("Naam"))
                    .put("ContentType", attachment.getString("ContentType"))
                    .put("Links", new JSONArray().put(new JSONObject().put("Rel", "Self").put("Href", href))));
        }
        message.remove("PersoonId");
        message.put("Bijlagen", attachments);
        message.put("HeeftBijlagen", attachments.length() > 0);
        return message;
    }

    private Reply contacts(Map<String, String> query) throws JSONException {
        String type = query.get("contactPersoonType");
        JSONArray people;
        if ("Leerling".equals(type)) {
            people = data.getJSONArray("leerlingen");
        } else if ("Personeel".equals(type)) {
            people = data.getJSONArray("docenten");
        } else {
            return null;
        }
        String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        JSONArray items = new JSONArray();
        for (JSONObject person : list(people)) {
            String name = person.has("Naam") ? person.getString("Naam") : name(person);
            if (name.toLowerCase(Locale.ROOT).contains(q)) {
                items.put(new JSONObject().put("Id", person.getInt("Id")).put("Type", type).put("Naam", name));
            }
        }
        return json(200, new JSONObject().put("Items", items));
    }

    /** /aanmeldingen, /aanmeldingen/{aid}/vakken and /aanmeldingen/{aid}/cijfers/cijferoverzichtvooraanmelding. */
    private Reply registrations(int me, String[] parts) throws JSONException {
        JSONArray items = new JSONArray();
        JSONObject registration = null;
        for (JSONObject entry : list(data.getJSONArray("aanmeldingen"))) {
            if (entry.getInt("PersoonId") == me) {
                items.put(new JSONObject().put("Id", entry.getInt("Id")));
                if (parts.length > 2 && parts[2].equals(entry.optString("Id"))) {
                    registration = entry;
                }
            }
        }
        if (parts.length == 2) {
            return json(200, new JSONObject().put("Items", items));
        }
        if (registration == null) {
            return null;
        }
        JSONArray subjects = new JSONArray();
        for (int i = 0; i < registration.getJSONArray("Vakken").length(); i++) {
            JSONObject subject = find(data.getJSONArray("vakken"), "id", registration.getJSONArray("Vakken").getInt(i));
            subjects.put(new JSONObject()
                    .put("id", subject.getInt("id"))
                    .put("omschrijving", subject.getString("omschrijving")));
        }
        if (parts.length == 4 && parts[3].equals("vakken")) {
            return json(200, subjects);
        }
        if (parts.length != 5 || !parts[3].equals("cijfers") || !parts[4].equals("cijferoverzichtvooraanmelding")) {
            return null;
        }
        // Grades grouped by subject, each subject's group closed by its average.
        JSONArray grades = new JSONArray();
        for (JSONObject subject : list(subjects)) {
            JSONObject vak = new JSONObject()
                    .put("Id", subject.getInt("id"))
                    .put("Omschrijving", subject.getString("omschrijving"));
            BigDecimal sum = BigDecimal.ZERO;
            int count = 0;
            JSONObject last = null;
            for (JSONObject grade : list(registration.getJSONArray("Cijfers"))) {
                if (grade.getInt("Vak") == subject.getInt("id")) {
                    grades.put(grade(grade.getString("Cijfer"), vak, grade.getString("KolomKop"),
                            grade.getString("Periode"), grade.getString("DatumIngevoerd")));
                    sum = sum.add(new BigDecimal(grade.getString("Cijfer").replace(',', '.')));
                    count++;
                    last = grade;
                }
            }
            if (count > 0) {
                String average = sum.divide(BigDecimal.valueOf(count), 1, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
                grades.put(grade(average, vak, "Gemiddelde", last.getString("Periode"), last.getString("DatumIngevoerd")));
            }
        }
        return json(200, new JSONObject().put("Items", grades));
    }

    private static JSONObject grade(String value, JSONObject subject, String column, String period, String date) throws JSONException {
        return new JSONObject()
                .put("CijferStr", value)
                .put("Vak", subject)
                .put("CijferKolom", new JSONObject().put("KolomKop", column))
                .put("CijferPeriode", new JSONObject().put("Naam", period))
                .put("DatumIngevoerd", date);
    }

    /** /studiewijzers lists them; /studiewijzers/{sid} gives one with its parts. */
    private Reply studyGuides(String[] parts) throws JSONException {
        JSONArray guides = data.getJSONArray("studiewijzers");
        if (parts.length == 2) {
            JSONArray items = new JSONArray();
            for (JSONObject guide : list(guides)) {
                items.put(new JSONObject()
                        .put("Id", guide.getInt("Id"))
                        .put("Titel", guide.getString("Titel"))
                        .put("VakCodes", guide.getJSONArray("VakCodes")));
            }
            return json(200, new JSONObject().put("Items", items));
        }
        JSONObject guide = parts.length == 3 ? find(guides, "Id", parts[2]) : null;
        if (guide == null) {
            return null;
        }
        JSONObject detail = new JSONObject(guide.toString());
        detail.put("Onderdelen", new JSONObject().put("Items", guide.getJSONArray("Onderdelen")));
        return json(200, detail);
    }

    /** A PNG of one colour at size "WxH", standing in for a street-view picture. */
    private static Reply picture(String size) throws IOException {
        // Only the size parameter is read. Unlike the Street View Static API, which returns a
        // photograph of the requested location, every request here gets a flat image of one fixed
        // colour. A missing size throws, which handle turns into a 400.
        String[] wh = size.split("x");
        BufferedImage image = new BufferedImage(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), 0x8FA3B8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        // Sent as plain bytes: the app reads the picture with URLConnection.getContent(), which gives the
        // stream on Android but an AWT image source on the JVM that hosts it here for an image type.
        return new Reply(200, "application/octet-stream", out.toByteArray());
    }

    private String text(String key) throws JSONException {
        return data.getJSONObject("teksten").getString(key);
    }

    private static String name(JSONObject person) throws JSONException {
        String infix = person.optString("Tussenvoegsel");
        return person.getString("Roepnaam") + " " + (infix.isEmpty() ? "" : infix + " ") + person.getString("Achternaam");
    }

    /** The first object whose key has the value (compared as text), or null. */
    private static JSONObject find(JSONArray array, String key, Object value) throws JSONException {
        for (JSONObject item : list(array)) {
            if (String.valueOf(value).equals(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject[] list(JSONArray array) throws JSONException {
        JSONObject[] items = new JSONObject[array.length()];
        for (int i = 0; i < items.length; i++) {
            items[i] = array.getJSONObject(i);
        }
        return items;
    }

    private static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8", value.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int status, String key, String message) {
        try {
            return json(status, new JSONObject().put(key, message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String cookie(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
            for (String pair : header.split(";")) {
                String[] nameValue = pair.trim().split("=", 2);
                if (nameValue.length == 2 && nameValue[0].equals(COOKIE)) {
                    return nameValue[1].replace("\"", "");
                }
            }
        }
        return "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
