/*
 * Holds a memo id, as a string, and a words string; toString always returns an empty string.
 */
package com.mirotix.mtmm.libs.data;

public class MemoVirtualData {

    /**
     * Kept as a String, unlike the int id in MemoData.
     */
    private String _mMemoId;
    private String _mWords;

    public String getMemoId() {
        return _mMemoId;
    }

    public void setMemoId(String memoId) {
        _mMemoId = memoId;
    }

    public String getWords() {
        return _mWords;
    }

    public void setWords(String words) {
        _mWords = words;
    }

    @Override
    public String toString() {

        StringBuilder stringBuilder = new StringBuilder();

        return stringBuilder.toString();

    }

}
