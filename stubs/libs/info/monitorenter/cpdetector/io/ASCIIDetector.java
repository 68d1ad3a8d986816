// Stand-in for cpdetector (info.monitorenter.cpdetector.io): US-ASCII when no byte has the high bit set.
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ASCIIDetector implements ICodepageDetector {

	private ASCIIDetector() {
	}

	public static ASCIIDetector getInstance() {
		return new ASCIIDetector();
	}

	@Override
	public Charset detectCodepage(InputStream in, int length) throws IOException {
		for (byte b : in.readNBytes(length)) {
			if (b < 0) {
				return null;
			}
		}
		return StandardCharsets.US_ASCII;
	}
}
