/*
 * Exercises the app's messages feature under Robolectric against the test server in `server`: the
 * inbox list on the main screen, one message on the Bericht screen, attachment downloads, marking
 * unread, removing, replying and composing in BerichtCompose. Inbox tests go through openMessages,
 * which logs in, launches MainActivity and clicks the drawer's second item, then read the list
 * with rows and row. Single-message tests use open, which logs the API in and starts Bericht with
 * the same extras an inbox click sets. Effects on the server are checked with held, which searches
 * the server's "berichten" array by Id, so assertions see what the app sent and not only what it
 * shows.
 */
package com.elvenex.schoolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends AppTestSupport {
    /**
     * Kept as a field so a test can pause, stop, restart and resume the same main activity after
     * openMessages returns, and reach its views and menu.
     */
    ActivityController<MainActivity> main;

    /** Opens the messages section as a user does: the main screen (its agenda logs in), then the drawer's second item. */
    ListView openMessages() {
        loggedIn();
        main = launch();
        // The drawer is clicked only after the login started by the main screen has set
        // MagisterApi.personPath.
        await(() -> MagisterApi.personPath != null);
        shadowOf((ListView) main.get().navigationDrawer.getView()).performItemClick(1);
        // Runs the work the click posted to the main looper, so the inbox list exists before it is
        // looked up by id.
        ShadowLooper.idleMainLooper();
        return (ListView) main.get().findViewById(R.id.berichten);
    }

    /** Each row as "subject|sender", with " (bold)" after a bold subject. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // A null convertView makes every row a freshly inflated view, so no styling is carried
        // over from another row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(row(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    static String row(View row) {
        TextView subject = (TextView) row.findViewById(android.R.id.text1);
        // A null typeface counts as plain; any style with the BOLD bit counts as bold, e.g.
        // BOLD_ITALIC is 3, and 3 & 1 is 1, so it is reported bold.
        boolean bold = subject.getTypeface() != null && (subject.getTypeface().getStyle() & Typeface.BOLD) != 0;
        return subject.getText() + (bold ? " (bold)" : "") + "|" + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }

    /** Taps a row of the inbox. */
    static void click(ListView list, int position) {
        // The position also serves as the row id. The list's click listener starts the next
        // activity, which tests then take from the shadow application.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Opens one inbox message on its own screen, logged in, and waits until it shows. */
    ActivityController<Bericht> open(int id) throws Exception {
        apiLoggedIn();
        // Kind 1 and the id are the same extras an inbox click puts on its intent, as
        // openedMessageShowsAndServerHoldsItRead asserts.
        return show(new Intent(app, Bericht.class).putExtra("berichtid", id).putExtra("berichtsoort", 1));
    }

    static ActivityController<Bericht> show(Intent intent) {
        ActivityController<Bericht> bericht = Robolectric.buildActivity(Bericht.class, intent).setup();
        // The screen counts as shown once R.id.message is VISIBLE; before that the message is
        // still loading and its views would read empty.
        await(() -> bericht.get().findViewById(R.id.message).getVisibility() == View.VISIBLE);
        return bericht;
    }

    /** The message the server holds under this Id, or null. */
    JSONObject held(int id) throws JSONException {
        // Throws JSONException when the server data has no "berichten" array. The scan returns the
        // first message with a matching Id, and null lets a test assert that a removed message is
        // gone.
        JSONArray all = server.data.getJSONArray("berichten");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("Id") == id) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void inboxShowsSubjectsBoldWhileUnreadAndRefreshes() throws Exception {
        ListView list = openMessages();
        // The adapter is set only when the inbox has loaded, so null means it is still loading.
        await(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Samenvatting geschiedenis (bold)|Lotte van Dijk",
                "Proefwerk hoofdstuk 4 verplaatst (bold)|J. Janssen",
                "Uitnodiging ouderavond|H. de Bruijn"), rows(list));
        // The unread first row, reused for the read third message, shows it plain.
        assertEquals("Uitnodiging ouderavond|H. de Bruijn", row(list.getAdapter().getView(2, list.getAdapter().getView(0, null, list), list)));

        // Read on its own screen; Vernieuwen then shows it read.
        click(list, 0);
        // Showing the first message marks it read on the server, which is what the refresh below
        // must reflect.
        show(shadowOf(app).getNextStartedActivity());
        settle();
        // The refresh replaces the adapter, so comparing identity with this one detects the
        // reload; comparing contents could pass on the stale list.
        ListAdapter before = list.getAdapter();
        shadowOf(main.get()).clickMenuItem(R.id.action_refresh);
        await(() -> list.getAdapter() != before);
        assertEquals("Samenvatting geschiedenis|Lotte van Dijk", rows(list).get(0));
    }

    @Test
    public void inboxLoadErrorShowsSnackbar() throws Exception {
        // Without a "berichten" array the server's inbox answer fails, and the app must show the
        // ioexeption_berichten text somewhere in the main window.
        server.data.remove("berichten");
        openMessages();
        settle();
        assertTrue(texts(main.get().getWindow().getDecorView()).contains(app.getString(R.string.ioexeption_berichten)));
    }

    @Test
    public void openedMessageShowsAndServerHoldsItRead() throws Exception {
        // Starting from unread makes the final assertion prove that opening the message set
        // IsGelezen to true.
        held(20002).put("IsGelezen", false);
        ListView list = openMessages();
        await(() -> list.getAdapter() != null);
        // The third row is message 20002, which the intent extras below confirm.
        click(list, 2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(20002, intent.getIntExtra("berichtid", 0));
        assertEquals(1, intent.getIntExtra("berichtsoort", 0));
        Bericht bericht = show(intent).get();
        List<String> texts = texts(bericht.findViewById(android.R.id.content));
        // texts returns the content's texts in view order: subject, sender, date and attachment
        // name first, then the body.
        assertEquals(Arrays.asList("Uitnodiging ouderavond", "H. de Bruijn", "10-12-2026", "uitnodiging-ouderavond.txt"),
                texts.subList(0, 4));
        assertTrue(texts.get(4).startsWith("Hallo allemaal,\n\nIn de bijlage staat de uitnodiging"));
        assertTrue(held(20002).getBoolean("IsGelezen"));
    }

    @Test
    public void aMessageThatCantBeLoadedGivesAToastAndCloses() throws Exception {
        // Read before, then opened again while the server can't be reached: marking it read fails.
        open(20001).pause().stop().destroy();
        server.stop();
        // Built with the same extras as open but without waiting for the message to show, because
        // with the server stopped it never does; the test waits for the activity to finish
        // instead.
        Bericht offline = Robolectric.buildActivity(Bericht.class, new Intent(app, Bericht.class).putExtra("berichtid", 20001).putExtra("berichtsoort", 1)).setup().get();
        await(offline::isFinishing);
        assertEquals(app.getString(R.string.ioexeption_berichten), ShadowToast.getTextOfLatestToast());
        // Without a message its menu does nothing.
        for (int item : new int[] {R.id.action_mark_unread, R.id.action_remove, R.id.action_reply}) {
            // All three items are clicked on a screen that never got its message; the null next
            // activity shows that none of them, reply included, started anything.
            shadowOf(offline).clickMenuItem(item);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aMessageWithoutASenderShowsItsLongAccentedTextWhole() throws Exception {
        // The app reads the answer 1024 bytes at a time; here the first two parts end inside a Greek letter.
        String text = "Beste leerlingen, " + "Γνῶθι σεαυτόν. Μηδὲν ἄγαν. ".repeat(40);
        // The Greek letters take more than one byte each, so decoding each chunk on its own would
        // break the letters split across chunk ends; the whole trimmed body must match. "Afzender"
        // is removed as well, to check a missing sender.
        held(20001).put("Inhoud", text).remove("Afzender");
        Bericht bericht = open(20001).get();
        // A missing sender shows as empty text.
        assertEquals("", ((TextView) bericht.findViewById(R.id.afzender)).getText().toString());
        assertEquals(text.trim(), ((TextView) bericht.findViewById(R.id.message)).getText().toString().trim());
    }

    @Test
    public void aListedMessageThatWasNeverLoadedGivesAToastAndClosesWhenTheServerIsDown() throws Exception {
        ListView list = openMessages();
        await(() -> list.getAdapter() != null);
        // The server stops after the list has loaded but before the second row's message was ever
        // fetched, so there is no copy to fall back on and the screen must toast and finish.
        server.stop();
        click(list, 1);
        Bericht lost = Robolectric.buildActivity(Bericht.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(lost::isFinishing);
        assertEquals(app.getString(R.string.ioexeption_berichten), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void attachmentIsDownloadedWithTheSessionCookie() throws Exception {
        Bericht bericht = open(20002).get();
        bericht.findViewById(R.id.attachment).performClick();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        // The expected header carries the value of the first cookie in MagisterApi's cookie store,
        // sent as the single Cookie header of the download request.
        String cookie = "SESSION_ID=" + MagisterApi.cookieManager.getCookieStore().getCookies().get(0).getValue();
        assertEquals(Collections.singletonList(new Pair<>("Cookie", cookie)), shadowOf(request).getRequestHeaders());
        assertEquals(server.url() + "/api/personen/4711/berichten/bijlagen/701", shadowOf(request).getUri().toString());

        // The request fetches the attachment's contents from the server.
        CookieHandler.setDefault(null);
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(request).getUri().toString()).openConnection();
        connection.setRequestProperty("Cookie", cookie);
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("Uitnodiging ouderavond 4 vwo"));
        }
    }

    @Test
    public void markUnreadMakesServerHoldItUnread() throws Exception {
        Bericht bericht = open(20001).get();
        // Checked before the menu click, so the later false can only come from mark-unread.
        assertTrue(held(20001).getBoolean("IsGelezen"));
        shadowOf(bericht).clickMenuItem(R.id.action_mark_unread);
        // messagesChanged turns true when the mark-unread call has finished, so it also signals
        // that the server data can be read.
        await(() -> MagisterApi.messagesChanged);
        assertFalse(held(20001).getBoolean("IsGelezen"));
    }

    @Test
    public void removeClosesAndMainScreenReloadsOnResume() throws Exception {
        ListView list = openMessages();
        await(() -> list.getAdapter() != null);
        click(list, 0);
        // The main screen goes to the background while Bericht is in front, so its later resume
        // can be checked for the reload.
        main.pause().stop();
        ActivityController<Bericht> bericht = show(shadowOf(app).getNextStartedActivity());
        shadowOf(bericht.get()).clickMenuItem(R.id.action_remove);
        await(() -> bericht.get().isFinishing());
        // The first row was message 20003, so removing it deletes it from the server data.
        assertNull(held(20003));
        assertTrue(MagisterApi.messagesChanged);
        bericht.pause().stop().destroy();

        settle();
        // Taken before the resume, so the reload can be detected as a new adapter instance.
        ListAdapter before = list.getAdapter();
        main.restart().start().resume();
        // Resuming clears the flag that the removal set, and the inbox is then reloaded without
        // the removed message.
        assertFalse(MagisterApi.messagesChanged);
        await(() -> list.getAdapter() != before);
        assertEquals(Arrays.asList("Proefwerk hoofdstuk 4 verplaatst (bold)|J. Janssen", "Uitnodiging ouderavond|H. de Bruijn"),
                rows(list));
    }

    @Test
    public void replyQuotesTheMessageToItsSender() throws Exception {
        Bericht bericht = open(20002).get();
        shadowOf(bericht).clickMenuItem(R.id.action_reply);
        BerichtCompose compose = next(BerichtCompose.class);
        // The expected subject has two spaces after "RE:", and the only recipient is the original
        // sender with the Id and name from the message.
        assertEquals("RE:  Uitnodiging ouderavond", ((EditText) compose.findViewById(R.id.subject)).getText().toString());
        List objects = ((ContactsCompletionView) compose.findViewById(R.id.to)).getObjects();
        assertEquals(1, objects.size());
        assertEquals(307, ((JSONObject) objects.get(0)).getInt("Id"));
        assertEquals("H. de Bruijn", ((JSONObject) objects.get(0)).getString("Naam"));
        // The quote: sender, date, the recipients, subject, then the text.
        String quote = ((EditText) compose.findViewById(R.id.message)).getText().toString();
        // (?s) lets ".*" span the multi-line rest of the body. The quote begins with two newlines
        // and a ----- separator, and the recipients are listed comma-separated.
        assertTrue(quote, quote.matches("(?s)\\n\\n-----\\nVan: H. de Bruijn\\nVerzonden: 10-12-2026\\n"
                + "Aan: Sanne de Vries, Daan Bakker\\nOnderwerp: Uitnodiging ouderavond\\n\\nHallo allemaal,\\n.*"));
    }

    @Test
    public void composeFindsRecipientsAndSendsOrShowsRefusal() throws Exception {
        openMessages();
        // The main screen's floating button opens an empty compose screen.
        main.get().findViewById(R.id.fab).performClick();
        BerichtCompose compose = next(BerichtCompose.class);
        ContactsCompletionView to = (ContactsCompletionView) compose.findViewById(R.id.to);
        to.setText("van");
        // With the cursor after the three typed characters, the whole text is the search query.
        to.setSelection(3);
        // The adapter appears once the search results arrive.
        await(() -> to.getAdapter() != null);
        // Pupils come first, then staff.
        assertEquals(2, to.getAdapter().getCount());
        assertEquals("Lotte van Dijk", ((JSONObject) to.getAdapter().getItem(0)).getString("Naam"));
        assertEquals("P. van der Linden", ((JSONObject) to.getAdapter().getItem(1)).getString("Naam"));
        // Picked from the suggestions as an input method commits a completion.
        to.showDropDown();
        // Completion position 1 picks the second suggestion, the staff member, whose Id 303 the
        // next assertion checks.
        to.onCommitCompletion(new CompletionInfo(1, 1, null));
        assertEquals(1, to.getObjects().size());
        assertEquals(303, ((JSONObject) to.getObjects().get(0)).getInt("Id"));

        ((EditText) compose.findViewById(R.id.message)).setText("Mag ik een dag uitstel?");
        // With an empty subject, sending is refused on the device: the refusal text shows and the
        // screen stays open.
        compose.findViewById(R.id.fab).performClick();
        settle();
        assertTrue(texts(compose.getWindow().getDecorView()).contains("Het bericht heeft geen onderwerp"));
        assertFalse(compose.isFinishing());

        ((EditText) compose.findViewById(R.id.subject)).setText("Uitstel boekverslag");
        compose.findViewById(R.id.fab).performClick();
        await(compose::isFinishing);
        // The new message is read back from the server data to check the fields the app posted.
        JSONObject sent = held(20006);
        assertEquals(2, sent.getInt("MapId"));
        assertEquals("Uitstel boekverslag", sent.getString("Onderwerp"));
        assertEquals(303, sent.getJSONArray("Ontvangers").getJSONObject(0).getInt("Id"));
        assertTrue(sent.getString("Inhoud").contains("Mag ik een dag uitstel?"));
    }

    @Test
    public void aMessageThatCantBeSentStaysOpenAndSaysSo() throws Exception {
        apiLoggedIn();
        // Built without extras, so it is a blank new message; its subject is set so that it passes
        // the subject check and fails only on sending.
        BerichtCompose compose = Robolectric.buildActivity(BerichtCompose.class).setup().get();
        ((EditText) compose.findViewById(R.id.subject)).setText("Uitstel boekverslag");
        server.stop();
        compose.findViewById(R.id.fab).performClick();
        settle();
        assertFalse(compose.isFinishing());
        // The failed send shows the unknownerror text, not the missing-subject text.
        assertTrue(texts(compose.getWindow().getDecorView()).contains(app.getString(R.string.unknownerror)));
    }

    @Test
    public void findLinkTakesTheFirstMatchingRel() throws Exception {
        // Two links share the Self rel, so the results show that findLink takes the first match in
        // array order and returns null for an absent rel or an empty array.
        JSONArray links = new JSONArray("[{Rel:'Content',Href:'/c'},{Rel:'Self',Href:'/a'},{Rel:'Self',Href:'/b'}]");
        assertEquals("/a", MagisterApi.findLink("Self", links));
        assertEquals("/c", MagisterApi.findLink("Content", links));
        assertNull(MagisterApi.findLink("Next", links));
        assertNull(MagisterApi.findLink("Self", new JSONArray()));
    }
}
