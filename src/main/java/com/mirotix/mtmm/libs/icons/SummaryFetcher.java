/*
 * Fetches a link preview for a URL. fetchSummary checks the network, then SummaryFetchTask
 * downloads the page on a new thread and calls back into this class's extract helpers and its
 * callback and statusCodePattern fields. The helpers pick a title from og:title or the document
 * title. They pick an image URL from og:image, then microdata, then the first JPEG-looking img
 * tag, resolving relative links against the page URL.
 */
package com.mirotix.mtmm.libs.icons;

import android.content.Context;

import com.mirotix.mtmm.libs.data.SummaryData;
import com.mirotix.mtmm.libs.helpers.Callback;
import com.mirotix.mtmm.libs.helpers.CallbackDispatcher;
import com.mirotix.mtmm.libs.helpers.Logger;
import com.mirotix.mtmm.libs.helpers.NetworkUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SummaryFetcher {

	// Application context
	private Context context;

	// Result callback
	CallbackDispatcher<List<SummaryData>> callback;
	private final String userAgent = "Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.2; WOW64; Trident/6.0; .NET4.0E; .NET4.0C; .NET CLR 3.5.30729; .NET CLR 2.0.50727; .NET CLR 3.0.30729)";
	/**
	 * Status codes are three digits, so a find with this pattern matches 400 to 499;
	 * CASE_INSENSITIVE has no effect on digits.
	 */
	final Pattern statusCodePattern = Pattern.compile("4[0-9]{2}", Pattern.CASE_INSENSITIVE);


	public SummaryFetcher(Context context,
			Callback<List<SummaryData>> callback) {

		this.context = context.getApplicationContext();
		// The caller's Callback is wrapped once here, and every result and error from this fetcher
		// goes through this dispatcher.
		this.callback = new CallbackDispatcher<List<SummaryData>>(callback);
	}

	public void fetchSummary(String urlStr) {
		// With no network, dispatchError(-2) is called from the calling thread and no worker
		// thread is started.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			callback.dispatchError(-2);
			return;
		}

		// async fetching summary
		(new Thread(new SummaryFetchTask(this, urlStr))).start();
	}


	/**
	 * Get title from HTML document
	 */
	String extractTitle(Document doc) {
		String ret = "";

		Elements ogTitle = doc.getElementsByAttributeValue("property", "og:title");
		// Elements.hasAttr is true if any matched element has content, and attr returns the first
		// such value; without one, doc.title() is used.
		if (ogTitle.hasAttr("content")) {
			ret = ogTitle.attr("content");

		} else {
			String docTitle = doc.title();
			ret = (docTitle == null) ? ret : docTitle;
		}

		return ret;
	}

	/**
	 * Get OGP title from HTML document
	 */
	String extractOpenGraphTitle(Document doc) {
		String ret = "";

		Elements ogTitle = doc.getElementsByAttributeValue("property", "og:title");
		if (ogTitle.hasAttr("content")) {
			ret = ogTitle.attr("content");

		} else {
			String docTitle = doc.title();
			ret = (docTitle == null) ? ret : docTitle;
		}

		return ret;
	}

	/**
	 * Get image link from HTML document
	 *
	 * @param doc
	 * @param sourceUrl
	 * @return valid image url
	 */
	String extractImage(Document doc, String sourceUrl) {
		// An empty string, never null, means no image was found.
		String ret = "";
		String tmp = null;

		//
		// #1 OGP
		//
		Elements ogImage = doc.getElementsByAttributeValue("property", "og:image");
		// An og:image URL is returned after resolution, without the extension check applied to the
		// later sources.
		if (ogImage.hasAttr("content")) {
			String imgStr = ogImage.attr("content");

			tmp = resolveUrl(imgStr, sourceUrl);
			if (tmp != null) return tmp;
		}

		//
		// #2 From microdata
		//
		Elements microdataImage = doc.getElementsByAttributeValue("itemprop", "image");
		for (Element element : microdataImage) {
			// Microdata elements are read from their content attribute and accepted only if the
			// resolved URL looks like an image.
			String imgStr = element.attr("content");

			tmp = resolveUrl(imgStr, sourceUrl);
			if (tmp != null && isImageUrl(tmp)) return tmp;
		}

		//
		// #3 Get suitable from image tags
		//   - Use first JPEG image
		//
		Elements imgs = doc.getElementsByTag("img");
		for (Element element : imgs) {
			String imgStr = element.attr("src");

			tmp = resolveUrl(imgStr, sourceUrl);
			// Only JPEG-looking img sources are accepted, in document order; PNG or GIF tags are
			// passed over.
			if (tmp != null && isJpegUrl(tmp)) return tmp;
		}

		// No image
		return ret;
	}


	private String resolveUrl(String urlStr, String sourceUrl) {
		String ret = null;

		if (urlStr.indexOf("http://") != 0 && urlStr.indexOf("https://") != 0) {
			try {
				URI basePath = new URI(sourceUrl);
				URI resolved = basePath.resolve(urlStr);

				if (resolved != null) {
					ret = resolved.toString();
				}

			} catch (URISyntaxException e) {
				Logger.logException(e);
				// ret == null
			}

		} else {
			// "Absolute path"
			ret = urlStr;
		}

		return ret;
	}

	private boolean isJpegUrl(String urlStr) {
		boolean ret = false;

		// Matches these substrings anywhere in the URL, in all-lower or all-upper case only, so
		// photo.jpg?w=100 passes and photo.Jpg does not.
		if (urlStr.indexOf("jpg") >= 0
				|| urlStr.indexOf("jpeg") >= 0
				|| urlStr.indexOf("JPG") >= 0
				|| urlStr.indexOf("JPEG") >= 0) {

			ret = true;
		}

		return ret;
	}

	private boolean isImageUrl(String urlStr) {
		boolean ret = false;

		// The same substring test, widened to png and bmp; gif is not included.
		if (urlStr.indexOf("jpg") >= 0
				|| urlStr.indexOf("jpeg") >= 0
				|| urlStr.indexOf("png") >= 0
				|| urlStr.indexOf("PNG") >= 0
				|| urlStr.indexOf("bmp") >= 0
				|| urlStr.indexOf("BMP") >= 0
				|| urlStr.indexOf("JPG") >= 0
				|| urlStr.indexOf("JPEG") >= 0) {
			ret = true;
		}

		return ret;
	}
}
