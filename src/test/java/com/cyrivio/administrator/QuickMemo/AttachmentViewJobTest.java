/*
 * Goes from the note catalog through the editor to the large attachment view, for a note with an
 * image, a video and an audio file. It checks what each position shows. Flings move between
 * positions and the audio button toggles a media player. Back finishes with RESULT_OK, and the
 * test then waits for the screen's threads and checks that every player ended.
 */
package com.cyrivio.administrator.QuickMemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyrivio.administrator.QuickMemo.main.NoteCatalogView;
import com.cyrivio.administrator.QuickMemo.main.NoteditViewAText;
import com.cyrivio.administrator.QuickMemo.main.NoteditViewATextViewBig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** An attachment viewed large, moved through with a fling. */
public class AttachmentViewJobTest extends AppTestBase {

    /**
     * Sends down, two moves at one and two thirds of the way, and up, 10 ms apart at y 400; from
     * 600 to 100 the moves land at 433.3 and 266.7.
     */
    private void fling(Activity screen, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        screen.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        screen.onTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, (fromX * 2 + toX) / 3, 400, 0));
        screen.onTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (fromX + toX * 2) / 3, 400, 0));
        screen.onTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, toX, 400, 0));
    }

    /**
     * The counter text, position slash count, e.g. 2/3.
     */
    private static String position(Activity screen) {
        return ((TextView) screen.findViewById(R.id.ivm_textID)).getText().toString();
    }

    /**
     * The drawable resource the background was made from, which tells play from pause.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void imageShowsVideoPlaysAudioPlaysAndPausesAndFlingMoves() throws Exception {
        File files = app.getExternalFilesDir(null);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Written as real 40x30 JPEGs so that a decoded bitmap can be checked.
        for (String name : new String[]{"tempphoto1.jpg", "minitempphoto1.jpg", "minitempvideo1.jpg"}) {
            try (OutputStream out = new FileOutputStream(new File(files, name))) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        assertTrue(new File(files, "tempvideo1.mp4").createNewFile());
        File sound = new File(files, "录音1.aac");
        assertTrue(sound.createNewFile());
        // ShadowMediaPlayer needs media info for a path before preparing it; this one lasts 3000
        // ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every player the screen creates, for the play check and the END check.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        master(true);
        grantStorage();
        // Types 1, 3 and 5 are expected to show as image, video and audio; attach turns the angles
        // into 0|#0|#0.
        attach(note(1, "旅行"), "tempphoto1.jpg|#tempvideo1.mp4|#录音1.aac",
                "minitempphoto1.jpg|#minitempvideo1.jpg|#minitempmusic1.jpg", "1|#3|#5");
        NoteCatalogView catalog = catalog();
        card(catalog.findViewById(R.id.catalog_recycler), 0).performClick();
        NoteditViewAText editor = open(nextStarted(catalog));

        card(editor.nimage_recyclerView, 0).performClick();
        ShadowActivity.IntentForResult started = nextStarted(editor);
        assertEquals(36, started.requestCode);
        // Taken before the large view opens, so that destroy can single out the threads it starts.
        Set<Thread> before = threads();
        NoteditViewATextViewBig big = open(started);
        assertEquals("1/3", position(big));
        assertEquals(View.VISIBLE, big.findViewById(R.id.bit_view_layout).getVisibility());
        // Waits for the bitmap and the changed flag; idling the main looper then runs posted work
        // before the drawable is read.
        Screens.await(() -> big.bitmap.bitmap != null && big.ischanged);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ImageView image = big.findViewById(R.id.bit_image);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(View.INVISIBLE, big.findViewById(R.id.bit_image_text).getVisibility());

        // Right to left moves forward one position.
        fling(big, 600, 100);
        assertEquals("2/3", position(big));
        assertEquals(View.VISIBLE, big.findViewById(R.id.video_view_layout).getVisibility());
        ShadowVideoView video = shadowOf((VideoView) big.findViewById(R.id.big_video));
        assertEquals(new File(files, "tempvideo1.mp4").getPath(), video.getVideoPath());
        // The video is expected to start on arrival, from the path in the files directory.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        fling(big, 600, 100);
        assertEquals("3/3", position(big));
        assertEquals(View.VISIBLE, big.findViewById(R.id.music_view_layout).getVisibility());
        assertEquals("录音1.aac", ((TextView) big.findViewById(R.id.music_text)).getText().toString());
        View play = big.findViewById(R.id.music_button_play);
        play.performClick();
        // Waits for the newest player to play instead of checking at once.
        Screens.await(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying());
        assertEquals(R.drawable.bt_voise_pause, background(play));
        // The pause is checked at once, without waiting.
        play.performClick();
        assertFalse(players.get(players.size() - 1).isPlaying());
        assertEquals(R.drawable.bt_voise_play, background(play));

        // Left to right moves back one position.
        fling(big, 100, 600);
        assertEquals("2/3", position(big));
        big.onBackPressed();
        assertTrue(big.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(big).getResultCode());
        // Waits until no new TimerThread or thread of the screen's class remains, before the
        // player states are read.
        destroy(big, before);
        // Every player created is expected to be in END.
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }
}
