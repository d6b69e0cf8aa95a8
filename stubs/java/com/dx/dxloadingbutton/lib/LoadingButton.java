package com.dx.dxloadingbutton.lib;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.loadingbutton.anim.AnimationResult;
import app.loadingbutton.anim.AnimatorEndForwarder;
import app.loadingbutton.anim.ButtonStateFiveAction;
import app.loadingbutton.anim.ButtonStateSixAction;
import app.loadingbutton.anim.ButtonStateTwoAction;
import app.loadingbutton.anim.FailedAnimationEndAction;
import app.loadingbutton.anim.ResetVisualsAction;
import app.loadingbutton.anim.SuccessAnimationEndAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the loading button library, which no registry here serves, written from its callers
 * (app.loadingbutton.anim and HomeFragment): a rounded shape in the accent colour with the label,
 * a spinner while loading, a tick after success and a cross after failure.
 */
public class LoadingButton extends View {
    /** The idle state; 1 is starting to load, 2 loading, 5 succeeded, 6 failed. */
    public static int n0 = 0;
    private static final int ACCENT = 0xFF1565C0, SUCCESS = 0xFF2E7D32, FAILURE = 0xFFC62828;

    public int x = n0;
    /** The touch ripple: centre g0, h0 and radius i0, drawn with G at alpha D. */
    public float g0, h0, i0;
    public final Paint G = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float D = 0.3f;

    private final Paint shape = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private boolean resetAfterFailed;
    private Function1<AnimationResult, Unit> animationEndAction;
    private Animator animator;
    private ValueAnimator spinner;
    private float spin;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        G.setColor(Color.WHITE);
        G.setAlpha((int) (D * 255));
        label.setColor(Color.WHITE);
        label.setTextAlign(Paint.Align.CENTER);
        mark.setColor(Color.WHITE);
        mark.setStyle(Paint.Style.STROKE);
        mark.setStrokeWidth(6);
        setClickable(true);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setTextSize(float sp) {
        label.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    public void setResetAfterFailed(boolean reset) {
        resetAfterFailed = reset;
    }

    public boolean getResetAfterFailed() {
        return resetAfterFailed;
    }

    public void setAnimationEndAction(Function1<AnimationResult, Unit> action) {
        animationEndAction = action;
    }

    public Function1<AnimationResult, Unit> getAnimationEndAction() {
        return animationEndAction;
    }

    /** A tap on the idle button plays the ripple, and the click follows it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (x != n0 || !isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            g0 = event.getX();
            h0 = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            ValueAnimator ripple = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
            ripple.addUpdateListener(a -> {
                i0 = a.getAnimatedFraction() * getWidth();
                G.setAlpha((int) (D * 255 * (1 - a.getAnimatedFraction())));
                invalidate();
            });
            ripple.addListener(new AnimatorEndForwarder(new ResetVisualsAction(this)));
            ripple.start();
        }
        return true;
    }

    public void startLoading() {
        if (x != n0) {
            return;
        }
        x = 1;
        animator = step(300, new ButtonStateTwoAction(this));
        animator.start();
    }

    /** Starts or stops the spinner. */
    public void a(boolean start) {
        if (spinner != null) {
            spinner.cancel();
            spinner = null;
        }
        if (start) {
            spinner = ValueAnimator.ofFloat(0f, 360f).setDuration(1000);
            spinner.setRepeatCount(ValueAnimator.INFINITE);
            spinner.setInterpolator(new LinearInterpolator());
            spinner.addUpdateListener(a -> {
                spin = (float) a.getAnimatedValue();
                invalidate();
            });
            spinner.start();
        }
        invalidate();
    }

    public void loadingSuccessful() {
        finish(new ButtonStateFiveAction(this), new SuccessAnimationEndAction(this));
    }

    public void loadingFailed() {
        finish(new ButtonStateSixAction(this), new FailedAnimationEndAction(this));
    }

    /** Back to the idle button with its label. */
    public void b() {
        a(false);
        x = n0;
        i0 = 0f;
        invalidate();
    }

    private void finish(Function1 toState, Function1 end) {
        if (animator != null && animator.isStarted()) {
            animator.end();
        }
        a(false);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(step(200, toState), step(600, end));
        animator = set;
        set.start();
    }

    private ValueAnimator step(long duration, Function1 onEnd) {
        ValueAnimator step = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        step.addListener(new AnimatorEndForwarder(onEnd));
        return step;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), cx = w / 2, cy = h / 2, r = h / 4;
        shape.setColor(x == 5 ? SUCCESS : x == 6 ? FAILURE : ACCENT);
        float half = x == n0 ? cx : cy;
        canvas.drawRoundRect(cx - half, 0, cx + half, h, cy, cy, shape);
        if (x == n0) {
            canvas.drawText(text, cx, cy - (label.descent() + label.ascent()) / 2, label);
            canvas.drawCircle(g0, h0, i0, G);
        } else if (x == 2) {
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, spin, 270, false, mark);
        } else if (x == 5) {
            canvas.drawLine(cx - r, cy, cx - r / 3, cy + r * 2 / 3, mark);
            canvas.drawLine(cx - r / 3, cy + r * 2 / 3, cx + r, cy - r * 2 / 3, mark);
        } else if (x == 6) {
            canvas.drawLine(cx - r, cy - r, cx + r, cy + r, mark);
            canvas.drawLine(cx - r, cy + r, cx + r, cy - r, mark);
        }
    }
}
