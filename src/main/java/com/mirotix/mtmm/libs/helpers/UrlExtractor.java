/*
 * Finds http and https URLs in text and returns each match with its text and offsets, in order.
 */
package com.mirotix.mtmm.libs.helpers;

import com.mirotix.mtmm.libs.data.IncludedUrlInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlExtractor {

  /**
   * Case-insensitive. A match runs from the scheme's colon up to a space, control character,
   * parenthesis, double quote, angle bracket or character from 0x7F to 0xFF, and it can be just
   * the scheme.
   */
  private static final Pattern URL_PATTERN = Pattern.compile(
      "(http|https):"                        // スキーマ
      + "([^\\x00-\\x20()\"<>\\x7F-\\xFF])*" // IRIコードポイントではない文字
      , Pattern.CASE_INSENSITIVE //大文字小文字は区別しない
      );

  public static List<IncludedUrlInfo> extractUrls(String engineFileBody){
    List<IncludedUrlInfo> includedUrlList = new ArrayList<>();
    Matcher urlMatcher = URL_PATTERN.matcher(engineFileBody);

    // 正規表現に一致しなくなるまで、ループ処理を継続する
    while ( urlMatcher.find() ){
      // URL 情報を抽出
      IncludedUrlInfo value = new IncludedUrlInfo();
      value.setUrl( urlMatcher.group() );
      // The end is exclusive: in "see http:abc (x)" the match "http:abc" has start 4 and end 12.
      value.setStartPosition( urlMatcher.start() );
      value.setEndPosition( urlMatcher.end() );

      // 発見したURL情報を終端に追加
      includedUrlList.add( value );
    }
    return includedUrlList;
  }
}
