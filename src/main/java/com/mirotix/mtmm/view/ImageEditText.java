/*
 * EditText that holds text mixed with inline images and converts that content to and from a JSON
 * object. The object's "memo" array lists entries of type 1 (text), 2 (URL) or 3 (image URI). An
 * image is inserted as an HTML img tag whose src is the drawable's toString, and the same string
 * keys imageSourceMap to the image URI; getJson later looks the URI up through each ImageSpan's
 * source. getJson walks the image spans in list order while textOffset tracks how far the plain
 * text has been written out. Each append method adds one entry to memoArray and moves textOffset
 * past what it covered.
 */
package com.mirotix.mtmm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.EditText;

import com.mirotix.mtmm.libs.data.IncludedUrlInfo;
import com.mirotix.mtmm.libs.helpers.BitmapLoader;
import com.mirotix.mtmm.libs.helpers.DisplayUtil;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.helpers.UrlExtractor;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 画像をテキストの挿入できるEditText
 */
public class ImageEditText extends EditText {

    /**
     * 画像を挿入するときに挿入しているテキスト
     */
    public static final String OBJECT_REPLACEMENT_CHAR = String.valueOf('\uFFFC');

    /**
     * Entries are only added, never removed, so the map grows with every image inserted into this
     * view.
     */
    private Map<String, String> imageSourceMap = null;
    private Context context = null;

    /**
     * Replaced at the start of each getJson call. The append methods write into it, so they must
     * only run after that.
     */
    private JSONArray memoArray = null;
    /* オフセット位置 */
    private int textOffset = 0;

    /* テキスト文字列 */
    private String plainText = "";

    public ImageEditText(Context context) {
        super(context);
        this.context = context;
        this.imageSourceMap = new HashMap<String, String>();
    }

    public ImageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.imageSourceMap = new HashMap<String, String>();
    }

    public ImageEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.imageSourceMap = new HashMap<String, String>();
    }

    /**
     * 画像を挿入する
     * @param bitmap 画像のbitmap
     * @param uri 画像のuri
     */
    public void insertBitmap(Bitmap bitmap, String uri) {
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(this.context.getResources(), bitmap);

            // 画像のMapにuriごと格納
            this.imageSourceMap.put(drawable.toString(), uri);

            insertDrawable(drawable);
        }
    }

    /**
     * テキストを挿入する
     * @param source 挿入文字列
     */
    public void insertText(String source) {
        int selectionStart = this.getSelectionStart();
        int selectionEnd   = this.getSelectionEnd();
        // Taking min and max allows a selection made backwards, where the start lies after the
        // end. With no selection both values are the cursor position, and the text is inserted
        // there.
        this.getText().replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd),
                source,
                0,
                source.length()
        );
    }

    /**
     * spannedを挿入する
     * @param source
     */
    public void insertSpanned(Spanned source) {
        int selectionStart = this.getSelectionStart();
        int selectionEnd   = this.getSelectionEnd();
        this.getText().replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd),
                source,
                0,
                source.length()
        );
    }

    /**
     * Drawableと画像の挿入
     * @param drawable 挿入するDrawable
     */
    public void insertDrawable(Drawable drawable) {
        DrawableImageGetter imageGetter = new DrawableImageGetter(this, drawable);
        // Html.fromHtml turns the img tag into one object replacement character carrying an
        // ImageSpan whose source is the src string, which is why each inserted image takes one
        // character.
        this.insertSpanned(Html.fromHtml("<img src=\"" + drawable.toString() + "\" />", imageGetter, null));
    }

    /**
     * JsonからEditTextに文字列もしくは画像を順番にセットする
     * @param str
     */
    public void setJson(String str) {
        // Entries are inserted at the current selection in array order. An entry with an unknown
        // type is skipped, and a JSONException stops the loop, leaving the entries already
        // inserted.
        this.setText("");
        try {
            JSONObject jsonObj = new JSONObject(str);
            JSONArray memoArray = jsonObj.getJSONArray("memo");
            for(int i = 0; i < memoArray.length(); i++) {
                JSONObject memoObj = memoArray.getJSONObject(i);
                String typeStr = memoObj.get("type").toString();
                // The type goes through toString and parseInt, so both a number and a numeric
                // string are accepted. Any other text throws NumberFormatException, which is not
                // caught here.
                int type = Integer.parseInt(typeStr);

                if (type == 1) {
                    String text = memoObj.get("text").toString();
                    if (!TextUtils.isEmpty(text)) {
                        insertText(text);
                    }
                } else if(type == 3) {
                    String uriStr = memoObj.get("uri").toString();
                    // The thumbnail is bounded by 30% of the display; on a 1080 by 1920 screen
                    // that is 324 by 576. If loading yields null, insertBitmap adds nothing and
                    // the image is dropped.
                    DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(this.context);
                    /* 画像のサムネイルを作成する */
                    Bitmap image = BitmapLoader.loadBitmap(this.context, Uri.parse(uriStr),
                            (int) (displayMetrics.widthPixels * 0.3F),
                            (int) (displayMetrics.heightPixels * 0.3F));

                    this.insertBitmap(image, uriStr);
                } else if(type == 2) {
                    String url = memoObj.get("url").toString();
                    // A URL comes back as plain text only, so its title, image and other stored
                    // fields are not kept.
                    insertText(url);
                }
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
    }

    /**
     * 挿入されている画像の数を返す
     * @return 画像の数
     */
    public int getImageSpanCount() {
        Editable text = this.getText();
        this.plainText = text.toString();
        ImageSpan[] imageSpans = text.getSpans(0, plainText.length(), ImageSpan.class); // 画像を挿入しているspanを取得
        List<ImageSpan> spanList = Arrays.asList(imageSpans);

        return spanList.size();
    }

    /**
     * EditTextの文字列をJsonに変換して返す
     * @return 変換したjson (変換に失敗した場合はnull)
     */
    public String getJson()  {
        JSONObject json = new JSONObject();

        /* 表示中のEditText上のテキストを取得・保存 */
        Editable text = this.getText();
        /* メモJsonの準備 */
        memoArray = new JSONArray();
        this.plainText = text.toString();
        this.textOffset = 0;
        /* 画像のSpanを取得する */
        ImageSpan[] imageSpans = text.getSpans(0, this.plainText.length(), ImageSpan.class);
        // The loop below depends on spans arriving in text order. textOffset only moves forward,
        // and a span that starts before it produces no image entry.
        List<ImageSpan> spanList = Arrays.asList(imageSpans);
        /* ImageSpan保持位置をソートする */
        Collections.sort(spanList, new SpanStartComparator(this, text));
        try {
            if(spanList.size() == 0) {
                /* 画像なしのケース */
                String startText = this.plainText.substring(0, this.plainText.length());
                appendSegments(startText, startText.length());
                json.put("memo", memoArray);
                return json.toString();
            }
            /* 各SpanにおいてJsonへの格納判定及び格納処理を実行する */
            int spanIdx = 0;
            for (ImageSpan span: spanList) {
                int spanStart = text.getSpanStart(span);
                int spanEnd   = text.getSpanEnd(span);

                /* 画像ごとの処理分岐 */
                if (this.textOffset < spanStart) {
                    /* 画像なし部分判定されたのでJsonObjectをつくる。 */
                    String segment = this.plainText.substring(this.textOffset, spanStart);
                    // Example: for "ab" + image + "cd", the first span starts at 2, so "ab" is
                    // written and textOffset becomes 2. The image entry raises it to 3. Because
                    // this is the last span, its end of 3 starts the trailing segment "cd", giving
                    // text, image, text.
                    appendSegments(segment, spanStart);
                    /* 画像あり部分判定されたのでJsonObjectをつくる。 */
                    String uri = this.imageSourceMap.get(span.getSource());
                    appendImageSegment(uri);
                }
                else if (this.textOffset == spanStart) {
                    /* 画像あり部分判定されたのでJsonObjectをつくる。 */
                    String uri = this.imageSourceMap.get(span.getSource());
                    appendImageSegment(uri);
                }
                /* 列挙配列の終端平文テキスト */
                if (spanIdx == (spanList.size() - 1)) {
                    /* テキストの終端画像判定の次から末尾までの平文を格納する */
                    String segment = this.plainText.substring(spanEnd, this.plainText.length());
                    appendSegments(segment, this.plainText.length());
                }
                spanIdx++;
            }
            json.put("memo", memoArray);
        } catch (JSONException e) {
            Logger.logException(e);
            return null;
        }
        return json.toString();
    }

    /**
     * テキスト部分のJSONオブジェクト作成及び保持
     * @param segment URLによる分離前のテキスト文字列
     * @param end  テキスト保持位置の終端
     */
    private void appendSegments(String segment, int end) {
        List<IncludedUrlInfo> urlInfos = UrlExtractor.extractUrls(segment);
        // With no URL, a non-empty segment becomes one text entry and textOffset moves by its
        // length; an empty segment adds nothing.
        if(urlInfos.size() == 0) {
            /* URLが無い場合は空でなければテキストとして格納する */
            if (!"".equals(segment)) {
                appendTextSegment(segment);
            }
            return;
        }
        int urlIdx = 0;    /* URL placement order */
        // URL positions are relative to the segment, so baseOffset, the offset at entry, converts
        // them to positions in plainText while textOffset moves on.
        int baseOffset = this.textOffset; /* クラス変数退避用変数 */
        for (IncludedUrlInfo urlInfo : urlInfos) {

            if (this.textOffset < (urlInfo.getStartPosition() + baseOffset)) {
                String beforUrl = this.plainText.substring(this.textOffset,
                        urlInfo.getStartPosition() + baseOffset);
                appendTextSegment(beforUrl);
            }
            appendUrlSegment(urlInfo.getUrl());
            if (urlIdx == (urlInfos.size() - 1)) {
                if ((urlInfo.getEndPosition() + baseOffset) < end) {
                    String lastText = this.plainText.substring(this.textOffset, end);
                    if (!"".equals(lastText)) {
                        appendTextSegment(lastText);
                    }
                }
            }
            urlIdx++;
        }
    }

    /**
     * テキスト部分のJSONオブジェクト作成及び保持
     * @param text 画像なしテキスト
     */
    private void appendTextSegment(String text) {
        JSONObject textObj = new JSONObject();
        try {
            textObj.put("type", 1);
            textObj.put("text", text);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        // Appended even if a put failed, and textOffset always moves by the text length, which
        // keeps offsets in step with plainText.
        this.memoArray.put(textObj);

        /* 画像なしテキスト末尾へ更新 */
        this.textOffset += text.length();
    }

    /**
     * URL部分のJSONオブジェクト作成及び保持
     * @param url 画像なしテキスト内に含まれていたURL
     */
    private void appendUrlSegment(String url) {
        JSONObject urlObj = new JSONObject();
        try {
            urlObj.put("type", 2);
            urlObj.put("url", url);
            /* URLの詳細情報を暫定セットする */
            urlObj.put("description", "");
            // Every URL entry carries these detail fields, with empty strings or -1 as their
            // values.
            urlObj.put("title", "");
            urlObj.put("image", "");

            urlObj.put("contentType", "");
            urlObj.put("created", -1);
            urlObj.put("updated", -1);
            urlObj.put("status", -1);

        } catch (JSONException e) {
            Logger.logException(e);
        }
        this.memoArray.put(urlObj);

        /* 画像なしテキスト末尾へ更新 */
        this.textOffset += url.length();
    }

    /**
     * 画像部分のJSONオブジェクト作成及び保持
     * @param uri 画像のuri
     */
    private void appendImageSegment(String uri) {
        /* 画像情報をJSONObjectに詰める */
        JSONObject imageObj = new JSONObject();
        try {
            imageObj.put("type", 3);
            // A null uri, from a span whose source is not in imageSourceMap, removes the key and
            // leaves an entry with only its type.
            imageObj.put("uri", uri);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        // textOffset then moves by exactly one, because an image occupies one character of the
        // text.
        this.memoArray.put(imageObj);

        /* 画像なしテキスト位置を更新 */
        this.textOffset += 1;
    }
}
