/*
 * Builds the local recognition grammar's text. getContacts and getApps turn device data into
 * '|'-joined word lists, and importAssets reads a grammar asset and rewrites its two slot lines
 * with those lists.
 */
package com.meltebex.speechPlugin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the local grammar's slots with the contacts and the launchable apps of the device.
 * A slot is the line "$name = ...;" of the xbnf grammar, its words separated by '|'.
 */
public class GrammarHelper {

    private final Context context;

    public GrammarHelper(Context context) {
        this.context = context;
    }

    /**
     * 联系人姓名，以'|'分隔；没有或无法读取时为空
     */
    public String getContacts() {
        StringBuilder names = new StringBuilder();
        // The query needs READ_CONTACTS; without it the resolver throws SecurityException, which
        // is caught below. try-with-resources skips close when the cursor is null.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                appendWord(names, cursor.getString(0));
            }
        } catch (RuntimeException e) {
            Log.w(GrammarHelper.class.getSimpleName(), "getContacts: ", e);
        }
        return names.toString();
    }

    /**
     * 可启动应用的名称，以'|'分隔
     */
    public String getApps() {
        StringBuilder labels = new StringBuilder();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            appendWord(labels, resolveInfo.loadLabel(packageManager).toString());
        }
        return labels.toString();
    }

    /**
     * The asset's grammar with the contacts and apps in their slots; a null one keeps the asset's slot.
     */
    public String importAssets(String contacts, String apps, String assetPath) {
        String grammar;
        try (InputStream is = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = is.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
            }
            grammar = os.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Contacts are filled first, then apps. Each slot replaces only the first matching line.
        return fillSlot(fillSlot(grammar, "contacts", contacts), "apps", apps);
    }

    private static String fillSlot(String grammar, String slot, String words) {
        if (words == null) {
            return grammar;
        }
        // (?m) anchors ^ and $ at each line. For example, "$apps = old;" with words "Camera|Notes"
        // becomes "$apps = Camera|Notes;". A line like "$appsX = a;" does not match, because '='
        // must follow the name.
        Matcher matcher = Pattern.compile("(?m)^(\\$" + slot + "\\s*=).*;$").matcher(grammar);
        // quoteReplacement keeps any '$' or '\' inside names from being read as group references.
        return matcher.replaceFirst("$1 " + Matcher.quoteReplacement(words) + ";");
    }

    private static void appendWord(StringBuilder words, String word) {
        // Blank or null names are dropped and the rest are trimmed. So " Camera ", "", "Notes"
        // gives "Camera|Notes".
        if (word == null || word.trim().isEmpty()) {
            return;
        }
        if (words.length() > 0) {
            words.append('|');
        }
        words.append(word.trim());
    }
}
