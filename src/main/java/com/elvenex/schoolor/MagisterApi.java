/*
 * Static client for a school's Magister server, where schoolUrl, the session cookies and the
 * person paths sit in static fields shared by every call. ensureLoggedIn reads the stored
 * credentials and logs in, then loadAccount fills personId, personPath and studentPath, which the
 * data getters append to schoolUrl. Reads go through fetchOrCache, which asks the server, writes
 * each answer to a cache file named after its URL, and falls back to that file when the request
 * fails. Writes send a JSON body through sendRequestWithMethod, and parseAppointments turns an
 * appointment listing into coloured WeekView events.
 */
package com.elvenex.schoolor;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.alamkanak.weekview.WeekViewEvent;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MagisterApi {

    // Variables
    public static String schoolUrl = null;
    /**
     * Set by loadAccount from the account's Persoon.Id, and personPath and studentPath are built
     * from it.
     */
    public static Integer personId = null;
    /**
     * Null until loadAccount succeeds. Getters that check it call loadAccount first, while
     * getRegistrations, getGrades, getLatestSubjects and searchContacts use it as it stands.
     */
    public static String personPath = null;
    /**
     * Used by getStudyGuide and getStudyGuides, neither of which calls loadAccount first.
     */
    public static String studentPath = null;
    /**
     * Set from the last login response that carried a message and never cleared, so a later
     * response without one leaves the old text in place.
     */
    public static String lastMessage = null;
    public static String pendingUrl = null;
    public static String googleName = null;
    public static Boolean messagesChanged = false;
    public static Boolean loggedIn = false;
    /**
     * Must be set before any cache call or downloadAttachment, since they use it for the cache
     * directory and the download service.
     */
    public static Context context;
    /**
     * One cookie store for every request. Both request methods install it as the default
     * CookieHandler before opening a connection, and downloadAttachment copies its cookies into
     * download requests.
     */
    static CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    /**
     * The fraction digits and the Z are matched as literal text, so the time is read in whatever
     * zone this format holds; parseAppointments sets it to UTC before parsing.
     */
    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.'0000000Z'", Locale.getDefault());
    static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    static SimpleDateFormat dateTimeMinuteFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
    /**
     * Formats the van, tot and peildatum query values as year-month-day.
     */
    static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Darken a HSV colour by raising its value component to the power 1.2, the given number of times
     */
    public static int darkenColor(float[] hsv, int times) {
        // The HSV value channel lies in 0..1, so each power of 1.2 lowers it: 0.8 becomes about
        // 0.765 after one pass and about 0.725 after two. A times of zero or less returns the
        // colour unchanged, and the caller's array is changed in place.
        for(int i = 0; i < times; i++)
            hsv[2] = (float) Math.pow(hsv[2],1.2);

        return Color.HSVToColor(hsv);
    }

    /**
     * Check if schools magister session has not timed out yet
     */
    public static Boolean isSessionActive() throws IOException, JSONException {
        // httpGet installs the shared cookie manager, so any cookies in this answer are kept for
        // the calls that follow.
        String data=httpGet(schoolUrl+"/api/sessies/huidige");
        JSONObject object = new JSONObject(data);
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Only the exact state "active" counts, and an answer without a state key throws
        // JSONException.
        return object.getString("state").equals("active");
    }

    /**
     * Login with username and password
     * @return bool True if successful and False if credentials are wrong
     */
    public static Boolean login(String username, String password) throws IOException, JSONException {
        // The result is not used, but the GET still runs through the shared cookie manager, so
        // cookies it returns go out with the POST below.
        MagisterApi.isSessionActive();

        JSONObject payload = new JSONObject();
        payload.put("Gebruikersnaam", username);
        payload.put("IngelogdBlijven", true);
        payload.put("Wachtwoord", password);

        String output = sendRequest(schoolUrl+"/api/sessies", payload.toString(), "application/json");

        JSONObject result = new JSONObject(output);

        Log.v("Schoolor auth response", result.toString());

        // lastMessage keeps its previous text when this response has no message.
        if (result.has("message")) {
            MagisterApi.lastMessage = result.getString("message");
        }

        // Success is either an active state or the error type OngeldigeSessieStatus. Any other
        // answer returns false, including one that holds only a message.
        return (result.has("state") && result.getString("state").equals("active"))
                || result.optString("fouttype").equals("OngeldigeSessieStatus");
    }

    /**
     * Send request to school's magister server
     */
    public static String sendRequest(String url, String data, String contentType) throws IOException {
        return sendRequestWithMethod(url, data, contentType, null);
    }

    /**
     * Send request to school's magister server
     */
    public static String sendRequestWithMethod(String url, String data, String contentType, String method) throws IOException {
        URL postUrl = new URL(url);

        // Reinstalled on every request so the cookies from earlier answers are sent and new ones
        // are stored.
        CookieHandler.setDefault(cookieManager);

        HttpURLConnection connection = (HttpURLConnection)postUrl.openConnection();

        Log.v("Schoolor request", connection.getURL().toString());

        Logger.getLogger(HttpURLConnection.class.getName()).setLevel(Level.CONFIG);

        connection.setDoInput(true);
        // Output is always enabled because every caller writes a body, including the DELETE in
        // deleteMessage.
        connection.setDoOutput(true);
        connection.setUseCaches(false);

        // With a null method the connection keeps its default, and because a body is written,
        // HttpURLConnection sends it as POST; this is the case for sendRequest.
        if (method != null) {
            connection.setRequestMethod(method);
        }

        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "*/*");
        connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2516.0 Safari/537.36");

        connection.connect();

        // The body is written after connect and before the response code is read, which is when
        // the request is actually completed.
        DataOutputStream output = new DataOutputStream(connection.getOutputStream());
        output.writeBytes(data);
        output.flush();
        output.close();

        InputStream in;

        // Any status other than 200 is read from the error stream instead, so the caller gets the
        // error body as an ordinary string and only the log shows the status.
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            in = new BufferedInputStream(connection.getInputStream());
        } else {
            Log.v("Schoolor Request", "Error status " + connection.getResponseCode());
            in = new BufferedInputStream(connection.getErrorStream());
        }

        //Get response from input stream
        byte[] buffer = new byte[1024];
        // Decoded once at the end, so a character split between two reads stays whole.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        while (true) {
            int count = in.read(buffer);

            if (count == -1) break;

            bytes.write(buffer, 0, count);
        }

        // Decoded with the platform default charset.
        String result = bytes.toString();

        connection.disconnect();

        Log.v("Schoolor result", result);

        return result;
    }

    /**
     * Find a HREF relationship of type X
     */
    public static String findLink(String rel, JSONArray links) throws JSONException {
        // Returns the Href of the first entry whose Rel matches exactly, or null when none does.
        // An entry lacking Rel or Href throws JSONException.
        for (int i = 0; i < links.length(); i++) {
            if (links.getJSONObject(i).getString("Rel").equals(rel)) {
                return links.getJSONObject(i).getString("Href");
            }
        }

        return null;
    }

    /**
     * Parse a JSON response into WeekView events
     */
    public static List parseAppointments(Date van, Date tot, JSONObject data) throws ParseException, JSONException {
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        List events = new ArrayList<WeekViewEvent>();
        JSONArray items = data.getJSONArray("Items");

        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String name = item.getString("Omschrijving");

            // Cuts the description at its last "- " and appends the location. For example, "wi -
            // 3A" with Lokatie "B12" becomes "wi " plus " B12"; a description without "- " is kept
            // whole.
            int pos = name.lastIndexOf("- ");

            if (pos != -1) {
                name = name.substring(0, pos) + " " + item.getString("Lokatie");
            } else {
                name = item.getString("Omschrijving");
            }

            String location = item.getString("Lokatie");
            Calendar begin = new GregorianCalendar();
            // Start and Einde are parsed with the UTC-set dateTimeFormat into the device's default
            // calendar.
            begin.setTime(dateTimeFormat.parse(item.getString("Start")));
            Calendar end = new GregorianCalendar();
            end.setTime(dateTimeFormat.parse(item.getString("Einde")));

            WeekViewEvent event = new WeekViewEvent(item.getInt("Id"), name, begin, end);
            // The location shown is the starting lesson hour; a missing LesuurVan gives "0".
            event.setLocation(String.valueOf(item.optInt("LesuurVan")));

            Integer color;
            // InfoType 1 takes the first base colour, any other non-zero type takes the second,
            // and 0 takes the third.
            if (item.getInt("InfoType") == 1) {
                float[] hsv = new float[3];
                Color.RGBToHSV(63, 81, 181, hsv);

                // Later lesson hours get darker shades: LesuurVan 3 darkens three times, while a
                // missing LesuurVan gives 0 and keeps the base colour.
                color = darkenColor(hsv, item.optInt("LesuurVan"));
            } else if (item.getInt("InfoType") != 0) {
                float[] hsv = new float[3];
                Color.RGBToHSV(244, 67, 54, hsv);

                color = darkenColor(hsv, item.optInt("LesuurVan"));
            } else {
                float[] hsv = new float[3];
                Color.RGBToHSV(3, 169, 244, hsv);

                color = darkenColor(hsv, item.optInt("LesuurVan"));
            }

            event.setColor(color);
            events.add(event);
        }

        return events;
    }

    /**
     * Get a list of the messages
     */
    public static JSONArray getMessages(int mapId) throws JSONException {
        if (MagisterApi.personPath == null) {
            MagisterApi.loadAccount();
        }

        // Asks for only the first 20 messages in folder mapId, ordered by soort descending.
        String data = fetchOrCache(schoolUrl + personPath + "/berichten?mapId=" + String.valueOf(mapId) + "&orderby=soort+DESC&skip=0&top=20");
        JSONObject json = new JSONObject(data);
        return json.getJSONArray("Items");
    }

    /**
     * Search Magister for the url of a school
     */
    public static JSONArray searchSchools(String query) throws IOException, JSONException {
        String data = httpGet(System.getProperty("schoolor.search.url", "https://mijn.magister.net") + "/api/schools?filter="+ URLEncoder.encode(query, "UTF-8"));
        return new JSONArray(data);
    }

    /**
     * Retrieve a message thread
     */
    public static JSONObject getMessage(int id, int mapId, Boolean read) throws IOException, JSONException {
        if (MagisterApi.personPath == null) {
            MagisterApi.loadAccount();
        }

        // The same URL is used below for the PUT that marks the message read.
        String url = schoolUrl + personPath + "/berichten/" + String.valueOf(id) + "?berichtSoort=" + String.valueOf(mapId);
        String data = fetchOrCache(url);

        if (data == null) {
            return null;
        }

        // Mark as read
        if (read) {
            // The marked copy is sent back with PUT, but the object returned below is parsed from
            // the data as fetched, so its IsGelezen is the value from before marking.
            JSONObject json = new JSONObject(data);
            json.put("IsGelezen", true);

            sendRequestWithMethod(url, json.toString(), "application/json", "PUT");
        }

        return new JSONObject(data);
    }

    /**
     * Retrieve an appointment
     */
    public static JSONObject getAppointment(Long id) throws JSONException {
        if (MagisterApi.personPath == null) {
            MagisterApi.loadAccount();
        }

        String data = fetchOrCache(schoolUrl + personPath + "/afspraken/" + id.toString());

        if (data != null) {
            return new JSONObject(data);
        }

        return null;
    }

    /**
     * Retrieve a list of appointments
     */
    public static JSONObject getAppointments(Date from, Date to) throws JSONException {
        String start = isoDateFormat.format(from);
        String end = isoDateFormat.format(to);

        if (MagisterApi.personPath == null) {
            MagisterApi.loadAccount();
        }

        String data = fetchOrCache(schoolUrl + personPath + "/afspraken?status=1&van=" + start + "&tot=" + end);
;        return new JSONObject(data);
    }

    /**
     * Save a new/existent message
     */
    public static JSONObject saveMessage(JSONObject data) throws IOException, JSONException {
        if (MagisterApi.personPath == null) {
            MagisterApi.loadAccount();
        }

        String url;
        String method; // Create new or save existent

        // A present, non-zero Id updates that message with PUT on its own URL; a missing Id or Id
        // 0 creates one with POST on the folder URL.
        if (data.has("Id") && data.getInt("Id") != 0) {
            url = schoolUrl + personPath + "/berichten/" + String.valueOf(data.optInt("Id"));
            method = "PUT";
        } else {
            url = schoolUrl + personPath + "/berichten";
            method = "POST";
        }

        String result = sendRequestWithMethod(url, data.toString(), "application/json", method);
        return new JSONObject(result);
    }

    /**
     * Loads the school URL and credentials from the private "magister" preferences and logs in.
     * When any of the three is empty and LoginSchool is not active, it opens LoginSchool, finishes
     * the activity and returns. Otherwise loadAccount runs after the login attempt whether or not
     * it succeeded, and network or JSON errors are only logged.
     */
    public static void ensureLoggedIn(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("magister",Context.MODE_PRIVATE);
        MagisterApi.schoolUrl = prefs.getString("magister_school","");
        final String username = prefs.getString("magister_username","");
        final String password = prefs.getString("magister_password","");
        if ((MagisterApi.schoolUrl.equals("") || username.equals("") || password.equals(""))&&!LoginSchool.isActive) {
            // Not configured
            activity.startActivity(new Intent(activity,LoginSchool.class));
            activity.finish();
            return;
        }

        try {
            if (!MagisterApi.login(username, password)) {
                // Only a login rejected with exactly the invalid-username-password string opens
                // LoginSchool. Other failures fall through to loadAccount.
                if (activity.getString(R.string.magister_error_invalid_username_password).equals(MagisterApi.lastMessage)) {
                    if(!LoginSchool.isActive) {
                        activity.startActivity(new Intent(activity, LoginSchool.class));
                        activity.finish();
                    }
                }
            }

            MagisterApi.loadAccount();
        } catch (IOException | JSONException e) {
            Log.v("Schoolor", "Error with logging in");
        }
    }

    public static List getAppointmentEvents(Date from, Date to) throws java.text.ParseException, JSONException {
        // Fetches the from..to range and converts it to WeekView events in one call.
        return MagisterApi.parseAppointments(from, to, MagisterApi.getAppointments(from, to));
    }

    public static JSONArray getRegistrations() throws IOException, JSONException {
        Calendar cal = Calendar.getInstance();
        // Moves to the Monday of the current week as the default locale's calendar counts weeks,
        // so on a Wednesday it moves two days back. The time of day is kept, but only the date is
        // formatted.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Date date = cal.getTime();
        String url = schoolUrl + personPath + "/aanmeldingen?geenToekomstige=true&peildatum=" + isoDateFormat.format(date);
        String result = MagisterApi.fetchOrCache(url);

        if (result != null) {
            return new JSONObject(result).getJSONArray("Items");
        }

        // An empty array is returned when neither the server nor the cache gives an answer.
        return new JSONArray();
    }

    public static JSONArray getGradesForSubject(int subject) throws IOException, JSONException {
        JSONArray grades = getGrades();
        JSONArray subjectGrades = new JSONArray();

        // Passes on getGrades' null, which comes from having no answer at all.
        if (grades == null) return null;

        for (int i = 0; i < grades.length(); i++) {
            // Keeps only the grades whose Vak.Id equals subject, in their original order.
            if (grades.getJSONObject(i).getJSONObject("Vak").getInt("Id") == subject) {
                subjectGrades.put(grades.getJSONObject(i));
            }
        }

        return subjectGrades;
    }

    public static void downloadAttachment(String url, String fileName) {

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // Each stored cookie is added as its own Cookie header, so the download service sends the
        // session along.
        for (HttpCookie cookie : MagisterApi.cookieManager.getCookieStore().getCookies()) {
            request.addRequestHeader("Cookie", cookie.getName() + "=" + cookie.getValue());
        }

        request.setDescription("Bijlage van bericht op Magister");
        request.setTitle(fileName);

        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        String localName = downloadFileName(fileName);
        // Saved in the public Downloads directory under the name from downloadFileName.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, localName);

        // get download service and enqueue file
        DownloadManager manager = (DownloadManager) MagisterApi.context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Keeps only the last path segment, so "docs/report.pdf" becomes "report.pdf". A bare "." or
     * ".." becomes "_" or "__".
     */
    private static String downloadFileName(String fileName) {
        String name = new File(fileName).getName();

        if (name.equals(".") || name.equals("..")) {
            name = name.replace('.', '_');
        }

        return name;
    }

    public static void deleteMessage(JSONObject data) throws IOException, JSONException {
        if (MagisterApi.personPath == null) {
            MagisterApi.loadAccount();
        }

        // Id is required here: getInt throws JSONException when it is missing. The whole object is
        // also sent as the DELETE body.
        String url = schoolUrl + personPath + "/berichten/" + String.valueOf(data.getInt("Id"));

        MagisterApi.sendRequestWithMethod(url, data.toString(), "application/json", "DELETE");
    }

    public static JSONObject[] searchContacts(String query) throws IOException, JSONException {
        JSONObject dataLeerling = new JSONObject(httpGet(schoolUrl + personPath + "/contactpersonen?contactPersoonType=Leerling&q=" + URLEncoder.encode(query, "UTF-8")));
        JSONObject dataPersoneel = new JSONObject(httpGet(schoolUrl + personPath + "/contactpersonen?contactPersoonType=Personeel&q=" + URLEncoder.encode(query, "UTF-8")));
        JSONArray contactLeerling = dataLeerling.getJSONArray("Items");
        JSONArray contactPersoneel = dataPersoneel.getJSONArray("Items");
        // Students come first and staff after them. With 2 students and 3 staff, the array holds 5
        // entries and staff take indexes 2 to 4.
        JSONObject[] contacts = new JSONObject[contactLeerling.length() + contactPersoneel.length()];

        for (int i = 0; i < contactLeerling.length(); i++) {
            contacts[i] = contactLeerling.getJSONObject(i);
        }

        for (int i = 0; i < contactPersoneel.length(); i++) {
            contacts[contactLeerling.length() + i] = contactPersoneel.getJSONObject(i);
        }

        return contacts;
    }

    public static String httpGet(String url) throws IOException {
        return httpGet(url, null);
    }

    public static String httpGet(String url, String auth) throws IOException {
        Log.v("Schoolor request", url);

        URL getUrl = new URL(url);

        CookieHandler.setDefault(MagisterApi.cookieManager);

        final HttpURLConnection connection = (HttpURLConnection)getUrl.openConnection();
        InputStream in;

        // getResponseCode is what sends the GET. A non-200 answer is read from the error stream
        // and returned like a normal body.
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            in = new BufferedInputStream(connection.getInputStream());
        } else {
            in = new BufferedInputStream(connection.getErrorStream());
        }

        byte[] buffer = new byte[1024];
        // Decoded once at the end, so a character split between two reads stays whole.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        while (true) {
            int count = in.read(buffer);

            if (count == -1) break;

            bytes.write(buffer, 0, count);
        }

        String result = bytes.toString();

        connection.disconnect();

        return result;
    }

    public static JSONObject loadAccount() throws JSONException {
        String data = null;

        try {
            // An IOException is swallowed and leaves data null, which selects the cache below.
            data = MagisterApi.httpGet(schoolUrl + "/api/account");
        } catch (IOException e) {

        }

        // On a network failure the cached account is used, and null is returned if there is none.
        // A fresh answer overwrites the cache.
        if (data == null) {
            data = readCache(schoolUrl + "/api/account");

            if (data == null) {
                return null;
            }
        } else {
            writeCache(schoolUrl + "/api/account", data);
        }

        JSONObject account = new JSONObject(data);
        // With Persoon.Id 42, personPath becomes "/api/personen/42" and studentPath becomes
        // "/api/leerlingen/42".
        MagisterApi.personId = account.getJSONObject("Persoon").getInt("Id");
        MagisterApi.personPath = "/api/personen/" + MagisterApi.personId.toString();
        MagisterApi.studentPath = "/api/leerlingen/" + MagisterApi.personId.toString();

        return account;
    }

    public static JSONObject getStudyGuide(int id) throws JSONException {
        String result = MagisterApi.fetchOrCache(schoolUrl + studentPath + "/studiewijzers/" + id);

        if (result != null) {
            return new JSONObject(result);
        }

        return null;
    }

    public static Boolean writeCache(String url, String data) {
        try {
            String path = context.getCacheDir().getAbsolutePath() + File.separator + url.replaceAll("[^a-zA-Z0-9]+", "");
            File file = new File(path);
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write(data);
            fileWriter.close();
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    public static String readCache(String url) {
        String result = null;
        String path = context.getCacheDir().getAbsolutePath() + File.separator + url.replaceAll("[^a-zA-Z0-9]+", "");
        File file = new File(path);

        if (file.exists()) {
            try {
                InputStream inputStream = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                StringBuilder builder = new StringBuilder();

                // Lines are joined without their line breaks, which a JSON parse does not need.
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }

                inputStream.close();
                Log.v("Schoolor Offline", "Got cache from (" + path + ")");
                Log.v("Schoolor Offline", builder.toString());
                return builder.toString();
            } catch (IOException e) {
                Log.v("Schoolor Offline", "Read error of cache (" + path + ")");
                e.printStackTrace();
            }
        } else {
            Log.v("Schoolor Offline", "Cache file not found (" + path + ")");
        }

        return result;
    }

    public static JSONArray getLatestSubjects() throws IOException, JSONException {
        JSONArray registrations = getRegistrations();
        // Uses the last registration in the list as the current one. An empty list makes
        // getJSONObject(-1) throw JSONException.
        JSONObject latestRegister = registrations.getJSONObject(registrations.length() - 1);

        String result = MagisterApi.fetchOrCache(schoolUrl + personPath + "/aanmeldingen/" + latestRegister.getInt("Id") + "/vakken");

        if (result != null) {
            return new JSONArray(result);
        }

        return null;
    }

    /**
     * Returns the cache file's last-modified time in milliseconds since the epoch, or 0 when there
     * is no file.
     */
    public static long getCacheAge(String url) {
        String path = context.getCacheDir().getAbsolutePath() + File.separator + url.replaceAll("[^a-zA-Z0-9]+", "");
        File file = new File(path);

        if (file.exists()) {
            return file.lastModified();
        }

        return 0;
    }

    public static JSONArray getGrades() throws IOException, JSONException {
        JSONArray registrations = getRegistrations();
        JSONObject latestRegister = registrations.getJSONObject(registrations.length() - 1);
        String result = MagisterApi.fetchOrCache(schoolUrl + personPath + "/aanmeldingen/" + latestRegister.getInt("Id") + "/cijfers/cijferoverzichtvooraanmelding?actievePerioden=true&alleenBerekendeKolommen=false&alleenPTAKolommen=false");

        if (result != null) {
            // optJSONArray gives null when the answer has no Items array.
            return new JSONObject(result).optJSONArray("Items");
        }

        return null;
    }

    public static String fetchOrCache(String url) {
        String result = null;

        // The server is asked each time and its answer cached. A failed fetch leaves result null,
        // which then falls back to the cache.
        try {
            result = MagisterApi.httpGet(url);
            // Every answer the server returns is cached, including an error body from a non-200
            // status.
            writeCache(url, result);
        } catch (IOException e) {

        }

        if (result == null) {
            result = readCache(url);
        }

        return result;
    }

    public static JSONArray getStudyGuides() throws JSONException {
        Calendar cal = Calendar.getInstance();
        // Same Monday reference date as getRegistrations.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Date date = cal.getTime();
        String url = schoolUrl + studentPath + "/studiewijzers?peildatum=" + isoDateFormat.format(date);
        String result = fetchOrCache(url);

        if (result != null) {
            return new JSONObject(result).optJSONArray("Items");
        }

        return null;
    }
}
