/*
 * Plays games on the roll screen under Robolectric with a fake accelerometer and a registered dice
 * tone. playing must add the sensor and the tone's media info before the game is opened from the
 * main list, so the screen finds an accelerometer to listen to and a tone it can prepare. A roll,
 * started by the play button or a strong reading, disables the button until rollOut has advanced
 * the main looper. Tapping dice moves them between the result and saved grids, and faces are
 * compared by bitmap identity to show a dice keeps its face.
 */
package mlz.customdice.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class PlayTest extends AppTest {

    /**
     * One accelerometer instance is both added to the sensor manager and set on every built event,
     * so readings come from the sensor the screen listens to.
     */
    final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    /** Opens a game from the main list, on a phone with an accelerometer and the tone to play. */
    PlayActivity play(String game) {
        return playing(game).get();
    }

    ActivityController<PlayActivity> playing(String game) {
        Context context = RuntimeEnvironment.getApplication();
        sensors().addSensor(accelerometer);
        // Media info with a duration of 300 ms and no preparation delay lets the shadow player
        // open the tone's resource URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.dice_tone),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        MainActivity main = startMain();
        row(main, R.id.listview_main, game).performClick();
        // Clicking a game that does not ask starts the play screen; the controller is returned so
        // tests can pause and resume it.
        return launch(main, PlayActivity.class);
    }

    static ShadowSensorManager sensors() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    /** The phone's accelerometer sends a reading to the registered listeners. */
    void reading(float x, float y, float z) {
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{x, y, z}).build());
    }

    static void rollOut() {
        // 2.5 s of main-looper time lets the roll's delayed steps run, and idle then runs what
        // they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        idle();
    }

    static ImageView cell(PlayActivity play, int gridId, int position) {
        // Returns the child at the given position, which these grids hold as an ImageView.
        return (ImageView) ((GridView) play.findViewById(gridId)).getChildAt(position);
    }

    static Bitmap face(ImageView cell) {
        return ((BitmapDrawable) cell.getDrawable()).getBitmap();
    }

    static int saved(PlayActivity play) {
        return ((GridView) play.findViewById(R.id.diceSavedGridview)).getAdapter().getCount();
    }

    @Test
    public void rollShowsOneOfItsOwnSidesOnEveryDice() {
        PlayActivity play = play("Decision dice");

        play.findViewById(R.id.play).performClick();
        // The button stays disabled while the roll runs.
        assertFalse(play.findViewById(R.id.play).isEnabled());
        rollOut();

        assertTrue(play.findViewById(R.id.play).isEnabled());
        for (int i = 0; i < 2; i++) {
            Bitmap face = face(cell(play, R.id.diceResultGridview, i));
            // Each of Decision dice's two result cells shows the very bitmap of one side of its
            // own dice, found through diceNoList.
            assertTrue(play.diceSides.get(play.diceNoList.get(i)).stream().anyMatch(side -> side.diceSidePicture == face));
        }
    }

    @Test
    public void shakeRollsAndStillReadingsDoNot() {
        PlayActivity play = play("Colour dice");
        View button = play.findViewById(R.id.play);

        reading(0, 0, 9.81f);
        reading(0, 0, 9.81f);
        // A magnitude of 10 for (0, 6, 8), close to gravity like the resting readings, is a tilt,
        // not a shake.
        reading(0, 6, 8);
        assertTrue(button.isEnabled());

        // (20, 15, 9.81) has a magnitude near 26.9, far above gravity, and starts a roll.
        reading(20, 15, 9.81f);
        assertFalse(button.isEnabled());
        rollOut();
        assertTrue(button.isEnabled());
    }

    @Test
    public void rollEndingAfterTheScreenIsLeftListensOnlyWhenItComesBack() {
        ActivityController<PlayActivity> controller = playing("Colour dice");

        controller.get().findViewById(R.id.play).performClick();
        controller.pause();
        rollOut();
        // A roll that ends while the screen is paused must not register the listener again.
        assertTrue(sensors().getListeners().isEmpty());
        controller.resume();
        assertFalse(sensors().getListeners().isEmpty());
    }

    @Test
    public void shakeIsReportedOnceForItsReadings() {
        // A one-element array so the lambda can count shakes.
        int[] shakes = {0};
        ShakeEventListener listener = new ShakeEventListener();
        listener.setOnShakeListener(() -> shakes[0]++);
        // The reading swings strongly back and forth three times, yet the listener reports it as
        // one shake.
        for (float x : new float[]{0, 20, -20, 20, 0}) {
            listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{x, 0, 9.81f}).build());
        }
        assertEquals(1, shakes[0]);
    }

    @Test
    public void diceSetAsideStaysThroughARollAndComesBackWithItsFace() {
        PlayActivity play = play("Decision dice");
        Bitmap face = face(cell(play, R.id.diceResultGridview, 0));

        cell(play, R.id.diceResultGridview, 0).performClick();
        idle();
        // The tapped dice moves to the saved grid and the put-back button appears.
        assertEquals(1, saved(play));
        assertEquals(View.VISIBLE, play.findViewById(R.id.putAllDiceBack).getVisibility());
        play.findViewById(R.id.play).performClick();
        rollOut();

        // Its result slot stays in place but invisible through the roll, and the saved cell keeps
        // the same bitmap.
        assertEquals(View.INVISIBLE, cell(play, R.id.diceResultGridview, 0).getVisibility());
        assertSame(face, face(cell(play, R.id.diceSavedGridview, 0)));

        cell(play, R.id.diceSavedGridview, 0).performClick();
        idle();
        assertEquals(0, saved(play));
        // Tapping the saved dice returns it to its old slot with the same face, and the button
        // hides again when nothing is saved.
        assertEquals(View.VISIBLE, cell(play, R.id.diceResultGridview, 0).getVisibility());
        assertSame(face, face(cell(play, R.id.diceResultGridview, 0)));
        assertEquals(View.INVISIBLE, play.findViewById(R.id.putAllDiceBack).getVisibility());
    }

    @Test
    public void putAllDiceBack() {
        PlayActivity play = play("Decision dice");
        Bitmap first = face(cell(play, R.id.diceResultGridview, 0));
        Bitmap second = face(cell(play, R.id.diceResultGridview, 1));
        cell(play, R.id.diceResultGridview, 0).performClick();
        cell(play, R.id.diceResultGridview, 1).performClick();
        idle();
        assertEquals(2, saved(play));

        // One button returns every saved dice to its own slot with its face.
        play.findViewById(R.id.putAllDiceBack).performClick();
        idle();

        assertEquals(0, saved(play));
        assertSame(first, face(cell(play, R.id.diceResultGridview, 0)));
        assertSame(second, face(cell(play, R.id.diceResultGridview, 1)));
        assertEquals(View.INVISIBLE, play.findViewById(R.id.putAllDiceBack).getVisibility());
    }

    @Test
    public void toneFollowsTheMenu() {
        PlayActivity play = play("Colour dice");

        play.findViewById(R.id.play).performClick();
        // The tone is on by default and starts with a roll.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(play.mp).getState());
        rollOut();

        play = play("Colour dice");
        // The menu item turns the tone off, so the next roll leaves the player prepared but not
        // started.
        play.onOptionsItemSelected(play.toneMenuItem);
        play.findViewById(R.id.play).performClick();
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(play.mp).getState());
    }

    @Test
    public void gameWithoutPicturesLeadsToItsEditScreen() {
        DatabaseHelper.addDiceGame(db(), "Empty", false);
        // A game whose only dice row has a null picture counts as having no pictures.
        DatabaseHelper.addDicePicture(db(), "Empty", 1, null);
        PlayActivity play = play("Empty");

        assertEquals(View.VISIBLE, play.findViewById(R.id.no_dice_layout).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.play).getVisibility());
        // Cleared first, so the assertion shows the button itself sets the game's name.
        CurrentData.name = null;
        play.findViewById(R.id.goToSettings).performClick();
        assertEquals("Empty", CurrentData.name);
        assertEquals(ModifyActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());

        play = play("Empty");
        CurrentData.name = null;
        // The menu item leads to the edit screen the same way as the button.
        shadowOf(play).clickMenuItem(R.id.go_to_settings);
        assertEquals("Empty", CurrentData.name);
        assertEquals(ModifyActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }
}
