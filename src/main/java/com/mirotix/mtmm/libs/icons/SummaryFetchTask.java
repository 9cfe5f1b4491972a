/*
 * Worker-thread body for SummaryFetcher.fetchSummary. It fetches the URL with jsoup and turns the
 * page into one SummaryData holding the content type, status, title, description, image and
 * timestamps. A one-element list is then handed to the owner's callback dispatcher. Every path
 * ends in exactly one dispatchResult or dispatchError call, with the error code chosen by status
 * or by exception type.
 */
package com.mirotix.mtmm.libs.icons;

import com.mirotix.mtmm.libs.data.SummaryData;
import com.mirotix.mtmm.libs.helpers.Logger;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.UnsupportedMimeTypeException;
import org.jsoup.nodes.Document;

class SummaryFetchTask implements Runnable {

	final SummaryFetcher owner;

	private final String url;

	SummaryFetchTask(SummaryFetcher owner, String urlStr) {
		this.owner = owner;
		this.url = urlStr;
	}

	@Override
	public void run() {
		List<SummaryData> items = new ArrayList<SummaryData>();
		SummaryData summary = new SummaryData();

		summary.setUrl(url);

		Document doc;
		try {
			// ignoreHttpErrors makes error statuses come back as a response instead of an
			// exception, so the checks below can sort them; the 5000 ms timeout shows up as
			// SocketTimeoutException.
			Connection.Response response = Jsoup.connect(url)
					.userAgent("Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.2; WOW64; Trident/6.0; .NET4.0E; .NET4.0C; .NET CLR 3.5.30729; .NET CLR 2.0.50727; .NET CLR 3.0.30729)")
					.timeout(5000).ignoreHttpErrors(true).execute();
			summary.setContentType(response.contentType());


			// Status codes
			int statusCode = response.statusCode();
			// The pattern is applied with find: 404 maps to -9, while statuses such as 500 or 301
			// fall to the != 200 branch and map to -3.
			if (owner.statusCodePattern.matcher(Integer.toString(statusCode)).find()) {
				// 400 Bad Request
				// 401 Unauthorized
				// 402 Payment Required
				// 403 Forbidden
				// 404 Not Found
				owner.callback.dispatchError(-9);
				return;

			} else if (statusCode != 200) {
				// default error
				owner.callback.dispatchError(-3);
				return;
			}

			// Status is set only once it is known to be 200.
			summary.setStatus(statusCode);


			// Title and description both come from og:title, falling back to the page title, so
			// they hold the same string; the image falls back through the ordered sources in
			// SummaryFetcher.extractImage.
			doc = response.parse();

			// Document title
			summary.setTitle(owner.extractTitle(doc));

			// OGP title
			summary.setDescription(owner.extractOpenGraphTitle(doc));

			// OGP image
			summary.setImage(owner.extractImage(doc, url));

			// create time (Application time)
			summary.setCreated(System.currentTimeMillis());

			// last modified (Application time)
			summary.setUpdated(System.currentTimeMillis());

			// Result List
			items.add(summary);

			// succeeded
			owner.callback.dispatchResult(items);

		} catch(UnsupportedMimeTypeException e) {
			// 指定Content-Typeが解析できない
			owner.callback.dispatchError(-9);
			// Non-HTML content types and unresolvable hosts share code -9 with 4xx statuses;
			// timeouts get -4 and anything else gets -3.
			Logger.logException(e);
			return;

		} catch (UnknownHostException e) {
			// 解析できないホスト名
			owner.callback.dispatchError(-9);
			Logger.logException(e);
			return;

		} catch (SocketTimeoutException e) {
			// Time out
			owner.callback.dispatchError(-4);
			Logger.logException(e);
			return;

		} catch (Exception e) {
			// Unexpected error
			owner.callback.dispatchError(-3);
			Logger.logException(e);
			return;
		}
	}
}
