// Stand-in for cpdetector (info.monitorenter.cpdetector.io): reads a declared charset (XML encoding="...", HTML charset=...).
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParsingDetector implements ICodepageDetector {
	private static final Pattern DECLARED = Pattern.compile("(?:encoding|charset)\\s*=\\s*[\"']?([A-Za-z0-9._:-]+)",
			Pattern.CASE_INSENSITIVE);
	private final boolean verbose;

	public ParsingDetector(boolean verbose) {
		this.verbose = verbose;
	}

	@Override
	public Charset detectCodepage(InputStream in, int length) throws IOException {
		Matcher m = DECLARED.matcher(new String(in.readNBytes(Math.min(length, 1024)), StandardCharsets.ISO_8859_1));
		if (m.find() && Charset.isSupported(m.group(1))) {
			if (verbose) {
				System.out.println("ParsingDetector: declared " + m.group(1));
			}
			return Charset.forName(m.group(1));
		}
		return null;
	}
}
