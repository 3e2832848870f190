/*
 * Drives GameView inside TRexOfflineActivity by advancing the main looper, which runs its 16 ms
 * frames, and reads the view's fields and score directly.
 */
package v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.solvito.trex_offline.TRexOfflineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("trex_offline", 0);

    /**
     * The game is the first child of the activity's content view.
     */
    private static GameView start() {
        TRexOfflineActivity activity = Robolectric.buildActivity(TRexOfflineActivity.class).setup().get();
        return (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void tap(GameView game) {
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * With no taps, the first obstacle reaches the runner after about 85 frames, so 5 s ends the
     * run with a score of about 51, which is saved as best.
     */
    @Test
    public void leftAloneTheRunEndsAndItsScoreIsKept() {
        GameView game = start();
        run(5000);
        assertTrue(game.over);
        assertTrue(game.score() > 0);
        assertEquals(game.score(), prefs.getInt("best", 0));
    }

    @Test
    public void timedTapsJumpObstaclesAndAShorterNewRunKeepsTheBest() {
        GameView game = start();
        // A tap while an obstacle's left edge is 0 to 60 units ahead of the runner's front clears
        // it; 600 frames give a distance near 3960 and a score near 396, above 300.
        for (int frame = 0; frame < 600; frame++) {
            for (float x : game.obstacles) {
                float ahead = x - GameView.RUNNER_X - GameView.RUNNER_SIZE;
                if (ahead >= 0 && ahead < 60 && game.runnerY == 0) {
                    tap(game);
                    break;
                }
            }
            run(16);
        }
        assertFalse(game.over);
        assertTrue(game.score() > 300);

        // Left alone, the run ends; a tap starts a new one at score 0, which ends lower, so the
        // saved best stays.
        run(5000);
        assertTrue(game.over);
        int best = prefs.getInt("best", 0);
        tap(game);
        assertFalse(game.over);
        assertEquals(0, game.score());
        run(5000);
        assertTrue(game.over);
        assertEquals(best, prefs.getInt("best", 0));
    }
}
