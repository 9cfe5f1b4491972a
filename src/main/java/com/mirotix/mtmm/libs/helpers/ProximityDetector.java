package com.mirotix.mtmm.libs.helpers;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class ProximityDetector implements SensorEventListener {

  private ShakeListener listener; // リスナー
  private float threshold; // 閾値

  /**
   * コンストラクタ
   */
  public ProximityDetector() {
    this.listener = null;
    // The proximity reading is a distance in centimetres; anything below 10 counts as near.
    this.threshold = 10f;
  }

  /**
   * リスナーを登録
   *
   * @param listener
   * @param samplingPeriodUs
   *          センサ値解析を行う間隔 Ex) SensorManager.SENSOR_DELAY_GAME
   * @return　SENSOR_PROXIMITYが存在する場合trueを返す。
   */
  public boolean register(SensorManager manager, ShakeListener listener,
      int samplingPeriodUs) {

    boolean result = false;

    this.listener = listener;

    // Only the first proximity sensor is used. The listener is stored even when no sensor exists
    // and false is returned.
    List<Sensor> sensors = manager.getSensorList(Sensor.TYPE_PROXIMITY);
    if (sensors.size() > 0) {
      Sensor sensor = sensors.get(0);
      // A sensor that reports only near or far gives its maximum range as far.
      this.threshold = Math.min(this.threshold, sensor.getMaximumRange());
      manager.registerListener(this, sensor, samplingPeriodUs);
      result = true;
    }

    return result;
  }

  /**
   * リスナーを解除
   *
   * @param manager
   */
  public void unregister(SensorManager manager) {
    manager.unregisterListener(this);
    this.listener = null;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // Fires on every reading while near, not once per approach.
    if (event.values[0] < this.threshold) {
      this.listener.onShake();
    }
  }
}
