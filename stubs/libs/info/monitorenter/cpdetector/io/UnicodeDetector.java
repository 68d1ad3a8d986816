// Stand-in for cpdetector (info.monitorenter.cpdetector.io): UTF-8/UTF-16 by their byte-order mark.
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class UnicodeDetector implements ICodepageDetector {

	private UnicodeDetector() {
	}

	public static UnicodeDetector getInstance() {
		return new UnicodeDetector();
	}

	@Override
	public Charset detectCodepage(InputStream in, int length) throws IOException {
		byte[] b = in.readNBytes(Math.min(length, 3));
		if (b.length >= 3 && (b[0] & 0xff) == 0xef && (b[1] & 0xff) == 0xbb && (b[2] & 0xff) == 0xbf) {
			return StandardCharsets.UTF_8;
		}
		if (b.length >= 2 && (b[0] & 0xff) == 0xfe && (b[1] & 0xff) == 0xff) {
			return StandardCharsets.UTF_16BE;
		}
		if (b.length >= 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xfe) {
			return StandardCharsets.UTF_16LE;
		}
		return null;
	}
}
