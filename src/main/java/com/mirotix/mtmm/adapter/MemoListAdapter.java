/*
 * Binds MemoData rows to list cells, where each memo holds a JSON array "memo" of typed entries:
 * text, summary (link preview) and image. getView reuses or discards the convertView depending on
 * its swipe offset and the selection state, then resets the ViewHolder. It then walks at most the
 * first three entries, showing the first text and at most one summary or image. A summary comes
 * from the per-position summaryCache, from the stored JSON, or from a SummaryFetcher whose
 * SummaryCallback fills the cache and calls bindSummary. Local images load on a new thread through
 * ImageLoadRunnable and come back via handler. mode, selectionMode, checkedPositions and
 * animateFirst are set from outside and drive checkbox layout, highlighting and the first-row
 * fade-in.
 */
package com.mirotix.mtmm.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirotix.mtmm.R;
import com.mirotix.mtmm.detail.HomeFragmentHost;
import com.mirotix.mtmm.libs.data.ActiveIconData;
import com.mirotix.mtmm.libs.data.MemoData;
import com.mirotix.mtmm.libs.data.SummaryData;
import com.mirotix.mtmm.libs.helpers.BitmapLoader;
import com.mirotix.mtmm.libs.helpers.DisplayUtil;
import com.mirotix.mtmm.libs.helpers.ImageLoader;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.helpers.PrefStore;
import com.mirotix.mtmm.libs.icons.MemoManager;
import com.mirotix.mtmm.libs.icons.SummaryFetcher;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemoListAdapter extends ArrayAdapter<MemoData> {
	Context context = null;
	/**
	 * It is created in the constructor, so it posts to the looper of the thread that constructs
	 * the adapter. ImageLoadRunnable posts decoded bitmaps through it.
	 */
	Handler handler;
	PrefStore preferences;
	HomeFragmentHost callback;

	private LayoutInflater inflater;
	private int layoutResId;
	/**
	 * Parses summaries stored in memo JSON and writes fetched or corrected summaries back for a
	 * memo id through applySummaries.
	 */
	MemoManager summaryLoader = null;
	
	/**
	 * The position of the last tapped icon area, or -1 when there is none. IconClickListener sets
	 * it and getIconPosition reads it.
	 */
	int selectedPosition = -1;
	ImageView lastIconView = null;
	
	/**
	 * Used as the left shift that hides checked cells in selection mode.
	 */
	private int screenWidth;
	
	// View操作関連の画面状態変数
	private int mode = 1;
	/**
	 * setCheckedPositions replaces this list by reference, so later changes the caller makes to
	 * its list are seen on the next bind.
	 */
	private List<Integer> checkedPositions = null;
	private boolean selectionMode = false; // 選択モードかどうか
	/**
	 * When true, the next bind of position 0 fades in and clears the flag, so each
	 * setAnimateFirst(true) yields one fade.
	 */
	private boolean animateFirst = false;
	
	// サマリーを保持するSparseArray
	SparseArray<SummaryData> summaryCache = null;
	
	// 画像読み込みに関する変数
	private ImageLoader imageLoader = null;
	
	// 4xx系のステータスパターン
	private final Pattern statusPattern = Pattern.compile("4[0-9]{2}", Pattern.CASE_INSENSITIVE);
	
	public MemoListAdapter(Context context, int textViewResourceId, List<MemoData> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.layoutResId = textViewResourceId;
		this.summaryLoader = new MemoManager(this.context);
		this.handler = new Handler();
		// The same preference store receives icon_position from IconClickListener.
		this.preferences = new PrefStore(this.context, "mtmm_home_adapter");
		this.screenWidth = DisplayUtil.getScreenWidth(this.context);
		
		this.checkedPositions = new ArrayList<Integer>();
		this.summaryCache = new SparseArray<SummaryData>();
		
		this.imageLoader = new ImageLoader(this.context);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled cell with a negative x has been swiped off to the left. Outside selection
		// mode, or in selection mode when the new position is not checked, it is discarded and a
		// fresh cell is inflated. When the new position is checked in selection mode, the cell is
		// hidden and shifted a full screen width left.
		if (v != null) {
			if (v.getX() < 0 && !checkedPositions.contains(position) && selectionMode) {
				v = null;
			} else if (selectionMode && checkedPositions.contains(position)) {
				v.setAlpha(0.0f);
				v.setTranslationX(-screenWidth);
			} else if (v.getX() < 0 && !selectionMode) {
				v = null;
			}
		}

		ViewHolder holder = null;
		if (v == null) {
			v = inflater.inflate(layoutResId, parent, false);
			holder = new ViewHolder();

			holder.iconArea = (LinearLayout) v.findViewById(R.id.iconArea);
			holder.icon = (ImageView) v.findViewById(R.id.icon);
			holder.textTop = (TextView) v.findViewById(R.id.text_top);
			holder.imageLayout = (LinearLayout) v.findViewById(R.id.summary_image_layout);
			holder.summaryImage = (ImageView) v.findViewById(R.id.summary_image);
			holder.summaryCell = (LinearLayout) v.findViewById(R.id.summary_cell);
			holder.articleUrl = (TextView) v.findViewById(R.id.article_url);
			holder.articleThumb = (ImageView) v.findViewById(R.id.article_thumb);
			holder.articleTitle = (TextView) v.findViewById(R.id.article_title);
			holder.seeMore = (TextView) v.findViewById(R.id.see_more);
			holder.updateDate = (TextView) v.findViewById(R.id.update_date);
			holder.checkBoxOff = v.findViewById(R.id.checkBoxOff);
			holder.checkBoxOn = (ImageView) v.findViewById(R.id.checkBoxOn);
			holder.checkBox = (FrameLayout) v.findViewById(R.id.checkBox);

			// Icon taps are wired only in modes 1 and 2, and only when a cell is inflated, so
			// recycled cells keep whatever listener they got at creation.
			if (mode == 1 || mode == 2) {
				holder.iconArea.setOnClickListener(new IconClickListener(this));
				
				holder.iconArea.setClickable(true);
			}
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		MemoData _memo = getItem(position);

		// A JSONException anywhere in this block is logged, and binding goes on with the steps
		// after the catch.
		try {
			// 保存された日付を設定
			holder.updateDate.setText(_memo.getUpdateDate());
			
			JSONObject _object = new JSONObject(_memo.getJsonText());
			JSONArray _memos = _object.getJSONArray("memo");
			
			// 表示をリセット
			holder.textTop.setText("");
			holder.textTop.setVisibility(View.VISIBLE);
			holder.summaryImage.setImageBitmap(null);
			holder.imageLayout.setVisibility(View.GONE);
			holder.summaryCell.setVisibility(View.GONE);
			holder.seeMore.setVisibility(View.GONE);
			holder.articleTitle.setText(null);
			holder.articleThumb.setVisibility(View.INVISIBLE);
			holder.articleUrl.setText(null);
			// The icon area's id carries the position, which IconClickListener reads through
			// view.getId().
			holder.iconArea.setId(position);
			holder.checkBoxOff.setVisibility(View.GONE);
			holder.checkBoxOn.setVisibility(View.GONE);
			
			// アイコンを設定
			if (_memo.getActiveIconData(this.context) != null) {
				holder.icon.setImageDrawable(_memo.getActiveIconData(this.context).getDrawable(this.context, ActiveIconData.ICON_TYPE_LARGE));
			} else {
				holder.icon.setImageDrawable(null);
			}
			
			// More than two entries means not everything fits the cell, so "see more" shows
			// whatever the entry types are.
			if (_memos.length() > 2) {
				holder.seeMore.setVisibility(View.VISIBLE);
			}
			
			boolean hasText = false;
			boolean hasSummary = false;
			
			// テキストを表示
			// 2つめ以降のテキストはとりあえず表示しない
			for (int i = 0; i < _memos.length(); i++) {
				// Only indices 0 to 2 are examined, and later entries are never bound here.
				if (i > 2) { break; }
				
				// Memoに含まれる項目の中で最初に出現するものだけを表示
				JSONObject _json = _memos.getJSONObject(i);
				// A type stored as a number or as a string both pass through toString and
				// parseInt. A non-numeric value throws NumberFormatException, which this catch
				// does not handle.
				int _type = Integer.parseInt(_json.get("type").toString());
				
				switch (_type) {
					case MemoData.JSON_TYPE_TEXT: // テキスト
						// 一番上に来る
						if (hasText) continue;
						String _text = _json.get("text").toString();
						// Newlines become spaces so the text wraps as one paragraph.
						// LineCountRunnable then decides on "see more" from the wrapped line
						// count.
						_text = _text.replaceAll("\n", " ");
						holder.textTop.append(_text);
						hasText = true;
						
						break;
					case MemoData.JSON_TYPE_SUMMARY: // サマリー
						// Summaries and images share one slot. A second summary, or a summary
						// after an image, is skipped and only flags "see more".
						if (hasSummary) {
							holder.seeMore.setVisibility(View.VISIBLE);
							continue;
						}
						
						// サマリーをセット
						String _url = _json.getString("url");
						
						// URLと装飾取り込み時のステータスコードをもとにサマリーの取得を試みる
						SummaryCallback callback = new SummaryCallback(this, position, _memo, holder, _url);
						
						holder.articleUrl.setText(_url);
						// bindSummary compares this tag with the summary URL, so an async result
						// for a cell since rebound to another link is not drawn.
						holder.summaryCell.setTag(_url);
						
						// キャッシュがあれば表示, なければ取得
						Matcher matcher = statusPattern.matcher(Integer.toString(_json.getInt("status")));
						// The cache is keyed by list position, not memo id. If a memo moves to
						// another position, its entry stays at the old one, and clearSummaryCache
						// drops them all.
						if (summaryCache.get(position) != null) {
							SummaryData sum = summaryCache.get(position);
							
							bindSummary(holder, sum, _memo.getId(), position);
						} else {
							// The stored status picks the source. Status 302, for example, is
							// neither 200 nor matched by the 4xx pattern, so the summary is
							// fetched again. Status 200 or 404 uses the summary parsed from the
							// stored JSON.
							if (_json.getInt("status") != 200 && !matcher.find()) {
								// 200が含まれず、また400番台でない
								SummaryFetcher fetcher = new SummaryFetcher(context, callback);
								fetcher.fetchSummary(_url);
							} else {
								SummaryData sum = summaryLoader.parseSummary(_json);
								
								if (sum.getImage() != null) {
									// A stored thumbnail on the thumbnail service path triggers a
									// fresh fetch instead of being shown.
									if (sum.getImage().indexOf("http://api.notes-service.example/thumb/") != -1) {
										SummaryFetcher fetcher = new SummaryFetcher(context, callback);
										fetcher.fetchSummary(_url);
									} else {
										bindSummary(holder, sum, _memo.getId(), position);
									}
								} else {
									// A summary without an image is bound directly, and
									// bindSummary then shows only a non-empty title.
									bindSummary(holder, sum, _memo.getId(), position);
								}
							}
						}
						
						// The cell shows even while a fetch is pending. The reset cleared the
						// title and thumbnail, and they fill in when the callback calls
						// bindSummary.
						holder.summaryCell.setVisibility(View.VISIBLE);
						hasSummary = true;
						
						break;
					case MemoData.JSON_TYPE_IMG: // 画像
						// An image after a summary or after another image is skipped and flags
						// "see more".
						if (hasSummary) {
							holder.seeMore.setVisibility(View.VISIBLE);
							continue;
						};
						
						String _uri = _json.get("uri").toString();
						
						Uri _decodeUri = Uri.parse(_uri);
						// An undecodable URI is skipped without setting hasSummary, so a later
						// summary or image within the first three entries can still take the slot.
						if (!BitmapLoader.isDecodable(this.context, _decodeUri)) {
							continue;
						}
						
						// The tag is set before the thread starts, and BitmapPostRunnable compares
						// against it.
						holder.summaryImage.setTag(_uri);
						
						// Each bind of an image entry starts its own thread, so scrolling back
						// onto the row starts another load.
						Thread loadThread = new Thread(new ImageLoadRunnable(this, _uri, holder));
						loadThread.start();
						
						holder.imageLayout.setVisibility(View.VISIBLE);
						hasSummary = true;
						
						break;
				}
			}
		} catch (JSONException e) {
			Logger.logException(e);
		}
		
		// Posting defers the count until after layout, because getLineCount reports 0 before the
		// text is laid out.
		holder.textTop.post(new LineCountRunnable(this, holder));
		
		// テキストトップが不要な場合は表示しない
		if (holder.textTop.getText().toString().trim().equals("")) {
			holder.textTop.setVisibility(View.GONE);
		}
		
		// 選択状態なら選択状態の見栄えに
		if (checkedPositions.contains(position)) {
			holder.checkBoxOn.setVisibility(View.VISIBLE);
			v.setBackgroundResource(R.drawable.cell_drop_shadow_checked);
			v.setTag(R.string.checked_memo, "checked");
		} else if (!_memo.getIsRead()) {
			// Modes 4 and 5 show the empty checkbox on unchecked rows and let the checkbox frame
			// wrap its content. Other modes fix it at 17 dp square.
			if (mode == 4 || mode == 5) {
				holder.checkBoxOff.setVisibility(View.VISIBLE);
			}
			
			v.setBackgroundResource(R.drawable.cell_drop_shadow_unread);
			v.setTag(R.string.checked_memo, null);
		} else {
			if (mode == 4 || mode == 5) {
				holder.checkBoxOff.setVisibility(View.VISIBLE);
			}
			
			v.setBackgroundResource(R.drawable.cell_drop_shadow);
			v.setTag(R.string.checked_memo, null);
		}
		
		// At a density of 3.0, for example, 17 dp is 51 px.
		int checkSize = DisplayUtil.dpToPx(this.context, 17.0f);
		
		if (mode == 4 || mode == 5) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_VERTICAL;
			holder.checkBox.setLayoutParams(lp);
		} else {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(checkSize, checkSize);
			lp.gravity = Gravity.CENTER_VERTICAL;
			holder.checkBox.setLayoutParams(lp);
		}
		
		// 1つめのメモだけは状況によってアニメーションさせる
		if (position == 0 && animateFirst) {
			// Alpha starts at 0 so the fade begins from invisible. Every other bind resets alpha
			// to 1, which undoes any fade or hiding from the recycled cell's earlier use.
			v.setAlpha(0.0f);
			animateFadeIn(v);
			animateFirst = false;
		} else {
			v.setAlpha(1.0f);
		}
		
		return v;
	}
	
	/**
	 * Fills a cell's title and thumbnail from a summary, but only if the cell's summaryCell tag
	 * still equals the summary's URL, so results for a row since rebound are ignored. A null
	 * summary does nothing. It is called from getView and from SummaryCallback.onResult.
	 */
	final void bindSummary(ViewHolder holder, SummaryData sum, int memoId, int position) {
		ImageLoadingListener listener = new ImageLoadingListener(this, sum,
				position, memoId);
		ImageLoadingProgressListener loadingProgressListener = new ImageLoadingProgressListener(
				this);

		if (sum != null) {
			
			String urlHolder = (String) (holder.summaryCell.getTag());

			if (urlHolder != null && urlHolder.equals(sum.getUrl())) {
				String _title = sum.getTitle();
				
				holder.articleTitle.setText("");
				holder.articleThumb.setVisibility(View.INVISIBLE);
				
				if (_title != null && !_title.equals("")) {
					holder.articleTitle.setText(_title);
				}
					
				String _thumburi = sum.getImage();
				
				// An empty image string, as ImageLoadingListener sets after a missing file, leaves
				// the thumbnail invisible.
				if (_thumburi != null && !_thumburi.equals("")) {
					// 画像がある場合はトリミングする
					holder.articleThumb
							.setScaleType(ImageView.ScaleType.CENTER_CROP);

					imageLoader.displayImage(_thumburi, holder.articleThumb,
							listener, loadingProgressListener);
				}
			}
		}
	}
	
	public void setCallback(HomeFragmentHost callback) {
		this.callback = callback;
	}

	public void setCheckedPositions(List<Integer> checked) {
		this.checkedPositions = checked;
	}
	
	public int getIconPosition() {
		// 前回の選択が生きていたらそれを返し、
		// ダメなら選択情報を一時的に保存しているプロパティから取得
		int _position = this.selectedPosition;
		
		// -1 means no tap has been recorded in this adapter instance. The saved value is used
		// instead, and -1 is returned if none was saved.
		if (_position == -1) {
			_position = this.preferences.getInt("icon_position",
					-1);
		}
		
		return _position;
	}
	
	public void setMode(int _mode) {
		this.mode = _mode;
	}
	
	public void setSelectionMode(boolean flag) {
		selectionMode = flag;
	}
	
	public void setAnimateFirst(boolean flag) {
		animateFirst = flag;
	}
	
	/**
	 * This replaces the array rather than clearing it. ImageLoadingListener and SummaryCallback
	 * reach the cache through this field, so their later puts land in the new array.
	 */
	public void clearSummaryCache() {
		summaryCache = new SparseArray<SummaryData>();
	}
	
	/**
	 * Plays a 250 ms alpha fade from 0 to 1 as a one-element sequence, with a
	 * FadeInAnimatorListener built on this adapter attached.
	 */
	private void animateFadeIn(View target) {
		if (target != null) {
			List<Animator> anims = new ArrayList<Animator>();

			ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", new float[] {0.0f, 1.0f});
			animator.setDuration(250);
			
			anims.add(animator);
			
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playSequentially(anims);
			animatorSet.addListener(new FadeInAnimatorListener(this));
			animatorSet.start();
		}
	}
}
