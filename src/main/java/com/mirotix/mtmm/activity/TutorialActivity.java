/*
 * First-run walkthrough driven by a one-second Timer. Each tick goes through TutorialTimerTask
 * and, per advanceStep's note, reaches advanceStep on the main thread through handler, which
 * raises step and runs that step's animation. Step 3 cancels the timer and leaves the next and
 * done buttons, handled by listeners holding this activity, to move on. onDestroy cancels a timer
 * that is still running.
 */
package com.mirotix.mtmm.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.utils.DisplayUtils;

import java.util.Timer;

/**
 * TutorialActivity表示クラス
 * タイマーで1秒ごとにステップを進めるチュートリアルです
 * 1: 画面表示 2: 吹き出し表示 3: 次へボタン表示(タイマー停止) 4: 次へで他アプリ説明と完了ボタン
 */
public class TutorialActivity extends BaseActivity {
    //コンテキスト
    Context appContext = null;

    //吹き出し
    View balloonView;
    //他アプリ説明
    View otherAppView;
    //次へボタン
    private Button nextButton;

    //現在のステップ
    int step = 0;

    //Handler
    Handler handler = null;

    //ステップを進めるタイマー
    private Timer timer = null;

    /**
     * Does nothing when caller is null, like MangaTutorialActivity.getInstance.
     */
    public static void getInstance(Context caller) {
        if (caller != null) {
            Intent intent = new Intent();
            intent.setClass(caller, TutorialActivity.class);
            // NEW_TASK lets TopActivity start this from the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            caller.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        appContext = getApplicationContext();
        handler = new Handler();

        balloonView = findViewById(R.id.tutorialBalloon);
        otherAppView = findViewById(R.id.tutorialOtherApp);

        //次へボタン
        nextButton = (Button) findViewById(R.id.tutorialNextButton);
        nextButton.setOnClickListener(new TutorialNextClickListener(this));

        //完了ボタン
        Button doneButton = (Button) findViewById(R.id.tutorialDoneButton);
        doneButton.setOnClickListener(new TutorialDoneClickListener(this));

        //1秒ごとにステップを進める
        timer = new Timer();
        // First tick after 1 s, then one per second: step 1 comes at about 1 s, step 2 at 2 s and
        // step 3 at 3 s.
        timer.schedule(new TutorialTimerTask(this), 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        //タイマー停止
        if (timer != null) {
            timer.cancel();
            // purge drops the cancelled task from the queue, and clearing the field makes a
            // repeated cancel skip this block.
            timer.purge();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * タイマー1回分のステップ処理 (TutorialTimerRunnableからHandler上で呼ばれる)
     */
    final void advanceStep() {
        // step is incremented before the switch, so the first tick runs case 1. Ticks already
        // queued when the timer stopped reach step 4 or more and fall to default.
        step++;
        switch (step) {
            case 1:
                //画面をフェードイン
                ObjectAnimator.ofFloat(findViewById(R.id.tutorialRoot), "alpha", 0f, 1f)
                        .setDuration(300).start();
                break;
            case 2:
                //吹き出しを表示し、拡大の後に弾ませる
                balloonView.setVisibility(View.VISIBLE);
                // The bounce height is 10 dp converted to pixels, so it looks the same on every
                // density.
                int bounce = DisplayUtils.dpToPx(appContext, 10);
                AnimatorSet popSet = new AnimatorSet();
                popSet.playTogether(ObjectAnimator.ofFloat(balloonView, "scaleX", 0f, 1f),
                                    ObjectAnimator.ofFloat(balloonView, "scaleY", 0f, 1f));
                popSet.setDuration(300);
                AnimatorSet bounceSet = new AnimatorSet();
                bounceSet.playSequentially(
                        ObjectAnimator.ofFloat(balloonView, "translationY", 0f, -bounce),
                        ObjectAnimator.ofFloat(balloonView, "translationY", -bounce, 0f));
                // AnimatorSet.setDuration applies to each child, so the up and down moves take 150
                // ms each.
                bounceSet.setDuration(150);
                // bounceSet is not started here; it goes to the listener on popSet, so the bounce
                // follows the scale-up.
                popSet.addListener(new TutorialAnimationSetStarter(this, bounceSet));
                popSet.start();
                break;
            case 3:
                //タイマーを止めて次へボタンを表示
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                nextButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
