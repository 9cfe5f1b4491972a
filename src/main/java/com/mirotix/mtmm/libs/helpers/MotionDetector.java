/*
 * Detects device shaking along each axis from accelerometer samples. It keeps a sliding window of
 * the last 50 samples with running sums. After each sample, it compares each axis's summed
 * absolute deviation from the window mean with the threshold and reports the axes that exceed it
 * to the MotionListener as flags. register resets the window and attaches to the first
 * accelerometer.
 */
package com.mirotix.mtmm.libs.helpers;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.LinkedList;
import java.util.List;

/**
 * デバイスフリック動作の検出クラス
 */
public class MotionDetector implements SensorEventListener {
  private MotionListener listener = null;
  private int threshold = 400; // 閾値（大きくするとフリックがより大きい動作として検出
  private LinkedList<float[]> history = new LinkedList<float[]>(); // 履歴
  private float[] sums = { 0, 0, 0 }; // 合計

  /**
   * リスナーを登録
   *
   * @param listener
   * @param samplingPeriodUs
   * @return
   */
  public boolean register(SensorManager manager, MotionListener listener,
      int samplingPeriodUs) {

    boolean result = false;
    this.listener = listener;

    history.clear();
    // Resetting here keeps samples from an earlier registration out of the new window.
    sums = new float[] { 0, 0, 0 };

    List<Sensor> sensors = manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
    if (sensors.size() > 0) {
      Sensor sensor = sensors.get(0);
      manager.registerListener(this, sensor, samplingPeriodUs);
      result = true;
    }

    return result;
  }

  /**
   * リスナーの解除
   *
   * @param manager
   */
  public void unregister(SensorManager manager) {
    manager.unregisterListener(this);
    this.listener = null;
  }

  /**
   * @param threshold確認する閾値
   */
  public void setThreshold(int threshold) {
    this.threshold = threshold;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onSensorChanged(SensorEvent event) {

    float[] sample = event.values;
    sums[0] += sample[0];
    sums[1] += sample[1];
    sums[2] += sample[2];
    // A copy is stored so the window does not share the event's array.
    history.add(sample.clone());
    // Beyond 50 entries the oldest sample is dropped and subtracted, so the sums match the window.
    // The window is never empty when dividing below.
    if (history.size() > 50) {
      sample = history.removeFirst();
      sums[0] -= sample[0];
      sums[1] -= sample[1];
      sums[2] -= sample[2];
    }

    float aveX = sums[0] / history.size(); // 平均値X
    float aveY = sums[1] / history.size(); // 平均値Y
    float aveZ = sums[2] / history.size(); // 平均値Z
    float devX = 0; // 偏差X
    float devY = 0; // 偏差Y
    float devZ = 0; // 偏差Z
    for (int i = 0; i < history.size(); ++i) {
      sample = history.get(i);
      devX += Math.abs(sample[0] - aveX);
      devY += Math.abs(sample[1] - aveY);
      devZ += Math.abs(sample[2] - aveZ);
    }

    int type = 0; // モーション方向
    // Each axis gets its own hex digit: deviations of 450 on X and 500 on Z against the default
    // 400 give 0x101.
    if (devX > threshold) {
      type |= 0x01;
    }
    if (devY > threshold) {
      type |= 0x10;
    }
    if (devZ > threshold) {
      type |= 0x100;
    }

    if (type != 0 && listener != null) {
      listener.onMotion(type);
    }
  }
}
