// Stand-in for cpdetector (info.monitorenter.cpdetector.io): statistical detection, handed on to juniversalchardet.
package info.monitorenter.cpdetector.io;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class JChardetFacade implements ICodepageDetector {

	private JChardetFacade() {
	}

	public static JChardetFacade getInstance() {
		return new JChardetFacade();
	}

	@Override
	public Charset detectCodepage(InputStream in, int length) throws IOException {
		byte[] data = in.readNBytes(length);
		UniversalDetector detector = new UniversalDetector(null);
		detector.handleData(data, 0, data.length);
		detector.dataEnd();
		String name = detector.getDetectedCharset();
		return name != null && Charset.isSupported(name) ? Charset.forName(name) : null;
	}
}
