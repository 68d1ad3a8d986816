// Stand-in for cpdetector (info.monitorenter.cpdetector.io): asks its detectors in turn, the first answer wins.
package info.monitorenter.cpdetector.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class CodepageDetectorProxy {
	private static final int LENGTH = 64 * 1024;
	private final List<ICodepageDetector> detectors = new ArrayList<ICodepageDetector>();

	private CodepageDetectorProxy() {
	}

	public static CodepageDetectorProxy getInstance() {
		return new CodepageDetectorProxy();
	}

	public boolean add(ICodepageDetector detector) {
		return detectors.add(detector);
	}

	/** The charset of the document at url, or null when no detector can tell. */
	public Charset detectCodepage(URL url) throws IOException {
		byte[] data;
		try (InputStream in = url.openStream()) {
			data = in.readNBytes(LENGTH);
		}
		for (ICodepageDetector detector : detectors) {
			Charset charset = detector.detectCodepage(new ByteArrayInputStream(data), data.length);
			if (charset != null) {
				return charset;
			}
		}
		// Null here; cpdetector instead answers UnknownCharset when no detector can tell.
		return null;
	}
}
