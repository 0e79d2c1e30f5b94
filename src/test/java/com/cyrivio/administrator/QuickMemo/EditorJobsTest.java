/*
 * Tests the note editor opened from the catalog: typed text, photos from the camera or the album,
 * videos from the camera or the gallery, sound from the recorder or the audio gallery, and
 * deleting attachments after a dialog. Each source has its own request code, 30 to 35, and is
 * saved as type "1" to "6" in note_IVMtype, next to its path in note_IVMfilename, with "|#"
 * between several entries. Every test opens the editor through the catalog with openEditor and
 * ends with closeEditor, so the editor's result goes back to the catalog before the saved note is
 * read from the database.
 */
package com.cyrivio.administrator.QuickMemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrivio.administrator.QuickMemo.main.NoteCatalogView;
import com.cyrivio.administrator.QuickMemo.main.NoteditViewAText;
import com.cyrivio.administrator.QuickMemo.master.Cnote;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Editing a note's text and its photo, video and audio attachments. */
public class EditorJobsTest extends AppTestBase {

    /**
     * Both fields are set by openEditor and read by closeEditor, so a test must open before it
     * closes.
     */
    private NoteCatalogView catalog;
    private ShadowActivity.IntentForResult opened;

    /** Opens the first note from the catalog, as the user does. */
    private NoteditViewAText openEditor() throws Exception {
        // Tests that need attachments seed note 1 before this call, because the first card is
        // always the one opened.
        master(true);
        grantStorage();
        catalog = catalog();
        card(catalog.findViewById(R.id.catalog_recycler), 0).performClick();
        opened = nextStarted(catalog);
        return open(opened);
    }

    /** Back in the editor saves the note; the catalog takes the result. */
    private Cnote closeEditor(NoteditViewAText editor) {
        // The title bar button is the editor's back. It finishes with data_return 12, while the
        // plan editor returns 10.
        editor.findViewById(R.id.tileButton).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(12, shadowOf(editor).getResultIntent().getIntExtra("data_return", 0));
        // Delivers the editor's result to the catalog. notes().get(0) then reads the row that
        // openEditor opened.
        returnTo(catalog, opened, editor);
        return notes().get(0);
    }

    /**
     * Writes a 40x30 solid-colour bitmap as a JPEG at quality 90 and closes the stream, so each
     * call needs a fresh stream.
     */
    private static void writeJpeg(OutputStream out) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /**
     * Returns the same File so that calls can be chained into a path.
     */
    private File jpeg(File file) throws IOException {
        writeJpeg(new FileOutputStream(file));
        return file;
    }

    /**
     * Joins the texts of every attachment card in adapter order, so a test can look for an icon
     * marker or a file name on any card.
     */
    private static List<String> attachments(NoteditViewAText editor) {
        RecyclerView list = editor.nimage_recyclerView;
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.addAll(Screens.texts(card(list, i)));
        }
        return texts;
    }

    /**
     * Opens a media panel and presses one of its buttons. The main looper is idled between the two
     * clicks so that anything posted by the first click runs before the second. Returns null when
     * nothing was started for a result.
     */
    private static ShadowActivity.IntentForResult press(NoteditViewAText editor, int panelButton, int button) {
        editor.findViewById(panelButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(button).performClick();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    @Test
    public void typedTextIsSavedOnBackAndShownOnTheCard() throws Exception {
        note(1, "");
        NoteditViewAText editor = openEditor();
        ((EditText) editor.findViewById(R.id.edit_view_edit_input_text1)).setText("记得带伞");
        assertEquals("记得带伞", closeEditor(editor).note_text);
        assertTrue(Screens.texts(card(catalog.findViewById(R.id.catalog_recycler), 0)).contains("记得带伞"));
    }

    @Test
    public void photoFromTheCameraJoinsTheAttachments() throws Exception {
        NoteditViewAText editor = openEditor();
        // Button2 opens the photo panel, and imagevideo_button1 is its camera action.
        ShadowActivity.IntentForResult camera = press(editor, R.id.edit_view_edit_button2, R.id.imagevideo_button1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Request code 30 pairs with type "1", checked when the note is saved.
        assertEquals(30, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.cyrivio.administrator.QuickMemo.main.fileprovider", output.getAuthority());
        // Writes a real JPEG to the output uri as a camera app would. RESULT_OK then carries no
        // data, because the photo is already at the uri.
        writeJpeg(app.getContentResolver().openOutputStream(output));
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);

        assertTrue(attachments(editor).contains("[imageicon]"));
        // The editor writes a thumbnail of the captured photo under photofilemini.
        assertTrue(new File(app.getExternalFilesDir(null), editor.photofilemini).length() > 0);
        // The counter is refreshed later, so the test waits for "1/10" (one of at most ten
        // photos).
        Screens.await(() -> ((TextView) editor.findViewById(R.id.edit_view_text5)).getText().toString().startsWith("图片：1/10张"));
        Cnote saved = closeEditor(editor);
        assertEquals("1", saved.note_IVMtype);
        assertEquals(editor.photofilename, saved.note_IVMfilename);
        assertEquals(1, saved.imagenum);
    }

    @Test
    public void albumPhotosLoadThreeAtATime() throws Exception {
        NoteditViewAText editor = openEditor();
        ShadowActivity.IntentForResult picker = press(editor, R.id.edit_view_edit_button2, R.id.imagevideo_button2);
        // The album picker is the multi-image selector activity, with request code 31.
        assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", picker.intent.getComponent().getClassName());
        assertEquals(31, picker.requestCode);
        ArrayList<String> chosen = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            chosen.add(jpeg(new File(app.getCacheDir(), "DCIM_" + i + ".jpg")).getPath());
        }
        // Ten real JPEG paths are returned under "select_result", the key that the picker's result
        // uses here.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", chosen));

        View loading = editor.findViewById(R.id.loaded_layout);
        // When at least three items are in, there are exactly three and the loading overlay is
        // still showing, so the photos load in batches of three. Ten photos load as 3, 3, 3 and 1.
        Screens.awaitOneByOne(() -> editor.nimage_recyclerView.getAdapter().getItemCount() >= 3);
        assertEquals(3, editor.nimage_recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, loading.getVisibility());
        Screens.await(() -> editor.nimage_recyclerView.getAdapter().getItemCount() == 10
                && loading.getVisibility() == View.INVISIBLE);
        Cnote saved = closeEditor(editor);
        // Ten "2" types joined by "|#". The stored names are the album paths themselves, in the
        // order they were chosen.
        assertEquals(String.join("|#", Collections.nCopies(10, "2")), saved.note_IVMtype);
        assertEquals(String.join("|#", chosen), saved.note_IVMfilename);
    }

    @Test
    public void videoFromTheCameraJoinsWithAFrameThumbnail() throws Exception {
        NoteditViewAText editor = openEditor();
        // Button3 opens the video panel, imagevideo_button3 is its camera action, and the request
        // code is 32.
        ShadowActivity.IntentForResult camera = press(editor, R.id.edit_view_edit_button3, R.id.imagevideo_button3);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        assertEquals(32, camera.requestCode);
        // The editor has already chosen videofilename, so the test can find the file behind the
        // output uri.
        File video = new File(app.getExternalFilesDir(null), editor.videofilename);
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        // Registers a 64x48 frame for this path at time 1, so that MediaMetadataRetriever can make
        // the thumbnail.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);

        assertTrue(attachments(editor).contains("[videoicon]"));
        // The frame is saved as the video's thumbnail under videofilemini.
        assertTrue(new File(app.getExternalFilesDir(null), editor.videofilemini).length() > 0);
        Cnote saved = closeEditor(editor);
        assertEquals("3", saved.note_IVMtype);
        assertEquals(1, saved.videonum);
    }

    @Test
    public void videoFromTheGalleryIsResolvedToItsPath() throws Exception {
        // Registers the content uri with its file path in MediaGallery and installs that provider
        // under the "media" authority. A query on the picked uri then returns the path in its DATA
        // column.
        File video = new File(app.getCacheDir(), "holiday.mp4");
        assertTrue(video.createNewFile());
        Uri item = Uri.parse("content://media/external/video/media/7");
        MediaGallery.paths.put(item, video.getPath());
        Robolectric.setupContentProvider(MediaGallery.class, "media");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));

        NoteditViewAText editor = openEditor();
        ShadowActivity.IntentForResult gallery = press(editor, R.id.edit_view_edit_button3, R.id.imagevideo_button4);
        // The gallery is an ACTION_PICK intent with request code 33, and its answer is the content
        // uri as data.
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(33, gallery.requestCode);
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(item));

        assertTrue(attachments(editor).contains("[videofoldericon]"));
        Cnote saved = closeEditor(editor);
        assertEquals("4", saved.note_IVMtype);
        // The note stores the path resolved from the uri, not the uri, as type "4".
        assertEquals(video.getPath(), saved.note_IVMfilename);
    }

    @Test
    public void soundFromTheRecorderAfterThePermission() throws Exception {
        NoteditViewAText editor = openEditor();
        // Button4 opens the sound panel. Its recorder action first asks for RECORD_AUDIO with
        // request code 123.
        editor.findViewById(R.id.edit_view_edit_button4).performClick();
        editor.findViewById(R.id.imagevideo_button5).performClick();
        Screens.await(() -> shadowOf(editor).getLastRequestedPermission() != null);
        assertEquals(123, shadowOf(editor).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // 0 is PackageManager.PERMISSION_GRANTED, and the shadow grant makes later permission
        // checks agree.
        editor.onRequestPermissionsResult(123, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        ShadowActivity.IntentForResult recorder = null;
        // Skips any other intents started for a result until the recorder's RECORD_SOUND intent
        // shows up.
        while (recorder == null || !"android.provider.MediaStore.RECORD_SOUND".equals(recorder.intent.getAction())) {
            recorder = nextStarted(editor);
        }
        assertEquals(34, recorder.requestCode);
        File recording = new File(app.getCacheDir(), "recording.aac");
        try (OutputStream out = new FileOutputStream(recording)) {
            out.write("sound".getBytes());
        }
        shadowOf(editor).receiveResult(recorder.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(recording)));

        assertTrue(attachments(editor).contains("[music2icon]"));
        assertTrue(attachments(editor).contains(editor.musicfilename));
        // The recording is copied into the external files directory as musicfilename. Its length
        // of 5 equals the five bytes of "sound".
        assertEquals(5, new File(app.getExternalFilesDir(null), editor.musicfilename).length());
        Cnote saved = closeEditor(editor);
        assertEquals("5", saved.note_IVMtype);
        assertEquals(1, saved.voisenum);
    }

    @Test
    public void audioFromTheGalleryJoinsTheAttachments() throws Exception {
        File song = new File(app.getCacheDir(), "song.mp3");
        assertTrue(song.createNewFile());
        NoteditViewAText editor = openEditor();
        // Without a recorder app the recording can't start, and the other actions stay open.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app).checkActivities(true);
        assertNull(press(editor, R.id.edit_view_edit_button4, R.id.imagevideo_button5));
        shadowOf(app).checkActivities(false);
        // The audio gallery is imagevideo_button6, with request code 35, and it targets the
        // external audio content uri.
        ShadowActivity.IntentForResult gallery = press(editor, R.id.edit_view_edit_button4, R.id.imagevideo_button6);
        assertEquals(35, gallery.requestCode);
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));

        assertTrue(attachments(editor).containsAll(Arrays.asList("[musicfoldericon]", "song.mp3")));
        Cnote saved = closeEditor(editor);
        assertEquals("6", saved.note_IVMtype);
        // A file uri answer is stored as the file's path, with type "6".
        assertEquals(song.getPath(), saved.note_IVMfilename);
    }

    /**
     * Writes each named JPEG and a thumbnail with the "mini" prefix, then attaches them all to
     * note 1 as type "1". For "a.jpg" and "b.jpg" this gives "a.jpg|#b.jpg",
     * "minia.jpg|#minib.jpg" and "1|#1".
     */
    private Cnote noteWithPhotos(String... names) throws IOException {
        List<String> minis = new ArrayList<>();
        for (String name : names) {
            jpeg(new File(app.getExternalFilesDir(null), name));
            minis.add("mini" + name);
            jpeg(new File(app.getExternalFilesDir(null), "mini" + name));
        }
        return attach(note(1, ""), String.join("|#", names), String.join("|#", minis),
                String.join("|#", java.util.Collections.nCopies(names.length, "1")));
    }

    /**
     * Finds the delete button on that attachment card. The title is "删除该照片、视频、音频文件" while other
     * items remain and "清空便签照片、视频、音频内容" for the only one.
     */
    private static void confirmDelete(NoteditViewAText editor, int position, String title) {
        confirmDelete(card(editor.nimage_recyclerView, position).findViewById(R.id.image_edit_del_button), title);
    }

    @Test
    public void deletingAnAttachmentAsksThenRemovesItAndItsFiles() throws Exception {
        noteWithPhotos("tempphotoA.jpg", "tempphotoB.jpg");
        Set<Thread> before = threads();
        NoteditViewAText editor = openEditor();
        assertEquals(2, editor.nimage_recyclerView.getAdapter().getItemCount());
        // Keeps a reference to the first card's button so that it can be tapped again after its
        // item has been removed.
        View leaving = card(editor.nimage_recyclerView, 0).findViewById(R.id.image_edit_del_button);
        confirmDelete(leaving, "删除该照片、视频、音频文件");
        // A second tap on the item that is leaving the list does nothing.
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        leaving.performClick();
        // No new dialog appears, so the latest dialog is still the confirmation that was already
        // answered.
        assertEquals(asked, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, editor.nimage_recyclerView.getAdapter().getItemCount());
        assertTrue(attachments(editor).contains("1"));
        // Both the photo and its thumbnail are deleted from the external files directory.
        assertFalse(new File(app.getExternalFilesDir(null), "tempphotoA.jpg").exists());
        assertFalse(new File(app.getExternalFilesDir(null), "minitempphotoA.jpg").exists());
        assertEquals("tempphotoB.jpg", closeEditor(editor).note_IVMfilename);
        destroy(editor, before);
    }

    @Test
    public void deletingTheOnlyAttachmentEmptiesTheList() throws Exception {
        noteWithPhotos("tempphotoA.jpg");
        NoteditViewAText editor = openEditor();
        confirmDelete(editor, 0, "清空便签照片、视频、音频内容");
        // With no attachments left, the whole attachment list is hidden.
        assertEquals(View.INVISIBLE, editor.nimage_recyclerView.getVisibility());
        assertFalse(new File(app.getExternalFilesDir(null), "tempphotoA.jpg").exists());
        Cnote saved = closeEditor(editor);
        assertEquals("", saved.note_IVMfilename);
        assertEquals(0, saved.imagenum);
    }
}
