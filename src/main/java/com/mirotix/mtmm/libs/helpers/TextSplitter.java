/*
 * Builds a space-separated list of every substring of charCount characters, each one starting one
 * character after the last.
 */
package com.mirotix.mtmm.libs.helpers;

public class TextSplitter  {

  /**
   * 指定文字数(charCount)の部分文字列を1文字ずつずらして取り出し、空白区切りで連結します。
   * @param str
   * @param charCount
   * @return
   */
  public static String split(String str, int charCount){
    String result = null;

    result = splitText(str, charCount);

    return result;
  }

  private static String splitText(String str, int charCount){
    StringBuilder resultText = new StringBuilder();
    int length = str.length();

    if(length < 1){
      resultText.append("");
    } else {
      // Longer text yields length - charCount + 1 windows, so "abcde" with 2 gives "ab bc cd de";
      // the last window is appended on the final pass. Text of 1 to charCount characters is
      // returned whole, and empty text as empty.
      if(length > charCount){
        int size = length - charCount;
        for(int i = 0; i < size; i++){
          resultText.append(str.substring(i, i + charCount) + " ");
          if(i == size - 1){
            resultText.append(str.substring(i+1, i + 1 + charCount));
            if((i + 1) % charCount >= charCount){
              resultText.append(" " + str.substring(i + 2, i + 2 + charCount));
            }
          }
        }
      } else {
        // 1文字以上、charCount 以内の場合は全文を対象とする
        resultText.append(str);
      }
    }

    return resultText.toString();
  }
}
