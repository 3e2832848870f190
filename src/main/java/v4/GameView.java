/*
 * A Runnable posted while the view is attached calls step and invalidate every 16 ms. step moves
 * the runner and obstacles, ends the run on contact and saves a new best through the provider's
 * SharedPreferences, while taps jump or restart. setProvider must run before a run ends with a new
 * best, because preferences() calls provider.getContext().
 */
package v4;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import provider.WeakContextProvider;

/**
 * A runner jumps, on a tap, over obstacles that come faster and faster; touching one ends the run.
 * The world is WIDTH units wide, scaled to the view when drawn.
 */
public class GameView extends View {
    static final float WIDTH = 600, RUNNER_X = 50, RUNNER_SIZE = 40, OBSTACLE_WIDTH = 20, OBSTACLE_HEIGHT = 40;
    /**
     * Per frame: a jump at 15 peaks near 117.6 units, far above the 40-unit obstacles, and lands
     * 33 frames later; speed gains 2 every 1000 frames.
     */
    private static final float GRAVITY = 0.9f, JUMP_SPEED = 15, START_SPEED = 6, ACCELERATION = 0.002f;
    private static final long FRAME_MILLIS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private WeakContextProvider provider;
    /**
     * Left edges in world units; new ones are appended at WIDTH, so the last is the newest.
     */
    final List<Float> obstacles = new ArrayList<>();
    /**
     * gap is how far the newest obstacle must move from the right edge before the next one
     * appears.
     */
    float runnerY, velocity, speed, distance, gap;
    boolean over;
    int best;

    /**
     * Keeps reposting itself, also after game over so the end text is drawn, until
     * onDetachedFromWindow removes it.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step();
            invalidate();
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        restart();
    }

    public void setProvider(WeakContextProvider provider) {
        this.provider = provider;
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            best = preferences.getInt("best", 0);
        }
    }

    private SharedPreferences preferences() {
        Context context = provider.getContext();
        return context == null ? null : context.getSharedPreferences("trex_offline", Context.MODE_PRIVATE);
    }

    /**
     * Truncates: distance 3456.7 gives 345.
     */
    int score() {
        return (int) (distance / 10);
    }

    private void restart() {
        obstacles.clear();
        runnerY = velocity = distance = 0;
        speed = START_SPEED;
        over = false;
    }

    private void step() {
        if (over) {
            return;
        }
        speed += ACCELERATION;
        distance += speed;
        velocity -= GRAVITY;
        // Clamping gives exactly 0, which the runnerY == 0 checks rely on; zeroing velocity stops
        // gravity piling up while standing.
        runnerY = Math.max(0, runnerY + velocity);
        if (runnerY == 0) {
            velocity = 0;
        }
        obstacles.replaceAll(x -> x - speed);
        obstacles.removeIf(x -> x < -OBSTACLE_WIDTH);
        // With a gap of 350, the next obstacle spawns once the newest is left of 250; gap ranges
        // from 300 to 499.
        if (obstacles.isEmpty() || obstacles.get(obstacles.size() - 1) < WIDTH - gap) {
            obstacles.add(WIDTH);
            gap = 300 + random.nextInt(200);
        }
        for (float x : obstacles) {
            // The runner [50, 90] overlaps the obstacle [x, x + 20] when 30 < x < 90, and the
            // runner must also be lower than 40.
            if (x < RUNNER_X + RUNNER_SIZE && x + OBSTACLE_WIDTH > RUNNER_X && runnerY < OBSTACLE_HEIGHT) {
                over = true;
            }
        }
        if (over && score() > best) {
            best = score();
            SharedPreferences preferences = preferences();
            if (preferences != null) {
                preferences.edit().putInt("best", best).apply();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Jumps only from the ground, so there is no jump in mid-air; returning true keeps the
        // gesture's later events coming here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (over) {
                restart();
            } else if (runnerY == 0) {
                velocity = JUMP_SPEED;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A view 1200 px wide gives scale 2, so the runner spans 100 to 180 px; heights are
        // subtracted from ground because screen y grows downward.
        float scale = getWidth() / WIDTH, ground = getHeight() * 0.75f;
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(0, ground, getWidth(), ground, paint);
        canvas.drawRect(RUNNER_X * scale, ground - (runnerY + RUNNER_SIZE) * scale,
                (RUNNER_X + RUNNER_SIZE) * scale, ground - runnerY * scale, paint);
        paint.setColor(Color.rgb(46, 125, 50));
        for (float x : obstacles) {
            canvas.drawRect(x * scale, ground - OBSTACLE_HEIGHT * scale, (x + OBSTACLE_WIDTH) * scale, ground, paint);
        }
        paint.setColor(Color.BLACK);
        paint.setTextSize(20 * scale);
        canvas.drawText("Score " + score() + "   Best " + best, 10 * scale, 30 * scale, paint);
        if (over) {
            canvas.drawText("Game over - tap to play again", 150 * scale, ground / 2, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }
}
