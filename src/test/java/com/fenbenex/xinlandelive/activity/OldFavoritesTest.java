package com.fenbenex.xinlandelive.activity;

import com.fenbenex.xinlandelive.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The favourites of the old app's database (sstar.db, where the old app kept it) move to the
 * server on the first start of a logged-in user, and the old file goes.
 */
public class OldFavoritesTest extends AppTest {
    private static final File OLD = new File("/data/data/com.fenbenex.xinlandelive/databases/sstar.db");

    /** Before the app starts, as after an upgrade: rooms 1002 and 1005 of 13800000001, 1003 of another user. */
    @BeforeClass
    public static void oldDatabase() throws Exception {
        OLD.getParentFile().mkdirs();
        try (InputStream in = OldFavoritesTest.class.getResourceAsStream("/sstar.db")) {
            Files.copy(in, OLD.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The folders made for it go too (a folder that is not empty stays). */
    @AfterClass
    public static void removeFolders() {
        for (File folder = OLD.getParentFile(); folder.getParentFile() != null; folder = folder.getParentFile()) {
            folder.delete();
        }
    }

    @Test
    public void oldFavouritesGoToTheServerAndTheOldFileIsDeleted() {
        loginAs("13800000001");
        Robolectric.buildActivity(EntryActivity.class).setup();
        waitUntil(() -> !OLD.exists());

        assertEquals("1002,1005", server.received("user/add_favorite_cast_room").get("cast_room_num"));
        JsonArray favorites = server.data.getAsJsonObject("favorites").getAsJsonArray("13800000001");
        assertTrue(favorites.contains(new JsonPrimitive("1002")) && favorites.contains(new JsonPrimitive("1005")));
        assertFalse(new File(OLD.getPath() + "-journal").exists());
    }
}
