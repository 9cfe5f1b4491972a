/*
 * Reads a class path resource fully into memory in 1024-byte chunks and decodes it with the
 * platform default charset, returning null if a read fails.
 */
package com.mirotix.mtmm.libs.helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** クラスパス上のリソースを文字列として読み込み、取得する */
public class ResourceReader {
	
	public static String readResourceAsString(String res){
		String fileBody = null;
		InputStream is = ResourceReader.class.getClassLoader().getResourceAsStream(res);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while(true){
			try {
				int l = is.read(buf);
				// read returns -1 at the end of the stream, which ends the loop.
				if(l < 0) break;
				out.write(buf, 0, l);
			} catch (IOException e) {
				// 読込失敗時は null を返す
				return null;
			}
		}
		
		// InputStreamの内容をbyte[]として取得
		byte[] content = out.toByteArray();
		
		// 文字列として取得
		fileBody = new String(content);
		
		return fileBody;
	}
}
