/*
 * Reads application settings from two XML property resources on the class path and answers lookups
 * of dotted keys. One shared instance is built on the first lookup. The common file is loaded
 * first, and every key in the prod file then replaces or adds to it, so prod values win.
 * Same-package helpers call getNamespacedProperty, which joins section and key with a dot.
 */
package com.mirotix.mtmm.libs.helpers;

import java.io.IOException;
import java.util.Properties;
import java.util.Set;

/**
 * アプリの設定値を管理するクラス
 *
 */
public class AppConfig {

  // properties
  private Properties properties;

  // シングルトンパターン
  private static AppConfig _instance = null;

  /**
   * properties 読み込み
   *
   * @param path
   * @return
   */
  private Properties loadProperties(String path) {
    Properties prop = new Properties();
    try {
      // XML形式で読込
      prop.loadFromXML(AppConfig.class.getClassLoader().getResourceAsStream(
          path));
    } catch (IOException e) {
      // A read failure leaves an empty Properties, so lookups against it return null.
      Logger.logException(e);
    }
    return prop;
  }

  private AppConfig() {
    // 共通設定読込
    properties = loadProperties("data/properties/common.properties.xml");

    // 上書き設定読込
    Properties overwriteProperties = loadProperties("data/properties/prod.properties.xml");
    Set<Object> keys = overwriteProperties.keySet();
    for (Object key : keys) {
      properties.setProperty((String) key,
          overwriteProperties.getProperty((String) key));
    }
  }

  /**
   * 指定されたキーの値を返す。
   *
   * @param key
   * @return
   */
  private String readProperty(String key) {
    return properties.getProperty(key);
  }

  /**
   * 指定されたキーの値を返す。
   *
   * @param key
   * @return
   */
  private static String getSharedProperty(String key) {
    if (_instance == null) {
      // シングルトン生成
      _instance = new AppConfig();
    }
    return _instance.readProperty(key);
  }

  /**
   * プロパティを取得する
   *
   * @param propertyNamespace
   *          セクション名
   * @param propertyKey
   *          プロパティキー
   * @return
   */
  static String getNamespacedProperty(String propertyNamespace,
      String propertyKey) {
    // For example ("db", "version") looks up "db.version"; a missing key returns null.
    return getSharedProperty(propertyNamespace + "." + propertyKey);
  }

}
